// Stand-in for the Cosm client library, which cannot be had: an API key of the service.
package Cosm;

public class Apikey {

	private String apikey;

	public Apikey(String apikey) {
		this.apikey = apikey;
	}

	public String getApikey() {
		return apikey;
	}
}

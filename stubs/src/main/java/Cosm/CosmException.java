// Stand-in for the Cosm client library, which cannot be had: a refused or failed call.
package Cosm;

public class CosmException extends Exception {

	private static final long serialVersionUID = 1L;

	public CosmException(String message) {
		super(message);
	}
}

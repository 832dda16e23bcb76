// Stand-in for the Cosm client library, which cannot be had: a Cosm feed.
package Cosm;

public class Feed {

	private String[] tags = new String[0];

	public String[] getTags() {
		return tags;
	}
}

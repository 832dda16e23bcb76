package org.n52.cosm2sos.model;

/**
 * A Cosm feed, the source of a transfer. Feeds are equal by their feed id.
 */
public class CosmFeed {

	private long id;
	private int feedId;

	CosmFeed() {
		// for Hibernate
	}

	public CosmFeed(int feedId) {
		this.feedId = feedId;
	}

	public int getFeedId() {
		return feedId;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CosmFeed && ((CosmFeed) obj).feedId == feedId;
	}

	@Override
	public int hashCode() {
		return feedId;
	}

	@Override
	public String toString() {
		return "CosmFeed [feedId=" + feedId + "]";
	}

}

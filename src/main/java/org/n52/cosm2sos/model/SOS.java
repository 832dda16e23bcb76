package org.n52.cosm2sos.model;

import java.util.Objects;

/**
 * An SOS offering, the target of a transfer. Targets are equal by their url and offering.
 */
public class SOS {

	private long id;
	private String url;
	private String offering;

	SOS() {
		// for Hibernate
	}

	public SOS(String url, String offering) {
		this.url = url;
		this.offering = offering;
	}

	public String getUrl() {
		return url;
	}

	public String getOffering() {
		return offering;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SOS && Objects.equals(((SOS) obj).url, url)
				&& Objects.equals(((SOS) obj).offering, offering);
	}

	@Override
	public int hashCode() {
		return Objects.hash(url, offering);
	}

	@Override
	public String toString() {
		return "SOS [url=" + url + ", offering=" + offering + "]";
	}

}

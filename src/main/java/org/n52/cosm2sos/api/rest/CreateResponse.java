package org.n52.cosm2sos.api.rest;

/**
 * Example Json Response class after successful creation of a resource.
 * 
 */
public class CreateResponse {
	
	/**
	 * ID of added transfer, to be used in further REST requests.
	 */
	private long addedTransferId;

	
	public CreateResponse(long addedTransferId) {
		this.addedTransferId = addedTransferId;
	}

	public long getAddedTransferId() {
		return this.addedTransferId;
	}

	public void setAddedTransferId(long addedTransferId) {
		this.addedTransferId = addedTransferId;
	}

}

package org.n52.cosm2sos.api.rest;

import java.util.List;

import org.n52.cosm2sos.model.Transfer;

/**
 * Json Response class listing all transfers of the service.
 * 
 */
public class TransferListingResponse {

	/**
	 * URL of the service.
	 */
	private String service;

	private List<Transfer> transfers;

	public String getService() {
		return this.service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public List<Transfer> getTransfers() {
		return this.transfers;
	}

	public void setTransfers(List<Transfer> transfers) {
		this.transfers = transfers;
	}

}

package org.n52.cosm2sos.api.rest;

/**
 * Json Response class after a failed request.
 * 
 */
public class ErrorResponse {

	/**
	 * Status the response is sent with.
	 */
	private String status;

	private String message;

	public ErrorResponse(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return this.status;
	}

	public String getMessage() {
		return this.message;
	}

}

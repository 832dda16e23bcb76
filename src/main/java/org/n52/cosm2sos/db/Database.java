package org.n52.cosm2sos.db;

import java.util.List;

import org.n52.cosm2sos.model.Transfer;

/**
 * Generic database interface.
 */
public interface Database {

	/**
	 * Stores the transfer and returns it; callers go on with the returned object.
	 */
	public Transfer add(Transfer t);

	/**
	 * Return the transfer with the given identifier.
	 * 
	 * @return The transfer object, or null if there is none.
	 */
	public Transfer getTransferByIdentifier(String identifier);

	public List<Transfer> getAllTransfers();
	
	public void shutdown();
	
}

/*
 * Contract for registering and unregistering transfers with the running controller that
 * TransferControllerServlet implements.
 */
package org.n52.cosm2sos.transfer;

import org.n52.cosm2sos.model.Transfer;

/**
 * Interface for TransferControllerServlet.
 * @see TransferControllerServlet
 */
public interface ITransferController {

	public void add(Transfer transfer);

	public void remove(Transfer transfer);

}

package org.n52.cosm2sos.transfer;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.n52.cosm2sos.Cosm2SosFactory;
import org.n52.cosm2sos.model.Transfer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One transfer task; its reader and writer come from the shared Cosm2SosFactory.
 */
public class DataTransferTask implements Callable<String>{

	public static final String OK = "OK";
	public static final String ERROR = "ERROR";

	private static Logger log = LoggerFactory.getLogger(DataTransferTask.class);

	/**
	 * Task identifier, separate from the transfer's own identifier.
	 */
	private UUID identifier;
	private Transfer transfer;
	private CosmReader reader;
	private SosWriter writer;
	private boolean enabled;

	/**
	 * Construction already starts the COSM trigger, so every created task must later be disabled
	 * to stop it.
	 */
	public DataTransferTask(Transfer transfer) {
		this.identifier = UUID.randomUUID();
		this.transfer = transfer;

		reader = Cosm2SosFactory.getInstance().getReader();
		writer = Cosm2SosFactory.getInstance().getWriter();
		enable();
	}

	private void enable() {
		reader.startTrigger();
		enabled = true;
		log.info("STARTED {}", this);
	}

	@Override
	public String call() throws Exception {
		log.info("RUNNING {}", this);
		return null;
	}

	public UUID getIdentifier() {
		return identifier;
	}
	
	public Transfer getTransfer() {
		return this.transfer;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataTransferTask [identifier=");
		builder.append(identifier);
		builder.append(", transfer=");
		builder.append(transfer);
		builder.append(", reader=");
		builder.append(reader);
		builder.append(", writer=");
		builder.append(writer);
		builder.append(", enabled=");
		builder.append(enabled);
		builder.append("]");
		return builder.toString();
	}

	public void disable() {
		reader.stopTrigger();
		enabled = false;
		log.info("STOPPED {}", this);
	}

	
}

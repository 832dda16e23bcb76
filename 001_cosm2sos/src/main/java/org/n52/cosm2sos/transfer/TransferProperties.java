package org.n52.cosm2sos.transfer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the pair of {@link CosmReader} and {@link SosWriter} of a transfer.
 */
public class TransferProperties {

	private static Logger log = LoggerFactory.getLogger(TransferProperties.class);

	private CosmReader reader;
	private SosWriter writer;

	/**
	 * Pairs one reader and one writer. The constructor sets neither, so the getters return null
	 * until the setters run.
	 */
	public TransferProperties() {

	}

	public CosmReader getReader() {
		return reader;
	}

	public void setReader(CosmReader reader) {
		this.reader = reader;
	}

	public SosWriter getWriter() {
		return writer;
	}

	public void setWriter(SosWriter writer) {
		this.writer = writer;
	}

}

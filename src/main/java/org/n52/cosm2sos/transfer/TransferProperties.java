/*
 * Mutable holder that pairs one triggered reader with one SOS writer. Both are null until their
 * setters are called, and each getter returns whatever was last set.
 */
package org.n52.cosm2sos.transfer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransferProperties {
    private static Logger log = LoggerFactory.getLogger(TransferProperties.class);

    private CosmTriggeredReader reader;
    private SosWriter writer;

    public CosmTriggeredReader getReader() {
        return this.reader;
    }

    public void setReader(CosmTriggeredReader reader) {
        this.reader = reader;
    }

    public SosWriter getWriter() {
        return this.writer;
    }

    public void setWriter(SosWriter writer) {
        this.writer = writer;
    }
}

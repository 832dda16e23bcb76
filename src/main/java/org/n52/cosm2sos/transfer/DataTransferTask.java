/*
 * Represents one configured transfer from Cosm feeds to an SOS, identified by a random UUID.
 * Construction creates one triggered reader per source feed and starts all of their triggers at
 * once, so a new task is already enabled. The enabled flag is only reported through toString.
 */
package org.n52.cosm2sos.transfer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.n52.cosm2sos.Cosm2SosFactory;
import org.n52.cosm2sos.model.CosmFeed;
import org.n52.cosm2sos.model.Transfer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataTransferTask implements Callable<String> {
    public static final String OK = "OK";
    public static final String ERROR = "ERROR";
    private static Logger log = LoggerFactory.getLogger(DataTransferTask.class);
    private UUID identifier;
    private Transfer transfer;
    private Map<Integer, CosmTriggeredReader> readers;
    private SosWriter writer;
    private boolean enabled;

    public DataTransferTask(Transfer transfer) {
        this.readers = new HashMap<>();

        this.identifier = UUID.randomUUID();
        this.transfer = transfer;
        for (CosmFeed cosmFeed : this.transfer.getSources()) {
            // The map is keyed by feed id, so two sources with the same id leave only the later
            // reader in the map, and only one trigger is started for that id.
            this.readers.put(cosmFeed.getFeedId(), Cosm2SosFactory.getInstance().getReader(cosmFeed.getFeedId()));
        }

        this.writer = Cosm2SosFactory.getInstance().getWriter();

        // Because enable runs in the constructor, each new instance registers its triggers with
        // Cosm right away.
        enable();
    }

    private void enable() {
        for (CosmTriggeredReader cosmReader : this.readers.values()) {
            cosmReader.startTrigger();
        }

        this.enabled = true;
        log.info("STARTED {}", this);
    }

    @Override
    public String call()
            throws Exception {
        log.info("RUNNING {}", this);

        return null;
    }

    public UUID getIdentifier() {
        return this.identifier;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataTransferTask [identifier=");
        builder.append(this.identifier);
        builder.append(", transfer=");
        builder.append(this.transfer);
        builder.append(", writer=");
        builder.append(this.writer);
        builder.append(", enabled=");
        builder.append(this.enabled);
        builder.append("]");
        return builder.toString();
    }

    public Transfer getTransfer() {
        return this.transfer;
    }

    /**
     * Stops the triggers of every reader this task created. A CosmException during deletion is
     * caught and logged inside the reader, so the loop goes on to the next reader.
     */
    public void disable() {
        for (CosmTriggeredReader cosmReader : this.readers.values()) {
            cosmReader.stopTrigger();
        }

        this.enabled = false;
        log.info("STOPPED {}", this);
    }
}

/*
 * Registers and removes a Cosm change trigger for one feed, so that Cosm calls the given endpoint
 * URL when that feed changes. The constructor only builds the trigger locally, startTrigger sends
 * it to Cosm, and stopTrigger deletes it by the id that Cosm assigned.
 */
package org.n52.cosm2sos.transfer;

import Cosm.CosmException;
import Cosm.Cosm;
import Cosm.Trigger;
import Cosm.TriggerType;

import org.n52.cosm2sos.Cosm2SosFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CosmTriggeredReader {
    private static Logger log    = LoggerFactory.getLogger(CosmTriggeredReader.class);

    private        Cosm client = Cosm2SosFactory.getInstance().getCosmClient();
    private        Trigger trigger;
    private        String url;
    private        int feedId;

    public CosmTriggeredReader(String triggerEndpointUrl, int feedId) {
        url = triggerEndpointUrl;
        this.feedId = feedId;
        trigger = new Trigger();
        trigger.setUrl(url);
        trigger.setEnvironmentId(this.feedId);
        trigger.setType(TriggerType.change);
    }

    public void startTrigger() {
        try {
            // The returned trigger replaces the local one because it carries the id that
            // stopTrigger needs later. On CosmException the locally built trigger stays in place.
            trigger = client.createTrigger(trigger);
            log.debug("Created trigger: {}", trigger);
        } catch (CosmException e) {
            log.error("Could not create trigger.", e);
        }

    }

    public void stopTrigger() {
        try {
            client.deleteTrigger(trigger.getId());
        } catch (CosmException e) {
            log.error("Could not delete trigger.", e);
        }

        log.debug("Deleted trigger {}", trigger);
    }
}

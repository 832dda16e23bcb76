/*
 * Registers and removes a Cosm change trigger that posts to the given endpoint URL, using the
 * shared client from Cosm2SosFactory. The constructor only builds the trigger locally.
 * startTrigger creates it on Cosm and keeps the returned trigger, and stopTrigger deletes that
 * trigger by its id, so start has to come before stop. getFeeds passes all search filters to the
 * client unchanged, logging and rethrowing any CosmException.
 */
package org.n52.cosm2sos.transfer;

import Cosm.Content;
import Cosm.CosmException;
import Cosm.Cosm;
import Cosm.DistanceUnit;
import Cosm.Feed;
import Cosm.Order;
import Cosm.Status;
import Cosm.Trigger;
import Cosm.TriggerType;

import org.n52.cosm2sos.Cosm2SosFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reader class for COSM Data Point Triggers.
 */
public class CosmReader {

	private static Logger log = LoggerFactory.getLogger(CosmReader.class);
	
	private Cosm client;
	private Trigger trigger;
	
	private String url;

	public CosmReader(String triggerEndpointUrl) {
		client = Cosm2SosFactory.getInstance().getCosmClient();
		this.url = triggerEndpointUrl;
		this.trigger = new Trigger();
		trigger.setUrl(url);
		trigger.setType(TriggerType.change);
	}

	public Object getDataFromTag(String tag) {
		return null;
	}

	public Object getDataFromFeedIds(String[] feedIds) {
		return null;
	}

	private Feed[] getFeeds(String query, Content content, String tag, String user, String units, Status status,
			Order order, Boolean show_user, Double lat, Double lon, Double distance, DistanceUnit distance_units) throws CosmException {
		try {
			return client.getFeeds(query, content, tag, user, units, status, order, show_user, lat, lon, distance,
					distance_units);
		} catch (CosmException e) {
			log.error("Error getting feeds, rethrowing error.", e);
			throw e;
		}
	}

	/**
	 * Failures are logged, not thrown. The field keeps the created trigger, whose id stopTrigger
	 * deletes.
	 */
	public void startTrigger() {
		try {
			// The object returned by Cosm replaces the local one, so the field then carries the id
			// assigned on creation.
			trigger = client.createTrigger(trigger);
			log.debug("Created trigger: {}", trigger);
		} catch (CosmException e) {
			log.error("Could not create trigger.", e);
		}
	}

	/**
	 * Deletes by the created trigger's id. The debug message is logged even when deletion failed.
	 */
	public void stopTrigger() {
		try {
			client.deleteTrigger(trigger.getId());
		} catch (CosmException e) {
			log.error("Could not delete trigger.", e);
		}
		log.debug("Deleted trigger {}", trigger);
	}

}

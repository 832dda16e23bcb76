// Stand-in for the Cosm client library and service, which cannot be had. Triggers are kept in
// memory, one store for the whole JVM; no callbacks are sent and no feeds are held.
package Cosm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Cosm {

	private static final Map<Integer, Trigger> triggers = new ConcurrentHashMap<Integer, Trigger>();
	private static final AtomicInteger nextId = new AtomicInteger(1);

	private String apiKey;

	public Cosm(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Only checks that some key is set, whereas the Cosm service checks the key itself and refuses
	 * keys it does not know.
	 */
	private void authenticate() throws CosmException {
		if (apiKey == null || apiKey.isEmpty()) {
			throw new CosmException("Not authenticated: no API key.");
		}
	}

	public Trigger createTrigger(Trigger trigger) throws CosmException {
		authenticate();
		if (trigger.getUrl() == null || trigger.getType() == null || trigger.getEnvironmentId() == null) {
			throw new CosmException("Trigger needs url, type and feed (environment) id: " + trigger);
		}
		Trigger created = new Trigger();
		created.setUrl(trigger.getUrl());
		created.setType(trigger.getType());
		created.setEnvironmentId(trigger.getEnvironmentId());
		created.setId(nextId.getAndIncrement());
		triggers.put(created.getId(), created);
		return created;
	}

	public void deleteTrigger(Integer id) throws CosmException {
		authenticate();
		if (id == null || triggers.remove(id) == null) {
			throw new CosmException("No trigger with id " + id);
		}
	}

	public Feed getFeed(int feedId) throws CosmException {
		authenticate();
		throw new CosmException("No feed with id " + feedId);
	}

	public Feed[] getFeeds(String query, Content content, String tag, String user, String units, Status status,
			Order order, Boolean show_user, Double lat, Double lon, Double distance, DistanceUnit distance_units)
			throws CosmException {
		authenticate();
		return new Feed[0];
	}

	public Apikey getApikey(String apikey) throws CosmException {
		authenticate();
		if (!apiKey.equals(apikey)) {
			throw new CosmException("Unknown API key.");
		}
		return new Apikey(apikey);
	}
}

/*
 * Mutable model of one transfer, from Cosm feed sources to SOS targets, owned by a user and
 * carrying flags and timestamps. The constructor sets defaults: active, not archived, id
 * Long.MIN_VALUE until SQLiteDB.add stores the generated id, a random UUID as identifier, and
 * empty source and target sets. Transfer does not override equals or hashCode, so collections
 * compare instances by identity, while TransferControllerServlet.remove matches transfers by
 * identifier. toString prints the user only by id.
 */
package org.n52.cosm2sos.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Transfer {
	
	private static Logger log = LoggerFactory.getLogger(Transfer.class);

	private boolean active;
	private Date added;
	private boolean archived;
	private long id;
	private String identifier;
	private Date lastTransfer;
	private Set<CosmFeed> sources;
	private Set<SOS> targets;
	private User user;

	public Transfer() {
		// initialize with defaults
		this.active = true;
		this.archived = false;
		this.id = Long.MIN_VALUE;
		// Random UUID string; getTransferByIdentifier and TransferControllerServlet.remove use it
		// as the lookup key.
		this.identifier = UUID.randomUUID().toString();
		this.sources = new HashSet<CosmFeed>();
		this.targets = new HashSet<SOS>();
		
		
		// Runs for every construction, including instances Hibernate creates through the
		// no-argument constructor when loading rows.
		log.info("NEW {}", this);
	}
	
	public void addSource(CosmFeed source){
		// A set keeps one entry for feeds that are equal by CosmFeed.equals.
		this.sources.add(source);
	}
	
	public void addTarget(SOS target){
		this.targets.add(target);
	}

	public Date getAdded() {
		return added;
	}

	public long getId() {
		return id;
	}

	public String getIdentifier() {
		return identifier;
	}

	public Date getLastTransfer() {
		return lastTransfer;
	}

	public Set<CosmFeed> getSources() {
		return sources;
	}

	public Set<SOS> getTargets() {
		return targets;
	}

	public User getUser() {
		return user;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isArchived() {
		return archived;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAdded(Date added) {
		this.added = added;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setLastTransfer(Date lastTransfer) {
		this.lastTransfer = lastTransfer;
	}

	public void setSources(Set<CosmFeed> sources) {
		// Stores the given set itself, so later changes to the caller's set show up here.
		this.sources = sources;
	}

	public void setTargets(Set<SOS> targets) {
		this.targets = targets;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Transfer [active=");
		builder.append(active);
		builder.append(", added=");
		builder.append(added);
		builder.append(", archived=");
		builder.append(archived);
		builder.append(", id=");
		builder.append(id);
		builder.append(", identifier=");
		builder.append(identifier);
		builder.append(", lastTransfer=");
		builder.append(lastTransfer);
		builder.append(", user=");
		
		// Only the user's id is printed; a missing user prints NULL.
		if(user != null){
			builder.append(user.getId());
		} else {
			builder.append("NULL");
		}
		
		builder.append("]");
		return builder.toString();
	}
	
}

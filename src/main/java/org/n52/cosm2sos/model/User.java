/*
 * Holds a transfer owner's name and email plus the set of transfers it owns. The set starts empty,
 * and getTransfers returns the field itself rather than a copy, so callers change ownership by
 * adding to or removing from that set.
 */
package org.n52.cosm2sos.model;

import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The owner of transfers.
 */
public class User {

	private long id;
	private String name;
	private String email;
	private Set<Transfer> transfers = new HashSet<Transfer>();

	public User() {
	}

	public User(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Not serialized, as each transfer serializes its user.
	 */
	@JsonIgnore
	public Set<Transfer> getTransfers() {
		return transfers;
	}

	/**
	 * Leaves out transfers, so printing a user never walks its transfers.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", name=" + name + ", email=" + email + "]";
	}

}

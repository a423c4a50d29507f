/*
 * Carries a vector of keys, an optional vector of links and an int action code. The constructor
 * supplies the keys, while the links and action are set through setters. flatten and inflate carry
 * all three through a tag-value representation. getExecutorType returns a server-side class name
 * as a string.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 * The command for link related operations. It can be used to query, edit or delete a link.
 */

public class GetApplicationLinksCommand implements IPointCastCommand {

	private Vector keys;
	private Vector links;
	private int action;
	
	/**
	 * Values for the action field; an action that was never set stays 0, which is
	 * APP_LINK_REQUEST.
	 */
	public static final int APP_LINK_REQUEST = 0;
	public static final int APP_LINK_EDIT    = 1;
	public static final int APP_LINK_DELETE  = 2;
	

	public GetApplicationLinksCommand() { }

	public GetApplicationLinksCommand(Vector keysArg) {
		keys = keysArg;
	}

	public Vector getKeys() {
		return keys;
	}

	public void setLinks(Vector links) {
		this.links = links;
	}

	public Vector getLinks() {
		return links;
	}
	
	public void setAction( int action ) {
		this.action = action;
	}
	
	public int getAction() {
		return action;
	}

	public String getExecutorType() {
		return "com.jalrilor.configurator.server.GetApplicationLinksOperation";
	}

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation tvr;

		tvr = new NsTagValueRepresentation(this.getClass());

		if (keys != null)
			tvr.addTag("keys", keys);

		if (links != null)
			tvr.addTag("links", links);

		// Action is written even when zero, unlike keys and links, which are left out when null;
		// inflate keeps the current value of any field whose tag is absent.
		tvr.addTag("action", action);
		
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr) {
		if (tvr.hasTag("keys")) {
			keys = (Vector) tvr.getSerializedObject("keys");
		}
		if (tvr.hasTag("links")) {
			links = (Vector) tvr.getSerializedObject("links");
		}
		if (tvr.hasTag("action")) {
			action = tvr.getInt("action");
		}

		return this;
	}

	public long getVersion() {
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tvr, int pVer) {
	}
}

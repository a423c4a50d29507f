/*
 * Carries a vector of keys from the constructor and, once setLinks is called, a vector of links.
 * Both travel through flatten and inflate in a tag-value representation. getExecutorType returns a
 * server-side class name as a string.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 *	The command to retrieve the link configuration associated with some keys.
 */

public class GetLinksCommand implements IPointCastCommand {

	private Vector keys;
	private Vector links;

	public GetLinksCommand() { }

	public GetLinksCommand(Vector keysArg) {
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


	public String getExecutorType() {
		return "com.jalrilor.configurator.server.GetLinksOperation";
	}

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation tvr;

		tvr = new NsTagValueRepresentation(this.getClass());

		// A null vector is left out here, and inflate assigns a field only when its tag is
		// present, so a null field stays null after a round trip.
		if (keys != null)
			tvr.addTag("keys", keys);

		if (links != null)
			tvr.addTag("links", links);

		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr) {
		if (tvr.hasTag("keys")) {
			keys = (Vector) tvr.getSerializedObject("keys");
		}
		if (tvr.hasTag("links")) {
			links = (Vector) tvr.getSerializedObject("links");
		}

		return this;
	}

	public long getVersion() {
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tvr, int pVer) {
	}
}

/*
 * Carries a single class name, set by the constructor and carried through a tag-value
 * representation under the tag className.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * Command used to get the default PropertySet for a class name of an nsConfigurableObject.
 */

public class GetDefPropertySetCommand extends GenericCommand {

	private String className;

	public GetDefPropertySetCommand() { }

	public GetDefPropertySetCommand(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
	
	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation tvr;

		tvr = new NsTagValueRepresentation(this.getClass());

		// The tag is added unconditionally, with no null check on className.
		tvr.addTag("className", className);

		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr) {
		className = tvr.getValue("className");

		return this;
	}
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * A name and description pair that can be flattened into a tag value representation and inflated
 * back.
 */
public class NsValidatorRepresentation implements Serializable 
{
	public String name;
	public String description;

	public NsValidatorRepresentation(String the_name, String the_description) {
		name = the_name;
		description = the_description;
	}

	public NsValidatorRepresentation() {
	}

	public Object clone() { return new NsValidatorRepresentation(name, description); }

	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation ret = new NsTagValueRepresentation(this.getClass());
		ret.addTag("name", name);
		ret.addTag("description", description);
		return ret;
	}

	public Serializable inflate(NsTagValueRepresentation tv) {
		name = tv.getValue("name");
		description = tv.getValue("description");
		return this;
	}

	/** 
	 * Migrates the tagValues to the given version.  Nothing to migrate for this class.
	 * 
	 * @param tv NsTagValueRepresentation for this object
	 * @param version migration must convert to the version specified here.
	 */
	public void migrateTags(NsTagValueRepresentation tv, int version) {
	}
	
	/**
	 * Required for Serializable interface.  This is the current
	 * version of this item.
	 */
	public long getVersion() {
		// The current version number of this item is 2000.
		return 2000;
	}

}

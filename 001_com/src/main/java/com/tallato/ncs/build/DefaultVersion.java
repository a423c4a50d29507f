package com.tallato.ncs.build;

import com.tallato.util.VersionImpl;

import java.util.Date;

/**
 * This default version is used as a stubbed out version of the NCSVersion data.  It has the same
 * attributes as NCSVersion, but contains default values for the object.
 * 
 *
 */
public class DefaultVersion extends VersionImpl {

	/**
	 * Constructor
	 */
	public DefaultVersion() {
		this.setDefaultProperties();
	}

	public void setDefaultProperties() {
		this.setVersionAttributeValue(
				"build_date", new Date());
		this.setVersionAttributeValue(
				"major_version", new Integer("3"));
		this.setVersionAttributeValue(
				"minor_version", new Integer("3"));
		this.setVersionAttributeValue(
				"maint_version", new Integer("0"));
		this.setVersionAttributeValue(
				"project_string", "NCS");
		this.setVersionAttributeValue(
				"build_label", "INT");
		this.setVersionAttributeValue(
				"build_number", new Integer("1"));
	}
}

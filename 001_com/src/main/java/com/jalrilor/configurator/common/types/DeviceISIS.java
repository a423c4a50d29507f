/*
 * Describes ISIS as an abstract configurable object type built on DeviceIPRoutingProtocol, giving
 * its label, icon, help text and settings. populatePropertySet fills a caller's PropertySet with
 * single properties, each holding one FIELD_0 field, and two repeating properties, LSP Calculation
 * and IP Address Summary, whose rows use FIELD_0 to FIELD_2. getHelpText looks up text by the
 * dotted property.field ids from DeviceISISConstants, so a help id such as
 * LSP_GEN_INTERVAL.FIELD_1 names the Interval column of LSP Calculation. validate returns false
 * for every call.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class DeviceISIS
	extends NsConfigurableObject
	implements DeviceISISConstants
{
	/**
	 * inheritsFrom returns this array itself, so all callers share one instance.
	 */
	private final static Class[] baseClasses = new Class[] {
		DeviceIPRoutingProtocol.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}

	public String getDefaultText()
	{
		return "ISIS";
	}

	public String getDefaultIcon()
	{
		return "icons/routing_protocol.gif";
	}

	public String getHelpText(int propertyStyle, String id)
	{
		// id must not be null, as equals is called on it; ids not listed return null, while the
		// Area Tag and Overload Bit fields return an empty string instead.
		if (id.equals(AREA_PASSWORD__FIELD_0)) {
			return "add help text";
		} else if (id.equals(DOMAIN_PASSWORD__FIELD_0)) {
			return "add help text";
		} else if (id.equals(IGNORE_LSP_ERRORS__FIELD_0)) {
			return "add help text";
		} else if (id.equals(IS_TYPE__FIELD_0)) {
			return "add help text";
		} else if (id.equals(LOG_ADJACENCY_CHANGES__FIELD_0)) {
			return "add help text";
		} else if (id.equals(LSP_GEN_INTERVAL__FIELD_0)) {
			return "add help text";
		} else if (id.equals(LSP_GEN_INTERVAL__FIELD_1)) {
			return "add help text";
		} else if (id.equals(LSP_MTU__FIELD_0)) {
			return "add help text";
		} else if (id.equals(LSP_REFRESH_INTERVAL__FIELD_0)) {
			return "add help text";
		} else if (id.equals(MAXIMUM_PATHS__FIELD_0)) {
			return "add help text";
		} else if (id.equals(MAX_LSP_LIFETIME__FIELD_0)) {
			return "add help text";
		} else if (id.equals(NET__FIELD_0)) {
			return "add help text";
		} else if (id.equals(ROUTER_ISIS__FIELD_0)) {
			return "";
		} else if (id.equals(SET_OVERLOAD_BIT__FIELD_0)) {
			return "";
		} else if (id.equals(SUMMARY_ADDRESS__FIELD_0)) {
			return "add help text";
		} else if (id.equals(SUMMARY_ADDRESS__FIELD_1)) {
			return "add help text";
		} else if (id.equals(SUMMARY_ADDRESS__FIELD_2)) {
			return "add help text";
		}

		return null;
	}

	public void populatePropertySet(PropertySet pset)
	{
		Vector tags;
		Vector tagsIncl;
		Vector fields;

		// Choices for the IS Level field, with an empty first entry; this list is used only by
		// that field.
		tags = new Vector();
		tags.addElement("");
		tags.addElement("level-1");
		tags.addElement("level-1-2");
		tags.addElement("level-2-only");

		// The Area Tag property uses the ROUTER_ISIS key, so its help id is ROUTER_ISIS.FIELD_0.
		pset.addElement(
			new NsSingleProperty(
				ROUTER_ISIS, "Area Tag",
				new NsTextPropertyField(FIELD_0, "", "", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				AREA_PASSWORD, "Area Password",
				new NsTextPropertyField(FIELD_0, "", "", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				DOMAIN_PASSWORD, "Domain Password",
				new NsTextPropertyField(FIELD_0, "", "", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				IGNORE_LSP_ERRORS, "Ignore LSP Errors",
				new NsBooleanPropertyField(
					FIELD_0, "Enabled", "false", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				IS_TYPE, "IS Level",
				new NsChoicePropertyField(
					FIELD_0, "", tags, "", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				LOG_ADJACENCY_CHANGES, "Log Adjacency Changes",
				new NsBooleanPropertyField(
					FIELD_0, "Enabled", "false", 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				SET_OVERLOAD_BIT, "Overload Bit",
				new NsBooleanPropertyField(
					FIELD_0, "Set", "false", 0L),
				""
			)
		);

		// LSP Calculation rows pair a Level choice with an Interval number, as FIELD_0 and
		// FIELD_1.
		fields = new Vector();
		// This Vector backs the LSP Calculation Level choices and is copied below for the summary
		// address Level.
		tagsIncl = new Vector();
		tagsIncl.addElement("");
		tagsIncl.addElement("level-1");
		tagsIncl.addElement("level-2");

		fields.addElement(
			new NsChoicePropertyField(
				FIELD_0, "Level", tagsIncl, "", 0L));

		fields.addElement(
			new NumericField(FIELD_1, "Interval", 10, false, 0L, 0L, 120L, 0L));

		// Because LSP Calculation is a repeating property, its help ids are
		// LSP_GEN_INTERVAL.FIELD_0 for Level and LSP_GEN_INTERVAL.FIELD_1 for Interval.
		pset.addElement(
			new NsMultipleProperty(
				LSP_GEN_INTERVAL, "LSP Calculation", fields,
				0, -1,
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				LSP_MTU, "LSP MTU",
				new NumericField(
					FIELD_0, "", 10, false, 0L, 128L, 4352L, 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				LSP_REFRESH_INTERVAL, "LSP Refresh Interval",
				new NumericField(
					FIELD_0, "", 10, false, 0L, 1L, 65535L, 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				MAX_LSP_LIFETIME, "LSP Lifetime",
				new NumericField(
					FIELD_0, "", 10, false, 0L, 1L, 65535L, 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				MAXIMUM_PATHS, "Maximum Paths",
				new NumericField(
					FIELD_0, "", 10, false, 0L, 1L, 4L, 0L),
				""
			)
		);

		pset.addElement(
			new NsSingleProperty(
				NET, "Network Entity Title",
				new NsTextPropertyField(FIELD_0, "", "", 0L),
				""
			)
		);

		// IP Address Summary rows get their own list of three columns: address, mask and Level.
		fields = new Vector();
		// The append goes to a copy, so the LSP Calculation Level field keeps its own list.
		tagsIncl = new Vector(tagsIncl);
		// The summary Level thus offers four choices, empty, level-1, level-2 and level-1-2, while
		// LSP Calculation keeps three.
		tagsIncl.addElement("level-1-2");

		fields.addElement(
			new NsTextPropertyField( FIELD_0, "IP Address", "", 0L));

		fields.addElement(
			new NsTextPropertyField( FIELD_1, "Subnet Mask", "", 0L));

		fields.addElement(
			new NsChoicePropertyField( FIELD_2, "Level", tagsIncl, "", 0L));

		pset.addElement(
			new NsMultipleProperty(
				SUMMARY_ADDRESS, "IP Address Summary", fields,
				0, -1,
				""
			)
		);
	}

	/**
	 * Returns false for every id, row index and property set; the arguments are not read.
	 */
	public boolean validate(String id, int i, PropertySet pset, NsKey propertySetKey)
	{
		return false;
	}
}

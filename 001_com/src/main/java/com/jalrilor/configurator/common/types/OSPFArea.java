/*
 * Describes an abstract OSPF area type with a fixed label and icon, no base classes, no accepts
 * entries, four single properties and help strings for their fields. populatePropertySet builds
 * each property from a Vector of fields keyed by the ids in OSPFAreaConstants. getHelpText looks
 * fields up by dotted keys made of a property id, a dot and a field id.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
 * Edge of type 'OSPF Area'.
 */

public final class OSPFArea extends NsConfigurableObject
	implements OSPFAreaConstants {

	/**
	 * An array of <code>Class</code> objects representing those classes 
	 * from which <code>OSPFArea</code> inherits.
	 */
	private static final Class baseClasses[] = {
	};
	
	/**
	 * Constructor for this class.
	 */
	public OSPFArea() {
		super();
	}

	/**
	 * Returns the empty array, so this type lists no base classes.
	 */
	public Class[] inheritsFrom() {
		return baseClasses;
	}

	
	public boolean isAbstract() {
		return true;
	}

	public String getDefaultIcon(){
		return "icons/token_ring_lan.gif";
	}
	
	public String getDefaultText(){
		return "OSPF Area";
	}

	/**
	 * Leaves the accepts vector unchanged.
	 */
	public void populateAcceptsVector(java.util.Vector acceptsVector) {
	}

	/**
	 * Compares the field against the dotted keys in turn and returns the text for the first match,
	 * or null when none match. The level is ignored, and a null field throws NullPointerException.
	 */
	public String getHelpText(int level, String field) {

		// The bare ENABLED id is shared by the authentication and stub properties, so help has to
		// be keyed by the dotted form, such as OSPF_AREA_STUB.ENABLED versus
		// OSPF_AREA_AUTHENTICATION.ENABLED.
		if(field.equals(OSPF_AREA_AUTHENTICATION__ENABLED))
			return ("Enable area authentication.");

	
		if(field.equals(OSPF_AREA_DEFAULT_COST__DEFAULT_COST))
			return ("Cost for the default summary route used for a stub area.");


	
		if(field.equals(OSPF_AREA_STUB__ENABLED))
			return ("Area identifier for a stub area.");

		if(field.equals(OSPF_AREA_STUB__NO_SUMMARY))
			return ("Keeps ABRs from sending summary link advertisements into the stub area.");
			
	
		if(field.equals(OSPF_NETWORK_AREA__AREA_ID))
			return ("Identifier for the area to be associated with the network.");
			
		return null;
	}

	/**
	 * Appends four properties in this order: network area, authentication, default cost and stub.
	 * Each one wraps a Vector of its fields in an NsSingleProperty with an empty trailing
	 * argument.
	 */
	public void populatePropertySet(PropertySet propertySet) {

		String ospfAreaDescr = new String("OSPF Area");
		Vector areaFields = new Vector();
		areaFields.addElement(new NsTextPropertyField(AREA_ID, "Area ID", ""));
		propertySet.addElement(new NsSingleProperty(OSPF_NETWORK_AREA,
							   					  "OSPF Network Area",
						   					 	  areaFields,
								    			  ""));

		Vector authFields = new Vector();
		authFields.addElement(new NsBooleanPropertyField(ENABLED, "Enabled", "false"));
		propertySet.addElement(new NsSingleProperty(OSPF_AREA_AUTHENTICATION,
								    			  "OSPF Area Authentication",
								    			  authFields,
								    			  ""));

		Vector costFields = new Vector();
		costFields.addElement(new NumericField(DEFAULT_COST, "Default Cost", 10, true, 1L, 1L, 16777215L, 16L));
		propertySet.addElement(new NsSingleProperty(OSPF_AREA_DEFAULT_COST,
								    			  "OSPF Area Default Cost",
								    			  costFields,
								    			  ""));

		Vector stubFields = new Vector();
		stubFields.addElement(new NsBooleanPropertyField(ENABLED, "Enabled", "false"));
		stubFields.addElement(new NsBooleanPropertyField(NO_SUMMARY, "No Summary", "false"));
		propertySet.addElement(new NsSingleProperty(OSPF_AREA_STUB,
								    			  "OSPF Area Stub",
								    			  stubFields,
								    			  ""));
	}

}

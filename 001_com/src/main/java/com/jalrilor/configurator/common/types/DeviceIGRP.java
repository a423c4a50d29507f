/*
 * Describes the IGRP settings of a device as a configurable type that reports itself abstract and
 * a child of DeviceIPRoutingProtocol. populatePropertySet fills a PropertySet with nine
 * properties, and their fields are then addressed by dotted "PROPERTY.FIELD" keys from
 * DeviceIGRPConstants. getHelpText and validate look fields up by those same keys. validate
 * narrows the interface-number range of one offset-list entry to suit its interface type, then
 * stores the set through PropertySetService. When called with version 1004, migrateTags rewrites
 * saved tag data so the offset list becomes a multiple property.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.IPAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;
import com.jalrilor.util.NsTagValueRepresentation;

import java.util.Vector;

/**
 * The IGRP key names used by every method here come from the DeviceIGRPConstants interface this
 * class implements.
 */
public final class DeviceIGRP
    extends NsConfigurableObject
    implements DeviceIGRPConstants {

    /**
     * The single parent type reported by inheritsFrom; the same static array object is returned on
     * each call, not a copy.
     */
    private static final Class[] baseClasses = { DeviceIPRoutingProtocol.class };

    public Class[] inheritsFrom() {
	return baseClasses;
    }

    /**
     * Returns a constant, so every instance reports itself abstract regardless of its property
     * values.
     */
    public boolean isAbstract () {
	return true;
    }

    /**
     * The same text "IGRP" is used as the property prefix in populatePropertySet.
     */
    public String getDefaultText () {
	return "IGRP";
    }

    /**
     * Chooses text by comparing propertyName against the full dotted keys; fieldId plays no part,
     * so every entry of a multiple property gets the same help. A null propertyName throws
     * NullPointerException at the first equals call.
     */
    public String getHelpText (int fieldId, String propertyName) {

	String rval = new String();

	// Example: "IGRP_TIMERS_BASIC.FLUSH" fails every earlier test and returns the flush sentence;
	// the bare name "IGRP_TIMERS_BASIC" matches nothing.
	if ( propertyName.equals( IGRP_DEFAULT_INFORMATION__ACCESS_LIST )) {
	    rval = "Number of an access list.";
	} else if ( propertyName.equals( IGRP_DEFAULT_INFORMATION__ALLOWED )) {
	    rval = "Allow default routes to be handled on this router.";
	} else if ( propertyName.equals( IGRP_DEFAULT_INFORMATION__DIRECTION )) {
	    rval = "Incoming - Allow IGRP exterior or default routes to be received by an IGRP process.  Outgoing - Allow IGRP exterior routes to be advertised in updates.";
	} else if ( propertyName.equals( IGRP_DEFAULT_INFORMATION__DISABLED )) {
	    rval = "Suppress IGRP  candidate information in routing updates.";
	} else if ( propertyName.equals( IGRP_DEFAULT_METRIC__BANDWIDTH )) {
	    rval = "Minimum bandwidth of the route in kilobits per second.";
	} else if ( propertyName.equals( IGRP_DEFAULT_METRIC__DELAY )) {
	    rval = "Route delay in tens of microseconds.";
	} else if ( propertyName.equals( IGRP_DEFAULT_METRIC__LOADING )) {
	    rval = "Effective bandwidth of the route. 0 indicates no bandwidth and 255 indicates 100% of the bandwidth.";
	} else if ( propertyName.equals( IGRP_DEFAULT_METRIC__MTU )) {
	    rval = "Minimum maximum transmission unit size of the route.";
	} else if ( propertyName.equals( IGRP_DEFAULT_METRIC__RELIABILITY )) {
	    rval = "Likelihood of successful packet transmission. 0 indicates no reliability and 255 indicates 100% reliability.";
	} else if ( propertyName.equals( IGRP_METRIC_HOLDDOWN__ENABLED )) {
	    // The metric holddown key shares its wording with the basic-timers holddown key further
	    // down.
	    rval = "Interval in seconds during which routing information regarding better paths is suppressed.";
	} else if ( propertyName.equals( IGRP_METRIC_MAX_HOPS__MAX_HOPS )) {
	    rval = "Maximum hop count before a route is advertised as unreachable.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__DISABLED )) {
	    rval = "Reset the property to its default state.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__K1 )) {
	    rval = "Constant that convert an IGRP metric vector into a scalar quantity.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__K2 )) {
	    rval = "Constant that convert an IGRP metric vector into a scalar quantity.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__K3 )) {
	    rval = "Constant that convert an IGRP metric vector into a scalar quantity.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__K4 )) {
	    rval = "Constant that convert an IGRP metric vector into a scalar quantity.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__K5 )) {
	    rval = "Constant that convert an IGRP metric vector into a scalar quantity.";
	} else if ( propertyName.equals( IGRP_METRIC_WEIGHTS__TOS )) {
	    rval = "Type of service.";
	} else if ( propertyName.equals( IGRP_NEIGHBOR__DISABLED )) {
	    rval = "Remove this entry from the neighbor list.";
	} else if ( propertyName.equals( IGRP_NEIGHBOR__IP_ADDRESS )) {
	    rval = "IP address of a peer router.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__ACCESS_LIST )) {
	    rval = "Number of the access list to apply.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__DIRECTION )) {
	    rval = "Incoming - Applies the access list to incoming metrics.  Outgoing - Applies the access list to outgoing metrics.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__DISABLED )) {
	    rval = "Remove an offset of incoming and outgoing metrics for routes learned via IGRP.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__INTERFACE_NUMBER )) {
	    rval = "Interface number to which the offset-list is applied.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__INTERFACE_TYPE )) {
	    rval = "Interface type to which the offset-list is applied.";
	} else if ( propertyName.equals( IGRP_OFFSET_LIST__OFFSET )) {
	    rval = "Offset used with the metrics of matching networks.";
	} else if ( propertyName.equals( IGRP_ROUTER__IGRP_SYSTEM_NUMBER )) {
	    rval = "Process number which identifies this router to other IGRP routers.";
	} else if ( propertyName.equals( IGRP_TIMERS_BASIC__DISABLED )) {
	    rval = "Reset the timers to the default state.";
	} else if ( propertyName.equals( IGRP_TIMERS_BASIC__FLUSH )) {
	    rval = "Amount of time in seconds that must pass before the route is removed from the routing table.";
	} else if ( propertyName.equals( IGRP_TIMERS_BASIC__HOLDDOWN )) {
	    rval = "Interval in seconds during which routing information regarding better paths is suppressed.";
	} else if ( propertyName.equals( IGRP_TIMERS_BASIC__INVALID )) {
	    rval = "Interval in seconds after which a route is declared invalid.";
	} else if ( propertyName.equals( IGRP_TIMERS_BASIC__UPDATE )) {
	    rval = "Rate in seconds at which updates are sent.";
	} else {
	    rval = null;

	}
	   
	return rval;
    }

    /**
     * Appends properties to pset in a fixed order: router number, default information, neighbors,
     * basic timers, offset list, default metric, maximum hops, metric holddown, metric weights.
     * Nothing is removed first, so calling it twice on one set adds every property twice.
     */
    public void populatePropertySet(PropertySet pset) {

	// Every property after IGRP_ROUTER is added with this prefix; IGRP_ROUTER itself passes an
	// empty prefix.
	String prefix = "IGRP";
	
	NsSingleProperty prop0 = null;
	Vector fields0;
	NumericField field0 = null;
	String id = null;
	// Boolean fields take their defaults as the strings "true" or "false", not as boolean values.
	String trueString = "true";
	String falseString = "false";
	Vector choices = null;

	
	
	// Each property starts from a new Vector, so the fields of one property are never added to the
	// list of another.
	fields0 = new Vector();
	// Like the five default-metric fields, this field is constructed with flag value 16L; the
	// other numeric fields here pass 0.
	field0 = new NumericField("IGRP_SYSTEM_NUMBER", "Autonomous System Number", 10, false, 0, 1, 65535, 16L);
	fields0.addElement(field0);
	prop0 = new NsSingleProperty("IGRP_ROUTER", "Router IGRP System Number", fields0, "");
	pset.addElement(prop0);

	fields0 = new Vector();
	id = "DISABLED";
	fields0.addElement(new NsBooleanPropertyField(id, "Disabled", falseString, 0));

	id = "ALLOWED";
	fields0.addElement(new NsBooleanPropertyField(id, "Allowed", falseString, 0));
	
	id = "DIRECTION";
	choices = new Vector();
	choices.addElement("Incoming");
	choices.addElement("Outgoing");
	// Direction offers only the two listed strings and starts at "Incoming"; the offset list below
	// repeats this choice.
	fields0.addElement(new NsChoicePropertyField(id, "Direction", choices, "Incoming"));
	
	id = "ACCESS_LIST";
	field0 = new NumericField(id, "Access List", 10, false, 0, 1, 99, 0);
	fields0.addElement(field0);
	prop0 = new NsSingleProperty("IGRP_DEFAULT_INFORMATION", "Default Information", fields0, prefix);
	pset.addElement(prop0);


	fields0 = new Vector();
	id = "DISABLED";
	fields0.addElement(new NsBooleanPropertyField(id, "Disabled", falseString, 0));
	
	id = "IP_ADDRESS";
	fields0.addElement(new IPAddressField(id, "IP Address", "", 0));
	// Neighbors and the offset list are the only two properties built as NsMultipleProperty, both
	// with the arguments 0 and -1.
	pset.addElement(new NsMultipleProperty("IGRP_NEIGHBOR", "IGRP Neighbor", fields0, 0, -1, prefix));
	
	fields0 = new Vector();
	id = "DISABLED";
	fields0.addElement(new NsBooleanPropertyField(id, "Disabled", falseString, 0));

	id = "UPDATE";
	// The four timer fields default to 30, 180, 180 and 240.
	field0 = new NumericField(id, "Update", 10, true, 30, 0, 4294967295l, 0);
	fields0.addElement(field0);

	id = "INVALID";
	field0 = new NumericField(id, "Invalid", 10, true, 180, 1, 4294967295l, 0);
	fields0.addElement(field0);

	id = "HOLDDOWN";
	field0 = new NumericField(id, "Holddown", 10, true, 180, 0, 4294967295l, 0);
	fields0.addElement(field0);

	id = "FLUSH";
	field0 = new NumericField(id, "Flush", 10, true, 240, 1, 4294967295l, 0);
	fields0.addElement(field0);
	prop0 = new NsSingleProperty("IGRP_TIMERS_BASIC", "IGRP Timers Basic", fields0, prefix);
	pset.addElement(prop0);


	fields0 = new Vector();
	id = "DISABLED";
	fields0.addElement(new NsBooleanPropertyField(id, "Disabled", falseString, 0));
	
	id = "ACCESS_LIST";
	field0 = new NumericField(id, "Access List", 10, false, 0, 1, 99, 0);
	fields0.addElement(field0);

	id = "DIRECTION";
	choices = new Vector();
	choices.addElement("Incoming");
	choices.addElement("Outgoing");
	fields0.addElement(new NsChoicePropertyField(id, "Direction", choices, "Incoming"));
	
	id = "OFFSET";
	field0 = new NumericField(id, "Offset", 10, true, 0, 0, 2147483647, 0);
	fields0.addElement(field0);
	
	id = "INTERFACE_TYPE";
	choices = new Vector();
	choices.addElement("Ethernet");
	choices.addElement("Loopback");
	choices.addElement("Serial");
	choices.addElement("Null");
	// The four interface-type strings here are the exact values validate tests for; adding a type
	// means adding a branch there too.
	fields0.addElement(new NsChoicePropertyField(id, "Interface Type", choices, "Ethernet"));
	
	id = "INTERFACE_NUMBER";
	field0 = new NumericField(id, "Interface Number", 10, true, 0, 0, 2147483647, 0);
	fields0.addElement(field0);
	// This is the property that migrateTags converts from single to multiple for version 1004
	// data.
	pset.addElement(new NsMultipleProperty("IGRP_OFFSET_LIST", "IGRP Offset List", fields0, 0, -1, prefix));

	fields0 = new Vector();
	field0 = new NumericField("BANDWIDTH", "Bandwidth", 10, false, 0, 1, 4294967295l, 16L);
	fields0.addElement(field0);

	field0 = new NumericField("DELAY", "Delay", 10, false, 0, 0, 4294967295l, 16L);
	fields0.addElement(field0);

	// RELIABILITY, LOADING and MTU are interface constants whose values equal their own names, the
	// same form as the literal ids beside them.
	field0 = new NumericField(RELIABILITY, "Reliability", 10, false, 0, 0, 255, 16L);
	fields0.addElement(field0);

	field0 = new NumericField(LOADING, "Loading", 10, false, 0, 0, 255, 16L);
	fields0.addElement(field0);

	field0 = new NumericField(MTU, "mtu metric", 10, false, 0, 1, 4294967295l, 16L);
	fields0.addElement(field0);
	prop0 = new NsSingleProperty("IGRP_DEFAULT_METRIC", "Default Metric", fields0, prefix);
	pset.addElement(prop0);
	
	fields0 = new Vector();
	id = "MAX_HOPS";
	field0 = new NumericField(id, "Hops", 10, true, 100, 0, 255, 0);
	fields0.addElement(field0);
	prop0 = new NsSingleProperty("IGRP_METRIC_MAX_HOPS", "IGRP Metric Maximum Hops", fields0, prefix);
	pset.addElement(prop0);
	// Runs after the property is added and names the field by its dotted key, clearing flag 16L on
	// MAX_HOPS, whose constructor already passed 0.
	pset.unsetFlag("IGRP_METRIC_MAX_HOPS.MAX_HOPS", 16L);


	// Uses the constructor overload that takes one field instead of a Vector; the field defaults
	// to "true".
	prop0 = new NsSingleProperty("IGRP_METRIC_HOLDDOWN", "IGRP Metric Holddown", 
				   new NsBooleanPropertyField("ENABLED", "Enabled",	  "true", 0), prefix);
	pset.addElement(prop0);

	fields0 = new Vector();
	id = "DISABLED";
	// Unlike every other DISABLED field in this method, the metric-weights DISABLED field defaults
	// to "true".
	fields0.addElement(new NsBooleanPropertyField(id, "Disabled", trueString, 0));
	
	id = "TOS";
	field0 = new NumericField(id, "Type of Service", 10, true, 0, 0, 1, 0);
	fields0.addElement(field0);

	
	id = "K1";
	// The weight defaults are K1=1, K2=0, K3=1, K4=0, K5=0.
	field0 = new NumericField(id, "Constant K1", 10, true, 1, 0, 4294967295l, 0);
	fields0.addElement(field0);

	id = "K2";
	field0 = new NumericField(id, "Constant K2", 10, true, 0, 0, 4294967295l, 0);
	fields0.addElement(field0);

	id = "K3";
	field0 = new NumericField(id, "Constant K3", 10, true, 1, 0, 4294967295l, 0);
	fields0.addElement(field0);
	
	id = "K4";
	field0 = new NumericField(id, "Constant K4", 10, true, 0, 0,4294967295l, 0);
	fields0.addElement(field0);

	id = "K5";
	field0 = new NumericField(id, "Constant K5", 10, true, 0, 0, 4294967295l, 0);
	fields0.addElement(field0);

	prop0 = new NsSingleProperty("IGRP_METRIC_WEIGHTS", "Metric Weights", fields0, prefix);
	pset.addElement(prop0);
    }
    

    
    /**
     * Returns true only when propName is the offset-list interface-type key, and false for any
     * other property. In every case it stores pset back through PropertySetService before
     * returning.
     */
    public boolean validate(String propName, int fieldId, PropertySet pset, NsKey key) {
    ////// Validation required for INTERFACE_NUMBER field of OFFSET
    Boolean rval = Boolean.FALSE;
    if(propName.equals(IGRP_OFFSET_LIST__INTERFACE_TYPE)) {

		rval = Boolean.TRUE;

		String interfaceType = null;
		
		// fieldId selects the offset-list entry, and the same index is used when changing that
		// entry's interface number. A null value here throws NullPointerException.
		if((interfaceType=pset.getValue(IGRP_OFFSET_LIST__INTERFACE_TYPE,fieldId)).equals("Ethernet")) {
		   // Example: when entry 2 is set to "Ethernet", its interface number is limited to 0..1,
		   // and "Serial" gives the same limits.
		   pset.setMinMax(IGRP_OFFSET_LIST__INTERFACE_NUMBER,fieldId,0,1);
		}
		else if((interfaceType=pset.getValue(IGRP_OFFSET_LIST__INTERFACE_TYPE,fieldId)).equals("Loopback")) {
		   pset.setMinMax(IGRP_OFFSET_LIST__INTERFACE_NUMBER,fieldId,0,2147483647);
		}
		else if((interfaceType=pset.getValue(IGRP_OFFSET_LIST__INTERFACE_TYPE,fieldId)).equals("Serial")) {
		   pset.setMinMax(IGRP_OFFSET_LIST__INTERFACE_NUMBER,fieldId,0,1);
		}
		else if((interfaceType=pset.getValue(IGRP_OFFSET_LIST__INTERFACE_TYPE,fieldId)).equals("Null")) {
		  // "Null" allows only 0. A type matching none of the four strings leaves the previous
		  // limits unchanged.
		  pset.setMinMax(IGRP_OFFSET_LIST__INTERFACE_NUMBER,fieldId,0,0);
		}
		
		// Flag 32L is set on the entry's interface number after any interface-type change,
		// including a type that matched no branch.
		pset.setFlag(IGRP_OFFSET_LIST__INTERFACE_NUMBER, fieldId, 32L);
		
    }	

    // Runs for every property name, including those for which validate returns false.
    PropertySetService.getCurrent().setPropertySet(pset, key);
    return rval.booleanValue();
  }	



    /**
     * The superclass migration runs first, so its changes to tags are already in place before this
     * class inflates the property set.
     */
    public void migrateTags (NsTagValueRepresentation tags, int version) {
	// Call superclass method unconditionally.
	super.migrateTags(tags, version);
	PropertySet ps;
	NsTagValueRepresentation subtag;
	// Only version 1004 is handled; every other version leaves tags exactly as the superclass call
	// left them.
	switch(version) {
	case 1004:
	    ps = null;
	    // If there is no "propertySet" subtag, ps stays null and nothing is rewritten.
	    if ((subtag = tags.getSubTag( "propertySet" )) != null) {
		ps = (PropertySet) subtag.inflate();
	    }
	    if (ps != null) {
		ps.migrateSingleToMultipleProperty("IGRP_OFFSET_LIST");
		// The converted set is flattened and stored under the same tag name it was read from.
		tags.addTag("propertySet", ps.flatten());
	    }
	}
    }

}

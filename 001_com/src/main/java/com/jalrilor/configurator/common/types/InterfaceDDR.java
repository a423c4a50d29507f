/*
 * Defines the abstract Dial on Demand interface type beneath InterfaceNetworkProtocol.
 * populatePropertySet builds the hold queue, timeout, in-band, access group, dial string, carrier
 * wait, map and load threshold properties from the names in InterfaceDDRConstants, and getHelpText
 * answers by the matching dotted paths. validate ties the boolean ENABLED field of the hold queue,
 * access group and load threshold to flags on the fields that depend on it, then pushes the whole
 * set to the current PropertySetService. The trailing 18 and 2 given to those dependent fields
 * equal the bits validate sets when ENABLED is not "true", so the two methods are kept in step.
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
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

//
// InterfaceDDR
// Dial on Demand
//

/**
 * Inheritance: InterfaceNetworkProtocol
 */
public final class InterfaceDDR extends NsConfigurableObject implements InterfaceDDRConstants {
/**
 * Abstract class
 */
    public boolean isAbstract() {
        return true;
    }

    public String getDefaultText() {
        return "Dial on Demand";
    }

    /**
     * Matches on dotted paths, so path must not be null; DIALER_LOAD_THRESHOLD.INBOUND_OUTBOUND
     * returns an empty string rather than null, and any unmatched path returns null.
     */
    public String getHelpText(int line, String path) {
	if (path.equals(DIALER_ENABLE_TIMEOUT__DIALER_ENABLE_TIMEOUT)) {
            return "Time a line stays down before it is available to dial again.";
        }

	if (path.equals(DIALER_FAST_IDLE__DIALER_FAST_IDLE)) {
            return "Time a line in contention will stay idle before disconnecting to let the competing call be placed.";
        }

	if (path.equals (DIALER_GROUP__ENABLED)) {
            return "Enable access control to this interface.";
        }

	if (path.equals (DIALER_GROUP__GROUP)) {
            return "Specify the Access Group number to control access to this interface.";
        }
	if (path.equals (DIALER_HOLD_QUEUE__ENABLED)) {
            return "Allow packets to be queued until a modem connection can be established.";
        }
	if (path.equals (DIALER_HOLD_QUEUE__PACKETS)) {
            return "The number of packets to queue.";
        }
	if (path.equals (DIALER_IDLE_TIMEOUT__DIALER_IDLE_TIMEOUT)) {
            return "The idle time before the line is disconnected.";
        }
	if (path.equals (DIALER_IN_BAND__ENABLED)) {
            return "Enables DDR support.";
        }
	if (path.equals (DIALER_IN_BAND__PARITY)) {
            return "Specify the parity type on a synchronous interface.";
        }
	if (path.equals (DIALER_LOAD_THRESHOLD__ENABLED)) {
            return "Sets a load threshold.";
        }
	if (path.equals (DIALER_LOAD_THRESHOLD__INBOUND_OUTBOUND)) {
            return "";
        }
	if (path.equals (DIALER_LOAD_THRESHOLD__LOAD)) {
            return "The load at which the dialer will make another call to the destination.  The number is a calculated weight average between 1 and 255.";
        }
	if (path.equals (DIALER_MAP__BROADCAST)) {
            return "Address to forward all broadcast packets to.";
        }
	if (path.equals (DIALER_MAP__DIAL_STRING)) {
            return "The telephone number to dial to connect to the remote host.";
        }
	if (path.equals (DIALER_MAP__ISDN_SPEED)) {
            return "The ISDN line speed in kilobits per second.";
        }
	if (path.equals (DIALER_MAP__ISDN_SUB_ADDR)) {
            return "Subaddress number used for ISDN multipoint connections.";
        }
	if (path.equals (DIALER_MAP__MODEM_SCRIPT)) {
            return "For asynchronous interfaces, the modem script to be used for the connection.";
        }
	if (path.equals (DIALER_MAP__NAME)) {
            return "The name of the remote system with which the local router is communicating.";
        }
	if (path.equals (DIALER_MAP__NEXT_HOP_ADDRESS)) {
            return "Protocol specific address used to determine if a packet should be routed over this link.";
        }
	if (path.equals (DIALER_MAP__PROTOCOL)) {
            return "The protocol running on the local network interface.";
        }
	if (path.equals (DIALER_MAP__SYSTEM_SCRIPT)) {
            return "For asynchronous interfaces, the system script to be used for the connection.";
        }
	if (path.equals (DIALER_STRING__DIALER_STRING)) {
            return "Specify the string to be dialed.  This is the telephone number with any special characters supported by the connected DCE.";
        }
	if (path.equals (DIALER_WAIT_FOR_CARRIER_TIME__DIALER_WAIT_FOR_CARRIER_TIME)) {
            return "Time to wait for a carrier signal.";
        }

        return null;
    }


    /**
 * populatePropertySet
 *
 * Create our set of properties.
 */
    public void populatePropertySet(PropertySet pset) {
        String propName;


        // Add our string.
        propName = "Dial on Demand";

        // DIALER HOLD QUEUE
        Vector interfaceField = new Vector();

        // The literals "ENABLED" and "PACKETS" equal the ENABLED and PACKETS constants, which
        // makes these fields reachable as DIALER_HOLD_QUEUE.ENABLED and DIALER_HOLD_QUEUE.PACKETS
        // in help and validate.
        interfaceField.addElement(
             new NsBooleanPropertyField("ENABLED",
             "Enabled","false",0));

        // The trailing 18 is 2 plus 16, the two values validate sets on DIALER_HOLD_QUEUE.PACKETS
        // while ENABLED is not "true", and ENABLED starts as "false" here.
        interfaceField.addElement(
             new NumericField("PACKETS", "Number of Packets",
             10,
             true,0,0,100, 18));

        pset.addElement(
             new NsSingleProperty(DIALER_HOLD_QUEUE, "Hold Queue", interfaceField, ""));

        // DIALER IDLE TIMEOUT
        pset.addElement(
             new NsSingleProperty(DIALER_IDLE_TIMEOUT, "Idle Timeout",
             new NumericField(DIALER_IDLE_TIMEOUT, "Seconds",
	     10,
             true,120,1,2147483,0),
	     ""));


        // DIALER_IN_BAND
        Vector parityList = new Vector(3);
	// The empty entry is also the default given to the Parity choice below, so parity starts
	// blank.
	parityList.add("");
	parityList.add("no-parity");
	parityList.add("odd-parity");

        Vector choiceField = new Vector();

        // In-band starts as "true", and validate has no branch for DIALER_IN_BAND.ENABLED, so
        // changing it alters no flags on PARITY.
        choiceField.addElement(
	  new NsBooleanPropertyField(ENABLED,"Enabled","true",0));

        choiceField.addElement(
          new NsChoicePropertyField(PARITY, "Parity",
	    parityList, "", 0));

        pset.addElement(
             new NsSingleProperty(DIALER_IN_BAND, "In-Band", choiceField, ""));

        // DIALER_GROUP
        Vector dacField = new Vector();

        dacField.addElement(
	  new NsBooleanPropertyField(ENABLED,"Enabled", "false", 0));

        // As with the hold queue, the trailing 18 pairs with the "false" default of ENABLED,
        // matching the 2 and 16 that validate sets on DIALER_GROUP.GROUP while the group is off.
        dacField.addElement(
	  new NumericField(GROUP,"Group Number",
          10, false,0,1,10,
          18));

        pset.addElement(
	  new NsSingleProperty(DIALER_GROUP, "Access Group", dacField, ""));

        // DIALER_STRING
        pset.addElement(
	  new NsSingleProperty(DIALER_STRING, "String to dial",
          new NsTextPropertyField(DIALER_STRING,
	  "Phone Number", "",0),""));


        // DIALER_WAIT_FOR_CARRIER_TIME

        pset.addElement(
	  new NsSingleProperty(
          DIALER_WAIT_FOR_CARRIER_TIME, "Carrier Wait Time",
	  new NumericField(DIALER_WAIT_FOR_CARRIER_TIME, "Seconds",
          10,
          true,30,1,2147483, 0),""));


       // DIALER FAST IDLE
	pset.addElement(
          new NsSingleProperty(DIALER_FAST_IDLE,
	  "Contention idle time",
          new NumericField(DIALER_FAST_IDLE,"Seconds",10,true,20,1,2147483, 0),""));

        // DIALER_ENABLE_TIMEOUT
	pset.addElement(
          new NsSingleProperty(DIALER_ENABLE_TIMEOUT,
	  "Downtime between calls",
          new NumericField(DIALER_ENABLE_TIMEOUT,
	  "Seconds", 10, true, 15,
	  1,2147483, 0),""));

        // DIALER MAP
        Vector dmapList = new Vector();
        // default values

	Vector protList = new Vector();
	// The map's Protocol choice below defaults to "ip", one of these entries.
	protList.add("appletalk");
	protList.add("bridge");
	protList.add("clns");
	protList.add("decnet");
	protList.add("ip");
	protList.add("ipx");
	protList.add("snapshot");
	protList.add("vines");
	protList.add("xns");


        dmapList.addElement(new NsChoicePropertyField(PROTOCOL,
	"Protocol", protList, "ip",0));

        dmapList.addElement(new NsTextPropertyField(NEXT_HOP_ADDRESS,
             "Next Hop Address","",0));

        dmapList.addElement(new NsTextPropertyField(NAME,
             "Name of remote system","",0));

        dmapList.addElement(new NsTextPropertyField(DIAL_STRING,
             "Telephone Number","",0));

        // The ISDN sub-address, ISDN speed and both script fields are built with 2 as their last
        // argument, while the other map fields use 0.
        dmapList.addElement(
             new NsTextPropertyField(ISDN_SUB_ADDR, "ISDN Sub Address", "", 2));

        dmapList.addElement(
             new NsBooleanPropertyField(BROADCAST, "Broadcast", "false", 0));

        Vector isdnSpeedList = new Vector(2);
        // The default "56" given to the ISDN Speed choice below is the first of these two entries.
        isdnSpeedList.add("56");
        isdnSpeedList.add("64");

        dmapList.addElement(new NsChoicePropertyField(ISDN_SPEED,
             "ISDN Speed", isdnSpeedList, "56", 2));

        dmapList.addElement(
             new NsTextPropertyField(MODEM_SCRIPT, "Modem Script", "",2));

        dmapList.addElement(
             new NsTextPropertyField(SYSTEM_SCRIPT, "System Script", "",2));


        pset.addElement(
             new NsMultipleProperty(DIALER_MAP,"Map",dmapList,-1,0,""));
        // Runs after the map is added, so DIALER_MAP.NEXT_HOP_ADDRESS already exists in pset; it
        // uses the three-argument form with -1, the same value passed to the NsMultipleProperty
        // constructor above.
        pset.unsetFlag(DIALER_MAP__NEXT_HOP_ADDRESS, -1,
	     16);

        // DIALER_LOAD_THRESHOLD
        Vector loadFields = new Vector(3);
        Vector loadCalcList = new Vector(3);

        // The blank choice is last here but is the default given to Load Calculation below; the
        // vector grows past its initial capacity of 3 to hold all four entries.
        loadCalcList.add("either");
        loadCalcList.add("inbound");
        loadCalcList.add("outbound");
        loadCalcList.add("");

        loadFields.addElement(
	    new NsBooleanPropertyField(ENABLED, "Enabled", "false", 0));

        // Load carries 18 and the calculation choice carries 2, matching what validate sets on
        // each while ENABLED is off: both 2 and 16 for LOAD, only 2 for INBOUND_OUTBOUND.
        loadFields.addElement(new NumericField(LOAD, "Load",
              10,
              false,0,1,255, 18));

        loadFields.addElement(
          new NsChoicePropertyField(INBOUND_OUTBOUND, "Load Calculation",
          loadCalcList,"",2));

        pset.addElement(new NsSingleProperty(DIALER_LOAD_THRESHOLD, "Load Threshold", loadFields,""));
    }

    /**
 * Field validation
 */
    public boolean validate(String field, int line, PropertySet pset, NsKey key) {
        // Each block reacts to one ENABLED path and reads its current value: exactly "true" clears
        // the dependent flags, and any other value, including "false", sets them. The three paths
        // differ, so at most one block runs per call.
        boolean handled = false;

        if (field.equals(DIALER_HOLD_QUEUE__ENABLED)) {
            handled = true;

	String value = pset.getValue(DIALER_HOLD_QUEUE__ENABLED);

	    // Example: DIALER_HOLD_QUEUE.ENABLED set to "true" clears 2 and 16 on
	    // DIALER_HOLD_QUEUE.PACKETS; setting it back to "false" sets both again.
	    if (value.equals("true")) {
		pset.unsetFlag(DIALER_HOLD_QUEUE__PACKETS,
		    2);
		pset.unsetFlag(DIALER_HOLD_QUEUE__PACKETS,
		    16);
	    } else {
		pset.setFlag(DIALER_HOLD_QUEUE__PACKETS,
		    2);
		pset.setFlag(DIALER_HOLD_QUEUE__PACKETS,
		    16);
	    }
        }

	 if (field.equals(DIALER_GROUP__ENABLED)) {
            handled = true;

	    String value = pset.getValue(DIALER_GROUP__ENABLED);
	    if (value.equals("true")) {
		pset.unsetFlag(DIALER_GROUP__GROUP,
		    2);
		pset.unsetFlag(DIALER_GROUP__GROUP,
		    16);
	    } else {
		pset.setFlag(DIALER_GROUP__GROUP,
		    2);
		pset.setFlag(DIALER_GROUP__GROUP,
		    16);
	    }
        }

	if (field.equals(DIALER_LOAD_THRESHOLD__ENABLED)) {
            handled = true;
	    String value = pset.getValue(DIALER_LOAD_THRESHOLD__ENABLED);
	    // LOAD has both 2 and 16 toggled, while INBOUND_OUTBOUND has only 2.
	    if (value.equals("true")) {
		pset.unsetFlag(DIALER_LOAD_THRESHOLD__LOAD,
		    2);
		pset.unsetFlag(DIALER_LOAD_THRESHOLD__INBOUND_OUTBOUND,
		    2);
		pset.unsetFlag(DIALER_LOAD_THRESHOLD__LOAD,
		    16);
	   } else {
		pset.setFlag(DIALER_LOAD_THRESHOLD__LOAD,
		    2);
		pset.setFlag(DIALER_LOAD_THRESHOLD__INBOUND_OUTBOUND,
		    2);
		pset.setFlag(DIALER_LOAD_THRESHOLD__LOAD,
		    16);
	   }
       }

        // Update whatever changes were made
        PropertySetService.getCurrent().setPropertySet(pset, key);
        // Fields with no branch, such as DIALER_IN_BAND.ENABLED, return false, but the set is
        // still pushed to the service above.
        return handled;
    }

    /**
     * Built once and returned as the same instance by every inheritsFrom call, naming
     * InterfaceNetworkProtocol as the only base.
     */
    private static final Class[] baseClasses  = {
       InterfaceNetworkProtocol.class };

    public Class[] inheritsFrom(){
        return baseClasses;
    }

}

/*
 * Describes IPX EIGRP settings as an abstract type under DeviceIPXRoutingProtocol: a system
 * number, repeatable network rows and a neighbor-change logging switch. getHelpText returns help
 * for four dotted path ids. validate keeps each row's network number flag in step with its All
 * Networks choice, then hands the set to the current PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class DeviceIPX_EIGRP extends NsConfigurableObject implements DeviceIPX_EIGRPConstants
{
    private final static Class[] baseClasses = new Class[]{DeviceIPXRoutingProtocol.class};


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
        return "IPX EIGRP";
    }

    /**
     * Matches on the full dotted path id only, ignores i, and returns null for any other path;
     * pathId must not be null.
     */
    public String getHelpText(int i, String pathId)
    {
        if(pathId.equals(IPX_ROUTER__SYSTEM_NUMBER))
        {
            return "The autonomous system number of an EIGRP process on this router.";
        }
        else if(pathId.equals(LOG_NEIGHBOR_CHANGES__ENABLED))
        {
            return "Enables the logging of neighbor adjacency changes. This helps to monitor the stability of the routing system and detect problems.";
        }
        else if(pathId.equals(NETWORK__ALL))
        {
            return "Enables EIGRP for all IPX networks configured on the router.";
        }
        else if(pathId.equals(NETWORK__NETWORK_NUMBER))
        {
            return "The number of the IPX network on which to enable or disable the use of the EIGRP protocol.";
        }
        return null;
    }

    public void populatePropertySet(PropertySet propertySet)
    {
        Vector fields = new Vector();
        Vector subFields = new Vector();

        subFields.addElement(new NumericField(SYSTEM_NUMBER, "Autonomous System Number", 10, false, 0, 1, 65535, 0));
        propertySet.addElement(new NsSingleProperty(IPX_ROUTER, "Autonomous System Number", subFields));
        // Runs after the property is added and reaches its lone field through the dotted path id,
        // clearing flag value 16.
        propertySet.unsetFlag(IPX_ROUTER__SYSTEM_NUMBER, 16L);

        subFields = new Vector();
        subFields.addElement(new NumericField(NETWORK_NUMBER,  "Network Number", 16, false, 0, 1, 4294967293L, 16));
        subFields.addElement(new NsBooleanPropertyField(DeviceIPX_EIGRPConstants.ALL, "All Networks", "false", 0));
        // Each network row pairs a number with an All Networks boolean that starts as false;
        // validate ties the two together per row.
        propertySet.addElement(new NsMultipleProperty(NETWORK, "Network", subFields, 0, -1));

        subFields = new Vector();
        subFields.addElement(new NsBooleanPropertyField(ENABLED, "Enabled", "false", 0));
        propertySet.addElement(new NsSingleProperty(LOG_NEIGHBOR_CHANGES, "Log Neighbor Changes", subFields));
    }

    /**
     * Returns true only for NETWORK.ALL, so every other path reports false.
     */
    public boolean validate(String pathId, int index, PropertySet propSet, NsKey key)
    {
        boolean rc = false;

        if(pathId.equals(NETWORK__ALL))
        {
            rc = true;

            // The network number is read-only while all networks are selected
            String value = propSet.getValue(NETWORK__ALL, index);
            // The test is exact and case sensitive: at index 1, a stored true sets flag 2 on that
            // row's network number, while TRUE or false clears it.
            if(value.equals("true"))
                propSet.setFlag(NETWORK__NETWORK_NUMBER, index, 2L);
            else
                propSet.unsetFlag(NETWORK__NETWORK_NUMBER, index, 2L);
        }
        // Runs for every path, including those that return false, so the set is stored on each
        // call.
        PropertySetService.getCurrent().setPropertySet(propSet, key);

        return rc;
    }
}

/*
 * FDDI interface type placed under Interface. Its set-up scans the property set it is given for
 * the MTU property and swaps it in place for an FDDI-specific one. It also supplies MTU help text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public final class FDDIInterface
        extends NsConfigurableObject
        implements FDDIInterfaceConstants {

    private static final Class[] baseClasses = {
        Interface.class};

    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "FDDI";
    }

    public String getDefaultIcon() {
        return "icons/fddi_interface.gif";
    }

    public String getHelpText(int psetID, String fieldID) {
        if (fieldID.equals(MTU__MTU)) {
            return "Maximum Transmission Unit (maximum packet size) in bytes.";
        } else {
            return null;
        }
    }

    // Replaces the inherited MTU property with one that defaults to 4464 bytes.
    public void populatePropertySet(
            PropertySet ps) {
        // Every element is cast to NsProperty, so any other element in ps throws
        // ClassCastException.
        NsProperty nextProp;
        Object target = null;
        int index = 0;
        boolean foundMTU = false;
        // Stops at the first MTU property and leaves any later ones alone. An empty set, or one
        // without MTU, leaves ps unchanged.
        while (index < ps.size() && !foundMTU) {
            nextProp = (NsProperty) (ps.elementAt(index));
            if (nextProp.getId().equals(MTU)) {
                foundMTU = true;
                // Removing and then inserting at the same index keeps order and size: an MTU
                // property at index 3 is replaced at index 3. The literal ids equal the MTU
                // constant, so MTU.MTU help still applies.
                ps.removeElementAt(index);
                ps.insertElementAt(
                        new NsSingleProperty(
                        "MTU",
                        "MTU (in bytes)",
                        new NumericField(
                        "MTU",
                        "Bytes",
                        10,
                        true,
                        4464,
                        64,
                        65535,
                        0)),
                        index);
            }
            index++;
        }
    }

	public boolean isAbstract()
	{
		return true;
	}
}

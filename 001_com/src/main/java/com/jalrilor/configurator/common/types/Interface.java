/*
 * Gives the abstract interface type its display text, help strings, property layout and a
 * validator for its description. populatePropertySet builds a Description text property and an
 * Interface Number property holding slot and port numeric fields. getHelpText and validate find
 * those fields again through dotted paths such as DESCRIPTION.DESCRIPTION. Every validate call
 * ends by pushing the set to the current PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

//
// Interface
//

/**
 * Inheritance: Interface
 */
public final class Interface extends NsConfigurableObject implements InterfaceConstants {
/**
 * inheritancePaletteParent
 *
 * This class is its own palette parent.
 */
    public String inheritancePaletteParent() {
        return "com.jalrilor.configurator.common.types.Interface";
    }

    public boolean isAbstract() {
        return true;
    }

    public String getDefaultText() {
        return "Interface";
    }

    public String getHelpText(int line, String path) {
        // Paths are a property name, a dot and a field name, as in InterfaceConstants; path must
        // not be null, and any path not matched here returns null.
        if (path.equals(DESCRIPTION__DESCRIPTION)) {
            return "A Description of this interface.";
        }

	if (path.equals(INTERFACE_NUMBER__INTERFACE_NUMBER)) {
            return "The interface port number.";
        }

	if (path.equals (INTERFACE_NUMBER__SLOT_NUMBER)) {
            return "The interfaces slot number. Devices of the 7000 family have slot numbers.";
         }

        return null;
    }

    /**
 * populatePropertySet
 *
 * Create our set of properties.
 */
    public void populatePropertySet(PropertySet pset) {

        pset.addElement(new NsSingleProperty(DESCRIPTION, "Description",
             new NsTextPropertyField(DESCRIPTION, "Description",
             "")));

        Vector interfaceField = new Vector();

        // Both numeric fields sit in one property, so their paths are INTERFACE_NUMBER.SLOT_NUMBER
        // and INTERFACE_NUMBER.INTERFACE_NUMBER, the keys getHelpText matches.
        interfaceField.addElement(
	     new NumericField(SLOT_NUMBER,"Slot Number",
             10,
             false,0, 0, 13, 16));

        interfaceField.addElement(
	     new NumericField(INTERFACE_NUMBER, "Port Number",
             10,
             true,0,0,16,0));

        pset.addElement(
             new NsSingleProperty(INTERFACE_NUMBER, "Interface Number",
             interfaceField, ""));


    }

    /**
 * Field validation
 */
    public boolean validate(String field, int line, PropertySet pset, NsKey key) {
        boolean handled = false;

        // we only interested in the DESCRIPTION field
        if (field.equals(DESCRIPTION__DESCRIPTION)) {
            handled = true;

            // check is length of Description is fewer than 80 characters
            if (pset.getValue(DESCRIPTION__DESCRIPTION).length() > 80) {
                // Example: an 81-character description clears flag 4, while one of exactly 80
                // characters takes the else branch and sets it.
                pset.unsetFlag(DESCRIPTION__DESCRIPTION, 4);
            } else {
                pset.setFlag(DESCRIPTION__DESCRIPTION, 4);
            }
        }

        // update whatever changes were made.
        PropertySetService.getCurrent().setPropertySet(pset, key);
        // True only for the description path, yet the set is pushed to PropertySetService above
        // for every field.
        return handled;
    }

}

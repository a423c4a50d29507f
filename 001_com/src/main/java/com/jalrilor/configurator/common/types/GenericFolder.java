/*
 * Folder type that groups objects. It lists the classes it accepts as children, gives every folder
 * description, contact and location text properties, and supplies help text for those three
 * fields.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class GenericFolder
        extends NsConfigurableObject
        implements GenericFolderConstants {

    public String getDefaultText() {
        return "Folder";
    }

    public String getDefaultIcon() {
        return "icons/folder.gif";
    }

    public boolean isAbstract() {
        return true;
    }

    public String getHelpText(int psetID, String fieldID) {
        if (fieldID.equals(CONTACT__CONTACT)) {
            return "The name of the person responsible for this group or domain.";
        } else if (fieldID.equals(DESCRIPTION__DESCRIPTION)) {
            return "A description of what this group or domain contains.";
        } else if (fieldID.equals(LOCATION__LOCATION)) {
            return "The location of this group or domain.";
        } else {
            return null;
        }
    }

    /**
     * Accepted classes are named by string, so renaming a class does not update them. The list
     * includes GenericFolder itself and two classes from another package.
     */
    public void populateAcceptsVector(
            Vector v) {
	// The same flags value goes to all five entries; 31 has the five lowest bits set.
	long flags = 31L;

	v.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.GenericFolder", -1, 0,flags));
	v.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Device", -1, 0, flags));
	v.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.Relationship", -1, 0, flags));
	v.addElement(new AcceptsObject("com.ixrolio.optivity.ncs.drivers.core.model.Device", -1, 0,flags));
	v.addElement(new AcceptsObject("com.ixrolio.optivity.ncs.drivers.core.model.Relationship", -1, 0, flags));

    }

    public void populatePropertySet(
            PropertySet ps) {

	// Each property and its field share one id, giving dotted ids such as DESCRIPTION.DESCRIPTION
	// that getHelpText matches.
	ps.addElement(new NsSingleProperty("DESCRIPTION", "Description",
						new NsTextPropertyField("DESCRIPTION", "Text", "")));
	ps.addElement(new NsSingleProperty("CONTACT", "Contact",
						new NsTextPropertyField("CONTACT", "Text", "")));
	ps.addElement(new NsSingleProperty("LOCATION", "Location",
						new NsTextPropertyField("LOCATION", "Text", "")));

	// Runs after the adds and clears flag 1 on the set itself, not on one field as the
	// unsetFlag(id, flag) overload does.
	ps.unsetFlag(1L);
    }
}

/*
 * Defines the concrete "Calculate Differences" scheduled object. It names ScheduledOperation as
 * its base through inheritsFrom, adds a single DESCRIPTION property, and lists two accepted child
 * types, DiffResult among them. Its default access control stops the owner from being reassigned.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * The object model to support ScheduledDiff objects. A ScheduledDiff
 * object is a scheduled operation that calculates differences.
 */
public final class ScheduledDiff extends NsConfigurableObject implements ScheduledDiffConstants {
    /**
     * Every instance returns this one static array from inheritsFrom, so a caller that changed its
     * contents would change it for all ScheduledDiff objects.
     */
    private static final Class[] baseClasses = {
            ScheduledOperation.class
    };

    public ScheduledDiff() {
    }

    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Calculate Differences";
    }

    public String getDefaultIcon() {
        return "icons/scheduled_import.gif";
    }

    /**
     * Returns the same text for every index and key.
     */
    public String getHelpText(int index, String key) {
        return "This is an optional description.";
    }

    /**
     * Adds one DESCRIPTION property with a single empty text field, also named DESCRIPTION, under
     * the "Difference" label passed as the last argument.
     */
    public void populatePropertySet(PropertySet propertySet) {
        String add = "Difference";
        Vector fields = new Vector();
        NsPropertyField descriptionField = new NsTextPropertyField("DESCRIPTION", "Description", "");

        fields.addElement(descriptionField);
        propertySet.addElement(new NsSingleProperty("DESCRIPTION", "Description", fields, add));
    }

    public void populateAcceptsVector(Vector accepts) {
        // Entries are appended in order, so the generic NsConfigurableObject entry comes before
        // the DiffResult entry.
        accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.NsConfigurableObject", 2, 0, 32L));
        accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.DiffResult", 0x7fffffff, 0, 31L));
    }


    /**
     * Builds a new AccessControl for the given user on each call, with set-owner disallowed.
     */
    public AccessControl getDefaultAccessControl(UserID userID) {
        AccessControl access = new AccessControl(userID);
        access.disallowSetOwner();
        return access;
    }

    public boolean isAbstract() {
        return false;
    }
}

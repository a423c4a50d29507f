/*
 * Defines a concrete scheduled object whose only property, SERIALIZED_OPERATION, holds one
 * unlabeled text field DATA. Unlike ScheduledDiff and ScheduledLog, it does not override
 * inheritsFrom or populateAcceptsVector. Its default access control stops the owner from being
 * reassigned.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

/**
 * The object model to support ScheduledDriverOperation objects.
 */
public final class ScheduledDriverOperation extends NsConfigurableObject implements ScheduledDriverOperationConstants {
    public ScheduledDriverOperation() {
    }

    /**
     * init properties for the generic scheduled operation : the serialized operation
     */
    public void populatePropertySet(PropertySet propertySet) {
        Vector fields = new Vector();
        // The field has an empty label and an empty default, and it is added to the vector before
        // its flag 8 is cleared. Both steps act on the same object, so the property sees the
        // cleared flag.
        NsPropertyField dataField = new NsTextPropertyField("DATA", "", "", 0L);
        fields.addElement(dataField);
        dataField.unsetFlag(8L);
        // The property label and the last argument are empty, unlike ScheduledDiff, which passes
        // display strings here.
        propertySet.addElement(new NsSingleProperty("SERIALIZED_OPERATION", "", fields, ""));
    }


    public String getDefaultText() {
        return "Scheduled Driver Operation";
    }

    public String getDefaultIcon() {
        return "icons/scheduler.gif";
    }

    public AccessControl getDefaultAccessControl(UserID userID) {
        AccessControl access = new AccessControl(userID);
        access.disallowSetOwner();
        return access;
    }

    public boolean isAbstract() {
        return false;
    }
}

/*
 * Defines the concrete scheduled log object. It names ScheduledOperation as its base, then edits
 * fields already in the property set and adds a LOGROTATOR property. That property holds a numeric
 * FILENAME field and four text fields, each defaulting to "5". populateAcceptsVector adds nothing.
 * isDuplicateObject loads a parent's children inside a transaction to find another ScheduledLog
 * with the same display name.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.UserID;

import java.util.Vector;

public final class ScheduledLog extends NsConfigurableObject implements ScheduledLogConstants {
  /**
   * Shared by all instances through inheritsFrom, so the array contents must not be changed.
   */
  private static final Class[] baseClasses = {
    ScheduledOperation.class
  };

  public ScheduledLog() {
  }

  public Class[] inheritsFrom() {
    return baseClasses;
  }

  public String getDefaultText() {
    return "ScheduledLog";
  }

  public String getDefaultIcon() {
    return "icons/scheduled_log.gif";
  }

  public void populateAcceptsVector(Vector accepts) {
  }

  /**
   * Needs the set to already contain the fields "OPERATION.LOG" and "APPLY.APPLY" and a TIME
   * property that is an NsMultipleProperty. Otherwise unsetFlag throws NullPointerException or the
   * cast throws ClassCastException.
   */
  public void populatePropertySet(PropertySet propertySet) {
    NsPropertyField field =
            propertySet.getField("OPERATION.LOG");
    field.unsetFlag(8L);
    field =
            propertySet.getField("APPLY.APPLY");
    field.unsetFlag(8L);
    NsMultipleProperty timeProperty =
            (NsMultipleProperty) propertySet.getProperty("TIME");
    // Bounds the inherited TIME property to a minimum of 0 and a maximum of 1.
    timeProperty.setMinMax(0, 1);
    Vector fields = new Vector();
    // The FILENAME field id is the one that ScheduledLogConstants.FILENAME_TO_SCHEDULE and
    // LOGROTATOR__FILENAME_TO_SCHEDULE refer to.
    NsPropertyField fn = new NumericField("FILENAME", "FileName", 10, true, 0L, 0L, 5L, 2L);
    fn.unsetFlag(8L);
    fields.addElement(fn);
    field = new NsTextPropertyField("SRVLOG_FILESNB", " ", "5");
    field.unsetFlag(8L);
    fields.addElement(field);
    field = new NsTextPropertyField("SYSLOG_FILESNB", " ", "5");
    field.unsetFlag(8L);
    fields.addElement(field);
    field = new NsTextPropertyField("EVENTLOG_FILESNB", " ", "5");
    field.unsetFlag(8L);
    fields.addElement(field);
    field = new NsTextPropertyField("ERRLOG_FILESNB", " ", "5");
    field.unsetFlag(8L);
    fields.addElement(field);
    propertySet.addElement(new NsSingleProperty("LOGROTATOR", "", fields, "Schedule"));
  }


  public AccessControl getDefaultAccessControl(UserID userID) {
    AccessControl access = new AccessControl(userID);
    access.disallowSetOwner();
    return access;
  }


  /**
   * Returns true only when obType is exactly this class name, obj has children, and some child
   * loaded from storage is a ScheduledLog whose trimmed display text equals the trimmed name,
   * ignoring case. For example, the name " Nightly " matches a child shown as "nightly". In every
   * other case, including a parent with no children, it returns false.
   */
  public boolean isDuplicateObject(NsConfigurableObject obj, String obType, String name, int transactionID) {
    if (obType.equals("com.jalrilor.configurator.common.types.scheduler.ScheduledLog") && obj.hasChildren()) {
      Vector children = obj.getSubObjects();
      for (int k = 0; k < children.size(); k++) {
        NsKey childKey = (NsKey) children.elementAt(k);
        StorageMechanism sm = StorageMechanism.getCurrent();
        // Loads each child as the user who owns the transaction, so the load runs under that
        // transaction's context.
        com.jalrilor.configurator.server.NsConfigurationUserContext uid = sm.getUserForTransactionIdentifier(transactionID);
        NsConfigurableObject nsobj = (NsConfigurableObject)sm.loadConfigurableObject(childKey, uid, transactionID);
        if ((nsobj.isa("com.jalrilor.configurator.common.types.scheduler.ScheduledLog") && nsobj.getDisplayText().trim().equalsIgnoreCase(name.trim())))
          return true;
      }

    } else {
      return false;
    }
    return false;
  }

  public boolean isAbstract() {
    return false;
  }

  /**
   * Same string that isDuplicateObject compares obType against and passes to isa.
   */
  public static final String MASTER_TYPE = "com.jalrilor.configurator.common.types.scheduler.ScheduledLog";
}

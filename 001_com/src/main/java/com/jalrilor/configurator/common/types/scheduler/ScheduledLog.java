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

  public void populateAcceptsVector(Vector vector) {
  }

  public void populatePropertySet(PropertySet propertyset) {
    // The set must already hold the fields OPERATION.LOG and APPLY.APPLY, and a TIME property that
    // is an NsMultipleProperty, or the cast throws ClassCastException.
    NsPropertyField nspropertyfield =
            propertyset.getField("OPERATION.LOG");
    nspropertyfield.unsetFlag(8L);
    nspropertyfield =
            propertyset.getField("APPLY.APPLY");
    nspropertyfield.unsetFlag(8L);
    NsMultipleProperty nsmultipleproperty =
            (NsMultipleProperty) propertyset.getProperty("TIME");
    nsmultipleproperty.setMinMax(0, 1);
    Vector vector = new Vector();
    NsPropertyField fn = new NumericField("FILENAME", "FileName", 10, true, 0L, 0L, 5L, 2L);
    fn.unsetFlag(8L);
    vector.addElement(fn);
    // Each of the four count fields gets the text default "5".
    nspropertyfield = new NsTextPropertyField("SRVLOG_FILESNB", " ", "5");
    nspropertyfield.unsetFlag(8L);
    vector.addElement(nspropertyfield);
    nspropertyfield = new NsTextPropertyField("SYSLOG_FILESNB", " ", "5");
    nspropertyfield.unsetFlag(8L);
    vector.addElement(nspropertyfield);
    nspropertyfield = new NsTextPropertyField("EVENTLOG_FILESNB", " ", "5");
    nspropertyfield.unsetFlag(8L);
    vector.addElement(nspropertyfield);
    nspropertyfield = new NsTextPropertyField("ERRLOG_FILESNB", " ", "5");
    nspropertyfield.unsetFlag(8L);
    vector.addElement(nspropertyfield);
    // The keys in ScheduledLogConstants are this property name, a dot and a field name, for
    // example "LOGROTATOR.SRVLOG_FILESNB".
    propertyset.addElement(new NsSingleProperty("LOGROTATOR", "", vector, "Schedule"));
  }


  public AccessControl getDefaultAccessControl(UserID userid) {
    AccessControl access = new AccessControl(userid);
    access.disallowSetOwner();
    return access;
  }


  /**
   * Reports a duplicate only when obType is exactly ScheduledLog's type name and obj has children.
   * Each child key is loaded through the current StorageMechanism as the transaction's user. Every
   * other case returns false, and obType and name must not be null.
   */
  public boolean isDuplicateObject(NsConfigurableObject obj, String obType, String name, int transactionID) {
    if (obType.equals("com.jalrilor.configurator.common.types.scheduler.ScheduledLog") && obj.hasChildren()) {
      Vector vector = obj.getSubObjects();
      for (int k = 0; k < vector.size(); k++) {
        NsKey nskey = (NsKey) vector.elementAt(k);
        StorageMechanism sm = StorageMechanism.getCurrent();
        com.jalrilor.configurator.server.NsConfigurationUserContext uid = sm.getUserForTransactionIdentifier(transactionID);
        NsConfigurableObject nsobj = (NsConfigurableObject)sm.loadConfigurableObject(nskey, uid, transactionID);
        // Compares ignoring case and surrounding spaces, so a child shown as " Nightly" matches
        // the name "nightly ".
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
   * Same string as the type names used in isDuplicateObject, so keep the two equal.
   */
  public static final String MASTER_TYPE = "com.jalrilor.configurator.common.types.scheduler.ScheduledLog";
}

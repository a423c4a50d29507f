/*
 * Stand-in for the Instant Internet driver's device model (com.tallato.vpn.InstantInternet.model),
 * another driver's generated model that no registry serves: a device type with the import settings
 * that 003_migration's ccmDataMigrator reads and sets.
 */
package com.tallato.vpn.InstantInternet.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

public class InstantInternetDevice extends NsConfigurableObject implements InstantInternetDeviceConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.tallato.vpn.InstantInternet.model.InstantInternetDevice");

    public String getDefaultText() {
        return "Instant Internet";
    }

    public boolean isAbstract() {
        return false;
    }

    public void populatePropertySet(PropertySet set) {
        set.addElement(new NsSingleProperty("IMPORT_IP_ADDRESS", "IP Address", new NsTextPropertyField("IMPORT_IP_ADDRESS", "IP Address", "")));
        set.addElement(new NsSingleProperty("IMPORT_PASSWORD", "Password", new NsTextPropertyField("PASSWORD", "Password", "")));
    }
}

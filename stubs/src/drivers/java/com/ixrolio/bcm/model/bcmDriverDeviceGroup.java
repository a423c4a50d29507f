/*
 * Stand-in for the bcm driver's device group model (com.ixrolio.bcm.model), another driver's
 * generated model that no registry serves: a device type whose attributes are the network import
 * settings that 002_migrate's bcmDataMigrator reads.
 */
package com.ixrolio.bcm.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public class bcmDriverDeviceGroup extends NsConfigurableObject implements bcmDriverDeviceGroupConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.bcm.model.bcmDriverDeviceGroup");

    public String getDefaultText() {
        return "BCM Device Group";
    }

    public boolean isAbstract() {
        return false;
    }

    public void populatePropertySet(PropertySet set) {
        set.addElement(new NsSingleProperty("IMPORT_IP_ADDRESS", "IP Address", new NsTextPropertyField("IMPORT_IP_ADDRESS", "IP Address", "")));
        set.addElement(new NsSingleProperty("NTWKIMP_USERID", "User ID", new NsTextPropertyField("NTWK_USERID", "User ID", "")));
        set.addElement(new NsSingleProperty("NTWKIMP_PASSWORD", "Password", new NsTextPropertyField("NTWK_PASSWORD", "Password", "")));
        set.addElement(new NsSingleProperty("NTWKIMP_COMMUNITY", "Community", new NsTextPropertyField("NTWK_COMMUNITY", "Community", "public")));
        set.addElement(new NsSingleProperty("NTWKIMP_KEYCODE", "Keycode", new NsTextPropertyField("NTWKIMP_KEYCODE", "Keycode", "")));
        set.addElement(new NsSingleProperty("NTWKIMP_TIMEOUT", "Timeout", new NumericField("NTWKIMP_TIMEOUT", "Timeout", 10, true, 30, 0, -1)));
    }
}

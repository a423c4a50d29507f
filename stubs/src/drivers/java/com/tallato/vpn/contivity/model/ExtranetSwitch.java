/*
 * Stand-in for the Contivity driver's switch model (com.tallato.vpn.contivity.model), another
 * driver's generated model that no registry serves: a device type with the import settings that
 * 003_migration's ccmDataMigrator reads and sets.
 */
package com.tallato.vpn.contivity.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

public class ExtranetSwitch extends NsConfigurableObject implements ExtranetSwitchConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.tallato.vpn.contivity.model.ExtranetSwitch");

    public String getDefaultText() {
        return "Contivity Switch";
    }

    public boolean isAbstract() {
        return false;
    }

    public void populatePropertySet(PropertySet set) {
        set.addElement(new NsSingleProperty("IMPORT_IP_ADDRESS", "IP Address", new NsTextPropertyField("IMPORT_IP_ADDRESS", "IP Address", "")));
        set.addElement(new NsSingleProperty("IMPORT_FTP_USERNAME", "FTP User Name", new NsTextPropertyField("IMPORT_FTP_USERNAME", "FTP User Name", "")));
        set.addElement(new NsSingleProperty("IMPORT_FTP_PASSWORD", "FTP Password", new NsTextPropertyField("IMPORT_FTP_PASSWORD", "FTP Password", "")));
        set.addElement(new NsSingleProperty("RETRY_COUNT", "Retry Count", new NumericField("RETRY_COUNT", "Retry Count", 10, true, 3, 0, -1)));
    }
}

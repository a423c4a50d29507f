package examples.standin;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;

/**
 * The stand-in device's type: its configuration text, the core import attributes that name
 * the device (importer, IP address, community, TFTP server and file, serial port) and the core
 * export attributes of a TFTP export (server and file).
 */
public final class StandInDevice extends NsConfigurableObject implements StandInDeviceConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("examples.standin.StandInDevice");

    public String getDefaultText() {
        return "Stand-in Device";
    }

    public String getDefaultIcon() {
        return "icons/router.gif";
    }

    public boolean isAbstract() {
        return false;
    }

    public void populatePropertySet(PropertySet set) {
        set.addElement(new NsSingleProperty("CONFIG", "Configuration",
                new NsMultiLineTextPropertyField("TEXT", "Configuration", "")));
        String[] imports = {"IMPORTER", "IMPORT_IP_ADDRESS", "IMPORT_COMMUNITY_STRING", "IMPORT_TFTP_SERVER", "IMPORT_TFTP_FILE_NAME",
                "IMPORT_SERIAL_PORT", "EXPORT_TFTP_SERVER", "EXPORT_TFTP_FILE_NAME"};
        for (int i = 0; i < imports.length; i++)
            set.addElement(new NsSingleProperty(imports[i], imports[i], new NsTextPropertyField(imports[i], imports[i], "")));
    }
}

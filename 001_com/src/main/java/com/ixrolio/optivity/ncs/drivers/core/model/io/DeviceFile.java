/*
 * Defines a Model subtype whose constructor maps two attribute names, FILE.NAME and FILE.SIZE, to
 * their ID constants from DeviceFileConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class DeviceFile extends Model implements DeviceFileConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.DeviceFile");
    public interface Constants extends DeviceFileConstants {}
    /**
     * Both registrations run during construction, so they are in place before any caller gets the
     * instance.
     */
    public DeviceFile() {
	addAttributeID("FILE.NAME", FILE__NAME);
	addAttributeID("FILE.SIZE", FILE__SIZE);
    }
}

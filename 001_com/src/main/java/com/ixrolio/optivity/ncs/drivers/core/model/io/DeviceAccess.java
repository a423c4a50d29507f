/*
 * Defines a Model subtype whose constructor registers one attribute, the dotted name
 * DEVICE_ACCESS.IP_ADDRESS, against its ID constant from DeviceAccessConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class DeviceAccess extends Model implements DeviceAccessConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.DeviceAccess");
    /**
     * Re-exposes the inherited constants under the name DeviceAccess.Constants.
     */
    public interface Constants extends DeviceAccessConstants {}
    public DeviceAccess() {
	addAttributeID("DEVICE_ACCESS.IP_ADDRESS", DEVICE_ACCESS__IP_ADDRESS);
    }
}

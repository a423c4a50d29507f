/*
 * Defines a Model subtype that registers the same attribute name as DeviceAccess,
 * DEVICE_ACCESS.IP_ADDRESS, but takes its ID from DeviceAccessAbstractConstants instead.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class DeviceAccessAbstract extends Model implements DeviceAccessAbstractConstants {
    /**
     * The descriptor string names this class, not DeviceAccess, so the two remain distinct types
     * despite sharing an attribute name.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.DeviceAccessAbstract");
    public interface Constants extends DeviceAccessAbstractConstants {}
    public DeviceAccessAbstract() {
	addAttributeID("DEVICE_ACCESS.IP_ADDRESS", DEVICE_ACCESS__IP_ADDRESS);
    }
}

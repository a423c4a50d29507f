/*
 * Defines a Model subtype that registers one attribute, ACCESS_IP_ADDRESS.ACCESS_IP_ADDRESS, with
 * its ID from NetworkAccessConstants; this name differs from the DEVICE_ACCESS.IP_ADDRESS that
 * DeviceAccess registers.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class NetworkAccess extends Model implements NetworkAccessConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkAccess");
    public interface Constants extends NetworkAccessConstants {}
    public NetworkAccess() {
	addAttributeID("ACCESS_IP_ADDRESS.ACCESS_IP_ADDRESS", ACCESS_IP_ADDRESS__ACCESS_IP_ADDRESS);
    }
}

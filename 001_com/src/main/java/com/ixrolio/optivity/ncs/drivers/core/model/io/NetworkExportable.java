/*
 * Defines a Model subtype whose constructor registers one export address attribute,
 * EXPORT_IP_ADDRESS.EXPORT_IP_ADDRESS, paired with its ID from NetworkExportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class NetworkExportable extends Model implements NetworkExportableConstants {
    /**
     * The descriptor is built once when the class loads and is shared by all instances.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkExportable");
    public interface Constants extends NetworkExportableConstants {}
    public NetworkExportable() {
	addAttributeID("EXPORT_IP_ADDRESS.EXPORT_IP_ADDRESS", EXPORT_IP_ADDRESS__EXPORT_IP_ADDRESS);
    }
}

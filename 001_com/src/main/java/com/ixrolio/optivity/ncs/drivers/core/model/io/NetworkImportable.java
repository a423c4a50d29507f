/*
 * Import-side twin of NetworkExportable that registers IMPORT_IP_ADDRESS.IMPORT_IP_ADDRESS with
 * its ID from NetworkImportableConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class NetworkImportable extends Model implements NetworkImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportable");
    public interface Constants extends NetworkImportableConstants {}
    /**
     * Registration happens per instance, so each new NetworkImportable carries this attribute from
     * the moment its constructor returns.
     */
    public NetworkImportable() {
	addAttributeID("IMPORT_IP_ADDRESS.IMPORT_IP_ADDRESS", IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
    }
}

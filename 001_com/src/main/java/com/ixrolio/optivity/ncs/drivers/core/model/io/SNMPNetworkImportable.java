/*
 * Defines a Model subtype that registers a single community-string attribute for import,
 * IMPORT_COMMUNITY_STRING.IMPORT_COMMUNITY_STRING, with its ID from
 * SNMPNetworkImportableConstants; it does not extend NetworkImportable and registers no address.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class SNMPNetworkImportable extends Model implements SNMPNetworkImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.SNMPNetworkImportable");
    public interface Constants extends SNMPNetworkImportableConstants {}
    public SNMPNetworkImportable() {
	addAttributeID("IMPORT_COMMUNITY_STRING.IMPORT_COMMUNITY_STRING", IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING);
    }
}

/*
 * Defines a Model subtype whose only registered attribute is IMPORTER.IMPORTER, with its ID from
 * ImportableConstants; it mirrors Exportable on the import side.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class Importable extends Model implements ImportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.Importable");
    public interface Constants extends ImportableConstants {}
    public Importable() {
	addAttributeID("IMPORTER.IMPORTER", IMPORTER__IMPORTER);
    }
}

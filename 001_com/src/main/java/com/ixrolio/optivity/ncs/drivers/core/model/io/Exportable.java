/*
 * Defines a Model subtype with one registered attribute, EXPORTER.EXPORTER, whose ID comes from
 * ExportableConstants; the FTP, TFTP, network and serial-port exportables here do not extend it
 * and register their own names.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class Exportable extends Model implements ExportableConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.Exportable");
    public interface Constants extends ExportableConstants {}
    public Exportable() {
	addAttributeID("EXPORTER.EXPORTER", EXPORTER__EXPORTER);
    }
}

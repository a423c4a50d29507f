/*
 * Defines a Model subtype that registers a TFTP server name and file name with IDs from
 * TFTPAccessConstants; unlike FTPAccess, it registers no user name or password.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class TFTPAccess extends Model implements TFTPAccessConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPAccess");
    public interface Constants extends TFTPAccessConstants {}
    public TFTPAccess() {
	addAttributeID("TFTP_ACCESS_SERVER.SERVER_NAME", TFTP_ACCESS_SERVER__SERVER_NAME);
	addAttributeID("TFTP_ACCESS_FILE.FILE_NAME", TFTP_ACCESS_FILE__FILE_NAME);
    }
}

/*
 * Defines a Model subtype that registers four names with IDs from TFTPAccessAbstractConstants: the
 * two that TFTPAccess registers, in reverse order, plus a driver and an archive key, following the
 * pattern of FTPAccessAbstract.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class TFTPAccessAbstract extends Model implements TFTPAccessAbstractConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.TFTPAccessAbstract");
    public interface Constants extends TFTPAccessAbstractConstants {}
    public TFTPAccessAbstract() {
	addAttributeID("TFTP_ACCESS_FILE.FILE_NAME", TFTP_ACCESS_FILE__FILE_NAME);
	addAttributeID("TFTP_ACCESS_SERVER.SERVER_NAME", TFTP_ACCESS_SERVER__SERVER_NAME);
	// The driver and archive-key pair mirrors AccessDriver, but under TFTP_ACCESS_ names.
	addAttributeID("TFTP_ACCESS_DRIVER.DRIVER", TFTP_ACCESS_DRIVER__DRIVER);
	addAttributeID("TFTP_ACCESS_ARCHIVE.KEY", TFTP_ACCESS_ARCHIVE__KEY);
    }
}

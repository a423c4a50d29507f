/*
 * Defines a Model subtype that registers six attribute names with IDs from
 * FTPAccessAbstractConstants: the four that FTPAccess also registers, listed in a different order,
 * plus a driver and an archive key.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FTPAccessAbstract extends Model implements FTPAccessAbstractConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.FTPAccessAbstract");
    public interface Constants extends FTPAccessAbstractConstants {}
    public FTPAccessAbstract() {
	addAttributeID("FTP_ACCESS_FILE.FILE_NAME", FTP_ACCESS_FILE__FILE_NAME);
	addAttributeID("FTP_ACCESS_SERVER.SERVER_NAME", FTP_ACCESS_SERVER__SERVER_NAME);
	addAttributeID("FTP_ACCESS_USER_NAME.USER_NAME", FTP_ACCESS_USER_NAME__USER_NAME);
	addAttributeID("FTP_ACCESS_PASSWORD.PASSWORD", FTP_ACCESS_PASSWORD__PASSWORD);
	// These last two mirror the pair that AccessDriver registers, but under FTP_ACCESS_ prefixed
	// names.
	addAttributeID("FTP_ACCESS_DRIVER.DRIVER", FTP_ACCESS_DRIVER__DRIVER);
	addAttributeID("FTP_ACCESS_ARCHIVE.KEY", FTP_ACCESS_ARCHIVE__KEY);
    }
}

/*
 * Defines a Model subtype whose constructor registers four attribute names (server name, file
 * name, user name and password), each paired with its ID constant from FTPAccessConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class FTPAccess extends Model implements FTPAccessConstants {
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.FTPAccess");
    public interface Constants extends FTPAccessConstants {}
    public FTPAccess() {
	// Each dotted name matches its constant's name with the dot written as a double underscore,
	// which keeps the pairs easy to check by eye.
	addAttributeID("FTP_ACCESS_SERVER.SERVER_NAME", FTP_ACCESS_SERVER__SERVER_NAME);
	addAttributeID("FTP_ACCESS_FILE.FILE_NAME", FTP_ACCESS_FILE__FILE_NAME);
	addAttributeID("FTP_ACCESS_USER_NAME.USER_NAME", FTP_ACCESS_USER_NAME__USER_NAME);
	addAttributeID("FTP_ACCESS_PASSWORD.PASSWORD", FTP_ACCESS_PASSWORD__PASSWORD);
    }
}

/*
 * Defines the folder type that groups FTP server entries, giving its display text and icon and
 * declaring the one child type it accepts.
 */
package com.jalrilor.configurator.common.types.ftp;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

final public class FTPSetupFolder extends NsConfigurableObject implements FTPSetupFolderConstants {
    static public final DirectoryEntryClass type =
	new DirectoryEntryClassImpl("com.jalrilor.configurator.common.types.ftp.FTPSetupFolder");
    public String getDefaultText() {
	return "FTP Servers";
    }

    public String getDefaultIcon() {
	return "icons/folder.gif";
    }

    public boolean isAbstract() {
        return false;
    }

    /**
     * Only FTPSetup entries are accepted, named by the same class string that FTPSetup.type uses.
     */
    public void populateAcceptsVector(Vector vec) {
	vec.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ftp.FTPSetup",
					 -1, 0, 31L));
    }
}

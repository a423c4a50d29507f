/*
 * Defines a Model subtype that, on construction, pairs two dotted attribute names, a driver and an
 * archive key, with their matching ID constants from AccessDriverConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model.io;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class AccessDriver extends Model implements AccessDriverConstants {
    /**
     * The class name here is a hand-written literal, so it has to be edited by hand on any rename
     * or package move.
     */
    public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.io.AccessDriver");
    public interface Constants extends AccessDriverConstants {}
    public AccessDriver() {
	addAttributeID("DEVICE_ACCESS_DRIVER.DRIVER", DEVICE_ACCESS_DRIVER__DRIVER);
	addAttributeID("DEVICE_ACCESS_ARCHIVE.KEY", DEVICE_ACCESS_ARCHIVE__KEY);
    }
}

package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * The core driver's type of the file management root folder ("filemanagement"), which holds the
 * file managed devices and folders of its own type. Compiled here so the server can load it by
 * name when no driver archive defines it (.nml).
 */
public final class FileManagementFolder extends NsConfigurableObject
    implements FileManagementFolderConstants
{
    public String getDefaultText()
    {
        return "File Management";
    }

    public String getDefaultIcon()
    {
        return "icons/folder.gif";
    }

    public void populateAcceptsVector( Vector v )
    {
        v.addElement( new AcceptsObject( "com.ixrolio.optivity.ncs.drivers.core.model.FileManagementFolder",
            -1, 0, 0x1fL ));
        v.addElement( new AcceptsObject( "com.ixrolio.optivity.ncs.drivers.core.model.FileManagedDevice",
            -1, 0, 0x1fL ));
    }

    public boolean isAbstract()
    {
        return false;
    }
}

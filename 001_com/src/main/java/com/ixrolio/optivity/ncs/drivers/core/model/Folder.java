package com.ixrolio.optivity.ncs.drivers.core.model;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * The core driver's folder (NsConstants.FOLDER_TYPE): the type of the configuration data root
 * and of the folders in it. Through FolderConstants it inherits the server's GenericFolder
 * (description, contact, location; devices and relationships), and it also holds folders of its
 * own type. Compiled here so the server can load it by name when no driver archive defines it
 * (.nml).
 */
public final class Folder extends NsConfigurableObject
    implements FolderConstants
{
    public String getDefaultText()
    {
        return "Folder";
    }

    public String getDefaultIcon()
    {
        return "icons/folder.gif";
    }

    public void populateAcceptsVector( Vector v )
    {
        v.addElement( new AcceptsObject( "com.ixrolio.optivity.ncs.drivers.core.model.Folder",
            -1, 0, 0x1fL ));
    }

    public boolean isAbstract()
    {
        return false;
    }
}

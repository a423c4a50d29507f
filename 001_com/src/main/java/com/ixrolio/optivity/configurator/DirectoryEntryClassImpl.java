package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.jalrilor.util.Application;

/**
 * A directory entry type, named by the fully qualified name of its model class. Two with the same
 * name are equal, and toString gives the name.
 */
public class DirectoryEntryClassImpl implements DirectoryEntryClass {
    private String typeName;

    public DirectoryEntryClassImpl(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Loads the model class through the server's class loaders (drivers' classes included); null
     * when it cannot be found.
     */
    public Class getDirectoryEntryClass() {
        try {
            return Application.loadClass(typeName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public String toString() { return typeName; }

    public boolean equals(Object o) {
        return (o instanceof DirectoryEntryClassImpl)
            && typeName.equals(((DirectoryEntryClassImpl)o).typeName);
    }

    public int hashCode() { return typeName.hashCode(); }
}

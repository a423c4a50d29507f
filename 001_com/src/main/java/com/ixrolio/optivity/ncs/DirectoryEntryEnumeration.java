package com.ixrolio.optivity.ncs;

/**
 * A forward-only enumeration of directory entries.
 */
public interface DirectoryEntryEnumeration {
    public boolean hasMoreElements();
    public DirectoryEntry nextElement();
    public int size();
}

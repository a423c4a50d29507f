package com.ixrolio.optivity.ncs;

/**
 * The full path of a directory entry from the root.
 */
public interface DirectoryEntryPath {
}

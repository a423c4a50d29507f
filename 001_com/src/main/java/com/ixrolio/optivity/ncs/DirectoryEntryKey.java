package com.ixrolio.optivity.ncs;

/**
 * The storage key of a directory entry; the server's NsKey is one.
 */
public interface DirectoryEntryKey {
}

package com.ixrolio.optivity.ncs;

/**
 * Chooses which entries DirectoryEntry.find returns.
 */
public interface DirectoryEntryFilter {
}

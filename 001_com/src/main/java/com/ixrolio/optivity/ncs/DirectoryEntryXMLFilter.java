package com.ixrolio.optivity.ncs;

/**
 * Chooses what DirectoryEntry.toXML writes.
 */
public interface DirectoryEntryXMLFilter {
}

package com.ixrolio.optivity.ncs;

/**
 * Turns one enumeration of entries into another, as Dereferencer does.
 */
public interface Transform {
    public DirectoryEntryEnumeration transform(DirectoryEntryEnumeration input);
}

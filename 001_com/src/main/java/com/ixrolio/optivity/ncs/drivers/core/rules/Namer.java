package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.DirectoryEntry;

/**
  * Provides a name for a specified entry.
  */
public interface Namer {
    /**
     * Answers the name that ReferenceNamer gives to every reference of the entry.
     */
    public String getName(DirectoryEntry entry);
}

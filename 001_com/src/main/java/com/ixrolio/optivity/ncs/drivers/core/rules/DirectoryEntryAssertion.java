package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;

/**
 * Answer questions about a DirectoryEntry.
 */
public interface DirectoryEntryAssertion extends Assertion {
    /**
      * Answer if some DirectoryEntry object is what is asserted by this object to be true.
      */
    public boolean isValid(DirectoryEntry entry);
    /**
      * Answer the class of DirectoryEntry being tested.
      */
    public DirectoryEntryClass getTargetType();
}

package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.AttributeID;

/**
 * Answer questions about a DirectoryEntry attribute.
 */
public interface DirectoryEntryAttributeAssertion extends DirectoryEntryAssertion {
    /**
      * Answer the attribute ids on which this assertion is based.
      */
    public AttributeID[] getAttributeIDs();
}

/*
 * An indexed list-attribute identifier; getCopy builds an equal, separate instance through the
 * copy constructor.
 */
package com.ixrolio.optivity.ncs;

public final class IndexedListAttributeID extends IndexedAttributeID {
    public IndexedListAttributeID(final String table, final String col) { super(table, col); }
    public IndexedListAttributeID(final AttributeID aid) { super(aid); }
    public AttributeID getCopy() { return new IndexedListAttributeID(this); }
}

package com.ixrolio.optivity.ncs;

/**
 * Names a text column of an indexed attribute table.
 */
public final class IndexedTextAttributeID extends IndexedAttributeID {
    public IndexedTextAttributeID(final String table, final String col) { super(table, col); }
    public IndexedTextAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedTextAttributeID(this); }
}

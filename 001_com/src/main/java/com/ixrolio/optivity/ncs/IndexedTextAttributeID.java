package com.ixrolio.optivity.ncs;

/**
 * Names a text column of an indexed attribute table.
 */
public final class IndexedTextAttributeID extends IndexedAttributeID {
    public IndexedTextAttributeID(final String str1, final String str2) { super(str1, str2); }
    public IndexedTextAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedTextAttributeID(this); }
}

package com.ixrolio.optivity.ncs;

public final class IndexedListAttributeID extends IndexedAttributeID {
    public IndexedListAttributeID(final String str1, final String str2) { super(str1, str2); }
    public IndexedListAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedListAttributeID(this); }
}

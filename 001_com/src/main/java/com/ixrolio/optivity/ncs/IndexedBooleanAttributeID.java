package com.ixrolio.optivity.ncs;

public final class IndexedBooleanAttributeID extends IndexedAttributeID {
    public IndexedBooleanAttributeID(final String str1, final String str2) { super(str1, str2); }
    public IndexedBooleanAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedBooleanAttributeID(this); }
}

package com.ixrolio.optivity.ncs;

public final class IndexedIntegralAttributeID extends IndexedAttributeID {
    public IndexedIntegralAttributeID(final String str1, final String str2) {
        super(str1, str2); }
    public IndexedIntegralAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedIntegralAttributeID(this); }
}

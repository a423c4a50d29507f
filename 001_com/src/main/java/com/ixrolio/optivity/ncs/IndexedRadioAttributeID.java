package com.ixrolio.optivity.ncs;

/**
 * Names a radio column of an indexed attribute table.
 */
public final class IndexedRadioAttributeID extends IndexedAttributeID {
    public IndexedRadioAttributeID(final AttributeID aid) { super(aid); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new IndexedRadioAttributeID(this); }
}

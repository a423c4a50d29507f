package com.ixrolio.optivity.ncs;

/**
 * Names a list (one of its choices) attribute.
 */
public final class ListAttributeID extends NonIndexedAttributeID {
    public ListAttributeID(final String table, final String col) { super(table, col); }
    public ListAttributeID(final AttributeID that) { super(that); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new ListAttributeID(this); }
}

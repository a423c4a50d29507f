/*
 * Identifies a non-indexed attribute by table and column, or from another id.
 */
package com.ixrolio.optivity.ncs;

/**
 * Names an integral (long) attribute.
 */
public final class IntegralAttributeID extends NonIndexedAttributeID {
    public IntegralAttributeID(final String table, final String col) { super(table, col); }
    public IntegralAttributeID(final AttributeID that) { super(that); }
    /**
     * Copies through the copy constructor, keeping this runtime type.
     */
    public AttributeID getCopy() { return new IntegralAttributeID(this); }
}

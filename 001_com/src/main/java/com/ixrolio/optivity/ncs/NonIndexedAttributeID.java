package com.ixrolio.optivity.ncs;

/**
 * Base of the ids of attributes that hold one value per entry, not a table of rows.
 */
public abstract class NonIndexedAttributeID extends AttributeID implements Cloneable {
    protected NonIndexedAttributeID(final String table, final String col) { super(table, col); }
    public NonIndexedAttributeID(final AttributeID that) { super(that); }
}

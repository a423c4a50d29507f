/*
 * getCopy goes through the copy constructor, giving a distinct object of the same class that
 * equals the original.
 */
package com.ixrolio.optivity.ncs;

public final class IndexedBooleanAttributeID extends IndexedAttributeID {
    public IndexedBooleanAttributeID(final String table, final String col) { super(table, col); }
    public IndexedBooleanAttributeID(final AttributeID aid) { super(aid); }
    public AttributeID getCopy() { return new IndexedBooleanAttributeID(this); }
}

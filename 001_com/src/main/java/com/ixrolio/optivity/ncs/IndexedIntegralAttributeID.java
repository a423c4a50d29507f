/*
 * An indexed identifier for integral attributes, whose getCopy returns an equal but separate
 * instance through the copy constructor.
 */
package com.ixrolio.optivity.ncs;

public final class IndexedIntegralAttributeID extends IndexedAttributeID {
    public IndexedIntegralAttributeID(final String table, final String col) {
        super(table, col); }
    public IndexedIntegralAttributeID(final AttributeID aid) { super(aid); }
    public AttributeID getCopy() { return new IndexedIntegralAttributeID(this); }
}

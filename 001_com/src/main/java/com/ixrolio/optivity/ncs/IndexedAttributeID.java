/*
 * getTableID wraps the table name in a new TableID on every call; getCopy returns null here, and
 * subclasses such as IndexedBooleanAttributeID override it.
 */
package com.ixrolio.optivity.ncs;

public abstract class IndexedAttributeID extends AttributeID {
    protected IndexedAttributeID(final String table, final String col) {
        super(table, col); }
    public IndexedAttributeID(final AttributeID that) { super(that); }
    public TableID getTableID() { return new TableID(getTable()); }
    public AttributeID getCopy() { return null; }
}

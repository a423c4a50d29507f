/*
 * Names an attribute by table and column, and both set methods, which the constructors use,
 * require both names to be non-null.
 */
package com.ixrolio.optivity.ncs;

import java.io.Serializable;

public abstract class AttributeID implements Serializable {

    private String table, col;

    AttributeID() {
    }

    public AttributeID(final String table, final String col) { set(table, col); }

    public AttributeID(AttributeID that) {
        set(that.table, that.col);
    }

    /**
     * Joins table and column with two underscores: table "port" and column "speed" give
     * "port__speed".
     */
    public String toString() { return table + "__" + col; }

    public final AttributeID set(String table, String col) {
        this.table = table;
        this.col = col;
        // The fields are written before this check, so they already hold the new values when the
        // exception is thrown.
        if (this.table != null && this.col != null) return this;
        throw new IllegalArgumentException("An attribute id can"+
            " not have a null table or column name");
    }

    public final AttributeID set(final AttributeID aid) {
        table = aid.table; col = aid.col;
        if (table != null && col != null) return this;
        throw new IllegalArgumentException("An attribute id can"+
            " not have a null table or column name");
    }

    public final String getTable() { return table; }

    public final String getColumn() { return col; }

    public boolean equals(Object o) {
        // Compares getClass rather than using instanceof, so a BooleanAttributeID and an
        // IndexedBooleanAttributeID with the same names are unequal.
        boolean result = (o != null) && (o.getClass()==this.getClass());
        if (result) {
            AttributeID a = (AttributeID)o;
            result = (col.equals(a.col) && table.equals(a.table));
        }
        return result;
    }

    /**
     * Sums the two names' hashes, which agrees with equals because equals also compares both
     * names.
     */
    public int hashCode() { return col.hashCode()+table.hashCode(); }

    public AttributeID getCopy() { return null; } //should to be overridden

}

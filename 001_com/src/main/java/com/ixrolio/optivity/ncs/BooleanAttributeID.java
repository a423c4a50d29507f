/*
 * A boolean attribute identifier whose getCopy asks Object.clone for a copy; if cloning is
 * refused, it logs a trace and returns null.
 */
package com.ixrolio.optivity.ncs;

public final class BooleanAttributeID extends NonIndexedAttributeID {
    public BooleanAttributeID(final String table, final String col) { super(table, col); }
    public BooleanAttributeID(final AttributeID that) { super(that); }
    public AttributeID getCopy() {
        try {
            return ((AttributeID) (clone()));
        }
        catch (CloneNotSupportedException cloneexc) {
            Log.logTrace("Clone is not supported for this class" + cloneexc);
            return null;
        }
    }}

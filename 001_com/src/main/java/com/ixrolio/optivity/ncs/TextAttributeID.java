/*
 * Builds a non-indexed attribute id from table and column, or from another id.
 */
package com.ixrolio.optivity.ncs;

/**
 * Names a text attribute.
 */
public final class TextAttributeID extends NonIndexedAttributeID {
    public TextAttributeID(final String table, final String col) { super(table, col); }
    public TextAttributeID(final AttributeID that) { super(that); }
    /**
     * Copies through the copy constructor, so the result stays this type.
     */
    public AttributeID getCopy() { return new TextAttributeID(this); }
}

package com.ixrolio.optivity.ncs;

/**
 * Names a radio (one of its choices) attribute.
 */
public final class RadioAttributeID extends NonIndexedAttributeID {
    public RadioAttributeID(final AttributeID that) { super(that); }
    /**
     * Built with the copy constructor, so the copy equals the original.
     */
    public AttributeID getCopy() { return new RadioAttributeID(this); }
}

/*
 * Checks that attribute IDs are equal only when their kind and both names match, and that a Model
 * finds IDs by table and column joined with a dot; toString joins them with two underscores
 * instead.
 */
package com.ixrolio.optivity.ncs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AttributeIDTest {

    @Test
    void idsOfTheSameKindAndNamesAreEqualAndCopiesToo() {
        TextAttributeID a = new TextAttributeID("SYSTEM", "NAME");
        assertEquals(new TextAttributeID("SYSTEM", "NAME"), a);
        assertEquals(a, a.getCopy());
        assertEquals("SYSTEM__NAME", a.toString());
    }

    @Test
    void idsOfDifferentKindsAreNeverEqual() {
        assertNotEquals(new TextAttributeID("T", "C"), new ListAttributeID("T", "C"));
        assertNotEquals(new IndexedTextAttributeID("T", "C"), new TextAttributeID("T", "C"));
    }

    @Test
    void modelFindsItsIdsByTableDotColumn() {
        // The instance initializer registers one ID under T.C, so the count is 1 and an
        // unregistered name such as T.X gives null.
        Model m = new Model() {
            { addAttributeID("T.C", new IntegralAttributeID("T", "C")); }
        };
        assertEquals(new IntegralAttributeID("T", "C"), m.getAttributeID("T.C"));
        assertNull(m.getAttributeID("T.X"));
        assertEquals(1, m.getAttributeIDs().length);
    }
}

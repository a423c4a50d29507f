/*
 * Checks that versions parsed from text equal built ones whatever their text, print and encode as
 * numbers, and order by major, then minor, then patch.
 */
package com.ixrolio.optivity.ncs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void parsedVersionEqualsBuiltOneAndPrintsAsText() {
        Version v = new Version("2.1", "min");
        // The text argument takes no part in equality, and the missing patch of 2.1 reads as 0.
        assertEquals(new Version(2, 1, 0, "other text"), v);
        assertEquals("2.1.0", v.toString());
        assertEquals(2001000, v.toInt());
    }

    @Test
    void orderComparesMajorThenMinorThenPatch() {
        assertTrue(new Version(1, 9, 9, "").lessThan(new Version(2, 0, 0, "")));
        assertTrue(new Version(2, 0, 1, "").lessThan(new Version(2, 1, 0, "")));
        assertFalse(new Version(2, 1, 0, "").lessThan(new Version(2, 1, 0, "")));
        // an empty minimum lets every driver through
        assertFalse(new Version(0, 0, 1, "").lessThan(new Version("", "")));
    }
}

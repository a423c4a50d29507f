/*
 * Checks the mask operations of Flags on a long: setting, clearing and testing several bits at
 * once, copying, and replacing every bit.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FlagsTest {
    @Test
    void setUnsetAndIsSetOfSeveralBits() {
        Flags f = new Flags(0x3FL);
        f.unset(0x1L | 0x8L);
        // 0x3F without bits 0x1 and 0x8 leaves 0x36.
        assertEquals(0x36L, f.asLong());
        assertFalse(f.isSet(0x3L), "isSet needs every bit of the mask");
        // 0x6 is bits 1 and 2, both still in 0x36, while 0x3 also needs bit 0, which was cleared.
        assertTrue(f.isSet(0x6L));
        f.set(0x100L);
        assertTrue(f.isSet(0x100L));
    }

    @Test
    void copyIsIndependentAndResetReplacesAllBits() {
        Flags f = new Flags(0x3FL);
        Flags copy = new Flags(f);
        // reset(0) clears every bit, so only the later 16 remains while the copy keeps 0x3F.
        f.reset(0);
        f.set(16L);
        assertEquals(16L, f.asLong());
        assertEquals(0x3FL, copy.asLong());
    }
}

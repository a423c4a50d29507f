/*
 * Checks that Access keeps each sector's privileges and the lock flag apart within one long. It
 * also checks that toString renders them and that parsing that string gives back the same long.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Privilege masks and Sector offsets as Access packs them into one long. */
class AccessTest {
    @Test
    void sectorsAndLockDoNotOverlap() {
        Access a = new Access();
        a.grant(Sector.OWNER, Privilege.ALL);
        a.grant(Sector.GROUP, Privilege.READ);
        a.lock();
        assertTrue(a.permits(Sector.OWNER, Privilege.DELETE));
        assertFalse(a.permits(Sector.GROUP, Privilege.WRITE));
        assertFalse(a.permits(Sector.WORLD, Privilege.READ));
        a.revoke(Sector.OWNER, Privilege.WRITE);
        // Owner loses only write (r-xd), group keeps read, world has nothing, and L marks the
        // lock.
        assertEquals("r-xd r--- ---- L", a.toString());
        assertEquals(a.toLong(), new Access(a.toString()).toLong());
    }
}

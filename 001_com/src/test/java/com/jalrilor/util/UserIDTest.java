/*
 * Checks UserID equality and groups. Two IDs are equal when their unique ids match, whatever their
 * groups, and a UserID built from SUPER's unique id counts as super. Flattening and inflating
 * keeps both the id and the group list.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class UserIDTest {
    @Test
    void equalityFollowsTheUniqueIdOnly() {
        Vector groups = new Vector();
        groups.addElement(new SystemUniqueId("admins"));
        UserID withGroups = new UserID(new SystemUniqueId("bob"), groups.elements());
        // Equal although only one side carries a group list.
        assertEquals(new UserID(new SystemUniqueId("bob")), withGroups);
        assertNotEquals(UserID.KERNEL, UserID.SUPER);
        // isSuper follows the unique id, so a new UserID built from SUPER's id qualifies.
        assertTrue(new UserID(UserID.SUPER.uniqueId()).isSuper());
        assertFalse(UserID.KERNEL.isSuper());
    }

    @Test
    void flattenAndInflateKeepIdAndGroups() {
        Vector groups = new Vector();
        groups.addElement(new SystemUniqueId("admins"));
        groups.addElement(new SystemUniqueId("ops"));
        UserID u = new UserID(new SystemUniqueId("bob"), groups.elements());
        UserID back = (UserID) u.flatten().inflate();
        assertEquals(u, back);
        assertTrue(back.inGroup(new SystemUniqueId("ops")));
        // The user's own id is not counted among its groups.
        assertFalse(back.inGroup(new SystemUniqueId("bob")));
    }
}

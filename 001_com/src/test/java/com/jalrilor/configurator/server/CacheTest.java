/*
 * Exercises Cache with a limit of two entries. Versioned entries written under a transaction are
 * seen only by that transaction until shrink commits them or drops them. Plain writes are evicted
 * least recently used first.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jalrilor.configurator.common.NsKey;
import org.junit.jupiter.api.Test;

class CacheTest {
    @Test
    void uncommittedObjectsStayWithTheirTransactionAndTheLeastRecentlyUsedGoFirst() {
        Cache cache = new Cache(2);
        cache.minSize(2);
        cache.minTimeslice(0);
        NsKey a = new NsKey("", "cfgdata", "objects", 1);
        NsKey b = new NsKey("", "cfgdata", "objects", 2);
        NsKey c = new NsKey("", "cfgdata", "objects", 3);

        cache.write(a, a, 4, 5, true); // transaction 5, not committed yet
        assertNull(cache.read(a, 4, 6));
        assertSame(a, cache.read(a, 4, 5));
        cache.shrink(5, true); // committed: every transaction sees it
        assertSame(a, cache.read(a, 4, 6));
        cache.write(b, b, 4, 7, true);
        cache.shrink(7, false); // rolled back: dropped
        assertNull(cache.read(b, 4, 7));

        cache.write(a, a, 0);
        // Reading a at version 4 makes that entry more recent than a at version 0. The write of c
        // then evicts a@0 and keeps the committed a@4, which leaves only version 4 for a.
        cache.read(a, 4);
        cache.write(c, c, 0); // over the limit of 2: the least recently used (a@0) goes
        assertNull(cache.read(a, 0));
        assertSame(c, cache.read(c, 0));
        assertArrayEquals(new long[] {4}, cache.getVersions(a, -1));
        assertEquals(2, cache.size());
    }
}

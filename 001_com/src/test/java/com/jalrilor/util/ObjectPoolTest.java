/*
 * Checks ResettableVectorPool with room for one object: a returned vector is cleared and handed
 * out again, and a return beyond that capacity is discarded.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ObjectPoolTest {
    @Test
    void returnedObjectsAreResetReusedAndBounded() {
        ObjectPool pool = new ResettableVectorPool(1);
        ResettableVector a = (ResettableVector) pool.getObject();
        ResettableVector b = (ResettableVector) pool.getObject();
        a.addElement("x");
        pool.putObject(a);
        pool.putObject(b); // the pool holds one already: b is dropped
        assertSame(a, pool.getObject());
        // The pool cleared the "x" added before a was returned.
        assertTrue(a.isEmpty());
        // The pool is empty after handing back a, so this object cannot be b.
        assertNotSame(b, pool.getObject());
    }
}

/*
 * Object pool whose factory makes new FieldData records; the size goes to ObjectPool.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ObjectPool;
import com.jalrilor.util.Resettable;

class FieldDataPool extends ObjectPool {

    FieldDataPool(int size) {

        super(size);
    }

    public Resettable newInstance() {

        return new FieldData();
    }
}

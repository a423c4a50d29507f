package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * The allowed values of an integral attribute, min and max included.
 */
public class AttributeRange implements Serializable {
    private long min;

    public AttributeRange(long min, long max) {
        this.min = min;
    }

    public long getMin() { return min; }
}

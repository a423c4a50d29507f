package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * The allowed values of an integral attribute, min and max included.
 */
public class AttributeRange implements Serializable {
    private long min, max;

    public AttributeRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() { return min; }

    public long getMax() { return max; }
}

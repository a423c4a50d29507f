package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * The allowed number of rows of an indexed attribute table, min and max included.
 */
public class TableRange implements Serializable {
    private long min, max;

    public TableRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() { return min; }

    public long getMax() { return max; }
}

/*
 * Identifies a table row by an int index alone: equality, hash code and text all come from that
 * one number.
 */
package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.RowID;

import java.io.Serializable;

/**
 * A row of an indexed attribute table, by its index.
 */
public class RowIDImpl implements RowID, Serializable {
    private int index;

    public RowIDImpl(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }

    public String toString() { return String.valueOf(index); }

    public boolean equals(Object o) {
        return (o instanceof RowIDImpl) && ((RowIDImpl)o).index == index;
    }

    /**
     * Equal ids share an index, so their hashes agree; RowIDImpl(7) hashes to 7.
     */
    public int hashCode() { return index; }
}

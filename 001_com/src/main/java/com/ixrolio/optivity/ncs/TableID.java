package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * Names an indexed attribute table. Two ids with the same name are equal.
 */
public class TableID implements Serializable {
    private String id;

    public TableID(String id) {
        if (id == null)
            throw new IllegalArgumentException("A table id can not be null");
        this.id = id;
    }

    public String getID() { return id; }

    public String toString() { return id; }

    public boolean equals(Object o) {
        return (o instanceof TableID) && id.equals(((TableID)o).id);
    }

    public int hashCode() { return id.hashCode(); }
}

package com.ixrolio.optivity.ncs;

/**
 * Names one row of an indexed attribute table; RowIDImpl is the server's form.
 */
public interface RowID {
}

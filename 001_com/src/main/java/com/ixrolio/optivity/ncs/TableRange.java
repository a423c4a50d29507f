package com.ixrolio.optivity.ncs;

import java.io.Serializable;

/**
 * The allowed number of rows of an indexed attribute table (only its type is used).
 */
public class TableRange implements Serializable {
}

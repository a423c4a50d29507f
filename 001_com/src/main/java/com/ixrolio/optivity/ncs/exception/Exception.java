package com.ixrolio.optivity.ncs.exception;

/*
 * Marker interface for NCS exceptions
 */
public interface Exception {
}

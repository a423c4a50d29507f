package com.ixrolio.optivity.ncs.exception;

/**
 * Base of the SDK's unchecked exceptions.
 */
public class NCSRuntimeException extends RuntimeException implements Exception {
    public NCSRuntimeException() {
    }
}

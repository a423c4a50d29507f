package com.ixrolio.optivity.ncs;

/**
 * Marks whatever sets an attribute flag, so a Justification can name it.
 */
public interface Requester {
}

package com.ixrolio.optivity.ncs;

/**
 * Progress of a long operation, shown from 0 to 100. An operation that has been cancelled throws
 * DriverInterruptedException from these calls.
 */
public interface Progress {
    /**
     * Shows text and moves the progress to percent.
     */
    public void set(String text, int percent) throws DriverInterruptedException;

    /**
     * A sub-progress whose 0..100 maps onto from..to of this one.
     */
    public Progress create(int from, int to) throws DriverInterruptedException;
}

package com.ixrolio.optivity.ncs.io;

/**
 * Base of a driver's exporters, which send a directory entry to a device.
 */
public abstract class Exporter {
}

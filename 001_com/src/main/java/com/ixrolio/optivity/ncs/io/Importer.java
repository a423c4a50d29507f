package com.ixrolio.optivity.ncs.io;

/**
 * Base of a driver's importers, which read a device into a directory entry.
 */
public abstract class Importer {
}

package com.ixrolio.optivity.ncs.io.filemgmt;

/**
 * A driver's component that reboots a device after a file transfer.
 */
public abstract class BootProcessor extends FileManager {
}

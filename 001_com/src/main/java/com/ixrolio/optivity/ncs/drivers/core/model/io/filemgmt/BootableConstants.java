package com.ixrolio.optivity.ncs.drivers.core.model.io.filemgmt;

/**
  * Constant IDs for the Bootable model.
  */
public interface BootableConstants {
}

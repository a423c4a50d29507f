package com.ixrolio.optivity.ncs.io.filemgmt;

/**
 * A driver's component that upgrades a device's software image.
 */
public abstract class ImageUpgrader extends FileManager {
}

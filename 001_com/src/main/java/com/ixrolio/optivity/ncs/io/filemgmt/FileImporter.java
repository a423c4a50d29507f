package com.ixrolio.optivity.ncs.io.filemgmt;

/**
 * Base of a driver's file importers, which fetch files from a device.
 */
public abstract class FileImporter extends FileManager {
}

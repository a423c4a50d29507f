package com.ixrolio.optivity.ncs.io.filemgmt;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.io.DriverIOException;

import java.io.OutputStream;
import java.net.InetAddress;
import java.util.zip.ZipOutputStream;

/**
 * Config and image fetches and both device checks must be implemented; the file-system operations
 * have defaults.
 */
public abstract class NetworkFileImporter extends FileImporter {
    public abstract boolean supportsDeviceType(InetAddress ipAddr, String sysName, String sysDescr, String sysOid);
    public abstract boolean supportsDeviceType(DirectoryEntry fileImportable);
    public abstract FileImportResult getConfigFile(DirectoryEntry fileImportable, OutputStream fileOutputStream, Progress progress) throws DriverIOException;
    public abstract FileImportResult getImageFile(DirectoryEntry fileImportable, OutputStream fileOutputStream, Progress progress) throws DriverIOException;
    // get specific files out of the file system
    // returns the files in a ZipOutputStream
    public FileImportResult getFileSystemFiles(DirectoryEntry fileImportable, String[] fileList, ZipOutputStream zipOutputStream, Progress progress) throws DriverIOException {
        // Throws rather than returning null, so an unsupported request surfaces as an error.
        throw new DriverIOException("Driver does not support getFileSystemFiles operation");
    }

    // backup the entire file system
    public FileImportResult getFileSystem(DirectoryEntry fileImportable, ZipOutputStream zipOutputStream, Progress progress) throws DriverIOException {
        // Returns null by default, unlike the throw in getFileSystemFiles, so callers must check
        // for null.
        return null;
    }

    // put a file list into the given entry
    public FileImportResult getFileList(DirectoryEntry fileImportable, DirectoryEntry fileList, Progress progress) throws DriverIOException {
        // Returns null by default and leaves the given entry unchanged.
        return null;
    }

    // returns the filename under which the config file has been received
    public String getConfigFileName(DirectoryEntry fileImportable) {
        return null;
    }

    public FileImportResult getConfigFile(String agentIP, DirectoryEntry fileExportable, OutputStream fileOutputStream, Progress progress) throws DriverIOException {
        // The agentIP variant returns null unless overridden.
        return null;
    }

    // returns the filename under which the image file has been received
    public String getImageFileName(DirectoryEntry fileImportable) {
        return null;
    }

    public FileImportResult getImageFile(String agentIP, DirectoryEntry fileExportable, OutputStream fileOutputStream, Progress progress) throws DriverIOException {
        return null;
    }
}

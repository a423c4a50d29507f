package com.ixrolio.optivity.ncs.io.filemgmt;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.io.DriverIOException;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.zip.ZipInputStream;

/**
 * Only the single-device config and image sends are abstract. The multi-device and multi-file
 * variants throw DriverIOException unless overridden; they pair with the supportsMulti flags,
 * which default to false.
 */
public abstract class NetworkFileExporter extends FileExporter {
    public abstract FileExportResult sendConfigFile(DirectoryEntry fileExportable, InputStream fileStream, Progress progress) throws DriverIOException;

    public FileExportResult sendConfigFile(String agentIP, DirectoryEntry fileExportable, InputStream fileStream, Progress progress) throws DriverIOException {
        // The default returns null rather than a result, so callers must check it before asking
        // for exported files.
        return null;
    }

    // returns the filename under which the config file will be sent
    public String getConfigFileName(DirectoryEntry fileExportable) {
        // A null result means no file name is known.
        return null;
    }

    public FileExportResult sendImageFile(String agentIP, DirectoryEntry fileExportable, DirectoryEntry exportTarget, InputStream fileStream, Progress progress) throws DriverIOException {
        // Null unless overridden.
        return null;
    }

    // returns the filename under which the image file will be sent
    public String getImageFileName(DirectoryEntry fileExportable) {
        return null;
    }

    public abstract FileExportResult sendImageFile(DirectoryEntry fileExportable, DirectoryEntry exportTarget, InputStream fileStream, Progress progress) throws DriverIOException;

    public FileExportResult sendImageFile(DirectoryEntry [] fileExportables, DirectoryEntry imageEntry, InputStream fileStream, Progress progress) throws DriverIOException {
        // Throws unless overridden; this pairs with supportsMultiDeviceImageSend.
        throw new DriverIOException("must implement sendImageFile (DirectoryEntry[] fileExportables, DirectoryEntry imageEntry, InputStream fileStream, Progress progress");
    }

    // send a file to the file system under the given path
    public FileExportResult sendFileSystemFile(DirectoryEntry fileExportable, String path, InputStream fileStream, Progress progress) throws DriverIOException
    {
        // Returns the shared OK result without reading the stream, so nothing is sent unless this
        // is overridden.
        return FileExportResult.OK;
    }

    // send a file to the file system under the given path
    public FileExportResult sendFileSystemFile(DirectoryEntry fileExportable, String[] paths, InputStream[] fileStreams, Progress progress) throws DriverIOException
    {
        // Throws unless overridden; this pairs with supportsMultiFileSend.
        throw new DriverIOException("must implement sendFileSystemFile (DirectoryEntry fileExportable, String[] paths, InputStream[] fileStreams, Progress progress");
    }

    // send a file to the file system under the given path
    public FileExportResult sendFileSystemFile(DirectoryEntry [] fileExportables, String path, InputStream fileStream, Progress progress) throws DriverIOException
    {
        // Throws unless overridden; this pairs with supportsMultiDeviceFileSend.
        throw new DriverIOException("must implement sendFileSystemFile (DirectoryEntry[] fileExportables, String path, InputStream fileStream, Progress progress");
    }

    // send a file to the file system under the given path
    public FileExportResult sendFileSystemFile(DirectoryEntry [] fileExportables, String[] paths, InputStream[] fileStreams, Progress progress) throws DriverIOException
    {
        throw new DriverIOException("must implement sendFileSystemFile (DirectoryEntry[] fileExportables, String[] paths, InputStream[] fileStreams, Progress progress");
    }

    // restore a file system to the state given in the ZipInputStream
    public FileExportResult sendFileSystem(DirectoryEntry fileExportable, String[] fileList, ZipInputStream zipInputStream, Progress progress) throws DriverIOException {
        // Returns OK without reading the zip stream.
        return FileExportResult.OK;
    }

    // restore a file system to the state given in the ZipInputStream
    public FileExportResult sendFileSystem(DirectoryEntry[] fileExportables, String[] fileList, ZipInputStream zipInputStream, Progress progress) throws DriverIOException {
        throw new DriverIOException("must implement sendFileSystem (DirectoryEntry[] fileExportables, String[] fileList, ZipInputStream zipInputStream, Progress progress");
    }

    public boolean supportsDeviceType(InetAddress ipAddr, String sysName, String sysDescr, String sysOid) {
        // By default, no device is supported when judged by SNMP identity.
        return false;
    }

    public boolean supportsMultiDeviceImageSend() {
        return false;
    }

    public boolean supportsMultiDeviceFileSend() {
        return false;
    }

    public boolean supportsMultiFileSend() {
        return false;
    }
}

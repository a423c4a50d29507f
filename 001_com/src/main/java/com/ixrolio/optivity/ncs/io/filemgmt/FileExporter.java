/*
 * Base for file exporters: a subclass states which kinds of file it can send (config, image, file
 * system) and supplies a DirectoryEntryClass model for each. The modify hooks let a subclass
 * adjust a model entry before export; by default each returns its first argument unchanged. Device
 * tracking and the name come from FileManager.
 */
package com.ixrolio.optivity.ncs.io.filemgmt;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Progress;

import java.io.InputStream;

public abstract class FileExporter extends FileManager {
    public abstract boolean canSendConfigFile();
    public abstract boolean canSendImageFile();
    public abstract boolean canSendFileSystem();
    
    public abstract DirectoryEntryClass getConfigFileExportModel();
    
    /**
     * Default ignores the target, stream and progress and returns the same entry, so a subclass
     * with nothing to change passes the model through.
     */
    public DirectoryEntry modifyConfigFileExportModel(DirectoryEntry configFileExportModel, DirectoryEntry fileExportTarget, InputStream fileInputStream, Progress progress) {
        return configFileExportModel;
    }
    
    public DirectoryEntry modifyFileExportModel(DirectoryEntry fileExportModel,
        DirectoryEntry[] fileExportables, InputStream[] fileStreams,
        Progress progress)
    {
        return fileExportModel;
    }

    /**
     * Same pass-through default; the arrays are never read here, so null arrays or arrays of
     * unequal length cause no error.
     */
    public DirectoryEntry modifyImageFileExportModel(DirectoryEntry fileExportModel, DirectoryEntry[] fileExportTargets, InputStream[] fileInputStreams, Progress progress) {
        return fileExportModel;
    }

    public abstract DirectoryEntryClass getImageFileExportModel();
    
    // defaults to the file system export model
    public DirectoryEntryClass getFileExportModel() {
        return getFileSystemExportModel();
    }
    
    public abstract DirectoryEntryClass getFileSystemExportModel();
    
    /**
     * A subclass decides here whether a given device is handled by this exporter.
     */
    public abstract boolean supportsDeviceType(DirectoryEntry device);
}

/*
 * Holds eight indexed attribute IDs on the "config" table: the ConfigFileArchive set without its
 * TableID and without components. Each is a new object, distinct from the same-named field in
 * ConfigFileArchiveConstants and DeviceFileSystemArchiveConstants.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.IndexedTextAttributeID;

/**
 * Constant IDs for the DeviceFileArchive model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface DeviceFileArchiveConstants {
    /**
     * A class that implements this interface together with either of those two cannot use
     * config__label unqualified, because Java rejects the ambiguous inherited field.
     */
    public static final IndexedTextAttributeID config__label = new IndexedTextAttributeID("config","label");
    public static final IndexedTextAttributeID config__timestamp = new IndexedTextAttributeID("config","timestamp");
    public static final IndexedTextAttributeID config__filesize = new IndexedTextAttributeID("config","filesize");
    public static final IndexedTextAttributeID config__comment = new IndexedTextAttributeID("config","comment");
    public static final IndexedTextAttributeID config__timeOrder = new IndexedTextAttributeID("config","timeOrder");
    public static final IndexedTextAttributeID config__key = new IndexedTextAttributeID("config","key");
    public static final IndexedTextAttributeID config__filename = new IndexedTextAttributeID("config","filename");
    public static final IndexedTextAttributeID config__checksum = new IndexedTextAttributeID("config","checksum");
}

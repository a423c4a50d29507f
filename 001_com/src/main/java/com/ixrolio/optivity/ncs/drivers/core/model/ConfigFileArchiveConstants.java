/*
 * Pairs a TableID for the "config" table with nine indexed attribute IDs on that same table. The
 * TableID is the only field here not tied to a column. Indexed IDs name attributes whose values
 * are addressed by row, as the RowID in ChangeAttributeEvent shows.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.IndexedTextAttributeID;
import com.ixrolio.optivity.ncs.TableID;

/**
 * Constant IDs for the ConfigFileArchive model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface ConfigFileArchiveConstants {
    /**
     * Its string must stay equal to the first argument of every config__ ID below, or the table
     * and its columns would name different tables.
     */
    public static final TableID config = new TableID("config");
    public static final IndexedTextAttributeID config__label = new IndexedTextAttributeID("config","label");
    public static final IndexedTextAttributeID config__timestamp = new IndexedTextAttributeID("config","timestamp");
    public static final IndexedTextAttributeID config__filesize = new IndexedTextAttributeID("config","filesize");
    /**
     * Of the three config archive sets, only this one carries components;
     * DeviceFileArchiveConstants and DeviceFileSystemArchiveConstants lack it.
     */
    public static final IndexedTextAttributeID config__components = new IndexedTextAttributeID("config","components");
    public static final IndexedTextAttributeID config__comment = new IndexedTextAttributeID("config","comment");
    public static final IndexedTextAttributeID config__timeOrder = new IndexedTextAttributeID("config","timeOrder");
    public static final IndexedTextAttributeID config__key = new IndexedTextAttributeID("config","key");
    public static final IndexedTextAttributeID config__filename = new IndexedTextAttributeID("config","filename");
    public static final IndexedTextAttributeID config__checksum = new IndexedTextAttributeID("config","checksum");
}

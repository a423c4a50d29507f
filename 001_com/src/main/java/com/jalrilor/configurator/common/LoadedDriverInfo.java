/*
 * Carries tallies of what the loaded drivers can do, as public int fields that producers set
 * directly and consumers read after transport. flatten writes each field under a tag spelled
 * exactly like the field, and inflate reads the same names back. Adding or renaming a count
 * therefore means changing both methods together. The counts are split by transfer path (network,
 * TFTP, FTP) and by operation on configs, images and files. All of them start at 0, so an instance
 * that was never filled in flattens as all zeros.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * This class is only used to transport information on the drivers loaded
 * in the configurator.
 */
public class LoadedDriverInfo implements Serializable {

    // These counts only record the directions of import and export,
    // not which drivers perform them.
    public int countOfNetworkExporters = 0;
    public int countOfTFTPExporters = 0;
    public int countOfNetworkImporters = 0;
    public int countOfTFTPImporters = 0;

    /**
     * Archive and restore counts, each split by what is moved (config, image or file) and by
     * network or TFTP path.
     */
    public int countOfNetworkConfigArchive =0;
    public int countOfTFTPConfigArchive =0;
    public int countOfNetworkImageArchive =0;
    public int countOfTFTPImageArchive =0;
    public int countOfNetworkFileArchive =0;
    public int countOfTFTPFileArchive =0;
    public int countOfNetworkConfigRestore =0;
    public int countOfTFTPConfigRestore =0;
    public int countOfNetworkImageRestore =0;
    public int countOfTFTPImageRestore =0;
    public int countOfNetworkFileRestore =0;
    public int countOfTFTPFileRestore =0;
    /**
     * Number of validate listeners; it travels through flatten and inflate like the other counts.
     */
    public int countOfValidateListeners = 0;

    // FTP
    public int countOfFTPImageArchive = 0;
    public int countOfFTPConfigArchive = 0;
    public int countOfFTPFileArchive = 0;
    /**
     * Send counts over FTP for images, configs and files; FTP has no import or export counts here.
     */
    public int countOfFTPImageSend = 0;
    public int countOfFTPConfigSend = 0;
    public int countOfFTPFileSend = 0;


    /**
     * Every field is written unconditionally, so a zero count still produces its tag.
     */
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation tag = new NsTagValueRepresentation( this.getClass());
        // For example, countOfTFTPImageArchive = 3 is written under the tag
        // countOfTFTPImageArchive with value 3, and inflate restores it with getInt under that
        // same name.
        tag.addTag("countOfNetworkExporters", countOfNetworkExporters);
        tag.addTag("countOfTFTPExporters", countOfTFTPExporters);
        tag.addTag("countOfNetworkImporters", countOfNetworkImporters);
        tag.addTag("countOfTFTPImporters", countOfTFTPImporters);
        tag.addTag("countOfNetworkConfigArchive",countOfNetworkConfigArchive);
        tag.addTag("countOfTFTPConfigArchive",countOfTFTPConfigArchive);
        tag.addTag("countOfNetworkImageArchive",countOfNetworkImageArchive);
        tag.addTag("countOfTFTPImageArchive",countOfTFTPImageArchive);
        tag.addTag("countOfNetworkFileArchive",countOfNetworkFileArchive);
        tag.addTag("countOfTFTPFileArchive",countOfTFTPFileArchive);
        tag.addTag("countOfNetworkConfigRestore",countOfNetworkConfigRestore);
        tag.addTag("countOfTFTPConfigRestore",countOfTFTPConfigRestore);
        tag.addTag("countOfNetworkImageRestore",countOfNetworkImageRestore);
        tag.addTag("countOfTFTPImageRestore",countOfTFTPImageRestore);
        tag.addTag("countOfNetworkFileRestore",countOfNetworkFileRestore);
        tag.addTag("countOfTFTPFileRestore",countOfTFTPFileRestore);
        tag.addTag("countOfValidateListeners", countOfValidateListeners);

        tag.addTag("countOfFTPImageArchive",countOfFTPImageArchive);
        tag.addTag("countOfFTPConfigArchive",countOfFTPConfigArchive);
        tag.addTag("countOfFTPFileArchive",countOfFTPFileArchive);
        tag.addTag("countOfFTPImageSend",countOfFTPImageSend);
        tag.addTag("countOfFTPConfigSend",countOfFTPConfigSend);
        tag.addTag("countOfFTPFileSend",countOfFTPFileSend);

        return tag;

    }

    /**
     * Fields are read by tag name and every count is overwritten. The result is this same
     * instance, refilled in place, not a new object.
     */
    public Serializable inflate(NsTagValueRepresentation tag)
    {
        countOfNetworkExporters = tag.getInt("countOfNetworkExporters");
        countOfTFTPExporters = tag.getInt("countOfTFTPExporters");
        countOfNetworkImporters = tag.getInt("countOfNetworkImporters");
        countOfTFTPImporters = tag.getInt("countOfTFTPImporters");
        countOfNetworkConfigArchive = tag.getInt("countOfNetworkConfigArchive");
        countOfTFTPConfigArchive = tag.getInt("countOfTFTPConfigArchive");
        countOfNetworkImageArchive = tag.getInt("countOfNetworkImageArchive");
        countOfTFTPImageArchive = tag.getInt("countOfTFTPImageArchive");
        countOfNetworkFileArchive = tag.getInt("countOfNetworkFileArchive");
        countOfTFTPFileArchive = tag.getInt("countOfTFTPFileArchive");
        countOfNetworkConfigRestore = tag.getInt("countOfNetworkConfigRestore");
        countOfTFTPConfigRestore = tag.getInt("countOfTFTPConfigRestore");
        countOfNetworkImageRestore = tag.getInt("countOfNetworkImageRestore");
        countOfTFTPImageRestore = tag.getInt("countOfTFTPImageRestore");
        countOfNetworkFileRestore = tag.getInt("countOfNetworkFileRestore");
        countOfTFTPFileRestore = tag.getInt("countOfTFTPFileRestore");
        countOfValidateListeners = tag.getInt("countOfValidateListeners");

        countOfFTPImageArchive = tag.getInt("countOfFTPImageArchive");
        countOfFTPConfigArchive = tag.getInt("countOfFTPConfigArchive");
        countOfFTPFileArchive = tag.getInt("countOfFTPFileArchive");
        countOfFTPImageSend = tag.getInt("countOfFTPImageSend");
        countOfFTPConfigSend = tag.getInt("countOfFTPConfigSend");
        countOfFTPFileSend = tag.getInt("countOfFTPFileSend");

        return this;
    }

    /**
     * Leaves the representation untouched whatever the old version, so tags are read exactly as
     * written.
     */
    public void migrateTags( NsTagValueRepresentation trep, int oldVersion) {

    }

    /**
     * Format version of this representation, the same 2000 that InitialJumpToCommand reports.
     */
    public long getVersion() {
        return 2000L;
    }

    /**
     * Returns a single line in which each count name is followed by its value, separated by
     * spaces.
     */
    public String toString() {
        return "Loaded Driver Info follows: " +
        "countOfNetworkExporters " + countOfNetworkExporters +
        " countOfTFTPExporters " + countOfTFTPExporters +
        " countOfNetworkImporters " + countOfNetworkImporters +
        " countOfTFTPImporters " + countOfTFTPImporters +
        " countOfNetworkConfigArchive " + countOfNetworkConfigArchive +
        " countOfTFTPConfigArchive " + countOfTFTPConfigArchive +
        " countOfNetworkImageArchive " + countOfNetworkImageArchive +
        " countOfTFTPImageArchive " + countOfTFTPImageArchive +
        " countOfNetworkFileArchive " + countOfNetworkFileArchive +
        " countOfTFTPFileArchive " + countOfTFTPFileArchive +
        " countOfNetworkConfigRestore " + countOfNetworkConfigRestore +
        " countOfTFTPConfigRestore " + countOfTFTPConfigRestore +
        " countOfNetworkImageRestore " + countOfNetworkImageRestore +
        " countOfTFTPImageRestore " + countOfTFTPImageRestore +
        " countOfNetworkFileRestore " + countOfNetworkFileRestore +
        " countOfTFTPFileRestore " + countOfTFTPFileRestore +
        " countOfFTPImageArchive " + countOfFTPImageArchive +
        " countOfFTPConfigArchive " + countOfFTPConfigArchive +
        " countOfFTPFileArchive " + countOfFTPFileArchive +
        " countOfFTPImageSend " + countOfFTPImageSend +
        " countOfFTPConfigSend " + countOfFTPConfigSend +
        " countOfFTPFileSend " + countOfFTPFileSend;
    }

}  // end LoadedDriverInfo()

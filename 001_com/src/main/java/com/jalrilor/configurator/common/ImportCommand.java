package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Command to import one or more files under a parent key, either by letting
 * the system analyze the files or by naming a specific file type.
 * Several constructors only differ by the types of data in their arguments.
 */
public class ImportCommand extends GenericCommand {

    /**
     * The commands parent key.
     */
    public NsKey _parent;

    /**
     * Whether or not this is a schedule import command or user command.
     */
    public boolean _scheduled;

    /**
     * The vector of file to read.  This is a vector in case there are more than one
     * file required for a single driver.
     */
    public Vector _files;

    public String _jobName;

    /**
     * The type of operation to perform:
     *
     * IMPORT_FILE -> Attempts to analyze the file(s) for the driver and handlers
     *  is their plugged into the system.
     *
     * IMPORT_SPECIFIC_FILE_TYPE -> Attempts to find an import handler which is (or can process)
     *  the specific type of file information being passed in.
     */
    public int _operation;
    public static final int IMPORT_FILE = 1;
    public static final int IMPORT_SPECIFIC_FILE_TYPE = 2;

    /**
     * This field transports the property set (already filled out).
     */
    public PropertySet _propertySet;

    /**
     * This field transports the file type (string) for
     * IMPORT_SPECIFIC_FILE_TYPE operations.
     */
    public String _fileType;

    public boolean _synchronous;

    public ImportCommand () {
	// for flattening / inflating purposes only
    }

    /**
     * Base constructor for the other constructors. File type, property set and job name stay null,
     * and _synchronous stays false.
     */
    public ImportCommand ( int operation, boolean scheduled, NsKey parent, Vector files) {
        super();
        _operation = operation;
        _scheduled = scheduled;
        _parent = parent;
        _files = files;

        // no propertyset or job name
        _jobName = null;
        _propertySet = null;

        //no filetype --> not IMPORT_SPECIFIC_FILE_TYPE
        _fileType = null;
    }

    /**
     * Always sets IMPORT_SPECIFIC_FILE_TYPE as the operation.
     */
    public ImportCommand ( String fileType, boolean scheduled, NsKey parent, Vector files) {
        this(IMPORT_SPECIFIC_FILE_TYPE,scheduled,parent,files);
        _fileType = fileType;
    }

    /**
     * Always builds an unscheduled command.
     */
    public ImportCommand ( int operation, NsKey parent, Vector files, boolean synchronous) {
        this (operation, false, parent, files);
        _synchronous = synchronous;
    }

    // for creation of an IMPORT_SPECIFIC_FILE_TYPE
    public ImportCommand (String fileType, boolean scheduled, NsKey parent, Vector files,
    PropertySet propertySet, String jobName) {
        this(IMPORT_SPECIFIC_FILE_TYPE, scheduled, parent, files);
        _fileType = fileType;
        _propertySet = propertySet;
        _jobName = jobName;
    }

    /**
     * Sets fields directly rather than chaining, so _fileType stays null and _synchronous stays
     * false.
     */
    public ImportCommand ( int operation, boolean scheduled, NsKey parent, Vector files,
    PropertySet propertySet, String jobName) {
        _operation = operation;
        _scheduled = scheduled;
        _parent = parent;
        _files = files;
        _propertySet = propertySet;
        _jobName = jobName;
    }

    /**
     * _files must be non-null and hold only Strings; each entry becomes a repeated "file" tag. The
     * property set is written only when present.
     */
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation tag = new NsTagValueRepresentation(getClass());

        for ( Enumeration e = _files.elements(); e.hasMoreElements(); )
        tag.addTag("file", (String) e.nextElement());
        tag.addTag("operation", _operation);
        tag.addTag("fileType",_fileType);
        tag.addTag("parent", _parent);
        tag.addTag("jobName",_jobName);
        if ( _propertySet != null)
        tag.addTag("propertySet", _propertySet);
        tag.addTag("scheduled",_scheduled);
        return tag;
    }

    /**
     * The file loop relies on getValue("file") yielding each repeated value in turn and then null;
     * otherwise it would not end. A "parent" sub-tag must be present. An absent "propertySet"
     * sub-tag gives null.
     */
    public Serializable inflate(NsTagValueRepresentation tag) {
        String s;
        _files = new Vector();
        while ((s = tag.getValue("file")) != null)
        _files.addElement(s);

        _operation = tag.getInt("operation");
        _fileType = tag.getValue("fileType");
        _parent = (NsKey) tag.getSubTag("parent").inflate();
        _jobName = tag.getValue("jobName");
        NsTagValueRepresentation tpset = tag.getSubTag("propertySet");
        if ( tpset != null)
        _propertySet = (PropertySet) tpset.inflate();
        else
        _propertySet = null;
        _scheduled = tag.getBoolean("scheduled");

        return this;
    }
}

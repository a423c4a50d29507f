package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A command to export entries.
 */
public class ExportCommand extends GenericCommand
{
    /**
     * Export preview.
     */
    public static final int EXPORT_PREVIEW = 1;
    
    /**
     * Results of an export preview.
     */
    public static final int EXPORT_PREVIEW_RESULTS = 2;
    
    /**
     * Export to the requesting client.
     */
    public static final int EXPORT_REQUEST = 3;
    
    /**
     * Export via TFTP.
     */
    public static final int EXPORT_TFTP = 4;
    
    /**
     * Export to a device.
     */
    public static final int EXPORT_DEVICE = 5;
    
    /**
     * Scheduled export via TFTP.
     */
    public static final int SCHEDULED_EXPORT_TFTP = 6;
    
    /**
     * Scheduled export to a device.
     */
    public static final int SCHEDULED_EXPORT_DEVICE = 7;
    
    /**
     * _entries stays null until set directly or by inflate; flatten needs it to be non-null.
     */
    public ExportCommand() {        
    }
    
    /**
     * Export the requested folders or devices to the requested place.
     * @param operation One of the EXPORT_* constants.
     * @param entries The entries to be exported
     */
    public ExportCommand(int operation, Vector entries) {
        _operation = operation;
        _modifyOnly = false;
        _time = 0;
        _jobName = null;
        _entries = entries;
    }
    
    /**
     * Export the requested folders or devices to the requested place.
     * @param operation One of the EXPORT_* constants.
     * @param modifyOnly Only export the changes from the last export operation. 
     * @param entries The entries to be exported
     */
    public ExportCommand(int operation, boolean modifyOnly, Vector entries, boolean synchronous) {
        // Chains to the three-argument form, then marks the command synchronous.
        this(operation, modifyOnly, entries);
        _synchronous = synchronous;
    }
    
    /**
     * Export the requested folders or devices to the requested place.
     * @param operation One of the EXPORT_* constants.
     * @param modifyOnly Only export the changes from the last export operation. 
     * @param entries The entries to be exported
     */
    public ExportCommand(int operation, boolean modifyOnly, Vector entries) {
        _operation = operation;
        _modifyOnly = modifyOnly;
        _time = 0;
        _jobName = null;
        _entries = entries;
    }
        
    /**
     * Export the requested folders or devices to a driver or TFTP.
     * @param operation One of the SCHEDULED_EXPORT_* constants.
     * @param entries The entries to be exported
     * @param time The time the operation should be done.
     * @param jobName The name of the job that is doing this operation.
     */
    public ExportCommand(int operation, Vector entries, long time, String jobName) {
        // _modifyOnly keeps its field default of false.
        _operation = operation;
        _entries = entries;
        _time = time;
        _jobName = jobName;
    }
    
    
    /**
     * Export the requested folders or devices to the requested place.
     * @param operation One of the EXPORT_* constants.
     * @param modifyOnly Only export the changes from the last export operation. 
     * @param entries The entries to be exported
     * @param propertySet The preferences of the event.
     * @param jobName. The name of the job that is doing this operation.
     */
    public ExportCommand(int operation, boolean modifyOnly, Vector entries, PropertySet propertySet, String jobName) {
        // _time keeps its field default of 0.
        _operation = operation;
        _modifyOnly = modifyOnly;
        _entries = entries;
        _propertySet = propertySet;
        _jobName = jobName;
    }
        
    /**
     * Flattens the entries, operation, modify flag, time, job name and property set.
     */
    public NsTagValueRepresentation flatten()
    {
        NsTagValueRepresentation vals = new NsTagValueRepresentation(getClass());
        
        // Every element must be an ExportEntry. Each is written under a repeated "entry" tag in
        // vector order.
        Enumeration entries = _entries.elements();
        while (entries.hasMoreElements()) {                
            vals.addTag("entry", (ExportEntry) entries.nextElement());
        }
        vals.addTag("operation", _operation);
        vals.addTag("modify", _modifyOnly);
        vals.addTag("time",_time);
        vals.addTag("jobName",_jobName);
        // The property set is written only when present; inflate sets it back to null when the tag
        // is absent.
        if (_propertySet != null) {
            vals.addTag("propertySet",_propertySet);
        }
        
        // _synchronous is not written, so an inflated command keeps its own value, which is false
        // on a new instance.
        return vals;
    }
    
    public Serializable inflate(NsTagValueRepresentation tag)
    {  
        // get the entries
        _entries = new Vector();
        NsTagValueRepresentation subTag = null;
        // The loop ends only once getSubTag returns null after the last entry, so each call must
        // yield the next unread entry.
        while ((subTag = tag.getSubTag("entry")) != null) {
            _entries.addElement(subTag.inflate());
        }
        
        _operation = tag.getInt("operation");
        _modifyOnly = tag.getBoolean("modify");
        _time = tag.getLong("time");
        _jobName = tag.getValue("jobName");
        
        NsTagValueRepresentation childTag = tag.getSubTag("propertySet");
        if (childTag != null) {
            _propertySet = (PropertySet) childTag.inflate();
        } else { 
            _propertySet = null;
        }
        
        return this;
    }


    public int _operation;
    public boolean _modifyOnly = false;
    public long _time = 0;
    public String _jobName = null;
    public Vector _entries;
    public PropertySet _propertySet;
    public boolean _synchronous = false;
}

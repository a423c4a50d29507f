/*
 * Command object carrying a synchronization operation code, a list of device entries, an optional
 * property set, a job name and a time, convertible to and from a tag-value representation. flatten
 * writes each entry as a repeated "entry" tag, followed by the operation, time, job name and, when
 * present, the property set. inflate reads the same tags back into this instance and returns it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

/** <code>SyncDeviceCommand</code> carries device entries, an operation code
 * and an optional property set for synchronizing devices.
 */
public class SyncDeviceCommand extends GenericCommand {
    public static final int SYNC_REQUEST = 1;

    public static final int SYNC_DEVICE = 2;

    public static final int SYNC_DEVICE_TFTP = 3;

    public static final int SCHEDULED_SYNC_DEVICE = 4;

    public static final int SCHEDULED_SYNC_DEVICE_TFTP = 5;

    /** one of the operation codes above */
    public int _operation;

  public long _time = 0;

  public String _jobName = null;

    /** device entries */
  public Vector _entries;

    /** optional property set, may be null */
    public PropertySet _propertySet;

  /**
   * Set only by the three-argument constructor and not written by flatten, so an inflated command
   * has false here.
   */
  public boolean _synchronous = false;

    public SyncDeviceCommand() {
    }

    public SyncDeviceCommand (int op, Vector entries, boolean synchronous) {
        this (op, entries);
        _synchronous = synchronous;
    }

    public SyncDeviceCommand (int op, Vector entries) {
        _operation = op;
        _time = 0;
        _jobName = null;
        _entries = entries;
    }

    /**
     * Time is left at its initial 0 and the synchronous flag at false.
     */
    public SyncDeviceCommand (int op, Vector entries, PropertySet ps, String jobName)  {
        _operation = op;
        _entries = entries;
        _propertySet = ps;
        _jobName = jobName;
    }

    @Override
    public NsTagValueRepresentation flatten(){
        NsTagValueRepresentation result =
                new NsTagValueRepresentation(this.getClass());
        // _entries must be non-null and hold only DeviceEntry objects, or this throws.
        Enumeration en = _entries.elements();
        while (en.hasMoreElements()) {
            result.addTag("entry", ((DeviceEntry)en.nextElement()).flatten());
        }
        result.addTag("operation", _operation);
        result.addTag("time", _time);
        result.addTag("jobName", _jobName);
        if (_propertySet != null) {
            result.addTag("propertySet", _propertySet.flatten());
        }
        return result;
    }

    @Override
    public Serializable inflate(NsTagValueRepresentation tvr){
        _entries = new Vector();
        NsTagValueRepresentation ct;
        // Collects entries until getSubTag returns null, keeping their order; an absent list gives
        // an empty Vector, not null.
        while ((ct = tvr.getSubTag("entry")) != null) {
            _entries.addElement(ct.inflate());
        }
        _operation = tvr.getInt("operation");
        _time = tvr.getLong("time");
        _jobName = tvr.getValue("jobName");
        NsTagValueRepresentation ps = tvr.getSubTag("propertySet");
        if (ps != null) {
            _propertySet = (PropertySet) ps.inflate();
        } else {
            // Cleared explicitly so an instance inflated twice keeps no property set from an
            // earlier inflate.
            _propertySet = null;
        }
        return this;
    }

    @Override
    public void migrateTags(NsTagValueRepresentation src, int fromAPIVersion) {
    }

    @Override
    public long getVersion(){
        return 2000;
    }
}

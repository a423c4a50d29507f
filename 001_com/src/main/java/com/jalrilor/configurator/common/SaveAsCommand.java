/*
 * Command carrying an operation code (SAVE_AS_REQUEST or SAVE_DEVICE), the selected entries and an
 * optional property set. Its own flatten and inflate write these as tagged values and read them
 * back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Enumeration;
import java.util.Vector;

public class SaveAsCommand extends GenericCommand {
    public static final int SAVE_AS_REQUEST = 1;
    public static final int SAVE_DEVICE = 2;

    public int _operation;
    public Vector _entries;
    public PropertySet _propertySet;

    public SaveAsCommand() {
    }

    public SaveAsCommand(int operation, Vector selectedItems) {
        this._operation = operation;
        this._entries   = selectedItems;
    }

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
        // Writes one "entry" tag per element; every element must be a DeviceEntry or the cast
        // fails.
        for (Enumeration e = _entries.elements(); e.hasMoreElements();) {
            r.addTag("entry", (DeviceEntry) e.nextElement());
        }
        r.addTag("operation", this._operation);
        if (_propertySet != null)
            r.addTag("propertySet", _propertySet);
        return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
        _entries = new Vector();
        NsTagValueRepresentation tvr;
        // Collects "entry" subtags until getSubTag returns null, rebuilding the list that flatten
        // wrote.
        while ((tvr = r.getSubTag("entry")) != null)
            _entries.addElement(tvr.inflate());
        this._operation = r.getInt("operation");
        tvr = r.getSubTag("propertySet");
        // An absent "propertySet" tag clears the field, matching flatten, which omits the tag when
        // the field is null.
        if (tvr != null)
            _propertySet = (PropertySet) tvr.inflate();
        else
            _propertySet = null;
        return this;
    }
}

/*
 * Reports that one field of the object identified by a key has changed, optionally with a row
 * index, an old property set, the affected property field and an interactive flag. Every
 * constructor funnels into the six-argument one, which passes key and field name to DataEvent; the
 * name is later read back from the inherited arg. Target and attribute ids are looked up on demand
 * through the inherited _dataEventInfoFactory. flatten and inflate carry the index and the
 * optional objects through a tagged representation.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.configurator.RowIDImpl;
import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.RowID;
import com.ixrolio.optivity.ncs.events.ChangeAttributeEvent;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class FieldChangedDataEvent extends DataEvent
    implements ChangeAttributeEvent {

    /**
     * -1 means no row; getRowID then returns null.
     */
    public int index = -1;
    public PropertySet _oldPropertySet = null;
    public NsPropertyField propertyField;
    private boolean _interactive = false;

    public FieldChangedDataEvent() {
    }

    public FieldChangedDataEvent(NsKey key, String field) {

	this(key, field, false);
    }

    public FieldChangedDataEvent(NsKey key, String field,
				 boolean interactive) {

	this(key, field, (PropertySet) null, -1, (NsPropertyField) null, interactive);
    }

    public FieldChangedDataEvent(NsKey key, String field, NsPropertyField propertyField) {

	this(key, field, propertyField, false);
    }

    public FieldChangedDataEvent(NsKey key, String field,
				 NsPropertyField propertyField,
				 boolean interactive) {

	this(key, field, (PropertySet) null, -1, propertyField, interactive);
    }

    public FieldChangedDataEvent(NsKey key, String field, int index) {

	this(key, field, index, false);
    }

    public FieldChangedDataEvent(NsKey key, String field, int index,
				 boolean interactive) {

	this(key, field, (PropertySet) null, index, (NsPropertyField) null, interactive);
    }

    public FieldChangedDataEvent(NsKey key, String field,
				 PropertySet oldPropertySet, int index) {

	this(key, field, oldPropertySet, index, (NsPropertyField) null, false);
    }

    public FieldChangedDataEvent(NsKey key, String field, int index,
				 NsPropertyField propertyField) {

	this(key, field, index, propertyField, false);
    }
    
    public FieldChangedDataEvent(NsKey key, String field, int index,
				  NsPropertyField propertyField,
				  boolean interactive) {

	this(key, field, (PropertySet) null, index, propertyField, interactive);
    }

    public FieldChangedDataEvent(NsKey key, String field,
				 PropertySet oldPropertySet, int index,
				 NsPropertyField propertyField) {

	this(key, field, oldPropertySet, index, propertyField, false);
    }

    /**
     * The only constructor that sets fields; the others just pick defaults: null set, index -1,
     * null field, not interactive.
     */
    public FieldChangedDataEvent(NsKey key, String field,
                                 PropertySet oldPropertySet,
				 int index, NsPropertyField propertyField,
				 boolean interactive) {

	super(key, field);
        this.index = index;
	this._oldPropertySet = oldPropertySet;
        this.propertyField = propertyField;
	this._interactive = interactive;
    }

    public String getField() {

	// super(key, field) stores the field name in the inherited arg, so this cast relies on it
	// being a String.
	return (String) arg;
    }

    public DirectoryEntry getTarget() {

	return _dataEventInfoFactory.getDirectoryEntry(key);
    }

    public AttributeID getAttributeID() {

	return _dataEventInfoFactory.getAttributeID(key, (String) arg);
    }

    public int getIndex() {
        return index;
    }

    public RowID getRowID() {
        RowIDImpl rowIdImpl = null;
        // Any negative index yields null; 0 and above are wrapped as a row id.
        if (index >-1) {
            rowIdImpl = new RowIDImpl(index);
        }
        return rowIdImpl;
    }

    public String toString() {

	return "FieldChangedDataEvent: " + super.toString();
    }


    public NsTagValueRepresentation flatten() {

	NsTagValueRepresentation tvr = super.flatten();

        // The index is always written; the two objects only when present.
        tvr.addTag("index", index);

        if (_oldPropertySet != null) {
            tvr.addTag("propertySet", _oldPropertySet);
        }
        if (propertyField != null) {
            tvr.addTag("propertyField", propertyField);
        }
	return tvr;
    }

    public Serializable inflate(NsTagValueRepresentation tvr) {

	// The parent restores key and field first, then the tag names read here must match those
	// flatten wrote.
	super.inflate(tvr);
	index = tvr.getInt("index");

	NsTagValueRepresentation nsTvr = null;

	nsTvr = tvr.getSubTag("propertySet");
	// A missing tag sets the field to null explicitly, clearing any value this instance held
	// before.
	if (nsTvr != null) {
	    _oldPropertySet = (PropertySet) nsTvr.inflate();
        }
	else {
	    _oldPropertySet = null;
	}

	nsTvr = tvr.getSubTag("propertyField");
	if (nsTvr != null) {
	    propertyField = (NsPropertyField) nsTvr.inflate();
	}
	else {
	    propertyField = null;
	}

	return this;
    }

    public boolean isInteractive() {

	return _interactive;
    }
}

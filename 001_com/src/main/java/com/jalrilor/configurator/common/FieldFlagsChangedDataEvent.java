/*
 * Reports that the flag bits of one field on the object identified by a key changed, carrying an
 * optional row index, a flags value and an optional justifications table. Constructors pass key
 * and field name to DataEvent, and the name is read back from the inherited arg. Target and
 * attribute ids are looked up on demand through the inherited factory, and flatten and inflate
 * carry index, flags and justifications through a tagged representation.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.configurator.RowIDImpl;
import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.RowID;
import com.ixrolio.optivity.ncs.events.ChangeAttributeFlagsEvent;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Hashtable;

public class FieldFlagsChangedDataEvent extends DataEvent
    implements ChangeAttributeFlagsEvent {

    public int index = -1;
    public long flags;
    private Hashtable justifications;

    public FieldFlagsChangedDataEvent() {
    }

    public String toString() {

        return "FieldFlagsChangedDataEvent: " + super.toString();
    }

    /**
     * Leaves index at -1 and flags at 0.
     */
    public FieldFlagsChangedDataEvent(NsKey key, String field) {

        super(key, field);
    }

    public FieldFlagsChangedDataEvent(NsKey key, String field, long flags) {

        // Index -1 stands for no row.
        this(key, field, -1, flags);
    }

    public FieldFlagsChangedDataEvent(NsKey key, String field,
				      long flags, Hashtable justifications) {

        this(key, field, -1, flags, justifications);
    }

    /**
     * Flags stay 0 here.
     */
    public FieldFlagsChangedDataEvent(NsKey key, String field, int index) {

        super(key, field);
        this.index = index;
    }

    public FieldFlagsChangedDataEvent(NsKey key, String field,
                                      int index, long flags) {

        this(key, field, index, flags, null);
    }

    public FieldFlagsChangedDataEvent(NsKey key, String field,
                                      int index, long flags,
				      Hashtable justifications) {

        super(key, field);
        this.index = index;
        this.flags = flags;
	this.justifications = justifications;
    }

    public String getField() {

        return (String) arg;
    }

    public long getFlags() {

        return flags;
    }

    public Hashtable getJustifications() {

        return justifications;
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
        // Builds a row id for any index, -1 included.
        return new RowIDImpl(index);
    }

    public NsTagValueRepresentation flatten() {

	NsTagValueRepresentation tvr = super.flatten();

	tvr.addTag("index", index);
	tvr.addTag("flags", flags);
	// Justifications are written only when present; inflate reads them back through
	// getSerializedObject.
	if (justifications != null) {
	    tvr.addTag("justifications", justifications);
	}
	return tvr;
    }

    public Serializable inflate(NsTagValueRepresentation tvr) {

	super.inflate(tvr);
	index = tvr.getInt("index");
	flags = tvr.getLong("flags");
	justifications = (Hashtable) tvr.getSerializedObject("justifications");
	return this;
    }
}

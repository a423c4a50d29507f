/*
 * Abstract base for a configuration property: an id, a display text and a group, plus a storage
 * key and transient flags, with field handling left to subclasses. equals compares the three
 * strings and then the field lists, reached by casting to NsSingleProperty or NsMultipleProperty.
 * inflate restores the strings from tags; it first registers this property with PropertyMetaData,
 * then fills missing text from the metadata returned. clone rebuilds an instance of the runtime
 * class by reflection.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public abstract class NsProperty implements Serializable, java.io.Serializable, PropertySetNode {


    protected String id;
    /**
     * This is -1 until a storage key is assigned, and being transient it is not kept by Java
     * serialization.
     */
    protected transient long property_id = -1L;
    protected String displayText;
    protected String group;


    /**
     * Transient, so Java serialization drops flags and metadata; clone copies flags directly
     * through this private field.
     */
    private transient long flags;
    protected transient NsProperty _metaData;

    /**
     * Set only by setNonPersisted; no shown method clears it.
     */
    private boolean nonPersisted = false;

 

    public NsProperty(String id_, String text)
    {
	id = id_;
	displayText = text; 
	group = "";
    }


    public NsProperty(String id_, String text, String group_)
    {
	id = id_;
	displayText = text; 
	group = group_;
    }

    public NsProperty()
    {
    }


    public long getPropertyId()
    {
	return property_id;
    }

    public final void setPropertyId(long propertyId) {
	property_id = propertyId;
    }

    /**
     * The storage key of this property's row; the same number as getPropertyId. -1 means the
     * property has no row yet, so storage hands out a new key.
     */
    public long getPropertyKey() {
	return property_id;
    }

    /**
     * Overridden by NsMultipleProperty, which passes the key on to its sub-properties.
     */
    public void setPropertyKey(long propertyKey) {
	property_id = propertyKey;
    }



    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("PropertyID: ").append(id).append("\n");
        b.append("  Display Text: ").append(displayText).append("\n");
        b.append("  group: ").append(group);
        return b.toString();
    }




    public boolean equals(Object o) {
        if (!(o instanceof NsProperty))
            return false;
        NsProperty that = (NsProperty)o;

        // A null id, display text or group on this side throws NullPointerException here.
        if ((this.id.equals(that.getId()))
                && (this.displayText.equals(that.getDisplayText()))
                && (this.group.equals(that.getGroup())))
        {
            Vector thisFields = new Vector();
            Vector thatFields = new Vector();
            try {
                // Two single properties compare their field vectors. If this is single and that is
                // multiple, the second cast fails, and the multiple-property cast then fails on
                // this, returning false, so mixed kinds never compare equal.
                thisFields = ((NsSingleProperty)this).getFieldVector();
                thatFields = ((NsSingleProperty)that).getFieldVector();
            } catch (ClassCastException e) {
                try {
                    thisFields = ((NsMultipleProperty)this).getReferencePropertyFieldVector();
                    thatFields = ((NsMultipleProperty)that).getReferencePropertyFieldVector();
                } catch (ClassCastException e2) {
                    return false;
                }
            }

            if (thisFields.size() != thatFields.size())
                return false;

            // Fields compare pairwise in order, so the same fields in a different order are
            // unequal.
            for (int i=0;i<thisFields.size();i++)
            {
                if (!(((NsPropertyField)thisFields.elementAt(i)).equals(((NsPropertyField)thatFields.elementAt(i)))))
                    return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public abstract boolean resetFieldFlags(String fieldId, long flags);
 
    public abstract boolean setFieldFlag(String fieldId, long flag);

    public abstract boolean setFieldFlag(String fieldId, long flag, Justification justification);

    public abstract boolean unsetFieldFlag(String fieldId, long flag);

    public abstract boolean unsetFieldFlag(String fieldId, long flag, Justification justification);

    public abstract boolean unsetFieldFlag(long flag);

    public abstract boolean isSet(String fieldId, long flag);

    public abstract boolean isSet(long flag);

    public abstract boolean isModified();

    public abstract boolean unSetModified();

    public abstract void addField(NsPropertyField field);
    
    public final String getGroup() 
    {
	return group;
    }

    public final void setGroup(String group) 
    {
	this.group = group;
    }

    public final String getId()
    {
	return id;
    }

  
    public final String getDisplayText()
    {
	return displayText;
    }
    
    public final void setDisplayText(String str)
    {
	this.displayText = str;
    }

    public abstract int getColumnCount();
    public abstract Vector getColumnTitles();

    public Object clone() {
	NsProperty result = null;
	try {
	    // The runtime class needs a public no-argument constructor. property_id, _metaData and
	    // nonPersisted are not copied, so they keep whatever that constructor gives them.
	    result = (NsProperty)this.getClass().newInstance();
	}
	catch (IllegalAccessException e) {
	    return null; // may seem arbitrary; but should never happen
	}
	catch (InstantiationException e) {
	    return null; // may seem arbitrary; but should never happen
	}
	result.id = this.id;
	result.displayText = this.displayText;
	result.group = this.group;
	result.flags = this.flags;
	
	return result;
    }


    public NsTagValueRepresentation flatten() {
	NsTagValueRepresentation retval = new NsTagValueRepresentation(getClass());

	retval.addTag("id", id);

	retval.addTag("displayText", displayText);
	retval.addTag("group", group);
	
	return retval;
    }


    public Serializable inflate(NsTagValueRepresentation tagValues) {
	id = tagValues.getValue("id");

	// The id is assigned first, and this property is made current in PropertyMetaData before its
	// metadata property is read, so the lookup sees this property with its id set.
	PropertyMetaData.setCurrentProperty(this);
	_metaData = PropertyMetaData.getCurrentMetaDataProperty();

	group = tagValues.getValue("group");
	// A missing group or display text falls back to the metadata's value, or to the empty string
	// when there is no metadata.
	if (group == null)
	    if (_metaData != null)
		group = _metaData.group;
	    else
		group = "";
	
	displayText = tagValues.getValue("displayText");
	if (displayText == null)
	    if (_metaData != null)
		displayText = _metaData.displayText;
	    else
		displayText = "";
	
	return this;
    }


    public void disposeMetaData() {
	_metaData = null;
    }


    public void migrateTags(NsTagValueRepresentation tagValues, int categoryVersion) {
    }

    public long getVersion() {
	return 2000;
    }


    public abstract boolean isVisible();


    public boolean nonPersisted() {
	return nonPersisted;
    }

    public void setNonPersisted() {
	nonPersisted = true;
    }
    



    /** XML methods **/
    
    public abstract String toXML( String indent, boolean useShortNames );



    public abstract void clearTransientAttributes();

    
}

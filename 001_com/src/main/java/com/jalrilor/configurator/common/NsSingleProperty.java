package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A property made of an ordered list of fields. A field is reached by its id through a lazily
 * built lookup, or by its column, which is its position in the vector.
 */
public class NsSingleProperty extends NsProperty
{
    protected Vector propertyFieldVector;
    /**
     * Lazy id-to-field index over propertyFieldVector, built by getField and never filled by
     * flatten or inflate. Methods that swap the whole vector set it back to null. Methods that add
     * a field put into it only when it already exists; if it is still null, the next getField
     * builds it from the vector, new field included.
     */
    private transient Hashtable propertyLookup = null;

    // Constructors *************************************************************
    
    /**
     * Create a NsSingleProperty
     * @param id  The identifier of this property.
     * @param displayText  The text displayed when this property is displayed
     * @param f A vector of NsPropertyFields to include in this property.
     */
    public NsSingleProperty(String id, String displayText, Vector f)
    {
        super(id, displayText);
        // A shallow copy. Later adds or removes on the caller's vector do not affect this
        // property, but the field objects themselves are shared. A null vector throws here.
        this.propertyFieldVector = (Vector)f.clone();
    }

    public NsSingleProperty(String id, String displayText, Vector f, String help)
    {
        super(id, displayText, help);
        this.propertyFieldVector = (Vector)f.clone();
    }

    /**
     * Create a NsSingleProperty
     * @param id  the identifier for this property
     * @param displayText  the text to show to the user
     * @param field  a property field to add to this property
     */
    public NsSingleProperty(String id, String displayText, NsPropertyField field)
    {
        super (id, displayText);
        propertyFieldVector = new Vector();
        propertyFieldVector.addElement(field);
    }

    public NsSingleProperty(String id, String displayText, NsPropertyField field, String help)
    {
        super (id, displayText, help);
        propertyFieldVector = new Vector();
        propertyFieldVector.addElement(field);
    }

    /** No-argument constructor; the field vector is not initialized. */
    public NsSingleProperty()
    {
    }

    // Public Methods ***********************************************************

    /**
     * Remove the modified flag from this property.
     *
     * @return  <code>true</code> if anything was actually unset,
     *          <code>false</code> otherwise.
     */
    @Override
    public boolean unSetModified()
    {
        boolean ret = false;

        // The flags are combined with |= rather than ||, so the loop keeps going after the first
        // hit and the flag is cleared on every field, not just the first one.
        for (int i=0; i < propertyFieldVector.size(); i++)
        {
            // 128 is the modified flag
            ret |= ((NsPropertyField)propertyFieldVector.elementAt(i)).unsetFlag(NsPropertyField.MODIFIED);
        }

        return ret;
    }

    /**
     * Get the current field value for a given field.
     *
     * @param fieldId  the identifier of the field to look up
     * @return  the current field value for the field or <code>null</code> if
     *          the field id isn't known.
     */
    public String getFieldValue(String fieldId)
    {
        NsPropertyField f = getField(fieldId);
        if (f != null)
        {
            String result = f.getFieldValue();
            // A field's null value is turned into "" so that a null return from this method always
            // means the field id is unknown. The three getters below follow the same rule.
            return result != null ? result : "";
        }
        return null;
    }

    /**
     * Get old field value for a given field.
     *
     * @param fieldId  the identifier of the field to look up
     * @return  the old fieldValue or <code>null</code> if the fieldId isn't
     *          known.
     */
    public String getOldFieldValue(String fieldId)
    {
        NsPropertyField f = getField(fieldId);
        if (f != null)
            {
                String result = f.getOldFieldValue();
                return result != null ? result : "";
            }
        return null;
    }


    /**
     * Get the default field value for a given field.
     *
     * @param fieldId  identifier for the property whose default value we want.
     * @return  default field value or a <code>null</code> if the fieldId isn't
     *          known
     */
    public String getDefaultFieldValue(String fieldId)
    {
        NsPropertyField f = getField(fieldId);
        if (f != null)
        {
            String result = f.getDefaultFieldValue();
            return result != null ? result : "";
        }
        return null;
    }

    /**
     * Get the display Text for a property field
     *
     * @param fieldId  the identifier for the property whose display text we want.
     * @return  the fields current display text or <code>null</code> if the id
     *          isn't known.
     */
    public String getDisplayText(String fieldId)
    {
        NsPropertyField f = getField(fieldId);
        if (f != null)
        {
            String result = f.getDisplayText();
            return result != null ? result : "";
        }
        return null;
    }

    /**
     * Set the display Text for a property field
     *
     * @param fieldId  the identifier for the property whose display text we want.
     * @param displayText  the new display text value
     * @return  <code>true</code> if the value was actually changed,
     *          <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean setDisplayText(String fieldId, String displayText)
    {
        NsPropertyField f = getField(fieldId);
        if (f != null)
        {
            return f.setDisplayText(displayText);
        }
        return false;
    }

    /**
     * Add a new field to the property.
     *
     * @param f  the new field to add.
      */
    public void addField(NsPropertyField f)
    {
        // A null field is silently ignored, so the vector never holds nulls from this path.
        if (f == null) return;
        propertyFieldVector.addElement(f);
        // Only kept in step if the lookup has already been built. Otherwise getField builds it
        // later from the vector.
        if (propertyLookup != null) propertyLookup.put(f.getId(), f);
        // The property's non-persisted state is passed on to each field added after it is set.
        if (nonPersisted()) f.setNonPersisted();
        // The new field sits at the end, so its index is size-1. For example, the third field
        // added to an empty property gets index 2.
        f.setFieldIndex(propertyFieldVector.size()-1);
    }

    /**
     * Set the new value for the property field.
     *
     * @param fieldId  the id of the property we want to modify
     * @param fieldValue  the new value for the property field
     * @return  <code>true</code> if the value was actually changed,
     *          <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean setFieldValue(String fieldId, String fieldValue)
    {
        NsPropertyField f = getField(fieldId);

        if (f == null)
        {
            return false;
        }

        return f.setFieldValue(fieldValue);
    }

    /**
     * Set the new default value for the property field.
     *
     * @param fieldId  the id of the property we want to modify
     * @param defaultFieldValue  the new default value
     * @return <code>true</code> if the value was actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean setDefaultFieldValue(String fieldId, String defaultFieldValue)
    {
        NsPropertyField f = getField(fieldId);

        if (f == null)
        {
            return false;
        }

        return f.setDefaultFieldValue(defaultFieldValue);
    }

    /**
     * Set the choices for a choice field.
     *
     * @param fieldId  the id of the property we want to modify
     * @param choices  the new choice field values
     * @return  <code>true</code> if the value was actually changed,
     *          <code>false</code> otherwise (include the field id was unknown or
     *          the named field is not a choice field).
     */
    public boolean setChoices(String fieldId, Vector choices)
    {
        NsPropertyField f = getField(fieldId);

        if (f == null)
        {
            return false;
        }

        // Try an NsChoicePropertyField first, then a RadioButtonPropertyField

        try
            {
                // The ClassCastException serves as the type test. A choice field is tried first,
                // then a radio-button field, and anything else falls through to false.
                return ((NsChoicePropertyField)f).setChoices(choices);
            }
        catch (ClassCastException cce)
            {
            }

        try
            {
                return ((RadioButtonPropertyField)f).setChoices(choices);
            }
        catch (ClassCastException cce)
            {
            }
        return false;
    }

    /**
     * Set the minimum and maximum values for a numeric field.  If you'd like to
     * check to make sure that your call actually did something, check the
     * return value to make sure it wasn't <code>false</code>
     *
     * @param fieldId  the id of the field to change
     * @param min  the new minimum value
     * @param max  the new maximum value
     * @return <code>true</code> if the value was actually changed,
     *         <code>false</code> otherwise (include the field id was unknown or
     *          the field wasn't a NumericField).
     */
    public boolean setMinMax(String fieldId, long min, long max)
    {
        NsPropertyField f = getField(fieldId);

        // If we didn't find the field, or if the NsPropertyField that
        // we did find isn't a NumericField return false, and get out
        if (f == null)
        {
            return false;
        }
        try {
            // A field that is not a NumericField makes the cast throw; that is caught and reported
            // as false, the same as an unknown id.
            return ((NumericField)f).setMinMax(min, max);
        }
        catch (ClassCastException cce)
            {
                // A degenerate case, couldn't cast the NsPropertyField that
                // we found in the lookup to a NumericField
            }

        return false;
    }

    /**
     * Return the minimum value (allowed) for a given field. This allows
     * clients to introspect on the minimum values rather than keeping them
     * in two places.
     * @param fieldId  The name of the field.
     * @return   value of min in the numeric field.
     * @throws ClassCastException if the field is not a numeric field
     * @throws UnknownIDException if the field is unknown
     */
    public long getMin(String fieldId) throws ClassCastException, UnknownIDException
    {
        NsPropertyField f = getField(fieldId);

        if (null == f)
        {
            throw new UnknownIDException("unknown field id: " + fieldId);
        }

        // No type check is made here. A field that is not numeric propagates the
        // ClassCastException named in the throws clause.
        return ((NumericField)f).getMin();
    }

    /**
     * Return the maximum value (allowed) for a given field. This allows
     * clients to introspect on the maximum values rather than keeping them
     * in two places.
     * @param fieldId  The name of the field.
     * @return   value of max in the numeric field.
     * @throws ClassCastException if the field is not a numeric field
     * @throws UnknownIDException if the field is unknown
     */
    public long getMax(String fieldId) throws ClassCastException, UnknownIDException
    {
        NsPropertyField f = getField(fieldId);

        if (null == f)
        {
            throw new UnknownIDException("unknown field id: " + fieldId);
        }

        return ((NumericField)f).getMax();
    }

    /**
     * Get the flags associated with a property field.
     *
     * @param fieldId  the field id of interest.
     * @return  the long flag value associated with the field or <code>0</code>
     *          if the field id is unknown.
     *
     */
    public long getFieldFlags(String fieldId)
    {
        NsPropertyField f = getField(fieldId);

        if (f == null)
        {
            // An unknown id returns 0, which looks the same as a known field with no flags set.
            return 0;
        }

        return f.getFlags();
    }

    /**
     * Reset the flag value of a field.
     *
     * @param fieldId  the field id whose field flags we want to modify
     * @param flag  the new field flags
     * @return <code>true</code> if the field flags were actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean resetFieldFlags(String fieldId, long flag)
    {
        NsPropertyField f = getField(fieldId);

        return f == null ? false : f.resetFlags(flag);
    }

    /**
     * Set an individual flag associated with a property field
     *
     * @param fieldId  the field id whose field flags we want to modify
     * @param flag  the new field flag we want to have set.
     * @return <code>true</code> if the field flags were actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean setFieldFlag(String fieldId, long flag)
    {
        NsPropertyField f = getField(fieldId);
        return f == null ? false : f.setFlag(flag);
    }


    /**
     * Set an individual flag associated with a property field
     *
     * @param fieldId  the field id whose field flags we want to modify
     * @param flag  the new field flag we want to have set.
     * @param just  A justification passed to the field along with the flag.
     * @return <code>true</code> if the field flags were actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean setFieldFlag(String fieldId, long flag,
      Justification just)
    {
        NsPropertyField f = getField(fieldId);
        return f == null ? false : f.setFlag(flag, just);
    }

    /**
     * Unset the flag passed in.
     *
     * @param fieldId  the id of the field we want to clear the flag for.
     * @param flag  the field flag we want to turn off.
     *
     * @return <code>true</code> if the field flags were actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean unsetFieldFlag(String fieldId, long flag)
    {
        NsPropertyField f = getField(fieldId);

        return (f == null) ? false : f.unsetFlag(flag);
    }

    /**
     * Unset the flag passed in.
     *
     * @param fieldId  the id of the field we want to clear the flag for.
     * @param flag  the field flag we want to turn off.
     * @param just A justification passed to the field along with the unset
     *  flag.
     *
     * @return <code>true</code> if the field flags were actually changed,
     *         <code>false</code> otherwise (include the field id was unknown).
     */
    public boolean unsetFieldFlag(String fieldId, long flag,
      Justification just)
    {
        NsPropertyField f = getField(fieldId);

        return (f == null) ? false : f.unsetFlag(flag, just);
    }

    /**
     * Unset a single flag in all property fields.
     *
     * @param flag  the field flag we want to unset.
     * @return  <code>true</code> if the field flags were actually changed,
     *          <code>false</code> otherwise.
     */
    public boolean unsetFieldFlag(long flag)
    {
        boolean ret = false;
        // |= again, so the flag is cleared on every field even after one has reported a change.
        for (int i = 0; i < propertyFieldVector.size(); i++)
        {
            ret |= ((NsPropertyField)propertyFieldVector.elementAt(i)).
                unsetFlag(flag);
        }

        return ret;
    }

    /**
     * Check to see if a flag is in a field
     *
     * @param fieldId  the field id of the field whose flags we want to check
     * @param flag  the field flag we want to check
     * @return  <code>true<code> if the field has the flag set,
     * <code>false</code> otherwise
     */
    public boolean isSet(String fieldId, long flag)
    {
        // No null check. The field id must be known, or getField returns null and this throws
        // NullPointerException.
        return getField(fieldId).isSet(flag);
    }

    /**
     * Check to see if a flag is in any field
     *
     * @param flag  the field flag we want to check
     *
     * @return  <code>true<code> if the property set has the flag set in a
     * field, <code>false</code> otherwise
     */
    public boolean isSet(long flag)
    {
        for (int i = 0; i < propertyFieldVector.size(); i++)
        {
           if (((NsPropertyField)propertyFieldVector.elementAt(
                    i)).isSet(flag))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the property field that has a given id.
     *
     * @param fieldId  the id of the field we want to return
     * @return  The property field we found, or <code>null</code> if isn't known.
     */
    public NsPropertyField getField(String fieldId)
    {
        if (fieldId == null)
            return null;
        // The lookup table is built on the first access by id.
        if (propertyLookup == null)
        {
            propertyLookup = new Hashtable();

            for (int i=0; i < propertyFieldVector.size(); i++)
            {
                NsPropertyField f = (NsPropertyField)propertyFieldVector.elementAt(i);
                // Ids are the keys, so with duplicate ids the field later in the vector wins,
                // because each put overwrites the earlier entry.
                propertyLookup.put(f.getId(), f);
            }
        }
        return (NsPropertyField)propertyLookup.get(fieldId);
    }

    /**
     * Check to see if this property has been modified.
     *
     * @return  <code>true</code> if the property has been changed,
     *          <code>false</code> otherwise.
     */
    @Override
    public boolean isModified()
    {
        // Modified means at least one field has flag 128. An empty property is never modified.
        for (int i=0; i < propertyFieldVector.size(); i++)
        {
            if (((NsPropertyField)propertyFieldVector.
                 elementAt(i)).isSet(NsPropertyField.MODIFIED))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Make a copy of this NsSingleProperty.
     *
     * @return  a clone of this object.
     */
    @Override
    public Object clone()
    {
        NsSingleProperty sp = (NsSingleProperty)super.clone();

        // A fresh vector of cloned fields, so changing a field on the copy does not reach the
        // original, or the other way round.
        sp.propertyFieldVector = new Vector();
        sp.propertyLookup = null;
        for (int i=0; i < propertyFieldVector.size(); i++)
        {
           NsPropertyField f = (NsPropertyField)propertyFieldVector.elementAt(i);
            sp.propertyFieldVector.addElement(f.clone());
        }

        return sp;
    }

    /**
     * Get the number of columns necessary to display this property.
     *
     * @return  the total number of property fields in this NsSingleProperty
     */
    public int getColumnCount()
    {
        return propertyFieldVector.size();
    }


    /**
     * Get the column titles for the fields in the property.
     *
     * @return  A vector of column titles, one per property field in this
     *          property.
     */
    public Vector getColumnTitles()
    {
        Vector columnTitles = new Vector();
        Vector fields = propertyFieldVector;
        for (int i=0; i < fields.size(); i++)
        {
            columnTitles.addElement(((NsPropertyField)fields.
                                      elementAt(i)).getDisplayText());
        }

        return columnTitles;
    }

    /**
     * Get the property field vector out of a single property
     *
     * @return The property field vector.
     */
    public Vector getFieldVector()
    {
        // This is the live vector, not a copy. Adding, removing or reordering through it bypasses
        // propertyLookup and the field indexes that addField and addPropertyField keep.
        return propertyFieldVector;
    }

    /**
     * Set the property field vector of this single property.
     *
     * @param fields  the property field vector to set.
     */
    public void setFieldVector(Vector fields)
    {
        propertyFieldVector = fields;
        // The vector is stored as given, not cloned as the constructors do. Dropping the lookup
        // makes the next getField rebuild it from the new fields. Field indexes are not renumbered
        // here.
        propertyLookup = null;
    }

    /**
     * Get the property field that has a given id.
     *
     * @param id  the id of the field to return
     *
     * @return The Nsproperty field we found, or <code>null</code> if one isn't
     * known.
     */
    public NsPropertyField getPropertyField(String id)
    {
        return getField(id);
    }

    /**
     * Get the property field that has a given position in the property field
     * vector.  Note that the column index counts from 0.
     *
     * @param column  the column to return.
     *
     * @return  The property field in that column, or <code>null</code> if no
     *          field is known in that column.
     */
    public NsPropertyField getPropertyField(int column)
    {
        try {
            // elementAt throws for a negative column or one at or past size(). Both cases return
            // null, as documented.
            return (NsPropertyField)propertyFieldVector.elementAt(column);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Add a property field in a given column.  Note that column numbers start
     * at 0.
     *
     * @param prop  the property field to insert
     * @param column  the column to put it in.
     */
    public void addPropertyField(NsPropertyField prop, int column)
    {
        // Column must be in 0..size(); size() appends. A larger or negative column makes
        // insertElementAt throw before any other state changes.
        propertyFieldVector.insertElementAt(prop, column);
        if (propertyLookup != null)
        {
            propertyLookup.put(prop.getId(), prop);
        }

        if (nonPersisted())
            {
                prop.setNonPersisted();
            }

        // Every field from the insertion point on moves down one slot, so each gets its position
        // again. For example, inserting at column 1 into [a, b, c] gives a=0, new=1, b=2, c=3.
        for (int i = column; i < propertyFieldVector.size(); i++)
        {
            ((NsPropertyField)
             propertyFieldVector.elementAt(i)).setFieldIndex(i);
        }
    }

    /**
     * Set a property field.  Replaces the existing property field with the
     * same id.
     *
     *
     * @param prop  The new property field to replace the existing one with
     *
     * @return  <code>true</code> if a field was changed, or <code>false</code>
     *          if one wasn't actually found.
     */
    public boolean setPropertyField(NsPropertyField prop)
    {
        for (int i = 0; i < propertyFieldVector.size(); i++)
        {
            NsPropertyField oldProp = (NsPropertyField)
                propertyFieldVector.elementAt(i);

            // Only the first field with a matching id is replaced, and it keeps that field's slot
            // in the vector.
            if (oldProp.getId().equals(prop.getId()))
            {
                // Found the field with the right ID, replace it with prop,
                // And return true
                propertyFieldVector.setElementAt(prop, i);
                if (propertyLookup != null)
                {
                    propertyLookup.put(prop.getId(), prop);
                }
                return true;
            }
        }

        // If you reach this point, it means that we didn't find the
        // old one, and, therefore, didn't replace it.
        return false;
    }

    // Refining baseclass ****************************************************

    /**
     * Convert a Serializable object into an NsTagValueRepresentation.
     * @return  A TagValueRepresentation for this object.
     */
    @Override
    public NsTagValueRepresentation flatten()
    {
        NsTagValueRepresentation tvr = super.flatten();

        for (int i=0; i < propertyFieldVector.size(); i++)
            {
                // Each field is written as a repeated "propertyField" tag in vector order, which
                // inflate reads back in the same order.
                tvr.addTag("propertyField", (NsPropertyField)propertyFieldVector.elementAt(i));
            }

        return tvr;
    }

    /**
     * Convert a TagValueRepresentation into a Serializable NsProperty.
     * @return  The inflated object.
     */
    @Override
    public Serializable inflate(NsTagValueRepresentation tvr)
    {
        super.inflate(tvr);

        // The vector is replaced rather than added to, so inflate also works on an instance made
        // with the no-argument constructor, whose vector is null.
        this.propertyFieldVector = new Vector();
        this.propertyLookup = null;
        NsTagValueRepresentation subTag;

        // The loop needs getSubTag to hand back each "propertyField" subtag in turn and null once
        // none remain. The fields come back in the order flatten wrote them.
        while ((subTag = tvr.getSubTag("propertyField")) != null)
        {
            NsPropertyField fld = (NsPropertyField)subTag.inflate();
            this.propertyFieldVector.addElement(fld);
        }

        return this;
    }

    /**
     * Determines whether this property will ever be visible.
     * @return    Whether this property is visible.
     */
    public boolean isVisible()
    {
        // The property counts as visible if any one field has the flag. An empty property is never
        // visible.
        Vector propertyFieldVector = this.propertyFieldVector;

        for (int i=0; i < propertyFieldVector.size(); i++)
        {
            // 8 is the visible flag
            if (((NsPropertyField)propertyFieldVector.
                 elementAt(i)).
                isSet(NsPropertyField.IS_VISIBLE))
                {
                    return true;
                }
        }

        return false;
    }

    public Enumeration getFields()
    {
        // Enumerates the live vector, so adding or inserting fields while enumerating changes what
        // is returned.
        return propertyFieldVector.elements();
    }

// ********** serialization support **********

    /**
     * Generate the XML tag for this object.  The NsSingleProperty::fromXML
     * method must be able to reconstruct the object from this XML snippet.
     *
     * @param indent  the indentation string to apply to the front of each line
     * @param forTransmission  use the short tag and attribute names if true.
     *
     * @return  An XML string representation of this object.
     */
    public String toXML (String indent, boolean forTransmission)
    {
        String xmlString = null;

        String singleProperty = null;
        String displayTextStr = null;
        // The short and long names must match what fromXML expects. The same forTransmission value
        // has to be used when writing and when reading.
        if (forTransmission)
            {
                singleProperty = "sinp";
                displayTextStr = "disp";
            }
        else
            {
                singleProperty = "singleproperty";
                displayTextStr = "displayText";
            }

        // The start tag holds only id and display text. For example, id "x" with forTransmission
        // set gives indent + <sinp id="x" disp="..."> followed by a newline.
        xmlString = indent +
            "<" + singleProperty +
            " id=\"" + this.id + "\"" +
            " " + displayTextStr + "=\"" +
            XmlMunger.convertToXml(displayText) + "\"" +
            ">\n";

        for (int i=0; i < propertyFieldVector.size(); i++)
        {
            NsPropertyField f = (NsPropertyField)propertyFieldVector.elementAt(i);
            // Child fields are indented four spaces deeper than this element.
            String content = f.toXML(indent+"    ", forTransmission);
            xmlString += content;
        }

        xmlString += indent +
            "</" + singleProperty + ">\n";

        return xmlString;
    }


    /**
     * Extract this object from an XML sub-tree
     *
     * @param domElement  the root of the DOM tree for the XML text for an
     *                    object of this type
     * @param help Help text for the new property.
     * @param forTransmission  The short tag and attribute names are expected
     * if true, the long ones if false.
     *
     * @return  The new object
     */
    public static NsSingleProperty fromXML (Node domElement,
                                              String help,
                                              boolean forTransmission) {
        String dispText = "displayText";

        // The attributes of the node, by name.
        NamedNodeMap attributes = domElement.getAttributes();
        // Both attributes must be present. getNamedItem returns null for a missing attribute, and
        // the getValue call then throws NullPointerException.
        String    id          = ((Attr)attributes.getNamedItem("id")).getValue();
        String    displayText = ((Attr)attributes.getNamedItem(forTransmission ? "disp" : dispText)).getValue();

        Vector fields = new Vector();

        // Get all property fields and construct
        NodeList children = domElement.getChildNodes();
        for (int idx=0; idx < children.getLength(); ++idx) {

            Node child = children.item(idx);

            // Text, whitespace and comment children are skipped. Only element children are treated
            // as fields.
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = child.getNodeName();
                NsPropertyField prop = null;

                // Each short/long tag pair here must match the names the matching field class
                // writes in its own toXML, or the field is reported as unknown below.
                if (nodeName.equals(forTransmission ? "buf" : "buttonfield"))
                {
                    prop = ButtonField.fromXML(child, forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "daf" : "datefield"))
                {
                    prop = DateField.fromXML(child, forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "dcf" :
                                          "digitalclockfield"))
                {
                    prop = DigitalClockField.fromXML(child, forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "emf" :
                                          "editmaskfield"))
                {
                    prop = EditMaskPropertyField.fromXML(child,
                                                         forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "gf" :
                                          "gridfield"))
                {
                    prop = GridPropertyField.fromXML(child, forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "bof" :
                                          "booleanfield"))
                {
                    prop = NsBooleanPropertyField.fromXML(child,
                                                          forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "cf" :
                                          "choicefield"))
                {
                    prop = NsChoicePropertyField.fromXML(child,
                                                          forTransmission);
                }
                else if (nodeName.equals(forTransmission ? "dff" :
                                          "difffield"))
                {
                  prop = NsDiffPropertyField.fromXML(child,
                                                      forTransmission);
                }
                 else if (nodeName.equals(forTransmission ? "mtf" :
                                           "multilinetextfield"))
                 {
                     prop = NsMultiLineTextPropertyField.fromXML(child,
                                                                 forTransmission);
                 }
                 else if (nodeName.equals(forTransmission ? "tf" :
                                           "textfield"))
                 {
                     prop = NsTextPropertyField.fromXML(child,
                                                         forTransmission);
                 }
                 else if (nodeName.equals(forTransmission ? "nf" :
                                           "numericfield"))
                 {
                     prop = NumericField.fromXML(child, forTransmission);
                 }
                 else if (nodeName.equals(forTransmission ? "rbf" :
                                           "radiobuttonfield"))
                 {
                     prop = RadioButtonPropertyField.fromXML(child,
                                                              forTransmission);
                 }
                 else {
                    // An unrecognised element is logged and dropped, and the remaining fields are
                    // still parsed.
                    NsLog.error ("NsSingleProperty::fromXML() didn't understand field type " + nodeName);
                }

                if (prop != null)
                {
                    fields.addElement(prop);
                }
            }
        }

        // Help text is not carried in the XML, so the caller supplies it. The constructor clones
        // the fields vector.
        return new NsSingleProperty(id, displayText,
                                    fields, help);
    }


    /**
     * Accepts a visitor for this type of property.
     *
     * @param visitor The visitor to apply to this property.
     * @param context The context passed on to the visitor.
     */
    @Override
    public boolean visit(PropertySetVisitor visitor, Object context)
        throws Exception
    {
        // Double dispatch: the visitor's single-property method is chosen here, and its result is
        // returned as is.
        return visitor.visitSingleProperty( this, context );
    }

    @Override
    public void clearTransientAttributes()
    {
        for (int i=0; i<propertyFieldVector.size(); i++)
        {
            NsPropertyField field = (NsPropertyField)(propertyFieldVector.elementAt(i));
            // Both flags are cleared on every field, and the results of unsetFlag are ignored.
            field.unsetFlag(256L);
            field.unsetFlag(32L);
        }
    }
}

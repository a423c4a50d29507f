package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A sub-property is a logical collection of fields.
 * Each field describes an attribute of an object, as well as
 * the value of that attribute.
 * <p>
 * To make a sub-property deletable (ie so the user can delete it from a list),
 * the deletable member should be set.
 * 
 * @see NsProperty
 */

public class NsSubProperty implements Serializable, java.io.Serializable { 
	/**
	 * Holds NsPropertyField objects in display order. It stays null after the no-arg constructor
	 * until inflate() runs.
	 */
	public Vector propertyFieldVector;
	public boolean deleted = false;	// marks a sub-property for deletion
	public boolean added = false;
	/**
	 * Stays -1 until setSubPropertyId() is called. clone(), flatten() and toXML() do not carry it.
	 */
	protected long sub_property_id = -1;
	protected long propertyKey = -1;
	protected int subPropertyIndex = 0;
	public boolean deletable = true;	// set if it can be deleted by the application
	/**
	 * clone(), flatten() and toXML() do not carry this flag, so copies and restored objects start
	 * out persisted.
	 */
	private boolean nonPersisted = false;
	
	/** 
	 * Lists the fields and the deleted/added markers of this sub-property.
	 */
	public String toString() {
		String ret = "NsSubProperty:\n";
		for (int i=0; i<propertyFieldVector.size(); i++) {
			NsPropertyField field = (NsPropertyField) propertyFieldVector.elementAt(i);
			ret += ("  field " + field.toString() + "\n");
		}
		if (deleted)
			ret += "  deleted = true";
		if (added)
			ret += "  added = true";
		return ret;
	}
	
	public long getSubPropertyId() {
		return sub_property_id;
	}
	
	public final void setSubPropertyId(long id) {
		sub_property_id = id;
	}

	/**
	 * Key of the owning property's row, -1 until set. Setting it also sets it on every field.
	 */
	public long getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(long key) {
		propertyKey = key;
		for (int i = 0; propertyFieldVector != null && i < propertyFieldVector.size(); i++)
			((NsPropertyField) propertyFieldVector.elementAt(i)).setPropertyKey(key);
	}

	/**
	 * Row index within the owning multiple property: -1 for the template row, 0 and up for the
	 * rows. Setting it also sets it on every field.
	 */
	public int getSubPropertyIndex() {
		return subPropertyIndex;
	}

	public void setSubPropertyIndex(int index) {
		subPropertyIndex = index;
		for (int i = 0; propertyFieldVector != null && i < propertyFieldVector.size(); i++)
			((NsPropertyField) propertyFieldVector.elementAt(i)).setSubPropertyIndex(index);
	}
	
	/**
	 * Resets (clears) the flag specified in each field of this sub-property.
	 * Returns true if any field reported a change.
	 */
	public boolean unsetFieldFlag(long the_flag, Justification justification) {
		// Uses |= rather than || so every field gets the flag even after one has already reported
		// a change.
		boolean ret = false;
		for (int i=0; i<propertyFieldVector.size(); i++)
			ret |= ((NsPropertyField) propertyFieldVector.elementAt(i)).unsetFlag(the_flag, justification);
		return ret;
	}
	
	/**
	 * Sets the flag specified in each field of this sub-property.
	 * Returns true if any field reported a change.
	 */
	public boolean setFieldFlag(long the_flag, Justification justification) {
		boolean ret = false;
		for (int i=0; i<propertyFieldVector.size(); i++)
			ret |= ((NsPropertyField) propertyFieldVector.elementAt(i)).setFlag(the_flag, justification);
		return ret;
	}
	
	/**
	 * Resets (clears) the flag specified in each field of this sub-property.
	 * Returns true if any field reported a change.
	 */
	public boolean unsetFieldFlag(long the_flag) {
		boolean ret = false;
		for (int i=0; i<propertyFieldVector.size(); i++)
			ret |= ((NsPropertyField) propertyFieldVector.elementAt(i)).unsetFlag(the_flag);
		return ret;
	}
	
	/**
	 * Sets the flag specified in each field of this sub-property.
	 * Returns true if any field reported a change.
	 */
	public boolean setFieldFlag(long the_flag) {
		boolean ret = false;
		for (int i=0; i<propertyFieldVector.size(); i++)
			ret |= ((NsPropertyField) propertyFieldVector.elementAt(i)).setFlag(the_flag);
		return ret;
	}
	
	/** 
	 * Returns true if any of the fields in this sub-property contain the flag specified
	 * in the argument.
	 */
	public boolean isSet(long the_flag) {
		for (int i=0; i<propertyFieldVector.size(); i++) {
			if (((NsPropertyField) propertyFieldVector.elementAt(i)).isSet(the_flag))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns true if any of the fields in this sub-property has the changed flag (128) set.
	 */
	public boolean isModified() {
		for (int i=0; i < propertyFieldVector.size(); i++) {
			// Any field with flag 128 marks the whole sub-property as modified. An empty
			// sub-property is never modified.
			if (((NsPropertyField) propertyFieldVector.elementAt(i)).isSet(NsPropertyField.MODIFIED)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Constructor for a sub-property.  Note that the arg value only provides an array
	 * of NsPropertyFields.  Clones of these fields, with their values, are used 
	 * to initialize the sub-property.
	 */
	public NsSubProperty(Vector fieldVector) {
		// Fields are cloned so this sub-property never shares field objects with the vector passed
		// in. Indices are renumbered 0..n-1 whatever the source fields held. The nonPersisted flag
		// is not applied here.
		propertyFieldVector = new Vector();
		for (int i =0; i<fieldVector.size(); i++) {
			NsPropertyField field = (NsPropertyField) ((NsPropertyField) fieldVector.elementAt(i)).clone();
			field.setFieldIndex(i);
			propertyFieldVector.addElement(field);
		}
	}
	
	public void addPropertyField(NsPropertyField propertyField, int index) {
		// The field is inserted as given, not cloned. Later elements shift up, but their field
		// indices are not renumbered. An index beyond size() makes Vector throw.
		propertyFieldVector.insertElementAt(propertyField, index);
		if (nonPersisted())
			propertyField.setNonPersisted();
	}
	
	/** Constructor to support restoring from a flattened form. */
	public NsSubProperty() {}
	
	public Object clone() {
		// Copying goes through the constructor, so the fields are cloned and reindexed. The
		// clone's sub_property_id stays -1 and nonPersisted stays false.
		NsSubProperty ret = new NsSubProperty(propertyFieldVector);
		ret.deleted = deleted;
		ret.added = added;
		ret.deletable = deletable;
		return ret;
	}
	
	/** Flatten this NsSubProperty into a tag value representation. */
	 public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation ret = new NsTagValueRepresentation(this.getClass());
		int i;
		// Fields are written in vector order. inflate() reads them back in the same order, and
		// order is the field position.
		for (i=0; i<propertyFieldVector.size(); i++)
			ret.addTag("field", (NsPropertyField) propertyFieldVector.elementAt(i));
		
		ret.addTag("deleted",deleted);
		ret.addTag("added",added);
		ret.addTag("deletable",deletable);

		return ret;
	}

	/** Inflate a NsSubProperty from its tag value representation. */
	 public Serializable inflate(NsTagValueRepresentation repr) {
		NsTagValueRepresentation subtag;
		// The field vector is replaced outright. Unlike the constructor, this does not set field
		// indices.
		propertyFieldVector = new Vector();
		
		// The loop ends only when getSubTag returns null.
		while ( (subtag=repr.getSubTag("field")) != null) {
			NsPropertyField field = (NsPropertyField) subtag.inflate();
			propertyFieldVector.addElement(field);
		}
		
		deleted = repr.getBoolean("deleted");
		added = repr.getBoolean("added");
		deletable = repr.getBoolean("deletable");
		return this;
	}

	/** 
	 * Migrates the tagValues to the given version.  Nothing to migrate for this class.
	 * 
	 * @param tv NsTagValueRepresentation for this object
	 * @param version migration must convert to the version specified here.
	 */
	public void migrateTags(NsTagValueRepresentation tv, int version) {
	}
	
	/**
	 * Required for Serializable interface.  This is the current
	 * version of this item.
	 */
	public long getVersion() {
		return 2000;
	}

	/**
	 * Returns true if this sub-property is marked as non-persisted.
	 */
	public boolean nonPersisted() { return nonPersisted; }
	
	/** Sets the nonPersisted flag for this sub-property and all of its fields. */
	public void setNonPersisted() {
		nonPersisted = true;
		// This guard is needed because the no-arg constructor leaves the vector null until
		// inflate().
		if (propertyFieldVector != null) {
			for(int i=0; i < propertyFieldVector.size(); i++) {
				((NsPropertyField) propertyFieldVector.elementAt(i)).setNonPersisted();
			}
		}
	}
	
	/**
	 * If deletable is set, then the user can delete this sub-property from a list (or other context).
	 */
	public void setDeletable(boolean new_value) { deletable = new_value; }
	
	/** Returns true if this sub-property can be deleted by the user. 
	 */
	public boolean getDeletable() { return deletable; }
	
	/** Writes this sub-property with its own row index as the index attribute. */
	public String toXML(String prefix, boolean compact) {
		return toXML(prefix, subPropertyIndex, compact);
	}

	public String toXML(String prefix, int index, boolean compact) {
		NsPropertyField field = null;
		String outString;

		String subpropTag;
		String delAttr;
		String indexAttr;
		if (compact) {
			subpropTag = "subp";
			delAttr = "del";
			indexAttr = "i";
		} else {
			subpropTag = "subproperty";
			delAttr = "deletable";
			indexAttr = "index";
		}

		// The tag and attribute names must match those read in fromXML(). Example: compact gives
		// <subp del="yes" i="3">.
		outString=prefix+"<"+subpropTag+" "+delAttr+"=\""+(deletable ? "yes" : "no")+"\" "+indexAttr+"=\""+index+"\">\n";
		for (int i=0; i < propertyFieldVector.size(); i++) {
			field = (NsPropertyField) propertyFieldVector.elementAt(i);
			outString=outString + field.toXML(prefix+"    ", compact);
		}
		outString=outString+prefix+"</"+subpropTag+">\n";
		return outString;
	}

	public static NsSubProperty fromXML(Node subpropertyNode, boolean compact) {
		Vector propertyFieldVector = new Vector();
		NsSubProperty subproperty = null;

		// Only the exact string "yes" means deletable; any other value gives false. If the
		// attribute is missing, getNamedItem returns null and this line throws.
		boolean deletable = ((Attr) subpropertyNode.getAttributes().getNamedItem(compact ? "del" : "deletable")).getValue().equals("yes") ? true : false;

		// ***** Process property fields *****
		NodeList subPropNodeList = subpropertyNode.getChildNodes();
		// Only element children are read, so whitespace and text nodes are skipped. An unknown
		// element is logged and dropped, so the later fields move down one position.
		for (int j=0; j<subPropNodeList.getLength(); j++) {
			Node fieldNode = subPropNodeList.item(j);
			if (fieldNode.getNodeType() == Node.ELEMENT_NODE) {
				String elementName = fieldNode.getNodeName();
				NsPropertyField field = null;
				if (elementName.equals(compact ? "buf" : "buttonfield")) {
					field = ButtonField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "daf" : "datefield")) {
					field = DateField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "dcf" : "digitalclockfield")) {
					field = DigitalClockField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "emf" : "editmaskfield")) {
					field = EditMaskPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "gf" : "gridfield")) {
					field = GridPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "bof" : "booleanfield")) {
					field = NsBooleanPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "cf" : "choicefield")) {
					field = NsChoicePropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "dff" : "difffield")) {
					field = NsDiffPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "mtf" : "multilinetextfield")) {
					field = NsMultiLineTextPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "tf" : "textfield")) {
					field = NsTextPropertyField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "nf" : "numericfield")) {
					field = NumericField.fromXML(fieldNode, compact);
				} else if (elementName.equals(compact ? "rbf" : "radiobuttonfield")) {
					field = RadioButtonPropertyField.fromXML(fieldNode, compact);
				} else {
					NsLog.error("NsSubProperty::fromXML() didn't understand field type "+elementName);
				}
				if (field != null)
					propertyFieldVector.addElement(field);
			}
		}
			// The constructor clones the parsed fields again and renumbers them from 0. The XML
			// index attribute is not read back.
			subproperty = new NsSubProperty(propertyFieldVector);
			subproperty.deletable = deletable;
		return subproperty;
	}

	public NsPropertyField getField(int index) { 
		// Indices at or past size() return null. A negative index still makes elementAt throw.
		if (propertyFieldVector.size() > index)
			return (NsPropertyField) propertyFieldVector.elementAt(index);
		else
			return null; 
	}
	
	/** 
	 * Copy the values and flags of new_value into our fields, but keep our field objects.
	 * Returns true if it succeeded; false if any of the fields mismatch.
	 */
	public boolean become(NsSubProperty new_value) {
		/* Do a quick check: are the fields the same on both sides? */
		if (propertyFieldVector.size() != new_value.propertyFieldVector.size()) return false;
		// All fields are checked before anything is copied, so a size, type or id mismatch leaves
		// this object unchanged.
		for (int i = 0; i < propertyFieldVector.size(); i++) {
			NsPropertyField our_field = getField(i);
			NsPropertyField their_field = new_value.getField(i);
			if (our_field.getFieldType() != their_field.getFieldType()) return false;
			if (! our_field.getId().equals(their_field.getId())) return false;
		}
		// From here on an exception returns false, but the fields already copied keep their new
		// values.
		deletable = new_value.deletable;
		try {
			for (int i = 0; i < propertyFieldVector.size(); i++) {
				NsPropertyField our_field = getField(i);
				NsPropertyField their_field = new_value.getField(i);
				// Field objects are kept and only their state is overwritten, so existing
				// references to our fields see the new values.
				our_field.setFieldValue(their_field.getFieldValue());
				our_field.setFlags(their_field.getFlags());
				our_field.setFieldIndex(i);
				// The type codes are assumed to match the field classes (5 edit mask, 2 date, 3
				// time, 8 numeric, 4 multi-line, 9 choice). A mismatch throws ClassCastException
				// and the method returns false.
				switch (our_field.getFieldType()) {
					case NsPropertyField.fieldTypeEditMask: // edit mask
					((EditMaskPropertyField) our_field).setEditMask(((EditMaskPropertyField) their_field).getEditMask());
					break;
					
					case NsPropertyField.fieldTypeDate: // date
					((DateField) our_field).setMax(((DateField) their_field).getMax());
					((DateField) our_field).setMin(((DateField) their_field).getMin());
					break;
					
					case NsPropertyField.fieldTypeDigitalClock: // time
					((DigitalClockField) our_field).setMax(((DigitalClockField) their_field).getMax());
					((DigitalClockField) our_field).setMin(((DigitalClockField) their_field).getMin());
					break;
					
					case NsPropertyField.fieldTypeNumeric: // numeric
					((NumericField) our_field).setMax(((NumericField) their_field).getMax());
					((NumericField) our_field).setMin(((NumericField) their_field).getMin());
					((NumericField) our_field).setRadix(((NumericField) their_field).getRadix());
					break;
					
					case NsPropertyField.fieldTypeMultiLineText: // multi-line text
					// Don't become dialogdata, but do become other stuff about controlling the dialog.
					NsMultiLineTextPropertyField mlpf = (NsMultiLineTextPropertyField) our_field;
					NsMultiLineTextPropertyField their_mlpf = (NsMultiLineTextPropertyField) their_field;
					// Access protected fields directly.
					mlpf._dialogDescription = their_mlpf.getDialogDescription();
					// The dialog data itself is left as it is. Only the settings that control the
					// dialog are copied.
					mlpf._dialogTitle = their_mlpf.getDialogTitle();
					mlpf._editable = their_mlpf._editable;
					mlpf._tabText = their_mlpf.getDialogTabText();
					break;
					
					case NsPropertyField.fieldTypeChoice: // choice
					// The choice vector is cloned so the two fields do not share one Vector
					// object. Its elements are still shared.
					NsChoicePropertyField tempNs = (NsChoicePropertyField)their_field;
					Vector tempv = (Vector) tempNs.getChoiceVector().clone();
					((NsChoicePropertyField) our_field).setChoices(tempv);
				}
			}
			return true;
		} 
		catch (Exception ex) {
			return false;
		}
	}
	
	public boolean equals(Object item) {
		try {
			// An argument that is not an NsSubProperty fails this cast and the method returns
			// false.
			NsSubProperty subProp = (NsSubProperty) item;
			if (propertyFieldVector.size() != subProp.propertyFieldVector.size())
				return false;
			else
				{
				// Only the fields are compared, in order. The deleted, added and deletable markers
				// and the id are not compared.
				for (int i = 0; i < propertyFieldVector.size(); i++) {
					NsPropertyField lhs = (NsPropertyField) propertyFieldVector.elementAt(i);
					NsPropertyField rhs = (NsPropertyField) subProp.propertyFieldVector.elementAt(i);
					if ( lhs.equals(rhs) )
						continue;
					else
						return false;
				}
			}
		}
		catch(ClassCastException ex) {
			return false;
		}
		return true; // Everything checked out OK -- this is the same kind of subproperty
	}
	
	/* This routine clears attributes that we don't expect to be propagated in our model.  They are:
	 *        added
	 *        deleted
	 *        the Changed (32) and Kid-Changed (256) field flags */
	public void clearTransientAttributes()
	{
		// These markers are cleared so they are not carried into the model.
		added = false;
		deleted = false;
		for (int i = 0; i < propertyFieldVector.size(); i++) {
			NsPropertyField field = (NsPropertyField) propertyFieldVector.elementAt(i);
			field.unsetFlag(32L);
			field.unsetFlag(256L);
		}
	}
	
	/**
	 * Returns true if the Disabled flag (2) is set for all the fields.
	 */
	public boolean isDisabled()
	{
		// Every field must have flag 2 set. An empty sub-property therefore counts as disabled.
		for (int i = 0; i < propertyFieldVector.size(); i++) {
			if (! (((NsPropertyField) (propertyFieldVector.elementAt(i))).isSet(NsPropertyField.DISABLED))) return false;
		}
		return true;
	}
}

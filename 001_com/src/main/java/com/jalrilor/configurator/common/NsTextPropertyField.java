package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** 
 * A class for property fields that keeps track of its own text value.
 */

public class NsTextPropertyField extends NsPropertyField 
{
	/**
	 * Stays null until setFieldValue() receives a non-null value, or until inflate().
	 */
	private String currentValue = null;
	
	/**
	 * Empty constructor.  It does not set anything in the base-class NsPropertyField.
	 */
	public NsTextPropertyField() {
	}

	/**
	 * Constructor for a property whose value starts out as the default passed as an argument.
	 * The constructor arguments id and displayField map to the id and
	 * displayField constructor arguments to the NsPropertyField
	 * constructor.  Beyond that, the default_value arg is used both as the
	 * initial value and as the default value of the field.
	 */
	public NsTextPropertyField(String the_id, String the_displayField, String default_value) {
		super(the_id, the_displayField);
		setFieldValue(default_value);
		setDefaultFieldValue(default_value);
	}

	/**
	 * Constructor for a property whose value starts out as the default passed as an argument.
	 * The constructor arguments id and displayField map to the id and
	 * displayField constructor arguments to the NsPropertyField
	 * constructor.  Beyond that, the default_value arg is used both as the
	 * initial value and as the default value of the field, and flag is added
	 * to the field's flags.
	 */
	public NsTextPropertyField(String the_id, String the_displayField, String default_value, long flag)
	{
		super(the_id, the_displayField);
		setFieldValue(default_value);
		setDefaultFieldValue(default_value);
		// ORs the flag into whatever flags the base constructor left, instead of replacing them.
		resetFlags(getFlags() | flag);
	}

	/**
	 * Constructor for a property which wants its initial value to be set to the
	 * value argument.  The constructor arguments id and displayField map to the
	 * id and displayField constructor arguments to the NsPropertyField constructor.
	 * Beyond that, the initial_value arg is the value that will be used to initialize the
	 * field, and the default_value arg is the arg that will be used to initialize
	 * the defaultValue member variable of the field.
	 */
	public NsTextPropertyField(String the_id, String the_displayField, String default_value, String initial_value, long flag) {
		// The field is first set to default_value, then overwritten. Example: default "a", initial
		// "b" gives value "b" and _oldValue "a". If initial equals default, _oldValue stays null.
		this(the_id, the_displayField, default_value, flag);
		setFieldValue(initial_value);
	}


	public Object clone() {
		// The current value is passed as the initial value, so the clone keeps the edited value,
		// not only the default.
		NsPropertyField ret = new NsTextPropertyField(getId(), getDisplayText(), getDefaultFieldValue(), getFieldValue(), getFlags());
		// The constructor ORs our flags into the base defaults. Resetting here makes the clone's
		// flags exactly equal to ours.
		ret.resetFlags(getFlags());
		return ret;
	}

	/**
	 * Empty values are only valid if the optional flag (16) is set.
	 */
	public boolean fieldValidate(String value) {
		// An empty value passes only when the optional flag (16) is set. Any non-empty value
		// passes.
		if (value.length() == 0) {
			if (isSet(BLANK_ALLOWED))
				return true;
			else
				return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the type of this field.
	 */
	public int getFieldType() { return fieldTypeText; }

	/**
	 * Returns the current value of this field.
	 */
	public String getFieldValue() { return currentValue; }

	/**
	 * Sets the value of this field.  Returns true iff the value changed.  On a successful change,
	 * the old field value is saved in the oldValue member.
	 *
	 * @param value -- the new field value.  This cannot be null; if it is,
	 *		end up with the field value we started with.
	 */
	public boolean setFieldValue(String value) {
		// Null is ignored and the current value stays. An equal value is not a change, and
		// _oldValue stays untouched.
		if (value == null) return false;
		if (value.equals(currentValue)) return false;  // doesn't really constitute a problem
		_oldValue = currentValue;
		currentValue = value;
		return true;
	}

	/** Flatten the object so that it can be persisted. */
	public NsTagValueRepresentation flatten() {
		NsTagValueRepresentation ret = super.flatten();
		ret.addTag("value", currentValue);
		return ret;
	}

	/** Inflate already has the object created; now figure out values. */
	public com.jalrilor.util.Serializable inflate(NsTagValueRepresentation repr) {
		super.inflate(repr);
		currentValue = repr.getString("value");
		// A missing "value" tag falls back to the metadata field's value, which is assumed to be
		// an NsTextPropertyField.
		if (currentValue == null && _metaData != null) {
			currentValue = ((NsTextPropertyField) _metaData).currentValue;
		}
		return this;
	}

	public String toXML(String prefix, boolean compact) {
		String result = "";
		String fieldTag;
		if (compact) {
			fieldTag = "tf";
		} else {
			fieldTag = "textfield";
		}
		// The value is escaped with XmlMunger. fromXML() reverses this with restoreFromXml.
		result += prefix+"<"+fieldTag+" "+getGenericXML("",compact)+" value=\""+XmlMunger.convertToXml(getFieldValue())+"\"/>\n";
		return result;
	}
	public static NsTextPropertyField fromXML(Node fieldNode, boolean compact) {
		NsTextPropertyField field = null;
		String value;
		long flags = 0;
		NamedNodeMap attrNodeList = fieldNode.getAttributes();
		String id = ((Attr) attrNodeList.getNamedItem("id")).getValue();
		String displayName = XmlMunger.restoreFromXml(((Attr) attrNodeList.getNamedItem("text")).getValue());
		value = XmlMunger.restoreFromXml(((Attr) attrNodeList.getNamedItem("value")).getValue());
		String defaultValue = XmlMunger.restoreFromXml(((Attr) attrNodeList.getNamedItem(compact ? "def" : "default")).getValue());
		// The compact form carries raw flags in a "flags" attribute. The constructor ORs them in,
		// then setFlags sets them exactly.
		if (compact) {
			// The non-compact version will put this in the GenericXML
			flags = Long.parseLong(((Attr) attrNodeList.getNamedItem("flags")).getValue());
		
			field = new NsTextPropertyField(id, displayName, defaultValue, value, flags);
			field.setFlags(flags);
		}
		else
		{
			flags = flagsFromXML(attrNodeList);
			String fieldClass = ((Attr) attrNodeList.getNamedItem("runtimeclass")).getValue();
			try {
				// The class is loaded without being initialised, through this class's loader. Only
				// NsTextPropertyField or its subclasses are accepted, and they need an accessible
				// no-arg constructor.
				Class cls = Class.forName(fieldClass, false, NsTextPropertyField.class.getClassLoader());
				if (NsTextPropertyField.class.isAssignableFrom(cls)) {
					field = (NsTextPropertyField) cls.newInstance();
					field.setId(id);
					field.setDisplayText(displayName);
					field.setDefaultFieldValue(defaultValue);
					field.setFlags(flags);
					// The value is set after the default and the flags, through setFieldValue, so
					// any subclass override of setFieldValue applies.
					field.setFieldValue(value);
				} else {
					NsLog.error("NsTextPropertyField::fromXML() didn't understand runtime class "+fieldClass);
					// An unknown or unusable runtime class falls back to a plain
					// NsTextPropertyField with the same data.
					field = new NsTextPropertyField(id, displayName, defaultValue, value, flags);
				}
			}
			catch (ClassNotFoundException cnfe) {
				NsLog.error("ClassNotFoundException caught in NsTextPropertyField::fromXML()",cnfe);
				field = new NsTextPropertyField(id, displayName, defaultValue, value, flags);
			}
			catch (InstantiationException ie) {
				NsLog.error("InstantiationException caught in NsTextPropertyField::fromXML()",ie);
				field = new NsTextPropertyField(id, displayName, defaultValue, value, flags);
			}
			catch (IllegalAccessException iae) {
				NsLog.error("IllegalAccessException caught in NsTextPropertyField::fromXML()",iae);
				field = new NsTextPropertyField(id, displayName, defaultValue, value, flags);
			}
		}
			
		return field;
	}

	/**
	 * Visitor pattern for parsing all the fields in a set of properties. 
	 * Simply calls the visitor, passing the visitable and the cookie.
	 * @param visitor Reference to interface implemented by something that visits.
	 * @param cookie Passed back to the visitor.
	 * @return Return value depends upon the visitor.
	 * @see PropertySetVisitor
	 */
	public boolean visit(PropertySetVisitor visitor, Object cookie) throws Exception {
		// Dispatches to the visitor's text-field hook.
		return visitor.visitTextField(this, cookie);
	}
}

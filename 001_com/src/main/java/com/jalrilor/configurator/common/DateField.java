package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A property field holding a long value with bounds. CURRENT_TIME (-1) as min or max turns off the
 * min < max check in the constructors.
 */
public class DateField extends NsPropertyField {

	private long currentValue;
	public static long CURRENT_TIME = -1;

	/**
	 * min supported value
	 */
	private long min;

	/**
	 * max supported value
	 */
	private long max;

	/**
	 * Empty constructor for use by factories for constructing an instance so we
	 * can inflate it with data that comes in via XML
	 */
	public DateField() {
		super();
	}

	/**
	 * DateField constructor.
	 * 
	 * @param id
	 *            java.lang.String
	 * @param text
	 *            java.lang.String
	 * @param value
	 *            long
	 * @param min
	 *            long
	 * @param max
	 *            long
	 */
	public DateField(String id, String text, long value, long min, long max) {
		super(id, text);

		//verify that min and max are sane
		if (min != CURRENT_TIME && max != CURRENT_TIME) {
			if (min >= max) {
				throw new IllegalArgumentException(
						"Date field ("
								+ getDisplayText()
								+ ") min >= max: "
								+ min
								+ ((min >= max) ? " >= " : " <= ")
								+ ((min >= max) ? max : min));
			}
			if (max <= min) {
				throw new IllegalArgumentException(
						"Date field ("
								+ getDisplayText()
								+ ") max <= min: "
								+ max
								+ ((max <= min) ? " <= " : " >= ")
								+ ((max <= min) ? min : max));
			}
		}

		setMin(min);
		setMax(max);
		// The default string is the value itself, e.g. "1000" for 1000. A value of 0 matches the
		// initial currentValue and leaves _oldValue untouched.
		setNativeFieldValue(value);
		setDefaultFieldValue(String.valueOf(value));
	}

	/**
	 * DateField constructor.
	 * 
	 * @param id
	 *            java.lang.String
	 * @param text
	 *            java.lang.String
	 * @param value
	 *            long
	 * @param min
	 *            long
	 * @param max
	 *            long
	 * @param flags
	 *            long
	 */
	public DateField(String id, String text, long value, long min, long max,
			long flags) {
		super(id, text);

		// Flags are ORed into those the superclass set, not replaced.
		resetFlags(getFlags() | flags);

		//verify that min and max are sane
		if (min != CURRENT_TIME && max != CURRENT_TIME) {
			if (min >= max) {
				throw new IllegalArgumentException(
						"Date field ("
								+ getDisplayText()
								+ ") min >= max: "
								+ min
								+ ((min >= max) ? " >= " : " <= ")
								+ ((min >= max) ? max : min));
			}
			if (max <= min) {
				throw new IllegalArgumentException(
						"Date field ("
								+ getDisplayText()
								+ ") max <= min: "
								+ max
								+ ((max <= min) ? " <= " : " >= ")
								+ ((max <= min) ? min : max));
			}
		}

		setMin(min);
		setMax(max);
		setNativeFieldValue(value);
		setDefaultFieldValue(String.valueOf(value));
	}

	/**
	 * Specific to this type of Field
	 * 
	 * @param timeMillis
	 */
	public void carpeDiem(long timeMillis) {
		if (min == CURRENT_TIME) {
			min = timeMillis;
		}
		if (max == CURRENT_TIME) {
			max = timeMillis;
		}
	}

	public String toString() {
		String val = super.toString();
		val += " min:" + min + " max:" + max;
		return val;
	}

	/**
	 * Do a deep comparison.
	 * 
	 * @param obj
	 *            java.lang.Object
	 */
	public boolean equals(Object obj) {
		boolean eq = obj != null;

		if (eq) {

			try {
				DateField rhs = (DateField) obj;
				// Compares the bounds, then the superclass fields; currentValue itself is not
				// compared here.
				eq = min == rhs.min && max == rhs.max;
				eq = eq && super.equals(obj);
			} catch (ClassCastException e) {
				return false;
			}
		}
		return eq;
	}

	/**
	 * Override superclass; an empty string sets the value to 0
	 */
	public final boolean setFieldValue(String newValue) {
		// Null and non-numeric text are rejected and leave the value unchanged; an empty string
		// sets 0. The range is not checked here.
		if (newValue == null)
			return false;
		if (newValue.length() == 0)
			return setNativeFieldValue(0);
		try {
			Long.parseLong(newValue);
			return setNativeFieldValue(Long.parseLong(newValue));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @param min
	 *            long
	 */
	public void setMin(long min) {

		this.min = min;
	}

	/**
	 * @param max
	 *            long
	 */
	public void setMax(long max) {

		this.max = max;
	}

	/**
	 * @return long
	 */
	public long getMin() {

		return min;
	}

	/**
	 * @return long
	 */
	public long getMax() {

		return max;
	}

	/**
	 * @return boolean
	 */
	public boolean inRange(long aTime) {

		// Both bounds are inclusive: min 0, max 10 accepts 0 and 10. A CURRENT_TIME bound is
		// compared as -1.
		return aTime >= min && aTime <= max;
	}

	/**
	 * Creates a copy with a possibly different default value
	 * 
	 * @return java.lang.Object
	 */
	public Object clone() {
		long dv = 0;
		try {
			// An empty or unparsable default becomes 0.
			dv = (getDefaultFieldValue().equals("")) ? 0 : Long
					.parseLong(getDefaultFieldValue());
		} catch (NumberFormatException e) {
		}
		DateField theClone = new DateField(getId(), getDisplayText(), dv,
				getMin(), getMax(), getFlags());
		// The clone copies the current value, then exactly this field's flags, replacing the ORed
		// set from the constructor.
		theClone.setNativeFieldValue(currentValue);
		theClone.resetFlags(this.getFlags());
		return theClone;
	}

	/**
	 * @return boolean
	 */
	public boolean fieldValidate() {

		return true;
	}

	/**
	 * @param newValue
	 *            java.lang.String
	 * @return boolean
	 */
	public boolean fieldValidate(String newValue) {

		// Empty text is valid because setFieldValue maps it to 0; null throws here.
		if (newValue.length() == 0)
			return true;

		boolean inRange = false;
		try {
			inRange = inRange(Long.parseLong(newValue));
		} catch (NumberFormatException e) {
		}

		return inRange;
	}

	/**
	 * @return com.jalrilor.util.NsTagValueRepresentation
	 */
	public NsTagValueRepresentation flatten() {

		NsTagValueRepresentation fields = super.flatten();
		fields.addTag("min", min);
		fields.addTag("max", max);
		fields.addTag("value", currentValue);

		return fields;
	}

	/**
	 * @param tvr
	 *            com.jalrilor.util.NsTagValueRepresentation
	 * @return com.jalrilor.util.Serializable
	 */
	public Serializable inflate(NsTagValueRepresentation tvr) {

		super.inflate(tvr);
		// A tag missing from the representation falls back to the metadata field's value. Without
		// metadata, the field keeps what it had.
		if (tvr.hasTag("min"))
			this.min = tvr.getLong("min");
		else if (_metaData != null)
			this.min = ((DateField) _metaData).min;
		if (tvr.hasTag("max"))
			this.max = tvr.getLong("max");
		else if (_metaData != null)
			this.max = ((DateField) _metaData).max;
		if (tvr.hasTag("value"))
			this.currentValue = tvr.getLong("value");
		else if (_metaData != null)
			this.currentValue = ((DateField) _metaData).currentValue;
		return this;
	}

	/**
	 * Identify the type of this Field
	 * 
	 * @return int
	 */
	public int getFieldType() {
		return fieldTypeDate;
	}

	/**
	 * @return java.lang.String
	 */
	public String getFieldValue() {

		return Long.toString(currentValue);
	}

	/**
	 * @param newValue
	 *            long
	 * @return boolean
	 */
	public boolean setNativeFieldValue(long newValue) {

		// Returns false for an unchanged value, so _oldValue still holds the value before the last
		// real change.
		if (newValue == currentValue) {
			return false;
		}
		_oldValue = getFieldValue();
		currentValue = newValue;
		return true;
	}

	/**
	 * @return long
	 */
	public long getNativeFieldValue() {

		return currentValue;
	}

	/**
	 * This method translates a DateField into XML which can be processed by the
	 * client.
	 * 
	 * @param indent
	 *            java.lang.String
	 * @param definition
	 *            boolean
	 * @return java.lang.String
	 */
	public String toXML(String indent, boolean definition) {

		String rep = null;
		String tagName = definition ? "daf" : "datefield";
		rep = indent + "<" + tagName + " "
				+ getGenericXML("", definition)
				+ " value=\""
				+ getFieldValue()
				+ "\" min=\""
				+ min
				+ "\" max=\""
				+ max
				+ "\"/>\n";
		return rep;
	}

	/**
	 * @param node
	 *            org.w3c.dom.Node
	 * @param definition
	 *            boolean
	 * @return com.jalrilor.configurator.common.DateField
	 */
	public static DateField fromXML(Node node, boolean definition) {

		DateField field = null;

		String id;
		String text;
		long value = 0;
		long min;
		long max;
		long def = 0;
		long flags;

		//get all the xml attributes
		NamedNodeMap attributes = node.getAttributes();

		id = ((Attr) attributes.getNamedItem("id")).getValue();
		text = XmlMunger.restoreFromXml(((Attr) attributes
				.getNamedItem("text")).getValue());
		value = Long.parseLong(((Attr) attributes.getNamedItem("value"))
				.getValue());
		String minStr = ((Attr) attributes.getNamedItem("min")).getValue();
		min = Long.parseLong(minStr);
		String maxStr = ((Attr) attributes.getNamedItem("max")).getValue();
		max = Long.parseLong(maxStr);
		// A max of -1 that is not above min becomes Long.MAX_VALUE, e.g. min 0, max -1.
		if (max == -1 && max <= min)
			max = Long.MAX_VALUE;
		def = Long
				.parseLong(((Attr) attributes
						.getNamedItem(definition ? "def"
								: "default")).getValue());

		if (definition) {
			flags = Long
					.parseLong(((Attr) attributes.getNamedItem("flags"))
							.getValue());
			// Definition elements build the field with def as its value; the value attribute
			// overrides it below.
			field = new DateField(id, text, def, min, max);
			field.setFlags(flags);
		} else {
			flags = flagsFromXML(attributes);
			String classname = ((Attr) attributes
					.getNamedItem("runtimeclass")).getValue();
			try {
				// Runtime class instances get their bounds re-parsed from the attribute strings,
				// so a max of -1 is kept and no default is set. Any failure to instantiate falls
				// back to a plain DateField.
				field = (DateField) Class.forName(classname).newInstance();
				field.setId(id);
				field.setDisplayText(text);
				field.setFlags(flags);
				field.setMin(Long.parseLong(minStr));
				field.setMax(Long.parseLong(maxStr));
			} catch (ClassNotFoundException e) {
				NsLog
						.error(
								"ClassNotFoundException caught in DateField::fromXML()",
								e);
				field = new DateField(id, text, def, min, max, flags);
			} catch (InstantiationException e) {
				NsLog
						.error(
								"InstantiationException caught in DateField::fromXML()",
								e);
				field = new DateField(id, text, def, min, max, flags);
			} catch (IllegalAccessException e) {
				NsLog
						.error(
								"IllegalAccessException caught in DateField::fromXML()",
								e);
				field = new DateField(id, text, def, min, max, flags);
			}
		}

		// The value attribute is applied last and overrides the default in every branch.
		field.setNativeFieldValue(value);

		return field;
	}

	public boolean visit(PropertySetVisitor visitor, Object argument)
			throws Exception {
		return visitor.visitDateField(this, argument);
	}
}

package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.HardwareAddressValidator;

/**
 * This PropertyField allows one to present to the user a prompt
 * for a hardware address value.
 */


public class HardwareAddressField extends NsTextPropertyField {
	/**
	 * Create an empty HardwareAddressField.
	 */

	public HardwareAddressField() {
		super();
	}

	/**
	 * Creates a new field with a new id, display text and default value.
	 * @param newId The field id string.
	 * @param newName The field display screen label.
	 * @param defaultValue The default value of this hardware address.
	 **/
	public HardwareAddressField(String newId, String newName, String defaultValue) {
		super(newId, newName, defaultValue);
	}

	/**
	 * Flags go through the four-argument constructor and then resetFlags, so the copy ends with
	 * exactly this field's flags. The current value is then copied so the clone does not fall back
	 * to the default.
	 */
	public Object clone() {
		HardwareAddressField newField =
			new HardwareAddressField(getId(), getDisplayText(), this.getDefaultFieldValue(), getFlags());
		newField.resetFlags(getFlags());
		newField.setFieldValue(this.getFieldValue());
		return newField;
	}

	/**
	 * Like the other complex field constructor method with some
	 * extra flags.
	 * @param newId the field id string
	 * @param newName the field's display text
	 * @param defaultValue the field's default value
	 * @param flags the flags parameter for the field
	 */
	public HardwareAddressField(String newId, String newName, String defaultValue, long flags) {
		super(newId, newName, defaultValue, flags);
	}

	/**
	 * Implemnents the validation method on this HardwareAddress field.
	 * @param value The string to validate.
	 * @return true iff the string is valid, false otherwise.
	 */
	public boolean fieldValidate(String value) {
		// Validation is handed entirely to HardwareAddressValidator; this field adds no check of
		// its own.
		return HardwareAddressValidator.validateHardwareAddress(value, 16);
	}

	/**
	 * Implements Hardware address strategy.  See the superclass for the
	 * contract this method sustains.
	 * @return a non-null, non-empty String description of the convention
	 * employed to user visible value.
	 */
	public String getStrategyText() {
		// Text shown to the user. It should describe the same form validateHardwareAddress
		// accepts: three dot-separated hex groups, as in the example.
		return "A MAC address has the form H.H.H,"
			+ "\nwhere H is a hexadecimal integer between 0 and FFFF, inclusive."
			+ "\n\nExample: 111.22a.333";
	}

	/**
	 * Accepts a PropertySetVisitor instance.
	 * @param visitor The PropertySetVisitor.
	 * @return True if successfully visited.
	 * @exception Exception if anything bad happens
	 * @see com.jalrilor.configurator.common.PropertySetVisitor
	 */
	public boolean visit(PropertySetVisitor visitor, Object arg) throws Exception {
		return visitor.visitHardwareAddressField(this, arg);
	}

}

package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.HostnameValidator;
import com.jalrilor.configurator.common.util.IPAddressValidator;

/**
 * A text field that accepts either a hostname or an IP address.
 */

public class HostnameORAddressField extends NsTextPropertyField {
	/**
	 * Create an empty HostnameORAddressField.
	 */

	public HostnameORAddressField() {
		super();
	}

	/**
	 * Creates a new field with a new id, display text and default value.
	 * @param newId The field id string.
	 * @param newName The field display screen label.
	 * @param defaultValue The default value of this field.
	 **/
	public HostnameORAddressField(String newId, String newName, String defaultValue) {
		super(newId, newName, defaultValue);
	}

	/**
	 * Clones this Object.
	 */

	public Object clone() {
		HostnameORAddressField newField =
			new HostnameORAddressField(getId(), getDisplayText(), this.getDefaultFieldValue(), getFlags());

		// The value is set before resetFlags, so the final flags equal this field's flags whatever
		// the constructor made of them.
		newField.setFieldValue(this.getFieldValue());
		newField.resetFlags(getFlags());
		return newField;
	}

	/**
	 * Like the other field type, except you may include your own flags.
	 * @param newId New ID for this field.
	 * @param newName New field display name.
	 * @param defaultValue The default field value.
	 * @param flags The flags to set on this field. Good for hidden fields.
	 */
	public HostnameORAddressField(String newId, String newName, String defaultValue, long flags) {
		super(newId, newName, defaultValue, flags);
	}

	/**
	 * Implemnents the validation method on this HostnameORAddressField.
	 * Uses the dot check to identify whether it is an IP address or hostname.
	 * @param value The string to validate.
	 * @return true iff the string is valid, false otherwise.
	 */
	public boolean fieldValidate(String value) {
		// value must be non-null. Any dot sends the value to IP address validation, so a dotted
		// name is never checked as a hostname, and a value without dots is checked only as a
		// hostname.
		if (value.indexOf('.') != -1) {
			return IPAddressValidator.validateIPAddress(value);
		} else {
			return HostnameValidator.validate(value);
		}
	}

	/**
	 * Implements Hostname or address strategy.  See the superclass for the
	 * contract this method sustains.
	 * @return a non-null, non-empty String description of the convention
	 * employed to user visible value.
	 */
	public String getStrategyText() {
		// Text shown to the user. It should describe both forms fieldValidate accepts, one example
		// of each.
		return "Enter a valid hostname or IP address."
			+ "\n\nExample: sneezy or 203.0.113.2";
	}

	/**
	 * Accepts a PropertySetVisitor instance.
	 * @param visitor The PropertySetVisitor.
	 * @return True if successfully visited.
	 * @exception Exception if anything bad happens
	 * @see com.jalrilor.configurator.common.PropertySetVisitor
	 */
	public boolean visit(PropertySetVisitor visitor, Object arg) throws Exception {
		return visitor.visitHostnameORAddressField(this, arg);
	}

}

package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.HostnameValidator;

/**
 * This PropertyField allows one to present to the
 * user a hostname field.  The value the user types
 * into the field is validated as a hostname,
 * not just a string.
 */


public class HostnameField extends NsTextPropertyField {
	/**
	 * Create an empty HostnameField.
	 */

	public HostnameField() {
		super();
	}

	/**
	 * Creates a new field with a new id, display text and default value.
	 * @param newId The field id string.
	 * @param newName The field display screen label.
	 * @param defaultValue The default value of this hostname.
	 **/
	public HostnameField(String newId, String newName, String defaultValue) {
		super(newId, newName, defaultValue);
	}

	/**
	 * Clones this Object.
	 */

	public Object clone() {
		// Flags reach the copy only through the four-argument constructor. The current value is
		// copied so the clone does not fall back to the default.
		HostnameField newField =
			new HostnameField(getId(), getDisplayText(), this.getDefaultFieldValue(), getFlags());

		newField.setFieldValue(this.getFieldValue());
		return newField;
	}

	/**
	 * Like the other field type, except you may include your own flags.
	 * @param newId New ID for this field.
	 * @param newName New field display name.
	 * @param defaultValue The default field value.
	 * @param flags The flags to set on this field. Good for hidden fields.
	 */
	public HostnameField(String newId, String newName, String defaultValue, long flags) {
		super(newId, newName, defaultValue, flags);
	}

	/**
	 * Implemnents the validation method on this Hostname field.
	 * @param value The string to validate.
	 * @return true iff the string is valid, false otherwise.
	 */
	public boolean fieldValidate(String value) {
		// Validation is handed entirely to HostnameValidator; this field adds no rules of its own.
		return HostnameValidator.validate(value);
	}

	/**
	 * Implements Hostname strategy.  See the superclass for the
	 * contract this method sustains.
	 * @return a non-null, non-empty String description of the convention
	 * employed to user visible value.
	 */
	public String getStrategyText() {
		// User-facing rule text. The length limit and allowed characters stated here should match
		// what HostnameValidator accepts.
		return "A hostname is a string which begins with a character, ends with a character or digit, is up to 24 characters long, and contains only letters, digits, or '-' on the interior."
			+ "\n\nExample: sneezy";
	}

	/**
	 * Accepts a PropertySetVisitor instance.
	 * @param visitor The PropertySetVisitor.
	 * @return True if successfully visited.
	 * @exception Exception if anything bad happens
	 * @see com.jalrilor.configurator.common.PropertySetVisitor
	 */
	public boolean visit(PropertySetVisitor visitor, Object arg) throws Exception {
		return visitor.visitHostnameField(this, arg);
	}

}

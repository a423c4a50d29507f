/*
 * Text property field that accepts an entry only when IPAddressValidator.validateIPAddress passes
 * it, and supplies help text describing the dotted form. clone builds a new field from the id,
 * display text, default value and flags, then copies the current value. visit hands the field to
 * the visitor's IP address method, passing the caller's argument through and returning the
 * visitor's result.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.IPAddressValidator;

/**
 * A text field used to accept IP Addresses.  This class includes logic to validate entries.
 */
public class IPAddressField extends NsTextPropertyField {

    public IPAddressField ( ) {
	super();
    }

    public IPAddressField (String xmlTag, String displayName, String defaultValue) {
	super(xmlTag, displayName, defaultValue);
    }

    public Object clone() {
        IPAddressField clone = new IPAddressField(getId(),getDisplayText(), getDefaultFieldValue(), getFlags());
        clone.setFieldValue(getFieldValue());
        // Flags are reapplied after the value is set, so the copy ends with exactly the source's
        // flags.
        clone.resetFlags(getFlags());
        return clone;
    }

    public IPAddressField (String xmlTag, String displayName, String defaultValue, long flags) {
	super(xmlTag, displayName, defaultValue, flags);
    }

    public boolean fieldValidate (String data) {
	return IPAddressValidator.validateIPAddress(data) ;
    }

    public String getStrategyText () {
	return "An IP address has the form nnn.nnn.nnn.nnn,\n" +
	"where n an integer between 0 and 255, inclusive.\n\n" +
	"Example: 203.0.113.2";
    }

    public boolean visit (PropertySetVisitor pv, Object arg) throws Exception {
	return pv.visitIPAddressField(this,arg);
    }
}

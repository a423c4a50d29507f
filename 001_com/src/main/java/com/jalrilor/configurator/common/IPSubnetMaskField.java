/*
 * Text property field that accepts an entry only when IPAddressValidator.validateIPSubnetMask
 * passes it, with help text on the dotted form and contiguous 1-bits. clone passes the id where
 * the constructor takes its XML tag, along with display text, default value and flags. visit hands
 * the field to the visitor's subnet mask method and returns the visitor's answer.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.IPAddressValidator;

/**
 * A text field used to accept IP Subnet Masks.  This class includes logic to validate entries.
 */
public class IPSubnetMaskField extends NsTextPropertyField {

    public IPSubnetMaskField ( ) {
	super();
    }

    public IPSubnetMaskField (String xmlTag, String displayName, String defaultValue) {
	super(xmlTag, displayName, defaultValue);
    }

    public Object clone() {
        IPSubnetMaskField clone = new IPSubnetMaskField(getId(),getDisplayText(), getDefaultFieldValue(), getFlags());
        // Flags are reset before the value is copied, so setting the value is the last change made
        // to the clone.
        clone.resetFlags(getFlags());
        clone.setFieldValue(getFieldValue());
        return clone;
    }

    public IPSubnetMaskField (String xmlTag, String displayName, String defaultValue, long flags) {
	super(xmlTag, displayName, defaultValue, flags);
    }

    public boolean fieldValidate (String data) {
	return IPAddressValidator.validateIPSubnetMask(data) ;
    }

    public String getStrategyText () {
	return "An IP subnet mask has the form nnn.nnn.nnn.nnn,\n" +
	    "where nnn is an integer between 0 and 255, inclusive.\n" +
	    "All of the 1-bits in a subnet mask should be continuous.\n\n" +
	"Example: 255.255.255.224";
    }

    public boolean visit (PropertySetVisitor pv, Object arg) throws Exception {
	return pv.visitIPSubnetMaskField(this,arg);
    }

}

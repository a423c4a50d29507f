/*
 * Text property field that accepts an entry only when IPXAddressValidator.validateIPXAddress
 * passes it, with help text describing three dot-separated hexadecimal parts. clone rebuilds the
 * field from its id, display text, default value and flags, copies the current value and then
 * reapplies the flags. visit hands the field to the visitor's IPX address method and returns its
 * result.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.common.util.IPXAddressValidator;

/**
 * A text field used to accept IPX Address values that are stored as strings.
 */
public class IPXAddressField extends NsTextPropertyField {

    public IPXAddressField ( ) {
	super();
    }

    public IPXAddressField (String xmlTag, String displayName, String defaultValue) {
	super(xmlTag, displayName, defaultValue);
    }

    public Object clone() {
        IPXAddressField clone = new IPXAddressField(getId(),getDisplayText(), getDefaultFieldValue(), getFlags());
        clone.setFieldValue(getFieldValue());
        clone.resetFlags(getFlags());
        return clone;
    }

    public IPXAddressField (String xmlTag, String displayName, String defaultValue, long flags) {
	super(xmlTag, displayName, defaultValue, flags);
    }

    public boolean fieldValidate (String data) {
	return IPXAddressValidator.validateIPXAddress(data) ;
    }

    public String getStrategyText () {
	return "An IPX address has the form N.N.N,\n" +
	"where N is a hexadecimal number. Example: 0000.0c3d.cff0";
    }

    public boolean visit (PropertySetVisitor pv, Object arg) throws Exception {
	return pv.visitIPXAddressField(this,arg);
    }
}

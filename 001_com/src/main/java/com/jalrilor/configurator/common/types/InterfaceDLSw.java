/*
 * Defines the abstract DLSw interface type under InterfaceNetworkProtocol: one repeatable SDLC
 * address property, help text for its address path, and a validator that handles no field. Unlike
 * Interface and InterfaceDDR, validate returns false without pushing the set to
 * PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

//
// InterfaceDLSw
// Interface-DLSw Protocol
//

/**
 * Inheritance: InterfaceNetworkProtocol
 */
public final class InterfaceDLSw extends NsConfigurableObject implements InterfaceDLSwConstants {
    public String getDefaultText() {
        return "Interface-DLSw Protocol";
    }

    /**
 * Abstract class
 */
    public boolean isAbstract() {
        return true;
    }

    public String getHelpText(int line, String path) {
        // Only SDLC_DLSW.ADDRESS has help here; path must not be null, and any other path returns
        // null.
        if (path.equals(SDLC_DLSW__ADDRESS)) {
            return "Use the SDLC DLSw interface configuration command to attach SDLC addresses to DLSw+. The SDLC address is hexadecimal with a range of 1 to FE.";
        }

        return null;
    }
    /**
 * populatePropertySet
 *
 * Create our set of properties.
 */
    public void populatePropertySet(PropertySet pset) {
        Vector addressField = new Vector();

        // The range 1 to FE quoted in the help text matches the 0x1 and 0xFE passed here.
        addressField.addElement(
	    new NumericField(ADDRESS, "Address",
            16, true, 0,
	    0x1, 0xFE, 0));

        // The literal "SDLC_DLSW" equals the SDLC_DLSW constant, which keeps this property name in
        // step with the help path SDLC_DLSW.ADDRESS.
        pset.addElement(new NsMultipleProperty("SDLC_DLSW", "SLDC Address",
                                               addressField, 0, -1));

    }

    /**
 * Field validation
 */
    public boolean validate(String field, int line, PropertySet pset, NsKey key) {
        return false;
    }

    private static final Class[] baseClasses  = {
       InterfaceNetworkProtocol.class };

    public Class[] inheritsFrom(){
        return baseClasses;
    }

}

/*
 * Describes HDLC encapsulation as an abstract type derived from EncapsulationType, with its
 * display text and the serial icon also used by ATM DXI and SDLC; it declares no fields or help.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationTypeHDLC extends NsConfigurableObject implements
        EncapsulationTypeHDLCConstants {
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Encapsulation - HDLC";
    }

    public String getDefaultIcon() {
        return "icons/serial_interface.gif";
    }

    public boolean isAbstract() {
        return true;
    }

    private static final Class[] baseClasses = {
            EncapsulationType.class
    };
}

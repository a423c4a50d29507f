/*
 * Describes SDLC encapsulation as an abstract type derived from EncapsulationType, with its
 * display text and the serial icon also used by ATM DXI and HDLC; it declares no fields or help.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationTypeSDLC extends NsConfigurableObject implements
        EncapsulationTypeSDLCConstants {
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Encapsulation - SDLC";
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

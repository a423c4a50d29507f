/*
 * Describes Frame Relay encapsulation as an abstract type derived from EncapsulationType, with its
 * own display text and icon; unlike ATM DXI it defines no populatePropertySet or getHelpText.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationTypeFrameRelay extends NsConfigurableObject
        implements EncapsulationTypeFrameRelayConstants {
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Encapsulation - Frame Relay";
    }

    public String getDefaultIcon() {
        return "icons/fr_interface.gif";
    }

    public boolean isAbstract() {
        return true;
    }

    private static final Class[] baseClasses = {
            EncapsulationType.class
    };
}

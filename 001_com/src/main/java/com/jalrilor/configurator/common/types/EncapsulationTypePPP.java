/*
 * Describes PPP encapsulation as an abstract type derived from EncapsulationType, with its own
 * display text and PPP icon; unlike ATM DXI it defines no populatePropertySet or getHelpText.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationTypePPP extends NsConfigurableObject implements
        EncapsulationTypePPPConstants {
    public Class[] inheritsFrom() {
        return baseClasses;
    }

    public String getDefaultText() {
        return "Encapsulation - PPP";
    }

    public String getDefaultIcon() {
        return "icons/ppp_interface.gif";
    }

    public boolean isAbstract() {
        return true;
    }

    private static final Class[] baseClasses = {
            EncapsulationType.class
    };
}

package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract Frame Relay encapsulation. It adds only text, an icon and its EncapsulationType base,
 * with no properties of its own.
 */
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
            EncapsulationTypeFrameRelay.encapsulationTypeClass == null ? (encapsulationTypeClass = EncapsulationTypeFrameRelay
                    .loadClass("com.jalrilor.configurator.common.types.EncapsulationType"))
                    : EncapsulationTypeFrameRelay.encapsulationTypeClass
    };

    /**
     * Leave this without an initializer, because one would run after baseClasses and reset the
     * cached class to null.
     */
    static Class encapsulationTypeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract HDLC encapsulation. It adds only text, an icon and its EncapsulationType base, with no
 * properties of its own.
 */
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
            EncapsulationTypeHDLC.encapsulationTypeClass == null ? (encapsulationTypeClass = EncapsulationTypeHDLC
                    .loadClass("com.jalrilor.configurator.common.types.EncapsulationType"))
                    : EncapsulationTypeHDLC.encapsulationTypeClass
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

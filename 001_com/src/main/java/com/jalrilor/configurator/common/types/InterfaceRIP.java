package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract RIP type based on InterfaceIPRoutingProtocol. This class declares no properties or help
 * text of its own, only the base class list and the label "RIP".
 */
public final class 
InterfaceRIP extends NsConfigurableObject
                 implements InterfaceRIPConstants {               


    static Class cachedInterfaceIPRoutingProtocolClass;
        private static final Class[] baseClasses = new Class[]{ 
            cachedInterfaceIPRoutingProtocolClass == null ? (cachedInterfaceIPRoutingProtocolClass=classForName("com.jalrilor.configurator.common.types.InterfaceIPRoutingProtocol")) : cachedInterfaceIPRoutingProtocolClass, };

        public Class[] inheritsFrom() {
            return baseClasses;
        }


        public boolean isAbstract() {
                return true;
        }

        public String getDefaultText() {
                return "RIP";
        }

        /**
         * Wraps the checked exception so the static baseClasses initialiser can call it.
         */
        static Class  classForName(String className) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }

}

/*
 * Declares an abstract configurable type, with default text "RIP", whose only parent is
 * InterfaceIPRoutingProtocol; unlike the OSPF type it adds no properties or help text.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class 
InterfaceRIP extends NsConfigurableObject
                 implements InterfaceRIPConstants {               


        private static final Class[] baseClasses = new Class[]{ 
            InterfaceIPRoutingProtocol.class, };

        public Class[] inheritsFrom() {
            return baseClasses;
        }


        public boolean isAbstract() {
                return true;
        }

        public String getDefaultText() {
                return "RIP";
        }

}

/*
 * Adds the MTU and RINGSPEED names, with their dotted forms, to the constants inherited from
 * InterfaceConstants.
 */
package com.jalrilor.configurator.common.types;

public interface TokenRingInterfaceConstants extends InterfaceConstants {
          final String MTU =
                          "MTU";
          final String MTU__MTU =
                          "MTU.MTU";
          final String RINGSPEED =
                          "RINGSPEED";
          final String RINGSPEED__RINGSPEED =
                          "RINGSPEED.RINGSPEED";
}

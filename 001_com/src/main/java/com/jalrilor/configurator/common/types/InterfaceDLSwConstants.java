/*
 * Names the SDLC address property and its dotted path SDLC_DLSW.ADDRESS, which InterfaceDLSw uses
 * for the field and its help text.
 */
package com.jalrilor.configurator.common.types;

//
// InterfaceDLSwConstants
// Constants for Interface-DLSw Protocol
//

public interface InterfaceDLSwConstants extends InterfaceNetworkProtocolConstants {
    // Path names
    public static final String ADDRESS = "ADDRESS";
    public static final String SDLC_DLSW = "SDLC_DLSW";
    public static final String SDLC_DLSW__ADDRESS = "SDLC_DLSW.ADDRESS";
}

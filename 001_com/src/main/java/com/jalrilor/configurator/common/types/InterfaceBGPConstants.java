package com.jalrilor.configurator.common.types;

//
// InterfaceBGPConstants
// Constants for BGP
//

public interface InterfaceBGPConstants extends InterfaceIPRoutingProtocolConstants {
}

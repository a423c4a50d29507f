/*
 * Keys for the HTTP type; unlike the FTP and IGMP constants, this interface extends nothing.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceHTTPConstants {
    String ENABLED                 = "ENABLED";
    String HTTP_SERVER             = "HTTP_SERVER";
    String HTTP_SERVER__ENABLED    = "HTTP_SERVER.ENABLED";
    String HTTP_PORT               = "HTTP_PORT";
    String HTTP_PORT__HTTP_PORT    = "HTTP_PORT.HTTP_PORT";

}

/*
 * Keys for the five FTP properties, each paired with a dotted key that repeats the name as
 * property and field, as DeviceFTP expects in getHelpText.
 */
package com.jalrilor.configurator.common.types;

/**
 * Also brings in the management protocol keys through the parent interface.
 */
public interface DeviceFTPConstants extends ManagementProtocolConstants {
    String DEFAULT_VOLUME                = "DEFAULT_VOLUME";
    String DEFAULT_VOLUME__DEFAULT_VOLUME = "DEFAULT_VOLUME.DEFAULT_VOLUME";
    String IDLE_TIMEOUT                  = "IDLE_TIMEOUT";
    String IDLE_TIMEOUT__IDLE_TIMEOUT    = "IDLE_TIMEOUT.IDLE_TIMEOUT";
    String LOGIN_RETRIES                 = "LOGIN_RETRIES";
    String LOGIN_RETRIES__LOGIN_RETRIES  = "LOGIN_RETRIES.LOGIN_RETRIES";
    String MAX_SESSIONS                  = "MAX_SESSIONS";
    String MAX_SESSIONS__MAX_SESSIONS    = "MAX_SESSIONS.MAX_SESSIONS";
    String TCP_WINDOW_SIZE               = "TCP_WINDOW_SIZE";
    String TCP_WINDOW_SIZE__TCP_WINDOW_SIZE = "TCP_WINDOW_SIZE.TCP_WINDOW_SIZE";

}

/*
 * Names the two NTP properties, their shared field names ENABLED and VERSION, and the three dotted
 * keys that InterfaceNTP matches in getHelpText and validate; it also inherits
 * ManagementProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public abstract interface InterfaceNTPConstants
  extends ManagementProtocolConstants
{
  public static final String NTP_BROADCAST = "NTP_BROADCAST";
  public static final String NTP_BROADCAST_CLIENT = "NTP_BROADCAST_CLIENT";
  public static final String ENABLED = "ENABLED";
  public static final String VERSION = "VERSION";
  public static final String NTP_BROADCAST_CLIENT__ENABLED = "NTP_BROADCAST_CLIENT.ENABLED";
  public static final String NTP_BROADCAST__ENABLED = "NTP_BROADCAST.ENABLED";
  public static final String NTP_BROADCAST__VERSION = "NTP_BROADCAST.VERSION";
}

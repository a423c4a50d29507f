/*
 * Adds no members and only places the IGMP keys under ManagementProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIGMPConstants extends ManagementProtocolConstants {

}

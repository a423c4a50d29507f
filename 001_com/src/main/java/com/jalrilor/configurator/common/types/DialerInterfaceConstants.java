/*
 * Adds no keys and only passes on those from InterfaceConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DialerInterfaceConstants extends InterfaceConstants
{
}

/*
 * Empty constant interface, since NullInterface has no property keys to define.
 */
package com.jalrilor.configurator.common.types;

public interface NullInterfaceConstants {
}

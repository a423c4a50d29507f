/*
 * Empty constant interface implemented by Other; it defines no keys.
 */
package com.jalrilor.configurator.common.types;

public interface OtherConstants {
}

/*
 * Empty constant interface that MultiChange implements; it defines no keys.
 */
package com.jalrilor.configurator.common.types;

public interface MultiChangeConstants {
}

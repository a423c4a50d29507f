/*
 * Adds no constants; gives InterfaceConstants a name for LoopbackInterface to implement.
 */
package com.jalrilor.configurator.common.types;

public interface LoopbackInterfaceConstants
    extends InterfaceConstants
{
}

/*
 * An empty key interface; ATM interfaces get all their keys from the inherited Interface
 * constants.
 */
package com.jalrilor.configurator.common.types;

public interface ATMParentInterfaceConstants extends InterfaceConstants
{
}

/*
 * Adds no constants; gives NetworkConstants a name for Layer2Network to implement.
 */
package com.jalrilor.configurator.common.types;

public interface Layer2NetworkConstants
    extends NetworkConstants
{
}

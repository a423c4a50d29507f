/*
 * Declares the empty constant interface that VtyLine implements. It has no members.
 */
package com.jalrilor.configurator.common.types;

public interface VtyLineConstants
{
}

/*
 * Declares an empty constant interface with no members.
 */
package com.jalrilor.configurator.common.types;

public interface VLANPortConstants
{
}

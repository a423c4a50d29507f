/*
 * Declares the empty constant interface that VirtualInterface implements. It has no members.
 */
package com.jalrilor.configurator.common.types;

public interface VirtualInterfaceConstants
{
}

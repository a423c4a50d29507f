/*
 * Declares one lookup that returns a string for an NsKey.
 */
package com.jalrilor.configurator.common;

public interface TypeInfo
{
  String typeOf(NsKey key);
}

package com.jalrilor.configurator.common;

/**
 * Exception thrown when a driver type is not found in the registry.
 */
public class TypeNotFoundException extends StorageException
{
  /**
   * Thrown by TypeLoader when a class name has no registry entry; the key is included in the
   * message.
   */
  public TypeNotFoundException(String key)
  {
    super("Invalid driver type (not found in registry): "+key);
  }
}

package com.jalrilor.util;

/**
 * Base class of the configurable objects: marks them as serializable by Java serialization as
 * well as through their tag/value form.
 */
public abstract class JavaSerializable implements java.io.Serializable
{
}

package com.jalrilor.util;

/**
 * Thrown when a class registry cannot be read.
 */
public class ClassRegistryException extends Exception
{
	public ClassRegistryException(String message)
	{
		super(message);
	}
}

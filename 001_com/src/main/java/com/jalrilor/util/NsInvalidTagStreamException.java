package com.jalrilor.util;

/**
 * Thrown when a tag/value representation cannot be read, written or migrated (for example an
 * object stored by a newer build). Unchecked, as most callers of the storage neither catch nor
 * declare it.
 */
public class NsInvalidTagStreamException extends RuntimeException
{
	public NsInvalidTagStreamException(String message)
	{
		super(message);
	}
}

/*
 * Checked exception for a failed migration step, carrying a problem text and the affected object's
 * key.
 */
package com.jalrilor.configurator.server;

public class MigrationException extends Exception
{
	private String problem = null;
	private String objectKey = null;

	public String object()
	{
		return objectKey;
	}

	protected MigrationException(String prob, String object)
	{
		problem = prob;
		objectKey = object;
	}

	/**
	 * Without an object, the key reads <undefined> in toString.
	 */
	public MigrationException(String prob)
	{
		problem = prob;
		objectKey = "<undefined>";
	}

	public String toString()
	{
		return "Migration Exception: " + problem + " -- " + objectKey;
	}
}

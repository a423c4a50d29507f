package com.jalrilor.util;

/**
 * The shell's command history, kept in the client context. Nothing in it is stored yet: it
 * flattens to its class name only.
 */
public class History implements Serializable
{
	public NsTagValueRepresentation flatten()
	{
		return new NsTagValueRepresentation(getClass());
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		return this;
	}

	public long getVersion()
	{
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{
	}
}

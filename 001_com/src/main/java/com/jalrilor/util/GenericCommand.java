package com.jalrilor.util;

import java.util.Hashtable;

/**
 * A command that keeps its data as named values (set/get). Its flatten and inflate carry all of
 * them, so a subclass needs to override them only for data it keeps in fields; it then calls
 * super.flatten()/super.inflate() to keep the named values too.
 */
public class GenericCommand implements ICommand
{
	private Hashtable properties = new Hashtable();

	/** Stores value under key; null removes the key. */
	public void set(String key, Object value)
	{
		GenericMigratable.setValue(properties, key, value);
	}

	public void set(String key, int value)
	{
		properties.put(key, Integer.valueOf(value));
	}

	public void set(String key, boolean value)
	{
		properties.put(key, Boolean.valueOf(value));
	}

	/** the value stored under key, or null */
	public Object get(String key)
	{
		return properties.get(key);
	}

	public String getString(String key)
	{
		return (String)properties.get(key);
	}

	/** 0 when nothing is stored under key */
	public int getInt(String key)
	{
		return GenericMigratable.intValue(properties.get(key));
	}

	/** null when nothing is stored under key */
	public Boolean getBoolean(String key)
	{
		return (Boolean)properties.get(key);
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
		GenericMigratable.flattenValues(properties, tags);
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		properties = GenericMigratable.inflateValues(tags);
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

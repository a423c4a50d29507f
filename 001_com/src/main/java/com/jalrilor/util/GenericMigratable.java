package com.jalrilor.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Serializable that keeps its data as named values, so its stored form does not depend on its
 * fields. Subclasses store through set and read through the getters.
 */
public class GenericMigratable implements Serializable
{
	private Hashtable values = new Hashtable();

	/** Stores value under key; null removes the key. */
	public void set(String key, Object value)
	{
		setValue(values, key, value);
	}

	public void set(String key, int value)
	{
		values.put(key, Integer.valueOf(value));
	}

	public void set(String key, boolean value)
	{
		values.put(key, Boolean.valueOf(value));
	}

	/** the value stored under key, or null */
	public Object get(String key)
	{
		return values.get(key);
	}

	public String getString(String key)
	{
		return (String)values.get(key);
	}

	/** 0 when nothing is stored under key */
	public int getInt(String key)
	{
		return intValue(values.get(key));
	}

	/** false when nothing is stored under key */
	public boolean getBoolean(String key)
	{
		return Boolean.TRUE.equals(values.get(key));
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
		flattenValues(values, tags);
		return tags;
	}

	public Serializable inflate(NsTagValueRepresentation tags)
	{
		values = inflateValues(tags);
		return this;
	}

	public long getVersion()
	{
		return 2000L;
	}

	public void migrateTags(NsTagValueRepresentation tags, int fromBuild)
	{
	}

	// shared with GenericCommand

	static void setValue(Hashtable values, String key, Object value)
	{
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	static int intValue(Object value)
	{
		if (value instanceof Number)
			return ((Number)value).intValue();
		return (value == null) ? 0 : Integer.parseInt(value.toString());
	}

	private static final String KEY = "genericKey";
	private static final String VALUE = "genericValue";

	/**
	 * Adds the values in key order, each as a KEY tag followed by a VALUE tag: text for a String,
	 * a nested representation for a Serializable, Java-serialized otherwise. The n-th KEY goes
	 * with the n-th VALUE.
	 */
	static void flattenValues(Hashtable values, NsTagValueRepresentation tags)
	{
		Vector keys = new Vector();
		for (Enumeration e = values.keys(); e.hasMoreElements();)
			keys.addElement(e.nextElement());
		String[] sorted = new String[keys.size()];
		keys.copyInto(sorted);
		java.util.Arrays.sort(sorted);
		for (int i = 0; i < sorted.length; i++)
		{
			Object value = values.get(sorted[i]);
			tags.addTag(KEY, sorted[i]);
			if (value instanceof String)
				tags.addTag(VALUE, (String)value);
			else if (value instanceof Serializable)
				tags.addTag(VALUE, (Serializable)value);
			else
				tags.addTag(VALUE, (java.io.Serializable)value);
		}
	}

	/** the values that flattenValues wrote, taking their tags */
	static Hashtable inflateValues(NsTagValueRepresentation tags)
	{
		Hashtable values = new Hashtable();
		String key;
		while ((key = tags.getValue(KEY)) != null)
		{
			Object value = tags.getObject(VALUE);
			if (value instanceof NsTagValueRepresentation)
				value = ((NsTagValueRepresentation)value).inflate();
			setValue(values, key, value);
		}
		return values;
	}
}

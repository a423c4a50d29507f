package com.jalrilor.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The options of a command line, each either "name" or "name=value". Every option asked for
 * (by include, assertValue or a get method) counts as understood; getRemainingArgs returns the
 * others.
 */
public class CommandLineArguments
{
	/**
	 * An option whose value is missing or wrong.
	 */
	public static class BadArgumentException extends Exception
	{
		public BadArgumentException(CommandLineArguments args, String arg, String message)
		{
			super(arg + ": " + message);
		}
	}

	/** the options in order, as given */
	private String[] args;
	/** option name -> its value, or "" for an option without one */
	private Hashtable values = new Hashtable();
	/** names of the options asked for */
	private Hashtable used = new Hashtable();

	public CommandLineArguments(String[] args)
	{
		this.args = args;
		for (int i = 0; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			String name = (eq < 0) ? args[i] : args[i].substring(0, eq);
			if (!values.containsKey(name))
				values.put(name, (eq < 0) ? "" : args[i].substring(eq + 1));
		}
	}

	/**
	 * @return whether the option was given, with or without a value
	 */
	public boolean include(String name)
	{
		used.put(name, name);
		return values.containsKey(name);
	}

	/**
	 * @return whether the option was given with a value
	 */
	public boolean assertValue(String name)
	{
		return getStringValue(name) != null;
	}

	/**
	 * @return the option's value, or null when the option was not given with a value
	 */
	public String getStringValue(String name)
	{
		used.put(name, name);
		String value = (String)values.get(name);
		return (value == null || value.length() == 0) ? null : value;
	}

	/**
	 * @throws BadArgumentException when the option has no value or its value is not an int
	 */
	public int getIntValue(String name) throws BadArgumentException
	{
		String value = getStringValue(name);
		if (value == null)
			throw new BadArgumentException(this, name, "a number is required");
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new BadArgumentException(this, name, "\"" + value + "\" is not a number");
		}
	}

	/**
	 * @return the options never asked for, in the order given, or null if there are none
	 */
	public String[] getRemainingArgs()
	{
		Vector rest = new Vector();
		for (int i = 0; i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			String name = (eq < 0) ? args[i] : args[i].substring(0, eq);
			if (!used.containsKey(name))
				rest.addElement(args[i]);
		}
		if (rest.isEmpty())
			return null;
		String[] result = new String[rest.size()];
		rest.copyInto(result);
		return result;
	}
}

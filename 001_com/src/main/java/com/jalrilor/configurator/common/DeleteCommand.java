/*
 * Builds a command that carries a Vector of keys to delete, plus options stored as named values in
 * the GenericCommand map, and names the server-side DeleteOperation as its executor. Every
 * constructor except the no-arg one runs init first, which writes the defaults, and then overrides
 * single entries such as the title, removeNow or progressEnabled.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class DeleteCommand
	extends GenericCommand
	implements IPointCastCommand
{
	private static final String _keys = "keys";
	private static final String _executorType = "executorType";
	private static final String _title = "title";
	private static final String _removeString = "removeNow";
	/**
	 * Default title, replaced by constructors that take a title before init copies it into the
	 * map.
	 */
	private String title = ClientContext.commonMC.get(64);
	private boolean _removeNow = false;
	private String _progressEnabled = "progressEnabled";
	
	public DeleteCommand()
	{
	}

	public DeleteCommand(NsKey key, boolean progressEnabled)
	{
		this(key);
		set(_progressEnabled, progressEnabled);
	}

	public boolean getProgressEnabled()
	{
		// A missing entry, as with the no-arg constructor, counts as enabled.
		Boolean b = getBoolean(_progressEnabled);
		return b == null ? true : b.booleanValue();
	}

	public DeleteCommand(NsKey key)
	{
		Vector v = new Vector();
		v.addElement(key);
		init(v);
	}

	public DeleteCommand(NsKey key, String title)
	{
		this.title = title;
		Vector v = new Vector();
		v.addElement(key);
		init(v);
		set(_title, title);
	}

	public DeleteCommand(NsKey key, String title, boolean removeNow)
	{
		this(key, title);
		set(_removeString, removeNow);
	}

	public DeleteCommand(NsKey key, String title, boolean removeNow, boolean progressEnabled)
	{
		this(key, title);
		set(_removeString, removeNow);
		set(_progressEnabled, progressEnabled);
	}

	public DeleteCommand(Vector v)
	{
		init(v);
	}

	public boolean removeNow()
	{
		// A missing entry means the removal is not immediate.
		Boolean b = getBoolean(_removeString);
		if (b != null)
			return b.booleanValue();
		return false;
	}

	private void init(Vector v)
	{
		set(_executorType, "com.jalrilor.configurator.server.DeleteOperation");
		set(_keys, v);
		set(_title, title);         
		set(_progressEnabled, true);
	}

	public String getExecutorType()
	{
		return getString(_executorType);
	}

	public Vector getKeys()
	{
		return (Vector)get(_keys);
	}

	public String getTitle()
	{
		return getString(_title);
	}

}

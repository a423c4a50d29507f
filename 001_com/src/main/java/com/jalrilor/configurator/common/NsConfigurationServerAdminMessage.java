/*
 * Carries one server administration request: an action code and an ordered list of string
 * arguments. Callers add arguments with setNextArgument and read them back in the same order
 * through a cursor. flatten and inflate turn the action, cursor, count and arguments into tags and
 * back.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

/**
 * A placeholder for the message specific requests.
 *
 */
public class NsConfigurationServerAdminMessage implements Serializable
{
	private   int					action;
	private   int					index;
	/**
	 * Counts arguments added through setNextArgument; flatten writes exactly this many "arg" tags.
	 */
	private   int					argCount;
	private   Vector				args;	// of Strings

	private   String				concatenatedArgs;

	// actions --------------------------------------------------
	public static final int QUIT   				             = 10;
	/**
	 * The action codes are spaced by five: QUIT 10, CLEAR_CACHE 15, SET_CACHE_SIZE 20.
	 */
	public static final int CLEAR_CACHE			             = 15;
	public static final int SET_CACHE_SIZE		             = 20;

	public NsConfigurationServerAdminMessage()
	{
		this.action         = 0;
		this.index          = 0;
		this.argCount       = 0;
		this.args           = new Vector();
	}

	/**
	 * The copy gets its own Vector, so adding arguments to it does not change this one. Its cursor
	 * starts at zero, so the copy reads from the first argument.
	 */
	public Object clone()
	{
		NsConfigurationServerAdminMessage clone = new NsConfigurationServerAdminMessage();
		clone.action = this.action;
		clone.args = (Vector)this.args.clone();
		clone.argCount = this.argCount;
		return(clone);
	}

	public final int getAction()
	{
		return(this.action);
	}

	public final void setAction(int action)
	{
		this.action = action;
	}

	/**
	 * Rewinds the cursor so the arguments can be read again from the first one; the arguments
	 * themselves are kept.
	 */
	public final void reset()
	{
		this.index = 0;
	}

	public final void clear()
	{
		this.action = 0;
		this.index = 0;
		this.argCount = 0;
		this.args.removeAllElements();
	}

	/**
	 * Returns null when the list is used up. With arguments "a" and "b", calls return "a", then
	 * "b", then null.
	 */
	public final String getNextArgument()
	{
		return(index < args.size() ? (String)args.elementAt (index++) : null);
	}

	public final void setNextArgument(String arg)
	{
		args.addElement(arg);
		argCount++;
	}

	// Serializable interface
	public synchronized NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation canary = new NsTagValueRepresentation(this.getClass());

		canary.addTag("action",   		 this.action);
		canary.addTag("index",    		 this.index);
		canary.addTag("argCount", 		 this.argCount);
		for ( int i = 0; i < argCount; i++ )
		{
			canary.addTag("arg",         (String)args.elementAt(i) );
		}

		return(canary);
	}

	public Serializable inflate(NsTagValueRepresentation canary)
	{
		this.action = canary.getInt("action");
		this.index = canary.getInt("index" );
		this.argCount = canary.getInt("argCount");
		// A new Vector replaces any arguments this object held before, so inflate never adds to
		// old data.
		args = new Vector();
		for ( int i = 0; i < argCount; i++ )
		{
			this.args.addElement(canary.getValue("arg"));
		}
		return(this);
	}

    /**
     * Migrate xml data from a previous version.
     *
     */
    public void migrateTags(NsTagValueRepresentation canary, int oldFormatVersion)
    {
    }

	public long getVersion()
	{
		return(2000);
	}
}

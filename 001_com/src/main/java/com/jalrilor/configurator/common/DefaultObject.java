/*
 * Pairs an object class name with a Flags bit set and renders those flags as an HTML-style string
 * for display. Equality and hashing depend only on the class name, so two instances with different
 * flags compare equal and collapse to one entry in hash-based collections.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Flags;

import java.io.Serializable;

public class DefaultObject implements Serializable
{
	public String objectClassName;
	public Flags flags;

	/**
	 * Checks five flags in a fixed order and appends each name followed by a space, wrapped in
	 * strike tags when the flag is clear; with only MOVEABLE set, the result has four struck names
	 * and a plain "moveable ".
	 */
	public String flagsToString()
	{
		String s = "";

		if (flags.isSet(NsConfigurableObjectAbstract.DELETEABLE))
			s += "deleteable ";
		else
			s += "<strike>deleteable</strike> ";

		if (flags.isSet(NsConfigurableObjectAbstract.RENAMEABLE))
			s += "renameable ";
		else
			s += "<strike>renameable</strike> ";

		if (flags.isSet(NsConfigurableObjectAbstract.SHORTCUTS_RENAMEABLE))
			s += "shortcutsRenameable ";
		else
			s += "<strike>shortcutsRenameable</strike> ";

		if (flags.isSet(NsConfigurableObjectAbstract.MOVEABLE))
			s += "moveable ";
		else
			s += "<strike>moveable</strike> ";

		if (flags.isSet(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS))
			s += "canHaveShortcuts ";
		else
			s += "<strike>canHaveShortcuts</strike> ";

		return s.equals("") ? "-" : s;
	}

	public DefaultObject(String objectClassName, long flags)
	{
		this.objectClassName = objectClassName;
		this.flags = new Flags(flags);
	}

	public boolean equals(DefaultObject other)
	{
		return objectClassName.equals(other.objectClassName);
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof DefaultObject))
			return false;
		DefaultObject o = (DefaultObject) other;
		return objectClassName == null ? o.objectClassName == null : equals(o);
	}

	public int hashCode()
	{
		return objectClassName == null ? 0 : objectClassName.hashCode();
	}
}

/*
 * Concrete folder type derived from GenericFolder and labelled Scripts. Its accepts list admits
 * nested ScriptFolders and ScriptObjects.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

public final class ScriptFolder
	extends NsConfigurableObject
	implements ScriptFolderConstants
{
	/**
	 * One shared array that every inheritsFrom call returns.
	 */
	private static final Class[] baseClasses =
	{
		GenericFolder.class,
	};
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public String getDefaultText()
	{
		return "Scripts";
	}
	
	public String getDefaultIcon()
	{
		return "icons/scriptFolder.gif";
	}
	
	public boolean isAbstract()
	{
		return false;
	}
	
	/**
	 * Grants permissions to objects that can be placed in folders of
	 * this type
	 */
	public void populateAcceptsVector(java.util.Vector acceptsVector)
	{
		// Clearing first replaces whatever the caller passed in, so the vector ends with exactly
		// these two entries, which share the same numeric arguments.
		acceptsVector.removeAllElements();
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ScriptFolder", -1, 0, 31L));
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ScriptObject", -1, 0, 31L));
	}
	
}

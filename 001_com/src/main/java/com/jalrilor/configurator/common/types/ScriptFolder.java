package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

public final class ScriptFolder
	extends NsConfigurableObject
	implements ScriptFolderConstants
{
	/**
	 * Resolved once when ScriptFolder is initialised. If GenericFolder cannot be found, loading
	 * this class fails with NoClassDefFoundError.
	 */
	private static final Class[] baseClasses =
	{
		(ScriptFolder.genericFolderClass == null) ? ScriptFolder.genericFolderClass = classForName("com.jalrilor.configurator.common.types.GenericFolder") : ScriptFolder.genericFolderClass,
	};
	
	static Class genericFolderClass;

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
		// The vector is cleared first, so it ends up holding exactly these two entries.
		acceptsVector.removeAllElements();
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ScriptFolder", -1, 0, 31L));
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.ScriptObject", -1, 0, 31L));
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, because a static field initialiser
	 * may not throw checked exceptions.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}

package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

/**
 * Root class for Search Results Folder Objects
 */
public final class SearchResultsFolder
	extends NsConfigurableObject
	implements SearchResultsFolderConstants
{
	/**
	 * Return the text for this object, if any
	 */
	public String getDefaultText()
	{
		return "Saved Search Results";
	}

	/**
	 * Return the icon for this object
	 */
	public String getDefaultIcon()
	{
		return "icons/searchfolder.gif";
	}
	
	/**
	 * Appends without clearing, so entries already in the vector stay. The NsConfigurableObject
	 * entry carries 32 rather than the 31 used on the other entries.
	 */
	public void populateAcceptsVector(java.util.Vector acceptsVector)
	{
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.types.SearchResultsFolder", -1, 0, 31L));
		acceptsVector.addElement(new AcceptsObject("com.jalrilor.configurator.common.NsConfigurableObject", -1, 0, 32L));
	}
	
	public boolean isAbstract()
	{
		return false;
	}
}

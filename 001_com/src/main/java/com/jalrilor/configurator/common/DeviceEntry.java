/*
 * Describes one device node by key, optional parent key, name and icon, and round-trips these
 * through tag-value form. The parent tag is written only when a parent exists, and inflate
 * restores it only when the tag is present, so a root entry keeps a null parent.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class DeviceEntry implements Serializable
{
	private NsKey _key;
	private NsKey _parent;
	private String _name;
	private String _icon;

	public DeviceEntry()
	{
		_key = null;
		_parent = null;
		_name = null;
		_icon = null;
	}

	public DeviceEntry(NsKey key)
	{
		_key = key;
		_parent = null;
		_name = null;
		_icon = null;
	}

	public DeviceEntry(NsKey key, NsKey parent, String name, String icon)
	{
		_key = key;
		_parent = parent;
		_name = name;
		_icon = icon;
	}
	
	public String getIcon()
	{
		return _icon;
	}
	
	public void setIcon(String s)
	{
		_icon = s;
	}

	public NsKey getKey()
	{
		return _key;
	}
	
	public NsKey getParent()
	{
		return _parent;
	}

	public String getName()
	{
		return _name;
	}

	////////////////////////////////////////////////////////
	// Serializable implementation
	////////////////////////////////////////////////////////

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());

		tvr.addTag("key", _key);
		if (_parent != null)
		    tvr.addTag("parent", _parent);
		tvr.addTag("name", _name);
		tvr.addTag("icon", _icon);
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		// The key tag must be present; only the parent tag is treated as optional.
		_key = (NsKey)tvr.getSubTag("key").inflate();
	        NsTagValueRepresentation parentTag = tvr.getSubTag("parent");
		if (parentTag != null)
		    _parent = (NsKey)parentTag.inflate();
		_name = tvr.getValue("name");
		_icon = tvr.getValue("icon");
		return this;
	}

	public void migrateTags(NsTagValueRepresentation tvr, int tag)
	{
	}

	public long getVersion()
	{
		return 2000;
	}
}

/*
 * Describes one object to deploy: its key, display name, icon, whether it supports preview, and a
 * preview text set later through setPreview. flatten and inflate move all five fields through
 * tag-value form, and inflate fills an existing instance in place and returns it.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class DeployEntry implements Serializable
{
	private NsKey _key;
	private String _name;
	private String _icon;
	private String _preview;
	private boolean _supportsPreview = false;

	/**
	 * Leaves _preview null and _supportsPreview false until inflate or setPreview fills them.
	 */
	public DeployEntry()
	{
		_key = null;
		_name = null;
		_icon = null;
	}

	public DeployEntry(NsKey key)
	{
		_key = key;
		_name = null;
		_icon = null;
	}

	public DeployEntry(NsKey key, String name, String icon, boolean supportsPreview)
	{
		_key = key;
		_name = name;
		_icon = icon;
		_supportsPreview = supportsPreview;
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
		tvr.addTag("name", _name);
		tvr.addTag("icon", _icon);
		tvr.addTag("supportsPreview", _supportsPreview);
		tvr.addTag("preview", _preview);
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		// The key tag must be present, since its subtag is inflated without a null check, unlike
		// the optional parent tag in DeviceEntry.
		_key = (NsKey)tvr.getSubTag("key").inflate();
		_name = tvr.getValue("name");
		_icon = tvr.getValue("icon");
		_supportsPreview = tvr.getBoolean("supportsPreview");
		_preview = tvr.getValue("preview");
		return this;
	}

	public void migrateTags(NsTagValueRepresentation tvr, int tag)
	{
	}

	public long getVersion()
	{
		return 2000;
	}

	public boolean supportsPreview()
	{
		return _supportsPreview;
	}

	public void setPreview(String preview)
	{
		_preview = preview;
	}

	public String getPreview()
	{
		return _preview;
	}
}

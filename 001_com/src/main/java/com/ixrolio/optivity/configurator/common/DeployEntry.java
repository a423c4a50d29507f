/*
 * Describes one item in a deploy selection: its key, display name, type, icon, preview text,
 * whether it supports preview, and an optional export property set. flatten writes these as tags
 * and inflate reads them back under the same names. The export property set is written only when
 * set, and inflate clears it when its tag is absent. DeployCommand carries these entries and
 * writes each one as an "entry" tag.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class DeployEntry implements Serializable
{
	private NsKey	_key;
	private String _name;
	private String _type;
	private String _icon;
	private String _preview;
	private boolean _supportsPreview = false;	
	private PropertySet _exportPropertySet = null;

	/**
	 * Only key, name and icon are set explicitly; type and preview stay null and supportsPreview
	 * stays false.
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
	
	/**
	 * Leaves _type null; use the five-argument constructor when the type must travel with the
	 * entry.
	 */
	public DeployEntry(NsKey key, String name, String icon, boolean supportsPreview)
	{
		_key = key;
		_name = name;
		_icon = icon;
		_supportsPreview=supportsPreview;
	}
	
	public DeployEntry(NsKey key, String name, String type, String icon, boolean supportsPreview)
	{
		_key = key;
		_name = name;
		_type = type;
		_icon = icon;
		_supportsPreview=supportsPreview;
	}
	public String getIcon()
	{
		return _icon;
	}

	public void setIcon(String icon)
	{
		_icon = icon;
	}

	public NsKey getKey()
	{
		return _key;
	}
	
	public String getName()
	{
		return _name;
	}

	public String getType()
	{
		return _type;
	}
	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		vr.addTag("key", _key);
		vr.addTag("name", _name);
		vr.addTag("icon", _icon);
		vr.addTag("supportsPreview", _supportsPreview);
		vr.addTag("preview", _preview);
		if ( _exportPropertySet != null )
		{
			vr.addTag("exportPropertySet", _exportPropertySet);	
		}		
		vr.addTag("type", _type);
		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation vr)
	{
		// The "key" tag must be present, because a null from getSubTag here would throw
		// NullPointerException.
		_key = (NsKey)vr.getSubTag("key").inflate();
		_name = vr.getValue("name");
		_icon = vr.getValue("icon");
		_supportsPreview = vr.getBoolean("supportsPreview");
		_preview = vr.getValue("preview");
		NsTagValueRepresentation rep = vr.getSubTag("exportPropertySet");
		if ( rep != null )
		{
			_exportPropertySet = (PropertySet)rep.inflate();
		}
		else
		{
			_exportPropertySet = null;
		}		
		_type = vr.getValue("type");
		return this;
	}

	/**
	 * @see com.jalrilor.util.ICommand#migrateTags(NsTagValueRepresentation, int)
	 */
	public void migrateTags(NsTagValueRepresentation rep, int oldVersion)
	{
	}

	/**
	 * @see com.jalrilor.util.ICommand#getVersion()
	 */
	public long getVersion()
	{
		return 2000;
	}
	
	public boolean supportsPreview(){
		return _supportsPreview;
	}
	
	/**
	 * No constructor takes preview text, so it is set only here or by inflate.
	 */
	public void setPreview(String preview){
		_preview=preview;
	}
	
	public String getPreview(){
		return _preview;
	}
	
	/**
	 * Replaces the export settings; passing null makes flatten omit the exportPropertySet tag.
	 */
	public void setExportPropertySet(PropertySet propertySet)
	{
		this._exportPropertySet = propertySet;
	}
	
	public PropertySet getExportPropertySet()
	{
		return _exportPropertySet;
	}
}

/*
 * Describes one item selected for export to TFTP: its key, display name, icon, preview text and
 * whether it supports preview. flatten writes these five as tags and inflate reads them back under
 * the same names. ExportToTFTPCommand carries a list of these entries.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ExportToTFTPEntry implements Serializable
{
	private NsKey	_key;
	private String _name;
	private String _icon;
	private String _preview;
	private boolean _supportsPreview = false;	

	/**
	 * Sets key, name and icon to null; preview stays null and supportsPreview stays false.
	 */
	public ExportToTFTPEntry()
	{
		_key = null;
		_name = null;
		_icon = null;
	}

	public ExportToTFTPEntry(NsKey key)
	{
		_key = key;
		_name = null;
		_icon = null;
	}
	
	/**
	 * The only constructor that sets supportsPreview; the others leave it false.
	 */
	public ExportToTFTPEntry(NsKey key, String name, String icon, boolean supportsPreview)
	{
		_key = key;
		_name = name;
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
	
	// ICommand interface
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation vr = new NsTagValueRepresentation(this.getClass());

		vr.addTag("key", _key);
		vr.addTag("name", _name);
		vr.addTag("icon", _icon);
		vr.addTag("supportsPreview", _supportsPreview);
		vr.addTag("preview", _preview);
		
		return vr;
	}

	public Serializable inflate(NsTagValueRepresentation vr)
	{
		// The "key" tag must be present, since its sub-tag is inflated without a null check.
		_key = (NsKey)vr.getSubTag("key").inflate();
		_name = vr.getValue("name");
		_icon = vr.getValue("icon");
		_supportsPreview = vr.getBoolean("supportsPreview");
		_preview = vr.getValue("preview");
		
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
	 * Preview text has no constructor argument, so it is set only through this method or inflate.
	 */
	public void setPreview(String preview){
		_preview=preview;
	}
	
	public String getPreview(){
		return _preview;
	}
}

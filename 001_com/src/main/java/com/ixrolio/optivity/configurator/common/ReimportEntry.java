/*
 * Identifies one object to re-import by its key, with a display name, an icon name and an optional
 * property set of import settings. The key, name and icon tags are always written, while the
 * property set tag is written only when it is set. getPropertySet and getImportPropertySet both
 * return that same set.
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ReimportEntry implements com.jalrilor.util.Serializable, IPropertyEntry
{
	private NsKey				_key;
	private String				_name;
	private String				_icon;

	private PropertySet				_importPropertySet=null;

	public ReimportEntry
		()
	{
		_key = null;
		_name = null;
		_icon = null;
	}
	
	public ReimportEntry
		(
		 NsKey key_
		)
	{
		_key = key_;
		_name = null;
		_icon = null;
	}

	public ReimportEntry
		(
		 NsKey				key_, 
		 String				name_,
		 String				icon_
		)
	{
		_key = key_;
		_name = name_;
		_icon = icon_;
	}

	public ReimportEntry
		(
		 NsKey				key_, 
		 String				name_,
		 String				icon_,
		 PropertySet		pset_
		)
	{
		_key = key_;
		_name = name_;
		_icon = icon_;
		_importPropertySet = pset_;
	}

	public String
	getIcon
		()
	{
		return _icon;
	}

	public void
	setIcon
		(
		 String				icon_
		)
	{
		_icon = icon_;
	}

	public NsKey
	getKey()
	{
		return _key;
	}

	public String
	getName()
	{
		return _name;
	}

	public NsTagValueRepresentation
	flatten()
	{
		NsTagValueRepresentation commandData = new NsTagValueRepresentation(this.getClass());

		commandData.addTag("key",	_key);
		commandData.addTag("name",	_name);
		commandData.addTag("icon",	_icon);
		if (_importPropertySet != null)
		{
            commandData.addTag("importPropertySet", _importPropertySet);
        }

		return commandData;
	}

	public Serializable
	inflate
		(
		 NsTagValueRepresentation repr_
		)
	{
		NsTagValueRepresentation	valueTVR	= null;

		valueTVR = repr_.getSubTag("key");
		// Requires a key sub-tag: if it is absent, valueTVR is null and this call throws
		// NullPointerException.
		_key = (NsKey)valueTVR.inflate();
		_name = repr_.getValue("name");
		_icon = repr_.getValue("icon");

		valueTVR	= repr_.getSubTag("importPropertySet");
		if(valueTVR != null)
		{
			_importPropertySet	= (PropertySet)valueTVR.inflate();
		}
		else
		{
  			// A missing property set tag clears any set held before, so a reused entry does not
  			// keep earlier settings.
  			_importPropertySet	= null;
		}

		return this;
	}

	/**
		Migrate the data representation from an earlier version upto the 
		current version. 
	*/
	public void migrateTags(NsTagValueRepresentation tvr, int fromVersion_)
	{		
		//no older tags to migrate
	}
	
	/**
		Return the current version of this serialized form
	*/
	public long getVersion()
	{
		// Fixed version number of the serialized form; migrateTags does nothing, so data of any
		// version is read as is.
		return 2000;
	}
	public void setImportPropertySet(PropertySet pset_){
		_importPropertySet=pset_;
	}
	
	public PropertySet getImportPropertySet(){
		return _importPropertySet;
	}
	
	public PropertySet getPropertySet(){
		return _importPropertySet;
	}

	
};

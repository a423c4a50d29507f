/*
 * Records one difference line: the key of a type, a property id, a field index and the rendered
 * value text, plus opposite-side keys and an objectID kept locally. flatten and inflate carry only
 * the type key, property, field index and value string, so an inflated entry has null opposite
 * keys and objectID 0.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class DiffEntry implements Serializable
{
	private NsKey _typeKey;
	private NsKey _oppositeKey;
	private NsKey _oppositeParentKey;
	private String _property;
	/**
	 * -1 marks no field index; the no-arg constructor also sets it, along with an empty value
	 * string.
	 */
	private int _fieldIndex = -1;
	private String _valueString;

	public DiffEntry()
	{
		_typeKey = null;
		_oppositeKey = null;
		_property = null;
		_oppositeParentKey = null;
		_fieldIndex = -1;
		_valueString = "";
	}

	public DiffEntry(NsKey typeKey, NsKey oppositeKey, NsKey oppositeParentKey, String property, int fieldIndex, String valueString)
	{
		_typeKey = typeKey;
		_oppositeKey = oppositeKey;
		_oppositeParentKey = oppositeParentKey;
		_property = property;
		_fieldIndex = fieldIndex;
		_valueString = valueString;
	}

	public NsKey getOppositeParentKey()
	{
		return _oppositeParentKey;
	}

	public String getPropertyId()
	{
		return _property;
	}

	public NsKey getTypeKey()
	{
		return _typeKey;
	}

	public String getValueString()
	{
		return _valueString;
	}

	/**
	 * Public and not serialized; it starts at 0, and nothing in this class assigns it.
	 */
	public int objectID = 0;

	////////////////////////////////////////////////////////
	// Serializable implementation
	////////////////////////////////////////////////////////

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());

		tvr.addTag("typeKey", _typeKey);
		tvr.addTag("property", _property);
		tvr.addTag("fieldIndex", _fieldIndex);
		tvr.addTag("valueString", _valueString);
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		_typeKey = (NsKey)tvr.getSubTag("typeKey").inflate();
		_property = tvr.getValue("property");
		_fieldIndex = tvr.getInt("fieldIndex");
		_valueString = tvr.getValue("valueString");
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

/*
 * Carries an edit to a multiple property: its key, the index and propertyID involved, a commandID
 * from the constants below, and a swapIndex. The public fields travel through flatten and inflate,
 * where they are appended to the superclass tags. The property and the index list are kept instead
 * in GenericCommand's set/get map, under "property" and "indexes".
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class MultiplePropertyCommand
	extends GenericCommand
{
	public NsKey key;
	public int index;
	public String propertyID;
	public int commandID;
	public int swapIndex;

	public final static int INSERT = 0;
	public final static int DELETE = 1;
	public final static int MODIFIED_AFTER_EXPORT = 2;
	public final static int MOVE_SUBPROPERTY = 3;
	public final static int PASTE_OVERWRITE = 4;
	public final static int PASTE_INSERT = 5;

	public MultiplePropertyCommand()
	{

	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation rep = super.flatten();
		rep.addTag("key", key);
		rep.addTag("index", index);
		rep.addTag("propertyID", propertyID);
		rep.addTag("commandID", commandID);
		rep.addTag("swapIndex", swapIndex);
		return rep;
	}

	public Serializable inflate(NsTagValueRepresentation rep)
	{
		super.inflate(rep);
		// key is an NsKey object, so it comes back through its own sub-tag rather than as a plain
		// value; the tag must be present.
		NsTagValueRepresentation subtag = rep.getSubTag("key");
		key = (NsKey)subtag.inflate();
		index = rep.getInt("index");
		propertyID = rep.getValue("propertyID");
		commandID = rep.getInt("commandID");
		swapIndex = rep.getInt("swapIndex");
		return this;
	}

	public NsProperty getProperty()
	{
		return (NsProperty)get("property");
	}

	public void setProperty(NsProperty property)
	{
		set("property", property);
	}

	/**
	 * Requires setIndexes to have run first. Each element is turned to text and then parsed, so
	 * both Integer and numeric string elements work; an empty list yields an empty array.
	 */
	public int[] getIndexes()
	{
		Vector vec = (Vector)get("indexes");
		int size = vec.size();
		int[] indexes = new int[size];
		for (int i = 0; i < size; i++)
		{
			Object obj = vec.elementAt(i);
			String intStr = String.valueOf(obj);
			indexes[i] = new Integer(intStr).intValue();
		}
		return indexes;
	}

	public void setIndexes(int[] indexes)
	{
		Vector vec = new Vector();
		for (int i = 0; i < indexes.length; i++)
		{
			vec.addElement(new Integer(indexes[i]));
		}
		set("indexes", vec);
	}
}

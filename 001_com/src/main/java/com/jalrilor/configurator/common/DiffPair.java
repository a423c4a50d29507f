/*
 * Holds two parallel lists of DiffEntry objects, one per compared side, and turns them into text
 * or tag-value form. toString concatenates the value strings of the first list and then the
 * second, and ends with a newline.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class DiffPair implements Serializable
{
	private  Vector _diffEntryVector1 = new Vector();
	private  Vector _diffEntryVector2 = new Vector();

	public Vector getVector1()
	{
		return _diffEntryVector1;
	}

	public Vector getVector2()
	{
		return _diffEntryVector2;
	}

	public void addElement1(DiffEntry de)
	{
		_diffEntryVector1.addElement(de);
	}

	public  void addElement2(DiffEntry de)
	{
		_diffEntryVector2.addElement(de);
	}

	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < _diffEntryVector1.size(); i++)
			stringBuffer.append(((DiffEntry)_diffEntryVector1.elementAt(i)).getValueString() );
		for (int i = 0; i < _diffEntryVector2.size(); i++)
			stringBuffer.append(((DiffEntry)_diffEntryVector2.elementAt(i)).getValueString());

		stringBuffer.append("\n");
		return stringBuffer.toString();
	}

	////////////////////////////////////////////////////////
	// Serializable implementation
	////////////////////////////////////////////////////////

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());

		// Both lists use the same entry tag name, so each list's length is written before its
		// entries to tell inflate where the first list ends; lengths 2 and 1, for example, give
		// vector1Length 2, entry, entry, vector2Length 1, entry.
		tvr.addTag("vector1Length", _diffEntryVector1.size());
		for(int i = 0; i < _diffEntryVector1.size(); i++)
			tvr.addTag("entry", (DiffEntry)_diffEntryVector1.elementAt(i));

		tvr.addTag("vector2Length", _diffEntryVector2.size());
		for(int i = 0; i < _diffEntryVector2.size(); i++)
			tvr.addTag("entry", (DiffEntry)_diffEntryVector2.elementAt(i));

		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		// Appends to the lists created at construction, reading the entry tags in the order they
		// were written.
		int length1 = tvr.getInt("vector1Length");
		for(int i = 0; i < length1; i++)
			_diffEntryVector1.addElement(tvr.getSubTag("entry").inflate());

		int length2 = tvr.getInt("vector2Length");
		for(int i = 0; i < length2; i++)
			_diffEntryVector2.addElement(tvr.getSubTag("entry").inflate());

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

/*
 * Carries a comparison request or its outcome between client and server: one of eight operation
 * codes, up to three object keys, a result string, a Vector of DiffPair objects and an optional
 * PropertySet, and names the server DiffOperation as executor. flatten writes optional keys only
 * when they are non-null and always writes a pair count, and inflate reads the count to know how
 * many pair tags follow.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class DiffCommand extends GenericCommand implements IPointCastCommand
{
	/**
	 * Operation codes 1 to 8 stored in _operation; the scheduled variants are separate codes
	 * rather than a flag.
	 */
	public static final int DIFF_OBJECTS = 1;
	public static final int DIFF_WITH_DEVICE = 2;
	public static final int DIFF_RESULT = 3;
	public static final int DIFF_SAVE = 4;
	public static final int SCHEDULED_DIFF_OBJECTS = 5;
	public static final int SCHEDULED_DIFF_WITH_DEVICE = 6;
	public static final int DIFF_OBJECTS_SCHEDULED_RUN = 7;
	public static final int DIFF_WITH_DEVICE_SCHEDULED_RUN = 8;
	public int _operation;
	public NsKey _object1;
	public NsKey _object2;
	public NsKey _tempObject;
	public String _result;
	public Vector _diffPairs;
	/**
	 * Set by no constructor; callers assign it directly before flattening.
	 */
	public NsKey _saveKey = null;
	public PropertySet _propertySet;
	
	public DiffCommand()
	{
	}

	public DiffCommand(int operation, NsKey object1, NsKey object2)
	{
		_operation = operation;
		_object1 = object1;
		_object2 = object2;
		_result = null;
		_diffPairs = null;
		_propertySet = null;
		_tempObject = null;
	}

	public DiffCommand(int operation, NsKey object1, NsKey object2, String result, Vector diffPairs)
	{
		_operation = operation;
		_object1 = object1;
		_object2 = object2;
		_result = result;
		_diffPairs = diffPairs;
		_propertySet = null;
		_tempObject = null;
	}

	public DiffCommand(int operation, NsKey object1, NsKey object2, String result, Vector diffPairs, NsKey tempObject)
	{
		// Runs the five-argument constructor first, so its nulls for the property set and temp
		// object are in place before tempObject is assigned.
		this(operation, object1, object2, result, diffPairs);
		_tempObject = tempObject;
	}

	public String getExecutorType()
	{
		return "com.jalrilor.configurator.server.DiffOperation";
	}

	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation tvr = new NsTagValueRepresentation(this.getClass());

		tvr.addTag("operation", _operation);
		tvr.addTag("object1", _object1);
		if (_object2 != null)
			tvr.addTag("object2", _object2);
		if (_tempObject != null)
			tvr.addTag("tempObject", _tempObject);
		tvr.addTag("result", _result);
		if (_saveKey != null)
			tvr.addTag("saveKey", _saveKey);

		if (_diffPairs != null)
		{
			// The count lets inflate read exactly that many pair tags; three pairs, for example,
			// give pairSize 3 followed by three pair tags.
			tvr.addTag("pairSize", _diffPairs.size());
			for (int i = 0; i < _diffPairs.size(); i++)
				tvr.addTag("pair", (DiffPair)_diffPairs.elementAt(i));
		}
		else
			tvr.addTag("pairSize", 0);

		if (_propertySet != null)
			tvr.addTag("propertySet", _propertySet);
		return tvr;
	}

	public Serializable inflate(NsTagValueRepresentation tvr)
	{
		_operation = tvr.getInt("operation");
		_object1 = (NsKey)tvr.getSubTag("object1").inflate();
		NsTagValueRepresentation tvr1 = tvr.getSubTag("object2");
		if (tvr1 != null)
			_object2 =(NsKey)tvr1.inflate();
		tvr1 = tvr.getSubTag("tempObject");
		if (tvr1 != null)
			_tempObject = (NsKey)tvr1.inflate();
		_result = tvr.getValue("result");
		tvr1 = tvr.getSubTag("saveKey");
		if (tvr1 != null)
			_saveKey = (NsKey)tvr1.inflate();

		// Always a new Vector, so after inflate _diffPairs is never null even when the sender had
		// none; a pairSize of 0 yields an empty Vector.
		_diffPairs = new Vector();
		int size = tvr.getInt("pairSize");
		for (int i = 0; i < size; i++)
			_diffPairs.addElement(tvr.getSubTag("pair").inflate());

		NsTagValueRepresentation propertySetTag = tvr.getSubTag("propertySet");
		if (propertySetTag != null)
			_propertySet = (PropertySet)propertySetTag.inflate();
		else
			_propertySet = null;

		return this;
	}
}

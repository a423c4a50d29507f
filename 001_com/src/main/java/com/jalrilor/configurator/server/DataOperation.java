package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.Relationship;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.Serializable;

/**
 * One queued change of a Transaction: its type (the codes Transaction.perform() executes, for
 * example 0 null, 1 add, 2 change, 3 remove, 8 add version, 10 remove version), the keys and
 * objects before and after, the version it applies to and how its execution went.
 *
 * An operation built from a key (DataOperation(type, key, transaction)) carries no object of its
 * own: its modified object is whatever the transaction's view of StorageMechanism's cache holds for
 * the key and version when it is asked, because StorageMechanism caches the new object only after
 * the transaction has accepted the operation. An object set explicitly wins over the cache, except
 * the cached object itself, which stays followed rather than pinned. A removal built from a key
 * keeps the cached object it removes as its original object. Its modified object is null.
 */
public class DataOperation
{
	private int type;
	private Serializable original;
	private Serializable modified;
	private NsKey originalKey;
	private NsKey modifiedKey;
	private Transaction transaction;
	private boolean fromKey = false;
	private boolean originalSet = false;
	private boolean attempted = false;
	private boolean succeeded = false;
	private int error = 0;
	private long versionID = 0;
	private String versionLabel = null;
	private String versionComment = null;
	private Relationship relationship = null;

	/**
	 * An operation with explicit objects and keys; any of them may be null.
	 */
	public DataOperation(int type, Serializable original, Serializable modified, NsKey originalKey,
		NsKey modifiedKey, Transaction transaction)
	{
		this.type = type;
		this.original = original;
		this.modified = modified;
		this.originalKey = originalKey;
		this.modifiedKey = modifiedKey;
		this.transaction = transaction;
	}

	/**
	 * An operation on key whose object comes from the transaction's cache view (see above).
	 */
	public DataOperation(int type, NsKey key, Transaction transaction)
	{
		this(type, null, null, key, key, transaction);
		fromKey = true;
		if(isRemoval(type))
			original = cached();
	}

	public int operationType()
	{
		return type;
	}

	public NsKey originalKey()
	{
		return originalKey;
	}

	public NsKey modifiedKey()
	{
		return modifiedKey;
	}

	/**
	 * The modified key, or the original key when there is none (removals).
	 */
	public NsKey key()
	{
		return (modifiedKey != null) ? modifiedKey : originalKey;
	}

	public Serializable originalObject()
	{
		if(relationship != null && !originalSet)
			return relationship;
		return original;
	}

	public void originalObject(Serializable object)
	{
		original = object;
		originalSet = true;
	}

	public Serializable modifiedObject()
	{
		if(relationship != null)
			return relationship;
		if(modified != null || !fromKey || isRemoval(type))
			return modified;
		return cached();
	}

	public void modifiedObject(Serializable object)
	{
		if(fromKey && object != null && object == cached())
			modified = null;
		else
			modified = object;
	}

	public boolean attempted()
	{
		return attempted;
	}

	public void attempted(boolean value)
	{
		attempted = value;
	}

	public boolean succeeded()
	{
		return succeeded;
	}

	public void succeeded(boolean value)
	{
		succeeded = value;
	}

	/**
	 * The storage error code of the last failed execution; 0 before any.
	 */
	public int getError()
	{
		return error;
	}

	public void setError(int code)
	{
		error = code;
	}

	/**
	 * Whether inverse() can undo this type: null operations and the pairs add/remove, add/remove
	 * version, create/delete property, sub-property, property field, property set and
	 * relationship, and the changes 2, 12, 15 and 18, which are undone by swapping the objects.
	 */
	public boolean invertible()
	{
		return inverseType(type) >= 0;
	}

	/**
	 * The operation that undoes this one: the inverse type with original and modified objects and
	 * keys swapped, the same version and relationship. A type that is not invertible gives a null
	 * operation.
	 */
	public DataOperation inverse(Transaction transaction)
	{
		int inverse = inverseType(type);
		if(inverse < 0)
			return new DataOperation(0, null, null, null, null, transaction);
		DataOperation result = new DataOperation(inverse, modifiedObject(), originalObject(),
			modifiedKey, originalKey, transaction);
		result.versionID = versionID;
		result.versionLabel = versionLabel;
		result.versionComment = versionComment;
		result.relationship = relationship;
		return result;
	}

	public long getVersionID()
	{
		return versionID;
	}

	/**
	 * A removal built from a key takes its original object again, now from this version.
	 */
	public void setVersionID(long versionID)
	{
		this.versionID = versionID;
		if(fromKey && isRemoval(type) && !originalSet)
			original = cached();
	}

	public String getVersionLabel()
	{
		return versionLabel;
	}

	public void setVersionLabel(String label)
	{
		versionLabel = label;
	}

	public String getVersionComment()
	{
		return versionComment;
	}

	public void setVersionComment(String comment)
	{
		versionComment = comment;
	}

	/**
	 * A relationship operation carries its Relationship as its original and modified object.
	 */
	public void setRelationship(Relationship relationship)
	{
		this.relationship = relationship;
	}

	public String toString()
	{
		return "DataOperation type " + type + " on " + key() + " version " + versionID;
	}

	private Serializable cached()
	{
		StorageMechanism sm = StorageMechanism.getCurrent();
		if(sm == null || transaction == null || key() == null)
			return null;
		return (Serializable)sm.readFromCache(key(), versionID, transaction.identifier());
	}

	private static boolean isRemoval(int type)
	{
		switch(type)
		{
			case 3: case 10: case 13: case 16: case 19: case 21: case 24: case 27:
				return true;
			default:
				return false;
		}
	}

	private static int inverseType(int type)
	{
		switch(type)
		{
			case 0: case 2: case 12: case 15: case 18: return type;
			case 1: return 3;
			case 3: return 1;
			case 8: return 10;
			case 10: return 8;
			case 13: return 14;
			case 14: return 13;
			case 16: return 17;
			case 17: return 16;
			case 19: return 20;
			case 20: return 19;
			case 21: return 22;
			case 22: return 21;
			case 26: return 27;
			case 27: return 26;
			default: return -1;
		}
	}
}

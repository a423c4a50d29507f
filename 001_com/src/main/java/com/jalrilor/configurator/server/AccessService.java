/*
 * Stores, reads, copies and deletes the access-control record kept for each configurable object.
 * The record's key keeps the object's server, database and object parts but uses the access table.
 * Each public operation also has a form without a user. When the calling thread is a
 * ServerOperation, that form forwards to the form taking the operation's user context and
 * transaction id; otherwise it calls the bound LowLevelServices directly. Reading a missing record
 * for an object that exists creates a default record and saves it, so a first read also writes.
 * bind must be called before any operation, since every path uses lowLevelServices.
 */
package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.util.AccessControl;

/**
 * Service of access.
 */
public class AccessService
{
	/**
	 * The singleton containing the current instance of the service.
	 */
	private static AccessService singleton = null;

	/**
	 * Constructor.
	 */
	public AccessService()
	{
		// Each construction overwrites the shared instance, so getCurrent returns the most
		// recently built service, or null if none has been built yet.
		singleton = this;
	}

	/**
	 * Services.
	 */
	protected LowLevelServices lowLevelServices;

	/**
	 * Sets the storage back end used by every load, save and delete below; until this is called
	 * those paths fail on the null field.
	 */
	public void bind(LowLevelServices db)
	{
		lowLevelServices = db;
	}

	/**
	 * Get the current access service instance.
	 */
	public static AccessService getCurrent()
	{
		return singleton;
	}

	/**
	 * Method getDescription.
	 * @return String
	 */
	public String getDescription()
	{
		return "Access service";
	}

	public void deleteAccess(NsKey key)
	{
		// Inside a server operation the thread's own user context and transaction id are used, so
		// the delete joins that operation's transaction.
		if (Thread.currentThread() instanceof ServerOperation)
		{
			ServerOperation oper = (ServerOperation) Thread.currentThread();
			deleteAccess(oper.getUserContext(), key, oper.getTransactID());
		}
		else
		{
			// For example, an object key with server S, database D and object O maps to the record
			// at S, D, the access table, O.
			NsKey accessKey =
				new NsKey(
					key.getServer(),
					key.getDatabase(),
					NsConstants.TABLE_NAME__ACCESS,
					key.getObject());
			lowLevelServices.deleteObject(accessKey);
		}
	}

	public void deleteAccess(NsConfigurationUserContext user, NsKey key, int transactID)
	{
		NsKey accessKey =
			new NsKey(
				key.getServer(),
				key.getDatabase(),
				NsConstants.TABLE_NAME__ACCESS,
				key.getObject());
		lowLevelServices.deleteObject(user, accessKey, transactID);
	}

	/**
	 * Copies the source object's access record onto the destination; when the source has no
	 * record, nothing is written and any existing destination record stays as it was.
	 */
	public void copyAccess(NsKey fromKey, NsKey toKey)
	{
		if (Thread.currentThread() instanceof ServerOperation)
		{
			ServerOperation oper = (ServerOperation) Thread.currentThread();
			copyAccess(oper.getUserContext(), fromKey, toKey, oper.getTransactID());
		}
		else
		{
			NsKey fromAccessKey =
				new NsKey(
					fromKey.getServer(),
					fromKey.getDatabase(),
					NsConstants.TABLE_NAME__ACCESS,
					fromKey.getObject());
			NsKey toAccessKey =
				new NsKey(
					toKey.getServer(),
					toKey.getDatabase(),
					NsConstants.TABLE_NAME__ACCESS,
					toKey.getObject());
			AccessControl fromAccess = (AccessControl) lowLevelServices.loadObject(fromAccessKey);
			if (fromAccess != null)
			{
				// A new AccessControl is built from the loaded one and saved under the destination
				// key, rather than storing the loaded instance under a second key.
				AccessControl toAccess = new AccessControl(fromAccess);
				saveAccess(toAccessKey, toAccess);
			}
		}
	}

	public void copyAccess(
		NsConfigurationUserContext user,
		NsKey fromKey,
		NsKey toKey,
		int transactID)
	{
		NsKey fromAccessKey =
			new NsKey(
				fromKey.getServer(),
				fromKey.getDatabase(),
				NsConstants.TABLE_NAME__ACCESS,
				fromKey.getObject());
		NsKey toAccessKey =
			new NsKey(
				toKey.getServer(),
				toKey.getDatabase(),
				NsConstants.TABLE_NAME__ACCESS,
				toKey.getObject());
		AccessControl fromAccess =
			(AccessControl) lowLevelServices.loadObject(user, fromAccessKey, transactID);
		if (fromAccess != null)
		{
			AccessControl toAccess = new AccessControl(fromAccess);
			saveAccess(user, toAccessKey, toAccess, transactID);
		}
	}

	public AccessControl getAccess(NsKey key)
	{
		return loadAccess(key);
	}

	public AccessControl getAccess(NsConfigurationUserContext user, NsKey key, int transactID)
	{
		return loadAccess(user, key, transactID);
	}

	public void setAccess(AccessControl access, NsKey key)
	{
		saveAccess(key, access);
	}

	public void setAccess(
		NsConfigurationUserContext user,
		AccessControl access,
		NsKey key,
		int transactID)
	{
		saveAccess(user, key, access, transactID);
	}

	/**
	 * Looks up the record; the local root key short-circuits to a fresh default record that is
	 * never stored.
	 */
	private AccessControl loadAccess(NsKey key)
	{
		// special case for systems root (always default)
		if (key.equals(NsConstants.LOCAL_ROOT_KEY))
			return new AccessControl(AccessControl.DEFAULT);

		if (Thread.currentThread() instanceof ServerOperation)
		{
			ServerOperation oper = (ServerOperation) Thread.currentThread();
			return loadAccess(oper.getUserContext(), key, oper.getTransactID());
		}
		else
		{
			NsKey accessKey =
				new NsKey(
					key.getServer(),
					key.getDatabase(),
					NsConstants.TABLE_NAME__ACCESS,
					key.getObject());
			AccessControl theAccess = (AccessControl) lowLevelServices.loadObject(accessKey);
			// With no stored record, the object itself is loaded to tell a missing object, which
			// yields null, from one whose access was never set, which gets a default record saved
			// on this first read.
			if (theAccess == null)
			{
				NsConfigurableObject object = lowLevelServices.loadRealConfigurableObject(key);
				if (object == null)
				{
					return null;
				}
				theAccess = new AccessControl(AccessControl.DEFAULT);
				saveAccess(accessKey, theAccess);
			}
			return theAccess;
		}
	}

	/**
	 * Same lookup inside the given transaction, so the default record created on a first read is
	 * saved under that user and transaction.
	 */
	private AccessControl loadAccess(
		NsConfigurationUserContext user,
		NsKey key,
		int transactID)
	{
		// special case for systems root (always default)
		if (key.equals(NsConstants.LOCAL_ROOT_KEY))
			return new AccessControl(AccessControl.DEFAULT);

		NsKey accessKey =
			new NsKey(
				key.getServer(),
				key.getDatabase(),
				NsConstants.TABLE_NAME__ACCESS,
				key.getObject());
		AccessControl theAccess =
			(AccessControl) lowLevelServices.loadObject(user, accessKey, transactID);
		if (theAccess == null)
		{
			NsConfigurableObject object =
				lowLevelServices.loadRealConfigurableObject(
					user,
					key,
					transactID);
			if (object == null)
			{
				return null;
			}

			theAccess = new AccessControl(AccessControl.DEFAULT);
			saveAccess(user, accessKey, theAccess, transactID);
		}
		return theAccess;
	}

	/**
	 * From a server operation this forwards to the transactional save, which builds the access key
	 * the same way.
	 */
	private void saveAccess(NsKey key, AccessControl access)
	{
		if (Thread.currentThread() instanceof ServerOperation)
		{
			ServerOperation oper = (ServerOperation) Thread.currentThread();
			saveAccess(oper.getUserContext(), key, access, oper.getTransactID());
		}
		else
		{
			NsKey accessKey =
				new NsKey(
					key.getServer(),
					key.getDatabase(),
					NsConstants.TABLE_NAME__ACCESS,
					key.getObject());
			lowLevelServices.saveObject(accessKey, access);
		}
	}

	private void saveAccess(
		NsConfigurationUserContext user,
		NsKey key,
		AccessControl access,
		int transactID)
	{
		NsKey accessKey =
			new NsKey(
				key.getServer(),
				key.getDatabase(),
				NsConstants.TABLE_NAME__ACCESS,
				key.getObject());
		lowLevelServices.saveObject(user, accessKey, access, transactID);
	}
}

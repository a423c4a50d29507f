package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectProxy;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.Relationship;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.common.StorageInterface;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsInvalidTagStreamException;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Security;
import com.jalrilor.util.Serializable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Transaction is the ordered queue of its DataOperations. The Vector order is the execution
 * order for transact() and redo(), and undo() runs it in reverse. The key maps below index the
 * queued operations so that a later operation on the same key can be merged into an earlier one.
 */
public class Transaction extends Vector
{
	private NsConfigurationUserContext user = null; //the user who started the transaction

	private Vector connections = null; //The connections used by this Transaction
	private ConnectionPool conPool = null; //The pool from which the connections are drawn.

	private boolean transactionAttempted = false;
	private boolean transactionSucceeded = false;
	private boolean transactionUndone = false;
	private boolean transactionRolledBack = false;
	private boolean transactionVetoed = false;
	private String  transactionVetoSource = null;
	private int     identifier = -1;
	private boolean doNotCommit = false;

	private Vector  resultSet = null;  //result for each operation in vector

	private String description = null; //Description of what the transaction does

	private boolean dbModified = false; //Does this transaction do anything requiring a commit?

	/**
	 * Objects and property sets are keyed by their identifier. Property rows use string keys:
	 * "P"+property key for a property, "P"+key+"S"+key+"-"+index for a sub-property, and "F"+field
	 * key for a field. For example, property 42 with sub-property index 3 gives "P42S42-3".
	 */
	private Hashtable adds; //local key -> DataOperation
	private Hashtable deletes; //local key -> DataOperation
	private Hashtable updates; //local key -> DataOperation
	private Hashtable addVersions; //versionID -> DataOperation
	private Hashtable deleteVersions; //versionID -> DataOperation
	private Hashtable setCurrents; //object key -> DataOperation


	public Transaction(NsConfigurationUserContext userContext, String desc)
	{
		adds = null;
		deletes = null;
		updates = null;
		addVersions = null;
		deleteVersions = null;
		setCurrents = null;
		user = userContext;
		description = desc;
		dbModified = false;
		connections = new Vector();
		transactionAttempted = false;
		transactionSucceeded = false;
		transactionUndone = false;
		transactionRolledBack = false;

		dbModified = false;
	}

	public Connection connect(ConnectionPool pool)
	{
		Connection con = pool.getConnection(false);

		//A transaction can use different pools on different
		//transacts (which wouldn't be too logical, but could conceivably be done).
		//However all pools must be released via the last pool used.
		conPool = pool;
		connections.addElement(con);
		return con;
	}

	private int readConnectionUsageCount=0;
	private Connection readConnection = null;

	public Connection getReadConnection(StorageInterface si)
	{
		// A read connection is reused for 1001 calls and then closed and replaced. The count
		// restarts at 0 and the first call raises it to 1, so the swap happens on the 1002nd call.
		if(readConnection == null || readConnectionUsageCount > 1000)
		{
			try
			{
				if(readConnection != null)
					readConnection.close();
			}
			catch(SQLException e)
			{
				// A failed close is logged, and a replacement connection is still drawn.
				NsLog.error("SQLException caught in Transaction::getReadConnection() : " + e);
			}

			readConnectionUsageCount=0;
			readConnection = si.getNewConnection();
		}
		readConnectionUsageCount++;

		return readConnection;
	}


	public Connection getConnection()
	{
		if(connections.size() < 1)
			connect(conPool);

		// Returns the most recently drawn connection. If none has been drawn yet, one is drawn
		// from the last pool used.
		return (Connection)connections.elementAt(connections.size()-1);
	}

	/**
	 * Every drawn connection goes back to the last pool passed to connect(), whichever pool it
	 * came from. The read connection is closed rather than pooled.
	 */
	public void release()
	{
		if(connections != null)
		{
			//release() must work like a garbage day disposer.  It has
			//to handle stuff no matter how bad it smells.
			for(int i = 0; i < connections.size(); i++)
				conPool.releaseConnection((Connection)connections.elementAt(i));

			//restore object state
			connections = new Vector();
		}

		try
		{
			if(readConnection != null)
				readConnection.close();
		}
		catch(SQLException e)
		{
			NsLog.trace("SQLException caught in Transaction::release() : " + e);
		}
		readConnection = null;
	}

	/**
	 * The workhorse method of Transaction - performs a single DataOperation
	 */
	private boolean perform(DataOperation oper, StorageInterface si, boolean sendStatusMessage)
	{
		boolean success = false;
		StorableObject mod = null;
		StorableObject org = null;
		StorableObject storable = null;
		Vector storableSet = null;

		// Marked attempted before any work is done, so transact() sees a failing operation as
		// attempted and retries it.
		oper.attempted(true);

		//Make sure that we've got at least one connection
		//available if the DB vendor demands it.
		if(si.connectionRequired() && (connections == null))
			connect(conPool);

		switch(oper.operationType())
		{
			case 0: //null operation
				success = true;
				break;

			case 1: //add
				if(oper.modifiedObject() == null)
				{
					success = true;
					break;
				}
				mod = createStorableObject(oper.modifiedObject(), oper.modifiedKey(), si, 0);
				success = si.createObject(mod, oper.modifiedKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Created" : "Could not create") + " object " + oper.modifiedKey() + " of type " + oper.modifiedObject().getClass().getName());
				break;

			case 2: //change
				mod = createStorableObject(oper.modifiedObject(), oper.modifiedKey(), si, 0);

				//First check to see if the db values are already as they should be.  This
				//doesn't need to be done if the original object was null, so no check is made.

				if(oper.originalObject() != null)
				{
					org = createStorableObject(oper.originalObject(), oper.originalKey(), si, 0);
					if(byteCompare(org.getGenericData(), mod.getGenericData()))
					{
						// The flattened original and modified objects have identical bytes, so no
						// write is needed. The operation is swapped in the queue for a null
						// operation (type 0), so later transact passes, undo and redo treat it as
						// a no-op. indexOf finds the first element equal to oper.
						success = true;
						//Make sure we never check it again, since we know it's already up to date.
						DataOperation nullOper = new DataOperation(0, null, null, null, null, this);
						setElementAt(nullOper, indexOf(oper));
						break;
					}
				}

				success = si.updateObject(mod, oper.modifiedKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Updated" : "Could not update") + " object " + oper.modifiedKey() + " of type " + oper.modifiedObject().getClass().getName());
				break;

			case 3: //remove
				success = si.deleteObject(oper.originalKey(), getConnection());

				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " object " + oper.originalKey() + " of type " + oper.originalObject().getClass().getName());
				break;

			case 8: //add version
				if(oper.modifiedObject() instanceof PropertySet)
				{
					PropertySet psVer = (PropertySet)oper.modifiedObject();
					success = si.createPropertySetVersion(psVer, oper.modifiedKey(), oper.getVersionID(), getConnection());
				}
				else
				{
					mod = createStorableObject(oper.modifiedObject(), oper.modifiedKey(), si, 0);
					success = si.saveObjectVersion(mod, oper.modifiedKey(), getConnection(), oper.getVersionID(), oper.getVersionLabel(), oper.getVersionComment());
				}
				if(sendStatusMessage)
				NsLog.trace((success ? "Saved" : "Could not save") + " version " + oper.getVersionID() +
					" for object " + oper.modifiedKey() + " of type " + oper.modifiedObject().getClass().getName());
				break;

			case 10: //remove version
				if(oper.originalKey().getTable().equals(NsConstants.TABLE_NAME__PROPERTY))
					success = si.deletePropertySet(oper.originalKey(), oper.getVersionID(), getConnection());
				else
					success = si.deleteObjectVersion(oper.originalKey(), getConnection(), oper.getVersionID());
				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " version " + oper.getVersionID() +
						" for object " +  oper.originalKey() + " of type " + oper.originalObject().getClass().getName());
				break;

			case 11: //set current version
				if(oper.originalKey().getTable().equals(NsConstants.TABLE_NAME__PROPERTY))
				{
					// The row with version ID 0 is replaced by a delete followed by a create at
					// version 0, and the create runs only if the delete succeeded. The
					// non-property branch below follows the same delete-then-create order.
					success = si.deletePropertySet(oper.originalKey(), 0, getConnection());
					if(success)
						success = si.createPropertySet((PropertySet)oper.modifiedObject(), oper.modifiedKey(), 0, getConnection());
				}
				else
				{
					success = si.deleteObjectVersion(oper.originalKey(), getConnection(), 0);
					if(success)
					{
						mod = createStorableObject(oper.modifiedObject(), oper.modifiedKey(), si, 0);
						success = si.createObject(mod, oper.modifiedKey(), getConnection());
					}
				}
				if(sendStatusMessage)
				NsLog.trace((success ? "Set" : "Could not set") + " current version " + oper.getVersionID() +
						" for object " + oper.modifiedKey() + " of type " + oper.modifiedObject().getClass().getName());
				break;

			case 12: //update property set
			{
				PropertySet updPS = (PropertySet)oper.modifiedObject();
				success = si.updatePropertySet(updPS, oper.modifiedKey(), oper.getVersionID(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Updated" : "Could not update") + " PropertySet " + updPS.toString());
				break;
			}

			case 13: //delete property
			{
				NsProperty prop = (NsProperty)oper.originalObject();
				success = si.deleteProperty(prop.getPropertyKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " Property " + prop.toString());
				break;
			}

			case 15: //update sub-property
			{
				NsSubProperty updSubProp = (NsSubProperty)oper.modifiedObject();
				success = si.updateSubProperty(oper.modifiedKey().getObject(), updSubProp, updSubProp.getSubPropertyIndex(), updSubProp.getPropertyKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Updated" : "Could not update") + " SubProperty " + updSubProp.toString());
				break;
			}

			case 16: //delete sub-property
			{
				NsSubProperty delSubProp = (NsSubProperty)oper.originalObject();
				success = si.deleteSubProperty(delSubProp.getPropertyKey(), delSubProp.getSubPropertyIndex(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " SubProperty " + delSubProp.toString());
				break;
			}

			case 17: //create sub-property
			{
				NsSubProperty subProp = (NsSubProperty)oper.modifiedObject();
				success = si.createSubProperty(oper.modifiedKey().getObject(), subProp, subProp.getSubPropertyIndex(), subProp.getPropertyKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Created" : "Could not create") + " SubProperty " + subProp.toString());
				break;
			}

			case 18: //update property field
			{
				NsPropertyField updField = (NsPropertyField)oper.modifiedObject();
				success = si.updatePropertyField(oper.modifiedKey().getObject(), updField, updField.getPropertyFieldKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Updated" : "Could not update") + " SubProperty " + updField.toString());
				break;
			}

			case 19: //delete property field
			{
				NsPropertyField delField = (NsPropertyField)oper.originalObject();
				success = si.deletePropertyField(delField.getPropertyFieldKey(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " Property Field " + delField.toString());
				break;
			}

			case 20: //create property field
			{
				NsPropertyField field = (NsPropertyField)oper.modifiedObject();
				success = si.createPropertyField(oper.modifiedKey().getObject(), field.getPropertyKey(), field.getSubPropertyIndex(), -1, field, getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Created" : "Could not create") + " Property Field " + field.toString());
				break;
			}
			case 21: //delete property set
			{
				success = si.deletePropertySet(oper.originalKey(), oper.getVersionID(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Deleted" : "Could not delete") + " PropertySet " + oper.originalKey());
				break;
			}
			case 22: //create property set
			{
				NsKey psKey = oper.modifiedKey();
				PropertySet ps = (PropertySet)oper.modifiedObject();

				success = si.createPropertySet(ps, psKey, oper.getVersionID(), getConnection());
				if(sendStatusMessage)
				NsLog.trace((success ? "Created" : "Could not create") + " PropertySet " + oper.modifiedKey());
				break;
			}
			case 26: //create relationship
			{
				// The relationship may travel as either the original or the modified object; when
				// both are set, the original is used.
				Relationship rel = (Relationship)oper.originalObject();
				if(rel == null)
					rel = (Relationship)oper.modifiedObject();

				success = si.saveRelationship(rel.source(), rel.destination(), rel.sourceRelationshipName(), rel.destinationRelationshipName(), getConnection());
				break;
			}
			case 27: //remove relationship
			{
				Relationship unrel = (Relationship)oper.originalObject();

				if(unrel == null)
					unrel = (Relationship)oper.modifiedObject();

				// A null destination removes every relationship with this source and source name,
				// not just one.
				if(unrel.destination() == null)
					success = si.removeRelationships(unrel.source(), unrel.sourceRelationshipName(), getConnection());
				else
					success = si.removeRelationship(unrel.source(), unrel.destination(), unrel.sourceRelationshipName(),
													getConnection());
				break;
			}

		}

		oper.succeeded(success);
		// The storage error is kept on the operation; transact() compares it with error code 0 to
		// decide whether to replace the connection.
		if(!success)
			oper.setError(si.getLastError());

		return success;
	}

	private boolean byteCompare(byte[] one, byte[] two)
	{
		if(one.length != two.length)
			return false;

		for(int i = 0; i < one.length; i++)
			if(one[i] != two[i])
				return false;

		return true;
	}

	/**
	 * Used by perform() and transact() to convert a serializable object into a StorableObject
	 */
	private StorableObject createStorableObject(Serializable obj, NsKey key, StorageInterface si, long versionID)
	{
		StorableObject storable = new StorableObject();

		try
		{
			//Generate the tags rep itself, using the Flattener
			NsTagValueRepresentation tags = obj.flatten();

			// If flatten() yields null, the StorableObject is returned with no data and no known
			// fields.
			if(tags != null)
			{
			    //Snoop out and set the migration value on the object
			    tags.addTag("migVer", NsConstants.MIGRATION);

			    //Make a byte array from the tags rep
	            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	            byte[] flatObjectBytes = tags.bytes(byteStream, si, getConnection());
	            byteStream.close();

	            //Set the data into the StorableObject
	    		storable.setGenericData(flatObjectBytes);

		        //Now figure out the knownFields
	    		Hashtable fields = si.getParameters(key, getConnection());
	    		Hashtable newFields = new Hashtable();
	    		Enumeration enumeration = fields.keys();

	    		while(enumeration.hasMoreElements())
	    		{
	                try
	    			{
	        			String fieldName = (String)enumeration.nextElement();
	        			if(fieldName == null)
	        			    continue;
	        			// If a NullPointerException is thrown while reading one column, the catch
	        			// below skips just that column and goes on with the next.
	        			int dataType = si.translateType(((Integer)fields.get(fieldName)));

        		    	switch(dataType)
        		    	{
	        		    	case 1: //text
	        		    	    // Text columns are looked up under the lowercased column name,
	        		    	    // while blob and numeric columns use the name exactly as given.
	        		    	    String val = tags.getString(fieldName.toLowerCase());
	        		    	    if(val != null)
	        		    	        newFields.put(fieldName, val);
	        		    	    break;
	        		    	case 3: //blob; the standard blob field is skipped
        	                    if(!fieldName.equalsIgnoreCase(si.getStandardFieldString(2)))
        	                    {
        	                        byte[] blobVal = tags.getBlob(fieldName);
        	                        if(blobVal != null)
        	                            newFields.put(fieldName, blobVal);
        	                    }
	        		    		break;
	        		    	case 2: //numeric
        	                    // Numeric columns are filled as follows: standard field 3 takes
        	                    // the versionID argument, standard field 0 the key's object
        	                    // number, and viewID always 0. Standard field 1 takes the object
        	                    // number of the "parent" sub-tag when it inflates to an NsKey,
        	                    // otherwise 0. Any other numeric column takes the tag's int value.
        	                    if(fieldName.equalsIgnoreCase(si.getStandardFieldString(3)))
        	                        newFields.put(fieldName, new Long(versionID));
        	                    else if(fieldName.equalsIgnoreCase(si.getStandardFieldString(0)))
        	                    {
        	                        int keyID = key.getObject();
        	                        newFields.put(fieldName, new Integer(keyID));
        	                    }
        	                    else if(fieldName.equalsIgnoreCase("viewID"))
        	                        newFields.put(fieldName, new Integer(0));
        	                    else if(fieldName.equalsIgnoreCase(si.getStandardFieldString(1)))
        	                    {
									int parentID = 0;
									NsTagValueRepresentation subTags = null;
        	                        if(tags != null)
        	                        {
        	                            subTags = tags.getSubTag("parent");
        	                            if(subTags != null)
        	                            {
        	                                Serializable ser = subTags.inflate();
        	                                if(ser != null && ser instanceof NsKey)
        	                                    parentID = ((NsKey)ser).getObject();
        	                            }
        	                        }
        	                        newFields.put(fieldName, new Integer(parentID));
                                }
	        		    		else
	        		    		{
	        		    		    int intVal = tags.getInt(fieldName);
	        		    		    newFields.put(fieldName, new Integer(intVal));
	        		    		}
	        		    	// The numeric case falls through to here, which only breaks.
	        		    	default:
	        		    	    break;
        		    	}
	                }
	    			catch(NullPointerException npe)
	    			{
	                    //Just skip on to the next potential field then
	    			}
	    		}
	            storable.setKnownFields(newFields);
			}
		}
		catch(Throwable t)
		{
			// Any failure is logged and fails the operation, so no empty object is written.
			NsLog.error("Throwable caught in Transaction::createStorableObject(): " + t);
			throw new StorageException("Could not flatten " + key + ": " + t);
		}
		return storable;
	}

	private void encrypt(byte[] byteStream)
	{
		Security.encrypt(byteStream);
	}

	private void decrypt(byte[] byteStream)
	{
		Security.decrypt(byteStream);
	}

	/**
	 * Converts a StorableObject back into a Serializable, migrating older tag versions
	 */
	private Serializable extract(StorableObject storable) throws NsInvalidTagStreamException
	{
		if(storable == null)
			return null;

		Serializable theSerializable = null;

		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(storable.getGenericData());
	        DataInputStream dis = new DataInputStream(new BufferedInputStream(bais));
	        NsTagValueRepresentation tags = NsTagValueRepresentation.read(dis);
			String className = tags.getValue("class");
			theSerializable = Application.newSerializable(className);
			// Objects stored under an older migration build are upgraded one step at a time. For
			// example, migVer 3 with MIGRATION 5 runs migrateTags for builds 3 and then 4. An
			// object from a newer build than this code knows is refused.
			int build = tags.getInt("migVer");
			if(build > NsConstants.MIGRATION)
				throw new NsInvalidTagStreamException("Attempt to migrate up-level object of type: " + className);
			else while(build < NsConstants.MIGRATION)
				theSerializable.migrateTags(tags, build++);
			dis.close();
			bais.close();
			theSerializable.inflate(tags);
		}
		catch (IOException e)
		{
			NsLog.error("IOException caught in Transaction::extract(): " + e);
		}
		catch (ClassNotFoundException e)
		{
			NsLog.error("ClassNotFoundException caught in Transaction::extract(): " + e);
		}
		catch (InstantiationException e)
		{
			NsLog.error("InstantiationException caught in Transaction::extract(): " + e);
		}
		catch (IllegalAccessException e)
		{
			NsLog.error("IllegalAccessException caught in Transaction::extract(): " + e);
		}

		// After a logged I/O or class-loading failure this is null, or an instance that was
		// created but never inflated.
		return theSerializable;
	}

	private Vector extract(Vector storableObjects)
	{
		if(storableObjects == null)
			return null;

		// One result per input element, in the same order, including nulls from failed
		// extractions.
		Vector results = new Vector();
		StorableObject obj = null;

		for(int i = 0; i < storableObjects.size(); i++)
		{
			obj = (StorableObject)storableObjects.elementAt(i);
			results.addElement(extract(obj));
		}

		return results;
	}

	/**
	 * Static, so only one transact() pass runs at a time across all Transaction objects in the
	 * process.
	 */
	private static Integer transactLock = new Integer(0);
	/**
	 * Performs all queued operations.  Adds and removes of configurable objects
	 * are bundled and performed in batches first (deletes, then object creates,
	 * then other creates); all remaining single-row operations follow.  On
	 * failure everything is rolled back and retried, up to 20 times.
	 */
	public boolean transact(StorageInterface si)
	{
		boolean result = true;  //Success/Fail flag
		boolean retry = true;   //Retry flag
		resultSet = new Vector();
		transactionAttempted = true;

		int retryCount = 0;

		//Don't bother to attempt to do anything if the transaction isn't valid.
		if(!dbModified)
		    return true;

		// Each pass holds a lock shared by every Transaction, so passes of different transactions
		// never overlap. At most 20 passes are made. The return value is true only when a pass
		// succeeded with fewer than 20 counted attempts; for example, success on the third pass
		// leaves retryCount at 3 and returns true.
		while(retry && retryCount < 20)
		{
		    retryCount++;
			synchronized(transactLock)
			{
				try
				{
					retry = false;
					boolean replacedConnection = false;  //the connection is replaced at most once per attempt
					Vector deleteOpers = new Vector();
					Vector createSOobjects = new Vector();
					Vector createSOother = new Vector();
					Vector createObjectKeys = new Vector();
					Vector createOtherKeys = new Vector();
					int i = 0;

					// First pass: adds and removes are not performed one at a time but gathered
					// into batches. Each is flagged attempted so a later pass that was not reset
					// does not gather it again. Only removes of configurable-object rows go into
					// the delete batch.
					for(i = 0; i < size(); i++)
					{
						DataOperation oper = (DataOperation) elementAt(i);

						switch(oper.operationType())
						{
							case 1: //add
							{
								if(oper.attempted())
									break;

								StorableObject so = createStorableObject(oper.modifiedObject(), oper.modifiedKey(), si, 0);

								//Configurable objects are created before the other rows,
								//which are created in a batch of their own.
								if(oper.modifiedKey().getTable().equals(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT))
								{
									createSOobjects.addElement(so);
									createObjectKeys.addElement(oper.modifiedKey());
								}
								else
								{
									createSOother.addElement(so);
									createOtherKeys.addElement(oper.modifiedKey());
								}

								oper.attempted(true);
								break;
							}

							case 3: //remove
							{
								if(oper.attempted())
									break;

								NsKey delKey = oper.originalKey();

								if(delKey.getTable().equals(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT))
									deleteOpers.addElement(oper.originalKey());

								oper.attempted(true);
								break;
							}
							default:
								break;
						}
					}

					// The batch order is fixed: deletes, then configurable-object rows, then all
					// other added rows. Each batch runs only if the one before it succeeded.
					if(deleteOpers.size() > 0)
						result = si.deleteObject(deleteOpers, getConnection());

					if(result && createSOobjects.size() > 0)
						result = si.createObjects(createSOobjects, createObjectKeys, getConnection());

					if(result && createSOother.size() > 0)
						result = si.createObjects(createSOother, createOtherKeys, getConnection());

                    //Now OK to do the stragglers
					for(i = 0; i < size() && result; i++)
					{
						DataOperation oper = (DataOperation) elementAt(i);
						if(oper.operationType() == 3 || oper.operationType() == 1)
							continue;

						if(oper.attempted())
						{
							if(oper.succeeded())
								continue;
							else
							{
                        		NsLog.trace("\nTransaction::transact() is retrying operation: " + oper);
								// When a failed operation's error equals the storage error code 0,
								// a new connection is drawn, at most once per pass.
								// getConnection() returns the newest connection, so every
								// following operation in this pass uses it.
								if(!replacedConnection && oper.getError() == si.getErrorCode(0))
								{
									connect(conPool);
									replacedConnection = true;
								}
							}
						}

						// Trace output is printed only for operations that were already attempted,
						// which are the ones being retried.
						result = perform(oper, si, oper.attempted()); //print trace if we've been attempted
					}

					if(!result)
						retry = true;

				}
				catch(StorageException e)
				{
					NsLog.inform("StorageException caught in Transaction::transact() : " + e);
					retry = true;
					NsLog.inform("    ...recovering.");
				}

				// Before another pass, the work on every connection is rolled back, all
				// connections go back to the pool and a fresh one is drawn. Every operation is
				// then reset to not attempted, so the next pass rebuilds and reruns the batches as
				// well as the single-row operations. result is reset so that only the last pass
				// decides the return value.
				if(retry)
				{
					for(int c = 0; c < connections.size(); c++)
					{
						try
						{
							((Connection)connections.elementAt(c)).rollback();
						}
						catch(SQLException sqle)
						{
						}
					}
					release();
					connect(conPool);
					for(int i = 0; i < size(); i++)
					{
						DataOperation oper = (DataOperation) elementAt(i);
						oper.succeeded(false);
						oper.attempted(false);
					}
					result = true;
				}
			}
		}

		transactionSucceeded = result && !retry;
		return (result && retryCount < 20);
	}

	/**
	 * Given a key, this method searches the DataOperations from the most recent
	 * backwards and returns the modifiedObject() of the latest operation that
	 * matches the key, or null if the latest match removes the object.
	 * This lets the system see objects that haven't yet been committed to the db.
	 */
	public Serializable getDataObject(NsKey key)
	{
		//search backward to get the latest version of an object
		for(int i = size() - 1; i >= 0; i--)
		{
			DataOperation oper = (DataOperation) elementAt(i);

			switch(oper.operationType())
			{
				case 8: //add version
				case 2: //change
				case 1: //add
				{
					// A match on the new key returns the queued new state. Otherwise the case
					// falls through, so an add or change whose original key matches makes the
					// object read as removed.
					if(oper.modifiedKey().equals(key))
						return ((Serializable)oper.modifiedObject());
					//no break here since we want to fall through
				}

				case 3: //remove
				case 10: //remove version
				{
					if(oper.originalKey().equals(key))
						return null;
					break;
				}
			}
		}

		//If it wasn't found, return null
		return null;
	}


	/**
	 * Adds a single operation to the transaction, merging it with earlier
	 * operations on the same key where possible.  The queued operations are
	 * performed later by transact().
	 */
	public boolean addOperation(DataOperation operation, StorageInterface si)
	{
		boolean success = true;
		boolean addMe = true;
		boolean doIt = false;
		ConfigurableObjectIdentifier operationKey = null;
		NsPropertyField field = null;
		NsProperty prop = null;
		NsSubProperty subProp = null;
		PropertySet ps = null;
		String strKey = null;
		String strPropKey;

		//Handle the combination of operations that might have interacted
		//with this one.

		switch (operation.operationType())
		{
			case 0: //null operation
			{
				success = true;
				break;
			}

			case 26: //create relationship
			{
				//No check for duplicates is made for relationships.
				dbModified = true;
				doIt = false;
				addMe = true;
				break;
			}

			case 27: //remove relationship
			{
				dbModified = true;
				doIt = false;
				addMe = true;
				break;
			}

			case 1: //add
			{
				operationKey = operation.modifiedKey();
				if(adds == null)
					adds = new Hashtable();

				if(adds.containsKey(operationKey))
				{
					//If an object is ADDED twice in a single transaction, the later
					//version of the object replaces the earlier one in the queued add.
					DataOperation oper = (DataOperation) adds.get(operationKey);
					// The queued add keeps its place in the queue but carries the newest object.
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else
				{
					adds.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}

			case 2: //change
			{
				operationKey = operation.modifiedKey();

				if(updates == null)
					updates = new Hashtable();

				//It's already here, so change it
				if(updates.containsKey(operationKey))
				{
					DataOperation oper = (DataOperation) updates.get(operationKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else if(adds != null && adds.containsKey(operationKey))
				{
					//If an object is already been added, change the appearance of its new actual state.
					DataOperation oper = (DataOperation) adds.get(operationKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				//See if it's been deleted, which already supercedes the change.
				else if(deletes != null && deletes.containsKey(operationKey))
				{
					// A change to an object that is already queued for deletion is dropped.
					addMe = false; //Already deleted, so the change is dropped.
				}
				else
				{
					updates.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}

			case 3: //remove
			{
				operationKey = operation.originalKey();
				if(deletes == null)
					deletes = new Hashtable();
				if(deletes.containsKey(operationKey))
				{
					addMe = false;
				}
				else if(adds != null && adds.containsKey(operationKey))
				{
					//The ADD is being canceled, together with the adds of the object's
					//palette, access and property rows.
					DataOperation existingOper = (DataOperation)adds.remove(operationKey);
					// Cancelling a queued add also removes it from the queue, and no delete is
					// queued. For a configurable object, pending adds of palette, access and
					// property rows with the same database and object number are cancelled along
					// with it.
					remove(existingOper);
					if(operationKey instanceof NsKey)
					{
						NsKey opKey = (NsKey)operationKey;
						if(opKey.getTable().equalsIgnoreCase(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT))
						{
							existingOper = (DataOperation)adds.remove(new NsKey("", opKey.getDatabase(), NsConstants.TABLE_NAME__PALETTE, opKey.getObject()));
							if(existingOper != null)
								remove(existingOper);
							existingOper = (DataOperation)adds.remove(new NsKey("", opKey.getDatabase(), NsConstants.TABLE_NAME__ACCESS, opKey.getObject()));
							if(existingOper != null)
								remove(existingOper);
							existingOper = (DataOperation)adds.remove(new NsKey("", opKey.getDatabase(), NsConstants.TABLE_NAME__PROPERTY, opKey.getObject()));
							if(existingOper != null)
								remove(existingOper);
						}
					}
					addMe = false;
				}
				else if(updates != null && updates.containsKey(operationKey))
				{
  					//final result should be removal, so save the ORIGINAL object for later writing
					DataOperation existingOper = (DataOperation)updates.remove(operationKey);
					// The queued update is dropped, and its original object moves onto the delete
					// so the delete carries the state from before this transaction.
					remove(existingOper);
					operation.originalObject(existingOper.originalObject());
					deletes.put(operationKey, operation);
					dbModified = true;
				}
				else
				{
					deletes.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}

			case 8: //add version
			{
				//The same version may be added several times; each add is queued.
				addMe = true;
				doIt = false;
				dbModified = true;
				break;
			}
			case 10: //remove version
			{
				addMe = true;
				doIt = false;
				dbModified = true;
				break;
			}
			case 25: //not recorded
			{
				// Operations of this type are never queued.
				addMe = false;
				doIt = false;
				break;
			}
			case 11: //set current version
			{
   				operationKey = operation.originalKey();
				if(setCurrents == null)
					setCurrents = new Hashtable();
				addMe = !setCurrents.containsKey(operationKey);
				if(addMe)
					setCurrents.put(operationKey, operation);
				else
					((DataOperation)setCurrents.get(operationKey)).modifiedObject(operation.modifiedObject());
				doIt = false;
				dbModified = true;
				break;
			}
			case 12: //update property set
			{
				operationKey = operation.modifiedKey();
				ps = (PropertySet)operation.modifiedObject();
				if(updates == null)
					updates = new Hashtable();

				if(updates.containsKey(operationKey))
				{
					//Retain new
					DataOperation oper = (DataOperation) updates.get(operationKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else if(adds != null && adds.containsKey(operationKey))
				{
				 	//Add new
					DataOperation oper = (DataOperation) adds.get(operationKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else if(deletes != null && deletes.containsKey(operationKey))
				{
					addMe = false; //It's already been deleted.
				}
				else
				{
					updates.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}
			case 13: //delete property
			{
				prop = (NsProperty)operation.originalObject();
				strKey = new String("P"+prop.getPropertyKey());
				if(deletes == null)
					deletes = new Hashtable();
				if(deletes.containsKey(strKey))
				{
					addMe = false;
				}
				else if(adds != null && adds.containsKey(strKey))
				{
					DataOperation existingOper = (DataOperation)adds.remove(strKey);
					remove(existingOper);
					//The ADD is being surpressed, so the entire operation can be removed
					addMe = false;
				}
				else if(updates != null && updates.containsKey(strKey))
				{
  					//final result should be removal, so save the ORIGINAL object for later writing
					DataOperation existingOper = (DataOperation)updates.remove(strKey);
					remove(existingOper);
					operation.originalObject(existingOper.originalObject());
					deletes.put(strKey, operation);
					dbModified = true;
				}
				else
				{
					deletes.put(strKey, operation);
					dbModified = true;
				}
				break;
			}
			case 14: //create property
			{
				prop = (NsProperty)operation.modifiedObject();
				// A new property key is taken from storage and written into the object before
				// queuing, so each create gets its own "P" entry.
				long uniquePropKey = si.nextUniquePropertyKey();
				prop.setPropertyKey(uniquePropKey);
				strKey = new String("P" + uniquePropKey);
				if(adds == null)
					adds = new Hashtable();
				if(adds.containsKey(strKey))
				{
					DataOperation oper = (DataOperation) adds.get(strKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else
				{
					adds.put(strKey, operation);
					dbModified = true;
				}
				break;
			}
			case 15: //update sub-property
			{
				subProp = (NsSubProperty)operation.modifiedObject();
				strPropKey = new String("P" + subProp.getPropertyKey());
				strKey = strPropKey + "S" + subProp.getPropertyKey() + "-" + subProp.getSubPropertyIndex();
				if(updates == null)
					updates = new Hashtable();
				if (updates.containsKey(strKey) || updates.containsKey(strPropKey))
				{
					DataOperation oper = (DataOperation) updates.get(strKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;  //Retain previous entry.
				}
				else
				{
					if(adds != null && adds.containsKey(strKey))
					{
						DataOperation oper = (DataOperation) adds.get(strKey);
						oper.modifiedObject(operation.modifiedObject());
						addMe = false;
					}
					else if(adds != null && adds.containsKey(strPropKey))
					{
						//it's already getting added, so retaining this change would just be redundant
						addMe = false;
					}
					else if(deletes != null && (deletes.containsKey(strKey) || deletes.containsKey(strPropKey)))
					{
						//All changes are moot if it's already been removed.
						addMe = false;
					}
					else
					{
						updates.put(strKey, operation);
						dbModified = true;
					}
				}

				break;
			}
			case 16: //delete sub-property
			{
				subProp = (NsSubProperty)operation.originalObject();
				strPropKey = new String("P" + subProp.getPropertyKey());
				strKey = strPropKey + "S" + subProp.getPropertyKey() + "-" + subProp.getSubPropertyIndex();
				if(deletes == null)
					deletes = new Hashtable();
				if(deletes.containsKey(strKey) || deletes.containsKey(strPropKey))
				{
					addMe = false;
				}
				else
				{
					if(adds != null && (adds.containsKey(strKey) || adds.containsKey(strPropKey)))
					{
 						DataOperation existingOper = (DataOperation)adds.remove(strKey);
						//The ADD is being canceled, so the operation can be removed.
						if(existingOper != null)
						{
							remove(existingOper);
							addMe = false;
						}
						else
						{
							// Only the parent property's add is pending, so this sub-property
							// delete is still queued and marks the transaction as modifying.
							dbModified = true;
						}
					}
					else if(updates != null && (updates.containsKey(strKey) || updates.containsKey(strPropKey)))
					{
  						//final result should be removal, so save the ORIGINAL object for later writing
						DataOperation existingOper = (DataOperation)updates.remove(strKey);
						if(existingOper != null)
						{
							remove(existingOper); //Remove the update
							operation.originalObject(existingOper.originalObject());
							deletes.put(strKey, operation);  //But retain the original state.
							dbModified = true;
						}
						else
						{
							// Only the parent property has a pending update, so this delete is
							// dropped.
							addMe = false;
						}

					}
					else
					{
						deletes.put(strKey, operation);
						dbModified = true;
					}
				}

				break;
			}
			case 17: //create sub-property
			{
				subProp = (NsSubProperty)operation.modifiedObject();
				strPropKey = new String("P" + subProp.getPropertyKey());
				strKey = strPropKey + "S" + subProp.getPropertyKey() + "-" + subProp.getSubPropertyIndex();
				if(adds == null)
					adds = new Hashtable();

				if(adds.containsKey(strKey))
				{
					DataOperation oper = (DataOperation) adds.get(strKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else if(subProp.getPropertyKey() >= 0 && adds.containsKey(strPropKey))
				{
					//This is getting added, so not needed.
					addMe = false;
				}
				else if(updates != null && subProp.getPropertyKey() >= 0 && updates.containsKey(strPropKey))
				{
					//This is getting updated, so not needed.
					addMe = false;
				}
				else
				{
					adds.put(strKey, operation);
					dbModified = true;
				}
				dbModified = true;
				break;
			}
			case 18: //update property field
			{
				field = (NsPropertyField)operation.modifiedObject();
				strKey = new String("F" + field.getPropertyFieldKey());
				strPropKey = new String("P" + field.getPropertyKey());
				if(updates == null)
					updates = new Hashtable();

				if(updates.containsKey(strKey) || updates.containsKey(strPropKey))
				{
					//There's already a change made for this thang, so save it,
					//losing previous original version in the process.
					DataOperation oper = (DataOperation) updates.get(strKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else
				{
					// A field update is dropped while the field or its property is pending add or
					// delete.
					if(adds != null && (adds.containsKey(strKey) || adds.containsKey(strPropKey)))
					{
						//Get added anyway.
						addMe = false;
					}
					else if(deletes != null && (deletes.containsKey(strKey) || deletes.containsKey(strPropKey)))
					{
						//All changes are moot since this has been deleted.
						addMe = false;
					}
					else
					{
						updates.put(strKey, operation);
						dbModified = true;
					}
				}
				break;
			}

			case 19: //delete property field
			{
				field = (NsPropertyField)operation.originalObject();
				strKey = new String("F" + field.getPropertyFieldKey());
				strPropKey = new String("P" + field.getPropertyKey());
				if(deletes == null)
					deletes = new Hashtable();

				if(deletes.containsKey(strKey) || deletes.containsKey(strPropKey))
				{
					//there's already a delete for this thang
					addMe = false;
				}
				else
				{
					if(adds != null && (adds.containsKey(strKey) || adds.containsKey(strPropKey)))
					{
 						DataOperation existingOper = (DataOperation)adds.remove(strKey);
						if(existingOper != null)
							remove(existingOper);
						//The ADD is being canceled, so the operation can be removed.
						addMe = false;
					}
					else if(updates != null && (updates.containsKey(strKey) || updates.containsKey(strPropKey)))
					{
  						//final result should be removal, so save the ORIGINAL object for later writing
						DataOperation existingOper = (DataOperation)updates.remove(strKey);
						if(existingOper != null)
						{
							remove(existingOper);
							operation.originalObject(existingOper.originalObject());
							deletes.put(strKey, operation);
							dbModified = true;
						}
						else
							addMe = false;
					}
					else
					{
						deletes.put(strKey, operation);
						dbModified = true;
					}
				}

				break;
			}

			case 20: //create property field
			{
				field = (NsPropertyField)operation.modifiedObject();
				long uniquePropFieldKey = si.nextUniquePropertyFieldKey();
				field.setPropertyFieldKey(uniquePropFieldKey);
				strKey = new String("F" + uniquePropFieldKey);
				strPropKey = new String("P" + field.getPropertyKey());
				if(adds == null)
					adds = new Hashtable();

				if(adds.containsKey(strKey))
				{
					DataOperation oper = (DataOperation) adds.get(strKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else if(adds.containsKey(strPropKey))
				{
					addMe = false;
				}
				else if(updates != null && updates.containsKey(strPropKey))
				{
					addMe = false;
				}
				else
				{
					adds.put(strKey, operation);
					dbModified = true;
				}
				break;
			}
			case 21: //delete property set
			{
				operationKey = operation.originalKey();
				if(deletes == null)
					deletes = new Hashtable();
				if(deletes.containsKey(operationKey))
				{
					addMe = false;
				}
				else if(adds != null && adds.containsKey(operationKey))
				{
 					DataOperation existingOper = (DataOperation)adds.remove(operationKey);
					remove(existingOper);
					addMe = false;
				}
				else if(updates != null && updates.containsKey(operationKey))
				{
  					//final result should be removal, so save the ORIGINAL object for later writing
					DataOperation existingOper = (DataOperation)updates.remove(operationKey);
					remove(existingOper);
					operation.originalObject(existingOper.originalObject());
					deletes.put(operationKey, operation);
					dbModified = true;
				}
				else
				{
					deletes.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}
			case 22: //create property set
			{
				operationKey = operation.modifiedKey();
				ps = (PropertySet)operation.modifiedObject();
				if(adds == null)
					adds = new Hashtable();
				if(adds.containsKey(operationKey))
				{
					DataOperation oper = (DataOperation) adds.get(operationKey);
					oper.modifiedObject(operation.modifiedObject());
					addMe = false;
				}
				else
				{
					adds.put(operationKey, operation);
					dbModified = true;
				}
				break;
			}
			case 23:
			{
				// Queued as is, with no merging; its only effect here is to mark the transaction
				// as modifying.
				dbModified = true;
				break;
			}
			case 24: //property field removal, queued only if no other operation covers it
			{
				field = (NsPropertyField)operation.originalObject();
				strKey = new String("F" + field.getPropertyFieldKey());
				strPropKey = new String("P" + field.getPropertyKey());
				if(deletes == null)
					deletes = new Hashtable();

				if(deletes.containsKey(strKey) || deletes.containsKey(strPropKey))
				{
					addMe = false;
				}
				else if(adds != null && (adds.containsKey(strKey) || adds.containsKey(strPropKey)))
				{
					addMe = false;
				}
				else if(updates != null && (updates.containsKey(strKey) || updates.containsKey(strPropKey)))
				{
					addMe = false;
				}
				else
				{
					deletes.put(strKey, operation);
					dbModified = true;
				}
				break;
			}

		}

		// Only operations that were not merged or cancelled reach the queue; the others change
		// entries that are already queued.
		if(addMe)
			addElement(operation);

		if(doIt)
			success = perform(operation, si, false);

		return success;
	}

	/**
	 * Returns the NsConfigurationUserContext that Starts and is the performer of this transaction
	 */
	public NsConfigurationUserContext getUserContext()
	{
		return user;
	}

	/**
	 * Checks whether an undo may be called on the transaction.  To return
	 * success, the following must evaluate to true:
	 * 1. the transaction must have been attempted and have succeeded
	 * 2. the transaction must not have been undone
	 * 3. the transaction must modify the database
	 * 4. the transaction must be the most recent modifying transaction of the
	 *    user that has neither been rolled back nor undone
	 */
	public boolean canUndo(StorageMechanism sm)
	{
		if(!transactionAttempted)
			return false;

		if(!transactionSucceeded)
			return false;

		if(transactionUndone)
			return false;

		if(!dbModified)
			return false;

		return readyToUndo(sm);
	}

	public boolean attempted()
	{
		return transactionAttempted;
	}

	public boolean succeeded()
	{
		return transactionSucceeded;
	}

	private boolean readyToUndo(StorageMechanism sm)
	{
		Transaction trans = null;
		// Walks the user's transactions from newest to oldest. Any newer modifying transaction
		// that is neither rolled back nor undone blocks the undo. If this transaction is not in
		// the list, the result is false.
		Vector transactionList = sm.getTransactionsForUser(user);

		for(int i = transactionList.size()-1; i >= 0; i--)
		{
			try
			{
				trans = (Transaction)transactionList.elementAt(i);

				if(this == trans)
				{
					return (!rolledBack() && isDatabaseModifier() && !hasBeenUndone());
				}
				else if(trans.isDatabaseModifier())
				{
					if(!trans.rolledBack() && !trans.hasBeenUndone())
						return false;
				}
			}
			catch(ArrayIndexOutOfBoundsException aioobe)
			{
			}
		}
		return false;  //This transaction is not in the list
	}

	/**
	 * Returns the undone state. Use {@link #canUndo} instead to determine if
	 * this particular transaction may be undone.  For this method, true
	 * indicates that the entire transaction has been undone, false indicates
	 * that the transaction has either not been undone at all, or that it has
	 * been partially undone.
	 */
	public boolean hasBeenUndone()
	{
		return transactionUndone;
	}

	/**
	 * Checks whether a redo may be called on the transaction.  To return
	 * success, the following must evaluate to true:
	 * 1. the transaction must have been undone previously
	 * 2. all later database-modifying transactions must also have been undone
	 * 3. the nearest earlier database-modifying transaction that wasn't rolled
	 *    back, if any, must not have been undone
	 */
	public boolean canRedo(StorageMechanism sm)
	{
		if(!hasBeenUndone())
			return false;

		Vector transactionList = sm.getTransactionsForUser(user);
		Transaction predecessor = null;
		Transaction trans = null;
		int index = transactionList.indexOf(this);


		//All later modifying transactions must have been undone
		for(int i = index + 1; i < transactionList.size(); i++)
		{
			trans = (Transaction)transactionList.elementAt(i);
			if(trans != null)
			{
				if(trans.isDatabaseModifier())
				{
					if(!trans.hasBeenUndone())
					{
						return false;
					}
				}
			}
		}

		//Base statuses of side-effects off of non-rollback transaction
		boolean foundRealPredecessor = false;

		int subtractor = 1;
		// The predecessor is the nearest earlier transaction that modifies the database and was
		// not rolled back. If there is none, redo is allowed.
		while(!foundRealPredecessor && subtractor <= index)
		{
			predecessor = (Transaction)transactionList.elementAt(index - subtractor);
			if(predecessor != null)
			{
				if(!predecessor.rolledBack())
				{
					if(predecessor.isDatabaseModifier())
					{
						foundRealPredecessor = true;
					}
				}
			}
			subtractor++;
		}

		if(foundRealPredecessor)
			return !predecessor.hasBeenUndone();
		else
			return true;
	}


	/**
	 * Undoes all operations in the transaction.
	 */
	public boolean undo(StorageInterface si, StorageMechanism sm)
	{
		boolean success = true;
		int i = 0;

		if(si.connectionRequired() && connections.size() < 1)
			connect(conPool);

		// Inverses run newest first, only for operations that are invertible and were attempted,
		// and the loop stops at the first failure.
		for(i = size()-1; i >= 0 && success; i--)
		{
			DataOperation oper = (DataOperation) elementAt(i);

			if(oper.invertible() && oper.attempted())
			{
				//DataOperations may know their inverse, but Transactions are context-sensitive
				DataOperation newOper = oper.inverse(this);
				success = perform(newOper, si, false);

				//cache refreshing
				if((newOper.operationType() == 1
					|| newOper.operationType() == 2)
					&& newOper.modifiedKey() != null
					&& newOper.modifiedObject() != null)
				{
	                 sm.cacheMungerCallback(newOper.modifiedKey(), newOper.modifiedObject());
				}
			}
		}

		if(!success)  //rollback by resubmitting all changes that worked previously
		{
			// The loop has already stepped one past the failed index, so k starts at the failed
			// operation. For example, with 5 operations where the inverse of index 2 fails, i ends
			// at 1 and operations 2, 3 and 4 are performed again. The transaction is not marked
			// undone.
			for(int k = i+1; k < size(); k++)
			{
				DataOperation oper = (DataOperation) elementAt(k);
				perform(oper, si, false);
			}
			return success;
		}
		else
			transactionUndone = true;

		return success;
	}


	/**
	 * Redoes all operations in the Transaction
	 */
	public boolean redo(StorageInterface si)
	{
		transactionAttempted = true;
		transactionSucceeded = false;
		boolean success = true;
		resultSet = new Vector();

		//Simply perform each operation.
		for(int i = 0; i < size() && success; i++)
		{
			DataOperation oper = (DataOperation) elementAt(i);
			success = perform(oper, si, false);
		}

		transactionSucceeded = success;

		if(success)
			transactionUndone = false;

		return success;
	}

	/**
	 * Commits changes on all connections of the transaction and then releases them.
	 */
	public void commit()
	{
		if(connections != null)
		{
			try
			{
				// If a commit throws, the error is logged, the connections are not released and
				// the succeeded flag is not set. Connections before the failing one stay
				// committed.
				for(int i = 0; i < connections.size(); i++)
				{
					Connection con = (Connection)connections.elementAt(i);
					con.commit();
				}

				release();
				transactionSucceeded = true;
				return;
			}
			catch(SQLException e)
			{
				NsLog.error("SQLException caught in Transaction::commit(): " + e);
				throw new StorageException("SQLException caught in Transaction::commit(): " + e);
			}
		}
		else
			throw new StorageException("NULL Connection in Transaction::commit()");
	}

	public void commit(StorageInterface si)
	{
		// A storage that works on connections has them in this transaction.
		if(si.connectionRequired())
			commit();
		else
		{
			si.commitTransaction(null);
			transactionSucceeded = true;
		}
	}

	/**
	 * Rolls back all connections of the transaction and then releases them.
	 */
	public void rollback()
	{
		if(connections != null)
		{
			try
			{
				// If a rollback throws, the error is logged, the connections are kept and the
				// rolled-back flag is not set.
				for(int i = 0; i < connections.size(); i++)
				{
					Connection con = (Connection)connections.elementAt(i);
					con.rollback();
				}

				release();
				transactionRolledBack = true;
			}
			catch(SQLException e)
			{
				NsLog.error("SQLException caught in Transaction::rollback(): " + e);
			}
		}
	}

	public void rollback(StorageInterface si)
	{
		// A storage that works on connections has them in this transaction.
		if(si.connectionRequired())
			rollback();
		else
		{
			si.rollbackTransaction(null);
			transactionRolledBack = true;
		}
	}

	public boolean rolledBack()
	{
		return transactionRolledBack;
	}

	public String description()
	{
		return description;
	}

	/**
	 * @return boolean return whether or not this transaction entails
	 *                    an actual change in the configuration of the
	 *                    system.  If the transaction should be recorded
	 *                    as part of the user context log, true is returned.
	 */
	public boolean isDatabaseModifier()
	{
		return dbModified;
	}



	public Serializable findOriginal(ConfigurableObjectIdentifier key)
	{
		DataOperation oper = null;

		if(updates != null)
			synchronized(updates)
			{
				if(updates.containsKey(key))
				{
					oper = (DataOperation) updates.get(key);
					// For a pending update, the state from before this transaction is returned.
					// For a pending add, which has no earlier state, the added object is returned.
					return oper.originalObject();
				}
			}

		if(adds != null)
			synchronized(adds)
			{
				if(adds.containsKey(key))
				{
					oper = (DataOperation) adds.get(key);
					return oper.modifiedObject();
				}
			}
		return null;
	}

	/**
	 * Returns the pending, not yet transacted state of the object with the given
	 * key from the queued updates, adds or set-current operations, or null.
	 */
	public Serializable getUntransactedObject(ConfigurableObjectIdentifier key)
	{
		DataOperation oper = null;

		// Updates are checked before adds, and adds before set-currents; the first match wins.
		if(updates != null)
			synchronized(updates)
			{
				if(updates.containsKey(key))
				{
					oper = (DataOperation) updates.get(key);
					return oper.modifiedObject();
				}
			}

		if(adds != null)
			synchronized(adds)
			{
				if(adds.containsKey(key))
				{
					oper = (DataOperation) adds.get(key);
					return oper.modifiedObject();
				}
			}


		if(setCurrents != null)
			synchronized(setCurrents)
			{
				if(setCurrents.containsKey(key))
				{
					oper = (DataOperation) setCurrents.get(key);
					return oper.modifiedObject();
				}
			}
		return null;
	}

	/**
	 * Returns the keys of configurable objects added in this transaction that
	 * are of the given class and lie under searchRoot.
	 */
	public Vector getUntransactedObjectKeys(String className, NsKey searchRoot)
	{
		Vector result = new Vector();  //the keys we return
		if(adds != null)
		{
			Enumeration enumeration = adds.keys();
			while(enumeration.hasMoreElements())
			{
				Object obj = enumeration.nextElement();
				// Only NsKey entries in the "objects" table are considered, and proxies are
				// skipped.
				if(!(obj instanceof NsKey)) //LocalKey.
					continue;
				NsKey key = (NsKey)obj;
				//Get only keys of configurable objects.
				if(!key.getTable().equals("objects"))
					continue;
				DataOperation oper = (DataOperation) adds.get(key);
				Serializable serializable = oper.modifiedObject();
				if((serializable instanceof NsConfigurableObjectProxy))
					continue;

				NsConfigurableObject nsObj = (NsConfigurableObject)serializable;
				if(nsObj.isa(className))
				{
					//A "*" search root matches every database; otherwise the
					//object must be in the search root's database and lie under it.
					if(searchRoot.getDatabase().equals("*") ||
						searchRoot.getDatabase().equals(key.getDatabase()))
					{
                        // The key is returned only when searchRoot appears in its lineage.
                        Vector lineage = 
	                        LowLevelServices.getCurrent().
	                        getLineageVector(key);
						if(lineage.contains(searchRoot))
						    result.addElement(key);
					}
				}
			}

			return result;
		}

		return result;
	}

	/**
	 * Marks the transaction as vetoed by the given source.
	 */
	public void setVetoed(String source)
	{
		transactionVetoed = true;
		transactionVetoSource = source;
	}
	/**
	 * Returns whether the transaction was vetoed
	 */
	public boolean isVetoed()
	{
		return transactionVetoed;
	}
	/**
	 * If the transaction was vetoed, this returns the source that performed
	 * the veto.  If the transaction wasn't vetoed, this is null.
	 */
	public String getVetoSource()
	{
		return transactionVetoSource;
	}

	/**
	 * The transaction's ID, its index in StorageMechanism's transaction list; -1 until set.
	 */
	public void identifier(int id)
	{
		identifier = id;
	}

	public int identifier()
	{
		return identifier;
	}

	/**
	 * Once set, StorageMechanism rolls the transaction back even when transact() succeeds.
	 */
	public void setDoNotCommit()
	{
		doNotCommit = true;
	}

	public boolean getDoNotCommit()
	{
		return doNotCommit;
	}
}

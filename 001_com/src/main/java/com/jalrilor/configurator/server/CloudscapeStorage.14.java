package com.jalrilor.configurator.server;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Storage backed by a Cloudscape database. It migrates object data from older schemas through a
 * MigratableStorage source and searches objects by type.
 */
public class CloudscapeStorage extends Storage
{

    /** version string of this NCS release, in the form versionNumber.releaseNumber.patchNumber; e.g.,
     *  "3.0.1"; if patchNumber is 0, it is abbreviated to "3.0"
     */
    private String NCS_VERSION = NsConstants.VERSION + "." + NsConstants.RELEASE + ((NsConstants.PATCH != 0) ? "." + String.valueOf(NsConstants.PATCH) : "");
    
  /** stores the parameters that were passed to this object when it was initialized */
  private Hashtable initParams = null;

    /** protects against generation of duplicate prepared statement names */
    private static Integer spsLock = new Integer(2);
 /** Records the type names that getKeyForType has already looked up */
    private Hashtable keyForType = new Hashtable();
    /** Vector of prepared statement names (upper case) that are known to be broken */
    private static Vector brokenStatements = new Vector();

  /** Maps objKey (Integer) to class name (String) for the objects transferred by transferObjectsData */
  private Hashtable keyToClassMap = null;
    /** Maps old object keys (as Integers) to the keys (as Integers) the objects were remapped to
     *  in the new database during data migration.
     */
    private Hashtable keyRemap = null;

  /** reads in the data from MigratableStorage, transforms it from old format to new, and
   *  puts it into new database
   *
   *  @param newCon Connection to new database
   *  @param oldCon Connection to old database
   *  @param tableName name of table to get data from (old database)
   *  @param migrationSource source of migrated data
   *  @return true if all goes well, false otherwise; if false is returned, continuing with the
   *          session is pointless
   */
  private boolean transferObjectsData(Connection newCon, Connection oldCon, String tableName,
                                      MigratableStorage migrationSource)
  {
    // flag used to terminate if there is a problem
    boolean success = true;
    // PreparedStatement object used to insert objects into database
    PreparedStatement statement = null;
    // maps the keys of transferred objects to their classes
    keyToClassMap = new Hashtable();

    try
    {
      // The source must be filled from the old table before hasMoreData, getkey and the other
      // indexed reads are used.
      migrationSource.generateData(tableName, oldCon);
      int index = 0;
 
      while(success && migrationSource.hasMoreData(index))
      {
        int objKey      = migrationSource.getkey(index);
        int parentKey   = migrationSource.getParent(index);
        int formerParentKey = parentKey;
        // keyRemap is created lazily and never reset here, so remaps made earlier in this call or
        // in earlier calls also apply. A child is re-parented only if its parent's record was
        // processed before it.
        if (keyRemap != null &&  keyRemap.containsKey(new Integer(parentKey)))
        {
          /* if the parent was remapped, update the parent key
          */
          parentKey = ((Integer)keyRemap.get(new Integer(parentKey))).intValue();
        }
 
        long   versionID = migrationSource.getVersion(index);
        byte[] blob      = migrationSource.getBlob(index);
          
        // The index advances before the blob check so that the shortcut skip below, which uses
        // continue, and an empty blob both move on to the next record instead of reading the same
        // one again.
        index++;
          
        /* if there is no object data (i. e., object is not writtable), this transfer does not
         * apply.
         */
        if(blob != null && blob.length != 0)
        {
          // tableName must hold at least two tokens separated by "_", e.g. "db_table" gives keyDb
          // "db" and keyTable "table"; with fewer, nextToken throws NoSuchElementException, which
          // none of the catch clauses below handle.
          StringTokenizer tok   = new StringTokenizer(tableName, "_");
          String          keyDb = tok.nextToken();
          String          keyTable = tok.nextToken();

          NsLog.trace("transferring data for " + keyDb + "." + keyTable + "." + objKey + 
                      ", child of " + keyDb + "." + keyTable + "." + parentKey +
                      ((formerParentKey != parentKey)? " - parent remapped from " + formerParentKey : ""));
          ByteArrayInputStream byteIS = new ByteArrayInputStream(blob);
          DataInputStream      flatIS  = new DataInputStream(new BufferedInputStream(byteIS));
      
              
          // The tags, not the old table columns, supply the name and class written to the new row.
          NsTagValueRepresentation tags = NsTagValueRepresentation.read(flatIS, this);

          String name = tags.getString("name", false);
          String className = tags.getString("class", false);

          NsLog.trace("migrating an instance of " + className + " named " + name);
          /* shortcuts are skipped */
          if(className.equals("com.jalrilor.configurator.common.NsConfigurableObjectProxy"))
          {
            NsLog.inform("Encountered a shortcut object named '" + name + "' during migration.  " +
                         "Shortcuts cannot be migrated.  Continuing...");
            continue;
          }
          /* update the key of the parent, if applicable
           */
          if (formerParentKey != parentKey)
          {
            tags.getSubTag("parent", true);
            tags.addTag("parent", new NsKey("", keyDb, keyTable, parentKey));
          }
          // flag to determine if we're doing an update or an insert
          boolean updating = false;

          // prepare update and insert statements to be used as necessary
          /* update statement used if object has already been transfered */
          String updSql = "update " + tableName + " set name = ?, class = ?, objData = ? where objKey = ? and versionID = ?";
          /* insert statement used if this is the first transfer of the object */
          String newSql = "insert into " + tableName + " (name, class, objData, objKey, versionID, objParent, viewID) values (?, ?, ?, ?, ?, ?, 0)";
              
          /* check whether an object with this key already exists
           */
          NsKey originalKey = new NsKey("", keyDb, keyTable, objKey);
          // An object already stored under the old key decides between update, remap and insert
          // below.
          NsConfigurableObject conf = (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject(originalKey);
          // getKeyForType answers each class name only once per instance. Only the first object of
          // a given class can be matched by name to an existing record; later ones of that class
          // fall through to the insert or new-key path.
          if(conf == null)
          {
            /* check for another object of the same class and with the same name
             */
            NsKey existingKey =  getKeyForType(tableName, className, name, newCon);
            if (existingKey != null)
            {
              /* remap the key to the existing object
               */
              if (keyRemap == null) keyRemap = new Hashtable();
              keyRemap.put(new Integer(objKey), new Integer(existingKey.getObject()));
              // remap
              objKey = existingKey.getObject();
              // change also serialized form
              tags.getSubTag("key", true);
              tags.addTag("key", new NsKey("", keyDb, keyTable, objKey));
              // and we're updating
              updating = true;
            }
            else
            {
              // must be a new item - insert it
              updating = false;
            }
          }
          else
          {
            // class of the object already stored under this key
            String dbClassName = ((NsConfigurableObjectAbstract)conf).getTypeName();
            // Same key and same class means the stored record is updated in place and objKey stays
            // unchanged.
            if(dbClassName.equals(className))
            {
              // have an instance of the same kin - just update
              updating = true;
            }
            else
            {
              /* Two objects share the same key but have different classes.  Remap this one
               * to an existing object of its class and name, or else to a new key.
               */
              NsKey existingKey = getKeyForType(tableName, className, name, newCon);
              if (existingKey != null)
              {
                /* remap the key to the existing object
                 */
                if (keyRemap == null) keyRemap = new Hashtable();
                keyRemap.put(new Integer(objKey), new Integer(existingKey.getObject()));
                // remap
                objKey = existingKey.getObject();
                // change also serialized form
                tags.getSubTag("key", true);
                tags.addTag("key", new NsKey("", keyDb, keyTable, objKey));
                // and we're updating
                updating = true;
              }
              else
              {
                // must be a new item - get the new ID
                updating = false;
                // we need a new object key (generate a new one)
                NsKey testKey = (NsKey)createUniqueIdentifier(new NsKey("", keyDb, keyTable, 0), newCon);
                // add to remap table so that children find their new parent
                if (keyRemap == null) keyRemap = new Hashtable();
                // The new key goes into keyRemap so children transferred later find this object
                // under its new key.
                keyRemap.put(new Integer(objKey), new Integer(testKey.getObject()));
                // set the remapped object key
                objKey = testKey.getObject();
                // change also serialized form
                tags.getSubTag("key", true);
                tags.addTag("key", new NsKey("", keyDb, keyTable, objKey));
                tags.getSubTag("parent", true);
                tags.addTag("parent", new NsKey("", keyDb, keyTable, parentKey));
                /* move migrated user groups directly under the "User Groups" folder
                 */
                if(className.equals("com.jalrilor.configurator.common.types.UserGroup"))
                {
                  // This lookup also goes through getKeyForType. Once the folder class has been
                  // looked up, it yields null, and the group is placed under parent key 0.
                  NsKey parent = this.getKeyForType(tableName, "com.jalrilor.configurator.common.types.UserFolder", "User Groups", newCon);
                  if (parent != null)
                  {
                    parentKey = parent.getObject();
                  }
                  else
                    // folder not found
                    parentKey = 0;
                  // change previously set parent
                  tags.getSubTag("parent", true);
                  tags.addTag("parent", new NsKey("", keyDb, keyTable, parentKey));
                }
              }
            }
          }

          /* if the object already has a record in the new database, we should do an
           * update; otherwise, do an insert
           */
          if(updating)
          {
            // The update statement binds five parameters and the insert binds six. Parameter 6 is
            // therefore set only when inserting, and viewID is always 0 on insert.
            statement = newCon.prepareStatement(updSql);
          }
          else
          {
            statement = newCon.prepareStatement(newSql);
          }

          /* create the byte input stream to use as a parameter in the prepared statement */
          ByteArrayOutputStream objDataBaos = new ByteArrayOutputStream();
          // The bytes are taken after the key and parent tags have been rewritten, so the stored
          // blob carries the remapped keys.
          byte[] flatObjectBytes = tags.bytes();
          objDataBaos.close();
          ByteArrayInputStream objDataBais = new ByteArrayInputStream(flatObjectBytes);

          /* set the parameters of the prepared statement */
          statement.setString(1, name);
          statement.setString(2, className);
          statement.setBinaryStream(3, objDataBais, flatObjectBytes.length);
          // objKey is the final, possibly remapped key. An update matches both objKey and
          // versionID, so it touches only the row with the same version.
          statement.setInt(4, objKey);
          statement.setLong(5, versionID);

          if(!updating)
            statement.setInt(6, parentKey);

          // fill the global hashtable for later cleanup
          keyToClassMap.put(new Integer(objKey), className);
          // perform the transfer
          statement.executeUpdate();
              
          /* rebuild the object from the migrated data */
          conf  = (NsConfigurableObject)Application.newSerializable(className);
          conf.inflate(tags);

          /* If this is a new object, add the new object to its parent's subObjects hashtable
           */
          if(conf == null)
          {
            NsConfigurableObject theParent= (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject(new NsKey("", keyDb, keyTable, parentKey));
            if(theParent != null)
              theParent.addSubObject(((NsConfigurableObjectAbstract)conf).getKey());
          }
          /* cache the migrated object
           */
          StorageMechanism.getCurrent().writeToCache(((NsConfigurableObjectAbstract)conf).getKey(), conf, -1);
              
          // debugging messages
          NsLog.trace("successfully migrated object data for " + originalKey + " (" + name + ") " +
                      (objKey != originalKey.getObject() ? "remapped to " + objKey : ""));
          NsLog.trace("    as a child of " +((NsConfigurableObjectAbstract)conf).getParent()+
                      ", a " + className + " named " + name);
        } // end if(blob != null && blob.length != 0)
      } // end while(migrationSource.hasMoreData(index))
    }
    catch(IOException e)
    {
      // terminateWithExtremePrejudice calls System.exit(1), so after any of these failures the
      // method does not return normally.
      success = false;
      // notify user that something has gone wrong
      NsLog.error("IOException caught while migrating old object data into the new v" + 
                  NCS_VERSION + " schema", e);
      NsLog.error("     Database could not be updated.  Terminating session.");
      terminateWithExtremePrejudice();
    }
    catch(ClassNotFoundException e)
    {
      success = false;
      // notify user that something has gone wrong
      NsLog.error("ClassNotFoundException caught while migrating old object data into the new v" +
                  NCS_VERSION + " schema", e);
      NsLog.error("     Database could not be updated.  Terminating session.");
      terminateWithExtremePrejudice();
    }
    catch(InstantiationException e)
    {
      success = false;
      // notify user that something has gone wrong
      NsLog.error("InstantiationException caught while migrating old object data into the new v" +
                  NCS_VERSION + " schema", e);
      NsLog.error("     Database could not be updated.  Terminating session.");
      terminateWithExtremePrejudice();
    }
    catch(IllegalAccessException e)
    {
      success = false;
      // notify user that something has gone wrong
      NsLog.error("IllegalAccessException caught while migrating old object data into the new v" +
                  NCS_VERSION + " schema", e);
      NsLog.error("     Database could not be updated.  Terminating session.");
      terminateWithExtremePrejudice();
    }
    catch(SQLException e)
    {
      success = false;
      // notify user that something has gone wrong
      NsLog.error("SQLException caught while migrating old object data into the new v" +
                  NCS_VERSION + " schema:  (" + e.getSQLState() + ")", e);
      NsLog.error("     Database could not be updated.  Terminating session.");
      terminateWithExtremePrejudice();
    }

    return success;
  }

  /** looks up the key of the object with the given class and name; each type name is only
   *  looked up once, later calls for the same type name return null
   */
  private NsKey getKeyForType(String tableName, String typeName, String displayName, Connection con) throws SQLException
  {
    NsKey key = null;
    
    // look each type up only once
    if(!keyForType.containsKey(typeName))
    {
      // should never need more than the value 1
      Integer objInt = new Integer(1);
      // The type is marked before the query runs. A lookup that finds nothing, or that throws,
      // still counts as done.
      keyForType.put(typeName, objInt);

          StringTokenizer tok = new StringTokenizer(tableName, "_");
          String db = tok.nextToken();
          String table = tok.nextToken();

      // Only the first matching row is used if several objects share the class and name.
      String selectSql = "select objKey from " + tableName + " where class = ? and name = ?";
      PreparedStatement statement = con.prepareStatement(selectSql);
      statement.setString(1, typeName);
      statement.setString(2, displayName);
      ResultSet rs = statement.executeQuery();
          if(rs.next())
          {
            key = new NsKey("", db, table, rs.getInt(1));
            rs.close();
            statement.close();
            return key;
          }
	  rs.close();
          statement.close();

        return key;
    }
      // the type has already been looked up
    return key;
  }


  /**
   * Runs a one-time migration from a 3.0 or 3.0.1 database, chosen by the "300" or "301" prefixed
   * initialization parameters. It then removes those parameters so the next start does not migrate
   * again.
   */
  public void performDataMigration(Connection con)
  {
    // dataMigrationRequired is cleared only after a migration attempt completes without exception.
    // If one of the caught exceptions occurs, the flag stays set and a later call tries again.
    if(dataMigrationRequired)
    {
      try
      {
        boolean migrate30Required = false;
            boolean migrate301Required = false;

            String prefix30 = "300";
            String prefix301 = "301";
            // Parameters with the "300" prefix are checked first. If both sets are present, only
            // the 3.0 migration runs and the "301" parameters stay in the initialization file.
            String oldDriverName = (String)initParams.get(prefix30 + "driver");
            String oldConURL = null;
            String oldConUserID = null;
            String oldConPassword = null;
            String oldStorageInterface = null;
            Hashtable oldInitParams = new Hashtable();

        if(oldDriverName != null)
            {
                migrate30Required = true;
                
                oldConURL = (String)initParams.get(prefix30 + "databaseURL");
                oldConUserID = (String)initParams.get(prefix30 + "databaseUserID");
                // A missing user ID or password defaults to "public".
                if(oldConUserID == null)
                {
                    oldConUserID = "public";
                }
                oldConPassword = (String)initParams.get(prefix30 + "databasePassword");
                if(oldConPassword == null)
                {
                    oldConPassword = "public";
                }
                DriverManager.registerDriver((Driver) Class.forName(oldDriverName).newInstance());

            oldStorageInterface = (String)initParams.get(prefix30 + "storageInterface");
            // The configured storage interface name gets "30" appended to form the class loaded
            // below, e.g. "Foo" becomes "Foo30".
            oldStorageInterface += "30";
        }
            else
            {
                /* no parameters with the "300" prefix; look for migration parameters with the
                 * "301" prefix
                 */
                oldDriverName = (String)initParams.get(prefix301 + "driver");
                if(oldDriverName != null)
                {
                    migrate301Required = true;

                    oldConURL = (String)initParams.get(prefix301 + "databaseURL");
                    oldConUserID = (String)initParams.get(prefix301 + "databaseUserID");
                    if(oldConUserID == null)
                    {
                        oldConUserID = "public";
                    }
                    oldConPassword = (String)initParams.get(prefix301 + "databasePassword");
                    if(oldConPassword == null)
                    {
                        oldConPassword = "public";
                    }
                    Class.forName(oldDriverName).newInstance();

                    oldStorageInterface = (String)initParams.get(prefix301 + "storageInterface");
                    oldStorageInterface += "30";
                }
            }

            if (migrate30Required || migrate301Required)
            {
                // Hashtable rejects null values, so a missing databaseURL makes this put throw
                // NullPointerException, which is not caught here.
                oldInitParams.put("driver", oldDriverName);
                oldInitParams.put("databaseURL", oldConURL);
                oldInitParams.put("databaseUserID", oldConUserID);
                oldInitParams.put("databasePassword", oldConPassword);
                oldInitParams.put("storageInterface", oldStorageInterface);                
            }

        if (migrate30Required)
            {
                MigratableStorage migrationSource;
              // The loaded class must implement MigratableStorage, or the cast throws
              // ClassCastException.
              migrationSource = (MigratableStorage) Class.forName(oldStorageInterface).newInstance();

                // initialize the old storage class with data that's been read from the initialization
                // file
                migrationSource.initialize(oldInitParams);

            // call the migration method
            migrate30Schema(oldConURL, oldConUserID, oldConPassword, migrationSource, con);
            migrationSource = null;

            /* remove the migration parameters from the initialization file */
            LowLevelServices.getCurrent().removeFromInitializationFile(prefix30 + "storageInterface");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix30 + "driver");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix30 + "databaseURL");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix30 + "databaseUserID");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix30 + "databasePassword");                
            }

            else if (migrate301Required)
            {
                MigratableStorage migrationSource;
                migrationSource = (MigratableStorage) Class.forName(oldStorageInterface).newInstance();

                // initialize the old storage class with data that's been read from the initialization
                // file
                migrationSource.initialize(oldInitParams);

                // call the migration method
                migrate301Schema(oldConURL, oldConUserID, oldConPassword, migrationSource, con);

                migrationSource = null;
                
                /* remove the migration parameters from the initialization file */
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix301 + "storageInterface");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix301 + "driver");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix301 + "databaseURL");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix301 + "databaseUserID");
                LowLevelServices.getCurrent().removeFromInitializationFile(prefix301 + "databasePassword");                
            }

            // Set only on the normal path; the catch clauses leave the flag untouched.
            dataMigrationRequired = false;
      }
      catch(SQLException e)
      {
        NsLog.error("SQLException caught in CloudscapeStorage::performDataMigration()", e);
      }
      catch(ClassNotFoundException e)
      {
        NsLog.error("ClassNotFoundException caught in CloudscapeStorage::performDataMigration()", e);
      }
      catch(InstantiationException e)
      {
        NsLog.error("InstantiationException caught in CloudscapeStorage::performDataMigration()", e);
      }
      catch(IllegalAccessException e)
      {
        NsLog.error("IllegalAccessException caught in CloudscapeStorage::performDataMigration()", e);
      }
    }
  }

/** Shuts down the database, moves its datafiles aside and then terminates with an error-indicator system status.
 */
    private void terminateWithExtremePrejudice()
    {
        /* first, shutdown the database to close system resources
         */
        try
        {
          // The shutdown request reports through SQLException, which is ignored so that moving the
          // files and exiting still happen.
          DriverManager.getConnection("jdbc:cloudscape:;shutdown=true");
        }
        catch(SQLException se){}

        /* move the old datafiles aside under an unused name
           */
        File dbDir = new File("cs-oncs" + NCS_VERSION);
        if(dbDir.exists())
          {
            // Candidate names drop the dots and add a counter, e.g. "cs-oncs30-1". The loop tries
            // names until one does not exist.
            String baseName = "cs-oncs" + NsConstants.VERSION + NsConstants.RELEASE + "-";
        int count = 1;
        
        String newName = baseName + count;
        File newFile = new File(newName);
        while(newFile.exists())
        {
          newName = baseName + count++;
          newFile = new File(newName);
        }
            dbDir.renameTo(newFile);
          }
        // Exit status 1 marks the failure to the caller of the process.
        System.exit(1);
    }
    
  /** Returns the keys of the objects in the given table whose class extends the given class.
   */
    public Hashtable searchTypes(String className, String tableName, Connection con)
    {
        Hashtable result = new Hashtable();
        Connection readCon = null;
            // Queries run on a fresh read connection. The con parameter is only passed on to the
            // retry call.
            readCon = getNewConnection(true);

        ResultSet rs = null;

            PreparedStatement statement = null;
            StringTokenizer tok   = new StringTokenizer(tableName, "_");
            String major = tok.nextToken();
            String minor = tok.nextToken();
        try
        {
            /* use Cloudscape stored prepared statements */
            String sqlString = "select objKey from " + tableName + " where class in (";

            // spsLock is static, so naming and creating stored statements are serialized across
            // all instances.
            synchronized (spsLock)
            {
              // One stored statement per table, e.g. "searchTypesdb_table".
              String typeName = "searchTypes" + tableName;

              /* If typeName is among the brokenStatements, we need a new typeName.  To
               * deal with this, we append a number to the end of typeName and continue
               * incrementing it until we find a statement which hasn't broken before.
               */
              int index = 0;
              // brokenStatements holds upper-case names, so the candidate is compared in upper
              // case. Suffixes run "searchTypesdb_table0", "searchTypesdb_table1", and so on,
              // until an unlisted name is found.
              while(brokenStatements.contains(typeName.toUpperCase()))
                typeName = "searchTypes" + tableName + index++;
              
              // A failed EXECUTE is taken to mean the stored statement does not exist yet, so it
              // is created and prepared again.
              try
              {
                /* execute the stored statement if it already exists */
                statement = readCon.prepareStatement("EXECUTE STATEMENT " + typeName);
              }
              catch(SQLException e)
              {
                  /* The execute failed, so we must need to create the statement. */
                  readCon.setReadOnly(false);
                  // must not be read only to create the statement
                  sqlString += "select typeName from ModelTypeHierarchy where extends = ?) and versionID = 0";
                  Statement statement2 = readCon.createStatement();
                  statement2.execute("CREATE STATEMENT " + typeName + " AS " + sqlString);
                  statement = readCon.prepareStatement("EXECUTE STATEMENT " + typeName);
              }
            }

            // The only parameter is the parent class name for the subquery.
            statement.setString(1, className);

            rs = statement.executeQuery();

            // collect the keys of the matching objects
      while (rs.next())
      {
              /* get object key */
              int    key = rs.getInt(1);
              NsKey match = new NsKey("", major, minor, key);
              // Each key is both key and value, so duplicate rows collapse into one entry.
              result.put(match, match);
      }
    }
	catch(SQLException se)
	{
            // The error code is kept in dbError before the timeout check.
            dbError = se.getErrorCode();
            // On a timeout the connection is closed and the whole search runs again on a new
            // connection. Every further timeout triggers another attempt.
            if(checkForTimeout(se))
            {
              // close the DB connection
              try
              {
                readCon.close();
              }
              catch(SQLException dbe){}

              /* Call self and attempt to open a connection again.
               */
              result = searchTypes(className, tableName, con);
            }
            else
              NsLog.error("SQLException caught in CloudscapeStorage::searchTypes() : (" + se.getSQLState() + ")", se);
	}
	finally
	{
	    try
		{
		    // Cleanup runs only while the connection is still open. After the timeout path has
		    // closed it, nothing more is closed here.
		    if ((readCon != null) && !readCon.isClosed() )
		    {
			if(rs != null)
			    rs.close();

			if(statement != null)
			    statement.close();

			readCon.close();
		    }
		}
	    catch (SQLException finallyException)
	    {
		NsLog.error("SQLException caught in CloudscapeStorage::searchTypes() 'finally' clause : (" + finallyException.getSQLState() + ")", finallyException);
	    }
	}
	return result;
    }

} // end CloudscapeStorage

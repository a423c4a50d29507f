package com.jalrilor.configurator.server;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.QueryConstraint;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.configurator.common.SyslogValues;
import com.jalrilor.configurator.common.types.logrotator.LogSetup;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CloudscapeStorage extends Storage {
   //	What release of Configurator is running on this server
	//
   private String NCS_VERSION = "" + NsConstants.VERSION + "." + NsConstants.RELEASE + (NsConstants.PATCH == 0 ? "" : "." + String.valueOf(NsConstants.PATCH));
   
   /**
    * Returns one SearchResult per row of tableName matching qc. The query runs on a connection
    * opened here, not on con; con is only handed on to the retry. On a non-timeout SQLException
    * the rows read so far are returned.
    */
   protected Vector genericSearch(String tableName, QueryConstraint qc, Connection con) {
    try {
    	Statement stmt = null;
    	ResultSet rs = null;
    	Vector v = new Vector();
    	
      Connection c = getNewConnection(true);
    	
      // tableName must hold at least two "_"-separated parts, e.g. "admin_objects" gives major
      // "admin" and minor "objects". With fewer parts nextToken throws, and the outer catch
      // rethrows it.
      StringTokenizer tok = new StringTokenizer(tableName, "_");
      String major = tok.nextToken();
      String minor = tok.nextToken();
      
    	String sql = "select objkey, name from "
          + tableName + " where " + qc.toSql();
    	
      NsLog.trace("in CloudscapeStorage::genericSearch(), sql is: " + sql);

      try {
          
         stmt = c.createStatement();
         rs = stmt.executeQuery(sql);

         while (rs.next()) {
            int objKey = rs.getInt(1);
            String name = rs.getString(2);
            SearchResult sr = new SearchResult(new NsKey("", major, minor, objKey),
                                                null, name);
            v.addElement(sr);
         }
      }
      catch (SQLException error) {
      	// On a timeout the connection is closed and the whole search repeats for as long as
      	// checkForTimeout reports a timeout. The retry's result is returned as is.
      	if(checkForTimeout(error)) {
      		try { c.close(); } catch(SQLException e) { }
      		return genericSearch(tableName, qc, con);
      	}
        NsLog.error("SQLException caught in CloudscapeStorage::genericSearch():  (" + error.getSQLState() + ")", error);
        NsLog.error("     SQL string was:  " + sql);
      }
      finally {
         try {
            // rs and stmt are closed only while c is still open, so after a timeout retry this
            // block does nothing.
            if (c != null && !c.isClosed()) {
               if (rs != null) {
                  rs.close();
               }
               if (stmt != null) {
                  stmt.close();
               }
               c.close();
            }
         }
         catch (SQLException tryAgain) {
            NsLog.error("SQLException caught in CloudscapeStorage::genericSearch():  (" + tryAgain.getSQLState() + ")", tryAgain);
         }
      }
      return v;
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
    }
    
    /**
     * Opens the old database with autocommit off and prepares the meta repositories before
     * migrating. Any failure here ends the session. The version string passed on decides whether
     * TFTP data is migrated later.
     */
    protected void migrate301Schema(String oldConURL, String oldConUserID, String oldConPassword, MigratableStorage migrationSourceStorage, Connection newCon)
    {
       Connection oldCon = null;

       try
       {
          NsLog.trace("Attempting to get a connection from the v3.0.1 database.");
          oldCon = DriverManager.getConnection(oldConURL, oldConUserID, oldConPassword);
          oldCon.setAutoCommit(false);
          NsLog.trace("Got a connection from the v3.0.1 database: " + oldCon);
          
          populateMetaRepositories(oldCon);
       }
       catch (SQLException sqlx)
       {
          NsLog.error("Fatal error:  SQLException caught in CloudscapeStorage::migrate301Schema():  (" +
                      sqlx.getSQLState() + ")", sqlx);
          NsLog.error("     Database could not be updated.  Terminating session.");
          terminateWithExtremePrejudice();
       }
       catch (Throwable t)
       {
          NsLog.error("Fatal error:  Unknown exception caught in CloudscapeStorage::migrate301Schema()", t);
          NsLog.error("     Database could not be updated.  Terminating session.");
          terminateWithExtremePrejudice();
       }
       migrateSchema(oldCon, newCon, "3.0.1", migrationSourceStorage);
    }
    
    /**
     * Same as migrate301Schema except for the version string. "3.0" is the only value that makes
     * handleAdminModelChanges migrate TFTPSetup data.
     */
    protected void migrate30Schema(String oldConURL, String oldConUserID, String oldConPassword, MigratableStorage migrationSourceStorage, Connection newCon)
    {
       Connection oldCon = null;

       try
       {
          NsLog.trace("Attempting to get a connection from the v3.0 database.");
          oldCon = DriverManager.getConnection(oldConURL, oldConUserID, oldConPassword);
          oldCon.setAutoCommit(false);
          NsLog.trace("Got a connection from the v3.0 database: " + oldCon);
          
          populateMetaRepositories(oldCon);
       }
       catch (SQLException sqlx)
       {
          NsLog.error("Fatal error:  SQLException caught in CloudscapeStorage::migrate30Schema():  (" +
                      sqlx.getSQLState() + ")", sqlx);
          NsLog.error("     Database could not be updated.  Terminating session.");
          terminateWithExtremePrejudice();
       }
       catch (Throwable t)
       {
          NsLog.error("Fatal error:  Unknown exception caught in CloudscapeStorage::migrate30Schema()", t);
          NsLog.error("     Database could not be updated.  Terminating session.");
          terminateWithExtremePrejudice();
       }
       migrateSchema(oldCon, newCon, "3.0", migrationSourceStorage);
    }
    

    private Cache migrationCache = null;
    private void migrateSchema(Connection oldCon, Connection newCon, String oldVersion, MigratableStorage migrationSourceStorage)
    {
       // First, transfer the objects, access, palette and property tables from the old database into the new one.
       //
       boolean success = true;
       // A fresh cache for each run. transferPropertyData writes migrated property sets into it,
       // and handleAdminModelChanges reads the root admin set back from it, so property transfer
       // must come first.
       migrationCache = new Cache();
     
       final String[] oldTables = {"admin", "scripts"};
       int tableIndex = 0;
       
       try
       {
          // Tables go in the order admin, then scripts. The first failure skips every later step,
          // including the remaining tables. Each name is built from the prefix, e.g. "admin" gives
          // "admin_objects".
          for (tableIndex=0; success && tableIndex < oldTables.length; ++tableIndex)
          {
             success = transferObjectsData(newCon, oldCon, oldTables[tableIndex] + "_objects", migrationSourceStorage);
     
             NsLog.inform((success ? "transferred" : "FAILED to transfer") +
                          " object data from the v" + oldVersion + " database for " + oldTables[tableIndex]);

             if (success)
             {
                success = transferAccessPaletteData(newCon, oldCon, oldTables[tableIndex] + "_access", migrationSourceStorage);
        
                NsLog.inform((success ? "transferred" : "FAILED to transfer") +
                             " access data from the v" + oldVersion + " database for " + oldTables[tableIndex]);
             }
        
             if (success)
             {
                success = transferAccessPaletteData(newCon, oldCon, oldTables[tableIndex] + "_palette", migrationSourceStorage);
        
                NsLog.inform((success ? "transferred" : "FAILED to transfer") +
                             " palette data from the v" + oldVersion + " database for " + oldTables[tableIndex]);
             }
        
             if (success)
             {
                success = transferPropertyData(newCon, oldCon, oldTables[tableIndex] + "_property", migrationSourceStorage);
        
                NsLog.inform((success ? "transferred" : "FAILED to transfer") +
                             " property data from the v" + oldVersion + " database for " + oldTables[tableIndex]);
             }
          }
       
          if (success) 
          {
             success = handleAdminModelChanges(newCon, oldVersion, oldCon);
     
             NsLog.inform((success ? "succeeded in handling" : "failed to handle") + " changes to admin data models");
          }
     
          if (success)
          {
          	oldCon.close();
          	// Only after a full success is the class map dropped. transferPropertyData needs it,
          	// so no property transfer may run after this point.
          	keyToClassMap = null;
             NsLog.inform("Existing data has been successfully migrated into the v" + NCS_VERSION + " schema.");
          }
          else
          {
             NsLog.error("Existing data could not be migrated into the v" + NCS_VERSION + " schema.  Terminating session.");
             try
             {
                Thread.sleep(20000);
             }
             catch (InterruptedException ie)
             {
             }
             terminateWithExtremePrejudice();
          }
       }
       catch (Exception ioe)
       {
          NsLog.error("Exception caught while moving data from v" + oldVersion + " schema into the new schema.", ioe);
          NsLog.error("     Database could not be updated.  Terminating session.");
          try
          {
             Thread.sleep(20000);
          }
          catch (InterruptedException ie2)
          {
          }
          terminateWithExtremePrejudice();
       }
       try
       {
          // This runs on every path that returns. On the success path oldCon is already closed,
          // and closing a closed JDBC connection has no effect.
          if (oldCon != null)
          {
             oldCon.close();
          }
       }
       catch (SQLException sqlx)
       {
       }
    }
    
    /**
     * Copies access or palette blobs into tableName in the new schema, always with viewID 0.
     * Returns false after the first IO or SQL error, and the loop stops there.
     */
    private boolean transferAccessPaletteData(Connection newCon, Connection oldCon, String tableName, MigratableStorage migrationSourceStorage)
    {
       boolean success = true;
       // Any table name without "access" in it is treated as palette for logging.
       String tableType = (tableName.indexOf("access") >= 0) ? "access" : "palette";
       PreparedStatement newStmt = null;
     
       try
       {
     
       	final String newSql = "insert into " + tableName + " (objKey, versionID, viewID, objData) values (?, ?, 0, ?)";
     
          newStmt = newCon.prepareStatement(newSql);
         
          migrationSourceStorage.generateData(tableName, oldCon);
          int index = 0; int objKey; long versionID;
          for (; success && migrationSourceStorage.hasMoreData(index); )
          {
          	objKey = migrationSourceStorage.getkey(index);
          	versionID = migrationSourceStorage.getVersion(index);
             // index is advanced here, before the empty-blob check, so skipping a blob with
             // continue still moves the loop on.
             byte[] blob = migrationSourceStorage.getBlob(index++);
             
             if (blob == null || blob.length == 0)
             {
                continue;
             }
            
             NsLog.trace("transferring data for " + tableName + "." + objKey + ", " + blob.length + " bytes");
         
    			// keyRemap maps an old object key to the key it has in the new database. The
    			// remapped key is what is written.
    			if (keyRemap != null && keyRemap.containsKey(new Integer(objKey))) {
    				objKey = ((Integer)keyRemap.get(new Integer(objKey))).intValue();
    	          NsLog.trace("    it was remapped to " + tableName + "." + objKey);
    			}

             ByteArrayInputStream bais = new ByteArrayInputStream(blob);
             DataInputStream dis = new DataInputStream(new BufferedInputStream(bais));
             // The blob is parsed and written back out with tags.bytes(), so the stored bytes are
             // re-encoded rather than copied.
             NsTagValueRepresentation tags = NsTagValueRepresentation.read(dis, this);

             // transfer into the new database

             newStmt.setInt(1, objKey);
             newStmt.setLong(2, versionID);
   	      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   	      byte[] flatObjectBytes = tags.bytes();
   	      byteStream.close();
   	      ByteArrayInputStream flatStream = new ByteArrayInputStream(flatObjectBytes);
   	      newStmt.setBinaryStream(3, flatStream, flatObjectBytes.length);
             try
             {
                // If a row with this objKey and versionID already exists, the insert fails with
                // the code from getErrorCode(2), and the row is updated instead. Any other SQL
                // error is rethrown and ends the transfer.
                newStmt.executeUpdate();
             }
             catch (SQLException sqle)
             {
             	// the row already exists, so update it instead
             	if (sqle.getErrorCode() == getErrorCode(2))
             	{
             		final String updSql = "update " + tableName + " set objData = ? where objKey = ? and versionID = ?";
         	         PreparedStatement updStmt = newCon.prepareStatement(updSql);
         	         // The insert may have consumed the stream. reset() rewinds it to position 0,
         	         // because no mark was set.
         	         flatStream.reset();
         	         updStmt.setBinaryStream(1, flatStream, flatObjectBytes.length);
         	         updStmt.setInt(2, objKey);
         	         updStmt.setLong(3, versionID);
         	         updStmt.executeUpdate();
             	}
             	else
             	{
             		throw sqle;
             	}
             }
          }
       }
       catch (IOException ioe)
       {
          success = false;
          NsLog.error("IOException caught while migrating old " + tableType + " data into the new v" + NCS_VERSION +
                      " schema", ioe);
          NsLog.error("     Database could not be updated.  Terminating session.");
       }
       catch (SQLException sqle)
       {
          success = false;
          NsLog.error("SQLException caught while migrating old " + tableType + " data into the new v" + NCS_VERSION + " schema:  (" + 
               sqle.getSQLState() + ")", sqle);
          NsLog.error("     Database could not be updated.  Terminating session.");
       }
       return success;
    }
    
    /**
     * Moves log setup values from the old root admin property set into the LogSetup object. For a
     * "3.0" source it also moves TFTPSetup values. The root admin object (key 0) is created as an
     * AdministrativeFolder if absent.
     */
    private boolean handleAdminModelChanges(Connection newCon, String oldVersion, Connection oldCon)
    {
       boolean success = true;
       PropertySet newPS = null;
       
       // This method deals with changes to the admin data model; the data is migrated
       // on a model-by-model basis.
       
       NsKey rootAdminKey = new NsKey("", "admin", "objects", 0);

       NsConfigurableObject serverSetupObject = 
          (NsConfigurableObject)
          LowLevelServices.getCurrent().loadConfigurableObject(rootAdminKey);
       
       if (serverSetupObject == null)
       {
          try
          {
             int transactID = LowLevelServices.getCurrent().getTransactID(Thread.currentThread());
          	
             serverSetupObject = (NsConfigurableObject)
                                 StorageMechanism.getCurrent().attach(NsConstants.ADMIN_DIRECTORY,
                                                                      "com.jalrilor.configurator.common.types.AdministrativeFolder",
                                                                       transactID);
          }
          catch (ClassNotFoundException cnf)
          {
             NsLog.error("ClassNotFoundException caught in CloudscapeStorage::handleAdminModelChanges()", cnf);
             return false;
          }
          catch (InstantiationException ix)
          {
             NsLog.error("InstantiationException caught in CloudscapeStorage::handleAdminModelChanges()", ix);
             return false;
          }
          catch (IllegalAccessException ia)
          {
             NsLog.error("IllegalAccessException caught in CloudscapeStorage::handleAdminModelChanges()", ia);
             return false;
          }
       }
       
       //  migrate the log setup data from the old root admin properties into the 
       //  LogSetup object.
       
       NsKey rootPropertyKey = new NsKey("", "admin", "property", 0);
       // The cache holds the set just migrated by transferPropertyData; -1 is the version it was
       // written under there. Storage is read only when the cache has none.
       PropertySet oldPS = (PropertySet) migrationCache.read(rootPropertyKey, -1);
       if (oldPS == null)
       {
       	oldPS = LowLevelServices.getCurrent().loadPropertySet(rootPropertyKey);
       }
       if (oldPS == null)
       {
          NsLog.inform("in CloudscapeStorage::handleAdminModelChanges():  can't find root admin property set, creating default");
       }
       else
       {
          newPS = serverSetupObject.getDefaultPropertyVector();
          
          String testBoolean = oldPS.getValue("LOGTO.USESYSLOG");
          if (testBoolean == null || "".equals(testBoolean))
          	testBoolean = "false";
          boolean useSyslog = "true".equalsIgnoreCase(testBoolean);
          testBoolean = oldPS.getValue("LOGTO.USEFILE");
          if (testBoolean == null || "".equals(testBoolean))
          	testBoolean = "true";
          boolean useFile =  "true".equalsIgnoreCase(testBoolean);
          String ipAddress = oldPS.getValue("SYSLOGINFO.IP");
          if (ipAddress == null || "".equals(ipAddress))
          	ipAddress = "127.0.0.1";
          String port = oldPS.getValue("SYSLOGINFO.PORT");
          if (port == null || "".equals(port))
          	port = "514";
          String facility = oldPS.getValue("FACILITY.FACILITY");
          if (facility == null || "".equals(facility))
          	facility = SyslogValues.USER;

          try {
          	NsKey logRotatorKey = getKeyForType("admin_objects", "com.jalrilor.configurator.common.types.logrotator.LogSetup", "Log Setup", newCon);
             if (logRotatorKey != null) {
             	NsConfigurableObject logRotatorObject = (NsConfigurableObject) LowLevelServices.getCurrent().loadConfigurableObject(logRotatorKey);
                if (logRotatorObject != null) {
                	final NsKey psKey = new NsKey("", "admin", "property", logRotatorKey.getObject());
                   newPS = logRotatorObject.getDefaultPropertyVector();
          			oldPS = LowLevelServices.getCurrent().loadPropertySet(psKey);
                   newPS.setValue(LogSetup.LOGTOSYSLOG__USESYSLOG, (useSyslog?"true":"false"));
                   newPS.setValue(LogSetup.LOGTOFILE__USEFILE, (useFile?"true":"false"));
                   newPS.setValue(LogSetup.SYSLOGINFO__IP, ipAddress);
                   newPS.setValue(LogSetup.SYSLOGINFO__PORT, port);
                   newPS.setValue(LogSetup.FACILITY__FACILITY, facility);
                   // The log setup set is written as version 0 of its property row in the new
                   // database.
                   success = updatePropertySet(newPS, psKey, 0, newCon);
             	}
             }
             else {
             	NsLog.error("CloudscapeStorage::handleAdminModelChanges():  can't find log rotator object");
             }
          }
			catch (SQLException e) {
				NsLog.error("SQLException caught in CloudscapeStorage::handleAdminModelChanges()", e);
			}
       }

       // if coming from version 3.0, migrate TFTPSetup data into a tftp setup object
       
       if (oldVersion.equals("3.0")) {
       	@SuppressWarnings("rawtypes")
			Enumeration tftpSetups =
       		LowLevelServices.getCurrent().select("com.jalrilor.configurator.common.types.tftp.TFTPSetup",
				rootAdminKey, false, false, false);
       	
       	// Only the first TFTPSetup found under the root admin key is migrated. Its four values are
       	// copied as they stand, without defaults.
       	if (tftpSetups.hasMoreElements()) {
       		// only the first one found is migrated
       		NsKey tftpKey = (NsKey) tftpSetups.nextElement();
             NsConfigurableObject tftpObject = (NsConfigurableObject) LowLevelServices.getCurrent().loadConfigurableObject(tftpKey);
             if (tftpObject != null) {
             	final NsKey psKey = new NsKey("", "admin", "property", tftpKey.getObject());
                newPS = tftpObject.getDefaultPropertyVector();
       			oldPS = LowLevelServices.getCurrent().loadPropertySet(psKey);
                newPS.setValue("ENABLED.ENABLED", oldPS.getValue("ENABLED.ENABLED"));
                newPS.setValue("DIRECTORY.DIRECTORY", oldPS.getValue("DIRECTORY.DIRECTORY"));
                newPS.setValue("PORT.PORT", oldPS.getValue("PORT.PORT"));
                newPS.setValue("OVERWRITE.ENABLED", oldPS.getValue("OVERWRITE.ENABLED"));
                PropertySetService.getCurrent().setPropertySet(newPS, psKey);
             }
       	}
       }     
       
       return true;
    }
 
    /**
     * Migrates property blobs for one table, e.g. "admin_property" gives the key prefix "admin".
     * Rows whose class is unknown or cannot be instantiated are skipped without failing the
     * transfer. A failed create or update stops the loop.
     */
    private boolean transferPropertyData(Connection newCon, Connection oldCon, String tableName, MigratableStorage migrationSourceStorage)
    {
       boolean success = true;
       ResultSet rs = null;
       StringTokenizer tok = new StringTokenizer(tableName, "_");
       String whichTable = tok.nextToken();
     
       migrationSourceStorage.generateData(tableName, oldCon);
       int index = 0; int objKey; long versionID;
       for (; success && migrationSourceStorage.hasMoreData(index); )
       {
       	objKey = migrationSourceStorage.getkey(index);
       	versionID = migrationSourceStorage.getVersion(index);
          byte[] blob = migrationSourceStorage.getBlob(index++);
         
          if (blob == null || blob.length == 0)
          {
             continue;
          }
         
          NsLog.trace("transferring PropertySet for " + whichTable + ".property." + objKey + ", " + blob.length + " bytes");
    			if (keyRemap != null && keyRemap.containsKey(new Integer(objKey))) {
    				objKey = ((Integer)keyRemap.get(new Integer(objKey))).intValue();
    	          NsLog.trace("    it was remapped to " + whichTable + ".property." + objKey);
    			}
          StorableObject storable = new StorableObject();
          storable.setGenericData(blob);
          NsKey key = new NsKey("", whichTable, "property", objKey);
     
          // setup the type meta data so that the extract method will work
     
         	String className = (String) keyToClassMap.get(new Integer(objKey));
         	boolean doIt = true;
         	try {
         		if (className == null) {
         			doIt = false;
         		}
         		else {
         			Serializable theSerializable = Application.newSerializable(className);
         			if (theSerializable instanceof NsConfigurableObject) {
         				NsConfigurableObject defaultObj = (NsConfigurableObject) theSerializable;
         				PropertySet meta = defaultObj.getDefaultPropertyVector();
         				NsLog.trace("setting meta-data for instance of " + className);
         				NsLog.trace(meta.toString());
         				PropertySetService.getCurrent().getMetaData().setMetaData(meta);
         			}
         			else {
                  // For a type that is not an NsConfigurableObject the metadata is cleared, but
                  // the row is still extracted.
                  PropertySetService.getCurrent().getMetaData().setMetaData(null);
         				NsLog.trace("Could not set metadata for an object of type " + className);
         			}
         		}
         	}
         	catch (ClassNotFoundException e) {
         		doIt = false;
         		NsLog.warning ("Could not find class definition for type " + className);
         	}
         	catch (InstantiationException e) {
         		doIt = false;
         		NsLog.warning ("Could not instantiate type " + className);
         	}
         	catch (IllegalAccessException e) {
         		doIt = false;
         		NsLog.warning ("IllegalAccessException caught when attempting to instantiate type " + className);
         	}
         	catch (Exception e) {
         		doIt = false;
         		NsLog.warning ("Unknown exception caught in transferPropertyData");
         	}
          
          if (doIt) {
	          Serializable ser = StorageMechanism.getCurrent().extract(storable, key, true);
	          // Cached under version -1, the version handleAdminModelChanges reads back.
	          migrationCache.write(key, ser, -1);
	          PropertySet migratedPS = (PropertySet) ser;
	          
	          // The row is updated when one already exists for this key and versionID; otherwise
	          // it is created.
	          PropertySet dbPS = getPropertySet(key, versionID, newCon);
	          if (dbPS == null)
	          {
	             success = createPropertySet(migratedPS, key, versionID, newCon);
	          }
	          else
	          {
	             success = updatePropertySet(migratedPS, key, versionID, newCon);
	          }
          }
       }
       return success;
    }
    
    private Hashtable keyToClassMap = null;
    private Hashtable keyRemap = null;
    
}

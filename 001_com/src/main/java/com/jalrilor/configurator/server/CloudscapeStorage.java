package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.util.NsLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import com.jalrilor.configurator.common.NsKey;
import java.sql.Statement;
import java.io.ByteArrayInputStream;
import java.sql.ResultSetMetaData;
import java.util.Enumeration;
import com.jalrilor.configurator.common.ButtonField;
import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.EditMaskPropertyField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.RadioButtonPropertyField;
import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.configurator.common.ClassBasedRequester;
import com.jalrilor.configurator.common.GridPropertyField;
import com.jalrilor.configurator.common.NsDiffPropertyField;
import com.jalrilor.configurator.common.QueryConstraint;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.configurator.common.SyslogValues;
import com.jalrilor.configurator.common.types.logrotator.LogSetup;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.sql.Driver;


/**
 * conPool, conURL, conUserID, conPassword, maxConnections, newIdentifierSeed,
 * dataMigrationRequired, dbError, paramCache and colTypeCache come from Storage. Nearly every
 * catch block below copies the error code of its SQLException into dbError. The field therefore
 * reflects the last failure seen by any method on this instance, not the status of one call, and
 * later successful calls do not reset it.
 */
public class CloudscapeStorage extends Storage {


    
  /**
   * Version text used in log messages and in the database directory name cs-oncs<version>. With
   * VERSION 4, RELEASE 2 and PATCH 0 it is "4.2"; a PATCH of 1 gives "4.2.1", because a zero patch
   * adds nothing to the text.
   */
  private String NCS_VERSION = NsConstants.VERSION + "." + NsConstants.RELEASE +
                                        (NsConstants.PATCH == 0 ? "":("." + NsConstants.PATCH));

  /**
   * The parameter table handed to initialize. It is kept after start-up because
   * performDataMigration later reads the migration settings from it under the "300" and "301" key
   * prefixes.
   */
  private Hashtable initParams           = null;
  /**
   * Type names already looked up by getKeyForType. Only the presence of a key matters; the stored
   * value is always Integer 1, and nothing in this class removes entries, so the table lives as
   * long as the storage object.
   */
  private Hashtable keyForType           = new Hashtable();
  /**
   * Cleared by getNewConnection when the database is locked or its log is inconsistent, just
   * before it exits the process. While false, quit skips both super.quit and the Derby shutdown.
   */
  private boolean attemptNormalShutdown  = true;

  /**
   * Has to run before any other method: it fills the connection settings that getNewConnection
   * uses and sets up the pool. Keys read from params are driver, databaseURL, databaseUserID,
   * databasePassword, maxConnections and the optional mruk. A missing or non-numeric
   * maxConnections makes Integer.valueOf throw NumberFormatException, which is not among the
   * exceptions caught here and so leaves the method. The steps run in a fixed order: settings,
   * driver load, single-server check, pool, schema, cleanup daemon.
   */
  public void initialize(ConnectionPool myPool, Hashtable params)
  throws StorageException {
    this.conPool = myPool;
    this.initParams = params;

    try {
      String driverName = (String)initParams.get("driver");
      conURL            = (String)initParams.get("databaseURL");
      conUserID         = (String)initParams.get("databaseUserID");
      conPassword       = (String)initParams.get("databasePassword");
  
      String maxSessionStr = (String)initParams.get("maxConnections");
      // The configured pool size has a floor of 5: a value of 3 is raised to 5 with a trace
      // message, while a value of 12 is kept as given.
      maxConnections       = Integer.valueOf(maxSessionStr);
      if (maxConnections < 5) {
        maxConnections = 5;
        NsLog.trace("Forcing the maxConnections parameter from datastore.ini to 5");
      }

      // The mruk entry seeds newIdentifierSeed; when the key is absent the seed starts at 0, and a
      // non-numeric value throws NumberFormatException out of this method.
      String newIdSeedStr = (String)initParams.get("mruk");
      if (newIdSeedStr == null)
        newIdentifierSeed = 0;
      else
        newIdentifierSeed = Integer.valueOf(newIdSeedStr);

      // Loading and instantiating the driver class makes it available to DriverManager, which
      // getNewConnection relies on; the three reflection failures are turned into StorageException
      // in the catch blocks below.
      Class.forName(driverName).newInstance();
  
  	  // A probe connection, opened with autocommit off, is used only to ask
  	  // checkExistingServerConnection whether another server is attached. On a positive answer the
  	  // StorageException stops initialization before the pool or the schema are touched.
  	  Connection con = this.getNewConnection();
  	  if (checkExistingServerConnection(con)) {
  	  	throw new StorageException("Another NCS server is already connected to the database.  Multiple server connections are not supported.");
  	  }
  	  try {
        con.close();
      } catch (SQLException e) {}

      // The pool is set up only after the probe passes and before generateSchema, because
      // generateSchema takes its connection from conPool and releases it there.
      conPool.initialize(this,1);
  
	  // generateSchema returns true only when it has just created the schema, so a fresh database
	  // is what marks data migration as required for performDataMigration.
	  this.dataMigrationRequired = generateSchema();
	  
    } catch (ClassNotFoundException e) {
      NsLog.error("ClassNotFoundException caught in CloudscapeStorage::initialize() : ", e);
      throw new StorageException("Database driver class could not be found: " + e.getMessage());
    } catch (InstantiationException e) {
      NsLog.error("InstantiationException caught in CloudscapeStorage::initialize() : ", e);
      throw new StorageException("Database driver could not be instantiated: " + e.getMessage());
    } catch (IllegalAccessException e) {
      NsLog.error("IllegalAccessException caught in CloudscapeStorage::initialize() : ", e);
      throw new StorageException("Database driver could not be accessed: " + e.getMessage());
    }

    // The cleanup daemon is created with the database URL and not kept in a field; it is only
    // reached when every step above succeeded without an exception.
    new CloudscapeDataCleanupDaemon(conURL);
  }


  /**
   * Decides whether the schema exists by querying SingleProperty. If the query runs, the schema is
   * taken as present and false is returned. If it fails with SQLState 42X05, Derby's state for a
   * missing table, every statement of cs-create.sql is executed on the pooled connection,
   * committed, and true is returned. Any other database error, a missing or unreadable script, or
   * a failing statement logs the cause and ends the process through terminateWithExtremePrejudice,
   * so those paths never return.
   */
  private boolean generateSchema() {
    
    String scriptFile        = "cs-create.sql";
    // Only whether this query compiles and runs matters; a row with propertyKey 0 need not exist,
    // and the value read into whatever is not used afterwards.
    String sqlString         = "select propertyKey from SingleProperty where propertyKey = 0";
	Connection               con = null;
	java.sql.Statement     statement = null;
	ResultSet                result  = null;
	boolean                        schemaExists = false;
	boolean                        schemaGenerated = false;
	int  whatever = 0;

  	try {
    	// The connection comes from conPool and is handed back in the finally block on every path
    	// that returns from this method.
    	con  = conPool.getConnection(true);
		statement = con.createStatement();
		result    = statement.executeQuery(sqlString);
      if (result.next())
        whatever = result.getInt(1);
      schemaGenerated = false;
		result.close();
		schemaExists = true;

		statement.close();
		con.commit();

    } catch (SQLException e) {

      // Only the missing-table state leads to schema creation; any other state, such as a lock or
      // a failure to open the database, is treated as fatal in the else branch.
      if (e.getSQLState().equalsIgnoreCase("42X05")) {

		NsLog.inform("Generating schema for new database.  Please wait...");
	    schemaGenerated = true;

	    String token = null;
	    // A relative name, so the script is looked for in the process's working directory; running
	    // the server from another directory makes the FileNotFoundException branch end the
	    // process.
	    File file = new File(scriptFile);

	    try {

		  FileInputStream fis = new FileInputStream(file);
		  byte[] rawData;
		  try {
		    rawData = readInputStream(fis);
		  } finally {
		    fis.close();
		  }
		  // The bytes are decoded with the platform's default charset, so the script has to be
		  // readable in that charset.
		  String script = new String(rawData, 0, rawData.length);
		  // Statements are split on every ';', so the script may use semicolons only as statement
		  // separators. StringTokenizer drops empty pieces between adjacent delimiters, and pieces
		  // that are only whitespace are skipped by the length test below, so "a; ;b;" runs a and
		  // b.
		  StringTokenizer tok = new StringTokenizer(script, ";");
		  while (tok.hasMoreTokens()) {
		    token = tok.nextToken().trim();
			// If createStatement at the top succeeded before the probe query failed, that
			// still-open statement is reused here; otherwise a new one is created when the first
			// token is reached.
			if (statement == null)
		    	statement = con.createStatement();

            if (token.length() > 0) {
				NsLog.trace("\nexecuting SQL statement:\n" + token);
				statement.execute(token);
            }
		  }
		  statement.close();
		  // All DDL statements are committed together here; if one of them fails, the catch below
		  // ends the process before this commit is reached.
		  con.commit();
          NsLog.inform("     ...finished generating schema.");
        } catch (FileNotFoundException ee) {
			NsLog.error("Fatal error:  Could not find " + scriptFile);
			NsLog.error("     Database could not be created.  Terminating session.");
			try {
		  		// Each fatal branch waits 20 seconds, then terminateWithExtremePrejudice shuts
		  		// Derby down, renames the database directory aside and exits with status 1.
		  		Thread.sleep(20000);
			} catch (InterruptedException ie) {}
			terminateWithExtremePrejudice();
        } catch (IOException ee) {
			NsLog.error("Fatal error:  Could not read from " + scriptFile);
			NsLog.error("     Database could not be created.  Terminating session.");
			try {
		  		Thread.sleep(20000);
			} catch (InterruptedException ie) {}
			terminateWithExtremePrejudice();
		} catch (SQLException ee) {
			NsLog.error("Fatal error:  Could not execute database command: " + ee + "\n" + token);
			NsLog.error("     Database could not be created.  Terminating session.");
			try {
		  		Thread.sleep(20000);
			} catch (InterruptedException ie) {}
			terminateWithExtremePrejudice();
        }

      } else {
	      // Reached for any SQLState other than 42X05, for instance when the database cannot be
	      // opened at all; the state and message are logged before the process ends.
	      NsLog.inform("Fatal error:  Caught exception " + e.getSQLState() + ": " + e.getMessage());
	      NsLog.error("    Could not connect to database.  Terminating session.");
          try {
              Thread.sleep(20000);
          } catch (InterruptedException ie) {}
          terminateWithExtremePrejudice();
      }
    } finally {
      // Runs on every path that returns, including right after the schema has been generated and
      // committed.
      conPool.releaseConnection(con, true);
    }

    con       = null;
	statement = null;
    result    = null;

    return schemaGenerated;
  }


  /**
   * Reports whether any row with this object number exists in the key's table, in any version. The
   * connection argument is not used for the query itself: a separate read-only connection is
   * opened and closed for the check.
   */
  public boolean exists(ConfigurableObjectIdentifier key, Connection con) {
	return exists(key, con, true);
  }

  /**
   * A null key answers false. A deadlock or lock timeout closes the read connection and repeats
   * the whole check by calling itself, with no limit on repetitions; any other SQLException is
   * logged and the answer is false. Checked exceptions escaping the body are passed on unchanged
   * by the outer catch.
   */
  private boolean exists(ConfigurableObjectIdentifier key, Connection con, boolean firstTime) {
   try {
    if (key == null) return false;
  
  	Connection readCon = getNewConnection(true);
    // The table name is the key's context joined with underscores, the form such as admin_objects
    // that other methods here split back on '_'.
    String tableName = key.getContextString("_");
    PreparedStatement statement = null;
    ResultSet  result = null;
    boolean exists = false;

    try {
      // Standard field 0 is the column matched against object numbers throughout this class; the
      // number is written into the SQL text as an integer literal, so a key for object 42 gives a
      // where clause ending in "= 42".
      String sqlString = "select count(*) from " + tableName + " where " + getStandardFieldString(0)+
                         " = " + key.getObject();
      statement = readCon.prepareStatement(sqlString);
    } catch (SQLException ee) {
      NsLog.error("SQLException caught in CloudscapeStorage::exists() while compiling prepared statements:  (" + ee.getSQLState() + ")", ee);
    }

  	try {
	  result = statement.executeQuery();
	  if (result.next()) {
		exists = (result.getInt(1) > 0);
	  }
	  result.close();
  	} catch (SQLException e) {
	  dbError = e.getErrorCode();
	  if (checkForTimeout(e)) {
		try { readCon.close(); } catch (SQLException ex) {}
		// Each retry opens a fresh connection, so the connection closed here is never used again.
		return exists(key, con, false);
	  }
      NsLog.error("SQLException caught in CloudscapeStorage::exists():  (" + e.getSQLState() + ")", e);
	} finally {
      try {
   		if (statement != null)
	       statement.close();
		readCon.close();
	  } catch (SQLException se) {
        NsLog.error("SQLException caught in CloudscapeStorage::exists() 'finally' clause:  (" + se.getSQLState() + ")", se);
      }
	}

    return exists;
   } catch (Throwable thrown) {
    // checked exceptions pass through without being declared
    throw rethrow$(thrown);
   }
  }


  /**
   * Public entry that starts the search as a first attempt; the private overload below does all
   * the work.
   */
  public Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable filter, 
                                   Connection con, boolean recurse) {
	return getMatchingObjects(key, filter, con, recurse, true);
  }

  /**
   * Returns the rows of the key's table whose columns all equal the values in filter, then extends
   * the search to the children of the key's object. Every column of the table is put into the
   * where clause, so filter needs an entry for each column: a missing text entry is bound as the
   * text "null" and a missing number becomes the SQL literal null. With recurse false, children
   * that themselves matched are dropped from the child list before the child searches run. A lock
   * timeout restarts the whole search.
   */
  private Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable filter,
                                    Connection con, boolean recurse, boolean firstTime) {
   try {
    Vector matches  = new Vector();
    // The parameter table maps column names to java.sql.Types codes; the three-argument
    // getParameters below fills it together with colTypeCache, which is read on the next lines.
    Hashtable params = getParameters(key, con);
    Long valueInt = null;
    String tableName = key.getContextString("_");
    Vector colTypes  = (Vector) colTypeCache.get(tableName);

    String sqlString = "select * from " + tableName + " where ";
    Vector bindValues = new Vector();
    boolean firstParam = true;

    // Columns are visited in colTypeCache order, which is the column order of the table, so the
    // bind values collected here end up in placeholder order.
    for (int i = 0; i < colTypes.size(); i++) {
      String tag = (String)colTypes.elementAt(i);
      int dataType = translateType((Integer)params.get(tag));

      switch (dataType) {

        // Result 1 of translateType is handled as text, 2 as a number and 3 as binary data, both
        // here and in the read loop below; text values are bound as parameters, the other two are
        // written into the SQL text.
        case 1 :
          if (firstParam)
            firstParam = false;
          else
            sqlString += " and ";
          Object o = filter.get(tag);
          // A Vector value becomes an IN list: for a column name with filter value [a, b] the text
          // gains "name in (?, ?)" and a and b are queued for binding in that order.
          if (o instanceof Vector) {
            sqlString += tag + " in (";
            Vector attributeValue = (Vector) o;
            for (int j = 0; j < attributeValue.size(); j++) {
              String s1 = (String)attributeValue.elementAt(j);
              if (j > 0) sqlString = sqlString + ", ";
              sqlString += "?";
              bindValues.addElement(s1);
            }
            sqlString += ")";
          } else {
            // the value is bound as a single parameter
            sqlString += tag + " = ?";
            // A single value is queued as text; String.valueOf on a null String gives "null",
            // which is then compared as that literal text.
            bindValues.addElement(String.valueOf((String)o));
          }
          break;
        case 2 :
          if (firstParam)
            firstParam = false;
          else
            sqlString += " and ";
          // Numeric filter values must be Long and are inlined: a value of 7 for a column size
          // adds "size = 7" to the where clause.
          valueInt = (Long)filter.get(tag);
          sqlString += tag + " = " + valueInt;
          break;
        case 3 :
          if (firstParam)
            firstParam = false;
          else
            sqlString += " and ";
          byte[] valueBlob = (byte[])filter.get(tag);
          sqlString += tag + " = " + valueBlob;
          break;
      }
    }

  	PreparedStatement statement = null;
  	ResultSet result = null;


  	// Reading happens on a separate read-only connection; con is only passed on to getChildren and
  	// to the recursive calls.
  	Connection readCon = getNewConnection(true);
    try {
  		// Keys of the object's version-0 children, fetched before the matching rows so that
  		// matched children can be pruned from the list below.
  		Vector allChildren = getChildren(key, false, con, params, true, true, 0L);
  		statement = readCon.prepareStatement(sqlString);
  		// JDBC parameter numbers start at 1, so bind value b goes to placeholder b + 1.
  		for (int b = 0; b < bindValues.size(); b++) {
  		  statement.setString(b + 1, (String)bindValues.elementAt(b));
  		}
  		result = statement.executeQuery();
  		while (result.next()) {
    		Hashtable newParams = new Hashtable();
    		StorableObject newObj = new StorableObject();
            for (int i = 0; i < colTypes.size(); i++) {
              String columnName = (String)colTypes.elementAt(i);
              int dataType = translateType((Integer)params.get(columnName));
              switch (dataType) {
                case 1 :
                  // Column i of colTypeCache is result column i + 1 because both come from the
                  // same select * column order of this table.
                  newParams.put(columnName, result.getString(i + 1));
                  break;
                case 2 :
                  newParams.put(columnName, new Long(result.getLong(i + 1)));
                  break;
                case 3 :
                  InputStream is = result.getBinaryStream(i + 1);
                  byte[] lump = readInputStream(is);
                  // The generic-data column, standard field 2, is stored as the object's generic
                  // data rather than among its known fields.
                  if (columnName.equalsIgnoreCase(getStandardFieldString(2)))
                    newObj.setGenericData(lump);
                  else
                    newParams.put(columnName, lump);
                  break;
              }
            }
    		newObj.setKnownFields(newParams);
            matches.addElement(newObj);

   			if (!recurse) {
				// The matched row's key arrives as a Long, since numeric columns are read with
				// getLong here. Every child with that object number is removed;
				// removeElementAt(c--) steps the index back so that the element shifted into slot
				// c is also checked.
				long ref = ((Long)newParams.get(getStandardFieldString(0))).longValue();
				for (int c = 0; c < allChildren.size(); c++)
					if (((ConfigurableObjectIdentifier)allChildren.elementAt(c)).getObject() == ref)
						allChildren.removeElementAt(c--);
   			}

   		}
   		result.close();

  		// Each remaining child key is searched by a recursive call with the same filter, and its
  		// matches are appended after this level's matches.
  		for (int i = 0; i < allChildren.size(); i++) {
    		ConfigurableObjectIdentifier childKey =
      			 (ConfigurableObjectIdentifier)allChildren.elementAt(i);
    		matches.addAll(getMatchingObjects(childKey, filter, con, recurse, true));
  		}

    } catch (SQLException e) {
	  dbError = e.getErrorCode();
	  if (checkForTimeout(e)) {
		try { readCon.close(); } catch (SQLException ex) {}
		// On a lock timeout the whole search, children included, restarts on a new connection and
		// its result is returned directly.
		return getMatchingObjects(key, filter, con, recurse, firstTime);
	  }
  	  NsLog.error("SQLException caught in CloudscapeStorage::getMatchingObjects(): (" + e.getSQLState() + ")", e);
    } finally {
 	  try {
        // The read connection may already be closed by the timeout path, in which case closing the
        // statement and connection is skipped.
        if ((readCon != null) && !readCon.isClosed()) {
          if (statement != null)
		    statement.close();
		  readCon.close();
		}
	  } catch (SQLException e) {
		NsLog.error("SQLException caught in CloudscapeStorage::getMatchingObjects() 'finally' clause: (" + e.getSQLState() + ")", e);
	  }
    }

    return matches;
   } catch (Throwable thrown) {
    // checked exceptions pass through without being declared
    throw rethrow$(thrown);
   }
  }

  /**
   * Opens a connection for writing: autocommit is switched off, so the caller has to commit or
   * roll back what it does on it.
   */
  public Connection getNewConnection() {
  	return getNewConnection(false);
  }

  /**
   * The flag does not set autocommit: false switches autocommit off for writers, while true leaves
   * it at the JDBC default of on and marks the connection read-only, which is how every reader in
   * this class opens its connection. Each call opens a new physical connection to conURL through
   * DriverManager rather than using the pool. Returns null after a non-SQL failure, and the error
   * handling below can end the process.
   */
  public Connection getNewConnection(boolean autocommit) {


    Connection con = null;
    SQLException lastExc;
	boolean retry = false;	

    try {

	  Properties prop = new Properties();
	  // Derby's create property makes the database be created on the first connection when it does
	  // not exist yet.
	  prop.put("create", "true");

      if ((con = DriverManager.getConnection(conURL, prop)) != null && !autocommit)
        con.setAutoCommit(false);
	  if ((con != null) && autocommit)
	  	con.setReadOnly(true);

	} catch (SQLException e) {

	  dbError = e.getErrorCode();
	  // The whole exception chain is walked, so a lock or log state reported in a chained
	  // exception is still recognized.
	  for (lastExc = e; lastExc != null; lastExc = lastExc.getNextException()) {

		  String sqlstate = lastExc.getSQLState();
  		  // These three states are the ones the log messages below describe as a locked database;
  		  // the server gives up after a 20-second pause instead of retrying.
  		  if (sqlstate.equalsIgnoreCase("XSDB6") || sqlstate.equalsIgnoreCase("XSDB7") || sqlstate.equalsIgnoreCase("XSDB8")) {
  		    NsLog.error("    NCS could not connect to the Cloudscape database because it is locked.");
  		    NsLog.error("    The most probable cause is that another NCS server is already connected");
  		    NsLog.error("    to the database.  If this is not the case, the database can be unlocked by");
  		    NsLog.error("    deleting the 'db.lck' file in the 'cs-oncs" + this.NCS_VERSION + "' directory.");
  		    // Cleared before exiting so that quit does not attempt a normal shutdown after this
  		    // failure.
  		    this.attemptNormalShutdown = false;
  		    try {
  			  Thread.sleep(20000);
 			  // System.exit sits inside the try, so an interrupted sleep skips the exit and the
 			  // loop moves on to the next chained exception.
 			  System.exit(1);
  		    } catch (InterruptedException e3) {}
  		  } else if (sqlstate.startsWith("XSL") || sqlstate.startsWith("XJ")) {
  		    NsLog.error("    NCS could not connect to the Cloudscape database because the database log file is inconsistent");
  		    NsLog.error("    with the committed data.  The specific error is:");
  		    NsLog.error("        " + sqlstate + ": " + lastExc.getMessage());
  		    NsLog.error("    This problem can generally be solved by deleting the 'cs-oncs" + this.NCS_VERSION + System.getProperty("file.separator") + "log' directory.");
			// The process exits only when this inconsistent-log error is the last in the chain; an
			// earlier one lets the walk continue to the following exceptions.
			if (lastExc.getNextException() == null) {
  		      this.attemptNormalShutdown = false;
  		      try {
  			    Thread.sleep(20000);
 			    System.exit(1);
  		      } catch (InterruptedException e3) {}
			}
  		  } else {
		    NsLog.error("SQLException caught in CloudscapeStorage::getNewConnection():  (" + lastExc.getSQLState() + ") ", lastExc);
			// Any other state is logged and marks the attempt for a retry after the loop.
			retry = true;
  		  }
  		}
	} catch (Throwable t) {
		// Non-SQL failures are only logged; retry stays false, so the method returns null.
		NsLog.error("Exception caught in CloudscapeStorage::getNewConnection(): ", t);
	}
    // Retries every 5 seconds by calling itself, with no limit, as long as only retryable states
    // are seen; the connection from the first successful attempt is what all the nested calls
    // return.
    if ((con == null) && retry) {
    	try {
			Thread.sleep(5000);	
	  		con = getNewConnection(autocommit);
    	} catch (Throwable t) {}
    }
  	return con;
  }

  /**
   * Stores objects pairwise with keys by index through the three-argument createObject. The loop
   * stops at the first failure and returns false; if either vector is null nothing is done and
   * true is returned, and with vectors of different length only the shorter length is processed.
   */
  public boolean createObjects(Vector storableObjects, Vector keys, Connection con) {
    boolean bRetval = true;

    for (int i = 0; bRetval && storableObjects != null && keys != null && i < storableObjects.size() && i < keys.size(); i++) {
      bRetval = createObject((StorableObject)storableObjects.elementAt(i), (ConfigurableObjectIdentifier)keys.elementAt(i), con);
    }

    return bRetval;
  }


  /**
   * Translates the indices 0, 1 and 2 into fixed error codes; transferAccessPaletteData compares a
   * caught error with getErrorCode(2) to recognize a row that already exists. Any other index
   * gives -1.
   */
  public int getErrorCode(int input) {
    switch (input) {
      case 0  : return 1000;
      case 1  : return 1013;
      case 2  : return 20000;
      default : return -1;
    }
  }


  /**
   * Logs the database's lock table (the console's 'L' key).
   */
  public void dumpDeadlockData() {
    Connection con = getNewConnection(true);
    try {
      java.sql.Statement statement = con.createStatement();
      // syscs_diag.lock_table is Derby's diagnostic view of the locks currently held or awaited,
      // read here on a read-only connection that is closed in the finally block.
      ResultSet result = statement.executeQuery("select xid, type, mode, tablename, lockname, state from syscs_diag.lock_table");
      // Each lock becomes one log line of the six columns in select order, separated by spaces;
      // NULL values print as the text null.
      while (result.next())
        NsLog.inform("    " + result.getString(1) + " " + result.getString(2) + " " + result.getString(3) + " "
                     + result.getString(4) + " " + result.getString(5) + " " + result.getString(6));
      result.close();
      statement.close();
    } catch (SQLException e) {
      NsLog.error("Could not read the lock table: " + e.getSQLState(), e);
    } finally {
      try { con.close(); } catch (SQLException e) {}
    }
  }

  /**
   * Turns the database's statistics off (0) or on (1 to 9; from 5 on, with the query plans), in
   * derby.log (the console's 'R' keys).
   */
  public void setStatisticsLevel(int level) {
    Connection con = getNewConnection(false);
    try {
      java.sql.CallableStatement call = con.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
      call.setString(1, "derby.language.logStatementText");
      // Any level above 0 turns statement logging on: level 3 sets logStatementText to true and
      // logQueryPlan to false, level 7 sets both to true, and 0 or a negative level sets both to
      // false.
      call.setString(2, level > 0 ? "true" : "false");
      call.execute();
      call.setString(1, "derby.language.logQueryPlan");
      call.setString(2, level >= 5 ? "true" : "false");
      call.execute();
      call.close();
      // The connection was opened with autocommit off, so the two property changes take effect
      // only through this commit.
      con.commit();
    } catch (SQLException e) {
      NsLog.error("Could not set the statistics level: " + e.getSQLState(), e);
    } finally {
      try { con.close(); } catch (SQLException e) {}
    }
  }

  /**
   * Shuts the database down only when no fatal connection error was seen. Derby signals a clean
   * shutdown of the whole system by throwing an SQLException with a particular state, so an
   * exception is the success case here and a normal return is reported as a warning.
   */
  public void quit() {
    if (attemptNormalShutdown) {
		// super.quit runs first, before the Derby system shutdown below closes the database files.
		super.quit();
		boolean gotSQLExc;
		try {
    		gotSQLExc = false;
    		DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (SQLException se) {
    		gotSQLExc = "XJ015".equals(se.getSQLState()); // Derby reports a clean system shutdown with XJ015
		}
		if (!gotSQLExc)
    		NsLog.warning("Database did not shut down normally");
		else
    		NsLog.inform("Database shut down normally");
    }
  }

  /**
   * Throws t unchanged without the compiler asking for it to be declared ("sneaky throw"), so
   * checked exceptions pass through the methods that catch Throwable. Callers write
   * "throw rethrow$(t);"; it never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
    // The cast to T is unchecked and erased, so at run time this throws t itself, whatever its
    // type; the RuntimeException return type exists only so callers can write throw in front of
    // the call.
    throw (T) t;
  }

	
	/**
	 * Reads the label and comment stored for one object version. The result has two elements,
	 * label then comment, when a row exists and is empty otherwise. currentCon is not used; the
	 * lookup runs on its own read-only connection, and a lock timeout repeats it with no limit.
	 */
	private Vector getVersionDetail(String key, Connection currentCon, long versionID){
		try {
		Vector vct = new Vector();
		// objKey here holds the key's string form, as written by saveVersionDetail, not the
		// integer object number used in the object tables.
		String stmt = "select label, cmnt from version_detail where objKey = ? and versionID = ?";
        PreparedStatement sth = null;
        ResultSet rs = null;
        Connection con = getNewConnection(true);
        try {           
        		sth = con.prepareStatement(stmt);
        		sth.setString(1, key);
        		sth.setLong(2, versionID);
                rs = sth.executeQuery();
                if(rs.next()){
                	vct.add(rs.getString(1));
                	vct.add(rs.getString(2));
                }
                rs.close();
                 rs = null;
        } catch (SQLException ex) {
        	dbError = ex.getErrorCode();
			if(this.checkForTimeout(ex)){
				try {
					con.close();
				} catch (SQLException e) {
				}
				
				// The retry returns directly; the finally block then finds the connection closed
				// and skips closing it.
				return getVersionDetail(key, currentCon, versionID);
			}				
			NsLog.error("SQLException caught in CloudscapeStorage::getVersionDetail():  (" + ex.getSQLState() + ")", ex);
        } finally {
            try {
                if (con != null && !con.isClosed()) {
                	if(sth != null)
                		sth.close();
                	sth = null;

                    con.close();
                    con = null;
                }
            } catch (SQLException ex2) {
					NsLog.error("SQLException caught in CloudscapeStorage::getVersionDetail() 'finally' clause:  (" + ex2.getSQLState() + ")", ex2);
            }
        }
		return vct;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

        public void removeCachedStatements(Connection con) {
        }
        
    /*
     * Entry points for the delete triggers of cs-create.sql. Derby cannot pass a Connection to a
     * Java procedure, so each one runs the procedure of the same name on the trigger's connection.
     */
    public static void procedureDeleteAuxiliaryObjects(String typeSN, int objKey, long versionID, int viewID) throws SQLException {
        procedureDeleteAuxiliaryObjects(typeSN, objKey, versionID, viewID, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedureDeleteChildObjects(String typeSN, int objKey, long versionID, int viewID) throws SQLException {
        procedureDeleteChildObjects(typeSN, objKey, versionID, viewID, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedureDeletePropertyFields(long propertyKey) throws SQLException {
        procedureDeletePropertyFields(propertyKey, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedurePutDeleteKey(long key) throws SQLException {
        procedurePutDeleteKey(key, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedureDeletePropertyFields(long propertyKey, int subPropertyIndex) throws SQLException {
        procedureDeletePropertyFields(propertyKey, subPropertyIndex, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedureDeleteSubProperties(long propertyKey) throws SQLException {
        procedureDeleteSubProperties(propertyKey, DriverManager.getConnection("jdbc:default:connection"));
    }
    public static void procedureDeleteJustifications(long propertyFieldKey) throws SQLException {
        procedureDeleteJustifications(propertyFieldKey, DriverManager.getConnection("jdbc:default:connection"));
    }


    /**
     * Calls the procedure to erase auxiliary objects records based
     * on the object type's simple name.
     */
    public static void procedureDeleteAuxiliaryObjects(String typeSN, int objKey, long versionID, int viewID, Connection con)
            throws SQLException {
        
        PreparedStatement stmtAuxAccess = null;
        String sql = null;
        
        // typeSN is pasted into the table names, so it must be a valid identifier. For typeSN
        // "Foo" this deletes from Foo_access, Foo_palette and Relationship.
        sql =   "delete from " 
                    + typeSN
                    + "_access where objKey = ? and versionID = ?";
        stmtAuxAccess = con.prepareStatement(sql);

        // The row counts are kept in result but not checked, so deleting zero rows is not an
        // error.
        stmtAuxAccess.setInt   (1, objKey);
        stmtAuxAccess.setLong(2, versionID);
        int result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();

        sql =   "delete from " 
            + typeSN
            + "_palette where objKey = ? and versionID = ?";
        stmtAuxAccess   = con.prepareStatement(sql);
        stmtAuxAccess.setInt   (1, objKey);
        stmtAuxAccess.setLong(2, versionID);
        result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();
            
        
        // Relationship is one shared table, not a per-type one.
        sql =   "delete from " 
            + "Relationship" 
            + " where leftKey = ? or rightKey = ?";
        stmtAuxAccess = con.prepareStatement(sql);
        // Relationship stores keys in string form; the NsKey built for the configurable-object
        // table of this type and object number gives the text held in leftKey or rightKey, so
        // every relationship touching the object is removed, whatever its version.
        NsKey key = new NsKey("", typeSN, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, objKey);

        stmtAuxAccess.setString   (1, key.toString());
        stmtAuxAccess.setString   (2, key.toString());
        result = stmtAuxAccess.executeUpdate();
        stmtAuxAccess.close();
       
            
        return;
    }

    /**
     * Calls the procedure to erase child object records based
     * on the object type's simple name.
     */
    public static void procedureDeleteChildObjects(String typeSN, int objKey, long versionID, int viewID, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelChildren = null;
        String sql = null;
        
        // Only direct children, rows whose objParent is objKey, in the given version are deleted
        // by this statement.
        sql =   "delete from " 
                    + typeSN
                    + "_objects where objParent = ? and versionID = ?";
        stmtDelChildren = con.prepareStatement(sql);
            
        stmtDelChildren.setInt   (1, objKey);
        stmtDelChildren.setLong(2, versionID);
        stmtDelChildren.executeUpdate();
        stmtDelChildren.close();
        return;
    }

    /**
     * Removes every field row of the property across all of its subproperty indexes; the overload
     * that also takes subPropertyIndex limits the delete to one subproperty.
     */
    public static void procedureDeletePropertyFields(long propertyKey, Connection con)
            throws SQLException {    

        PreparedStatement stmtDelPF = null;
        String sql = null;

        sql =   "delete from PropertyField where propertyKey = ?";
        stmtDelPF = con.prepareStatement(sql);

        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }
    
    
    /**
     * Records a deleted key in DeletedData; the insert names no columns and gives one value, so it
     * relies on DeletedData having exactly one column.
     */
    public static void procedurePutDeleteKey(long key, Connection con)
            throws SQLException {
        
        PreparedStatement stmtPut = null;
        
        String sql =   "Insert into DeletedData values (?)";
        stmtPut = con.prepareStatement(sql);
            
        stmtPut.setLong(1, key);
        stmtPut.executeUpdate();
        stmtPut.close();
        return;
    }    
    
    /**
     * Narrower form of procedureDeletePropertyFields: only the fields of one subproperty index of
     * the property are removed.
     */
    public static void procedureDeletePropertyFields(long propertyKey, int subPropertyIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        sql =   "delete from PropertyField where propertyKey = ? and subPropertyIndex = ?";
        stmtDelPF = con.prepareStatement(sql);
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.setInt(2, subPropertyIndex);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }
    /**
     * Removes all subproperty rows of a property; deleteProperty also calls this directly on the
     * caller's connection before deleting a multiple property.
     */
    public static void procedureDeleteSubProperties(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelSP = null;
        String sql = null;
        
        sql =   "delete from SubProperty where propertyKey = ?";
        stmtDelSP = con.prepareStatement(sql);
            
        stmtDelSP.setLong(1, propertyKey);
        stmtDelSP.executeUpdate();
        stmtDelSP.close();
        return;
    }    
    
    
    
    /**
     * Removes the DiffPropertyField rows of one subproperty; the private overload below removes
     * them for every index of the property.
     */
    public static void procedureDeleteDiffPropertyFields(long propertyKey, int subPropertyIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        sql =   "delete from DiffPropertyField where propertyKey = ? and subPropertyIndex = ?";
        stmtDelPF = con.prepareStatement(sql);
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.setInt(2, subPropertyIndex);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }    

    /**
     * Deletes every DiffPropertyField row of the property regardless of index.
     */
    private static void procedureDeleteDiffPropertyFields(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelPF = null;
        String sql = null;
        
        sql =   "delete from DiffPropertyField where propertyKey = ?";
        stmtDelPF = con.prepareStatement(sql);
            
        stmtDelPF.setLong(1, propertyKey);
        stmtDelPF.executeUpdate();
        stmtDelPF.close();
        return;
    }    

    /**
     * Deletes by propertyKey, while the public overload deletes by propertyFieldKey. Both would
     * otherwise take (long, Connection), which Java does not allow twice, so the boolean parameter
     * only makes this signature distinct.
     */
    private static void procedureDeleteJustifications(long propertyFieldKey, Connection con, boolean dummy)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        sql =   "delete from Justification where propertyKey = ?";
        stmtDelJustif = con.prepareStatement(sql);
            
        stmtDelJustif.setLong(1, propertyFieldKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        return;
    }    

    /**
     * Removes the justifications of one property field; replaceJustifications runs the same delete
     * before it writes new rows.
     */
    public static void procedureDeleteJustifications(long propertyFieldKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        sql =   "delete from Justification where propertyFieldKey = ?";
        stmtDelJustif = con.prepareStatement(sql);
            
        stmtDelJustif.setLong(1, propertyFieldKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        return;
    }    
    
    
    /**
     * Deletes DiffPair rows by propertyFieldKey; the private overload with the boolean parameter
     * deletes them by propertyKey instead.
     */
    public static void procedureDeleteDiffPairs(long propertyFieldKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffPairs = null;
        String sql = null;
        
        sql =   "delete from DiffPair where propertyFieldKey = ?";
        stmtDeleteDiffPairs = con.prepareStatement(sql);
            
        stmtDeleteDiffPairs.setLong(1, propertyFieldKey);
        stmtDeleteDiffPairs.executeUpdate();
        stmtDeleteDiffPairs.close();
        return;
    }        
    
    /**
     * The boolean parameter only separates this propertyKey variant from the public one that has
     * the same (long, Connection) parameters.
     */
    private static void procedureDeleteDiffPairs(long propertyKey, Connection con, boolean dummy)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffPairs = null;
        String sql = null;
        
        sql =   "delete from DiffPair where propertyKey = ?";
        stmtDeleteDiffPairs = con.prepareStatement(sql);
            
        stmtDeleteDiffPairs.setLong(1, propertyKey);
        stmtDeleteDiffPairs.executeUpdate();
        stmtDeleteDiffPairs.close();
        return;
    }        

    /**
     * Deletes Justification rows by propertyKey.
     */
    private static void procedureDeleteDiffEntries(long propertyKey, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDelJustif = null;
        String sql = null;
        
        sql =   "delete from Justification where propertyKey = ?";
        stmtDelJustif = con.prepareStatement(sql);
            
        stmtDelJustif.setLong(1, propertyKey);
        stmtDelJustif.executeUpdate();
        stmtDelJustif.close();
        stmtDelJustif = null;
        return;
    }       
    
    /**
     * Limits the Justification delete to one diff pair index of a property field.
     */
    public static void procedureDeleteDiffEntries(long propertyFieldKey, int diffPairIndex, Connection con)
            throws SQLException {
        
        PreparedStatement stmtDeleteDiffEntries = null;
        String sql = null;
        
        sql =   "delete from Justification where propertyFieldKey = ? and diffPairIndex = ?";
        stmtDeleteDiffEntries = con.prepareStatement(sql);
            
        stmtDeleteDiffEntries.setLong(1, propertyFieldKey);
        stmtDeleteDiffEntries.setInt(2, diffPairIndex);
        stmtDeleteDiffEntries.executeUpdate();
        stmtDeleteDiffEntries.close();
        stmtDeleteDiffEntries = null;
        return;
    }
    

    /**
     * Returns every stored version of the object except version 0, one StorableObject per row,
     * each with its label and comment from version_detail added when present. Returns null for a
     * null key and an empty vector when nothing matches. A lock timeout while a row is read
     * restarts the whole read; a failure of the query itself is logged and the rows collected so
     * far are returned.
     */
    protected Vector getObjectVersions(ConfigurableObjectIdentifier key,
            Connection con, boolean localCall) {
        if (key == null)
            return null;
        Vector originalVersions = new Vector();

        StorableObject so = null;
        int keyObj = key.getObject();
        Hashtable fieldTable = null;
        Hashtable paramTable = getParameters(key, con);
        String theTable = key.getContextString("_");
        // colTypeCache is filled by the getParameters call above; columns are read by their
        // position in this vector.
        Vector sVector = (Vector) colTypeCache.get(theTable);
        // Version 0 is the working copy, the one deleteObject removes, so "> 0" selects only
        // archived versions; the object number is inlined as an integer literal.
        String sql = "select * from " + theTable + " where " +
                getStandardFieldString(0) + " = " + keyObj +
                " and " + getStandardFieldString(3) +
                " > 0";
        // Reading uses a separate read-only connection; con serves only getParameters and
        // getVersionDetail.
        Connection c = getNewConnection(true);
        Statement s = null;
        ResultSet rs = null;
        try {
            s = c.createStatement();
            rs = s.executeQuery(sql);
            while (rs.next()) {
                try {
                    fieldTable = new Hashtable();
                    so = new StorableObject();
                    long vID = 0;
                    for (int i = 0; i < sVector.size(); i++) {
                        String spName = (String) sVector.elementAt(i);
                        int tempTap = -1;
                        Integer tempType = (Integer) paramTable.get(spName);
                        // Result 1 of translateType is read as text, 2 as a number and 3 as a
                        // binary stream, in the same way getObject reads a single version.
                        tempTap = translateType(tempType);
                        switch (tempTap) {
                        case 1:
                            String tempString = rs.getString(i + 1);
                            // NULL text columns become empty strings, so every text column has an
                            // entry in the field table.
                            if (tempString == null)
                                tempString = "";
                            fieldTable.put(spName, tempString);
                            break;

                        case 2:
                            // The version column is kept as a Long and remembered as vID for the
                            // detail lookup; other numeric columns are narrowed to Integer, which
                            // are the types createObject and updateObject cast these fields to.
                            if (spName.equalsIgnoreCase(getStandardFieldString(3))) {
                                long tempLong = rs.getLong(i + 1);
                                fieldTable.put(spName, new Long(tempLong));
                                vID = tempLong;
                            } else {
                                int tempInt = rs.getInt(i + 1);
                                fieldTable.put(spName, new Integer(tempInt));
                            }
                            break;

                        case 3:
                            InputStream is = rs.getBinaryStream(i + 1);
                            byte[] tempBytes = readInputStream(is);
                            if (spName.equalsIgnoreCase(getStandardFieldString(2)))
                                so.setGenericData(tempBytes);
                            else
                                fieldTable.put(spName, tempBytes);
                            break;
                        }
                    }
                    // getVersionDetail opens its own connection for each row while c is still
                    // open, so each version costs one extra connection.
                    Vector pieces = getVersionDetail(key.toString(), con, vID);
                    // Element 0 of the detail is the label, stored under standard field 4, and
                    // element 1 the comment, under standard field 5; a NULL value becomes an empty
                    // string.
                    if (pieces.size() > 0) {
                        String tmp = (String) pieces.elementAt(0);
                        if (tmp == null)
                            tmp = "";
                        fieldTable.put(getStandardFieldString(4), tmp);
                    }
                    if (pieces.size() > 1) {
                        String tmp = (String) pieces.elementAt(1);
                        if (tmp == null)
                            tmp = "";
                        fieldTable.put(getStandardFieldString(5), tmp);
                    }
                    so.setKnownFields(fieldTable);
                    originalVersions.addElement(so);
                } catch (SQLException sqle1) {
                    dbError = sqle1.getErrorCode();
                    // A timeout inside the row loop abandons the rows read so far and repeats the
                    // whole method; other row errors are logged and that row is left out.
                    if (checkForTimeout(sqle1)) {
                        try {
                            c.close();
                        } catch (SQLException sqleclose) {
                        }
                        return getObjectVersions(key, con, localCall);
                    } else {
                        NsLog.error("SQLException caught in " +
                                "CloudscapeStorage::getObjectVersions():  (" +
                                sqle1.getSQLState() + ")", sqle1);
                    }
                } // processing individual record problems
            } // while there are more records
        } catch (SQLException sqle2) {
            // An error from the query itself is logged without a retry, and the method returns
            // what was collected.
            NsLog.error("SQLException caught in outer try of " +
                    "CloudscapeStorage::getObjectVersions():  (" +
                    sqle2.getSQLState() + ")", sqle2);
        } finally {
            try {
                if (c != null) {
                    if (!c.isClosed()) {
                        if (rs != null)
                            rs.close();
                        if (s != null)
                            s.close();
                        c.close();
                    }
                }
            } catch (SQLException sqle3) {
                NsLog.error("SQLException caught in CloudscapeStorage::" +
                        "getObjectVersions() 'finally' clause:  (" +
                        sqle3.getSQLState() + ")", sqle3);
            }
            c = null;
            rs = null;
            s = null;
        } // finally block, try/catch
        return originalVersions;
    } // getObjectVersions()

    /**
     * attempts to store the specified String values label and comment into the
     * DB for the specified object key and version ID.
     *
     * @param key   the object's key
     * @param con   the working connection
     * @param vID   the specific object version we care about
     * @param label the label to store
     * @param cmnt  the comment to store
     *
     * @return false if the key is null or an SQL error occurred, true otherwise
     */
    protected boolean saveVersionDetail(String key, Connection con,
            long vID, String label, String cmnt) {
        boolean bln = true;
        String sql = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            if (key != null) {
                int count = 0;
                // Upsert in two steps on the caller's connection: count the existing rows for this
                // key and version, then update when there is one or insert otherwise. No commit is
                // made here.
                sql = "select count(*) from version_detail where objKey = ?" +
                        " and versionID = ?";

                s = con.prepareStatement(sql);
                s.setString(1, key);
                s.setLong(2, vID);
                rs = s.executeQuery();
                if (rs.next())
                    count = rs.getInt(1);
                rs.close();
                s.close();
                // count stays 0 when the count query returns no row, which also leads to the
                // insert branch.
                if (count > 0) {
                    sql = "update version_detail set label = ?" +
                            ", cmnt = ?" + " where objKey = ?" +
                            " and versionID = ?";
                    s = con.prepareStatement(sql);
                    s.setString(1, label);
                    s.setString(2, cmnt);
                    s.setString(3, key);
                    s.setLong(4, vID);
                } else {
                    sql =
                            "insert into version_detail (objKey, versionID, label" +
                            ", cmnt) values (?, ?, ?, ?)";
                    s = con.prepareStatement(sql);
                    s.setString(1, key);
                    s.setLong(2, vID);
                    s.setString(3, label);
                    s.setString(4, cmnt);
                }
                // The statement variable now holds either the update or the insert; the finally
                // block closes whichever it is.
                s.executeUpdate(); // insert/update
            } else {
                bln = false;
            } // if key is not null
        } catch (SQLException sqle) {
            bln = false;
            dbError = sqle.getErrorCode();
            // For a deadlock or lock timeout this throws StorageException, which leaves the method
            // after the finally block; the sibling catch of Throwable does not catch an exception
            // thrown from this catch block.
            throwWellKnownExceptions(sqle);
            NsLog.error("SQLException caught in " +
                    "CloudscapeStorage::saveVersionDetail():  (" +
                    sqle.getSQLState() + ")", sqle);
        } catch (Throwable t) {
            NsLog.error("Throwable caught in " +
                    "CloudscapeStorage::saveVersionDetail():  ", t);
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (s != null)
                    s.close();
                s = null;
                rs = null;
            } catch (SQLException sqle2) {
                NsLog.error("SQLException caught in " +
                        "CloudscapeStorage::saveVersionDetail() 'finally' " +
                        "clause:  (" + sqle2.getSQLState() + ")", sqle2);
            }
        }
        return bln;
    } // saveVersionDetail

    /**
     * implements generic Storage.getObject() functionality for SQL/
     * database-based storage, using PreparedStatements.
     *
     * @param   key the unique key value which indicates the desired object
     * @param   con the connection to use
     * @param   getBLOBs not used; BLOB columns are always loaded
     * @param   localCall passed on when the read is retried
     * @param   vID the version of the object to read
     * @return  returns the object if it exists or null otherwise
     */
    protected StorableObject getObject(ConfigurableObjectIdentifier key,
            Connection con, boolean getBLOBs, boolean localCall, long vID) {
        if (key == null)
            return null;
        StorableObject so = null;
        // The object number and the version are bound as parameters, and only the first row of the
        // result is read.
        int keyObj = key.getObject();
        Hashtable paramTable = getParameters(key, con);
        Hashtable fieldTable = new Hashtable();
        String theTable = key.getContextString("_");
        Vector sVector = (Vector) colTypeCache.get(theTable);
        // The read uses its own read-only connection; con serves only getParameters and the
        // recursive retry.
        Connection c = getNewConnection(true);
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            String sqlS = "select * from " + theTable + " where " +
                    getStandardFieldString(0) + " = ?" +
                    " and " + getStandardFieldString(3) + " = ?";
            s = c.prepareStatement(sqlS);
            // Parameter 1 of the statement is the object number, and parameter 2 is the
            // version.
            s.setInt(1, keyObj);
            s.setLong(2, vID);
            rs = s.executeQuery();
            // No row leaves so as null, which is what the method returns for a missing object or
            // version.
            if (rs.next()) {
                so = new StorableObject();
                for (int i = 0; i < sVector.size(); i++) {
                    String spName = (String) sVector.elementAt(i);
                    Integer tempType = (Integer) paramTable.get(spName);
                    int tempTap = translateType(tempType);
                    switch (tempTap) {
                    case 1:
                        String tempString = rs.getString(i + 1);
                        if (tempString == null)
                            tempString = "";
                        fieldTable.put(spName, tempString);
                        break;

                    case 2:
                        // As in getObjectVersions, the version column becomes a Long and other
                        // numeric columns become Integer.
                        if (spName.equalsIgnoreCase(getStandardFieldString(3))) {
                            Long tempLong = new Long(rs.getLong(i + 1));
                            fieldTable.put(spName, tempLong);
                        } else {
                            Integer tempInt = new Integer(rs.getInt(i + 1));
                            fieldTable.put(spName, tempInt);
                        }
                        break;

                    case 3:
                        InputStream is = rs.getBinaryStream(i + 1);
                        // A NULL binary column gives a null stream and is left out of the fields
                        // entirely, also when it is the generic-data column.
                        if (is != null) {
                            byte[] tempBytes = readInputStream(is);
                            if (spName.equalsIgnoreCase(
                                    getStandardFieldString(2)))
                                so.setGenericData(tempBytes);
                            else
                                fieldTable.put(spName, tempBytes);
                        }
                        break;
                    }
                }
                so.setKnownFields(fieldTable);
            }

//  If there's a deadlock, knock off the connection, and try again.
        } catch (SQLException sqle) {
            dbError = sqle.getErrorCode();
            // On a deadlock or lock timeout the read is repeated by a recursive call whose result
            // replaces so; the finally block then finds the closed connection and skips the
            // cleanup.
            if (checkForTimeout(sqle)) {
                try {
                    c.close();
                } catch (SQLException sqleclose) {
                }
                so = getObject(key, con, getBLOBs, localCall, vID);
            } else {
                NsLog.error("SQLException caught in " +
                        "CloudscapeStorage::getObject():  (" + sqle.getSQLState
                        () + ")", sqle);
            }
        } finally {
            try {
                if (c != null) {
                    if (!c.isClosed()) {
                        if (rs != null)
                            rs.close();
                        if (s != null)
                            s.close();
                        c.close();
                    }
                }
            } catch (SQLException sqle3) {
                NsLog.error("SQLException caught in CloudscapeStorage::" +
                        "getObject() 'finally' clause:  (" + sqle3.getSQLState
                        () + ")", sqle3);
            }
            s = null;
            rs = null;
            c = null;
        } // try/catch/finally
        return so;
    } // getObject()


    /**
     * Core of the deleteObject functionality. Deletes the working version
     * (version ID 0) of each of the given objects; for configurable-object
     * tables the zombie archive object is deleted first.
     */
    protected boolean deleteObject(Vector keys, Connection con, boolean forPublicUse) {
        boolean bRC = true;
        if (keys == null || keys.size() == 0)
            return bRC;
        // All keys are taken to name the same table: the table name, the parameter lookup and the
        // zombie-archive step come from the first key only.
        ConfigurableObjectIdentifier coi =
                (ConfigurableObjectIdentifier) keys.elementAt(0);
        // Called for its side effect; the returned table is not needed here.
        getParameters(coi, con);
        String theTable = coi.getContextString("_");
        PreparedStatement s = null;
        // For configurable-object tables the zombie archive object of the first key is removed
        // first, once per call, before the version-0 rows go.
        if (theTable.endsWith(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT)){
            deleteZombieArchiveObject(con, coi);
        }
        try {
            String sqlS = "delete from " + theTable + " where " +
                    getStandardFieldString(3) +
                    " = 0 and " + getStandardFieldString(0) +
                    " = ?";
            s = con.prepareStatement(sqlS);
            // One prepared statement is reused for every key. The first SQLException stops the
            // loop, leaving the earlier deletions in the caller's transaction, and makes the
            // method return false.
            for (int i = 0; i < keys.size(); i++) {
                coi = (ConfigurableObjectIdentifier) keys.elementAt(i);
                s.setInt(1, coi.getObject());
                s.executeUpdate();
            }
        } catch (SQLException sqle) {
            bRC = false;
            dbError = sqle.getErrorCode();
            // A deadlock or lock timeout is turned into a StorageException that leaves the method
            // after the finally block; other errors are logged.
            throwWellKnownExceptions(sqle);
            NsLog.error(
                    "SQLException caught in CloudscapeStorage::deleteObject():  ("
                    + sqle.getSQLState() + ")", sqle);
        } finally {
            try {
                if (s != null)
                    s.close();
            } catch (SQLException sqle3) {
                NsLog.error("SQLException caught in CloudscapeStorage::" +
                        "deleteObject() 'finally' clause:  (" +
                        sqle3.getSQLState() + ")", sqle3);
            }
            s = null;
        } // try/catch/finally
        return bRC;
    } // deleteObject()




  /**
   * Returns the column-name to java.sql.Types map of the key's table, loading it once per table
   * name. On a cache miss a query is run only for its result metadata; whether it matches rows
   * does not matter. Each column's name and type go into params, and the names in column order
   * into colTypeCache, which every row reader here uses for result positions. Both caches are
   * written only after all columns were read, so a failed load caches nothing and an empty or
   * partial map is returned.
   */
  protected Hashtable getParameters (ConfigurableObjectIdentifier key, Connection con, boolean firstTime)
  {
    String tableName = key.getContextString("_");
    Hashtable params = (Hashtable)paramCache.get(tableName);
    if (params == null)
    {
      Connection readCon = getNewConnection(true);
      Statement statement = null;
      ResultSet result = null;
      String sqlString = "select * from " + tableName + " where " +
                         getStandardFieldString(0) + " = 0";

      try
      {
        // only the column metadata of the result is read and cached
        params = new Hashtable();
        Vector colTypes = new Vector();
        statement = readCon.createStatement();
        result = statement.executeQuery(sqlString);
        ResultSetMetaData meta = result.getMetaData();
        // Metadata columns are numbered from 1, so loop index i reads column i + 1.
        for (int i=0; i<meta.getColumnCount(); i++)
        {
          String columnName = meta.getColumnName(i+1);
          int sDataType = meta.getColumnType(i+1);
          params.put(columnName,new Integer(sDataType));
          colTypes.addElement(columnName);
        }
        // Both caches are written together, so colTypeCache never holds a table whose parameter
        // map is missing.
        paramCache.put(tableName,params);
        colTypeCache.put(tableName,colTypes);
      }
      catch (SQLException e)
      {
        dbError = e.getErrorCode();
        if (checkForTimeout(e))
        {
          try
          {
            readCon.close();
          }
          catch (SQLException e2)
          {
          }
          // A timeout retries the load recursively; the retry fills the caches itself, and this
          // call's finally block still closes the failed attempt's result and statement.
          params = getParameters(key,con,false);
        }
        else
        {
          NsLog.error("SQLException caught in CloudscapeStorage::getParameters(): " +
                      " (" + e.getSQLState() + ")",e);
        }
      }
      finally
      {
        try
        {
          if (result != null) {
            result.close();
          }

          if (statement != null) {
            statement.close();
          }
          if (readCon != null) {
            readCon.close();
          }
        }
        catch (SQLException e)
        {
          NsLog.error("SQLException caught in CloudscapeStorage::getParameters() 'finally' block: " +
                      " (" + e.getSQLState() + ")",e);
        }
        readCon = null;
        statement = null;
        result = null;
      }
    }
    return params;
  }

  /**
   * Deletes archived versions of an object and their version_detail rows on the caller's
   * connection. With allVersions true every version above 0 goes and the working version 0 stays;
   * otherwise only versionID is removed, which may be 0. A null key counts as success. A deadlock
   * or lock timeout is raised as StorageException; other errors are logged and give false.
   */
  protected boolean deleteObjectVersion(ConfigurableObjectIdentifier key,
                                        Connection con,
                                        long versionID,
                                        boolean allVersions)
  {
    boolean success = true;
    if (key == null)
      return true;

    getParameters(key,con);

    String tableName = key.getContextString("_");
    String sqlString  = "delete from " + tableName + " where " +
                         getStandardFieldString(0) + " = ? and " +
                         getStandardFieldString(3);
    PreparedStatement statement = null;

    // The version test is appended to the SQL text: "> 0" for all archived versions, "= ?" for one
    // version, which then takes parameter 2.
    if (allVersions)
      sqlString += " > 0";
    else
      sqlString += " = ?";

    try
    {
      statement = con.prepareStatement(sqlString);
      // The object number is bound as a string for the first placeholder, and the database
      // converts it for the comparison.
      statement.setString(1, String.valueOf(key.getObject()));
      if (!allVersions)
        statement.setLong(2, versionID);
      int rowCount = statement.executeUpdate();
      statement.close();

      // remove the detail level
      sqlString  = "delete from version_detail where " +
                   getStandardFieldString(0) + " = ? and " +
                   getStandardFieldString(3);

      if (allVersions)
        sqlString += " > 0";
      else
        sqlString += " = ?";

      // version_detail rows are matched against the key's string form, the same form
      // saveVersionDetail stores, rather than against the object number.
      statement = con.prepareStatement(sqlString);
      statement.setString(1, key.toString());
      if (!allVersions)
        statement.setLong(2, versionID);
      rowCount = statement.executeUpdate();
      statement.close();
    }
    catch (SQLException e)
    {
      success = false;
      dbError = e.getErrorCode();
      throwWellKnownExceptions(e);
      NsLog.error("SQLException caught in CloudscapeStorage::deleteObjectVersion(): " +
                  " (" + e.getSQLState() + ")",e);
    }
    finally
    {
      try
      {
        if (statement != null)
        {
          statement.close();
        }
      }
      catch (SQLException e)
      {
        NsLog.error("SQLException caught in CloudscapeStorage::deleteObjectVersion(): 'finally' clause " +
                    " (" + e.getSQLState() + ") ",e);
      }
    }
    statement = null;

    return success;
  }

  /**
   * Updates the working row, version 0, of the object with every entry of fields except the key
   * column, standard field 0, whose value goes into the where clause. When no row is updated the
   * row is inserted through createObject instead. A duplicate-key error (23505) or driver error
   * 25201 waits 2 seconds and calls this method again. Returns false on any other failure. No
   * commit is made here.
   */
  protected boolean updateObject(StorableObject object,
                                 ConfigurableObjectIdentifier key,
                                 Connection con,
                                 Hashtable params,
                                 Hashtable fields,
                                 String tableName)
  {
    boolean success = true;
    PreparedStatement statement = null;
    String fieldName = null;
    int primaryKey = -1;

    try
    {
      Enumeration enumeration = fields.keys();

      // Create the update statement based on fields & values
      String sqlString = "update " + tableName + " set ";
      // Only version 0 is ever updated here, whatever version value fields holds.
      String whereClause = " where " + getStandardFieldString(0) + " = ? and " +
          getStandardFieldString(3) + " = 0";
      boolean firstTime = true;
      while (enumeration.hasMoreElements())
      {
        fieldName = (String)enumeration.nextElement();
        // The key column is left out of the set list and its value kept for the where clause; for
        // fields {name, K, data}, with K the key column, this builds "update t set name = ?, data
        // = ?" followed by the where clause on K and version 0.
        if (fieldName.equalsIgnoreCase(getStandardFieldString(0)))
        {
          primaryKey = ((Integer)fields.get(fieldName)).intValue();
        }
        else
        {
          if (firstTime)
            firstTime = false;
          else
            sqlString += ", ";
          sqlString += fieldName + " = ?";
        }
      }
      // The values below are bound by enumerating fields again, which gives the same placeholder
      // order.
      statement = con.prepareStatement(sqlString + whereClause);

      // The same Hashtable, unchanged since the first pass, so this enumeration yields the names
      // in the same order and the placeholder numbers line up with the set list.
      enumeration = fields.keys();
      int fieldIndex = 1;
      byte[] valueBlob = null;
      while (enumeration.hasMoreElements())
      {
        fieldName = (String)enumeration.nextElement();
        int dataType = translateType((Integer)params.get(fieldName));
        String valueString = null;
        int valueInt = -1;
        long valueLong = -1;
        switch (dataType)
        {
          case 1: {
                valueString = (String)fields.get(fieldName);
                statement.setString(fieldIndex,valueString);
                break;
              }
          case 2:
              {
                // The version column is expected as a Long; every other numeric field has to be an
                // Integer, or the cast fails and the generic catch below returns false.
                if (fieldName.equalsIgnoreCase(getStandardFieldString(3)))
                {
                  valueLong = ((Long)fields.get(fieldName)).longValue();
                  statement.setLong(fieldIndex,valueLong);
                }
                else
                {
                  valueInt = ((Integer)fields.get(fieldName)).intValue();
                  // The key column has no placeholder in the set list, so fieldIndex is
                  // decremented here and incremented again after the switch, leaving it unchanged.
                  // In the example above, name binds 1, K binds nothing, data binds 2, and the key
                  // then goes to 3.
                  if (fieldName.equalsIgnoreCase(getStandardFieldString(0)))
                  {
                    // the key is bound last, in the where clause
                    primaryKey = valueInt;
                    fieldIndex--;
                  }
                  else
                    statement.setInt(fieldIndex,valueInt);
                }
                break;
              }
          case 3:
              {
                // Binary values are streamed from the byte array with its exact length.
                valueBlob = (byte[])fields.get(fieldName);
                ByteArrayInputStream bais = new ByteArrayInputStream(valueBlob);
                int length = valueBlob.length;
                statement.setBinaryStream(fieldIndex,bais,length);
                break;
              }
        }
        fieldIndex++;
      }
      // fieldIndex is now one past the last set-list placeholder, which is the key parameter of
      // the where clause.
      statement.setInt(fieldIndex,primaryKey);
      int rowCount = statement.executeUpdate();
      // Creating may hit 23505 and call updateObject again. Each retry on either path is a
      // recursive call with no limit on attempts.
      if (rowCount == 0)  // the row doesn't exist - create the row instead
        success = createObject(object,key,con,params,fields,tableName);
    }
    catch (SQLException e)
    {
      success = false;
      dbError = e.getErrorCode();
      throwWellKnownExceptions(e);
      if (e.getSQLState().equals("23505"))  // The row was already inserted
      {
        // retry after a pause
        NsLog.trace("Row already exists in CloudscapeStorage::updateObject() for " +
                    key + ", retrying...");
        try
        {
          Thread.sleep(2000);
          success = updateObject(object,key,con,params,fields,tableName);
        }
        catch (InterruptedException ie)
        {
        }
      }
      else if (dbError == 25201)
      {
        // Driver error code 25201 is handled the same way in every writer here: a warning block, a
        // 2-second pause and a full repeat of the call with the same arguments.
        NsLog.warning("=============================================================");
        NsLog.warning("SQLException caught in CloudscapeStorage::updateObject(): " +
                                   " (" + e.getSQLState() + ") " + e);
        NsLog.warning("data got corrupted on the way to the database for key " +
                    key);
        NsLog.warning("    ....retrying");
        NsLog.warning("=============================================================");
        try
        {
          Thread.sleep(2000);
          success = updateObject(object,key,con,params,fields,tableName);
        }
        catch (InterruptedException ie)
        {
          // @todo: do something here, like give up forever, or try the original approach
        }
      }
      else
        NsLog.error("SQLException caught in CloudscapeStorage::updateObject(): " +
                                   " (" + e.getSQLState() + ")",e);
    }
    catch (Exception e)
    {
      NsLog.error("Exception caught in CloudscapeStorage::updateObject(): ",e);
      success = false;
    }
    finally
    {
      try
      {
        if (statement != null)
        {
          statement.close();
        }
        return success;
      }
      catch (SQLException e)
      {
        NsLog.error("SQLException caught in CloudscapeStorage::updateObject() 'finally' clause: " +
                    " (" + e.getSQLState() + ")",e);
      }
    }
    statement = null;

    return success;
  }


  /**
   * Inserts one row from fields through a prepared statement. Duplicate rows switch to an update,
   * and a missing master row counts as success.
   */
  protected boolean createObject(StorableObject object,
                                 ConfigurableObjectIdentifier key,
                                 Connection con,
                                 Hashtable params,
                                 Hashtable fields,
                                 String tableName)
  {
    boolean success = true;
    String fieldName = null;
    String columns = "";
    String values = "";
    PreparedStatement statement = null;

    try
    {
// Create the insert statement based on fields & values
      Enumeration enumeration = fields.keys();
      // Column names are the field names as given, joined by commas, with one ? each: fields
      // {name, K} give "insert into t(name, K) values (?, ?)".
      String sqlString = "insert into " + tableName + "(";
      boolean firstColumn = true;
      boolean firstValue = true;
      while (enumeration.hasMoreElements())
      {
        fieldName = (String)enumeration.nextElement();
        // gotta have a column
        if (firstColumn)
          firstColumn = false;
        else
          columns += ", ";
        columns += fieldName;  // except it won't work if the field name is a Cloudscape/db2/sql server/oracle keyword

        // gotta have a value
        if (firstValue)
          firstValue = false;
        else
          values += ", ";
        values += "?";
      }
      // The second enumeration of the same unchanged Hashtable below yields the names in this
      // order again, so parameter n matches column n.
      sqlString += columns + ") values (" + values + ")";
      // The values below are bound by enumerating fields again, which gives the same column order.
      statement = con.prepareStatement(sqlString);

// Bind the field values to the statement parameters, in the order of the columns
      long versionID = 0;
      byte[] valueBlob = null;
      enumeration = fields.keys();
      int fieldIndex = 1;
      while (enumeration.hasMoreElements())
      {
        fieldName = (String)enumeration.nextElement();
        int dataType = translateType((Integer)params.get(fieldName));
        String valueString = null;
        int valueInt = -1;
        long valueLong = -1;
        switch (dataType)
        {
          case 1: {
                valueString = (String)fields.get(fieldName);
                statement.setString(fieldIndex,valueString);
                break;
              }
          case 2:
              {
                // The version column has to be a Long and other numeric fields Integer; these are
                // also the types getObject produces, so read fields can be stored back.
                if (fieldName.equalsIgnoreCase(getStandardFieldString(3)))
                {
                  valueLong = ((Long)fields.get(fieldName)).longValue();
                  versionID = valueLong;
                  statement.setLong(fieldIndex,valueLong);
                }
                else
                {
                  valueInt = ((Integer)fields.get(fieldName)).intValue();
                  statement.setInt(fieldIndex,valueInt);
                }
                break;
              }
          case 3:
              {
                valueBlob = (byte[])fields.get(fieldName);
                ByteArrayInputStream bais = new ByteArrayInputStream(valueBlob);
                int length = valueBlob.length;
                statement.setBinaryStream(fieldIndex,bais,length);
                break;
              }
        }
        fieldIndex++;
      }
      // The insert runs on the caller's connection; nothing is committed here.
      statement.executeUpdate();
    }
    catch (SQLException e)
    {
      success = false;
      dbError = e.getErrorCode();
      // After the timeout check, 23505, a row with this key already there, hands the same fields
      // to updateObject; 23503, a foreign-key violation, is logged and reported as success.
      throwWellKnownExceptions(e);
      if (e.getSQLState().equals("23505"))  // The row was already inserted
      {
        // retry for update
        success = updateObject(object,key,con,params,fields,tableName);
      }
      else if (e.getSQLState().equals("23503"))
      {
        // We tried to insert a subordinate object when no master exists
        success = true;  // don't really fail
        NsLog.trace("Attempted to insert a subordinate object into table " +
                  tableName + " when no master object can be found.  Continuing...");
      }
      else if (dbError == 25201)
      {
        NsLog.warning("=============================================================");
        NsLog.warning("data got corrupted on the way to the database for key " +
                    key);
        NsLog.warning("    ....retrying");
        NsLog.warning("=============================================================");
        try
        {
          Thread.sleep(2000);
          success = createObject(object,key,con,params,fields,tableName);
        }
        catch (InterruptedException ie)
        {
          // @todo: do something here, like give up forever, or try the original approach
        }
      }
      else
      {
        NsLog.error("SQLException caught in CloudscapeStorage::createObject()" +
                                   " (" + e.getSQLState() + ") ",e);
        success = false;
      }
    }
    finally
    {
      try
      {
        if (statement != null)
        {
          statement.close();
        }
        return success;
      }
      catch (SQLException e)
      {
        NsLog.error("SQLException caught in CloudscapeStorage::createObject() 'finally' clause: " +
                    " (" + e.getSQLState() + ")",e);
      }
    }
    statement = null;

    return success;
  }


	/**
	 * Reads the rows of the key's table whose parent column, standard field 1, equals the key's
	 * object number and whose version equals versionID. With getKeys true it returns keys: the
	 * direct children's keys followed by the keys from the recursive calls when recurse is set.
	 * With getKeys false it returns StorableObjects, likewise followed by descendants when recurse
	 * is set. For root 1 with children 2 and 3, and 4 under 2, a recursive key call gives [2, 3,
	 * 4].
	 */
	protected Vector getChildren(ConfigurableObjectIdentifier key,boolean recurse,Connection con,Hashtable params,boolean getKeys,boolean firstTime,long versionID)
	{
		try
		{
			Vector children=new Vector();
			Vector childKeys=new Vector();
			PreparedStatement statement=null;
			ResultSet result=null;
			Connection con2=getNewConnection(true);
			String tableName=key.getContextString("_");
			// colTypeCache has to hold this table already, which callers ensure by calling
			// getParameters first; params is the matching type map.
			Vector colTypes=(Vector)colTypeCache.get(tableName);
			String sqlString=null;
			boolean success=true;

			if(getKeys)
			{//getting children keys
				// Key mode selects only the object number column, so result column 1 is the
				// child's number.
				sqlString="select "+getStandardFieldString(0)+" from "+tableName+" where "+getStandardFieldString(1)+" = ? and "+getStandardFieldString(3)+" = ?";
				try
				{
					statement=con2.prepareStatement(sqlString);
				}
				catch(SQLException e2)
				{
					success=false;
					NsLog.error("SQLException caught in CloudscapeStorage::getChildren() while compiling prepared statements:  ("+e2.getErrorCode()+")",e2);
				}
			}
			else
			{//getting objects
				sqlString="select * from "+tableName+" where "+getStandardFieldString(1)+" = ? and "+getStandardFieldString(3)+" = ?";
				try
				{
					statement=con2.prepareStatement(sqlString);
				}
				catch(SQLException e2)
				{
					success=false;
					NsLog.error("SQLException caught in CloudscapeStorage::getChildren() while compiling prepared statements:  ("+e2.getSQLState()+")",e2);
				}
			}
			try
			{
				// When the statement could not be prepared, nothing is queried and an empty vector
				// is returned.
				if(success)
				{//we were able to make/get the statement successfully
					//set the parameters
					statement.setInt(1,key.getObject());
					statement.setLong(2,versionID);

					//do the work
					result=statement.executeQuery();
					while(result.next())
					{
						if(getKeys)
						{
							// Child keys are copies of the parent key with only the object number
							// replaced, so children are always looked for in the same table.
							ConfigurableObjectIdentifier keyClone=key.clone(false);
							keyClone.setObject(result.getInt(1));
							childKeys.addElement(keyClone);
						}
						else
						{
							Hashtable newParams=new Hashtable();
							StorableObject obj=new StorableObject();
							for(int i=0;i<colTypes.size();i++)
							{
								String column=(String)colTypes.elementAt(i);
								int type=translateType((Integer)params.get(column));
								switch(type)
								{
									case 1:
										newParams.put(column,result.getString(i+1));
										break;
									case 2:
										newParams.put(column,new Long(result.getLong(i+1)));
										break;
									case 3:
										InputStream in=result.getBinaryStream(i+1);
										byte[] retval=readInputStream(in);
										//in case the column in question is the generic data column
										if(column.equalsIgnoreCase(getStandardFieldString(2)))
											obj.setGenericData(retval);
										else //we can still store it
											newParams.put(column,retval);
										break;
								}
							}
							obj.setKnownFields(newParams);
							children.addElement(obj);
							if(recurse)
							{//we also have to go get the children's children...
								ConfigurableObjectIdentifier keyClone=key.clone(false);
								// Numeric columns are read as Long here, so the child's key is
								// narrowed to int before setObject.
								Integer idInteger=new Integer(((Long)newParams.get(getStandardFieldString(0))).intValue());
								keyClone.setObject(idInteger);
								childKeys.addElement(keyClone);
							}
						}
					}
					// After all rows are read, each collected child key is searched with the same
					// arguments; the recursion ends at objects with no children.
					result.close();
					//get the children's children
					for(int i=0;recurse&&i<childKeys.size();i++)
					{
						ConfigurableObjectIdentifier keyClone=(ConfigurableObjectIdentifier)childKeys.elementAt(i);
						Vector tempChildren=getChildren(keyClone,recurse,con,params,getKeys,true,versionID);
						if(tempChildren!=null)
							children.addAll(tempChildren);
					}
					if(getKeys)
					{
						// In key mode, children holds only descendant keys from the recursive
						// calls; they are appended after the direct child keys and that combined
						// vector is returned.
						childKeys.addAll(children);
						return childKeys;
					}
				}
			}
			catch(SQLException e)
			{
				dbError=e.getErrorCode();
				if(checkForTimeout(e))
				{
					try
					{
						con2.close();
					}
					catch(SQLException e2) {}
					// A timeout repeats the call with a fresh connection and returns its result
					// directly.
					children=getChildren(key,recurse,con,params,getKeys,false,versionID);
					return children;
				}
				//unanticipated problem
				NsLog.error("SQLException caught in CloudscapeStorage::getChildren():  ("+e.getSQLState()+")",e);
			}
			finally
			{//tidy up
				try
				{
					if(con2!=null&&(!con2.isClosed()))
					{
						if(statement!=null)
							statement.close();
						con2.close();
					}
				}
				catch(SQLException e)
				{
					NsLog.error("SQLException caught in CloudscapeStorage::getChildren() 'finally' clause:  ("+e.getSQLState()+")",e);
				}
				con2=null;
				statement=null;
				result=null;
			}
			return children;
		}
		catch(Throwable undeclared$)
		{//pass checked exceptions on without declaring them
			throw rethrow$(undeclared$);
		}
	}


    /**
    * Gets the PropertySet associated with the specified key and version.
    * @param key the key of the PropertySet.
    * @param versionID the version of the PropertySet.
    * @param con the connection used to read the properties and justifications.
    * @return the PropertySet, or null if there are no properties.
    */
    public PropertySet getPropertySet(NsKey key, long versionID, Connection con) {

        PropertySet ps = null; // the property set

        // read all the single properties
        Vector singleProperties = getSingleProperties(key, versionID, con, true);
        // Single properties come first and keep their read order, followed by the multiple
        // properties; each of the two queries uses its own connection. A set with neither returns
        // null before any other table is read.
        NsSingleProperty prop = null;
        for (int i = 0; singleProperties != null && i < singleProperties.size(); i++) {
            if (ps == null)
                ps = new PropertySet();
            prop = (NsSingleProperty)singleProperties.elementAt(i);
            ps.addElement(prop);
        }

        // read all the multiple properties
        Vector multipleProperties = getMultipleProperties(key, versionID, con, true);
        NsMultipleProperty multiProp = null;
        for (int i = 0; multipleProperties != null && i < multipleProperties.size(); i++) {

            if (ps == null)
                ps = new PropertySet();
            multiProp = (NsMultipleProperty)multipleProperties.elementAt(i);
            ps.addElement(multiProp);
        }

        if (ps == null) // no properties, so there is no PropertySet
            return null;

        // set up JDBC state variables
        Connection readCon = getNewConnection(true);
        PreparedStatement statement = null;
        ResultSet result = null;

        try {
            String sqlString = null;

            // get all the sub-properties
            Hashtable allSubProps = new Hashtable();
            // Subproperty and field rows are read for the whole set at once, filtered on
            // propertySetKey alone, and grouped by propertyKey; rows reach a property only through
            // that key match below.
            sqlString =
                "select propertyKey, subPropertyIndex, deleted, added, deletable" + 
                " from SubProperty" + 
                " where propertySetKey = ?" + 
                " order by subPropertyIndex";
            statement = readCon.prepareStatement(sqlString);
            statement.setLong(1, key.getObject()); // supply the propertySetKey
            result = statement.executeQuery();

            NsSubProperty subProp = null;
            while (result.next()) {

                long propertyKey = result.getLong(1);
                int subPropertyIndex = result.getInt(2);

                subProp = new NsSubProperty(new Vector());
                subProp.setPropertyKey(propertyKey);
                subProp.setSubPropertyIndex(subPropertyIndex);
                subProp.deleted = result.getInt(3) > 0;
                subProp.added = result.getInt(4) > 0;
                subProp.deletable = result.getInt(5) > 0;

                // Groups subproperties by property key: rows for property 7 with indexes -1, 0 and
                // 1 end up in one vector in that order because of the order by clause.
                Vector subProps = (Vector)allSubProps.get(new Long(propertyKey));
                if (subProps == null) {
                    subProps = new Vector();
                    allSubProps.put(new Long(propertyKey), subProps);
                }

                subProps.addElement(subProp);
            }

            // get all the property fields
            Hashtable allFields = new Hashtable();
            // The order by fieldIndex makes each property's field vector come out in field order,
            // which decides the position each field gets when it is attached below.
            sqlString =
                "select propertyKey, subPropertyIndex, fieldIndex, propertyFieldKey, id, title, flags, stringValue, numericValue, defaultValue, oldValue," + 
                " minValue, maxValue, radix, formattedText, fieldType, justificationCount" + 
                " from PropertyField" + 
                " where propertySetKey = ?" + 
                " order by fieldIndex";
            statement = readCon.prepareStatement(sqlString);
            statement.setLong(1, key.getObject()); // supply the propertySetKey
            result = statement.executeQuery();

            while (result.next()) {

                long propertyKey = result.getLong(1);
                Vector fields = (Vector)allFields.get(new Long(propertyKey));
                if (fields == null) {
                    fields = new Vector();
                    allFields.put(new Long(propertyKey), fields);
                }

                int subPropertyIndex = result.getInt(2);
                result.getInt(3); // fieldIndex is not needed, the rows are already ordered by it
                long propertyFieldKey = result.getLong(4);
                String id = result.getString(5);
                String title = result.getString(6);
                long flags = result.getLong(7);
                String stringValue = result.getString(8);
                long numericValue = result.getLong(9);
                String defaultValue = result.getString(10);
                result.getString(11); // oldValue is not needed
                long minValue = result.getLong(12);
                long maxValue = result.getLong(13);
                int radix = result.getInt(14);
                String formattedText = result.getString(15);
                int fieldType = result.getInt(16);
                // Justifications are fetched only when the stored count is positive; otherwise the
                // field gets an empty table.
                boolean lookForJustifications = (result.getInt(17) > 0);

                ButtonField bf = null;
                DateField df = null;
                DigitalClockField dcf = null;
                EditMaskPropertyField emf = null;
                NsBooleanPropertyField bpf = null;
                NsChoicePropertyField cpf = null;
                NsMultiLineTextPropertyField mltf = null;
                RadioButtonPropertyField rbpf = null;
                NsTextPropertyField tf = null;
                NumericField nf = null;
                Vector choices = null;
                StringTokenizer tok = null;
                String token = null;

                // Each case rebuilds the field class named by fieldType from the columns
                // createPropertyField writes for it; types without a case here add no field to the
                // property.
                switch (fieldType) {

                    case NsPropertyField.fieldTypeButton: // ButtonField
                        if (formattedText != null && formattedText.length() > 0) { // if value is defined
                            try { // try to create object from classname that's stored in formattedText field
                                // formattedText holds the field's class name for buttons, so
                                // subclasses come back as themselves; if the class cannot be
                                // loaded or created, a plain ButtonField with the same values is
                                // used.
                                bf = (ButtonField)Class.forName(formattedText).newInstance();
                                bf.setId(id);
                                bf.setDisplayText(title);
                                bf.setFieldValue(stringValue);
                                bf.setFlags(flags); // sets flags to persisted value
                            } catch (ClassNotFoundException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            } catch (InstantiationException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            } catch (IllegalAccessException e) { // if class creation fails, create an object with default properties
                                bf = new ButtonField(id, title, stringValue, flags);
                            }
                        } else {
                            bf = new ButtonField(id, title, stringValue, flags);
                        }
                        bf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        bf.setPropertyKey(propertyKey);
                        bf.setSubPropertyIndex(subPropertyIndex);
                        bf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(bf);
                        break;
                    // A diff field stops the whole read with an UnsupportedOperationException,
                    // which the SQLException handler does not catch; the finally block still
                    // closes the connection.
                    case NsPropertyField.fieldTypeDiff: // DiffField
                        throw new UnsupportedOperationException("Cloudscape::getPropertyFields() does not support DIFF fields yet!");
                    case NsPropertyField.fieldTypeDate: // DateField
                        long defaultLong = 0;
                        try {
                            // Long.parseLong throws NumberFormatException for null as well as for
                            // non-numeric text, so either case keeps the default at 0.
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        df = new DateField(id, title, defaultLong, minValue, maxValue);
                        df.setFlags(flags); // set flags before the value
                        df.setNativeFieldValue(numericValue);
                        df.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        df.setPropertyKey(propertyKey);
                        df.setSubPropertyIndex(subPropertyIndex);
                        df.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(df);
                        break;
                    case NsPropertyField.fieldTypeDigitalClock: // DigitalClockField
                        defaultLong = 0;
                        try {
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        dcf = new DigitalClockField(id, title, defaultLong, minValue, maxValue);
                        dcf.setFlags(flags); // set flags before the value
                        dcf.setNativeFieldValue(numericValue);
                        dcf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        dcf.setPropertyKey(propertyKey);
                        dcf.setSubPropertyIndex(subPropertyIndex);
                        dcf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(dcf);
                        break; 
                    case NsPropertyField.fieldTypeMultiLineText: // MultiLineTextPropertyField
                        // Multi-line text keeps its value in formattedText, not in stringValue.
                        mltf = new NsMultiLineTextPropertyField(id, title, defaultValue);
                        mltf.setFlags(flags); // sets flags to persisted value
                        mltf.setFieldValue(formattedText);
                        mltf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        mltf.setPropertyKey(propertyKey);
                        mltf.setSubPropertyIndex(subPropertyIndex);
                        mltf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(mltf);
                        break;
                    case NsPropertyField.fieldTypeEditMask: // EditMaskPropertyField
                        // formattedText holds the edit mask for this type, and stringValue the
                        // value.
                        emf = new EditMaskPropertyField(id, title, defaultValue, formattedText);
                        emf.setFlags(flags); // sets flags to persisted value
                        emf.setFieldValue(stringValue);
                        emf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        emf.setPropertyKey(propertyKey);
                        emf.setSubPropertyIndex(subPropertyIndex);
                        emf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(emf);
                        break;
                    case NsPropertyField.fieldTypeText: // TextPropertyField
                        // As for buttons, formattedText names the field class; the default value
                        // is set on the reflected instance, and the value only after the flags.
                        if (formattedText != null && formattedText.length() > 0) { // if value is defined
                            try { // try to create object from classname that's stored in formattedText field
                                tf = (NsTextPropertyField)Class.forName(formattedText).newInstance();
                                tf.setId(id);
                                tf.setDisplayText(title);
                                tf.setDefaultFieldValue(defaultValue);
                            } catch (ClassNotFoundException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            } catch (InstantiationException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            } catch (IllegalAccessException e) { // if creation fails, default to super class
                                tf = new NsTextPropertyField(id, title, defaultValue);
                            }
                        } else {
                            tf = new NsTextPropertyField(id, title, defaultValue);
                        }
                        tf.setFlags(flags);
                        // The flags are set first because SECRET decides whether the stored text
                        // is decrypted; a value that isStringEncrypted rejects is used as stored.
                        if (tf.isSet(NsPropertyField.SECRET) && isStringEncrypted(stringValue)) // decrypt if necessary
                            stringValue = decryptString(stringValue);
                        tf.setFieldValue(stringValue);
                        tf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        tf.setPropertyKey(propertyKey);
                        tf.setSubPropertyIndex(subPropertyIndex);
                        tf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(tf);
                        break;
                    case NsPropertyField.fieldTypeBoolean: // BooleanPropertyField
                        bpf = new NsBooleanPropertyField(id, title, defaultValue);
                        bpf.setFlags(flags); // sets flags to persisted value
                        bpf.setFieldValue(stringValue);
                        bpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        bpf.setPropertyKey(propertyKey);
                        bpf.setSubPropertyIndex(subPropertyIndex);
                        bpf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(bpf);
                        break;
                    case NsPropertyField.fieldTypeNumeric: // NumericPropertyField
                        defaultLong = 0;
                        try {
                            defaultLong = Long.parseLong(defaultValue);
                        } catch (NumberFormatException e) { // keep the default of 0
                        }
                        // radix comes from its own column; createPropertyField stores 10 there for
                        // every other type.
                        nf = new NumericField(id, title, radix, true, defaultLong, minValue, maxValue);
                        nf.setFlags(flags); // set flags before the value
                        nf.setFieldValue(numericValue);
                        nf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        nf.setPropertyKey(propertyKey);
                        nf.setSubPropertyIndex(subPropertyIndex);
                        nf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(nf);
                        break;
                    case NsPropertyField.fieldTypeChoice: // ChoicePropertyField
                        choices = new Vector();
                        // Choices are stored newline-separated with a trailing newline;
                        // StringTokenizer skips the empty piece, so "a\nb\n" gives [a, b].
                        tok = new StringTokenizer(formattedText, "\n");
                        while (tok.hasMoreTokens()) {
                            token = tok.nextToken();
                            choices.addElement(token);
                        }
                        cpf = new NsChoicePropertyField(id, title, choices, defaultValue);
                        cpf.setFlags(flags); // sets flags to persisted value
                        cpf.setFieldValue(stringValue);
                        cpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        cpf.setPropertyKey(propertyKey);
                        cpf.setSubPropertyIndex(subPropertyIndex);
                        cpf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(cpf);
                        break;
                    case NsPropertyField.fieldTypeRadioButton: // RadioButtonPropertyField
                        choices = new Vector();
                        StringTokenizer tokens = new StringTokenizer(formattedText, "\n");
                        while (tokens.hasMoreTokens()) {
                            token = tokens.nextToken();
                            choices.addElement(token);
                        }
                        rbpf = new RadioButtonPropertyField(id, title, choices, defaultValue);
                        rbpf.setFlags(flags); // sets flags to persisted value
                        rbpf.setFieldValue(stringValue);
                        rbpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
                        rbpf.setPropertyKey(propertyKey);
                        rbpf.setSubPropertyIndex(subPropertyIndex);
                        rbpf.setPropertyFieldKey(propertyFieldKey);
                        fields.addElement(rbpf);
                        break;
                
                }
            }

            // connect subproperties and fields to properties
            Object obj = null;
            // Attaches the grouped rows to the properties: single properties take all fields of
            // their key at positions 0, 1, ...; multiple properties take their subproperties, each
            // with the fields whose subPropertyIndex matches.
            for (int i = 0; i < ps.size(); i++) {

                obj = ps.elementAt(i);
                if (obj instanceof NsSingleProperty) {

                    NsSingleProperty sProp = (NsSingleProperty)obj;
                    long propertyKey = sProp.getPropertyKey();
                    Vector fields = (Vector)allFields.get(new Long(propertyKey));
                    for (int k = 0; fields != null && k < fields.size(); k++) {
                        NsPropertyField field = (NsPropertyField)fields.elementAt(k);
                        sProp.addPropertyField(field, k);
                    }

                } else { // NsMultipleProperty

                    NsMultipleProperty mProp = (NsMultipleProperty)obj;
                    long propertyKey = mProp.getPropertyKey();
                    Vector subProps = (Vector)allSubProps.get(new Long(propertyKey));

                    for (int k = 0; subProps != null && k < subProps.size(); k++) {

                        subProp = (NsSubProperty)subProps.elementAt(k);
                        Vector fields = (Vector)allFields.get(new Long(propertyKey));

                        // Fields of a multiple property are filtered per subproperty and
                        // renumbered from 0, so a subproperty whose fields have field indexes 3
                        // and 4 gets them at positions 0 and 1.
                        for (int m = 0, index = 0; fields != null && m < fields.size(); m++) { // set the property fields on the subproperty
                            NsPropertyField field = (NsPropertyField)fields.elementAt(m);
                            if (field.getSubPropertyIndex() == subProp.getSubPropertyIndex()) {
                                subProp.addPropertyField(field, index);
                                index++;
                            }
                        }
                        // createPropertySet and createMultipleProperty store the first subproperty
                        // under index -1, so that one becomes the reference subproperty after
                        // reading.
                        if (subProp.getSubPropertyIndex() < 0) // reference subprops have an index < 0
                            mProp.setReferenceSubProperty(subProp);
                        else
                            mProp.addSubProperty(subProp); // add the subprop to the multiple property
                    }
                }
            }

        } catch (SQLException e) {
            dbError = e.getErrorCode();
            // On a lock timeout the read connection is closed and the set is returned as it stood
            // when the error occurred.
            if (checkForTimeout(e)) { // close the connection on the DBMS-side
                try {
                    readCon.close();
                } catch (SQLException f) {} // ignore
                singleProperties = getSingleProperties(key, versionID, con, false); // read the single properties again
                return ps;
            }
            NsLog.error("SQLException caught in CloudscapeStorage::getPropertySet():  (" + e.getSQLState() + ")", e);
        } finally {
            try {
                if (readCon != null && !readCon.isClosed()) {
                    if (result != null)
                        result.close();
                    if (statement != null)
                        statement.close();
                    readCon.close();
                }
            } catch (SQLException e) {
                NsLog.error("SQLException caught in CloudscapeStorage::getPropertySet() 'finally' clause:  (" + e.getSQLState() + ")", e);
            }
        }

        return ps;
    }

    /**
     * Reads the SingleProperty rows of the set identified by object number, database part and
     * version, each as an NsSingleProperty with its key and an empty field vector; getPropertySet
     * attaches the fields afterwards. propertySetType is matched with the key's database part. A
     * lock timeout repeats the read; other errors are logged and the properties read so far are
     * returned.
     */
    private Vector getSingleProperties(NsKey key, long versionID, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s3 = null;
      ResultSet rs2 = null;

      Vector singleProperties = new Vector();

      try {
            String singlePropSelect = "select propertyKey, propertySetIndex, id, displayText, propertyGroup " +
                            "from SingleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
            s3 = readCon.prepareStatement(singlePropSelect);

            s3.setInt(1, key.getObject());
            s3.setString(2, key.getDatabase());
            s3.setLong(3, versionID);

            rs2 = s3.executeQuery();

            while (rs2.next()) {
                long propertyKey   = rs2.getLong(1);
                int propertySetIndex   = rs2.getInt(2);
                String propertyId   = rs2.getString(3);
                String propertyDisplayText = rs2.getString(4);
                String propertyGroup   = rs2.getString(5);

                // The field vector starts empty; fields are added later by position through
                // addPropertyField.
                NsSingleProperty singleProperty = new NsSingleProperty(propertyId, propertyDisplayText, new Vector(), propertyGroup);
                singleProperty.setPropertyKey(propertyKey);     // Key column of the Single Property row

                singleProperties.addElement(singleProperty);
            }
      }
      catch (SQLException sqle) {
             dbError = sqle.getErrorCode();

             if (checkForTimeout(sqle)) {
                 try {
                   readCon.close();
                 }
                 catch (SQLException e) { }

                 singleProperties = getSingleProperties(key, versionID, con, false);
             }
             else {
                 NsLog.error("SQLException caught in CloudscapeStorage::getSingleProperties():  (" + sqle.getSQLState() + ")", sqle);
             }
      }
      finally {
              try {
                    if (readCon != null && !readCon.isClosed()) {
                        if (rs2 != null)  { rs2.close();  rs2 = null; }
                        if (s3 != null)   { s3.close();   s3 = null;  }
                        readCon.close();  readCon = null;
                     }
               }
               catch (SQLException e) {
                      NsLog.error("SQLException caught in CloudscapeStorage::getSingleProperties() 'finally' clause:  (" + e.getSQLState() + ")", e);
               }
      }

      rs2 = null;
      s3 = null;

      return (singleProperties);
    }

    /**
     * Same as getSingleProperties for MultipleProperty rows, with the group and the minimum and
     * maximum counts copied onto each NsMultipleProperty; subproperties are attached later by
     * getPropertySet.
     */
    private Vector getMultipleProperties(NsKey key, long versionID, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s3 = null;
      ResultSet rs2 = null;

      Vector multipleProperties = new Vector();

      try {
            String multiplePropSelect = "select propertyKey, propertySetIndex, id, displayText, propertyGroup, minCount, maxCount " +
                         "from MultipleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
            s3 = readCon.prepareStatement(multiplePropSelect);

            s3.setInt(1, key.getObject());
            s3.setString(2, key.getDatabase());
            s3.setLong(3, versionID);

            rs2 = s3.executeQuery();

            while (rs2.next()) {
                long propertyKey   = rs2.getLong(1);
                int propertySetIndex   = rs2.getInt(2);
                String propertyId   = rs2.getString(3);
                String propertyDisplayText = rs2.getString(4);
                String propertyGroup   = rs2.getString(5);
                int minCount   = rs2.getInt(6);
                int maxCount   = rs2.getInt(7);

                NsMultipleProperty multipleProperty = new NsMultipleProperty(propertyId, propertyDisplayText);
                multipleProperty.setGroup(propertyGroup);
                multipleProperty.setMinMax(minCount, maxCount);
                multipleProperty.setPropertyKey(propertyKey);   // Key column of the Multiple Property row

                multipleProperties.addElement(multipleProperty);
            }
      }
      catch (SQLException sqle) {
             dbError = sqle.getErrorCode();

             if (checkForTimeout(sqle)) {
                 try {
                   readCon.close();
                 }
                 catch (SQLException e) { }

                 multipleProperties = getMultipleProperties(key, versionID, con, false);
             }
             else {
                 NsLog.error("SQLException caught in CloudscapeStorage::getMultipleProperties():  (" + sqle.getSQLState() + ")", sqle);
             }
      }
      finally {
              try {
                    if (readCon != null && !readCon.isClosed()) {
                        if (rs2 != null)  { rs2.close();  rs2 = null; }
                        if (s3 != null)   { s3.close();   s3 = null;  }
                        readCon.close();  readCon = null;
                     }
               }
               catch (SQLException e) {
                      NsLog.error("SQLException caught in CloudscapeStorage::getMultipleProperties() 'finally' clause:  (" + e.getSQLState() + ")", e);
               }
      }

      rs2 = null;
      s3 = null;

      return (multipleProperties);
    }

    /**
     * Reads the subproperties of one property in index order, each filled with its fields through
     * getPropertyFields, which opens one more connection per subproperty. The stored added,
     * deleted and deletable integers become booleans, any value above 0 meaning true. A lock
     * timeout repeats the read.
     */
    private Vector getSubProperties(long propertyKey, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s5 = null;
      ResultSet rs3 = null;

      Vector subProperties = new Vector();

      try {
            String subPropSelect = "select subPropertyIndex, added, deleted, deletable from SubProperty where propertyKey = ? order by subPropertyIndex";
            s5 = readCon.prepareStatement(subPropSelect);

            s5.setLong(1, propertyKey);

            rs3 = s5.executeQuery();

            while (rs3.next()) {
                int subPropertyIndex   = rs3.getInt(1);
                NsSubProperty  subProperty = new NsSubProperty(new Vector());

                subProperty.setPropertyKey(propertyKey);
                subProperty.setSubPropertyIndex(subPropertyIndex);

                int added = rs3.getInt(2);
                subProperty.added = (added > 0 ? true : false);

                int deleted = rs3.getInt(3);
                subProperty.deleted = (deleted > 0? true : false);

                int deletable = rs3.getInt(4);
                subProperty.deletable = (deletable > 0? true : false);


                // Fields are attached at positions 0, 1, ... in the fieldIndex order that
                // getPropertyFields returns.
                Vector propertyFields = getPropertyFields(propertyKey, subPropertyIndex, con, true);

                for (int y = 0; propertyFields != null && y < propertyFields.size(); y++) {
                     NsPropertyField field = (NsPropertyField)propertyFields.elementAt(y);

                     subProperty.addPropertyField(field, y);
                }

                subProperties.addElement(subProperty);
            }
      }
      catch (SQLException sqle) {
             dbError = sqle.getErrorCode();

             if (checkForTimeout(sqle)) {
                 try {
                   readCon.close();
                 }
                 catch (SQLException e) { }

                 subProperties = getSubProperties(propertyKey, con, false);
             }
             else {
                 NsLog.error("SQLException caught in CloudscapeStorage::getSubProperties():  (" + sqle.getSQLState() + ")", sqle);
             }
      }
      finally {
              try {
                    if (readCon != null && !readCon.isClosed()) {
                        if (rs3 != null)  { rs3.close();  rs3 = null; }
                        if (s5 != null)   { s5.close();   s5 = null;  }
                        readCon.close();  readCon = null;
                     }
               }
               catch (SQLException e) {
                      NsLog.error("SQLException caught in CloudscapeStorage::getSubProperties() 'finally' clause:  (" + e.getSQLState() + ")", e);
               }
      }

      rs3 = null;
      s5 = null;

      return (subProperties);
    }


	/**
	 * Reads the fields of one subproperty of one property, ordered by fieldIndex, and rebuilds
	 * each as its typed field class; for a single property the index to pass is -1, as
	 * createPropertySet stores it. The column handling matches getPropertySet, with every position
	 * one lower because propertyKey is not selected. A lock timeout repeats the read; other errors
	 * are logged and give the fields read so far.
	 */
	private Vector getPropertyFields(long propertyKey, int subPropertyIndex, Connection con, boolean firstTime) {
        Connection readCon = getNewConnection(true);
        PreparedStatement statement = null;
        ResultSet result = null;

		Vector propertyFields = new Vector();

        try {
			String propertyFieldSelect = "select " +
				"fieldIndex, " +
				"propertyFieldKey, " +
				"id, title, flags, " +
				"stringValue, numericValue, " +
				"defaultValue, oldValue, " +
				"minValue, maxValue, " +
				"radix, formattedText, " +
				"fieldType, justificationCount " +
				"from PropertyField " +
				"where propertyKey = ? and " +
				"subPropertyIndex = ? order by fieldIndex";
			statement = readCon.prepareStatement(propertyFieldSelect);
        	statement.setLong(1, propertyKey);
        	statement.setInt(2, subPropertyIndex);
        	result = statement.executeQuery();

            long propertyFieldKey = 0L;
            String id, title, stringValue, defaultValue, formattedText;
            long flags, numericValue, minValue, maxValue, defaultLong;
            Vector choices = null;
            int radix, fieldType;
            boolean lookForJustifications = false;

            // Column positions follow the select list above.
            while (result.next()) {
                // fieldIndex and oldValue columns are read but not used
                result.getInt(1);
                propertyFieldKey = result.getLong(2);
                id = result.getString(3);
                title = result.getString(4);
                flags = result.getLong(5);
                stringValue = result.getString(6);
                numericValue = result.getLong(7);
                defaultValue = result.getString(8);
                result.getString(9);
                minValue = result.getLong(10);
                maxValue = result.getLong(11);
                radix = result.getInt(12);
                formattedText = result.getString(13);
                fieldType = result.getInt(14);
                // A positive justificationCount is the only cue to query Justification for this
                // field.
                lookForJustifications = (result.getInt(15) > 0);

                switch (fieldType) {
					case NsPropertyField.fieldTypeButton : { // Push button
						ButtonField bf = null;
						if (formattedText != null && formattedText.length() > 0) {
							try {
								bf = (ButtonField) Class.forName(formattedText).newInstance();
								bf.setId(id);
								bf.setDisplayText(title);
								bf.setFieldValue(stringValue);
								bf.setFlags(flags);
							} catch (ClassNotFoundException cnf) {
								bf = new ButtonField(id, title, stringValue, flags);
							} catch (InstantiationException ie) {
								bf = new ButtonField(id, title, stringValue, flags);
							} catch (IllegalAccessException iae) {
								bf = new ButtonField(id, title, stringValue, flags);
							}
						} else {
							bf = new ButtonField(id, title, stringValue, flags);
						}
						bf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						bf.setPropertyKey(propertyKey);
						bf.setSubPropertyIndex(subPropertyIndex);
						bf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(bf);
						break;
					}
					case NsPropertyField.fieldTypeDiff : {
						throw new UnsupportedOperationException("Cloudscape::getPropertyFields() does not support DIFF fields yet!");
					}
					case NsPropertyField.fieldTypeDate : { // Date
						defaultLong = 0L;
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						DateField df = new DateField(id, title, defaultLong, minValue, maxValue);
						df.setFlags(flags);
						df.setNativeFieldValue(numericValue);
						df.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						df.setPropertyKey(propertyKey);
						df.setSubPropertyIndex(subPropertyIndex);
						df.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(df);
						break;
					}
					case NsPropertyField.fieldTypeDigitalClock : { // Digital Clock
						defaultLong = 0L;
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						DigitalClockField dcf = new DigitalClockField(id, title, defaultLong, minValue, maxValue);
						dcf.setFlags(flags);
						dcf.setNativeFieldValue(numericValue);
						dcf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						dcf.setPropertyKey(propertyKey);
						dcf.setSubPropertyIndex(subPropertyIndex);
						dcf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(dcf);
						break;
					}
					case NsPropertyField.fieldTypeMultiLineText : { // Multiline text field
						NsMultiLineTextPropertyField mltf = new NsMultiLineTextPropertyField(id, title, defaultValue);
						mltf.setFlags(flags);
						mltf.setFieldValue(formattedText);
						mltf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						mltf.setPropertyKey(propertyKey);
						mltf.setSubPropertyIndex(subPropertyIndex);
						mltf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(mltf);
						break;
					}
					case NsPropertyField.fieldTypeEditMask : { // EditMask field
						EditMaskPropertyField emf = new EditMaskPropertyField(id, title, defaultValue, formattedText);
						emf.setFlags(flags);
						emf.setFieldValue(stringValue);
						emf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						emf.setPropertyKey(propertyKey);
						emf.setSubPropertyIndex(subPropertyIndex);
						emf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(emf);
						break;
		            }
		            case NsPropertyField.fieldTypeText : { // Text field
						NsTextPropertyField tf = null;
						if (formattedText != null && formattedText.length() > 0) {
							try {
								tf = (NsTextPropertyField)Class.forName(formattedText).newInstance();
								tf.setId(id);
								tf.setDisplayText(title);
								tf.setDefaultFieldValue(defaultValue);
							} catch (ClassNotFoundException cnf) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							} catch (InstantiationException ie) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							} catch (IllegalAccessException iae) {
								tf = new NsTextPropertyField(id, title, defaultValue);
							}
						} else {
							tf = new NsTextPropertyField(id, title, defaultValue);
						}
		                tf.setFlags(flags);
						if (tf.isSet(NsPropertyField.SECRET) && isStringEncrypted(stringValue))
							stringValue = decryptString(stringValue);
		                tf.setFieldValue(stringValue);
						tf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						tf.setPropertyKey(propertyKey);
						tf.setSubPropertyIndex(subPropertyIndex);
						tf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(tf);
		                break;
					}
					case NsPropertyField.fieldTypeBoolean : { // Boolean
						NsBooleanPropertyField bpf = new NsBooleanPropertyField(id, title, defaultValue);
						bpf.setFlags(flags);
						bpf.setFieldValue(stringValue);
						bpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						bpf.setPropertyKey(propertyKey);
						bpf.setSubPropertyIndex(subPropertyIndex);
						bpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(bpf);
						break;
					}
					case NsPropertyField.fieldTypeNumeric : { // Numeric
						defaultLong = 0L;
						try { defaultLong = Long.parseLong(defaultValue); } catch (NumberFormatException nfe) {}
						NumericField nf = new NumericField(id, title, radix, true, defaultLong, minValue, maxValue);
						nf.setFlags(flags);
						nf.setFieldValue(numericValue);
						nf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						nf.setPropertyKey(propertyKey);
						nf.setSubPropertyIndex(subPropertyIndex);
						nf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(nf);
						break;
					}
					case NsPropertyField.fieldTypeChoice : { // Choice field
						choices = new Vector();
						// Newline-separated choices, as createPropertyField writes them; empty
						// pieces are skipped, so a trailing newline adds no choice.
						StringTokenizer tok = new StringTokenizer(formattedText, "\n");
						while (tok.hasMoreTokens()) {
							String token = tok.nextToken();
							choices.addElement(token);
						}
						NsChoicePropertyField cpf = new NsChoicePropertyField(id, title, choices, defaultValue);
						cpf.setFlags(flags);
						cpf.setFieldValue(stringValue);
						cpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						cpf.setPropertyKey(propertyKey);
						cpf.setSubPropertyIndex(subPropertyIndex);
						cpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(cpf);
						break;
					}
					case NsPropertyField.fieldTypeRadioButton : { // Radio buttons
						choices = new Vector();
						StringTokenizer tok = new StringTokenizer(formattedText, "\n");
						while (tok.hasMoreTokens()) {
							String token = tok.nextToken();
							choices.addElement(token);
						}
						RadioButtonPropertyField rbpf = new RadioButtonPropertyField(id, title, choices, defaultValue);
						rbpf.setFlags(flags);
						rbpf.setFieldValue(stringValue);
						rbpf.setJustifications(lookForJustifications ? getJustifications(propertyFieldKey, con, true) : new Hashtable());
						rbpf.setPropertyKey(propertyKey);
						rbpf.setSubPropertyIndex(subPropertyIndex);
						rbpf.setPropertyFieldKey(propertyFieldKey);
						propertyFields.addElement(rbpf);
						break;
					}

                }

            }

        } catch (SQLException sqle) {
			dbError = sqle.getErrorCode();
			if (checkForTimeout(sqle)) {
				try { readCon.close(); } catch (SQLException sqle2) {}
				propertyFields = getPropertyFields(propertyKey, subPropertyIndex, con, false);
			} else {
				NsLog.error("SQLException caught in CloudscapeStorage::getPropertyFields():  (" + sqle.getSQLState() + ")", sqle);
			}

        } finally {
            try {
                if (readCon != null && !readCon.isClosed()) {
                    if (result != null)
                        result.close();
                    if (statement != null)
                        statement.close();

                    readCon.close();
                }

            } catch (SQLException sqle) {
                NsLog.error("SQLException caught in CloudscapeStorage::getPropertyFields() 'finally' clause:  (" + sqle.getSQLState() + ")", sqle);

            }

        }

        readCon = null;
        statement = null;
        result = null;

		return propertyFields;
	}

	/**
	 * Loads the justifications of one property field into a table keyed by the flags value as
	 * Long, each entry a Vector in row order: rows (4, A, r1), (4, B, r2) and (8, C, r3) give {4:
	 * [A/r1, B/r2], 8: [C/r3]}. This is the shape replaceJustifications writes back. A lock
	 * timeout repeats the read.
	 */
	private Hashtable getJustifications(long propertyFieldKey, Connection con, boolean firstTime) {
		Hashtable justifications = new Hashtable();
		PreparedStatement statement = null;
		ResultSet result = null;
		Connection readCon = getNewConnection(true);

		try {
			String justificationSelect = "select " +
				"flags, className, reason " +
				"from Justification where propertyFieldKey = ?";
			statement = readCon.prepareStatement(justificationSelect);
	    	statement.setLong(1, propertyFieldKey);
	    	result = statement.executeQuery();
			while (result.next()) {
				long flags = result.getLong(1);
				String className = result.getString(2);
				String reason = result.getString(3);
				ClassBasedRequester requester = new ClassBasedRequester(className);
				Justification just = new Justification(requester, reason);
				// The first row for a flags value creates its vector; later rows with the same
				// flags are appended to it.
				Vector jv = (Vector)justifications.get(new Long(flags));
				if (jv == null) {
					justifications.put(new Long(flags), jv = new Vector());
				}
				jv.addElement(just);
			}

		} catch (SQLException sqle) {
			dbError = sqle.getErrorCode();

			if (checkForTimeout(sqle)) {
				try { readCon.close(); } catch (SQLException sqle2) {}
				justifications = getJustifications(propertyFieldKey, con, false);

			} else {
	           NsLog.error("SQLException caught in CloudscapeStorage::getJustifications():  (" + sqle.getSQLState() + ")", sqle);

			}

        } finally {
            try {
				if (readCon != null && !readCon.isClosed()) {
					if (result != null)
						result.close();
					if (statement != null)
						statement.close();

					readCon.close();
				}
			} catch (SQLException sqle) {
		    	NsLog.error("SQLException caught in CloudscapeStorage::getJustifications() 'finally' clause:  (" + sqle.getSQLState() + ")", sqle);
			}

		}

        readCon = null;
        statement = null;
        result = null;

        return justifications;

	}


	    //
	    // Prepared Statements
	    //
	    public boolean createPropertySet (PropertySet ps, NsKey psKey, long versionID, Connection con) {
		    // Inserts the whole property set for the given version on the caller's connection: one
		    // row per property, with its position j as propertySetIndex, followed by its fields or
		    // subproperties. A property without a key, shown by a negative one, gets a new key
		    // that is written back onto the property object. Processing stops at the first false
		    // result. A "temp" set returns true without writing anything.
		    int object = psKey.getObject();
		    String psDB = psKey.getDatabase();
		    // temporary property sets are not written to the database
		    if (psDB.equals("temp"))
			    return true;

	        PreparedStatement smtSingle = null;
	        PreparedStatement stmtMultiple = null;
	        boolean success = true;
	        try {

	    	    boolean currentStatementIsMultiple = false;
		        // viewID is always stored as 0 by both inserts.
		        String singlePropInsert = "insert into SingleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup) values (?, ?, ?, ?, ?, 0, ?, ?, ?)";
		        smtSingle = con.prepareStatement (singlePropInsert);
		        String multiplePropInsert = "insert into MultipleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup, minCount, maxCount) values (?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?)";
		        stmtMultiple = con.prepareStatement (multiplePropInsert);
		        // Both statements are prepared once and reused for every property of the set.
		        for (int j=0;ps!=null && success && j<ps.size();j++) {
			        NsProperty prop = (NsProperty)ps.elementAt (j);
			        if (prop instanceof NsSingleProperty) {
				        currentStatementIsMultiple = false;
				        NsSingleProperty sProp = (NsSingleProperty)prop;
				        long propertyKey = sProp.getPropertyKey();
				        if (propertyKey < 0) {
					        propertyKey = nextUniquePropertyKey();
					        sProp.setPropertyKey (propertyKey);
				        }
				        smtSingle.setInt (1, object);
				        smtSingle.setString (2, psDB);
				        smtSingle.setLong (3, propertyKey);
				        smtSingle.setInt (4, j);
				        smtSingle.setLong (5, versionID);
				        smtSingle.setString (6, sProp.getId());
				        smtSingle.setString (7, sProp.getDisplayText());
				        smtSingle.setString (8, sProp.getGroup());
				        smtSingle.executeUpdate ();
				        Vector fields = sProp.getFieldVector();
				        // Fields of a single property are stored with subPropertyIndex -1 and
				        // their vector position as fieldIndex.
				        for (int i=0;success && fields!=null && i<fields.size();i++)
					        success = createPropertyField (object, propertyKey, -1, i, (NsPropertyField)fields.elementAt (i), con);
			        } else {
				        currentStatementIsMultiple = true;
				        NsMultipleProperty mProp = (NsMultipleProperty)prop;
				        long propertyKey = mProp.getPropertyKey();
				        if (propertyKey < 0) {
					        propertyKey = nextUniquePropertyKey();
					        mProp.setPropertyKey (propertyKey);
				        }
				        stmtMultiple.setInt (1, object);
				        stmtMultiple.setString (2, psDB);
				        stmtMultiple.setLong (3, propertyKey);
				        stmtMultiple.setInt (4, j);
				        stmtMultiple.setLong (5, versionID);
				        stmtMultiple.setString (6, mProp.getId());
				        stmtMultiple.setString (7, mProp.getDisplayText());
				        stmtMultiple.setString (8, mProp.getGroup());
				        stmtMultiple.setInt (9, mProp.getMinCount());
				        stmtMultiple.setInt (10, mProp.getMaxCount());
				        stmtMultiple.executeUpdate ();
				        Enumeration subProperties = mProp.getSubProperties();
				        // The first subproperty enumerated is stored under index -1 and the rest
				        // under 0, 1, ...; getPropertySet treats the negative index as the
				        // reference subproperty.
				        int subPropIndex = -1;
				        while (success && subProperties.hasMoreElements()) {
                                        NsSubProperty subProp = (NsSubProperty)subProperties.nextElement();
                                        success = createSubProperty (object, subProp, subPropIndex, propertyKey, con);
                                        subPropIndex++;
				        }
			        }
		        }
	        } catch (SQLException cse) {
		        success = false;
		        dbError = cse.getErrorCode();
		        throwWellKnownExceptions (cse);
		        // A duplicate key (23505) is reported as success; the exception has ended the
		        // loop, so the properties after that one are not inserted in this call.
		        if (cse.getSQLState ().equals ("23505"))
			        success = true;
		        // Retry if data got corrupted on the way to the Database
		        else if (dbError == 25201) {
			        NsLog.warning ("=============================================================");
			        NsLog.warning ("data got corrupted on the way to the database for key " + psKey);
			        NsLog.warning ("    ....retrying");
			        NsLog.warning ("=============================================================");
			        try {
				        Thread.sleep (2000);
				        // The repeat starts from the first property again, after a 2-second pause.
				        success = createPropertySet (ps, psKey, versionID, con);
			        } catch (InterruptedException ie) {
			        }
		        } else {
			        NsLog.error ("SQLException caught in CloudscapeStorage::createPropertySet() (" + cse.getSQLState () + ")", cse);
			        success = false;
		        }
	        } finally {
		        try {
			        if (smtSingle != null)
				        smtSingle.close();
			        if (stmtMultiple != null)
				        stmtMultiple.close();
			        return (success);
		        } catch (SQLException e2) {
			        NsLog.error ("SQLException caught in CloudscapeStorage::createPropertySet() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
		        }
		        smtSingle = stmtMultiple = null;
	        }
	        return (success);
	    }

    /**
     * Inserts one multiple property at the given propertyIndex with its subproperties, as the
     * multiple branch of createPropertySet does, including the -1 index for the first subproperty.
     * A missing key is assigned and written back; "temp" sets are skipped; a duplicate key counts
     * as success.
     */
    public boolean createMultipleProperty (NsMultipleProperty mProp, NsKey psKey, long versionID, int propertyIndex, Connection con) {
	    int object = psKey.getObject();
	    String psDB = psKey.getDatabase();
	    // temporary property sets are not written to the database
	    if (psDB.equals("temp"))
		    return true;
            PreparedStatement stmtMultiple = null;
            boolean success = true;
            String multiplePropInsert = "insert into MultipleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup, minCount, maxCount) values (?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?)";
            try {
		    stmtMultiple = con.prepareStatement (multiplePropInsert);
                    long propertyKey = mProp.getPropertyKey();
                    if (propertyKey < 0) {
                            propertyKey = nextUniquePropertyKey();
                            mProp.setPropertyKey (propertyKey);
                    }
                    stmtMultiple.setInt (1, object);
                    stmtMultiple.setString (2, psDB);
                    stmtMultiple.setLong (3, propertyKey);
                    stmtMultiple.setInt (4, propertyIndex);
                    stmtMultiple.setLong (5, versionID);
                    stmtMultiple.setString (6, mProp.getId());
                    stmtMultiple.setString (7, mProp.getDisplayText());
                    stmtMultiple.setString (8, mProp.getGroup());
                    stmtMultiple.setInt (9, mProp.getMinCount());
                    stmtMultiple.setInt (10, mProp.getMaxCount());
                    stmtMultiple.executeUpdate ();
                    Enumeration subProperties = mProp.getSubProperties();
                    int subPropIndex = -1;
                    while (success && subProperties.hasMoreElements()) {
                            NsSubProperty subProp = (NsSubProperty)subProperties.nextElement();
                            success = createSubProperty (object, subProp, subPropIndex, propertyKey, con);
                            subPropIndex++;
                    }
            } catch (SQLException cse) {
                    success = false;
                    dbError = cse.getErrorCode ();

		    throwWellKnownExceptions (cse);
		    if (cse.getSQLState ().equals ("23505"))
			    success = true;
		    // Retry if data got corrupted on the way to the Database
		    else if (dbError == 25201) {
			    NsLog.warning ("=============================================================");
			    NsLog.warning ("data got currupted on the way to the database for key " + psKey);
			    NsLog.warning ("    ....retrying");
			    NsLog.warning ("=============================================================");
			    try {
				    Thread.sleep (2000);
				    success = createMultipleProperty (mProp, psKey, versionID, propertyIndex, con);
			    } catch (InterruptedException ie) {
			    }
		    } else {
			    NsLog.error ("SQLException caught in CloudscapeStorage::createMultipleProperty() (" + cse.getSQLState () + ")", cse);
			    success = false;
		    }
            } finally {
                    try {
                            if (stmtMultiple != null)
                                    stmtMultiple.close ();
                            return (success);
                    } catch (SQLException e2) {
                            NsLog.error ("SQLException caught in CloudscapeStorage::createMultipleProperty() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
                    }
                    stmtMultiple = null;
            }
            return (success);
    }

    /**
     * Inserts one SubProperty row and then each of its fields, numbered 0, 1, ... and tagged with
     * the same subPropertyIndex and property key. The three booleans are stored as 1 or 0. A
     * duplicate key counts as success without the fields being written.
     */
    public boolean createSubProperty (int object, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con) {
            PreparedStatement stmt = null;
            boolean success = true;
            try {
		    String subPropInsert = "insert into SubProperty (propertyKey, subPropertyIndex, deleted, added, deletable, propertySetKey) values (?, ?, ?, ?, ?, ?)";
		    stmt = con.prepareStatement (subPropInsert);
                    stmt.setLong (1, propertyKey);
                    stmt.setInt (2, subPropertyIndex);
                    stmt.setInt (3, subProp.deleted ? 1 : 0);
                    stmt.setInt (4, subProp.added ? 1 : 0);
                    stmt.setInt (5, subProp.deletable ? 1 : 0);
                    stmt.setInt (6, object);

                    stmt.executeUpdate ();

                    // Stops at the first field that fails; a null field vector means the
                    // subproperty has no fields to store.
                    for (int i=0;success && subProp.propertyFieldVector!=null && i<subProp.propertyFieldVector.size();i++)
                            success = createPropertyField (object, propertyKey, subPropertyIndex, i, (NsPropertyField)subProp.propertyFieldVector.elementAt (i), con);
            } catch (SQLException cse) {
                    success = false;
                    dbError = cse.getErrorCode ();

		    throwWellKnownExceptions (cse);
		    if (cse.getSQLState ().equals ("23505"))
			    success = true;
		    // Retry if data got corrupted on the way to the Database
		    else if (dbError == 25201) {
			    NsLog.warning ("=============================================================");
			    NsLog.warning ("data got corrupted on the way to the database for CloudscapeStorage::createSubProperty()");
			    NsLog.warning ("    ....retrying");
			    NsLog.warning ("=============================================================");
			    try {
				    Thread.sleep (2000);
				    success = createSubProperty (object, subProp, subPropertyIndex, propertyKey, con);
			    } catch (InterruptedException ie) {
			    }
		    } else {
			    NsLog.error ("SQLException caught in CloudscapeStorage::createSubProperty() (" + cse.getSQLState () + ")", cse);
			    success = false;
		    }
            } finally {
                    try {
                            if (stmt != null)
                                    stmt.close();
                            return (success);
                    } catch (SQLException e2) {
                            NsLog.error ("SQLException caught in CloudscapeStorage::createSubProperty() 'finally' clause:  (" + e2.getSQLState () + ")", e2);
                    }
                    stmt = null;
            }
            return (success);
    }

	/**
	 * Inserts one PropertyField row on the caller's connection and then its justifications. Diff
	 * fields are refused with false. A field without a key, shown by a negative one, gets a new
	 * one from nextUniquePropertyFieldKey that is written back on the field so later updates and
	 * justification rows use it. Columns 8 to 15 first get neutral values, and the switch
	 * overrides the ones its type uses; getPropertySet and getPropertyFields read the same columns
	 * back.
	 */
	public boolean createPropertyField(int psKey, long propertyKey, int subPropertyIndex, int fieldIndex, NsPropertyField field, Connection con)
	{
		PreparedStatement statement = null;
		boolean success = true;
		if (field instanceof NsDiffPropertyField )
		{
			NsLog.error("in CloudscapeStorage::createPropertyField() : Error!  saving diff fields is not yet implemented!!!");
			return false;
		}
		long propertyFieldKey = field.getPropertyFieldKey();
		if (propertyFieldKey < 0)
		{	
			propertyFieldKey = nextUniquePropertyFieldKey();
			field.setPropertyFieldKey(propertyFieldKey);
		}
		String fieldInsert = "insert into PropertyField (propertyKey, subPropertyIndex, fieldIndex, propertyFieldKey, id, title,"    
								 + " flags, stringValue, numericValue, defaultValue, oldValue, minValue, maxValue, radix, formattedText, fieldType, justificationCount, propertySetKey)"   
								 + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try
		{
			statement = con.prepareStatement(fieldInsert);
			statement.setLong(1, propertyKey);
			statement.setInt(2, subPropertyIndex);
			statement.setInt(3, fieldIndex);
			statement.setLong(4, propertyFieldKey);
			statement.setString(5, field.getId());
			statement.setString(6, field.getDisplayText());
			statement.setLong(7, field.getFlags());
			
			// initialize these since we might need them
			// others may override them.
			statement.setString(8, "");
			statement.setLong(9, 0);
			// defaultValue and oldValue are taken from the field for every type.
			statement.setString(10, field.getDefaultFieldValue());
			statement.setString(11, field.getOldFieldValue());
			statement.setLong(12, 0);
			statement.setLong(13, 0);
			// Radix defaults to 10; only numeric fields store their own.
			statement.setInt(14, 10);
			statement.setString(15, "");
		
			statement.setInt(16, field.getFieldType());
			// The number of justification entries, one per flags value, is stored so that readers
			// can skip the Justification query when it is 0.
			Hashtable jus = field.getJustifications();
			if (jus == null)
				statement.setInt(17, 0);
			else
				statement.setInt(17, jus.size());
			statement.setInt(18, psKey);
			
			switch (field.getFieldType())
			{
				case NsPropertyField.fieldTypeButton:
				{
					ButtonField btf = (ButtonField)field;
					statement.setString(8, btf.getFieldValue());	
					// The class name is stored so that getPropertySet can recreate the same button
					// subclass by reflection.
					statement.setString(15, btf.getClass().getName());
					break;
				}
				case NsPropertyField.fieldTypeDiff:
				{
					NsDiffPropertyField dif = (NsDiffPropertyField)field;
					break;
				}
				case NsPropertyField.fieldTypeDate:
				{	
					DateField df = (DateField)field;
					statement.setLong(9, df.getNativeFieldValue());
					statement.setLong(12, df.getMin());
					statement.setLong(13, df.getMax());
					break;
				}
				case NsPropertyField.fieldTypeDigitalClock:
				{
					DigitalClockField dcf = (DigitalClockField)field;
					statement.setLong(9, dcf.getNativeFieldValue());
					statement.setLong(12, dcf.getMin());
					statement.setLong(13, dcf.getMax());
					break;
				}
				case NsPropertyField.fieldTypeMultiLineText:
				{
					NsMultiLineTextPropertyField mltf = (NsMultiLineTextPropertyField)field;
					// Multi-line text goes into formattedText, leaving stringValue empty.
					statement.setString(15, mltf.getFieldValue());
					break;
				}
				case NsPropertyField.fieldTypeEditMask:
				{
					EditMaskPropertyField emf = (EditMaskPropertyField)field;
					statement.setString(8, emf.getFieldValue());
					statement.setString(15, emf.getEditMask());
					break;
				}
				case NsPropertyField.fieldTypeText:
				{
					NsTextPropertyField tpf = (NsTextPropertyField)field;
					if (field.isSet(NsPropertyField.SECRET))  // value is stored encrypted when this flag is set
						statement.setString(8, encryptString(tpf.getFieldValue()));
					else
						statement.setString(8, tpf.getFieldValue());	
					// Text fields store their class name in formattedText, as buttons do, so
					// readers can recreate subclasses.
					statement.setString(15, tpf.getClass().getName() );
					break;
				}
				case NsPropertyField.fieldTypeBoolean:
				{
					NsBooleanPropertyField bf = (NsBooleanPropertyField)field;
					statement.setString(8, bf.getFieldValue());
					break;
				}
				case NsPropertyField.fieldTypeNumeric:
				{
					NumericField f = (NumericField)field;
					statement.setLong(9, f.getNativeFieldValue());
					statement.setLong(12, f.getMin());
					statement.setLong(13, f.getMax());
					statement.setInt(14, f.getRadix());
					break;
				}
				case NsPropertyField.fieldTypeChoice:
				{
					NsChoicePropertyField cf = (NsChoicePropertyField)field;
					statement.setString(8, cf.getFieldValue());
					// Choices are joined with a newline after each one: [a, b] gives "a\nb\n".
					Vector v = cf.getChoiceVector();
					String s = new String();
					for(int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\n").toString();
					statement.setString(15, s);
					break;
				}
				case NsPropertyField.fieldTypeRadioButton:
				{
					RadioButtonPropertyField rbf = (RadioButtonPropertyField)field;
					statement.setString(8, rbf.getFieldValue());
					Vector v = rbf.getChoiceVector();
					String s = new String();
					for(int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\n").toString();
					statement.setString(15, s);
					break;
				}
				case NsPropertyField.fieldTypeGrid:
				{
					GridPropertyField gpf = (GridPropertyField)field;
					// Grid fields reuse minValue and maxValue for the row and column counts.
					// formattedText holds the tab-terminated column names, a newline, the
					// tab-terminated row names, a newline and the value: columns [c1, c2], rows
					// [r1] and value v give "c1\tc2\t\nr1\t\nv".
					statement.setLong(12, gpf.getRowCount());
					statement.setLong(13, gpf.getColumnCount());
					String s = new String();
					Vector v = gpf.getColumnNames();
					for (int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\t").toString();
					s = new StringBuffer(s).append("\n").toString();	
					v = gpf.getRowNames();
					for (int i = 0; i < v.size(); i++) 
						s = new StringBuffer(s).append((String)v.elementAt(i)).append("\t").toString();
					s = new StringBuffer(s).append("\n").append(gpf.getFieldValue()).toString();
					statement.setString(15, s);
					break;
				}
				default:
				{				
					break;
				}
					 
			}
			statement.executeUpdate();
						
			// Justifications are written only after the field row exists, and only when there is
			// at least one flags entry; the delete step in replaceJustifications clears any rows
			// already stored under this field key.
			if ( (success) &&
				    (jus != null) && (jus.size() > 0))
				success = replaceJustifications(propertyFieldKey,field, con, true);
		}
		catch (SQLException e)
		{
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			// A duplicate field key counts as success; the justifications are then not written by
			// this call.
			if (e.getSQLState().equals("23505" ))  // duplicate key
				success = true; 
			else if (dbError == 25201)
			{
				NsLog.warning("=============================================================");
				NsLog.warning("data got corrupted on the way to the database for CloudscapeStorage::createPropertyField()");
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				try
				{
					Thread.sleep(2000);
					success = createPropertyField(psKey, propertyKey, subPropertyIndex, fieldIndex, field, con);
				}
				catch (InterruptedException ie) { }
			}
			else
			{
				NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::createPropertyField() (").append(e.getSQLState()).append(")").toString(), e);
				success = false;
			}
		}
		finally
		{

			try 
			{ if (statement != null)
					statement.close(); 
				return success;
			} 
			catch (SQLException e2)
			{ 
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::createPropertyField() 'finally' clause:  (").append(e2.getSQLState()).append(")").toString(), e2);
					statement = null; }
		}

		return success;
	}
	
	/**
	 * Cloudscape tosses an exception if it can't get a row lock in time.  This puts it back out to the user if 
	 * the user meets up with that wall.
	 */
	private void throwWellKnownExceptions(SQLException error) throws StorageException
	{
		if (checkForTimeout(error))
			throw new StorageException("Could not acquire a row lock from the database.");
	}
	
	/**
	 * Walks the exception chain and answers true when any SQLState is 40001 (deadlock) or Derby's
	 * lock-timeout states 40XL1 and 40XL2; readers treat true as a cue to close their connection
	 * and repeat the call.
	 */
	private boolean checkForTimeout(SQLException error)
		throws StorageException
	{
		SQLException workingError = error;
		while(workingError != null)
		{
			String sqlState = workingError.getSQLState();
			if ( sqlState.equalsIgnoreCase("40001") ||
				 sqlState.equalsIgnoreCase("40XL1") ||
				 sqlState.equalsIgnoreCase("40XL2") )
				return true;
			workingError = workingError.getNextException();
		}
		return false;
	}
	
	/**
	 * Replaces the stored justifications of one field with those of the field object. With
	 * deleteBeforeCreate true, rows under propertyFieldKey are deleted first; then one row is
	 * inserted for each Justification under each flags key, so {4: [A, B]} gives two rows with
	 * flags 4. Rows carry the field's own property key and the requester's class name. A deadlock
	 * or lock timeout is raised as StorageException; driver error 25201 repeats the call after 2
	 * seconds; other errors give false.
	 */
	private boolean replaceJustifications(long propertyFieldKey, NsPropertyField field, Connection con, boolean deleteBeforeCreate)
	{
		PreparedStatement statement = null;
		boolean success = true;
		if (deleteBeforeCreate)
		{
			try
			{ 			
				String justRemove = "delete from Justification where propertyFieldKey = ?";
				statement = con.prepareStatement(justRemove);
			      statement.setLong(1, propertyFieldKey);
				statement.executeUpdate();
			}
			catch (SQLException e)
			{ 
				dbError = e.getErrorCode();
				throwWellKnownExceptions(e);
				if (dbError == 25201)
				{
					NsLog.warning("=============================================================");
					NsLog.warning("data got corrupted on the way to the database for CloudscapeStorage::replaceJustifications()");
					NsLog.warning("    ....retrying");
					NsLog.warning("=============================================================");
					try
					{
						Thread.sleep(2000);
						success = replaceJustifications(propertyFieldKey, field, con, deleteBeforeCreate);
					}
					catch (InterruptedException ie) { }
				}
				else
				{
					success = false;
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications():  (").append(e.getSQLState()).append(")").toString(), e); 
				}
			}
			finally
			{
				try 
				{ if (statement != null)
						statement.close(); 
				} 
				catch (SQLException e)
				{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications() 'finally' block:  (").append(e.getSQLState()).append(")").toString(), e); }
			}
		}
				
		// A null table after the delete leaves the field with no justification rows; a failed
		// delete skips the insert step.
		Hashtable justifications = field.getJustifications();
		if ((justifications != null) && (success))
		{
			String justReplace = "insert into Justification (propertyKey, propertyFieldKey, flags, className, reason) values (?, ?, ?, ?, ?)";
			try
			{		
				statement = con.prepareStatement(justReplace);
				
				// iterate through all of the justification flags
				for (Enumeration justKeys = justifications.keys(); justKeys.hasMoreElements(); )
				{
					Long justFlag = (Long)justKeys.nextElement();
		            long longJustFlag = justFlag.longValue();

					// get all of the justifications stored under this flag
					Vector v = (Vector)justifications.get(justFlag);
		 			for (int i = 0; ((v != null) && (i < v.size())) ; i++)
					{
						Justification just = (Justification)v.elementAt(i);
						// Each requester is cast to ClassBasedRequester because only its class
						// name is stored; getJustifications rebuilds the requester from that name.
						ClassBasedRequester req = (ClassBasedRequester)just.getRequester();
						String reason = just.getReason();
						String className = req.getClassName();
					
						statement.setLong(1, field.getPropertyKey());
						statement.setLong(2, propertyFieldKey);
						statement.setLong(3, longJustFlag);
				 		statement.setString(4,  className);				
						statement.setString(5,  reason);
						statement.executeUpdate();

					}
		    	}
			}
			catch (SQLException e)
			{ 
				dbError = e.getErrorCode();
				throwWellKnownExceptions(e);
				if (dbError == 25201)
				{
					NsLog.warning("=============================================================");
					NsLog.warning(new StringBuffer("data got corrupted on the way to the database for: ").append(justReplace).toString());
					NsLog.warning("    ....retrying");
					NsLog.warning("=============================================================");
					try
					{
						Thread.sleep(2000);
						success = replaceJustifications(propertyFieldKey, field, con, deleteBeforeCreate);
					}
					catch (InterruptedException ie) { }
				}
				else
				{
					success = false;
					NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications():  (").append(e.getSQLState()).append(")").toString(), e); 
					NsLog.error(new StringBuffer("   SQL string was: ").append(justReplace).toString());
				}
			}
			finally
			{
				try 
				{ if (statement != null)
						statement.close(); 
				} 
				catch (SQLException e)
				{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::replaceJustifications() 'finally' block:  (").append(e.getSQLState()).append(")").toString(), e); }
			}
		}	
		
		return success;
	}
	
	/**
	 * Updates the three flags of an existing subproperty row and then every one of its fields
	 * through updatePropertyField. When no row matches, the subproperty and its fields are
	 * inserted through createSubProperty instead. Stops at the first field that fails.
	 */
	public boolean updateSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con)
	{
		PreparedStatement statement = null;
		String subSql = "update SubProperty set deleted = ?, added = ?, deletable = ? where propertyKey = ? and "
							   + " subPropertyIndex = ?";
		boolean success = true;
		try
		{	
			statement = con.prepareStatement(subSql);
			statement.setInt(1, subProp.deleted ? 1 : 0);
			statement.setInt(2, subProp.added ? 1 : 0);
			statement.setInt(3, subProp.deletable ? 1 : 0);			
			statement.setLong(4, propertyKey);
			statement.setInt(5, subPropertyIndex);
			int rowCount = statement.executeUpdate();
			if (rowCount == 0)
				success = createSubProperty(psKey, subProp, subPropertyIndex, propertyKey, con);
			else
			{
				// now iterate over this guy's properties....saving changes as you see them.
				for (int i = 0; ((success) && (i < subProp.propertyFieldVector.size())); i++)
				{
					// On the update path propertyFieldVector may not be null; each field is
					// updated under its own stored key, and a field with no stored row is inserted
					// by updatePropertyField.
					NsPropertyField field = (NsPropertyField)subProp.propertyFieldVector.elementAt(i);
					success = updatePropertyField(psKey, field, field.getPropertyFieldKey(), con);
				}
			}
		}
		catch(SQLException e)
		{
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			if (dbError == 25201)
			{
				NsLog.warning("=============================================================");
				NsLog.warning(new StringBuffer("data got corrupted on the way to the database for: ").append(subSql).toString());
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				try
				{
					Thread.sleep(2000);
					success = updateSubProperty(psKey, subProp, subPropertyIndex, propertyKey, con);
				}
				catch (InterruptedException ie) { }
			}
			else
				NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::updateSubProperty() (").append(e.getSQLState()).append(")").toString(), e);
		}
		finally
		{
			try 
			{ if (statement != null)
					statement.close(); 
				return success;
			} 
			catch (SQLException e2)
			{ NsLog.error(new StringBuffer("SQLException caught in CloudscapeStorage::updateSubProperty() 'finally' clause:  (").append(e2.getSQLState()).append(")").toString(), e2); }
		}
		return success;
	}

	/**
	 * Updates one PropertyField row by key and then rewrites its justifications. The set list
	 * starts with five common columns and the first switch adds the ones its type uses; the second
	 * switch binds those in the same order and puts the key in the last placeholder. When no row
	 * matches, the field is inserted with createPropertyField at field index 0. The value encoding
	 * matches createPropertyField, so readers treat either the same way.
	 */
	public boolean updatePropertyField(
		int psKey,
		NsPropertyField field,
		long propertyFieldKey,
		Connection con) {
		String fieldSql =
			"update PropertyField set title = ?, flags = ?, defaultValue = ?, oldValue = ?, justificationCount = ?";

		// Placeholders 1 to 5 are the common columns, so type-specific ones start at 6: a numeric
		// field gets numericValue, minValue, maxValue and radix at 6 to 9 and the key at 10.
		switch (field.getFieldType()) {
			case NsPropertyField.fieldTypeButton :
			case NsPropertyField.fieldTypeText :
				fieldSql = fieldSql + ", stringValue = ?, formattedText = ?";
				break;
			case NsPropertyField.fieldTypeBoolean :
				fieldSql = fieldSql + ", stringValue = ?";
				break;
			case NsPropertyField.fieldTypeNumeric :
				fieldSql =
					fieldSql
						+ ", numericValue = ?, minValue = ?, maxValue = ?, radix = ?";
				break;
			case NsPropertyField.fieldTypeGrid :
				fieldSql =
					fieldSql + ", minValue = ?, maxValue = ?, formattedText = ?";
				break;
			case NsPropertyField.fieldTypeDate :
			case NsPropertyField.fieldTypeDigitalClock :
				fieldSql =
					fieldSql
						+ ", numericValue = ?, minValue = ?, maxValue = ?";
				break;
			case NsPropertyField.fieldTypeMultiLineText :
				fieldSql = fieldSql + ", formattedText = ?";
				break;
			case NsPropertyField.fieldTypeEditMask :
			case NsPropertyField.fieldTypeChoice :
			case NsPropertyField.fieldTypeRadioButton :
				fieldSql = fieldSql + ", stringValue = ?, formattedText = ?";
				break;
		}
		fieldSql = fieldSql + " where propertyFieldKey = ?";
		PreparedStatement statement = null;
		boolean success = true;
		try {
			statement = con.prepareStatement(fieldSql);
			statement.setString(1, field.getDisplayText());
			statement.setLong(2, field.getFlags());
			statement.setString(3, field.getDefaultFieldValue());
			statement.setString(4, field.getOldFieldValue());
			Hashtable jus = field.getJustifications();
			if (jus == null) {
				statement.setInt(5, 0);
			} else {
				statement.setInt(5, jus.size());
			}
			// Each case binds its columns from 6 on in the order the first switch listed them, and
			// the field key last.
			switch (field.getFieldType()) {
				case NsPropertyField.fieldTypeGrid :
					GridPropertyField gpf = (GridPropertyField) field;
					statement.setLong(6, gpf.getRowCount());
					statement.setLong(7, gpf.getColumnCount());
					String s = new String();
					Vector v = gpf.getColumnNames();
					for (int i = 0; i < v.size(); i++) {
						s = s + (String) v.elementAt(i) + '\t';
					}
					s += "\n";
					v = gpf.getRowNames();
					for (int i = 0; i < v.size(); i++) {
						s = s + (String) v.elementAt(i) + '\t';
					}
					s += "\n" + gpf.getFieldValue();
					statement.setString(8, s);
					statement.setLong(9, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeButton :
					ButtonField btf = (ButtonField) field;
					statement.setString(6, btf.getFieldValue());
					statement.setString(7, btf.getClass().getName());
					statement.setLong(8, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeRadioButton :
					RadioButtonPropertyField rbf =
						(RadioButtonPropertyField) field;
					statement.setString(6, rbf.getFieldValue());
					Vector rbVector = rbf.getChoiceVector();
					String rbText = new String();
					for (int i = 0; i < rbVector.size(); i++)
						rbText =
							rbText + ((String) rbVector.elementAt(i)) + "\n";
					statement.setString(7, rbText);
					statement.setLong(8, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeBoolean :
					NsBooleanPropertyField bf =
						(NsBooleanPropertyField) field;
					statement.setString(6, bf.getFieldValue());
					statement.setLong(7, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeDate :
					DateField df = (DateField) field;
					statement.setLong(6, df.getNativeFieldValue());
					statement.setLong(7, df.getMin());
					statement.setLong(8, df.getMax());
					statement.setLong(9, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeChoice :
					NsChoicePropertyField cf =
						(NsChoicePropertyField) field;
					statement.setString(6, cf.getFieldValue());
					Vector choiceVector = cf.getChoiceVector();
					String choiceText = new String();
					for (int i = 0; i < choiceVector.size(); i++) {
						String dbChoice = (String) choiceVector.elementAt(i);
						choiceText =
							choiceText +
								dbChoice + "\n";
					}
					statement.setString(7, choiceText);
					statement.setLong(8, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeDigitalClock :
					DigitalClockField dcf = (DigitalClockField) field;
					statement.setLong(6, dcf.getNativeFieldValue());
					statement.setLong(7, dcf.getMin());
					statement.setLong(8, dcf.getMax());
					statement.setLong(9, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeNumeric :
					NumericField nf = (NumericField) field;
					statement.setLong(6, nf.getNativeFieldValue());
					statement.setLong(7, nf.getMin());
					statement.setLong(8, nf.getMax());
					statement.setInt(9, nf.getRadix());
					statement.setLong(10, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeText :
					NsTextPropertyField tf = (NsTextPropertyField) field;
					if (tf.isSet(NsPropertyField.SECRET)) {
						statement.setString(6, encryptString(tf.getFieldValue()));
					} else {
						statement.setString(6, tf.getFieldValue());
					}
					statement.setString(7, tf.getClass().getName());
					statement.setLong(8, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeMultiLineText :
					// keep only the last 65535 characters of over-long values
					NsMultiLineTextPropertyField mltf = (NsMultiLineTextPropertyField) field;
					// Values longer than 65535 characters keep only their last 65535: for 70000
					// characters the substring starts at index 4465. oldValue, already bound at 4,
					// is rebound trimmed only when the new value is also too long.
					String bigVal = mltf.getFieldValue();
					if (bigVal.length() > 65535) {
						bigVal =
							bigVal.substring(
								bigVal.length()
									- 65535);
						String oldVal = mltf.getOldFieldValue();
						if (oldVal.length() > 65535) {
							oldVal =
								oldVal.substring(
									oldVal.length()
										- 65535);
							statement.setString(4, oldVal);
						}
					}
					statement.setString(6, bigVal);
					statement.setLong(7, propertyFieldKey);
					break;
				case NsPropertyField.fieldTypeEditMask :
					EditMaskPropertyField emf = (EditMaskPropertyField) field;
					statement.setString(6, emf.getFieldValue());
					statement.setString(7, emf.getEditMask());
					statement.setLong(8, propertyFieldKey);
					break;
			}
			int rowCount = statement.executeUpdate();
			// No matching row means the field was never stored, and it is inserted with field
			// index 0.
			if (rowCount < 1) {
				success =
					createPropertyField(
						psKey,
						field.getPropertyKey(),
						field.getSubPropertyIndex(),
						0,
						field,
						con);
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			// A duplicate key here leaves success false without a log entry.
			if (e.getSQLState().equals("23505")) {
				// no error logged for this state
			} else if (dbError == 25201) {
				NsLog.warning("=============================================================");
				NsLog.warning("data got corrupted on the way to the database for: " + fieldSql);
				NsLog.warning("    ....retrying");
				NsLog.warning("=============================================================");
				try {
					Thread.sleep(2000);
					success = updatePropertyField(psKey, field, propertyFieldKey, con);
				} catch (InterruptedException ie) {
					// nothing to do here
				}
			} else {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::updatePropertyField() ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::updatePropertyField() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}

		// write justifications for this field if field update succeeded
		if (success) {
			// Runs after any successful update or insert, so the justifications are deleted and
			// rewritten on every call; a deadlock or lock timeout from the update was already
			// raised above.
			success = replaceJustifications(propertyFieldKey, field, con, true);
		}
		return success;
	}

	/**
	 * Deletes the SingleProperty and MultipleProperty rows of one set version on the caller's
	 * connection; the statements touch only those two tables. A preparation failure is logged and
	 * gives false without running anything, and a lock timeout is raised as StorageException.
	 */
	public boolean deletePropertySet(
		NsKey psKey,
		long versionID,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		String delStr1 =
			"delete from SingleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
		String delStr2 =
			"delete from MultipleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";
		try {
			statement = con.prepareStatement(delStr1);
		} catch (SQLException e) {
			success = false;
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deletePropertySet() while compiling prepared statements: "
					+ e);
		}
		try {
			if (success) {
				statement.setInt(1, psKey.getObject());
				statement.setString(2, psKey.getDatabase());
				statement.setLong(3, versionID);
				int rowCount = statement.executeUpdate();
				statement.close();
				statement = con.prepareStatement(delStr2);
				statement.setInt(1, psKey.getObject());
				statement.setString(2, psKey.getDatabase());
				statement.setLong(3, versionID);
				rowCount = statement.executeUpdate();
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deletePropertySet():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deletePropertySet() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}
	
	/**
	 * Deletes a property by key: the SingleProperty row first and, only when none was deleted, the
	 * subproperties of the key and then its MultipleProperty row. procedureDeleteSubProperties
	 * runs on the caller's connection here rather than through a trigger.
	 */
	public boolean deleteProperty(
		long propertyKey,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		String delStr1 = "delete from SingleProperty where propertyKey = ?";
		String delStr2 = "delete from MultipleProperty where propertyKey = ?";
		try {
			statement = con.prepareStatement(delStr1);
		} catch (SQLException e) {
			success = false;
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteProperty() while compiling prepared statements: "
					+ e);
		}
		try {
			if (success) {
				statement.setLong(1, propertyKey);
				int rowCount = statement.executeUpdate();
				if (rowCount == 0) {
					procedureDeleteSubProperties(propertyKey, con);
					statement = con.prepareStatement(delStr2);
					statement.setLong(1, propertyKey);
					rowCount = statement.executeUpdate();
				}
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteProperty():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deleteProperty() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}

	/**
	 * Deletes one subproperty row on the caller's connection; a missing row is not an error, and a
	 * lock timeout is raised as StorageException.
	 */
	public boolean deleteSubProperty(
		long propertyKey,
		int subPropertyIndex,
		Connection con) {
		PreparedStatement statement = null;
		boolean success = true;
		try {
			String delStr =
				"delete from SubProperty where propertyKey = ? and subPropertyIndex = ?";
			statement = con.prepareStatement(delStr);
		} catch (SQLException e) {
			success = false;
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteSubProperty() while compiling prepared statements:  ("
					+ e.getSQLState()
					+ ")",
				e);
		}
		try {
			if (success) {
				statement.setLong(1, propertyKey);
				statement.setInt(2, subPropertyIndex);
				statement.executeUpdate();
			}
		} catch (SQLException e) {
			success = false;
			dbError = e.getErrorCode();
			throwWellKnownExceptions(e);
			NsLog.error(
				"SQLException caught in CloudscapeStorage::deleteSubProperty():  ("
					+ e.getSQLState()
					+ ")",
				e);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
				NsLog.error(
					"SQLException caught in CloudscapeStorage::deleteSubProperty() 'finally' clause:  ("
						+ e.getSQLState()
						+ ")",
					e);
			}
		}
		return success;
	}

	/**
	 * Deletes one field row by key on the caller's connection; a missing row is not an error, and
	 * a lock timeout is raised as StorageException.
	 */
	public boolean deletePropertyField(long propertyFieldKey, Connection con) {
		PreparedStatement ps = null;
		boolean r = true;
        try {
            String str = "delete from PropertyField where propertyFieldKey = ?";
            ps = con.prepareStatement(str);
        } catch (SQLException e) {
            r = false;
            NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField() while compiling prepared statements:  (" +
                                  e.getSQLState() + ")", e);
        }
        try {
            if (r) {
                ps.setLong(1, propertyFieldKey);
                ps.executeUpdate();
            }
		} catch (SQLException e2) {
            r = false;
            dbError = e2.getErrorCode();
			throwWellKnownExceptions(e2);
			NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField():  (" +
								  e2.getSQLState() + ")", e2);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException e3) {
				NsLog.error("SQLException caught in CloudscapeStorage::deletePropertyField() 'finally' clause:  (" +
									  e3.getSQLState() + ")", e3);
			}
		}
		
		return r;
	}
    
    /**
     * Caches schemaStored answers under driverName + "---" + version, so a driver d at version 3
     * is cached as "d---3"; storeSchemaElement does not write to it.
     */
    private Hashtable storedSchemas = null;
    /**
     * Reports whether driver_info holds a model for this driver version. The answer is cached, so
     * only the first call for a pair queries the database; an error, including a lock timeout, is
     * cached as false as well.
     */
    public boolean schemaStored(String driverName, int driverVersion, Connection con) {
        if (storedSchemas == null)
            storedSchemas = new Hashtable();
        else {
            // The cache is created on the first call, which therefore always goes on to the query.
            Boolean b = (Boolean)storedSchemas.get(driverName + "---" + Integer.toString(driverVersion));
            if (b != null)
                return b.booleanValue();
        }
        String sqlString =
            "select count(*) from driver_info where driverName = ? and driverVersion = ?";
        PreparedStatement st = null;
        ResultSet rs = null;
        int n = -1;
        try {
            st = con.prepareStatement(sqlString);
            st.setString(1, driverName);
            st.setInt(2, driverVersion);
            rs = st.executeQuery();
            if (rs.next())
                n = rs.getInt(1);
        } catch (SQLException e2) {
            dbError = e2.getErrorCode();
            if (checkForTimeout(e2))
                n = -1;
            else {
                NsLog.error("SQLException caught in CloudscapeStorage::schemaStored():  (" +
                                                                               e2.getSQLState() + ")", e2);
                NsLog.error("   SQL expression was:  " + sqlString);
            }
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (st != null)
                    st.close();
            } catch (SQLException e3) {
                NsLog.error("SQLException caught in CloudscapeStorage::schemaStored() 'finally' clause:  (" +
                                                     e3.getSQLState() + ")", e3);
            }
        }
        // n stays -1 when the count could not be read, which gives false.
        Boolean b = new Boolean(n > 0);
        storedSchemas.put(driverName + "---" + Integer.toString(driverVersion), b);
        return b.booleanValue(); 
    }

    /**
     * Inserts one driver_info row holding the model metadata text on the caller's connection. A
     * duplicate (23505) counts as success, a lock timeout logs a warning and gives false, and
     * anything else is logged and gives false. Nothing is committed here.
     */
    public boolean storeSchemaElement(String driverName, int driverVersion,
                                      String modelName, String nmlFileContents, Connection con) {
		boolean r = true;
		String str = "insert into driver_info (modelName, driverName, driverVersion, modelMetaData) values (?, ?, ?, ?)";
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(str);
			ps.setString(1, modelName);
			ps.setString(2, driverName);
			ps.setInt(3, driverVersion);

			ps.setString(4, nmlFileContents);

			ps.executeUpdate();
		} catch (SQLException e) {
			r = false;
			dbError = e.getErrorCode();
			if (checkForTimeout(e)) {
				NsLog.warning("=============================================================");
				NsLog.warning("request timed out - " + str);
				NsLog.warning("=============================================================");
			} else if (e.getSQLState().equals("23505")) {
					r = true;
			} else {
				NsLog.error("SQLException caught in CloudscapeStorage::storeSchemaElement():  (" +
									  e.getSQLState() + ")", e);
				r = false;
			}
		} finally {
			try {
				if (ps != null)
					ps.close();
				return r;
			} catch (SQLException e2) {
				NsLog.error("SQLException caught in CloudscapeStorage::storeSchemaElement() 'finally' clause:  (" +
									  e2.getSQLState() + ")", e2);
			}
		}
		return r;
    }

	/**
	 * Finds the property sets that own the given property keys. The keys are written into an IN
	 * list, {5, 9} giving "in (5, 9)", and the same list is run against SingleProperty and then
	 * MultipleProperty; each row becomes a SearchResult with the set's key in the objects table of
	 * its type, its group and its display text. An empty array yields "in ()", which fails and is
	 * logged, leaving an empty result.
	 */
	protected Vector searchPropertyKeys(
		long[] propertyKeys,
		Connection con) {
        try {
                Connection c = getNewConnection(true);
                Statement st = null;
                ResultSet rs = null;
                String sql = null;
		Vector res = new Vector();
		try {
			st = c.createStatement();
			sql = "select propertySetKey, propertySetType, displayText, propertyGroup "
				+ "from SingleProperty where propertyKey in (";
			String tmp = new String();
			for (int i = 0; i < propertyKeys.length; i++) {
				if (i > 0)
					tmp += ", ";
				tmp += String.valueOf(propertyKeys[i]);
			}
			sql += tmp + ")";
			rs = st.executeQuery(sql);
			SearchResult sr;
			int propertySetKey;
			String propertySetType;
			String displayText;
			String propertyGroup;

			while (rs.next()) {
                                propertySetKey = rs.getInt(1);
                                propertySetType = rs.getString(2);
                                displayText = rs.getString(3);
                                propertyGroup = rs.getString(4);
                                sr =
                                        new SearchResult(
                                                new NsKey("", propertySetType, "objects", propertySetKey),
                                                propertyGroup,
                                                displayText);

                                res.addElement(sr);
                        }
			
			rs.close();
			sql = "select propertySetKey, propertySetType, displayText, propertyGroup "
				+ "from MultipleProperty where propertyKey in (";
			sql += tmp + ")";
			rs = st.executeQuery(sql);

			while (rs.next()) {
                                propertySetKey = rs.getInt(1);
                                propertySetType = rs.getString(2);
                                displayText = rs.getString(3);
                                propertyGroup = rs.getString(4);
                                sr =
                                        new SearchResult(
                                                new NsKey("", propertySetType, "objects", propertySetKey),
                                                propertyGroup,
                                                displayText);

                                res.addElement(sr);
                        }
                } catch (SQLException e2) {
                        dbError = e2.getErrorCode();
                        // Only driver error code 30000 leads to a retry here, not the SQLStates
                        // that checkForTimeout tests.
                        if (dbError == 30000) {
                            try {
                                c.close();
                            } catch (SQLException ecc) {
                                // ignore close failures before retrying
                            }

                            return searchPropertyKeys(propertyKeys, con);
                        } else {
                            NsLog.error("SQLException caught in CloudscapeStorage::searchPropertyKeys():  (" +
                                                  e2.getSQLState() + ")", e2);
                            NsLog.error("     SQL string was:  " + sql);
                        }
                } finally {
                        try {
                                if (c != null && !c.isClosed()) {
                                        if (rs != null) rs.close();
                                        if (st != null) st.close();
                                        c.close();
                                }
                        } catch (SQLException e3) {
                                NsLog.error("SQLException caught in CloudscapeStorage::searchPropertyKeys() 'finally' clause:  (" +
                                                     e3.getSQLState() + ")", e3);
                        }
                }
		
		return res;
        } catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
    }

	/**
	 * Returns the property keys of PropertyField rows that satisfy qc, in query order and with
	 * duplicates kept. The where clause is qc.toSql() appended as it is. A lock timeout repeats
	 * the query.
	 */
	protected long[] getPropertyKeys(QueryConstraint qc, Connection con) {
		try {
        int nRows = 0;
        int maxRows = 20;
		long[] keys = new long[maxRows]; //result
                String sql =
			"select propertyKey " + "from PropertyField where "
				+ qc.toSql();
			Statement st = null;
			ResultSet rs = null;
			Connection c = getNewConnection(true);
			long propertyKey = 0; //to be read
			NsLog.trace("in CloudscapeStorage::getPropertyKeys(), sql is: " + sql);
            try {
                    st = c.createStatement();
                    rs = st.executeQuery(sql);
                    while (rs.next()) {
                            propertyKey = rs.getLong(1);
                            // The array starts at 20 slots and doubles when full: 25 rows grow it
                            // to 40 at the 21st row, and the copy below trims the result to 25.
                            if (nRows >= maxRows) {
                                    long[] s = new long[maxRows * 2];
                                    System.arraycopy(keys, 0, s, 0, nRows);
                                    keys = s;
                                    maxRows *= 2;
                            }
                            keys[nRows] = propertyKey;
                            nRows++;
                    }
            } catch (SQLException e2) {
                    dbError = e2.getErrorCode();
                    if (checkForTimeout(e2)) {
                        try {
                            c.close();
                        } catch (SQLException ecc) {
                            // ignore close failures before retrying
                        }

                        return getPropertyKeys(qc, con);
                    } else {
                            NsLog.error("SQLException caught in CloudscapeStorage::getPropertyKeys():  (" +
                                                  e2.getSQLState() + ")", e2);
                            NsLog.error("     SQL string was:  " + sql);
                    }
            } finally {
                    try {
                            if (c != null && !c.isClosed()) {
                                    if (rs != null) rs.close();
                                    if (st != null) st.close();
                                    c.close();
                            }
                    } catch (SQLException e3) {
                            NsLog.error("SQLException caught in CloudscapeStorage::getPropertyKeys() 'finally' clause:  (" +
                                                 e3.getSQLState() + ")", e3);
                    }
            }

		// The result has exactly nRows entries; after a logged error it holds the keys read before
		// the failure.
		long[] res = new long[nRows];
		System.arraycopy(keys, 0, res, 0, nRows);
		return res;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Runs qc against tableName, which needs propertySetKey, propertySetType, displayText and
	 * propertyGroup columns, and returns one SearchResult per row; like searchPropertyKeys it
	 * retries only on driver error code 30000.
	 */
	protected Vector searchProperty(
		String tableName,
		QueryConstraint qc,
		Connection con) {
		try {
			Connection c = getNewConnection(true);
			Statement st = null;
			ResultSet rs = null;
			String sql = null;
			Vector res = new Vector();
			try {
				st = c.createStatement();
				sql =
					"select propertySetKey, propertySetType, displayText, propertyGroup "
						+ "from "
						+ tableName
						+ " where "
						+ qc.toSql();
				NsLog.trace("in CloudscapeStorage::searchProperty(), sql is: " + sql);
				rs = st.executeQuery(sql);
				SearchResult sr;
				int propertySetKey;
				String propertySetType;
				String displayText;
				String propertyGroup;

				while (rs.next()) {
					propertySetKey = rs.getInt(1);
					propertySetType = rs.getString(2);
					displayText = rs.getString(3);
					propertyGroup = rs.getString(4);
					sr =
						new SearchResult(
							new NsKey("", propertySetType, "objects", propertySetKey),
							propertyGroup,
							displayText);

					res.addElement(sr);
				}
			rs.close();
			st.close();
			} catch (SQLException e2) {
				dbError = e2.getErrorCode();
				if (dbError == 30000) {
					try {
						c.close();
					} catch (SQLException ecc) {
						// ignore close failures before retrying
					}

                                        return searchProperty(tableName, qc, con);
				} else {
					NsLog.error("SQLException caught in CloudscapeStorage::searchProperty():  (" +
										  e2.getSQLState() + ")", e2);
					NsLog.error("     SQL string was:  " + sql);
				}
			} finally {
				try {
					if (c != null && !c.isClosed()) {
						if (rs != null) rs.close();
						if (st != null) st.close();
						c.close();
					}
				} catch (SQLException e3) {
					NsLog.error("SQLException caught in CloudscapeStorage::searchProperty():  (" +
										  e3.getSQLState() + ")", e3);
				}
			}

                        return res;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

   
   /**
    * Searches a table with objkey and name columns and returns a SearchResult per row, with a key
    * built from the table name and no group. All versions are matched, since the query has no
    * version test.
    */
   protected Vector genericSearch(String tableName, QueryConstraint qc, Connection con) {
    try {
    	Statement stmt = null;
    	ResultSet rs = null;
    	Vector v = new Vector();
    	
      Connection c = getNewConnection(true);
    	
      // The table name has to contain '_': "admin_objects" gives major admin and minor objects,
      // while a name without it makes nextToken throw NoSuchElementException, which the outer
      // catch passes on.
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
      	// This method uses checkForTimeout for its retry but does not record dbError.
      	if(checkForTimeout(error)) {
      		try { c.close(); } catch(SQLException e) { }
      		return genericSearch(tableName, qc, con);
      	}
        NsLog.error("SQLException caught in CloudscapeStorage::genericSearch():  (" + error.getSQLState() + ")", error);
        NsLog.error("     SQL string was:  " + sql);
      }
      finally {
         try {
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
     * Opens a connection to the 3.0.1 database with autocommit off, runs populateMetaRepositories
     * on it before any data moves, and hands it to migrateSchema. A failure while connecting or
     * populating ends the process.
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
       // Reached only when the connection succeeded, since both failure paths end the process.
       migrateSchema(oldCon, newCon, "3.0.1", migrationSourceStorage);
    }
    
    /**
     * Same sequence as migrate301Schema for a 3.0 database; only the version label passed to
     * migrateSchema differs.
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
    

    /**
     * Holds the property sets extracted during migration, written with version -1;
     * handleAdminModelChanges reads the root admin set from it before falling back to a load.
     */
    private Cache migrationCache = null;
    /**
     * Copies the admin and then the scripts tables from the old database: objects first, then
     * access, palette and property data, each step only if the previous one succeeded. The order
     * matters because the objects step fills keyToClassMap and keyRemap, which the later steps use
     * to find the class and the new key of each record. keyToClassMap is rebuilt for each table
     * group, while keyRemap carries over from admin to scripts. Success commits and closes the old
     * connection; failure or any exception ends the process after 20 seconds.
     */
    private void migrateSchema(Connection oldCon, Connection newCon, String oldVersion, MigratableStorage migrationSourceStorage)
    {
       // First, transfer the objects, access, palette and property tables from the old database into the new one.
       //
       boolean success = true;
       migrationCache = new Cache();
     
       final String[] oldTables = {"admin", "scripts"};
       int tableIndex = 0;
       
       try
       {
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
       
          // Admin model changes run once, after both table groups have been copied.
          if (success) 
          {
             success = handleAdminModelChanges(newCon, oldVersion, oldCon);
     
             NsLog.inform((success ? "succeeded in handling" : "failed to handle") + " changes to admin data models");
          }
     
          if (success)
          {
          	oldCon.commit(); // ends the reads: the database refuses to close in a transaction
          	oldCon.close();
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
       // Closing again after the success path does no harm, since closing a closed JDBC connection
       // does nothing.
       try
       {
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
     * Copies the access or palette records of one table from the migration source into the same
     * table of the new database with viewID 0. Each blob is parsed into tags and serialized again
     * with tags.bytes() before it is stored, and its object key is remapped when the objects step
     * moved that object. An existing row is updated instead. IO and SQL failures end the copy with
     * false, and the caller then terminates.
     */
    private boolean transferAccessPaletteData(Connection newCon, Connection oldCon, String tableName, MigratableStorage migrationSourceStorage)
    {
       boolean success = true;
       // The kind is taken from the table name only for log messages: any name containing "access"
       // is access data, anything else palette data.
       String tableType = (tableName.indexOf("access") >= 0) ? "access" : "palette";
       PreparedStatement newStmt = null;
     
       try
       {
     
       	final String newSql = "insert into " + tableName + " (objKey, versionID, viewID, objData) values (?, ?, 0, ?)";
     
          newStmt = newCon.prepareStatement(newSql);
         
          // The source is asked to load this table's records from the old connection before they
          // are read by index.
          migrationSourceStorage.generateData(tableName, oldCon);
          int index = 0; int objKey; long versionID;
          for (; success && migrationSourceStorage.hasMoreData(index); )
          {
          	objKey = migrationSourceStorage.getkey(index);
          	versionID = migrationSourceStorage.getVersion(index);
             // index is advanced inside the getBlob call, before the empty-blob test, so continue
             // moves on to the next record.
             byte[] blob = migrationSourceStorage.getBlob(index++);
             
             if (blob == null || blob.length == 0)
             {
                continue;
             }
            
             NsLog.trace("transferring data for " + tableName + "." + objKey + ", " + blob.length + " bytes");
         
    			// keyRemap holds old-to-new object numbers recorded by transferObjectsData; keys
    			// without an entry keep their number.
    			if (keyRemap != null && keyRemap.containsKey(new Integer(objKey))) {
    				objKey = ((Integer)keyRemap.get(new Integer(objKey))).intValue();
    	          NsLog.trace("    it was remapped to " + tableName + "." + objKey);
    			}

             ByteArrayInputStream bais = new ByteArrayInputStream(blob);
             DataInputStream dis = new DataInputStream(new BufferedInputStream(bais));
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
                newStmt.executeUpdate();
             }
             catch (SQLException sqle)
             {
             	// the row already exists, so update it instead
             	if (sqle.getErrorCode() == getErrorCode(2))
             	{
             		final String updSql = "update " + tableName + " set objData = ? where objKey = ? and versionID = ?";
         	         PreparedStatement updStmt = newCon.prepareStatement(updSql);
         	         // The insert may have consumed the stream; reset returns it to the start so
         	         // the update sends the whole blob.
         	         flatStream.reset();
         	         updStmt.setBinaryStream(1, flatStream, flatObjectBytes.length);
         	         updStmt.setInt(2, objKey);
         	         updStmt.setLong(3, versionID);
         	         updStmt.executeUpdate();
         	         updStmt.close();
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
       finally
       {
          try
          {
             if (newStmt != null)
                newStmt.close();
          }
          catch (SQLException sqle)
          {
          }
       }
       return success;
    }
    
    /**
     * Moves settings whose place changed between data models, after the object tables were copied.
     * The root admin object is loaded, or attached as an AdministrativeFolder when absent. Log
     * settings from the old root property set are copied into the LogSetup object's property set,
     * and for a 3.0 source the first TFTPSetup's settings are copied into its type's default
     * property set. Class errors while attaching return false; any path past them returns true.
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
       // The migrated root set is taken from migrationCache, where transferPropertyData stored it,
       // or loaded when it is not there.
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
          	// getKeyForType answers only the first lookup of a type name, so this finds the
          	// LogSetup object only if that type was not looked up earlier in the migration.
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
                   // The new set is written as version 0 of the LogSetup object's property set.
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
       	// Only a 3.0 source needs the TFTP step.
       	@SuppressWarnings("rawtypes")
			Enumeration tftpSetups =
       		LowLevelServices.getCurrent().select("com.jalrilor.configurator.common.types.tftp.TFTPSetup",
				rootAdminKey, false, false, false);
       	
       	if (tftpSetups.hasMoreElements()) {
       		// only the first one found is migrated
       		NsKey tftpKey = (NsKey) tftpSetups.nextElement();
             NsConfigurableObject tftpObject = (NsConfigurableObject) LowLevelServices.getCurrent().loadConfigurableObject(tftpKey);
             if (tftpObject != null) {
             	final NsKey psKey = new NsKey("", "admin", "property", tftpKey.getObject());
                newPS = tftpObject.getDefaultPropertyVector();
       			oldPS = LowLevelServices.getCurrent().loadPropertySet(psKey);
                // Four values are copied one for one from the existing set into the type's default
                // set, which is then written as version 0.
                newPS.setValue("ENABLED.ENABLED", oldPS.getValue("ENABLED.ENABLED"));
                newPS.setValue("DIRECTORY.DIRECTORY", oldPS.getValue("DIRECTORY.DIRECTORY"));
                newPS.setValue("PORT.PORT", oldPS.getValue("PORT.PORT"));
                newPS.setValue("OVERWRITE.ENABLED", oldPS.getValue("OVERWRITE.ENABLED"));
                updatePropertySet(newPS, psKey, 0, newCon); // as the log setup above: no service is bound yet
             }
       	}
       }     
       
       return true;
    }
 
    /**
     * Copies the property sets of one table group. Each blob is wrapped as generic data, turned
     * back into a PropertySet by StorageMechanism.extract under the metadata of its object's
     * class, cached in migrationCache, and then created or updated in the new database for its
     * version. Records without a known class are skipped. Returns false when a create or update
     * fails, which also stops the loop.
     */
    private boolean transferPropertyData(Connection newCon, Connection oldCon, String tableName, MigratableStorage migrationSourceStorage)
    {
       boolean success = true;
       ResultSet rs = null;
       StringTokenizer tok = new StringTokenizer(tableName, "_");
       // The first part of the table name is the group: "admin_property" gives admin.
       String whichTable = tok.nextToken();
     
       migrationSourceStorage.generateData(tableName, oldCon);
       int index = 0; int objKey; long versionID;
       for (; success && migrationSourceStorage.hasMoreData(index); )
       {
       	objKey = migrationSourceStorage.getkey(index);
       	versionID = migrationSourceStorage.getVersion(index);
          // index is advanced inside getBlob, so the continue below moves to the next record.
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
         				// extract needs the default property set of the owning class as metadata;
         				// for classes that are not configurable objects the metadata is cleared.
         				PropertySetService.getCurrent().getMetaData().setMetaData(meta);
         			}
         			else {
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
	          migrationCache.write(key, ser, -1);
	          PropertySet migratedPS = (PropertySet) ser;
	          
	          // A set already present for this key and version is updated; otherwise it is
	          // inserted.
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
    
    /**
     * Object number to class name for the objects copied by the current transferObjectsData call;
     * transferPropertyData uses it to pick metadata, and migrateSchema drops it after a successful
     * migration.
     */
    private Hashtable keyToClassMap = null;
    /**
     * Old object number to new object number for objects given another key during migration.
     * Parent numbers of later records and the keys of access, palette and property records are
     * translated through it; it is created on first use and never cleared here.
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
      migrationSource.generateData(tableName, oldCon);
      int index = 0;
 
      // Records are processed in the migration source's order, so a child's parent number is
      // translated only if the parent's record came first and was remapped.
      while(success && migrationSource.hasMoreData(index))
      {
        int objKey      = migrationSource.getkey(index);
        int parentKey   = migrationSource.getParent(index);
        int formerParentKey = parentKey;
        // formerParentKey keeps the original parent number so that a change can be detected and
        // logged below.
        if (keyRemap != null &&  keyRemap.containsKey(new Integer(parentKey)))
        {
          /* if the parent was remapped, update the parent key
          */
          parentKey = ((Integer)keyRemap.get(new Integer(parentKey))).intValue();
        }
 
        long   versionID = migrationSource.getVersion(index);
        byte[] blob      = migrationSource.getBlob(index);
          
        // The index is advanced before the empty-blob test, so skipped records do not stall the
        // loop.
        index++;
          
        /* if there is no object data (i. e., object is not writtable), this transfer does not
         * apply.
         */
        if(blob != null && blob.length != 0)
        {
          StringTokenizer tok   = new StringTokenizer(tableName, "_");
          String          keyDb = tok.nextToken();
          String          keyTable = tok.nextToken();

          NsLog.trace("transferring data for " + keyDb + "." + keyTable + "." + objKey + 
                      ", child of " + keyDb + "." + keyTable + "." + parentKey +
                      ((formerParentKey != parentKey)? " - parent remapped from " + formerParentKey : ""));
          ByteArrayInputStream byteIS = new ByteArrayInputStream(blob);
          DataInputStream      flatIS  = new DataInputStream(new BufferedInputStream(byteIS));
      
              
          NsTagValueRepresentation tags = NsTagValueRepresentation.read(flatIS, this);

          // Name and class come from the serialized object; the class decides both the shortcut
          // skip and the key matching below.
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
            // A remapped parent is also written into the serialized object's parent tag.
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
          // The choice between insert and update, and whether the object needs another key, starts
          // from whatever the new database already holds under the original key.
          NsConfigurableObject conf = (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject(originalKey);
          if(conf == null)
          {
            /* check for another object of the same class and with the same name
             */
            NsKey existingKey =  getKeyForType(tableName, className, name, newCon);
            // No object under this key: an object of the same class and name elsewhere takes over,
            // and this record updates it under that object's key; otherwise the record is inserted
            // with its original key.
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
            String dbClassName = conf.getTypeName();
            // Same class under the same key: the record overwrites the existing object.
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
              // Different class under the same key: an object of the same class and name is reused
              // if one exists; otherwise a new key is allocated, the remap is recorded so later
              // children follow it, and the record is inserted.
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
                  // New user groups are placed under the User Groups folder, or under object 0
                  // when no folder key comes back.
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
            // Both statements take name, class, objData, objKey and versionID as parameters 1 to
            // 5, so one binding block below serves either; only the insert has parameter 6, the
            // parent.
            statement = newCon.prepareStatement(updSql);
          }
          else
          {
            statement = newCon.prepareStatement(newSql);
          }

          /* create the byte input stream to use as a parameter in the prepared statement */
          ByteArrayOutputStream objDataBaos = new ByteArrayOutputStream();
          // The edited tags are serialized again so that the stored data carries the new key and
          // parent.
          byte[] flatObjectBytes = tags.bytes();
          objDataBaos.close();
          ByteArrayInputStream objDataBais = new ByteArrayInputStream(flatObjectBytes);

          /* set the parameters of the prepared statement */
          statement.setString(1, name);
          statement.setString(2, className);
          statement.setBinaryStream(3, objDataBais, flatObjectBytes.length);
          statement.setInt(4, objKey);
          statement.setLong(5, versionID);

          // The update statement has no parent placeholder, so parameter 6 is bound only for
          // inserts.
          if(!updating)
            statement.setInt(6, parentKey);

          // fill the global hashtable for later cleanup
          keyToClassMap.put(new Integer(objKey), className);
          // perform the transfer
          statement.executeUpdate();
          statement.close();
              
          /* rebuild the object from the migrated data */
          conf  = (NsConfigurableObject)Application.newSerializable(className);
          // The stored data is inflated into a live object so that it can be cached and linked to
          // its parent.
          conf.inflate(tags);

          /* If this is a new object, add the new object to its parent's subObjects hashtable
           */
          if(!updating)
          {
            // Only inserted objects are added to their parent's sub-objects; an update leaves the
            // parent's list as it is.
            NsConfigurableObject theParent= (NsConfigurableObject)LowLevelServices.getCurrent().loadConfigurableObject(new NsKey("", keyDb, keyTable, parentKey));
            if(theParent != null)
              theParent.addSubObject(conf.getKey());
          }
          /* cache the migrated object
           */
          StorageMechanism.getCurrent().writeToCache(conf.getKey(), conf, -1);
              
          // debugging messages
          NsLog.trace("successfully migrated object data for " + originalKey + " (" + name + ") " +
                      (objKey != originalKey.getObject() ? "remapped to " + objKey : ""));
          NsLog.trace("    as a child of " +conf.getParent()+
                      ", a " + className + " named " + name);
        } // end if(blob != null && blob.length != 0)
      } // end while(migrationSource.hasMoreData(index))
    }
    catch(IOException e)
    {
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
    // Only the first call for a type name runs the query and returns its key; every later call for
    // that name returns null. The name is marked as looked up before the query, so a query failure
    // also makes later calls return null.
    NsKey key = null;
    
    // look each type up only once
    if(!keyForType.containsKey(typeName))
    {
      // should never need more than the value 1
      Integer objInt = new Integer(1);
      keyForType.put(typeName, objInt);

          StringTokenizer tok = new StringTokenizer(tableName, "_");
          String db = tok.nextToken();
          String table = tok.nextToken();

      // The first row with exactly this class and name is used, in any version. For
      // "admin_objects" the key becomes admin, objects and the row's objKey.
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
   * Runs the migration chosen by initParams once, after initialize has created a fresh schema.
   * Keys with prefix 300 select a 3.0 source; only when there is no 300driver are the 301 keys
   * tried. A missing user or password defaults to public. The old storage class name from
   * storageInterface gets "30" appended, so com.x.Old becomes com.x.Old30, and an absent entry
   * becomes "null30", which fails to load. After a migration the five prefixed keys are removed
   * from the initialization file. Any exception is logged and leaves dataMigrationRequired set.
   */
  public void performDataMigration(Connection con)
  {
    if(dataMigrationRequired)
    {
      try
      {
        boolean migrate30Required = false;
            boolean migrate301Required = false;

            String prefix30 = "300";
            String prefix301 = "301";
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
                if(oldConUserID == null)
                {
                    oldConUserID = "public";
                }
                oldConPassword = (String)initParams.get(prefix30 + "databasePassword");
                if(oldConPassword == null)
                {
                    oldConPassword = "public";
                }
                // The 3.0 driver is registered with DriverManager explicitly; the 3.0.1 driver
                // below is only instantiated.
                DriverManager.registerDriver((Driver) Class.forName(oldDriverName).newInstance());

            oldStorageInterface = (String)initParams.get(prefix30 + "storageInterface");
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

            // The old connection settings are gathered under the plain key names that the
            // MigratableStorage's initialize reads.
            if (migrate30Required || migrate301Required)
            {
                oldInitParams.put("driver", oldDriverName);
                oldInitParams.put("databaseURL", oldConURL);
                oldInitParams.put("databaseUserID", oldConUserID);
                oldInitParams.put("databasePassword", oldConPassword);
                oldInitParams.put("storageInterface", oldStorageInterface);                
            }

        if (migrate30Required)
            {
                MigratableStorage migrationSource;
              // The migration source is created by name from the storageInterface setting and
              // initialized before the schema migration reads from it.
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

            // Cleared also when no migration keys were found, so a fresh database without a source
            // is not checked again.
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
          // Derby's whole-system shutdown closes the database files; the exception it raises is
          // ignored.
          DriverManager.getConnection("jdbc:derby:;shutdown=true");
        }
        catch(SQLException se){}

        /* move the old datafiles aside under an unused name
           */
        File dbDir = new File("cs-oncs" + NCS_VERSION);
        // The database directory carries the dotted version, for example cs-oncs4.2, while the
        // names it is moved to use VERSION and RELEASE without a dot: cs-oncs42-1, cs-oncs42-2 and
        // so on.
        if(dbDir.exists())
          {
            String baseName = "cs-oncs" + NsConstants.VERSION + NsConstants.RELEASE + "-";
        int count = 1;
        
        String newName = baseName + count;
        File newFile = new File(newName);
        // count++ returns its old value, so the first pass rechecks -1; with -1 and -2 taken the
        // loop ends at -3, the first unused name.
        while(newFile.exists())
        {
          newName = baseName + count++;
          newFile = new File(newName);
        }
            // The result of renameTo is not checked; the process exits with status 1 either way.
            dbDir.renameTo(newFile);
          }
        System.exit(1);
    }
    
  /** Returns the keys of the objects in the given table whose class extends the given class.
   */
    public Hashtable searchTypes(String className, String tableName, Connection con)
    {
        Hashtable result = new Hashtable();
        Connection readCon = null;
            // The connection argument is used only for the retry call; the query runs on its own
            // read-only connection.
            readCon = getNewConnection(true);

        ResultSet rs = null;

            PreparedStatement statement = null;
            // The table name has to contain '_', as in admin_objects; its two parts become the
            // database and table of each returned key.
            StringTokenizer tok   = new StringTokenizer(tableName, "_");
            String major = tok.nextToken();
            String minor = tok.nextToken();
        try
        {
            // Objects match when their class is listed in ModelTypeHierarchy as extending
            // className; only working rows, version 0, are returned.
            String sqlString = "select objKey from " + tableName + " where class in (";
            sqlString += "select typeName from ModelTypeHierarchy where extends = ?) and versionID = 0";
            statement = readCon.prepareStatement(sqlString);

            statement.setString(1, className);

            rs = statement.executeQuery();

            // collect the keys of the matching objects
      while (rs.next())
      {
              /* get object key */
              int    key = rs.getInt(1);
              NsKey match = new NsKey("", major, minor, key);
              // The Hashtable is used as a set: each key maps to itself, so a key returned twice
              // is kept once.
              result.put(match, match);
      }
    }
	catch(SQLException se)
	{
            dbError = se.getErrorCode();
            // A lock timeout repeats the search, and its result replaces the partial one.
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

}

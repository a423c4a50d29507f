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


public class CloudscapeStorage extends Storage {


    
  private String NCS_VERSION = NsConstants.VERSION + "." + NsConstants.RELEASE +
                                        (NsConstants.PATCH == 0 ? "":("." + NsConstants.PATCH));

  private Hashtable initParams           = null;
  private static Integer spsLock         = new Integer(2);
  private Hashtable keyForType           = new Hashtable();
  private static Vector brokenStatements = new Vector();
  private boolean attemptNormalShutdown  = true;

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
      maxConnections       = Integer.valueOf(maxSessionStr);
      if (maxConnections < 5) {
        maxConnections = 5;
        NsLog.trace("Forcing the maxConnections parameter from datastore.ini to 5");
      }

      String newIdSeedStr = (String)initParams.get("mruk");
      if (newIdSeedStr == null)
        newIdentifierSeed = 0;
      else
        newIdentifierSeed = Integer.valueOf(newIdSeedStr);

      Class.forName(driverName).newInstance();
  
  	  Connection con = this.getNewConnection();
  	  if (checkExistingServerConnection(con)) {
  	  	throw new StorageException("Another NCS server is already connected to the database.  Multiple server connections are not supported.");
  	  }
  	  try {
        con.close();
      } catch (SQLException e) {}

      conPool.initialize(this,1);
  
	  this.dataMigrationRequired = generateSchema();
	  
    } catch (ClassNotFoundException e) {
      NsLog.error("ClassNotFoundException caught in CloudscapeStorage::initialize() : ", e);
    } catch (InstantiationException e) {
      NsLog.error("InstantiationException caught in CloudscapeStorage::initialize() : ", e);
    } catch (IllegalAccessException e) {
      NsLog.error("IllegalAccessException caught in CloudscapeStorage::initialize() : ", e);
    }

    new CloudscapeDataCleanupDaemon(conURL);
  }


  private boolean generateSchema() {
    
    String scriptFile        = "cs-create.sql";
    String sqlString         = "select propertyKey from SingleProperty where propertyKey = 0";
	Connection               con = null;
	java.sql.Statement     statement = null;
	ResultSet                result  = null;
	boolean                        schemaExists = false;
	boolean                        schemaGenerated = false;
	int  whatever = 0;

  	try {
    	con  = conPool.getConnection(true);
		statement = con.createStatement();
		result    = statement.executeQuery(sqlString);
      if (result.next())
        whatever = result.getInt(1);
      schemaGenerated = false;
		result.close();
		schemaExists = true;


		NsLog.inform("    ...recompiling stored prepared statements.");
		try {
		  statement.executeUpdate("ALTER STATEMENT RECOMPILE ALL");
		} catch (SQLException e) {

		  NsLog.warning("Error:  Caught exception " + e.getSQLState() + " while trying to bulk recompile stored prepared statements.");

		  NsLog.warning("    Attempting to recompile statements individually...");


		  result = statement.executeQuery("select stmtname from sys.sysstatements where stmtid not in (select actionstmtid from sys.systriggers) and schemaid = (select schemaid from sys.sysschemas where schemaname = 'APP')");
		  Vector names = new Vector();
		  while (result.next()) {
		    String stmtname = result.getString(1);
		    names.addElement(stmtname);
		  }
		  result.close();

		  for (int i = 0; i < names.size(); i++) {
		    String stmtname = (String) names.elementAt(i);
		    NsLog.trace("    recompiled statement " + stmtname);
		    try {
		      statement.executeUpdate("ALTER STATEMENT " + stmtname + " RECOMPILE");
		      con.commit();
		    } catch (SQLException ee) {
		      NsLog.trace("caught error " + ee.getSQLState() + ": " + ee.getMessage());
		      NsLog.inform("Encountered damaged statement: " + stmtname + ".  Statement has been marked and superceded.  Continuing...");
		      brokenStatements.addElement(stmtname);
		      con.rollback();
		    }
		  }

		}
		statement.close();

    } catch (SQLException e) {

      if (e.getSQLState().equalsIgnoreCase("42X05")) {

		NsLog.inform("Generating schema for new database.  Please wait...");
	    schemaGenerated = true;

	    String token = null;
	    File file = new File(scriptFile);

	    try {

		  FileInputStream fis = new FileInputStream(file);
		  byte[] rawData = readInputStream(fis);
		  String script = new String(rawData, 0, rawData.length);
		  StringTokenizer tok = new StringTokenizer(script, ";");
		  while (tok.hasMoreTokens()) {
		    token = tok.nextToken().trim();
			if (statement == null)
		    	statement = con.createStatement();

            if (token.length() > 0) {
				NsLog.trace("\nexecuting SQL statement:\n" + token);
				statement.execute(token);
            }
		  }
		  statement.close();
		  con.commit();
          NsLog.inform("     ...finished generating schema.");
        } catch (FileNotFoundException ee) {
			NsLog.error("Fatal error:  Could not find " + scriptFile);
			NsLog.error("     Database could not be created.  Terminating session.");
			try {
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
	      NsLog.inform("Fatal error:  Caught exception " + e.getSQLState() + ": " + e.getMessage());
	      NsLog.error("    Could not connect to database.  Terminating session.");
          try {
              Thread.sleep(20000);
          } catch (InterruptedException ie) {}
          terminateWithExtremePrejudice();
      }
    } finally {
      conPool.releaseConnection(con, true);
    }

    con       = null;
	statement = null;
    result    = null;

    return schemaGenerated;
  }


  public boolean exists(ConfigurableObjectIdentifier key, Connection con) {
	return exists(key, con, true);
  }

  private boolean exists(ConfigurableObjectIdentifier key, Connection con, boolean firstTime) {
   try {
    if (key == null) return false;
  
  	Connection readCon = getNewConnection(true);
    String tableName = key.getContextString("_");
    PreparedStatement statement = null;
    ResultSet  result = null;
  	int index = 0;
    boolean exists = false;

    synchronized (spsLock) {

	  // skip names of stored statements known to be damaged
	  String statementName = "exists" + tableName;
	  while (brokenStatements.contains(statementName.toUpperCase()))
		statementName = "exists" + tableName + (index++);

	  try {
        statement = readCon.prepareStatement("EXECUTE STATEMENT " + statementName);
      } catch (SQLException e) {
        try {
          readCon.setReadOnly(false);
  		  String sqlString = "select count(*) from " + tableName + " where " + getStandardFieldString(0)+
  							 " = " + key.getObject();
		  java.sql.Statement s = readCon.createStatement();
		  
		  s.execute("CREATE STATEMENT " + statementName + " AS " + sqlString);
		  statement = readCon.prepareStatement("EXECUTE STATEMENT " + statementName);
		} catch (SQLException ee) {
		  NsLog.error("SQLException caught in CloudscapeStorage::exists() while compiling prepared statements:  (" + ee.getSQLState() + ")", ee);
		}
      }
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


  public Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable filter, 
                                   Connection con, boolean recurse) {
	return getMatchingObjects(key, filter, con, recurse, true);
  }

  private Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable filter,
                                    Connection con, boolean recurse, boolean firstTime) {
   try {
    Vector matches  = new Vector();
    Hashtable params = getParameters(key, con);
    Long valueInt = null;
    String tableName = key.getContextString("_");
    Vector colTypes  = (Vector) colTypeCache.get(tableName);

    String sqlString = "select * from " + tableName + " where ";
    Vector bindValues = new Vector();
    boolean firstParam = true;

    for (int i = 0; i < colTypes.size(); i++) {
      String tag = (String)colTypes.elementAt(i);
      int dataType = translateType((Integer)params.get(tag));

      switch (dataType) {

        case 1 :
          if (firstParam)
            firstParam = false;
          else
            sqlString += " and ";
          Object o = filter.get(tag);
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
            bindValues.addElement(String.valueOf((String)o));
          }
          break;
        case 2 :
          valueInt = (Long)filter.get(tag);
          sqlString += tag + " = " + valueInt;
          break;
        case 3 :
          byte[] valueBlob = (byte[])filter.get(tag);
          sqlString += tag + " = " + valueBlob;
          break;
      }
    }

  	PreparedStatement statement = null;
  	ResultSet result = null;


  	Connection readCon = getNewConnection(true);
    try {
  		Vector allChildren = getChildren(key, false, con, params, true, true, 0L);
  		statement = readCon.prepareStatement(sqlString);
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
                  newParams.put(columnName, result.getString(i + 1));
                  break;
                case 2 :
                  newParams.put(columnName, new Long(result.getLong(i + 1)));
                  break;
                case 3 :
                  InputStream is = result.getBinaryStream(i + 1);
                  byte[] lump = readInputStream(is);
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
				String ref = (String)newParams.get(getStandardFieldString(0));

				allChildren.remove(ref);
   			}

   		}
   		result.close();

  		for (int i = 0; i < allChildren.size(); i++) {
    		ConfigurableObjectIdentifier childKey =
      			 (ConfigurableObjectIdentifier)allChildren.elementAt(i);
    		matches.addAll(getMatchingObjects(childKey, filter, con, recurse, true));
  		}

    } catch (SQLException e) {
	  dbError = e.getErrorCode();
	  if (checkForTimeout(e)) {
		try { readCon.close(); } catch (SQLException ex) {}
		return getMatchingObjects(key, filter, con, recurse, firstTime);
	  }
  	  NsLog.error("SQLException caught in CloudscapeStorage::getMatchingObjects(): (" + e.getSQLState() + ")", e);
    } finally {
 	  try {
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

  public Connection getNewConnection() {
  	return getNewConnection(false);
  }

  public Connection getNewConnection(boolean autocommit) {


    Connection con = null;
    SQLException lastExc;
	boolean retry = false;	

    try {

	  Properties prop = new Properties();
	  prop.put("create", "true");

      if ((con = DriverManager.getConnection(conURL, prop)) != null && !autocommit)
        con.setAutoCommit(false);
	  if ((con != null) && autocommit)
	  	con.setReadOnly(true);

	} catch (SQLException e) {

	  dbError = e.getErrorCode();
	  for (lastExc = e; lastExc != null; lastExc = lastExc.getNextException()) {

		  String sqlstate = lastExc.getSQLState();
  		  if (sqlstate.equalsIgnoreCase("XSDB6") || sqlstate.equalsIgnoreCase("XSDB7") || sqlstate.equalsIgnoreCase("XSDB8")) {
  		    NsLog.error("    NCS could not connect to the Cloudscape database because it is locked.");
  		    NsLog.error("    The most probable cause is that another NCS server is already connected");
  		    NsLog.error("    to the database.  If this is not the case, the database can be unlocked by");
  		    NsLog.error("    deleting the 'db.lck' file in the 'cs-oncs" + this.NCS_VERSION + "' directory.");
  		    this.attemptNormalShutdown = false;
  		    try {
  			  Thread.sleep(20000);
 			  System.exit(1);
  		    } catch (InterruptedException e3) {}
  		  } else if (sqlstate.startsWith("XSL") || sqlstate.startsWith("XJ")) {
  		    NsLog.error("    NCS could not connect to the Cloudscape database because the database log file is inconsistent");
  		    NsLog.error("    with the committed data.  The specific error is:");
  		    NsLog.error("        " + sqlstate + ": " + lastExc.getMessage());
  		    NsLog.error("    This problem can generally be solved by deleting the 'cs-oncs" + this.NCS_VERSION + System.getProperty("file.separator") + "log' directory.");
			if (lastExc.getNextException() == null) {
  		      this.attemptNormalShutdown = false;
  		      try {
  			    Thread.sleep(20000);
 			    System.exit(1);
  		      } catch (InterruptedException e3) {}
			}
  		  } else {
		    NsLog.error("SQLException caught in CloudscapeStorage::getNewConnection():  (" + lastExc.getSQLState() + ") ", lastExc);
			retry = true;
  		  }
  		}
	} catch (Throwable t) {
		NsLog.error("Exception caught in CloudscapeStorage::getNewConnection(): ", t);
	}
    if ((con == null) && retry) {
    	try {
			Thread.sleep(5000);	
	  		con = getNewConnection(autocommit);
    	} catch (Throwable t) {}
    }
  	return con;
  }

  public boolean createObjects(Vector storableObjects, Vector keys, Connection con) {
    boolean bRetval = true;

    for (int i = 0; bRetval && storableObjects != null && keys != null && i < storableObjects.size() && i < keys.size(); i++) {
      bRetval = createObject((StorableObject)storableObjects.elementAt(i), (ConfigurableObjectIdentifier)keys.elementAt(i), con);
    }

    return bRetval;
  }


  public int getErrorCode(int input) {
    switch (input) {
      case 0  : return 1000;
      case 1  : return 1013;
      case 2  : return 20000;
      default : return -1;
    }
  }

  
  public void quit() {
    if (attemptNormalShutdown) {
		super.quit();
		boolean gotSQLExc;
		try {
    		gotSQLExc = false;
    		DriverManager.getConnection("jdbc:cloudscape:;shutdown=true");
		} catch (SQLException se) {
    		gotSQLExc = true;
		}
		if (!gotSQLExc)
    		NsLog.warning("Database did not shut down normally");
		else
    		NsLog.inform("Database shut down normally");
    }
  }

}

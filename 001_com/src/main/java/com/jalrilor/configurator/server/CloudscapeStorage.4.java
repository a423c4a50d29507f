package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.util.NsLog;
import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CloudscapeStorage extends Storage {
  /**
   * Held while a stored statement is looked up or created, so threads using any instance cannot
   * create the same name twice.
   */
  private static Integer spsLock = new Integer(2);
  /**
   * Entries are compared in upper case against statement names.
   */
  private static Vector brokenStatements = new Vector();


  /**
   * Caches, per table, a map of column name to java.sql.Types code, plus the column names in
   * result order. A separate connection is opened and always closed here. After a non-timeout
   * error an empty, uncached map is returned, so the next call queries again. After a timeout the
   * call repeats for as long as checkForTimeout holds.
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
      // The condition is only there to get a result whose metadata can be read, and the rows are
      // ignored.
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
        for (int i=0; i<meta.getColumnCount(); i++)
        {
          String columnName = meta.getColumnName(i+1);
          int sDataType = meta.getColumnType(i+1);
          params.put(columnName,new Integer(sDataType));
          colTypes.addElement(columnName);
        }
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
   * A null key deletes nothing and reports success. The main table is matched on
   * String.valueOf(key.getObject()), while version_detail is matched on key.toString(). When
   * allVersions is set, only rows whose field is greater than zero go, so rows at zero stay.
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

    if (allVersions)
      sqlString += " > 0";
    else
      sqlString += " = ?";

    try
    {
      statement = con.prepareStatement(sqlString);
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

      // If the first delete throws, this one is never run.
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
   * Updates the row whose key matches and whose version field is zero, and falls back to
   * createObject when no row matched.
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

      // Getting prepared statement to be executed. If not found, create a new statement based on fields & values
      synchronized(spsLock)
      {
        String statementName = "updateObject" + tableName;
        int index = 0;
        // Names listed in brokenStatements are skipped by appending a counter that starts at 0. If
        // UPDATEOBJECTT and UPDATEOBJECTT0 are listed, updateObjectT1 is used.
        for (;brokenStatements.contains(statementName.toUpperCase());statementName = "updateObject" + tableName + index++);
        try
        {
          // Preparing fails when no statement of this name exists yet, which is what sends control
          // into the creation branch.
          statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
        }
        catch (SQLException noStatement)
        {
          String sqlString = "update " + tableName + " set ";
          String whereClause = " where " + getStandardFieldString(0) + " = ? and " +
              getStandardFieldString(3) + " = 0";
          boolean firstTime = true;
          while (enumeration.hasMoreElements())
          {
            fieldName = (String)enumeration.nextElement();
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
          Statement s = con.createStatement();
          // The stored statement outlives this call and fixes its placeholder order to this
          // enumeration. Later calls bind by enumerating fields again, so every call for a table
          // must pass the same field names in the same enumeration order.
          s.execute ("CREATE STATEMENT " + statementName + " AS " + sqlString + whereClause);
          statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
        }
      }

      enumeration = fields.keys();
      int fieldIndex = 1;
      byte[] valueBlob = null;
      while (enumeration.hasMoreElements())
      {
        fieldName = (String)enumeration.nextElement();
        // Codes 1, 2 and 3 bind as string, number and binary. Any other code binds nothing but
        // still uses up a parameter index.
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
                // This field must hold a Long and other type 2 fields an Integer. A mismatch ends
                // in the generic catch with false.
                if (fieldName.equalsIgnoreCase(getStandardFieldString(3)))
                {
                  valueLong = ((Long)fields.get(fieldName)).longValue();
                  statement.setLong(fieldIndex,valueLong);
                }
                else
                {
                  valueInt = ((Integer)fields.get(fieldName)).intValue();
                  if (fieldName.equalsIgnoreCase(getStandardFieldString(0)))
                  {
                    // the key is bound last, in the where clause
                    primaryKey = valueInt;
                    // The key column has no placeholder in the set list, so the index is held
                    // back. With fields {a, key, b}, a binds 1, b binds 2 and the key binds 3.
                    fieldIndex--;
                  }
                  else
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
      // The last placeholder belongs to the where clause. It stays -1 if fields had no key column.
      statement.setInt(fieldIndex,primaryKey);
      int rowCount = statement.executeUpdate();
      // Creating may hit 23500 and call updateObject again. Each retry on either path is a
      // recursive call with no limit on attempts.
      if (rowCount == 0)  // the row doesn't exist - create the row instead
        success = createObject(object,key,con,params,fields,tableName);
    }
    catch (SQLException e)
    {
      success = false;
      dbError = e.getErrorCode();
      throwWellKnownExceptions(e);
      if (e.getSQLState().equals("23500"))  // The row was already inserted
      {
        // retry after a pause
        NsLog.trace("Row already exists in CloudscapeStorage::updateObject() for " +
                    key + ", retrying...");
        try
        {
          // Each pass waits two seconds before recursing. An interrupt ends the retry and leaves
          // success false.
          Thread.sleep(2000);
          success = updateObject(object,key,con,params,fields,tableName);
        }
        catch (InterruptedException ie)
        {
        }
      }
      else if (dbError == 25201)
      {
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
        // Returning from this finally block discards any exception still propagating from the
        // catch blocks, including one raised by throwWellKnownExceptions, whenever the statement
        // closes without error.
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
   * Inserts one row from fields through a stored statement. Duplicate rows switch to an update,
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
// Getting prepared statement to be executed. If not found,
// Create new statement based on fields & values
      Enumeration enumeration = fields.keys();
      synchronized(spsLock)
      {
        String statementName = "createObject" + tableName;
        int index = 0;
        for (;brokenStatements.contains(statementName.toUpperCase());statementName = "createObject" + tableName + index++);
        try
        {
          statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
        }
        catch (SQLException noStatement)
        {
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
          sqlString += columns + ") values (" + values + ")";
          Statement s = con.createStatement();
          // The stored statement outlives this call and fixes its column order to this
          // enumeration. Later calls for the table reuse it, so they must pass the same field
          // names in the same enumeration order.
          s.execute ("CREATE STATEMENT " + statementName + " AS " + sqlString);
          statement = con.prepareStatement("EXECUTE STATEMENT " + statementName);
        }
      }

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
      statement.executeUpdate();
    }
    catch (SQLException e)
    {
      success = false;
      dbError = e.getErrorCode();
      throwWellKnownExceptions(e);
      if (e.getSQLState().equals("23500"))  // The row was already inserted
      {
        // retry for update
        success = updateObject(object,key,con,params,fields,tableName);
      }
      else if (e.getSQLState().equals("23501"))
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
        // Returning from this finally block discards any exception still propagating from the
        // catch blocks, including one raised by throwWellKnownExceptions, whenever the statement
        // closes without error.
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

}

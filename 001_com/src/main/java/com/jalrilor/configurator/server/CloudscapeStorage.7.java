package com.jalrilor.configurator.server;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.util.NsLog;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class CloudscapeStorage extends Storage
{
    /**
     * Monitor shared by all instances that guards choosing and creating the named stored
     * statements.
     */
    private static Integer spsLock = new Integer(2);
    /**
     * Upper-cased names of stored statements that the loaders must not execute; they fall back to
     * numbered names instead.
     */
    private static Vector brokenStatements = new Vector();

    /**
     * Loads the single properties of one property set version for the key, each starting with an
     * empty value list. Returns a Vector of NsSingleProperty that is empty when no rows match or
     * on a non-timeout error.
     */
    private Vector getSingleProperties(NsKey key, long versionID, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s3 = null;
      ResultSet rs2 = null;

      Vector singleProperties = new Vector();

      try {
            // The lock is shared by every instance and by all three loaders, so only one thread at
            // a time looks up or creates a stored statement. The query itself runs after the lock
            // is released.
            synchronized(spsLock) {
             //------------------------------------------------------------------------------
             // See if we have a cached 'broken' getSingleProperties statement that we must use
             //------------------------------------------------------------------------------
             String statementName = "getSingleProperties";
             int index = 0;
             while (true) {
                    // Names in brokenStatements are compared in upper case and skipped. The next
                    // candidate gets a counter suffix, for example getSingleProperties, then
                    // getSingleProperties0, then getSingleProperties1, until a name is not listed.
                    if (!brokenStatements.contains(statementName.toUpperCase())) {
                       try {
                            // If the stored statement cannot be prepared, the catch creates it
                            // under the same name and prepares it once more. A failure at that
                            // point goes to the outer catch.
                            s3 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                            break;
                       }
                       catch (SQLException e) {
                              // The column order must match the getXxx indexes in the loop below.
                              String singlePropSelect = "select propertyKey, propertySetIndex, id, displayText, propertyGroup " +
                                              "from SingleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";

                              // CREATE STATEMENT changes the database, so the connection must
                              // allow writes before it runs.
                              readCon.setReadOnly(false);
                              Statement s = readCon.createStatement();
                              s.execute(new StringBuffer().append("CREATE STATEMENT ").append(statementName).append(" AS ").append(singlePropSelect).toString());

                              s3 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                              break;
                       }
                    }
                    else {
                         statementName = new StringBuffer().append("getSingleProperties").append(index++).toString();
                    }
             } //--- End of while() loop ---
            }

            // The parameter order must follow the placeholders: propertySetKey, propertySetType,
            // propertySetVersion.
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

                NsSingleProperty singleProperty = new NsSingleProperty(propertyId, propertyDisplayText, new Vector(), propertyGroup);
                singleProperty.setPropertyKey(propertyKey);     // Key column of the Single Property row

                singleProperties.addElement(singleProperty);
            }
      }
      catch (SQLException sqle) {
             // The error code is kept even when the call is retried, and a later successful retry
             // does not reset it.
             dbError = sqle.getErrorCode();

             if (checkForTimeout(sqle)) {
                 try {
                   readCon.close();
                 }
                 catch (SQLException e) { }

                 // The retry opens its own connection. Its result replaces any rows read before
                 // the timeout.
                 singleProperties = getSingleProperties(key, versionID, con, false);
             }
             else {
                 // Other errors are only logged. The caller gets the rows read so far, possibly an
                 // empty list, but never null.
                 NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getSingleProperties():  (").append(sqle.getSQLState()).append(")").toString(), sqle);
             }
      }
      finally {
              try {
                    if (readCon != null && !readCon.isClosed()) {
                        // The result set and statement are closed before their connection.
                        if (rs2 != null)  { rs2.close();  rs2 = null; }
                        if (s3 != null)   { s3.close();   s3 = null;  }
                        readCon.close();  readCon = null;
                     }
               }
               catch (SQLException e) {
                      NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getSingleProperties() 'finally' clause:  (").append(e.getSQLState()).append(")").toString(), e);
               }
      }

      rs2 = null;
      s3 = null;

      return (singleProperties);
    }

    /**
     * Works like getSingleProperties, but reads MultipleProperty rows and also sets the min and
     * max counts.
     */
    private Vector getMultipleProperties(NsKey key, long versionID, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s3 = null;
      ResultSet rs2 = null;

      Vector multipleProperties = new Vector();

      try {
            synchronized(spsLock) {
             //-----------------------------------------------------------------------------------
             // See if we have a cached 'broken' getMultipleProperties statement that we must use
             //-----------------------------------------------------------------------------------
             String statementName = "getMultipleProperties";
             int index = 0;
             while (true) {
                    if (!brokenStatements.contains(statementName.toUpperCase())) {
                       try {
                            s3 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                            break;
                       }
                       catch (SQLException e) {
                              // The column order must match the getXxx indexes below, with
                              // minCount at 6 and maxCount at 7.
                              String multiplePropSelect = "select propertyKey, propertySetIndex, id, displayText, propertyGroup, minCount, maxCount " +
                                           "from MultipleProperty where propertySetKey = ? and propertySetType = ? and propertySetVersion = ?";

                              readCon.setReadOnly(false);
                              Statement s = readCon.createStatement();
                              s.execute(new StringBuffer().append("CREATE STATEMENT ").append(statementName).append(" AS ").append(multiplePropSelect).toString());

                              s3 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                              break;
                       }
                    }
                    else {
                         statementName = new StringBuffer().append("getMultipleProperties").append(index++).toString();
                    }
             } //--- End of while() loop ---
            }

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
                 NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getMultipleProperties():  (").append(sqle.getSQLState()).append(")").toString(), sqle);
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
                      NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getMultipleProperties() 'finally' clause:  (").append(e.getSQLState()).append(")").toString(), e);
               }
      }

      rs2 = null;
      s3 = null;

      return (multipleProperties);
    }

    /**
     * Loads the sub properties of one property in subPropertyIndex order, each filled with its
     * fields.
     */
    private Vector getSubProperties(long propertyKey, Connection con, boolean firstTime)
    {
      Connection readCon = getNewConnection(true);
      PreparedStatement s5 = null;
      ResultSet rs3 = null;

      Vector subProperties = new Vector();

      try {
            synchronized(spsLock) {
             //-----------------------------------------------------------------------------
             // See if we have a cached 'broken' getSubProperties statement that we must use
             //-----------------------------------------------------------------------------
             String statementName = "getSubProperties";
             int index = 0;
             while (true) {
                    if (!brokenStatements.contains(statementName.toUpperCase())) {
                       try {
                            s5 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                            break;
                       }
                       catch (SQLException e) {
                              String subPropSelect = "select subPropertyIndex, added, deleted, deletable from SubProperty where propertyKey = ? order by subPropertyIndex";

                              readCon.setReadOnly(false);
                              Statement s = readCon.createStatement();
                              s.execute(new StringBuffer().append("CREATE STATEMENT ").append(statementName).append(" AS ").append(subPropSelect).toString());
                              s5 = readCon.prepareStatement(new StringBuffer().append("EXECUTE STATEMENT ").append(statementName).toString());
                              break;
                       }
                    }
                    else {
                         statementName = new StringBuffer().append("getSubProperties").append(index++).toString();
                    }
             } //--- End of while() loop ---
            }

            s5.setLong(1, propertyKey);

            rs3 = s5.executeQuery();

            while (rs3.next()) {
                int subPropertyIndex   = rs3.getInt(1);
                NsSubProperty  subProperty = new NsSubProperty(new Vector());

                subProperty.setPropertyKey(propertyKey);
                subProperty.setSubPropertyIndex(subPropertyIndex);

                int added = rs3.getInt(2);
                // Any positive column value means true; zero or a negative value means false.
                subProperty.added = (added > 0 ? true : false);

                int deleted = rs3.getInt(3);
                subProperty.deleted = (deleted > 0? true : false);

                int deletable = rs3.getInt(4);
                subProperty.deletable = (deletable > 0? true : false);


                // The caller's con is passed on, not readCon, while this result set is still open.
                // This runs one extra lookup per sub property row.
                Vector propertyFields = getPropertyFields(propertyKey, subPropertyIndex, con, true);

                // A null field list leaves the sub property without fields. Each field's position
                // is its index in the list.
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

                 // As in getSingleProperties, the retry result replaces any rows read before the
                 // timeout.
                 subProperties = getSubProperties(propertyKey, con, false);
             }
             else {
                 NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getSubProperties():  (").append(sqle.getSQLState()).append(")").toString(), sqle);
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
                      NsLog.error(new StringBuffer().append("SQLException caught in CloudscapeStorage::getSubProperties() 'finally' clause:  (").append(e.getSQLState()).append(")").toString(), e);
               }
      }

      rs3 = null;
      s5 = null;

      return (subProperties);
    }

}

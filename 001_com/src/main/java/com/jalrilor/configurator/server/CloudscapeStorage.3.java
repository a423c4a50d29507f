package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.util.NsLog;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cloudscape-backed storage. Reads, saves and deletes stored objects and their
 * version details over JDBC, and handles the SQL errors that come up.
 */
public class CloudscapeStorage extends Storage {

    //  synchronization object for SPS updates
    static private Integer spsLock = new Integer(2);

    //  names of stored statements that are known to be broken
    static private Vector brokenStatements = new Vector();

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
        Vector sVector = (Vector) colTypeCache.get(theTable);
        // Only rows with a version above 0 are listed, so the working version 0 is left out.
        String sql = "select * from " + theTable + " where " +
                getStandardFieldString(0) + " = " + keyObj +
                " and " + getStandardFieldString(3) +
                " > 0";
        // Rows are read over a fresh connection c, while parameters and version details use the
        // caller's con. Only c is closed by this method.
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
                    // Column i of sVector is read from result column i + 1. The cached column list
                    // must therefore be in the same order as the columns returned by "select *".
                    for (int i = 0; i < sVector.size(); i++) {
                        String spName = (String) sVector.elementAt(i);
                        int tempTap = -1;
                        Integer tempType = (Integer) paramTable.get(spName);
                        tempTap = translateType(tempType);
                        switch (tempTap) {
                        case 1:
                            String tempString = rs.getString(i + 1);
                            if (tempString == null)
                                tempString = "";
                            fieldTable.put(spName, tempString);
                            break;

                        case 2:
                            if (spName.equalsIgnoreCase(getStandardFieldString(3))) {
                                long tempLong = rs.getLong(i + 1);
                                fieldTable.put(spName, new Long(tempLong));
                                // The version column is kept in vID so that the detail of this
                                // exact version can be fetched below.
                                vID = tempLong;
                            } else {
                                int tempInt = rs.getInt(i + 1);
                                fieldTable.put(spName, new Integer(tempInt));
                            }
                            break;

                        case 3:
                            InputStream is = rs.getBinaryStream(i + 1);
                            byte[] tempBytes = readInputStream(is);
                            // The standard binary field goes to the object's generic data rather
                            // than into the field table.
                            if (spName.equalsIgnoreCase(getStandardFieldString(2)))
                                so.setGenericData(tempBytes);
                            else
                                fieldTable.put(spName, tempBytes);
                            break;
                        }
                    }
                    // The first detail entry becomes standard field 4 and the second becomes field
                    // 5. A null entry is stored as an empty string, and a missing entry adds no
                    // field.
                    Vector pieces = getVersionDetail(key.toString(), con, vID);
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
                    // On a timeout, c is dropped and the whole read restarts from the first row,
                    // so versions gathered so far are not returned. Any other error is logged,
                    // that row is skipped, and the loop moves on to the next row.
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
            NsLog.error("SQLException caught in outer try of " +
                    "CloudscapeStorage::getObjectVersions():  (" +
                    sqle2.getSQLState() + ")", sqle2);
        } finally {
            try {
                if (c != null) {
                    // If a timeout retry has already closed c, its statement and result set are
                    // not closed separately here.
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
                sql = "select count(*) from version_detail where objKey = ?" +
                        " and versionID = ?";

                s = con.prepareStatement(sql);
                s.setString(1, key);
                s.setLong(2, vID);
                rs = s.executeQuery();
                if (rs.next())
                    count = rs.getInt(1);
                rs.close();
                // An existing row for this key and version is updated; otherwise a new row is
                // inserted. Repeated saves for the same key and version therefore overwrite the
                // label and comment instead of adding rows.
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
                s.executeUpdate(); // insert/update
            } else {
                bln = false;
            } // if key is not null
        } catch (SQLException sqle) {
            bln = false;
            dbError = sqle.getErrorCode();
            throwWellKnownExceptions(sqle);
            NsLog.error("SQLException caught in " +
                    "CloudscapeStorage::saveVersionDetail():  (" +
                    sqle.getSQLState() + ")", sqle);
        } catch (Throwable t) {
            NsLog.error("Throwable caught in " +
                    "CloudscapeStorage::saveVersionDetail():  ", t);
        } finally {
            // con belongs to the caller and stays open; only the statement and result set are
            // released here.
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
     * database-based storage, using stored PreparedStatements.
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
        int keyObj = key.getObject();
        Hashtable paramTable = getParameters(key, con);
        Hashtable fieldTable = new Hashtable();
        String theTable = key.getContextString("_");
        Vector sVector = (Vector) colTypeCache.get(theTable);
        Connection c = getNewConnection(true);
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // Finding and creating the stored statement happen under spsLock. This stops two
            // threads from both finding it missing and both issuing CREATE STATEMENT for the same
            // name.
            synchronized (spsLock) {
                String spsID = "getObject" + theTable;
                int count = 0;
                // Stored-statement names are compared in upper case against brokenStatements. A
                // listed name gets a counter appended, starting at 0, until an unlisted one is
                // found. For table "a_b", if "GETOBJECTA_B" is listed, the next name tried is
                // "getObjecta_b0", then "getObjecta_b1".
                while (brokenStatements.contains(spsID.toUpperCase()))
                    spsID = "getObject" + theTable + (count++);
                try {
                    s = c.prepareStatement("EXECUTE STATEMENT " + spsID);
                } catch (SQLException sqle6) {
//  the stored statement is not there yet, so create it; the read-only flag
//  of the connection is cleared first so that the CREATE can run
                    c.setReadOnly(false);
                    String sqlS = "select * from " + theTable + " where " +
                            getStandardFieldString(0) + " = ?" +
                            " and " + getStandardFieldString(3) + " = ?";

                    Statement sStmt = c.createStatement();
                    sStmt.execute("CREATE STATEMENT " + spsID + " AS " + sqlS);

                    s = c.prepareStatement("EXECUTE STATEMENT " + spsID);
                }
            }
            // Parameter 1 of the stored statement is the object number, and parameter 2 is the
            // version.
            s.setInt(1, keyObj);
            s.setLong(2, vID);
            rs = s.executeQuery();
            // Only the first matching row is read. If there is none, so stays null.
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
                        // A null binary stream leaves that field out of both the table and the
                        // generic data.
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
            // On a timeout, the connection is closed and the whole read is repeated on a new one.
            // The repeated result replaces so.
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
        // A null or empty key list counts as success, and nothing is deleted.
        if (keys == null || keys.size() == 0)
            return bRC;
        ConfigurableObjectIdentifier coi =
                (ConfigurableObjectIdentifier) keys.elementAt(0);
        getParameters(coi, con);
        // Every key is deleted from the table of the first key, so all keys must share that
        // context.
        String theTable = coi.getContextString("_");
        PreparedStatement s = null;
        // For configurable-object tables, the zombie archive object of the first key is removed
        // before the working rows.
        if (theTable.endsWith(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT)){
            deleteZombieArchiveObject(con, coi);
        }
        int count=0;
        try {
            synchronized (spsLock) {
                String spsID = "deleteObject" + theTable;
                count = 0;
                while (true) {
                    if (brokenStatements.contains(
                            spsID.toUpperCase())) {
                        spsID = "deleteObject" + theTable + (count++);
                    } else {
                        break;
                    }
                }
                try {
                    s = con.prepareStatement("EXECUTE STATEMENT " + spsID);
                } catch (SQLException sqle6) {
                    // Only rows of the working version 0 are deleted. The single parameter is the
                    // object number.
                    String sqlS = "delete from " + theTable + " where " +
                            getStandardFieldString(3) +
                            " = 0 and " + getStandardFieldString(0) +
                            " = ?";
                    Statement sStmt = con.createStatement();
                    sStmt.execute("CREATE STATEMENT " + spsID + " AS " + sqlS);
                    s = con.prepareStatement("EXECUTE STATEMENT " + spsID);
                }
            }
            // One prepared statement is reused for every key. An SQL error ends the loop, so keys
            // after the failing one are not deleted.
            for (int i = 0; i < keys.size(); i++) {
                coi = (ConfigurableObjectIdentifier) keys.elementAt(i);
                s.setInt(1, coi.getObject());
                s.executeUpdate();
            }
        } catch (SQLException sqle) {
            bRC = false;
            dbError = sqle.getErrorCode();
            throwWellKnownExceptions(sqle);
            NsLog.error(
                    "SQLException caught in CloudscapeStorage::deleteObject():  ("
                    + sqle.getSQLState() + ")", sqle);
        } finally {
            // con belongs to the caller and is left open; only the statement is closed.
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


} // the class

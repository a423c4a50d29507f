/*
 * Abstract JDBC storage layer that maps configurable objects, their archived versions, property
 * sets, a type hierarchy and object relationships onto database tables. Public entry points
 * prepare field and parameter tables and then hand off to abstract overloads, which a
 * database-specific subclass supplies along with error-code mapping, searches and new connections.
 * Three counters hand out new keys: object identifiers, property keys and property field keys.
 * Each is seeded once from max() queries over the tables and then advanced in memory under a lock.
 * Connections passed in belong to the caller and are not committed here, while the key-seeding
 * methods take their own pooled connection and end it through commitTransaction. The class also
 * keeps a server presence record in AdministrativeData and encrypts strings with a fixed padding
 * suffix.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.configurator.common.ClassBasedRequester;
import com.jalrilor.configurator.common.ConfigurableObjectIdentifier;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.QueryConstraint;
import com.jalrilor.configurator.common.Relationship;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.common.StorageInterface;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.util.EncryptionProvider;
import com.jalrilor.util.NsInvalidTagStreamException;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Security;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.SimpleEncrypter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The pool field conPool starts null but is dereferenced by commitTransaction, rollbackTransaction
 * and the key-seeding methods, so it has to be set before any of them runs. The abstract
 * initialize receives a ConnectionPool for this.
 */
public abstract class Storage implements StorageInterface {

    /**
     * Joins context parts into table names, as in countObjects, which builds "admin" + "_" +
     * "objects". deleteZombieArchiveObject and searchTypes split table names back apart on this
     * same string.
     */
    public static final String nameDelimiter = "_";
    public static final String wildcardChar = "?";
    protected static final int timeout = 60;
    protected String conURL = "";
    protected String conUserID = "";
    protected String conPassword = "";

    /**
     * Source of the private connections used to seed keys, and the pool that commitTransaction and
     * rollbackTransaction hand connections back to.
     */
    protected ConnectionPool conPool = null;
    protected Hashtable paramCache = null;
    protected Hashtable colTypeCache = null;
    /**
     * Reported by getMaxSessions. Nothing in this class assigns it, so it reads 0 unless a
     * subclass sets it.
     */
    protected int maxConnections = 0;

    // Padding appended to clear text before encrypting
    protected static final String secretDataPadding = "secretDataPadding";

    /**
     * Last object identifier handed out. It is read and written only while holding
     * identifierSeedLock, and only ever increases.
     */
    protected int newIdentifierSeed = 0;
    /**
     * Built with new Integer so it is a distinct object, not a cached boxed value, and no
     * unrelated code can end up synchronizing on the same monitor by accident.
     */
    protected Integer identifierSeedLock = new Integer(0);
    /**
     * Once true, createUniqueIdentifier skips the max() scan and no longer probes candidate
     * identifiers with exists().
     */
    private boolean gotSafeIdentifiers = false; // have we tried to retrieved the max identifier from the database yet?
    /**
     * Created lazily by deleteZombieArchiveObject. Keys and values are both table prefixes such as
     * "cfgdata".
     */
    private Hashtable handledZombieArchiveTables = null; // internal record of tables which get scanned for zombies
    /**
     * Stays -1 until an SQLException is captured. It is not reset on later success, so
     * getLastError can report a stale code.
     */
    protected int dbError = -1; // the error of the most recent error

    /**
     * Example: a field_representations row with tagName "color", tagValue "red" and dataRep 5
     * gives dataRepresentations["color"]["red"] = 5 and dataRepresentations["colorrealizer"][5] =
     * "red".
     */
    protected Hashtable dataRepresentations = null; // key = tagName (value = Hashtable tagValue -> rep) or tagName + "realizer" (value = Hashtable rep -> tagValue)
    /**
     * After populateMetaRepositories runs, this holds the highest dataRep read plus one. For rows
     * with 3 and 7 it becomes 8, and for an empty table it becomes 1.
     */
    protected int nextAvailableDataRepresentation = 0;
    protected boolean dataMigrationRequired = false;

    /**
     * A negative value means the counter has not yet been seeded from the database.
     * nextUniquePropertyKey runs its max() queries only in that state.
     */
    private long uniquePropertyKey = -1; // keep track of the highest key we've seen
    /**
     * Both property counters share this one monitor, so drawing a property key and drawing a
     * property field key never run at the same time.
     */
    private Integer uniqueKeyLock = new Integer(2);
    /**
     * Seeded on first use from DiffPropertyField and PropertyField. Like uniquePropertyKey, it
     * holds the last key handed out.
     */
    private long uniquePropertyFieldKey = -1; // keep track of the highest key we've seen

    /**
     * Only the two caches are created here. The pool, counters and representation maps keep their
     * defaults until initialize or first use.
     */
    public Storage() {

        paramCache = new Hashtable();
        colTypeCache = new Hashtable();

    }

    public abstract void initialize(ConnectionPool conPool, Hashtable userParms) throws StorageException;

    /**
     * Commits the caller's transaction and returns the connection to the pool. If commit throws,
     * the release call is skipped and the exception is only logged, so callers get no failure
     * signal.
     */
    public void commitTransaction(Connection con) {

        try {
            con.commit();
            conPool.releaseConnection(con);
        } catch (SQLException e) {

            NsLog.error("SQLException caught in Storage::commitTransaction():  ", e);
        }

    }

    /**
     * Mirrors commitTransaction: the connection goes back to the pool only after a successful
     * rollback, and a failure is only logged.
     */
    public void rollbackTransaction(Connection con) {

        try {
            con.rollback();
            conPool.releaseConnection(con);
        } catch (SQLException e) {

            NsLog.error("SQLException caught in Storage::rollbackTransaction():  ", e);
        }

    }

    /**
     * Reads the seed under the same lock createUniqueIdentifier holds, so it never sees a value in
     * the middle of an increment or probe. It returns the identifier most recently handed out, not
     * the next one.
     */
    public Integer mostRecentNewKey() {

        synchronized (identifierSeedLock) {
            return new Integer(newIdentifierSeed);
        }

    }

    /**
     * Writes a new object number into template and returns that same template object. The seed is
     * bumped first. On the first call, the max key across the object and property tables is folded
     * in: with seed 0 and a stored max of 41, the seed becomes max(1, 42) = 42, the flag is set
     * and 42 is used. While gotSafeIdentifiers is false, each candidate is checked with exists()
     * on con and skipped if taken. The whole sequence holds identifierSeedLock, so concurrent
     * callers get distinct numbers.
     */
    public ConfigurableObjectIdentifier createUniqueIdentifier(ConfigurableObjectIdentifier template, Connection con) {
        synchronized (identifierSeedLock) {
            newIdentifierSeed = newIdentifierSeed + 1;
            // lock down the seed if we possibly can.
            if (!gotSafeIdentifiers) {
                int test = getMaxExistingKey(template);
                if (test >= 0) {
                    // Taking the max keeps any higher floor set earlier by setMinAvailableKey.
                    // With a floor of 100 the seed becomes 101, and with a stored max of 41 it is
                    // 101 rather than 42.
                    newIdentifierSeed = Math.max(newIdentifierSeed, test + 1); // keeps a setMinAvailableKey
                    gotSafeIdentifiers = true;
                }
            }
            // Now start stepping up from there until we find an identifier which doesn't already exist.
            template.setObject(newIdentifierSeed);
            // The probe uses the caller's connection, so rows that connection has inserted but not
            // yet committed also count as taken.
            while (!gotSafeIdentifiers && exists(template, con)) {
                newIdentifierSeed = newIdentifierSeed + 1;
                template.setObject(newIdentifierSeed);
            }
        }
        return template;

    }

    /**
     * Returns the largest key used across seven object tables (objKey) and the two property tables
     * (propertySetKey). It starts from 0, so a table that fails and reports -1 cannot lower the
     * result. For table results 17, -1 and 30 the answer is 30, and with all tables empty it is 0.
     */
    protected int getMaxExistingKey(ConfigurableObjectIdentifier template) {

        int biggest = 0;
        int test = 0;
        // Look for largest key used in objects table
        String[] tables = { "cfgdata_objects", "admin_objects", "searches_objects", "scheduler_objects", "scripts_objects", "web_objects", "filemanagement_objects" };
        for (int i = 0; i < tables.length; i++) {
            test = getMaxExistingKey(template, tables[i], "objKey");
            if (test > biggest) {
                biggest = test;
            }
        }
        // Look for the largest key used in the new property data structures
        String[] newTables = { "SingleProperty", "MultipleProperty" };
        for (int i = 0; i < newTables.length; i++) {
            test = getMaxExistingKey(template, newTables[i], "propertySetKey");
            if (test > biggest) {
                biggest = test;
            }
        }
        return biggest;

    }

    /**
     * Only raises the seed, never lowers it. Because createUniqueIdentifier increments before use,
     * setting 100 makes the next identifier 101, unless the database maximum is higher.
     */
    public void setMinAvailableKey(int minKey) {
        synchronized (identifierSeedLock) {
            if (newIdentifierSeed < minKey) {
                newIdentifierSeed = minKey;
            }
        }
    }

    /**
     * Runs a single max() query on a pooled read connection. If a row comes back, its value is
     * returned; otherwise the result is -1. When the error code equals getErrorCode(1) it returns
     * -1. When it equals getErrorCode(0) it releases the connection and repeats the full scan of
     * every table through the one-argument overload.
     */
    private int getMaxExistingKey(ConfigurableObjectIdentifier template, String tableName, String columnName) {

        String sqlString = "select max(" + columnName + ") from " + tableName;
        Connection readCon = null;
        Statement statement = null;
        ResultSet result = null;
        int biggest = -1;
        try {
            readCon = conPool.getConnection(true);
            statement = readCon.createStatement();
            result = statement.executeQuery(sqlString);
            if (result.next()) {
                // With JDBC, getInt on the SQL NULL that max() yields for an empty table returns
                // 0, so an empty table reports 0 rather than -1.
                biggest = result.getInt(1);
            }

            if (result != null) result.close();
            if (statement != null) statement.close();
        } catch (SQLException e) {
            dbError = e.getErrorCode();
            // If there's a nested exception (604), unwind and find the original exception.
            while (dbError == 604) {
                dbError = e.getNextException().getErrorCode();
            }
            // Collect, log, and handle the error based on its type.
            if (dbError == getErrorCode(1)) {
                return -1;
            } else if (dbError == getErrorCode(0)) {
                // The second argument of releaseConnection is true on this path, which differs
                // from the plain release used in commitTransaction. After that, the whole
                // multi-table scan is rerun.
                if (readCon != null) conPool.releaseConnection(readCon, true);
                return getMaxExistingKey(template);
            } else {
                NsLog.error("SQLException caught in Storage::getMaxExistingKey():   (" + dbError + ") ", e);
            }
        } finally {
            // The finally block runs on every path, including the early returns in the catch
            // block, so the read connection is always committed and handed back through
            // commitTransaction.
            commitTransaction(readCon);
        }
        return biggest;
    }

    /**
     * Groups the keys by table name before deleting, so the cascading delete runs once per table.
     * For example, three cfgdata_objects keys and one admin_objects key lead to two calls. The
     * loop stops at the first table that fails. Hashtable key order is unspecified, so which
     * tables were already deleted at that point is not defined. An empty vector returns true.
     */
    public boolean deleteObject(Vector keys, Connection con) {

        boolean success = true;
        Hashtable allKeys = new Hashtable();

        // Step one: sort out the vector of keys based on the tables they reside in
        // in order to call deleteObject(Vector, Connection, boolean) with any relative efficiency
        for (int i = 0; i < keys.size(); i++) {
            ConfigurableObjectIdentifier key = (ConfigurableObjectIdentifier) keys.elementAt(i);
            String tableName = key.getContextString(Storage.nameDelimiter);
            Vector delKeys = (Vector) allKeys.get(tableName);
            // Get-or-create for the per-table list. The put that follows is harmless for an
            // existing list, since it stores the same Vector again.
            if (delKeys == null) {
                delKeys = new Vector();
            }
            delKeys.addElement(key);
            allKeys.put(tableName, delKeys);
        }

        // Step two: iterate by table and hand each grouping of keys over to 
        // deleteObject(Vector, Connection, boolean) for processing
        Enumeration enumeration = allKeys.keys();
        while (enumeration.hasMoreElements() && success) {
            String tableName = (String) enumeration.nextElement();
            Vector delKeys = (Vector) allKeys.get(tableName);
            if (delKeys != null && delKeys.size() > 0) {
                // Deleting always cascades on this path. The boolean overload is abstract, so what
                // cascading covers is defined by the subclass.
                success = deleteObject(delKeys, con, true);
            }
        }
        return success;
    }

    protected abstract boolean deleteObject(Vector keys, Connection con, boolean cascade);

    /**
     * Single-key form. It wraps the key in a one-element vector and calls the cascading delete
     * directly, without the grouping step.
     */
    public boolean deleteObject(ConfigurableObjectIdentifier key, Connection con) {

        Vector keyVector = new Vector();
        keyVector.addElement(key);
        return (deleteObject(keyVector, con, true));

    }

    /**
     * The key's table name must contain the delimiter, because its prefix is cut at the first one:
     * "cfgdata_objects" gives "cfgdata". The scan and delete then work on prefix + "_objects", and
     * any later call for the same prefix on this instance returns at once.
     */
    protected void deleteZombieArchiveObject(Connection con, ConfigurableObjectIdentifier key) {

        boolean success = true;

        // Looks for objects in the key's table space which only have archived (non-zero) versions,
        // and deletes every version of those which turn out to be devices.
        // Each table prefix is only scanned once.
        if (handledZombieArchiveTables == null) {
            handledZombieArchiveTables = new Hashtable();
        }
        String tableName = key.getContextString(Storage.nameDelimiter);
        String tablePrefix = tableName.substring(0, tableName.indexOf(Storage.nameDelimiter));
        if (handledZombieArchiveTables.containsKey(tablePrefix)) return;
        // The prefix is recorded before the scan runs, so a scan that fails with an SQLException
        // is not retried by this instance.
        handledZombieArchiveTables.put(tablePrefix, tablePrefix);
        // Ordering by VERSIONID ascending makes an object's version-0 row arrive before any of its
        // archived rows. That lets the loop below mark an object as ignored before its archived
        // rows are seen.
        String selector = "select " + getStandardFieldString(0) + ", " + getStandardFieldString(3) + " from " + tablePrefix + Storage.nameDelimiter + "objects order by " + getStandardFieldString(3);

        // First pass through the tables checks for possible zombies
        Hashtable possibleZombieKeys = new Hashtable();
        Hashtable ignoredKeys = new Hashtable();
        NsLog.trace("Looking for expired archive data in " + tablePrefix + " space.");
        try {
            Statement selectorStatement = con.createStatement();
            ResultSet selectorResult = selectorStatement.executeQuery(selector);
            while (selectorResult.next()) {
                int rawObjKey = selectorResult.getInt(1);
                long rawVersionID = selectorResult.getLong(2);
                Integer objKey = new Integer(rawObjKey);
                // A version-0 row means the object still has a current copy, so it is never a
                // zombie. Example: rows (7,0), (9,3), (7,4), (9,5) give ignored {7} and candidate
                // 9 with version 5.
                if (rawVersionID == 0) {
                    ignoredKeys.put(objKey, objKey);
                    continue;
                }
                if (ignoredKeys.containsKey(objKey)) continue;
                // A later row for the same object overwrites the earlier one, so each candidate
                // ends up with its highest archived version ID.
                possibleZombieKeys.put(objKey, new Long(rawVersionID));
            }
            if (selectorResult != null) selectorResult.close();
            if (selectorStatement != null) selectorStatement.close();
        } catch (SQLException e) {
            NsLog.warning("Unable to trim expired data from the database: " + e);
            success = false;
        }
        if (!success) return;

        // Walk through the possible zombie keys, keeping the ones which load as devices
        Vector zombieKeys = new Vector();
        Enumeration enumeration = possibleZombieKeys.keys();
        while (enumeration.hasMoreElements()) {
            Integer zombieKey = (Integer) enumeration.nextElement();
            if (zombieKeys.contains(zombieKey)) continue; // don't look any further if we've already promoted this key.
            Long verLong = (Long) possibleZombieKeys.get(zombieKey);
            NsKey fullZombieKey = new NsKey("", tablePrefix, "objects", zombieKey.intValue());
            NsLog.trace("Testing validity of object " + fullZombieKey);
            // Loads the newest archived version, with data and defaults, and turns it into an
            // object so its type can be tested. Rows that cannot be extracted into an
            // NsConfigurableObject are skipped.
            StorableObject storable = getObject(fullZombieKey, con, true, true, verLong.longValue());
            StorageMechanism sm = StorageMechanism.getCurrent();
            Serializable ser = sm.extract(storable, fullZombieKey);
            if (ser == null || !(ser instanceof NsConfigurableObject)) {
                continue;
            }

            NsConfigurableObject theObject = (NsConfigurableObject) ser;
            // Only objects that report the Device model class through isa are marked for deletion.
            // Other archived-only objects stay in place.
            if (theObject.isa("com.ixrolio.optivity.ncs.drivers.core.model.Device")) {
                zombieKeys.add(zombieKey);
            }
        }

        // Delete all versions of (at most 250 of) the selected objects.
        String[] tableSuffix = { "objects" };
        for (int i = 0; i < tableSuffix.length; i++) {
            // At most the first 250 promoted keys, in vector order, are deleted by one call.
            // deleteObjectVersions removes every version of each one through the all-versions
            // flag.
            for (int j = 0; j < 250 && j < zombieKeys.size(); j++) {
                Integer aNum = (Integer) zombieKeys.elementAt(j);
                NsKey fullZombieKey = new NsKey("", tablePrefix, tableSuffix[i], aNum.intValue());
                NsLog.trace("Deleting all versions of object " + fullZombieKey);
                deleteObjectVersions(fullZombieKey, con);
            }
        }
        return;

    }

    /**
     * Returns the last captured database error code, or -1 if none has been captured yet.
     * Successful calls do not clear it.
     */
    public int getLastError() {

        return dbError;

    }

    /**
     * Existence test that createUniqueIdentifier uses to probe candidate identifiers on the
     * caller's connection.
     */
    public abstract boolean exists(ConfigurableObjectIdentifier key, Connection con);

    /**
     * Check whether the storage requires a connection to load an object.
     * @return true.
     */
    public boolean connectionRequired() {

        return true;

    }

    /**
     * Get the <code>ConnectionPool</code> object used by this <code>Storage</code> implementation.
     * @return an <code>ConnectionPool</code> object.
     */
    public ConnectionPool getConnectionPool() {

        return conPool;

    }

    /**
     * Loads the child without its data, reads the parent's object number from the OBJPARENT field,
     * and loads the parent with data and defaults. The parent key is a clone of the child key with
     * only the object number changed, so the parent is looked up in the child's own table space.
     * The child must exist, and the field value must be an Integer.
     */
    public StorableObject getParent(ConfigurableObjectIdentifier key, Connection con) {

        StorableObject child = getObject(key, con, false, true, 0);
        StorableObject parent = null;
        ConfigurableObjectIdentifier parentKey = key.clone(false);
        Hashtable fields = child.getKnownFields();
        parentKey.setObject((Integer) fields.get(getStandardFieldString(1)));

        parent = getObject(parentKey, con, true, true, 0);

        return parent;

    }

    /**
     * Fetches parameters with defaults, then asks for full objects at the latest version. recurse
     * decides whether grandchildren are included.
     */
    public Vector getChildren(ConfigurableObjectIdentifier key, boolean recurse, Connection con) {

        Hashtable params = getParameters(key, con);
        return getChildren(key, recurse, con, params, false, true, 0);

    }

    /**
     * Keys-only, non-recursive child lookup at the given version. removeTreeFromTransaction relies
     * on it, passing version 0.
     */
    public Vector getChildKeys(ConfigurableObjectIdentifier key, Connection con, long versionID) {

        Hashtable params = getParameters(key, con);
        return getChildren(key, false, con, params, true, true, versionID);

    }

    protected abstract Vector getChildren(ConfigurableObjectIdentifier key, boolean recurse, Connection con, Hashtable params, boolean keysOnly, boolean latestOnly, long versionID);

    public abstract Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable params, Connection con, boolean useParentChild);

    /**
     * Convenience form that loads the current version (0) with data and defaults.
     */
    public StorableObject getObject(ConfigurableObjectIdentifier key, Connection con) {

        return getObject(key, con, true, true, 0);

    }

    protected abstract StorableObject getObject(ConfigurableObjectIdentifier key, Connection con, boolean withData, boolean withDefaults, long versionID);

    /**
     * Public form that always includes default parameters.
     */
    public Hashtable getParameters(ConfigurableObjectIdentifier key, Connection con) {

        return getParameters(key, con, true);

    }

    protected abstract Hashtable getParameters(ConfigurableObjectIdentifier key, Connection con, boolean withDefaults);

    /**
     * Collapses JDBC SQL types into three groups: 1 for character types, 2 for numeric types and 3
     * for binary types. Any other type gives 0. For example, Types.VARCHAR gives 1, Types.BLOB
     * gives 3 and Types.DATE gives 0.
     */
    public int translateType(int inType) {

        int outType = 0;

        switch (inType) {

            case Types.CHAR:
            case Types.VARCHAR:
                outType = 1;
                break;

            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.BIGINT:
            case Types.TINYINT:
                outType = 2;
                break;

            case Types.BINARY:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BLOB:
                outType = 3;
                break;

            default:
                break;

        }

        return outType;

    }

    public boolean supportsNativeTransactions() {

        return true;

    }

    /**
     * Adds the object's generic data as the OBJDATA field and marks that parameter as Types.BLOB,
     * so the subclass writes it as binary. Both changes go into the Hashtables returned by
     * getKnownFields and getParameters. The version field is left untouched, unlike in
     * createObject.
     */
    public boolean updateObject(StorableObject object, ConfigurableObjectIdentifier key, Connection con) {

        boolean success = true;
        Hashtable params = getParameters(key, con);
        Hashtable fields = object.getKnownFields();
        fields.put(getStandardFieldString(2), object.getGenericData());
        params.put(getStandardFieldString(2), new Integer(Types.BLOB));

        String tableName = key.getContextString(Storage.nameDelimiter);
        String fieldName = null;
        success = updateObject(object, key, con, params, fields, tableName);

        return success;

    }

    /**
     * Forces the version field to 0 before inserting. Version 0 is the row that searchTypes and
     * countObjects treat as current, and that the zombie scan treats as live. The name is matched
     * ignoring case, so an existing "versionId" entry is overwritten in place instead of a second
     * "VERSIONID" entry being added next to it.
     */
    public boolean createObject(StorableObject object, ConfigurableObjectIdentifier key, Connection con) {

        boolean success = true;
        boolean done = false;
        Hashtable params = getParameters(key, con);
        Hashtable fields = object.getKnownFields();

        // Reset the version field to 0, matching its name case-insensitively
        Enumeration enumeration = fields.keys();
        while (!done && enumeration.hasMoreElements()) {
            String fieldName = (String) enumeration.nextElement();
            if (fieldName.equalsIgnoreCase(getStandardFieldString(3))) {
                fields.put(fieldName, new Long(0));
                done = true;
            }
        }
        // No version field of any case was present, so the standard upper-case name is added.
        if (!done) {
            fields.put(getStandardFieldString(3), new Long(0));
        }

        // Like updateObject, this attaches the data under OBJDATA and types it as BLOB, so the
        // subclass insert stores the serialized payload.
        fields.put(getStandardFieldString(2), object.getGenericData());
        params.put(getStandardFieldString(2), new Integer(Types.BLOB));

        String tableName = key.getContextString(Storage.nameDelimiter);

        // Delegates to the subclass insert with the computed table name, for example
        // "cfgdata_objects".
        success = createObject(object, key, con, params, fields, tableName);

        return success;

    }

    public abstract boolean createObjects(Vector objects, Vector keys, Connection con);

    protected abstract boolean createObject(StorableObject object, ConfigurableObjectIdentifier key, Connection con, Hashtable params, Hashtable fields, String tableName);

    protected abstract boolean updateObject(StorableObject object, ConfigurableObjectIdentifier key, Connection con, Hashtable params, Hashtable fields, String tableName);

    /**
     * Maps the small logical codes used in this class (0 and 1) to database error codes, which are
     * then compared against SQLException.getErrorCode().
     */
    public abstract int getErrorCode(int code);

    /**
     * Deletes the two AdministrativeData rows that checkExistingServerConnection writes, so the
     * next startup check finds no recorded server. It runs on a fresh connection from
     * getNewConnection and commits there.
     */
    public void quit() {

        String ipAddress = null;
        String port = null;
        Statement statement = null;
        String removeSql = "delete from AdministrativeData where tag = 'Server IP Address' or tag = 'Client Listener Port'";
        try {
            Connection con = getNewConnection();
            statement = con.createStatement();
            statement.executeUpdate(removeSql);
            con.commit();
        } catch (SQLException e) {
            NsLog.error("Could not remove NCS server connection state from the database (" + e.getErrorCode() + ")", e);
        }

    }

    /**
     * Writes an extra row for the object with VERSIONID set to versionID, using the same insert
     * path as createObject. The version detail is stored only if that insert succeeds, with a null
     * label or comment stored as an empty string. Example: versionID 12 with label "before
     * upgrade" and a null comment stores the row plus detail ("before upgrade", "").
     */
    public boolean saveObjectVersion(StorableObject object, ConfigurableObjectIdentifier key, Connection con, long versionID, String label, String comment) {

        boolean success = true;
        Hashtable params = getParameters(key, con);
        Hashtable fields = object.getKnownFields();
        fields.put(getStandardFieldString(3), new Long(versionID));
        fields.put(getStandardFieldString(2), object.getGenericData());
        params.put(getStandardFieldString(2), new Integer(Types.BLOB));
        String tableName = key.getContextString(Storage.nameDelimiter);
        String fieldName = null;
        success = createObject(object, key, con, params, fields, tableName);
        if (success) {
            if (label == null) label = "";
            if (comment == null) comment = "";
            success = saveVersionDetail(key.toString(), con, versionID, label, comment);
        }
        return success;

    }

    /**
     * Stores the label and comment for a version, keyed by the text form of the object key.
     */
    protected abstract boolean saveVersionDetail(String keyText, Connection con, long versionID, String label, String comment);

    /**
     * Public form that asks for object versions only.
     */
    public Vector getObjectVersions(ConfigurableObjectIdentifier key, Connection con) {

        return getObjectVersions(key, con, true);

    }

    protected abstract Vector getObjectVersions(ConfigurableObjectIdentifier key, Connection con, boolean objectsOnly);

    /**
     * Loads a specific stored version with data and defaults. Passing 0 gives the current row.
     */
    public StorableObject getObjectVersion(ConfigurableObjectIdentifier key, Connection con, long versionID) {

        return getObject(key, con, true, true, versionID);

    }

    /**
     * Passes version 0 together with the all-versions flag. The subclass decides how the version
     * argument is read when that flag is set.
     */
    public boolean deleteObjectVersions(ConfigurableObjectIdentifier key, Connection con) {

        return deleteObjectVersion(key, con, 0, true);

    }

    /**
     * Deletes only the given version, because the all-versions flag is false.
     */
    public boolean deleteObjectVersion(ConfigurableObjectIdentifier key, Connection con, long versionID) {

        return deleteObjectVersion(key, con, versionID, false);

    }

    protected abstract boolean deleteObjectVersion(ConfigurableObjectIdentifier key, Connection con, long versionID, boolean allVersions);

    /**
     * Maps small IDs to standard column names: 0 is the key, 1 the parent, 2 the data, 3 the
     * version, 4 the label, 5 the comment and 6 the class name. Any other ID gives null. This
     * class itself uses IDs 0 to 3.
     */
    public String getStandardFieldString(int fieldID) {

        String result = null;
        switch (fieldID) {

            case 0:
                result = "OBJKEY";
                break;

            case 1:
                result = "OBJPARENT";
                break;

            case 2:
                result = "OBJDATA";
                break;

            case 3:
                result = "VERSIONID";
                break;

            case 4:
                result = "LABEL";
                break;

            case 5:
                result = "CMNT";
                break;

            case 6:
                result = "CLASSNAME";
                break;

            default:
                break;

        }
        return result;

    }

    public int getMaxSessions() {

        return maxConnections;

    }

    /**
     * Always returns -1 here, so no representation is assigned by this class.
     */
    public int getRepresentation(String tagName, String tagValue, Connection con) {

        return -1;

    }

    /**
     * Reverse lookup from a representation number to its tag value through the "realizer" table.
     * It returns "" when the repositories were never loaded or the number is not known. It is
     * synchronized on this, like populateMetaRepositories, so it cannot read the maps while they
     * are half built.
     */
    public synchronized String realizeRepresentation(String tagName, int representation) {

        if (dataRepresentations == null) return "";
        Hashtable metaRepositoryRealizer = (Hashtable) dataRepresentations.get(tagName + "realizer");
        String result = (String) metaRepositoryRealizer.get(new Integer(representation));
        if (result == null) result = "";
        return result;

    }

    /**
     * Loads field_representations once per instance into two maps per tag, one forward and one
     * reverse. dataRepresentations is assigned before the query runs, so a failed query still
     * leaves it non-null, and later calls return early without retrying.
     */
    protected synchronized void populateMetaRepositories(Connection con) {

        // Make sure we don't double-hit this method
        if (dataRepresentations != null) return;
        dataRepresentations = new Hashtable();

        String sqlString = "select tagName, tagValue, dataRep from field_representations";
        Statement statement = null;
        ResultSet result = null;

        try {

            if (statement == null) {
                statement = con.createStatement();
            }
            result = statement.executeQuery(sqlString);
            while (result.next()) {
                String tagName = result.getString(1);
                String tagValue = result.getString(2);
                int valueRepRaw = result.getInt(3);
                // Tracks the largest representation number seen. The finally block below then adds
                // one to make it the next free number.
                if (valueRepRaw > nextAvailableDataRepresentation) {
                    nextAvailableDataRepresentation = valueRepRaw;
                }
                Integer valueRep = new Integer(valueRepRaw);

                Hashtable metaRepositoryRealizer = (Hashtable) dataRepresentations.get(tagName + "realizer");
                if (metaRepositoryRealizer == null) {
                    metaRepositoryRealizer = new Hashtable();
                    dataRepresentations.put(tagName + "realizer", metaRepositoryRealizer);
                }
                Hashtable metaRepository = (Hashtable) dataRepresentations.get(tagName);
                if (metaRepository == null) {
                    metaRepository = new Hashtable();
                    dataRepresentations.put(tagName, metaRepository);
                }
                // If one tag has the same value twice with different numbers, the forward map
                // keeps the last number read, while the reverse map keeps an entry for each
                // number.
                metaRepository.put(tagValue, valueRep);
                metaRepositoryRealizer.put(valueRep, tagValue);
            }
        } catch (SQLException e) {
            dbError = e.getErrorCode();
            // If there's a nested exception (604), unwind and find the original exception.
            while (dbError == 604) {
                dbError = e.getNextException().getErrorCode();
            }
            NsLog.error("SQLException caught in Storage::populateMetaRepositories():  (" + dbError + ") ", e);
        } finally {
            // Runs even after an SQLException, so a failed load still leaves
            // nextAvailableDataRepresentation one above whatever was read before the failure.
            nextAvailableDataRepresentation++;
            try {
                if (result != null) result.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::populateMetaRepositories() 'finally' block:  (" + e.getErrorCode() + ") ", e);
            }
        }
    }

    protected abstract void migrate30Schema(String tableName, String regenName, String sql, MigratableStorage monarch, Connection migCon);

    protected abstract void migrate301Schema(String tableName, String regenName, String sql, MigratableStorage monarch, Connection migCon);

    public abstract void performDataMigration(Connection con);

    /**
     * Splits a script on semicolons, then glues pieces back together until the counts of BEGIN and
     * END are equal again, so blocks with inner semicolons stay whole. Example: "create table t (a
     * int); create trigger x BEGIN update t; END;" gives "create table t (a int)" and "create
     * trigger x BEGIN update t;END". Pieces are trimmed, so any spaces around the semicolons are
     * lost.
     */
    protected Vector parseSQL(String rawScript) {

        // Split the script on semicolons.
        Vector statements = new Vector();
        String token = null;

        // Reconstruct our SQL statements, honoring BEGIN/END as balancing statements.
        String rebuiltSQL = "";
        int beginEndCount = 0;
        StringTokenizer tok = new StringTokenizer(rawScript, ";");
        while (tok.hasMoreTokens()) {
            token = tok.nextToken();
            token = token.trim();
            // Whitespace-only pieces, such as the text after a trailing semicolon, are dropped.
            // StringTokenizer itself already skips empty pieces.
            if (token.length() <= 0) continue;

            // Count BEGINs and ENDs.
            int position = token.indexOf("BEGIN", 0);

            while (position >= 0) {
                beginEndCount++;
                position = token.indexOf("BEGIN", position + 1);
            }
            position = token.indexOf("END", 0);
            while (position >= 0) {
                beginEndCount--;
                position = token.indexOf("END", position + 1);
            } // If things balance, we have our sql statement.
            rebuiltSQL = rebuiltSQL + token;
            // A piece is emitted only when the count returns to zero. Text still unbalanced when
            // the script ends is never added to the result.
            if (beginEndCount == 0) {
                statements.addElement(rebuiltSQL);
                rebuiltSQL = new String();
            } else rebuiltSQL = rebuiltSQL + ";";
        }
        return statements;

    }

    /**
     * Gives every property and every one of its fields a newly drawn key before storing, so the
     * rows written for this version do not reuse keys held by earlier rows. Any property that is
     * not an NsSingleProperty is cast to NsMultipleProperty. Its fields are reached through each
     * sub property's propertyFieldVector.
     */
    public boolean createPropertySetVersion(PropertySet ps, NsKey psKey, long versionID, Connection con) {

        // Iterate through the PropertySet and assign fresh property and field keys
        for (int i = 0; i < ps.size(); i++) {
            NsProperty prop = (NsProperty) ps.elementAt(i);
            prop.setPropertyKey(nextUniquePropertyKey());
            if (prop instanceof NsSingleProperty) {
                NsSingleProperty sProp = (NsSingleProperty) prop;
                Enumeration fields = sProp.getFields();
                while (fields.hasMoreElements()) {
                    NsPropertyField field = (NsPropertyField) fields.nextElement();
                    field.setPropertyFieldKey(nextUniquePropertyFieldKey());
                }
            } else {
                NsMultipleProperty mProp = (NsMultipleProperty) prop;
                Enumeration subProperties = mProp.getSubProperties();
                while (subProperties.hasMoreElements()) {
                    NsSubProperty subProp = (NsSubProperty) subProperties.nextElement();
                    for (int k = 0; k < subProp.propertyFieldVector.size(); k++) {
                        NsPropertyField field = (NsPropertyField) subProp.propertyFieldVector.elementAt(k);
                        field.setPropertyFieldKey(nextUniquePropertyFieldKey());
                    }
                }
            }
        }
        return createPropertySet(ps, psKey, versionID, con);
    }

    public abstract boolean createPropertySet(PropertySet ps, NsKey psKey, long versionID, Connection con);

    /**
     * Inserts one SingleProperty row, then one PropertyField row per field with sub-property index
     * 0 and field indexes 0, 1, 2 and so on. A newly drawn property key replaces any key the
     * property already had. If the row insert fails, no fields are written. Field writing stops at
     * the first field that fails.
     */
    public boolean createSingleProperty(NsSingleProperty prop, int psKey, String psType, long versionID, int propertyIndex, Connection con) {

        String propSql = "insert into SingleProperty (propertySetKey, propertySetType, propertyKey, propertySetIndex, propertySetVersion, viewID, id, displayText, propertyGroup) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        PreparedStatement statement = null;
        // The key is drawn before the insert, so a failed insert still uses up a key.
        long propertyKey = nextUniquePropertyKey();
        prop.setPropertyKey(propertyKey);

        boolean success = true;
        // First save the property itself
        try {
            statement = con.prepareStatement(propSql);
            statement.setInt(1, psKey);
            statement.setString(2, psType);
            statement.setLong(3, propertyKey);
            statement.setInt(4, propertyIndex);
            statement.setLong(5, versionID);
            // viewID is always written as 0 on this path.
            statement.setInt(6, 0);
            statement.setString(7, prop.getId());
            statement.setString(8, prop.getDisplayText());
            statement.setString(9, prop.getGroup());
            statement.executeUpdate();
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::createSingleProperty(): ", e);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::createSingleProperty() 'finally' clause : ", e);
            }
        }

        // Walk the property's fields and store each one
        int fieldIndex = 0;
        Enumeration fields = prop.getFields();
        while (success && fields.hasMoreElements()) {
            NsPropertyField field = (NsPropertyField) fields.nextElement();
            success = createPropertyField(psKey, propertyKey, 0, fieldIndex++, field, con);
        }
        return success;

    }

    public abstract boolean createMultipleProperty(NsMultipleProperty prop, NsKey psKey, long versionID, int propertyIndex, Connection con);

    public abstract boolean createSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con);

    public abstract boolean createPropertyField(int psKey, long propertyKey, int subPropertyIndex, int fieldIndex, NsPropertyField field, Connection con);

    /**
     * Clears the Justification rows for one field key and then inserts one row per Justification,
     * with its flag, requester class name and reason. Each requester must be a
     * ClassBasedRequester. If the delete fails, nothing is inserted. A null justification table
     * stops after the delete.
     */
    private boolean replaceJustifications(long propertyFieldKey, NsPropertyField field, Connection con) {

        // The key is concatenated into the SQL text rather than bound. Since it is a long, the
        // text is only digits and an optional minus sign.
        String justRemove = "delete from Justification where propertyFieldKey = " + propertyFieldKey;
        PreparedStatement statement = null;
        boolean success = true;
        try {
            statement = con.prepareStatement(justRemove);
            statement.executeUpdate();
        } catch (SQLException e) {
            success = false;
        }
        Hashtable justifications = field.getJustifications();
        if (justifications == null || !success) {
            return success;
        }
        String justReplace = "insert into Justifications (propertyFieldKey, flags, className, reason) values (?, ?, ?, ?)";
        try {
            statement = con.prepareStatement(justReplace);
            Enumeration justKeys = justifications.keys();
            while (justKeys.hasMoreElements()) {
                Long justFlag = (Long) justKeys.nextElement();
                long longJustFlag = justFlag.longValue();
                Vector v = (Vector) justifications.get(justFlag);
                for (int i = 0; v != null && i < v.size(); i++) {
                    Justification just = (Justification) v.elementAt(i);
                    ClassBasedRequester req = (ClassBasedRequester) just.getRequester();
                    String reason = just.getReason();
                    String className = req.getClassName();
                    statement.setLong(1, propertyFieldKey);
                    statement.setLong(2, longJustFlag);
                    statement.setString(3, className);
                    statement.setString(4, reason);
                    statement.executeUpdate();
                }
            }
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::replaceJustifications(): ", e);
        }
        return success;

    }

    /**
     * Returns the next property key. On first use it seeds the counter with the largest
     * propertyKey in SingleProperty, MultipleProperty and, if that table exists, DeletedData, then
     * adds one. For maxima 10, 25 and 18 the first key is 26 and the next is 27. With all tables
     * empty, getLong returns 0 and the first key is 1. Java monitors are re-entrant, so the
     * recursive call below can take both locks again on the same thread.
     */
    public synchronized long nextUniquePropertyKey() {
        synchronized (uniqueKeyLock) {
            if (uniquePropertyKey < 0) {
                String sqlString = "select max(propertyKey) from SingleProperty";
                Statement statement = null;
                ResultSet result = null;
                Connection con = conPool.getConnection(true);
                try {
                    statement = con.createStatement();
                    result = statement.executeQuery(sqlString);
                    if (result.next()) {
                        uniquePropertyKey = result.getLong(1);
                    }
                    sqlString = "select max(propertyKey) from MultipleProperty";
                    result = statement.executeQuery(sqlString);
                    if (result.next()) {
                        long test = result.getLong(1);
                        if (test > uniquePropertyKey) {
                            uniquePropertyKey = test;
                        }
                    }
                    try {
                        sqlString = "select max(propertyKey) from DeletedData";
                        result = statement.executeQuery(sqlString);
                        if (result.next()) {
                            long test = result.getLong(1);
                            if (test > uniquePropertyKey) {
                                uniquePropertyKey = test;
                            }
                        }
                    } catch (SQLException e) {
                    } // the DeletedData table may be missing
                    if (result != null) result.close();
                    if (statement != null) statement.close();
                } catch (SQLException e) {
                    int errorCode = e.getErrorCode();
                    // If there's a nested exception (604), unwind and find the original exception.
                    while (errorCode == 604) {
                        errorCode = e.getNextException().getErrorCode();
                    }
                    // An error equal to getErrorCode(1) leaves the counter unchanged. If it was
                    // still -1, the increment below yields 0.
                    if (errorCode != getErrorCode(1)) {
                        if (errorCode == getErrorCode(0)) {
                            if (con != null) conPool.releaseConnection(con, true);
                            // The recursive call has already added one to the seeded value and the
                            // line after this block adds another. With a stored maximum of 25,
                            // this path returns 27.
                            uniquePropertyKey = nextUniquePropertyKey();
                        } else {
                            NsLog.error("SQLException caught in Storage::nextUniquePropertyKey():  ", e);
                        }
                    }
                } finally {
                    // Ends the private seeding connection on every path by committing it and
                    // handing it back to the pool.
                    commitTransaction(con);
                }
            }
            uniquePropertyKey += 1;
        }
        return uniquePropertyKey;
    }

    /**
     * Same scheme as nextUniquePropertyKey, but seeded from DiffPropertyField and PropertyField.
     * This method locks only uniqueKeyLock, not this. Example: maxima 40 and 52 give first key 53,
     * then 54.
     */
    public long nextUniquePropertyFieldKey() {
        synchronized (uniqueKeyLock) {
            if (uniquePropertyFieldKey < 0) {
                String sqlString = "select max(propertyFieldKey) from DiffPropertyField";
                Statement statement = null;
                ResultSet result = null;
                Connection con = conPool.getConnection(true);
                try {
                    statement = con.createStatement();
                    result = statement.executeQuery(sqlString);
                    if (result.next()) {
                        uniquePropertyFieldKey = result.getLong(1);
                    }
                    sqlString = "select max(propertyFieldKey) from PropertyField";
                    result = statement.executeQuery(sqlString);
                    if (result.next()) {
                        long test = result.getLong(1);
                        if (test > uniquePropertyFieldKey) {
                            uniquePropertyFieldKey = test;
                        }
                    }
                    if (result != null) result.close();
                    if (statement != null) statement.close();
                } catch (SQLException e) {
                    int errorCode = e.getErrorCode();
                    // If there's a nested exception (604), unwind and find the original exception.
                    while (errorCode == 604) {
                        errorCode = e.getNextException().getErrorCode();
                    }
                    if (errorCode != getErrorCode(1)) {
                        if (errorCode == getErrorCode(0)) {
                            if (con != null) conPool.releaseConnection(con, true);
                            uniquePropertyFieldKey = nextUniquePropertyFieldKey();
                        } else {
                            NsLog.error("SQLException caught in Storage::nextUniquePropertyFieldKey():  ", e);
                        }
                    }
                } finally {
                    commitTransaction(con);
                }
            }
            uniquePropertyFieldKey += 1;
            // Returning inside the synchronized block means the value read is the one this call
            // just produced, even if another thread is waiting to draw the next key.
            return uniquePropertyFieldKey;
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and returns all the bytes. Any exception
     * gives null rather than a partial array. The stream is not closed here, so it stays the
     * caller's to close.
     */
    protected byte[] readInputStream(InputStream input) {

        try {
            byte[] buffer = new byte[4096];
            int count = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (; ; ) {
                count = input.read(buffer, 0, buffer.length);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Deletes a property set's rows from both property tables, matched by object number and by the
     * database name of psKey. A negative versionID removes every version, while 0 or more removes
     * only that version. Example: versionID 3 adds "and propertySetVersion = 3". If the second
     * table fails, the first delete stays pending on con, because nothing is committed here.
     */
    public boolean deletePropertySet(NsKey psKey, long versionID, Connection con) {

        String[] delTables = { "SingleProperty", "MultipleProperty" };
        String delStr = " where propertySetKey = ? and propertySetType = ?";
        if (versionID >= 0) {
            delStr = delStr + " and propertySetVersion = ?";
        }
        PreparedStatement statement = null;
        boolean success = true;
        try {
            for (int i = 0; i < delTables.length; i++) {
                statement = con.prepareStatement("delete from " + delTables[i] + delStr);
                statement.setInt(1, psKey.getObject());
                statement.setString(2, psKey.getDatabase());
                if (versionID >= 0) {
                    statement.setLong(3, versionID);
                }
                statement.executeUpdate();
                statement.close();
            }
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::deletePropertySet(): ", e);
        }
        return success;

    }

    /**
     * Removes one property by key from both property tables. Only one table is expected to hold
     * it, and the other delete simply matches no rows.
     */
    public boolean deleteProperty(long propertyKey, Connection con) {

        String[] delTables = { "SingleProperty", "MultipleProperty" };
        String delStr = " where propertyKey = ?";
        PreparedStatement statement = null;
        boolean success = true;
        try {
            for (int i = 0; i < delTables.length; i++) {
                statement = con.prepareStatement("delete from " + delTables[i] + delStr);
                statement.setLong(1, propertyKey);
                statement.executeUpdate();
                statement.close();
            }
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::deleteProperty(): ", e);
        }
        return success;

    }

    /**
     * Removes one sub property row, identified by its property key and its position.
     */
    public boolean deleteSubProperty(long propertyKey, int subPropertyIndex, Connection con) {

        String delStr = "delete from SubProperty where propertyKey = ? and subPropertyIndex = ?";
        PreparedStatement statement = null;
        boolean success = true;
        try {
            statement = con.prepareStatement(delStr);
            statement.setLong(1, propertyKey);
            statement.setInt(2, subPropertyIndex);
            statement.executeUpdate();
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::deleteSubProperty(): ", e);
        }
        return success;

    }

    /**
     * Removes one field row by its key.
     */
    public boolean deletePropertyField(long propertyFieldKey, Connection con) {

        String delStr = "delete from PropertyField where propertyFieldKey = ?";
        PreparedStatement statement = null;
        boolean success = true;
        try {
            statement = con.prepareStatement(delStr);
            statement.setLong(1, propertyFieldKey);
            statement.executeUpdate();
        } catch (SQLException e) {
            success = false;
            NsLog.error("SQLException caught in Storage::deletePropertyField(): ", e);
        }
        return success;

    }

    public abstract boolean updateSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection con);

    public abstract boolean updatePropertyField(int objKey, NsPropertyField field, long propertyFieldKey, Connection con);

    /**
     * Updates a single property against the stored set. If the property ID is not found, the
     * property is created with index -1. If it is found, the new property takes the stored key,
     * and each field is matched by the path "propertyId.fieldId", for example "speed.value".
     * Fields with no stored counterpart are skipped.
     */
    public boolean updateProperty(NsSingleProperty newProp, PropertySet oldPS, NsKey key, long versionID, Connection con) {

        boolean success = true;

        // Find this property in the old property set.
        NsProperty dbP = oldPS.getProperty(newProp.getId());
        if (dbP != null) {
            // Property exists in the original object.  For each of the new property's fields
            // find a counterpart in the stored property and update it if necessary.
            newProp.setPropertyKey(dbP.getPropertyKey());
            Enumeration fields = newProp.getFields();
            while (fields.hasMoreElements()) {
                NsPropertyField field = (NsPropertyField) fields.nextElement();
                NsPropertyField existingField = oldPS.getField(newProp.getId() + "." + field.getId());
                // Make sure we found something - if not, write to the log and continue.
                if (existingField == null) {
                    NsLog.trace("in Storage::updateProperty(), could not find an existing field " + newProp.getId() + "." + field.getId() + " for object " + key);
                    continue;
                }
                // Both setters are applied to the stored field, and each returns whether something
                // changed. A field is written only when its value or flags changed. The stored
                // field object in oldPS is updated in memory either way.
                boolean doIt = existingField.setFieldValue(field.getFieldValue());
                boolean doIt2 = existingField.setFlags(field.getFlags());
                if (!doIt && !doIt2) continue;
                // The call comes before "&& success", so every changed field is still written
                // after an earlier field has failed, and the result stays false once any write
                // fails.
                success = updatePropertyField(key.getObject(), existingField, existingField.getPropertyFieldKey(), con) && success;
            }
        } else {

            // The property isn't in the set.  We'll go ahead and add it.
            success = createSingleProperty(newProp, key.getObject(), key.getDatabase(), versionID, -1, con);
        }
        return success;

    }

    /**
     * Updates a multiple property. If it is not in the stored set, it is created. If it is, all
     * its SubProperty rows are deleted and each sub property is rewritten in order. minCount and
     * maxCount are updated only when they differ from the stored values. The stored property is
     * cast to NsMultipleProperty.
     */
    public boolean updateProperty(NsMultipleProperty newProp, PropertySet oldPS, NsKey key, long versionID, int propertyIndex, Connection con) {

        boolean success = true;
        long propKey = -1;

        NsMultipleProperty dbP = (NsMultipleProperty) oldPS.getProperty(newProp.getId());
        if (dbP == null) {
            success = createMultipleProperty(newProp, key, versionID, propertyIndex, con);
        } else {

            // Property exists in the database.  If the new property has no key yet, take the
            // stored property's key, or a fresh one if that has none either.
            if (newProp.getPropertyKey() < 0) {
                propKey = dbP.getPropertyKey();
                if (propKey < 0) {
                    propKey = nextUniquePropertyKey();
                }
                newProp.setPropertyKey(propKey);
            }

            // Remove the old sub property if there are any.
            String delSubStr = "delete from SubProperty where propertyKey = ?";
            PreparedStatement statement = null;
            try {
                statement = con.prepareStatement(delSubStr);
                statement.setLong(1, newProp.getPropertyKey());
                statement.executeUpdate();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::updateProperty() : ", e);
                success = false;
            } finally {
                try {
                    if (statement != null) statement.close();
                } catch (SQLException e) {
                    NsLog.error("SQLException caught in Storage::updateProperty() 'finally' clause : ", e);
                }
            }
            Enumeration subProperties = newProp.getSubProperties();
            // The index starts at -1 and is set before it is incremented, so the first sub
            // property gets -1, the second 0, and so on. Sub properties without a key inherit the
            // property's key.
            int index = -1;
            while (success && subProperties.hasMoreElements()) {
                NsSubProperty subProp = (NsSubProperty) subProperties.nextElement();
                if (subProp.getPropertyKey() < 0) {
                    subProp.setPropertyKey(newProp.getPropertyKey());
                }
                subProp.setSubPropertyIndex(index);
                success = updateSubProperty(key.getObject(), subProp, subProp.getSubPropertyIndex(), subProp.getPropertyKey(), con);
                index++;
            }
            // This runs only if every sub-property write succeeded. The count update targets the
            // row by the property's own key.
            if (success && (newProp.getMinCount() != dbP.getMinCount() || newProp.getMaxCount() != dbP.getMaxCount())) {
                String updStr = "update MultipleProperty set minCount = ?, maxCount = ? where propertyKey = ?";
                try {
                    statement = con.prepareStatement(updStr);
                    statement.setInt(1, newProp.getMinCount());
                    statement.setInt(2, newProp.getMaxCount());
                    statement.setLong(3, newProp.getPropertyKey());
                    statement.executeUpdate();
                } catch (SQLException e) {
                    NsLog.error("SQLException caught in Storage::updateProperty() : ", e);
                    success = false;
                } finally {
                    try {
                        if (statement != null) statement.close();
                    } catch (SQLException e) {
                        NsLog.error("SQLException caught in Storage::updateProperty() 'finally' clause : ", e);
                    }
                }
            }
        }
        return success;

    }

    /**
     * Loads the stored set for the same key and version through StorageMechanism, using the
     * calling thread's transaction ID. Each new property is then applied in order, stopping at the
     * first failure. A multiple property also receives its position i in the new set.
     */
    public boolean updatePropertySet(PropertySet newPS, NsKey key, long versionID, Connection con) {

        boolean success = true;

        int transactID = LowLevelServices.getCurrent().getTransactID(Thread.currentThread());
        PropertySet oldPS = StorageMechanism.getCurrent().loadPropertySet(key, transactID, versionID);
        for (int i = 0; success && i < newPS.size(); i++) {
            NsProperty prop = (NsProperty) newPS.elementAt(i);
            prop.getId();
            if (prop instanceof NsSingleProperty) {
                success = updateProperty((NsSingleProperty) prop, oldPS, key, versionID, con);
            } else {
                success = updateProperty((NsMultipleProperty) prop, oldPS, key, versionID, i, con);
            }
        }
        return success;
    }

    public PropertySet getPropertySet(NsKey key, long versionID, Connection con) {

        NsLog.error("getPropertySet is NOT YET IMPLEMENTED!!!!");
        return null;
    }

    /**
     * Counts the rows of any table. It returns 0 on failure, so an error looks the same as an
     * empty table.
     */
    public long getTableSize(String tableName, Connection con) {

        long result = 0;
        String sql = "select count(*) from " + tableName;
        try {
            Statement statement = con.createStatement();
            ResultSet rs = statement.executeQuery(sql);
            if (rs.next()) {
                result = rs.getLong(1);
                rs.close();
            }
            statement.close();
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::getTableSize() : ", e);
        }
        return result;

    }

    /**
     * Routes the search by table. A PropertyField search first collects the matching property keys
     * and then looks them up in batches of 250. For 600 keys the batches are 250, 250 and 100. For
     * exactly 500 keys the loop runs once, leaving 250 for the final batch.
     */
    public Vector search(String tableName, QueryConstraint constraint, Connection con) {
        // Searches on PropertyField first collect the matching property keys, then look those
        // keys up in batches of at most 250.
        Vector result = null;
        if (tableName.equals("PropertyField")) {
            result = new Vector();
            long[] propertyKeys = getPropertyKeys(constraint, con);
            while (propertyKeys.length > 250) {
                long[] temp = new long[250];
                System.arraycopy(propertyKeys, 0, temp, 0, 250);
                long[] temp2 = new long[propertyKeys.length - 250];
                System.arraycopy(propertyKeys, 250, temp2, 0, propertyKeys.length - 250);
                // The key array is shortened before the batch search, so the continue on a null
                // result still moves forward instead of repeating the same batch.
                propertyKeys = temp2;
                Vector partialResult = searchPropertyKeys(temp, con);
                if (partialResult == null) continue; // skip a batch which returned nothing
                result.addAll(partialResult);
            }
            if (propertyKeys.length == 0) return result; // no keys left for a last batch
            Vector partialResult = searchPropertyKeys(propertyKeys, con);
            if (partialResult == null) return result;
            result.addAll(partialResult);
        } else if (tableName.equals("SingleProperty") || tableName.equals("MultipleProperty")) {
            result = searchProperty(tableName, constraint, con);
        } else { // no PropertyField or property table involved in this search
            result = genericSearch(tableName, constraint, con);
        }
        return result;

    }

    protected abstract long[] getPropertyKeys(QueryConstraint constraint, Connection con);

    protected abstract Vector searchPropertyKeys(long[] propertyKeys, Connection con);

    protected abstract Vector searchProperty(String tableName, QueryConstraint constraint, Connection con);

    protected abstract Vector genericSearch(String tableName, QueryConstraint constraint, Connection con);

    /**
     * Stores the relation between <code>typeName</code> and <code>superClass</code>
     * unless it is already in the database.
     *
     * @param typeName a <code>String</code> value
     * @param superClass a <code> String </code> value
     * @param con a <code>Connection</code> value
     * @return <code>true</code> if the relation was not yet stored and has
     * just been inserted.
     */
    public boolean storeTypeHierarchy(String typeName, String superClass, Connection con) {

        boolean result = false;
        int rowCount = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = "select count(*) from ModelTypeHierarchy where typeName = ? and extends = ?";

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, typeName);
            statement.setString(2, superClass);
            rs = statement.executeQuery();
            if (rs.next()) {
                rowCount = rs.getInt(1);
            }
            if (rowCount == 0) {
                sql = "insert into ModelTypeHierarchy (typeName, extends) values (?, ?)";
                statement.close();
                statement = con.prepareStatement(sql);
                statement.setString(1, typeName);
                statement.setString(2, superClass);
                rowCount = statement.executeUpdate();
                result = true;
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::storeTypeHierarchy() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::storeTypeHierarchy() 'finally' clause : ", e);
            }
        }
        return result;

    }
    
    /**
     * Determines whether the object specified by key is a subtype 
     * of the type called typeName in the database associated with con.
     *
     * @param key an <code>NsKey</code> value
     * @param typeName a <code>String</code> value
     * @param con a <code>Connection</code> value
     * @return a <code>boolean</code> value
     */
    public boolean isa(NsKey key, String typeName, Connection con) {

        boolean result = false;
        long rowCount = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = "select count(*) from ModelTypeHierarchy where typeName = ( select class from cfgdata_objects where objKey = ? ) and extends = ?";

        try {
            NsLog.trace("in Storage::isa(), sql is: " + sql);
            statement = con.prepareStatement(sql);
            statement.setInt(1, key.getObject());
            statement.setString(2, typeName);
            rs = statement.executeQuery();
            if (rs.next()) {
                rowCount = rs.getLong(1);
            }
            if (rowCount != 0) {
                result = true;
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::isa() (" + e.getErrorCode() + ")", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::isa() 'finally' clause (" + e.getErrorCode() + ")", e);
            }
        }
        return result;

    }

    /**
     * Returns a <code>Hashtable</code> whose keys and values are both the
     * <code>NsKey</code> objects of <code>ConfigurableObjects</code> in
     * <code>tableName</code> which are subtypes of <code>typeName</code>, in the 
     * database associated with <code>con</code>.  Returned objects must be
     * in the current state - PAST VERSIONS ARE NOT INCLUDED.
     *
     * @param typeName a <code>String</code> value
     * @param tableName a <code>String</code> value
     * @param con a <code>Connection</code> value
     * @return a <code>Hashtable</code> of <code>NsKey</code>
     * objects
     */
    public Hashtable searchTypes(String typeName, String tableName, Connection con) {

        Hashtable result = new Hashtable();
        ResultSet rs = null;
        PreparedStatement statement = null;
        StringTokenizer tok = new StringTokenizer(tableName, Storage.nameDelimiter);
        String major = tok.nextToken();
        String minor = tok.nextToken();
        String sql = "select objKey from " + tableName + " where versionID = 0 and class in " +
                     "(select typeName from ModelTypeHierarchy where extends = ?)";

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, typeName);
            rs = statement.executeQuery();
            while (rs.next()) {
                int key = rs.getInt(1);
                NsKey match = new NsKey("", major, minor, key);
                result.put(match, match);
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::searchTypes() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::searchTypes() 'finally' clause : ", e);
            }
        }
        return result;

    }

    /**
     * Get a <code>Vector</code> of <code>NsKeys</code> referenced by <code>key</code>
     * in the relationship <code>relationshipName</code>
     *
     * @param key an <code>NsKey</code>, identifying the object to search for.
     * @param relationshipName a <code>String</code>, the name of the relationship to use in the search.
     * @param con a <code>Connection</code> to use in accessing the database.
     * @return a <code>Vector</code> of <code>NsKey</code> objects.
     */
    public Vector getRelationships(NsKey key, String relationshipName, Connection con) {

        Vector result = new Vector();
        Connection readCon = con;
        PreparedStatement statement = null;
        ResultSet rs = null;

        String sql = "select leftKey, rightKey from Relationship where (leftKey = ? and leftRelName = ?) or (rightKey = ? and rightRelName = ?)";

        try {
            statement = readCon.prepareStatement(sql);
            statement.setString(1, key.toString());
            statement.setString(2, relationshipName);
            statement.setString(3, key.toString());
            statement.setString(4, relationshipName);
            rs = statement.executeQuery();
            while (rs.next()) {
                String leftKeyText = rs.getString(1);
                String rightKeyText = rs.getString(2);
                NsKey newKey = null;
                if (leftKeyText.equalsIgnoreCase(key.toString())) {
                    newKey = new NsKey(rightKeyText);
                } else {
                    newKey = new NsKey(leftKeyText);
                }
                if (newKey != null) {
                    result.addElement(newKey);
                }
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::getRelationships() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::getRelationships() 'finally' block : (" + e.getErrorCode() + ")", e);
            }
        }
        return result;

    }

    /**
     * Get the keys of all objects related to <code>key</code> in any relationship.
     * @param key an <code>NsKey</code> object, identifying which object to search for.
     * @param con a <code>Connection</code>, identifying which database to search.
     * @return a <code>Vector</code> of <code>NsKey</code> objects on the other side of each relationship.
     */
    public Vector getRelationships(NsKey key, Connection con) {

        Vector result = new Vector();
        Connection readCon = con;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = "select leftKey, rightKey from Relationship where leftKey = ? or rightKey = ?";

        try {
            statement = readCon.prepareStatement(sql);
            statement.setString(1, key.toString());
            statement.setString(2, key.toString());
            rs = statement.executeQuery();
            while (rs.next()) {
                String leftKeyText = rs.getString(1);
                String rightKeyText = rs.getString(2);
                NsKey newKey = null;
                if (leftKeyText.equalsIgnoreCase(key.toString())) {
                    newKey = new NsKey(rightKeyText);
                } else {
                    newKey = new NsKey(leftKeyText);
                }
                if (newKey != null) {
                    result.addElement(newKey);
                }
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::getRelationships() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::getRelationships() 'finally' block : (" + e.getErrorCode() + ")", e);
            }
        }
        return result;

    }

    /**
     * The boolean argument only selects this overload. Unlike the other overloads, it returns full
     * Relationship objects, both keys and both role names, rather than only the keys on the far
     * side.
     */
    public Vector getRelationships(NsKey key, Connection con, boolean dummy) {

        Vector result = new Vector();
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sql = "select leftKey, rightKey, leftRelName, rightRelName from Relationship where leftKey = ? or rightKey = ?";

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, key.toString());
            statement.setString(2, key.toString());
            rs = statement.executeQuery();
            while (rs.next()) {
                String leftKeyText = rs.getString(1);
                String rightKeyText = rs.getString(2);
                String leftRelName = rs.getString(3);
                String rightRelName = rs.getString(4);
                NsKey leftKey = new NsKey(leftKeyText);
                NsKey rightKey = new NsKey(rightKeyText);
                Relationship rel = new Relationship(leftKey, rightKey, leftRelName, rightRelName);
                result.addElement(rel);
            }
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::getRelationships() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::getRelationships() 'finally' block : (" + e.getErrorCode() + ")", e);
            }
        }
        return result;

    }

    /**
     * Save the relationship information specified into the repository.
     *
     * @param sourceKey an <code>NsKey</code> value
     * @param destKey an <code>NsKey</code> value
     * @param sourceRelName a <code>String</code> value
     * @param destRelName a <code>String</code> value
     * @param con a <code>Connection</code> value
     * @return a <code>boolean</code> value
     */
    public boolean saveRelationship(NsKey sourceKey, NsKey destKey, String sourceRelName, String destRelName, Connection con) {

        String sql = "insert into Relationship (leftKey, rightKey, leftRelName, rightRelName) values (?, ?, ?, ?)";
        PreparedStatement statement = null;

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, sourceKey.toString());
            statement.setString(2, destKey.toString());
            statement.setString(3, sourceRelName);
            statement.setString(4, destRelName);
            int rowCount = statement.executeUpdate();
            return rowCount > 0;
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::saveRelationship() : ", e);
        }

        return false;

    }

    /** Remove all instances of relationships involving <code>key</code>.
     *
     * @param key an <code>NsKey</code>, the key of the object whose relationships should be removed.
     * @param con a <code>Connection</code>, representing the database to remove relationships from.
     * @return a <code>boolean</code>, indicating success or failure.
     */
    public boolean removeRelationships(NsKey key, Connection con) {

        String sql = "delete from Relationship where leftKey = ? or rightKey = ?";
        PreparedStatement statement = null;

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, key.toString());
            statement.setString(2, key.toString());
            int rowCount = statement.executeUpdate();
            return true;
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::removeRelationships() : ", e);
        }

        return false;

    }

    /** Remove all instances of relationships  with the name <code>relationshipName</code> involving <code>key</code>.
     *
     * @param key an <code>NsKey</code>, the key of the object whose relationships should be removed.
     * @param relationshipName a <code>String</code>, the name of the relationships whose instances should be removed.
     * @param con a <code>Connection</code>, representing the database to remove relationships from.
     * @return a <code>boolean</code>, indicating success or failure.
     */
    public boolean removeRelationships(NsKey sourceKey, String relationshipName, Connection con) {

        String sql = "delete from Relationship where (leftKey = ? and leftRelName = ?) or (rightKey = ? and rightRelName = ?)";

        PreparedStatement statement = null;

        try {
            statement = con.prepareStatement(sql);
            statement.setString(1, sourceKey.toString());
            statement.setString(2, relationshipName);
            statement.setString(3, sourceKey.toString());
            statement.setString(4, relationshipName);
            int rowCount = statement.executeUpdate();
            return true;
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::removeRelationships() : ", e);
        }

        return false;

    }

    /** Remove a selected instance of a relationship between two objects.
     *
     * @param sourceKey an <code>NsKey</code>, the left key of the relationship.
     * @param destKey an <code>NsKey</code>, the right key of the relationship.
     * @param relationshipName a <code>String</code>, the name of the relationship to be removed.
     * @param con a <code>Connection</code>, representing the database to remove the relationship from.
     * @return a <code>boolean</code>, indicating success or failure.
     */
    public boolean removeRelationship(NsKey sourceKey, NsKey destKey, String relationshipName, Connection con) {

        String sql = "delete from Relationship where " +
                     "(leftKey = ? and leftRelName = ? and rightKey = ?) or " +
                     "(rightKey = ? and rightRelName = ? and leftKey = ?)";

        PreparedStatement statement = null;

        try {

            statement = con.prepareStatement(sql);
            statement.setString(1, sourceKey.toString());
            statement.setString(2, relationshipName);
            statement.setString(3, destKey.toString());
            statement.setString(4, sourceKey.toString());
            statement.setString(5, relationshipName);
            statement.setString(6, destKey.toString());
            int rowCount = statement.executeUpdate();
            return true;

        } catch (SQLException e) {

            NsLog.error("SQLException caught in Storage::removeRelationships() : ", e);
        }

        return false;

    }

    /**
     * Determine the number of objects in the database associated with <code>con</code>
     * which are derivatives of <code>typeName</code>.
     *
     * @param typeName a <code>String</code>, the name of the superclass to search for.
     * @param con a <code>Connection</code>, the database connection to use.
     * @return an <code>int</code>, the number of subtypes of <code>typeName</code> in the database.  Returns 0 on failure.
     */
    public int countObjects(String typeName, Connection con) {

        int result = 0;
        result += countObjects(typeName, con, "admin" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "cfgdata" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "temp" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "searches" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "scheduler" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "scripts" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "web" + Storage.nameDelimiter + "objects");
        result += countObjects(typeName, con, "filemanagement" + Storage.nameDelimiter + "objects");
        return result;

    }

    /**
     * Ignores con. It opens its own connection through getNewConnection and closes it in the
     * finally block, so each table count uses a separate connection.
     */
    private int countObjects(String typeName, Connection con, String tableName) {

        Connection readCon = getNewConnection();
        PreparedStatement statement = null;
        ResultSet rs = null;
        int result = 0;
        String sql = "select count(*) from " + tableName + " where versionID = 0 and class in " +
                     "(select typeName from ModelTypeHierarchy where extends = ?)";
        try {

            statement = readCon.prepareStatement(sql);
            statement.setString(1, typeName);
            rs = statement.executeQuery();
            if (rs.next()) {
                result = rs.getInt(1);
            }

        } catch (SQLException e) {

            NsLog.error("SQLException caught in Storage::countObjects() : ", e);
        } finally {

            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
                if (readCon != null) readCon.close();
            } catch (SQLException e) {

                NsLog.error("SQLException caught in Storage::countObjects() 'finally' clause : ", e);
            }
        }
        return result;

    }

    /**
     * Checks whether <code>guineaPig</code>, decrypted with a <code>SimpleEncrypter</code>,
     * ends with the secret data padding.
     *
     * @param guineaPig a <code>String</code>, the text to test.
     * @return a <code>boolean</code>, indicating that <code>guineaPig</code> looks encrypted.
     */
    protected boolean isStringEncrypted(String guineaPig) {

        byte[] pig = guineaPig.getBytes();
        String decrypted = null;
        synchronized (Security.class) {
            EncryptionProvider encr = Security.getEncrypter();
            Security.setEncrypter(new SimpleEncrypter());
            Security.decrypt(pig);
            decrypted = new String(pig);
            Security.setEncrypter(encr);
        }
        return decrypted.endsWith(Storage.secretDataPadding);

    }

    /**
     * Decrypts the passed-in string with a <code>SimpleEncrypter</code>.
     * Trims secret data padding
     *
     * @param encrypted - <code>String</code> the encrypted text
     * @return <code>String</code> The passed in string in clear text
     */
    protected String decryptString(String encrypted) {

        byte[] result = encrypted.getBytes();
        synchronized (Security.class) {
            EncryptionProvider encr = Security.getEncrypter();
            Security.setEncrypter(new SimpleEncrypter());
            Security.decrypt(result);
            Security.setEncrypter(encr);
        }
        String clear = new String(result);
        // trim secretDataPadding
        String resultStr = clear.substring(0, clear.length() - Storage.secretDataPadding.length());
        return ( resultStr == null ? "" : resultStr );

    }

    /**
     * Encrypts the string arg with a <code>SimpleEncrypter</code>.
     * Pads data with Storage.secretDataPadding
     *
     * @param clearText - <code>String</code> the cleartext value
     * @return <code>String</code> the encrypted data
     */
    protected String encryptString(String clearText) {

        // Pad clear text with secret data padding
        clearText = clearText + Storage.secretDataPadding;

        byte[] theBytes = clearText.getBytes();
        synchronized (Security.class) {
            EncryptionProvider encr = Security.getEncrypter();
            Security.setEncrypter(new SimpleEncrypter());
            Security.encrypt(theBytes);
            Security.setEncrypter(encr);
        }
        return (new String(theBytes));

    }

    /**
     * Checks whether another server is recorded as holding the database, and claims it if not.
     * When both the address and the port are stored, a TCP connection is attempted. If that
     * connection succeeds, the method returns true and writes nothing. If a value is missing, or
     * the connect fails, this host's address and ServerContext.tcpPort are written and committed,
     * and the method returns false. quit removes the same two rows.
     */
    protected boolean checkExistingServerConnection(Connection con) {

        boolean serverAlreadyConnected = true;
        String ipAddress = null;
        String port = null;
        Statement statement = null;
        ResultSet rs = null;
        String getAddressSql = "select value from AdministrativeData where tag = 'Server IP Address'";
        String getPortSql = "select value from AdministrativeData where tag = 'Client Listener Port'";
        try {
            statement = con.createStatement();
            rs = statement.executeQuery(getAddressSql);
            if (rs.next()) {
                ipAddress = rs.getString(1);
            }
            rs = statement.executeQuery(getPortSql);
            if (rs.next()) {
                port = rs.getString(1);
            }
            if (ipAddress == null || ipAddress.length() == 0 || port == null || port.length() == 0) {
                serverAlreadyConnected = false;
            }
        } catch (SQLException e) {
            // A message containing "does not exist" is read as a missing AdministrativeData table.
            // In that case the method returns false at once and writes no presence rows.
            if (e.getMessage().indexOf("does not exist") > 0) {
                closeStatement(rs, statement);
                return false;
            }
            NsLog.error("Could not determine if another NCS server is already connected to the database (" + e.getErrorCode() + ").  Continuing...", e);
            serverAlreadyConnected = false;
        }
        if (serverAlreadyConnected) {
            // The database records another connected server; check whether it still answers.
            boolean spewMessage = false;
            try {
                // A successful connect is enough to count the recorded server as alive. The socket
                // is closed straight away, and no data is exchanged.
                Socket socket = new Socket(InetAddress.getByName(ipAddress), Integer.parseInt(port));
                if (socket == null) {
                    serverAlreadyConnected = false;
                } else {
                    socket.close();
                }
            } catch (UnknownHostException e) {
                NsLog.error("UnknownHostException caught when checking existence of NCS server at address '" + ipAddress + "' and port '" + port + "'.");
                serverAlreadyConnected = false;
                spewMessage = true;
            } catch (IOException e) {
                NsLog.error("IOException caught when checking existence of NCS server at address '" + ipAddress + "' and port '" + port + "'.");
                serverAlreadyConnected = false;
                spewMessage = true;
            }
            if (spewMessage) {
                NsLog.error("    The database may have another NCS server connected to it.  If so, it is not responding to");
                NsLog.error("    a connection attempt.  If there is no other NCS server connected to the database, this");
                NsLog.error("    message may have been generated due to an abnormal shutdown of a previous NCS");
                NsLog.error("    server session.  Continuing with normal startup...");
            }
        }
        // No other server holds the database: record this server's address and port.
        if (!serverAlreadyConnected) {
            String putAddressSql = null;
            String putPortSql = null;
            String addrString = null;
            try {
                addrString = InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException e) {
                NsLog.error("Could not create data lock to prevent another NCS server from connecting to this database.  The local IP address could not be determined.  Continuing...", e);
                addrString = "127.0.0.1";
            }
            // A null value means no row was found, so an insert is used. A row that exists with an
            // empty value gets an update instead, so the tag never has two rows.
            if (ipAddress == null) {
                putAddressSql = "insert into AdministrativeData(tag, value) values ('Server IP Address', '" + addrString + "')";
            } else {
                putAddressSql = "update AdministrativeData set value = '" + addrString + "' where tag = 'Server IP Address'";
            }
            if (port == null) {
                putPortSql = "insert into AdministrativeData(tag, value) values ('Client Listener Port', '" + ServerContext.tcpPort + "')";
            } else {
                putPortSql = "update AdministrativeData set value = '" + ServerContext.tcpPort + "' where tag = 'Client Listener Port'";
            }
            // Both writes reuse the statement created for the reads. If that creation failed, the
            // statement is still null when these writes run.
            try {
                int rowCount = statement.executeUpdate(putAddressSql);
                NsLog.trace("in Storage::checkExistingServerConnection(), wrote addrString " + addrString);
                rowCount = statement.executeUpdate(putPortSql);
                NsLog.trace("in Storage::checkExistingServerConnection(), wrote port " + ServerContext.tcpPort);
                con.commit();
            } catch (SQLException e) {
                NsLog.error("Could not store data lock to prevent another NCS server from connecting to this database (" + e.getErrorCode() + ").  Continuing...", e);
            }
        }
        closeStatement(rs, statement);
        return serverAlreadyConnected;
    }

    /**
     * Closes the result set and statement, logging any failure.
     */
    private void closeStatement(ResultSet rs, Statement statement) {
        try {
            if (rs != null) rs.close();
            if (statement != null) statement.close();
        } catch (SQLException e) {
            NsLog.error("SQLException caught in Storage::closeStatement() : ", e);
        }
    }

    /** store the <code>NcsSchemaElement</code> <code>elementName</code> in the database.
     * @param schemaName a <code>String</code> which should represent the schema of which the element is a member.
     * @param schemaVersion an <code>int</code> identifying the version of the schema being used.
     * @param elementName a <code>String</code> representing the Java element's name.
     * @param definition a <code>String</code> containing the definition of the <code>NcsSchemaElement</code> being stored.
     * @param con a <code>Connection</code> referencing the database to store the element in.
     * @return a <code>boolean</code>, identifying success or failure.
     */
    public abstract boolean storeSchemaElement(String schemaName, int schemaVersion, String elementName, String definition, Connection con);
    
    
    /** determine if any schema elements for the specified version of the specified schema have been loaded into the database.
     * @param schemaName a <code>String</code> which should represent the schema.
     * @param schemaVersion an <code>int</code> identifying the version of the schema being used.
     * @param con a <code>Connection</code> referencing the database to be loaded.
     * @return a <code>boolean</code>, identifying success or failure.
     */
    public abstract boolean schemaStored(String schemaName, int schemaVersion, Connection con);

    /**
     * Counts the distinct type names recorded in ModelTypeHierarchy; 0 on failure.
     */
    public int countTypes(Connection con) {

        int result = 0;
        Statement statement = null;
        ResultSet rs = null;
        try {
            statement = con.createStatement();
            rs = statement.executeQuery("select count(distinct typeName) from ModelTypeHierarchy");
            if (rs.next()) {
                result = rs.getInt(1);
            }
        } catch (SQLException e) {
            dbError = e.getErrorCode();
            NsLog.error("SQLException caught in Storage::countTypes() : ", e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                NsLog.error("SQLException caught in Storage::countTypes() 'finally' clause : ", e);
            }
        }
        return result;

    }

    /**
     * Reads the stored row of the object with its data, for streaming the data out. Children are
     * rows of their own and are not part of the stream, so followChildren and recursionAmount do
     * not change the result; trans is not consulted, so the committed state is read.
     */
    public StorableObject getStreamObject(NsKey key, Connection con, boolean followChildren, int recursionAmount, long versionID, Transaction trans) {

        return getObject(key, con, true, true, versionID);

    }

    /**
     * Stores a copy of the current version of objectToCopy under copyKey as a child of
     * targetParent. A configurable object is inflated, re-keyed and flattened again, so the copy
     * carries its own key and parent; other objects are copied as they are stored.
     */
    public boolean copyObject(Connection con, NsKey objectToCopy, NsKey copyKey, NsKey targetParent) {

        StorableObject original = getObject(objectToCopy, con);
        if (original == null) {
            return false;
        }
        StorableObject copy = new StorableObject();
        copy.setGenericData(original.getGenericData());
        try {
            Serializable object = StorageMechanism.getCurrent().extract(original, objectToCopy);
            if (object instanceof NsConfigurableObjectAbstract) {
                NsConfigurableObjectAbstract nco = (NsConfigurableObjectAbstract) object;
                nco.setKey(copyKey);
                nco.setParent(targetParent);
                NsTagValueRepresentation tags = nco.flatten();
                tags.addTag("migVer", NsConstants.MIGRATION);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                copy.setGenericData(tags.bytes(byteStream, this, con));
                byteStream.close();
            }
        } catch (NsInvalidTagStreamException e) {
            NsLog.error("Stored data of " + objectToCopy + " cannot be read in Storage::copyObject(): ", e);
            return false;
        } catch (IOException e) {
            NsLog.error("IOException caught in Storage::copyObject(): ", e);
            return false;
        }
        // The key and parent columns are replaced whatever the case of their stored names.
        Hashtable fields = new Hashtable();
        Enumeration names = original.getKnownFields().keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // Key and parent columns are dropped ignoring case and added back under the standard
            // names. This avoids, for example, keeping an old "objKey" next to a new "OBJKEY".
            if (!name.equalsIgnoreCase(getStandardFieldString(0)) && !name.equalsIgnoreCase(getStandardFieldString(1))) {
                fields.put(name, original.getKnownFields().get(name));
            }
        }
        fields.put(getStandardFieldString(0), new Integer(copyKey.getObject()));
        fields.put(getStandardFieldString(1), new Integer(targetParent.getObject()));
        copy.setKnownFields(fields);
        return createObject(copy, copyKey, con);

    }

    /**
     * Drops from trans every queued operation, other than removes, on deleteKey or on an object
     * below it: stored descendants, and queued objects whose parent is in the tree.
     */
    public void removeTreeFromTransaction(Transaction trans, NsKey deleteKey) {

        Hashtable tree = new Hashtable();
        Vector pending = new Vector();
        pending.addElement(deleteKey);
        // Stored descendants, breadth first.
        while (pending.size() > 0) {
            NsKey key = (NsKey) pending.elementAt(0);
            pending.removeElementAt(0);
            // put returns null only the first time a key is added, so each key is expanded once,
            // even if it shows up again. Keys in the TEMP_DIRECTORY database are added to the tree
            // but not expanded through stored children.
            if (tree.put(key, key) == null && !NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
                Vector children = getChildKeys(key, trans.getConnection(), 0);
                if (children != null) {
                    pending.addAll(children);
                }
            }
        }
        // Queued objects hanging below the tree, repeated until no new one is found.
        boolean grown = true;
        while (grown) {
            grown = false;
            for (int i = 0; i < trans.size(); i++) {
                DataOperation oper = (DataOperation) trans.elementAt(i);
                if (oper.modifiedObject() instanceof NsConfigurableObjectAbstract && oper.modifiedKey() != null
                        && !tree.containsKey(oper.modifiedKey())) {
                    NsKey parent = ((NsConfigurableObjectAbstract) oper.modifiedObject()).getParent();
                    if (parent != null && tree.containsKey(parent)) {
                        tree.put(oper.modifiedKey(), oper.modifiedKey());
                        grown = true;
                    }
                }
            }
        }
        // Walking backwards keeps the remaining indexes valid while entries are removed. Entries
        // with operation type 3 always stay, and an entry without a modified key is matched by its
        // original key.
        for (int i = trans.size() - 1; i >= 0; i--) {
            DataOperation oper = (DataOperation) trans.elementAt(i);
            NsKey key = (oper.modifiedKey() != null) ? oper.modifiedKey() : oper.originalKey();
            if (oper.operationType() != 3 && key != null && tree.containsKey(key)) {
                trans.removeElementAt(i);
            }
        }

    }

    public abstract void removeCachedStatements(Connection conn);

    /**
     * Source of stand-alone connections. quit and countObjects use it, and countObjects closes its
     * connection itself.
     */
    public abstract Connection getNewConnection();

}

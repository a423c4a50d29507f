package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.ConnectionPool;
import com.jalrilor.configurator.server.StorableObject;
import com.jalrilor.configurator.server.Transaction;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contract for a storage backend. Fields of an interface are implicitly public static final, so
 * none of the constants below can be reassigned.
 */
public interface StorageInterface {
   /**
    * Type codes defined here, which translateType maps to the backend's own equivalents.
    */
   public static int dataTypeNone = 0;
   public static int dataTypeString = 1;
   public static int dataTypeInt = 2;
   public static int dataTypeBlob = 3;

   /**
    * Problem kinds. The values overlap the type and field codes, so a bare int does not tell which
    * group it comes from.
    */
   public static int ErrorTooManyOpenCursors = 0;
   public static int ErrorTimeout = 1;
   public static int ErrorUniqueConstraintViolated = 2;
   public static int ErrorUnableToAllocateMemory = 3;
   public static int ErrorForeignKeyViolation = 4;

   /**
    * Standard field codes numbered 0 to 6. getStandardFieldString takes such an int.
    */
   public static int FieldObjectKey = 0;
   public static int FieldObjectParent = 1;
   public static int FieldObjectData = 2;
   public static int FieldVersionID = 3;
   public static int FieldVersionLabel = 4;
   public static int FieldVersionComment = 5;
   public static int FieldClassname = 6;

   /**
    * StorageException is unchecked, so this throws clause does not force callers to catch it.
    */
   public void initialize(ConnectionPool poolParam, Hashtable namesParam) throws StorageException;
   
   /** commit transaction
   *
   * normally only used internally by subclasses
   */
   public void commitTransaction(Connection conn);
   
   /** rollback transaction
   *
   * normally only used internally by subclasses
   */
   public void rollbackTransaction(Connection conn);

   public ConfigurableObjectIdentifier createUniqueIdentifier(ConfigurableObjectIdentifier coi, Connection conn);

   public Integer mostRecentNewKey();

   /** remove objects
   *
   * This function deletes the object referenced by the passed ConfigurableObjectIdentifier.
   *
   * @param coi the ConfigurableObjectIdentifier pointing to the key to delete -- only the key is used in finding the object
   *
   */
   public boolean deleteObject(ConfigurableObjectIdentifier coi, Connection conn);

   /** remove objects
    *
    * This function deletes the objects referenced by the passed Vector of ConfigurableObjectIdentifiers.
    *
    * @param keys a Vector of ConfigurableObjectIdentifiers pointing to the keys to delete -- only the keys are used in finding the objects
    */
    public boolean deleteObject(Vector keys, Connection conn);
   
   /** exists - does this object exist in the storage repository?
   *
   * This function simply checks whether or not the object represented by coi exists.
   *
   * @param coi the configurable object identifier of the object
   */
   public boolean exists(ConfigurableObjectIdentifier coi, Connection conn);

   public boolean connectionRequired();

   public ConnectionPool getConnectionPool();

   public StorableObject getParent(ConfigurableObjectIdentifier key, Connection conn);

   public Vector getChildren(ConfigurableObjectIdentifier parentKey, boolean recursive, Connection conn);

   /** get child keys
   *
   * This function returns the direct children of the object identified by parentKey.
   *
   * @param parentKey The ConfigurableObjectIdentifier for the parent object
   * @return the children of the object identified by parentKey.
   */
   public Vector getChildKeys(ConfigurableObjectIdentifier parentKey, Connection conn, long objectType);

   /** get matching objects
   *
   * This function attempts to match up all instances of the class
   * identified by type with the given parameters (as passed into parameters).
   *
   * @param classnameCoi the ConfigurableObjectIdentifier pointing to the classname for which we want to match
   * @param parameters Hashtable containing parameters to use for matching objects
   */
   public Vector getMatchingObjects(ConfigurableObjectIdentifier classnameCoi, Hashtable parameters, Connection conn, boolean quick);
    

   /** get object
   *
   * This function returns the object identified by the passed ConfigurableObjectIdentifier.
   *
   * @param coi the ConfigurableObjectIdentifier for the desired object
   */
   public StorableObject getObject(ConfigurableObjectIdentifier coi, Connection conn);

   /** get parameters
   *
   * This function returns the parameters for the object identified by the passed ConfigurableObjectIdentifier.
   *
   * @param coi the ConfigurableObjectIdentifier for the desired object
   */
   public Hashtable getParameters(ConfigurableObjectIdentifier coi, Connection conn);

   /** get a new connection
    * Returns a Connection that can be used for multiple queries/updates.
    */ 
   public Connection getNewConnection();

   /** query native transaction support
   *
   * <code>supportsNativeTransactions()</code> is called by LowLevelServices. 
   * If this method returns <code>false</code>, <code>LowLevelServices</code>
   * provides fully transaction-safe operations.
   *
   * If this method returns <code>true</code>, <code>LowLevelServices</code>
   * assumes that the underlying system provides transaction-safe operations
   * and does not try to guarantee transaction safety on a higher level.
   * You should NOT return <code>true</code> unless you provide either full
   * transaction safety throughout the system or at least throughout your
   * implementation of StorageInterface.
   */
   public boolean supportsNativeTransactions();

   /** update object
   *
   * This function updates the object identified by the passed ConfigurableObjectIdentifier.
   *
   * @param obj the new version of the object
   * @param coi the ConfigurableObjectIdentifier for the desired object
   */
   public boolean updateObject(StorableObject obj, ConfigurableObjectIdentifier coi, Connection conn);

   /** writes the object to underlying storage
   *
   * This function stores a create a new object under the key of the passed ConfigurableObjectIdentifier.
   * If this object already exists, this function may generate an exception.
   *
   * The ConfigurableObjectIdentifier contains the parent field which is used to maintain a
   * tree structure of the objects in the system.
   *
   * @param obj the object to store
   * @param coi the ConfigurableObjectIdentifier for this object
   */
   public boolean createObject(StorableObject obj, ConfigurableObjectIdentifier coi, Connection conn);

   /** get error code
    * called if a StorageException is caught in the user command to determine what kind of problem occurred.
    */
   public int getErrorCode(int type);

   /** translate a type
   translates types defined in StorageInterface into the equivalents for the underlying solution
   */
   public int translateType(int type);

   /** terminate connections/handles (if any)
   *
   * This method allows implementations to clean up connections (if any) before the present process
   * (hopefully temporarily) ceases to run.
   */
   public void quit();

   /** save an object version */
   public boolean saveObjectVersion(StorableObject obj,
                                    ConfigurableObjectIdentifier coi,
                                    Connection conn,
                                    long version,
                                    String label, 
                                    String comment);

   /** returns a vector of object versions */
   public Vector getObjectVersions(ConfigurableObjectIdentifier coi,
                                   Connection conn);

   /** returns a stored object version */
   public StorableObject getObjectVersion(ConfigurableObjectIdentifier coi,
                                          Connection conn,
                                          long version);

   /** deletes all versions of the identified object */
   public boolean deleteObjectVersions(ConfigurableObjectIdentifier coi,
                                       Connection conn);

   /**
    * Removes one version only, unlike deleteObjectVersions, which removes all of them.
    */
   public boolean deleteObjectVersion(ConfigurableObjectIdentifier coi,
                                      Connection conn,
                                      long version);

   public String getStandardFieldString(int field);

   /** returns the maximum number of simultaneous connections to the storage resource */
   public int getMaxSessions();

   public boolean createObjects(Vector objects, Vector coiVector, Connection conn);

   /** gets the property set for an object */
   public PropertySet getPropertySet(NsKey objectKey, long version, Connection conn);

   /** returns the number of rows in the table identified by tableName */
   public long getTableSize(String tableName, Connection conn);

   /** stores a type hierarchy for a new type */
   public boolean storeTypeHierarchy(String type, String superType, Connection conn);

   /** searches the type/hierarchy table for matches */ 
   public Hashtable searchTypes(String superType, String subType, Connection conn);

   /** returns all objects related to the target object */
   public Vector getRelationships(NsKey target, String relationshipType, Connection conn);

   /** returns all objects related to the target object */
   public Vector getRelationships(NsKey target, Connection conn);

   /** returns related objects, inverse = true gives related objects
   which are the target of the relationships */
   public Vector getRelationships(NsKey target, Connection conn, boolean inverse);

   /** saves relationship information */
   public boolean saveRelationship(NsKey target, NsKey source, String type, String sourceIdentifier, Connection conn);

   /** removes all relationships for a given object */
   public boolean removeRelationships(NsKey keyToRemove, Connection conn);
   
   /**
    * Unlike the two-argument form, only relationships of the named kind for the target are
    * removed.
    */
   public boolean removeRelationships(NsKey target, String relationshipName, Connection conn);

   /** removes a single relationship for a given object */
   public boolean removeRelationship(NsKey target, NsKey source, String relationshipName, Connection conn);

   public int countObjects(String tableName, Connection conn);

   public boolean updatePropertySet(PropertySet propSet, NsKey key, long version, Connection conn);

   public boolean isa(NsKey key, String isa, Connection conn);
   
   public void setMinAvailableKey(int minAvailableKey);

   public int countTypes(Connection conn);

   /** loads an object along with any suboperations **/
   public StorableObject getStreamObject(NsKey oKey,
                                         Connection conn,
                                         boolean followChildren,
                                         int recursionAmount,
                                         long version,
                                         Transaction trans);

   public boolean copyObject(Connection conn, NsKey objectToCopy, NsKey sourceParent, NsKey targetParent);

   public void removeTreeFromTransaction(Transaction trans, NsKey deleteKey);

   /** error code of the most recent failed storage call, kept by the failing DataOperation */
   public int getLastError();

   /** releases the statements the storage keeps prepared for this connection */
   public void removeCachedStatements(Connection conn);

   /** next free key for a property row (SingleProperty/MultipleProperty) */
   public long nextUniquePropertyKey();

   /** next free key for a PropertyField row */
   public long nextUniquePropertyFieldKey();

   /** writes a whole property set under psKey and versionID */
   public boolean createPropertySet(PropertySet ps, NsKey psKey, long versionID, Connection conn);

   /** writes a copy of the set as a version, with fresh property and field keys */
   public boolean createPropertySetVersion(PropertySet ps, NsKey psKey, long versionID, Connection conn);

   /** removes the set's rows of versionID, or of every version when versionID is negative */
   public boolean deletePropertySet(NsKey psKey, long versionID, Connection conn);

   public boolean deleteProperty(long propertyKey, Connection conn);

   public boolean createSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection conn);

   public boolean updateSubProperty(int psKey, NsSubProperty subProp, int subPropertyIndex, long propertyKey, Connection conn);

   public boolean deleteSubProperty(long propertyKey, int subPropertyIndex, Connection conn);

   public boolean createPropertyField(int psKey, long propertyKey, int subPropertyIndex, int fieldIndex, NsPropertyField field, Connection conn);

   public boolean updatePropertyField(int psKey, NsPropertyField field, long propertyFieldKey, Connection conn);

   public boolean deletePropertyField(long propertyFieldKey, Connection conn);

   /** searches PropertyField, SingleProperty/MultipleProperty or an object table; gives SearchResults */
   public Vector search(String tableName, QueryConstraint constraint, Connection conn);

   /** true if the schema (driver model data) of this name and version is stored */
   public boolean schemaStored(String schemaName, int schemaVersion, Connection conn);

   /** stores one element (model) of a schema */
   public boolean storeSchemaElement(String schemaName, int schemaVersion, String elementName, String definition, Connection conn);

}

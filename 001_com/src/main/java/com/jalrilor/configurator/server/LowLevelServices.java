/*
 * Wraps a StorageMechanism with the transaction handling, root folders and data events that the
 * configuration server needs. The constructor reads datastore.ini, runs the database migration,
 * creates or finds the top-level folders under an in-memory local root, and stores the loaded
 * types. Most operations come in pairs: one form takes a transaction id and does the work, and the
 * other looks up the calling thread's id in threadTransactionMap, or begins a transaction, calls
 * the first and commits. beginTransaction records the id against the current thread, and commit
 * and rollback clear it, so calls made on that thread join the open transaction. Events pass
 * through triggerRegistry only while notification is enabled, and commit or rollback forwards or
 * drops a transaction's buffered events through the registered NsConfigurationServer.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.events.EventMonitorImpl;
import com.ixrolio.optivity.ncs.DriverInterruptedException;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.TableID;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchiveConstants;
import com.ixrolio.optivity.ncs.query.QueryConstraint;
import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.DataEventObserver;
import com.jalrilor.configurator.common.DataEventObserverRegistry;
import com.jalrilor.configurator.common.DataEventSource;
import com.jalrilor.configurator.common.DefaultObject;
import com.jalrilor.configurator.common.ErrorMessageCommand;
import com.jalrilor.configurator.common.EventObjectBinding;
import com.jalrilor.configurator.common.FieldChangedDataEvent;
import com.jalrilor.configurator.common.IconChangedDataEvent;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsConfigurableObjectProxy;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.ObjectCreatedDataEvent;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.configurator.common.ObjectMovedDataEvent;
import com.jalrilor.configurator.common.ObjectRenamedDataEvent;
import com.jalrilor.configurator.common.PaletteChangedDataEvent;
import com.jalrilor.configurator.common.PropertyChangedDataEvent;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.PropertySetChangedDataEvent;
import com.jalrilor.configurator.common.Schema;
import com.jalrilor.configurator.common.ShortcutCreatedDataEvent;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.common.StorageMechanism;
import com.jalrilor.configurator.common.Type;
import com.jalrilor.configurator.common.TypeInfo;
import com.jalrilor.configurator.common.TypeLoader;
import com.jalrilor.configurator.common.TypeSchema;
import com.jalrilor.configurator.common.types.GenericFolder;
import com.jalrilor.util.AccessControl;
import com.jalrilor.util.Application;
import com.jalrilor.util.EncryptionProvider;
import com.jalrilor.util.Flags;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.Security;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.SimpleEncrypter;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jgl.HashSet;

/**
 * Plays three roles: the TypeInfo that exposes the loaded schema, the DataEventSource whose
 * register and notify calls feed triggerRegistry, and a DataEventObserver. Persistent reads and
 * writes go to the static storageMechanism, while the in-memory rootObject and tempRootObject are
 * answered locally.
 */
public class LowLevelServices implements DataEventObserver, DataEventSource, TypeInfo {
	/**
	 * Static, and created by the constructor. Until then it is null, which is why the two
	 * notification toggles check it: the constructor calls one of them before the storage layer
	 * exists.
	 */
	private static StorageMechanism storageMechanism = null;
	private TypeLoader typeLoader;

	/**
	 * In-memory GenericFolder under LOCAL_ROOT_KEY, never written to storage. The top-level
	 * folders are added to its sub-object list, and the load methods return it for LOCAL_ROOT_KEY
	 * and for any key whose object number is -1.
	 */
	private NsConfigurableObject rootObject = null;
	/**
	 * Folder of the temp database. getTempFolder builds it lazily, and loadObject returns it for
	 * TEMP_ROOT_KEY.
	 */
	private NsConfigurableObject tempRootObject = null;
	/**
	 * Gate read by doNotify. While it is false, events passed to doNotify are dropped, not queued,
	 * so nothing raised during construction reaches observers later.
	 */
	private boolean dataEventNotificationEnabled = false;
	/**
	 * Only written by setPrtStorageStats and read by prtStorageStats; no other code here reads it.
	 */
	private static boolean prt_storage_stats = false;
	private static String dbUserProxy = null;

	/**
	 * Returned by getCurrent(). The constructor sets it for the migration step, clears it again,
	 * and sets it for good at its end, so other callers get an exception until construction is
	 * over.
	 */
	private static LowLevelServices theInstance;
	/**
	 * Snapshot of the schema's elements. rebuildTypeArray replaces the whole array, so an array
	 * that getTypes returned earlier keeps its old contents.
	 */
	private Type[] _typeArray;
	/**
	 * A relative path, so it is resolved against the process working directory. The constructor
	 * reads this file, and writeEncryptedPassword and removeFromInitializationFile rewrite it.
	 */
	private static final String initializationFile = "datastore.ini";
	/**
	 * Value of the storageInterface key, returned by getStorageInterface; null when the file has
	 * no such key.
	 */
	private String siName = null;
	/**
	 * The dataSource key, with a trailing separator added. When it is non-null, the constructor
	 * skips creating root folders, and migrateRoots and migrateDevices import XML files from this
	 * directory.
	 */
	private String migratedDataSource = null;
	/**
	 * Set by migrateDevices before it checks for a migration source, so it turns true even when
	 * there is nothing to migrate.
	 */
	private boolean driversLoaded = false;
	/**
	 * Set while parsing the file from maxConnections. It becomes 5 when the key is missing or its
	 * value is 4 or less.
	 */
	private int maxParallelOperations = 0;
	/**
	 * Suffix appended to the clear password before it is encrypted. A value whose decryption ends
	 * with this suffix is taken as already encrypted.
	 */
	private static String encryptedPasswordTag = "3.0 encrypted";
	/**
	 * Maps each Thread to the Integer id of its open transaction and is guarded by synchronizing
	 * on the table itself. A thread holds at most one entry; the join-or-begin wrappers reuse that
	 * entry rather than nesting transactions.
	 */
	private Hashtable threadTransactionMap = null;
	private static final String INSTANCE_LIST_TYPE = "com.ixrolio.optivity.ncs.drivers.core.model.Folder";
	/**
	 * Dispatches data events to registered observers. It can mute server-side or client-side
	 * listeners for a single thread, which notifyClient, notifyServer and undo rely on.
	 */
	private DataEventObserverRegistry triggerRegistry;
	/**
	 * Captured by register when an NsConfigurationServer registers. Commit and rollback forward or
	 * drop a transaction's events through it only when it is non-null.
	 */
	private NsConfigurationServer theServer = null;
	private static Object marker = new Object();

	private Application m_application;

	/**
	 * Type schema read from the type library registry in loadTypes; addTypes merges more elements
	 * into it and then refreshes _typeArray.
	 */
	private Schema _schema;	
	
	/**
	 * Sets the local gate and, once the storage layer exists, switches on the storage layer's own
	 * notification as well; the disable method mirrors this.
	 */
	public void enableDataEventNotification(){
		dataEventNotificationEnabled = true;
		if(storageMechanism != null)
			storageMechanism.enableDataEventNotification();
	}
	public void disableDataEventNotification(){
		dataEventNotificationEnabled = false;
		if(storageMechanism != null)
			storageMechanism.disableDataEventNotification();
	}
	/**
	 * Answered by storage, so it needs a constructed instance.
	 */
	public String typeOf(NsKey key) {
		return storageMechanism.typeOf(key);
	}

	/**
	 * The order of steps matters: local root, platform hooks and event registry, transaction map
	 * and storage, types, the parsed initialization file, the migration, the root folders, then
	 * the temp folder and stored types. Any Throwable in that sequence is logged and
	 * application.quit() is called. theInstance is still published and notification switched on
	 * afterwards.
	 */
	public LowLevelServices(Application application) throws StorageException {
		
		// Folders attached and default children created below raise events through doNotify while
		// the gate is off, so those events are dropped.
		disableDataEventNotification();
		
		// The local root is built in memory only: keyed by LOCAL_ROOT_KEY, with no parent, and
		// with DELETEABLE cleared so it cannot be removed.
		rootObject = new GenericFolder();
		rootObject.setKey(NsConstants.LOCAL_ROOT_KEY);
		rootObject.setParent(null);
		rootObject.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);

		m_application = application;

		try {
			// These hooks are installed before the registry is built, because the registry takes
			// NCS.getEventMonitor() as an argument.
			NCS.setEventMonitor( new EventMonitorImpl() );
			NCS.setSystemServices( new SDKSystemServices(this) );
			com.ixrolio.optivity.configurator.NetworkServicesImpl.install();
			
			triggerRegistry = new DataEventObserverRegistry(
					this,
					ServerContext.getRegistry(ServerContext.DATA_EVENT_REGISTRY),
					new DataEventInfoFactoryImpl(this, NsConfigurationUserContext
							.getKernelUserContext()), NCS.getEventMonitor());
	
			// Must exist before the first beginTransaction, which records each new id in this
			// table.
			threadTransactionMap = new Hashtable();
			// The storage layer is built here but initialized only after the file's parameters
			// have been decoded.
			storageMechanism = new StorageMechanism(m_application, triggerRegistry,initializationFile);
			StorageMechanism.setTypeLoader(typeLoader);

			// initialize _typeArray
			loadTypes(ServerContext.getRegistry(ServerContext.TYPE_LIBRARY_REGISTRY));

		NsLog.inform("    ...reading " + initializationFile + " file.");
		File file = new File(initializationFile);
        try { // read the file and build the parameter table
              FileInputStream fis = new FileInputStream(file);
              // The whole file is taken by one read into an 8096-byte buffer, so anything past
              // that size is ignored. For an empty file, read returns -1 and the String
              // constructor then throws; the exception lands in the outer Throwable handler.
              byte[] rawData = new byte[8096];
              int fileSize = fis.read(rawData);
              fis.close();
              String init = new String(rawData, 0, fileSize);
              Hashtable initParams = createParameterTable(init);
              String password = (String) initParams.get("databasePassword");
              siName = (String) initParams.get("storageInterface");
              // The storage layer always receives the clear password. An encrypted value is
              // decrypted into the table. A clear value stays in the table unchanged and is
              // written back to the file in encrypted form.
              if (password != null) {
                 if (isPasswordEncrypted(password)) {
                    initParams.put("databasePassword", decryptPassword(password));
                 } else {
                    writeEncryptedPassword(initializationFile, password);
                 }
              }
              migratedDataSource = (String) initParams.get("dataSource");
              // A directory without a trailing separator gets one, because migrateRoots builds
              // file names by plain concatenation. For example, "old" becomes "old" plus the
              // separator, and the admin file is that plus ADMIN_DIRECTORY plus ".0.xml".
              if (migratedDataSource != null && !migratedDataSource.endsWith(File.separator)) {
                 migratedDataSource = migratedDataSource + File.separator;
              }
              storageMechanism.initialize(initParams);
        } catch (FileNotFoundException e) {
              // A missing file ends the JVM with exit status 1 after a ten-second pause. The outer
              // handler, by contrast, only calls application.quit(). A read failure below is
              // handled the same way.
              NsLog.error("Fatal error:  Could not find " + initializationFile);
              NsLog.error("     Database could not be initialized.  Terminating session.");
              try { // pause for 10 seconds before exiting
                Thread.sleep(10000);
              }
              catch(InterruptedException e2) { }
              System.exit(1);
        } catch (IOException e) {
              NsLog.error("Fatal error:  Could not read from " + initializationFile);
              NsLog.error("     Database could not be initialized.  Terminating session.");
              try { // pause for 10 seconds before exiting
                Thread.sleep(10000);
              }
              catch(InterruptedException e2) { }
              System.exit(1);
        }

		// A new database first takes the data of the 3.0 / 3.0.1 database that the 300* / 301*
		// keys name, before the root objects are made, so that migrated roots are found rather
		// than created again. The migration loads objects through getCurrent() and reads back on
		// other connections, so it writes on a connection of its own that commits each row.
		theInstance = this;
		int migrationID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		Storage storage = (Storage) storageMechanism.getStorageInterface();
		java.sql.Connection migrationCon = storage.getNewConnection();
		migrationCon.setAutoCommit(true);
		storage.performDataMigration(migrationCon);
		migrationCon.close();
		commitTransaction(migrationID);
		// Cleared again, so getCurrent() throws for other callers until the last step of the
		// constructor publishes the instance for good.
		theInstance = null;
				
		EventObjectBinding[] bindings = { new EventObjectBinding(
				"com.jalrilor.configurator.common.DataEvent",
				"com.jalrilor.configurator.common.NsConfigurableObjectAbstract") };
		// A single kernel transaction covers every root folder, the temp folder and the stored
		// type elements, and it is committed at the end of this block.
		int transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		NsConfigurableObjectAbstract databaseRoot = null;
		// migrate data folders here (if required)
		if (migratedDataSource==null) {
			// create the root data folders here
			NsLog.inform("    ...creating/verifying root data objects.");
			// attach returns the stored folder when one already exists under this directory name,
			// so a restart reuses it; otherwise it creates the folder with its default children.
			// Either way the folder becomes a child of the in-memory root.
			databaseRoot = attach(NsConstants.ADMIN_DIRECTORY,
					"com.jalrilor.configurator.common.types.AdministrativeFolder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			// The parent is a copy of the folder's own key with object number -1. Loading that key
			// yields rootObject, and getLineageVector stops at it. Every root folder below gets
			// the same treatment.
			NsKey realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			// These flags are cleared on the loaded object at every start, so the root folders
			// cannot be deleted, moved or renamed through operations that honour them.
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText(ServerContext.serverMC.get(120));
			// With the email feature off, children of the email notification type are taken out of
			// the admin folder's child list; the child objects themselves are not deleted here.
			if (!NsConstants.EMAIL_FEATURE) {
				NsConfigurableObject tmp = loadRealConfigurableObject(databaseRoot.getKey());
				// delete notifications from admin data folder
				Vector v = tmp.getSubObjects();
				for (int i = 0; i < v.size(); i++) {
					NsKey childKey = (NsKey) v.elementAt(i);
					NsConfigurableObject tmpChild = loadRealConfigurableObject(childKey);
					if (tmpChild.getTypeName().equals(
							"com.jalrilor.configurator.common.types.email.EmailNotification"))
						tmp.removeSubObject(childKey);
				}
			}
			// The data root uses the same generic folder type as the temp folder, with its own
			// display text and icon.
			databaseRoot = attach(NsConstants.DATA_DIRECTORY,
					"com.ixrolio.optivity.ncs.drivers.core.model.Folder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText(ServerContext.serverMC.get(121));
			databaseRoot.setIcon("icons/hardwareFolder.gif");
			// The search root gets no display text or icon here, only the parent link and the
			// cleared flags.
			databaseRoot = attach(NsConstants.SEARCH_DIRECTORY,
					"com.jalrilor.configurator.common.types.SearchResultsFolder", 
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			// The scheduler root and the script root below exist only when their feature flags are
			// on.
			if (NsConstants.SCHEDULER_FEATURE) {
				databaseRoot = attach(NsConstants.SCHEDULER_DIRECTORY,
						"com.jalrilor.configurator.common.types.scheduler.Scheduler", 
						transactID, true);
				rootObject.addSubObject(databaseRoot.getKey());
				realRootKey = (NsKey) databaseRoot.getKey().clone(false);
				realRootKey.setObject(-1);
				databaseRoot.setParent(realRootKey);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			}
			if (NsConstants.applicationIsScripted) {
				databaseRoot = attach(NsConstants.SCRIPT_DIRECTORY,
						"com.jalrilor.configurator.common.types.ScriptFolder", 
						transactID, true);
				rootObject.addSubObject(databaseRoot.getKey());
				realRootKey = (NsKey) databaseRoot.getKey().clone(false);
				realRootKey.setObject(-1);
				databaseRoot.setParent(realRootKey);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
				databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			}
			// This root's database name is the literal "filemanagement", the same name
			// migrateRoots uses for its export file.
			databaseRoot = attach("filemanagement",
					"com.ixrolio.optivity.ncs.drivers.core.model.FileManagementFolder", 
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText("File Management");
			databaseRoot.setIcon("icons/hardwareFolder.gif");
		}
		// Runs on both paths, including the migration path, because migrateRoots does not import a
		// temp folder.
		tempRootObject = getTempFolder(transactID);
		NsKey realRootKey = (NsKey) this.tempRootObject.getKey().clone(false);
		realRootKey.setObject(-1);
		tempRootObject.setParent(realRootKey);
		tempRootObject.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
		tempRootObject.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
		tempRootObject.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
		tempRootObject.setDisplayText(ServerContext.serverMC.get(309));
		// Runs after every folder exists and inside the same transaction, writing or checking each
		// loaded type in the database.
		storeTypeElements(transactID);
		commitTransaction(transactID);
						
		}catch(Throwable e){
			NsLog.error("Throwable caught in LowLevelServices constructor: "+e);
			ServerContext.application.quit();
		}
		theInstance = this;
		
		enableDataEventNotification();
		
	}

	/**
	 * Imports six root folders from XML exports in migratedDataSource, one file per folder named
	 * by the directory plus ".0.xml". For each folder, the import is committed when loadXML
	 * succeeds and rolled back when it fails; then, if the file was missing, unreadable or failed,
	 * a default folder is created as the constructor would create it. Returns false without a
	 * dataSource key, and otherwise false when any load reported failure. Missing files do not
	 * count as failure.
	 */
	public boolean migrateRoots() throws MigrationException,
			IllegalAccessException, ClassNotFoundException,
			InstantiationException {
		// Without a dataSource key nothing is imported; the constructor has then already created
		// the roots.
		if (migratedDataSource == null)
			return false;
		NsLog
				.inform("Importing data from older version of server.");
		NsConfigurableObjectAbstract databaseRoot = null;
		NsKey realRootKey = null;
		int transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		boolean success = true;
		boolean totalSuccess = true;
		boolean doAttach = false;
		File file = null;
		FileInputStream fis = null;

		// migrate admin folder
		String fileName = migratedDataSource + NsConstants.ADMIN_DIRECTORY
				+ ".0" + ".xml";
		try {
			doAttach = false;
			file = new File(fileName);
			fis = new FileInputStream(file);
			// loadXML returns false when the XML could not be loaded. A missing or unreadable file
			// ends in the catch blocks instead.
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				// The file is deleted once imported. On a later start the open then fails, and
				// attach finds the folder already stored instead of creating a new one.
				file.delete();
				NsLog.inform("    ...migrated administrative data.");
			} else {
				NsLog.warning("Could not migrate administrative data from '"
						+ fileName
						+ "'!  Default data will be created instead.");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			// A missing or unreadable file leaves success true, so the transaction is committed
			// and totalSuccess is unchanged; only the default folder gets created.
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		// This new transaction holds the default admin folder, if one is made, and also the next
		// file's import. The finally block of that import commits or rolls it back, so a failed
		// data import also undoes this default folder.
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		if (doAttach) {
			databaseRoot = attach(NsConstants.ADMIN_DIRECTORY,
					"com.jalrilor.configurator.common.types.AdministrativeFolder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText(ServerContext.serverMC
					.get(120));
			if (!NsConstants.EMAIL_FEATURE) {
				NsConfigurableObject tmp = loadRealConfigurableObject(databaseRoot
						.getKey());
				// delete notifications from admin data folder
				Vector v = tmp.getSubObjects();
				for (int i = 0; i < v.size(); i++) {
					NsKey childKey = (NsKey) v.elementAt(i);
					NsConfigurableObject tmpChild = loadRealConfigurableObject(childKey);
					if (tmpChild.getTypeName().equals(
							"com.jalrilor.configurator.common.types.email.EmailNotification"))
						tmp.removeSubObject(childKey);
				}
			}
		}
		// migrate data folder
		fileName = migratedDataSource + NsConstants.DATA_DIRECTORY + ".0.xml";
		try {
			doAttach = false;
			// Reset because the previous section may have left success false, which would
			// otherwise roll back this file's transaction even after a good import.
			success = true;
			file = new File(fileName);
			fis = new FileInputStream(file);
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				file.delete();
				NsLog
						.inform("    ...migrated configuration data folder hierarchy.");
			} else {
				NsLog
						.warning("Could not migrate configuration data from '"
								+ fileName
								+ "'!  Default data will be created instead.");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		if (doAttach) {
			databaseRoot = attach(NsConstants.DATA_DIRECTORY,
					"com.ixrolio.optivity.ncs.drivers.core.model.Folder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText(ServerContext.serverMC
					.get(121));
			databaseRoot.setIcon("icons/hardwareFolder.gif");
		}
		// migrate search folder
		fileName = migratedDataSource + NsConstants.SEARCH_DIRECTORY + ".0.xml";
		try {
			doAttach = false;
			success = true;
			file = new File(fileName);
			fis = new FileInputStream(file);
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				file.delete();
				NsLog.inform("    ...migrated search results folder.");
			} else {
				NsLog
						.warning("Could not migrate search results folder from '"
								+ fileName + "'!");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		if (doAttach) {
			databaseRoot = attach(NsConstants.SEARCH_DIRECTORY,
					"com.jalrilor.configurator.common.types.SearchResultsFolder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
		}
		// migrate scheduler
		fileName = migratedDataSource + NsConstants.SCHEDULER_DIRECTORY + ".0"
				+ ".xml";
		try {
			doAttach = false;
			success = true;
			file = new File(fileName);
			fis = new FileInputStream(file);
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				file.delete();
				NsLog.inform("    ...migrated scheduler folder.");
			} else {
				NsLog.warning("Could not migrate scheduler folder from '"
						+ fileName + "'!  Default data will be created instead.");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		// A failed scheduler import creates a default scheduler only when the scheduler feature is
		// on.
		if (doAttach && NsConstants.SCHEDULER_FEATURE) {
			databaseRoot = attach(NsConstants.SCHEDULER_DIRECTORY,
					"com.jalrilor.configurator.common.types.scheduler.Scheduler",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
		}
		// migrate scripts directory
		fileName = migratedDataSource + NsConstants.SCRIPT_DIRECTORY + ".0.xml";
		try {
			doAttach = false;
			success = true;
			file = new File(fileName);
			fis = new FileInputStream(file);
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				file.delete();
				NsLog.inform("    ...migrated scripts folder.");
			} else {
				NsLog.warning("Could not migrate scripts folder from '"
						+ fileName + "'!");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		// A default script folder is likewise created only when the application is scripted.
		if (doAttach && NsConstants.applicationIsScripted) {
			databaseRoot = attach(NsConstants.SCRIPT_DIRECTORY,
					"com.jalrilor.configurator.common.types.ScriptFolder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
		}
		// migrate file management
		fileName = migratedDataSource + "filemanagement"
				+ ".0" + ".xml";
		try {
			doAttach = false;
			success = true;
			file = new File(fileName);
			fis = new FileInputStream(file);
			success = CConfigurable.loadXML(transactID, fis, true);
			fis.close();
			if (success) {
				file.delete();
				NsLog.inform("    ...migrated file management folder.");
			} else {
				NsLog.warning("Could not migrate file management folder from '"
						+ fileName + "'!");
				doAttach = true;
				totalSuccess = false;
			}
		} catch (FileNotFoundException e) {
			doAttach = true;
		} catch (IOException e) {
			doAttach = true;
		} finally {
			if (success)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		transactID = beginTransaction(NsConfigurationUserContext
				.getKernelUserContext());
		if (doAttach) {
			databaseRoot = attach("filemanagement",
					"com.ixrolio.optivity.ncs.drivers.core.model.FileManagementFolder",
					transactID, true);
			rootObject.addSubObject(databaseRoot.getKey());
			realRootKey = (NsKey) databaseRoot.getKey().clone(false);
			realRootKey.setObject(-1);
			databaseRoot.setParent(realRootKey);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.DELETEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.MOVEABLE);
			databaseRoot.flags.unset(NsConfigurableObjectAbstract.RENAMEABLE);
			databaseRoot.setDisplayText("File Management");
			databaseRoot.setIcon("icons/hardwareFolder.gif");
		}
		// Ends the transaction opened after the file management import, which holds that default
		// folder if one was made.
		commitTransaction(transactID);
		return totalSuccess;
	}

	public boolean driversLoaded() {
		return driversLoaded;
	}

	/**
	 * Second migration stage, run once drivers are loaded. It first creates the nodes that could
	 * not be built earlier, then imports every per-device XML file in migratedDataSource, and
	 * finally creates the deferred shortcuts. Returns false without a dataSource key, when the
	 * directory is missing, or when any file or the shortcut step fails.
	 */
	public boolean migrateDevices() throws MigrationException {
		driversLoaded = true;
		if (migratedDataSource == null)
			return false;

		NsLog
				.inform("Importing data from older versions of drivers.");
		boolean success = true;
		boolean totalSuccess = true;

		NsLog
				.trace("loading any nodes that could not be created before device drivers were loaded");
		// When this returns false the file loop below never starts, since its condition requires
		// success.
		success = CConfigurable.loadDeferredNodes();

		// migrate device container data
		NsLog
				.inform("Importing data from older versions of drivers.");
		File dir = new File(migratedDataSource);
		if (dir.exists() && dir.isDirectory()) {
			File[] list = dir.listFiles();
			FileInputStream fis = null;
			for (int i = 0; success && list != null && i < list.length; i++) {
				// Root folder exports end in ".0.xml" and were handled by migrateRoots. Every
				// other ".xml" file is imported here; for example, "device.xml" is taken and
				// "<name>.0.xml" is skipped.
				if (list[i].getName().endsWith(".xml")
						&& !list[i].getName().endsWith(".0.xml")) {
					NsLog
							.inform("Importing data from file '"
									+ list[i].getName() + "'");
					// Each file gets its own transaction: committed and the file deleted on
					// success, rolled back on failure. The loop stops at the first failed file,
					// because its condition requires success.
					int transactID = beginTransaction(NsConfigurationUserContext
							.getKernelUserContext());
					try {
						fis = new FileInputStream(list[i]);
						success = CConfigurable
								.loadXML(transactID, fis, true);
						fis.close();
						if (success) {
							list[i].delete();
						}
					} catch (FileNotFoundException e) {
						NsLog
								.error("FileNotFoundException caught in LowLevelServices::migrateDevices()",
										e);
						success = false;
					} catch (IOException e) {
						NsLog
								.error(
										"IOException caught in LowLevelServices::migrateDevices()",
										e);
						success = false;
					} catch (Exception e) {
						NsLog
								.error(
										"Exception caught in LowLevelServices::migrateDevices()",
										e);
						success = false;
					} finally {
						// This close in finally also covers the exception paths; on the normal
						// path the stream was already closed above.
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException ioe) { }
						}
						if (success)
							commitTransaction(transactID);
						else {
							rollbackTransaction(transactID);
							NsLog
									.error("Could not migrate old data from '"
											+ list[i].getName() + "'");
							totalSuccess = false;
						}
					}
				}
			}
			// Deferred shortcuts are created only when every file imported, and their result
			// becomes the return value.
			if (totalSuccess)
				totalSuccess = CConfigurable
						.createDeferredShortcuts();
		} else
			NsLog.error("Could not find migration source directory '"
					+ migratedDataSource + "'");
		return totalSuccess;
	}

	/**
	 * Lazily attaches the temp folder, hands it to the storage layer and builds
	 * CConfigurable.tempRootConfig from it, all in transactID. A failure is logged and leaves
	 * tempRootObject as it was.
	 */
	public NsConfigurableObject getTempFolder(int transactID) {
		if (this.tempRootObject == null) {
			try {
				this.tempRootObject = (NsConfigurableObject) attach(
						NsConstants.TEMP_DIRECTORY,
						"com.ixrolio.optivity.ncs.drivers.core.model.Folder", transactID, true);
				storageMechanism.setTempFolder(tempRootObject);
				CConfigurable.tempRootConfig = CConfigurable
						.loadConfigurable(tempRootObject,this,NsConfigurationUserContext
								.getKernelUserContext());
			} catch (Exception e) {
				NsLog
						.error(
								"Exception caught in LowLevelServices::getTempFolder(): ",
								e);
			}
		}
		// Runs on every call, not only on creation, so the temp root is put back into the storage
		// cache each time the folder is requested.
		storageMechanism.cacheMungerCallback(tempRootObject.getKey(),tempRootObject);
		return tempRootObject;
	}

	public void dumpTempTree() {
		NsLog.inform("Temp tree:");
		CConfigurable.dumpTempTree();
	}

	// creates a string-string mapping from the text represented by raw
	private Hashtable createParameterTable(String raw) {
		// Parses line by line with three flags. inKey holds until the first '='. inComment is set
		// for a line whose very first character is ';'. newLine holds until any character is seen.
		// Entries are stored trimmed, and only when a line terminator arrives, so a final line
		// without one is dropped. Examples: "a = b=c\n" gives key "a" and value "b=c"; ";x=1\n"
		// gives nothing; " ;x=1\n" gives key ";x", because the space clears newLine first.
		Hashtable params = new Hashtable();
		String key = "";
		String value = "";
		boolean inKey = true;
		boolean inComment = false;
		boolean newLine = true;
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			switch (c) {
			case '\n':
			case '\r':
				if (key.length() > 0) {
					// Password keys of the older releases are decrypted as they are parsed, when
					// their decryption carries the tag.
					if ((key.equals("300databasePassword") || key
							.equals("301databasePassword"))
							&& isPasswordEncrypted(value))
						value = decryptPassword(value);
					params.put(key.trim(), value.trim());
				}
				key = "";
				value = "";
				inKey = true;
				inComment = false;
				newLine = true;
				break;
			case ';':
				if (newLine)
					inComment = true;
				newLine = false;
				if (!inComment) {
					if (inKey)
						key = key + c;
					else
						value = value + c;
				}
				break;
			case '=':
				if (!inKey && !inComment)
					value = value + c;
				inKey = false;
				newLine = false;
				break;
			default:
				if (!inComment) {
					if (inKey)
						key = key + c;
					else
						value = value + c;
				}
				newLine = false;
				break;
			}
		}
		// A missing maxConnections, or a value below 5, yields 5: "3" gives 5 and "8" gives 8. A
		// non-numeric value makes parseInt throw.
		String test = (String) params.get("maxConnections");
		if (test == null)
			maxParallelOperations = 5;
		else {
			maxParallelOperations = Integer.parseInt(test);
			if (maxParallelOperations <= 4)
				maxParallelOperations = 5;
		}
		return params;
	}

	public int getMaxParallelOperations() {
		return maxParallelOperations;
	}

	/**
	 * Decides whether a stored password is already encrypted. It decrypts a byte copy with a
	 * SimpleEncrypter and checks whether the resulting text ends with encryptedPasswordTag.
	 */
	private boolean isPasswordEncrypted(String password) {
		byte[] pswd = password.getBytes();
		String decrypted = null;
		// The global encrypter is swapped for a SimpleEncrypter and then restored, under a lock on
		// Security.class. Other code that takes the same lock therefore never sees the swapped
		// provider.
		synchronized (Security.class) {

			EncryptionProvider encr = Security.getEncrypter();
			Security.setEncrypter(new SimpleEncrypter());
			// The decrypted text is read back from the same array that was passed in.
			Security.decrypt(pswd);
			decrypted = new String(pswd);
			Security.setEncrypter(encr);
		}
		return decrypted.endsWith(encryptedPasswordTag);
	}

	/**
	 * The caller must check isPasswordEncrypted first, because the tag's length is cut from the
	 * end. For example, a decryption of "pw3.0 encrypted" (15 characters) yields "pw". A decrypted
	 * value shorter than the tag makes substring throw.
	 */
	private String decryptPassword(String password) {
		byte[] pswd = password.getBytes();
		synchronized (Security.class) {

			EncryptionProvider encr = Security.getEncrypter();
			Security.setEncrypter(new SimpleEncrypter());
			Security.decrypt(pswd);
			Security.setEncrypter(encr);
		}
		String clear = new String(pswd);
		String result = clear.substring(0, clear.length()
				- encryptedPasswordTag.length());
		return (result == null ? "" : result);
	}

	/**
	 * Appends the tag, encrypts, and writes the result over the value of the first
	 * "databasePassword" line, keeping every other line. The file is taken in one read into an
	 * 8096-byte buffer. trim strips both the zero padding of the unused buffer and the file's
	 * trailing whitespace.
	 */
	private void writeEncryptedPassword(String file, String clearPassword) {
		try {
			clearPassword = clearPassword + encryptedPasswordTag;
			byte[] pswd = clearPassword.getBytes();
			synchronized (Security.class) {

				EncryptionProvider encr = Security.getEncrypter();
				Security.setEncrypter(new SimpleEncrypter());
				Security.encrypt(pswd);
				Security.setEncrypter(encr);
			}

			FileInputStream fis = new FileInputStream(file);
			byte[] rawData = new byte[8096];
			fis.read(rawData);
			fis.close();
			String oldContents = new String(rawData);
			oldContents = oldContents.trim();
			String tag = "databasePassword";
			boolean unixFormat = true;
			if(oldContents.indexOf("\r\n")>=0) {
				unixFormat = false;
			}
			// The value starts just after the first '=' that follows the first occurrence of the
			// tag in the file.
			int startPosition = oldContents.indexOf('=', oldContents.indexOf(tag)) + 1;
			// For "\r\n" files the end is moved back onto the '\r', so the original line ending
			// survives. In "databasePassword=x\r\nk=v", the text kept after the new value is
			// "\r\nk=v", followed by the appended "\r\n".
			int endPosition = oldContents.indexOf("\n", startPosition + 1);
			if(!unixFormat) {
				endPosition--;
				// Puts back the terminator that trim removed from the end of the file, so the last
				// line still ends with one.
				oldContents = oldContents+"\r\n";
			}
			else {
				oldContents = oldContents+"\n";
			}
			String newContents = null;
			// With the password on the last line no '\n' follows it. endPosition is then negative
			// and the encrypted value is followed by the file's line terminator.
			if (endPosition >= 0)
				newContents = oldContents.substring(0, startPosition)
						+ new String(pswd) + oldContents.substring(endPosition);
			else
				newContents = oldContents.substring(0, startPosition)
						+ new String(pswd) + (unixFormat ? "\n" : "\r\n");
			// Opened with append false, so the file is overwritten with the rebuilt contents.
			FileOutputStream fos = new FileOutputStream(file, false);
			fos.write(newContents.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException fnfe) {
			NsLog.error(
					"FileNotFoundException caught in LowLevelServices::writeEncryptedPassword() "
							+ fnfe);
		} catch (IOException ioe) {
			NsLog.error(
					"IOException caught in LowLevelServices::writeEncryptedPassword() "
							+ ioe);
		}
	}
	
	/**
	 * Deletes the first line that contains tag and is not directly preceded by ';'. It uses the
	 * same single 8096-byte read and trim as writeEncryptedPassword, and returns without writing
	 * when no such occurrence exists.
	 */
	protected void removeFromInitializationFile(String tag) {
		try {
			FileInputStream fis = new FileInputStream(initializationFile);
			byte[] rawData = new byte[8096];
			fis.read(rawData);
			fis.close();
			String oldContents = new String(rawData);
			oldContents = oldContents.trim();
			boolean unixFormat = true;
			if(oldContents.indexOf("\r\n")>=0) {
				unixFormat = false;
			}
			int startPosition = oldContents.indexOf(tag);
			if(startPosition<0) {
				return;
			}
			// skip commented-out occurrences
			while(startPosition>0 && oldContents.charAt(startPosition-1)==';') {
				startPosition = oldContents.indexOf(tag,startPosition+1);
			}
			if(startPosition<0) {
				return;
			}
			int endPosition = oldContents.indexOf("\n", startPosition + 1);
			if(!unixFormat) {
				endPosition--;
				oldContents = oldContents+"\r\n";
			}
			else {
				oldContents = oldContents+"\n";
			}
			String newContents = null;
			// For a line in the middle, the text resumes at that line's terminator, so an empty
			// line stays where the removed one was. For example, "a=1\ntag=2\nb=3" becomes
			// "a=1\n\nb=3\n".
			if (endPosition >= 0)
				newContents = oldContents.substring(0, startPosition)
						+ oldContents.substring(endPosition);
			else
				newContents = oldContents.substring(0, startPosition);
			FileOutputStream fos = new FileOutputStream(initializationFile, false);
			fos.write(newContents.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException fnfe) {
			NsLog.error(
					"FileNotFoundException caught in LowLevelServices::removeFromInitializationFile() "
							+ fnfe);
		} catch (IOException ioe) {
			NsLog.error(
					"IOException caught in LowLevelServices::removeFromInitializationFile() "
							+ ioe);
		}
	}
	
	/**
	 * Returns -1 when the thread has no open transaction; the wrappers test for a value of 0 or
	 * more.
	 */
	public int getTransactID(Thread aThread) {
		int result = -1;
		synchronized (threadTransactionMap) {
			Integer test = (Integer) threadTransactionMap.get(aThread);
			if (test != null)
				result = test.intValue();
		}
		return result;
	}

	/**
	 * Replaces any earlier id recorded for the thread.
	 */
	public void setTransactionThreadMapping(Thread aThread, int transactID) {
		synchronized (threadTransactionMap) {
			threadTransactionMap.put(aThread, new Integer(transactID));
		}
	}

	public void clearTransactionThreadMapping(Thread aThread) {
		synchronized (threadTransactionMap) {
			threadTransactionMap.remove(aThread);
		}
	}

	/**
	 * Prefers the context bound to the calling thread, then the context a ServerOperation thread
	 * carries, and falls back to the kernel context.
	 */
	private NsConfigurationUserContext getCurrentUserContext() {
		NsConfigurationUserContext currentUserContext = NsConfigurationUserContext.getUserContext();
		if(currentUserContext!=null) {
			return currentUserContext;
		}
		else {
			Thread thisThread = Thread.currentThread();
			if(thisThread instanceof ServerOperation){
				currentUserContext = ((ServerOperation)thisThread).getUserContext();
			}else{
				currentUserContext =  NsConfigurationUserContext.getKernelUserContext();
			}
			return currentUserContext;
		}
	}
	/**
	 * Attaches to the repository root directory indicated by the arguments,
	 * within the current thread's transaction or a new one.
	 */
	NsKey attach(String directory, String type) throws IllegalAccessException,
			ClassNotFoundException, InstantiationException {
		// Joining an existing transaction leaves commit or rollback to its owner. When this call
		// begins its own transaction, a null key rolls it back and a key commits it.
		NsKey key = null;
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			key = attach(directory, type, transactID);
		else {
			transactID = beginTransaction(getCurrentUserContext());
			key = attach(directory, type, transactID);
			if (key == null)
				rollbackTransaction(transactID);
			else
				commitTransaction(transactID);
		}
		return key;
	}

	/**
	 * Finds or creates a top-level folder in its own database. An existing folder is loaded and
	 * returned unchanged. A new folder gets its access control, property set and palette rows, and
	 * optionally its default children, all in transactID.
	 */
	private NsConfigurableObjectAbstract attach(String directory, String type,
			int transactID, boolean createDefaultObjects) throws IllegalAccessException,
			ClassNotFoundException, InstantiationException {
		// check to see if directory already exists
		NsKey rootKey = new NsKey("", directory,
				NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);
		// The existence check and the load always run as the kernel user, whoever triggered the
		// attach.
		if (exists(NsConfigurationUserContext.getKernelUserContext(), rootKey, transactID)) {
			NsConfigurableObjectAbstract abst = loadConfigurableObject (
					NsConfigurationUserContext.getKernelUserContext(), rootKey, transactID);
			NsLog.trace("found " + type + ", key: " + abst.getKey()
					+ " under " + rootKey);
			return abst;
		}
		NsConfigurableObjectAbstract object = storageMechanism.attach(directory,
				type, transactID);
		NsLog.trace("attached to " + type + ", key: "
				+ (object == null ? null : object.getKey()));
		if (object != null && object instanceof NsConfigurableObject) {
			NsConfigurationUserContext user = NsConfigurationUserContext
					.getKernelUserContext();
			NsConfigurableObject newObject = (NsConfigurableObject) object;
			NsKey newKey = newObject.getKey();
			AccessControl acl = newObject
					.getDefaultAccessControl(user.getUserID());
			// The companion rows share server, database and object number with the object and
			// differ only in table. For example, object 7's access row is keyed by (server,
			// database, access table, 7). createObject builds the same three rows.
			NsKey accessKey = new NsKey(newKey.getServer(), newKey
					.getDatabase(), NsConstants.TABLE_NAME__ACCESS, newKey
					.getObject());
			storageMechanism.insertObject(accessKey, acl, transactID);
			PropertySet prop = newObject.getDefaultPropertyVector();
			NsKey propKey = new NsKey(newKey.getServer(), newKey.getDatabase(),
					NsConstants.TABLE_NAME__PROPERTY, newKey.getObject());
			storageMechanism.createPropertySet(prop, propKey, 0, transactID);
			Palette palette = new Palette(newObject
					.getDefaultAcceptsVector());
			NsKey palKey = new NsKey(newKey.getServer(), newKey.getDatabase(),
					NsConstants.TABLE_NAME__PALETTE, newKey.getObject());
			storageMechanism.insertObject(palKey, palette, transactID);
			if(createDefaultObjects){
				Vector subObjects = newObject.getDefaultChildrenVector();
				for (int j = 0; j < subObjects.size(); j++) {
				   DefaultObject defaultObject = (DefaultObject) subObjects.elementAt(j);
				   // Default children are created with events on; during construction the gate in
				   // doNotify drops those events.
				   createObject(user, newKey, defaultObject.objectClassName, createDefaultObjects,true,
						   true, null, false,defaultObject.flags, null, transactID);
				}
				return object;
			}
		}
		return object;
	}

	/**
	 * Attaches to the persistent store. 
	 */
	
	NsKey attach(String directory, String type, int transactID)
	throws IllegalAccessException, ClassNotFoundException, InstantiationException {
		// Unlike the private overload, this one does no existence check and writes no access,
		// property or palette rows. It returns null when the storage layer returns no object.
		NsConfigurableObjectAbstract object = storageMechanism.attach(directory, 
				                                                         type, 
				                                                         transactID);
		if(object==null) {
			return null;
		}
		return object.getKey();
   	}
	
	public void setTempDirectoryAccess() {
	}
	
	/**
	 * Throws until the constructor publishes the instance; during the migration step the instance
	 * is briefly visible.
	 */
	public static LowLevelServices getCurrent() {
		if (theInstance == null) {
			throw new NullPointerException("Database not yet initialized.");
		}
		return theInstance;
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * Remembers an NsConfigurationServer observer so commit and rollback can forward or drop its
	 * buffered events, then registers the observer with triggerRegistry. A registry exception is
	 * logged and reported as false.
	 */
	public boolean register(DataEventObserver observer,
			EventObjectBinding[] bindings) {
		try {
			if(observer instanceof NsConfigurationServer){
				theServer = (NsConfigurationServer) observer;
			}
			return triggerRegistry.register(observer, bindings);
		} catch (Exception e) {
			NsLog.error(
					"Exception caught in LowLevelServices::register(): ", e);
			return false;
		}
	}
	/**
	 * Drops the event when notification is disabled; nothing is kept for later delivery.
	 */
	private void doNotify(DataEvent event){
		if(dataEventNotificationEnabled)
			triggerRegistry.doNotify(event);
	}
	public void notify(DataEvent event) {
		doNotify(event);
	}
	public void notifyClient(DataEvent event) {
		// Server listeners are muted for this thread only during the dispatch, so only client
		// listeners see the event. notifyServer mutes the client side instead.
		triggerRegistry.disableServerListenersOnThread(Thread.currentThread());
		doNotify(event);
		triggerRegistry.enableServerListenersOnThread(Thread.currentThread());
	}
	public void notifyServer(DataEvent event) {
		triggerRegistry.disableClientListenersOnThread(Thread.currentThread());
		doNotify(event);
		triggerRegistry.enableClientListenersOnThread(Thread.currentThread());
	}
	/**
	 * theServer is used without a null check, so an NsConfigurationServer must have registered
	 * before this is called.
	 */
	public void finishTransactionEvents(boolean success, int transactID) {
	   if(success) {
	      theServer.propagateEventsToClients(transactID);	   	
	   }
	   else {
	      theServer.dropEvents(transactID);	   	
	   }
	}

	public NsConfigurableObjectAbstract loadConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key) {
		// The join-or-begin pattern used by the wrappers: with an id mapped to the thread, the
		// work joins that transaction and its owner's commit decides when it takes effect;
		// otherwise a transaction is begun for userContext and committed right after.
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return loadConfigurableObject(userContext, key, transactID);
		} else {
			transactID = beginTransaction(userContext);
			NsConfigurableObjectAbstract obj = loadConfigurableObject(userContext, 
					key, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public NsConfigurableObjectAbstract loadConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key, int transactID) {
		// A null key yields null, and LOCAL_ROOT_KEY yields the in-memory root without touching
		// storage.
		if (key == null)
			return null;
		if (key.equals(NsConstants.LOCAL_ROOT_KEY))
			return rootObject;
		// Root folders store their parent with object number -1, so this branch resolves every
		// such parent to the in-memory root.
		if(key.getObject()==-1) {
			return rootObject;
		}
		
		NsConfigurableObjectAbstract result = storageMechanism.loadConfigurableObject(key,
				userContext, transactID);
		// Objects that exist only in memory in the temp database are found through the temp root's
		// configurable when storage returns nothing.
		if (result == null && isTempKey(key)) {
			result = CConfigurable.tempRootConfig.loadTempObject(key);
		}
		return result;
	}
	
	private boolean isTempKey(NsKey key) {
		return key.getDatabase().equals(NsConstants.TEMP_DIRECTORY);
	}

	public NsConfigurableObjectAbstract loadConfigurableObject(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
				
		return loadConfigurableObject(user, key);
	}

	/*
	 * Load the real configurable object. If configurable object is a shortcut,
	 * it will keep walking through shortcuts until it gets a configurable object
	 */
	public NsConfigurableObject loadRealConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return loadRealConfigurableObject(userContext, key, transactID);
		else {
			transactID = beginTransaction(userContext);
			NsConfigurableObject obj = loadRealConfigurableObject(userContext, 
					key, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	/*
	 * Load the real configurable object. If configurable object is a shortcut,
	 * it will keep walking through shortcuts until it gets a configurable object
	 */
	public NsConfigurableObject loadRealConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key, int transactID) {
		// Differs from loadConfigurableObject in two ways: ServerContext.tempKey yields the temp
		// folder, creating it if needed, and there is no in-memory temp fallback.
		if (key == null) {
			return null;
		}
		if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
			return rootObject;
		}
		if (key.equals(ServerContext.tempKey)) {
			return this.getTempFolder(transactID);
		}
		if(key.getObject()==-1) {
			return rootObject;
		}
		NsConfigurableObjectAbstract object = storageMechanism.loadConfigurableObject(key,
				userContext, transactID);

		// check if we can delegate the load to a real object
		while (object instanceof NsConfigurableObjectProxy) {
			key = ((NsConfigurableObjectProxy) object)
					.getKeyToRealObject();
			object = storageMechanism.loadConfigurableObject(key,
					userContext, transactID);
		}
		return (NsConfigurableObject) object;
	}

	public NsConfigurableObject loadRealConfigurableObject(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return loadRealConfigurableObject(user, key);
	}

	public Serializable loadObject(NsConfigurationUserContext userContext,
			NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return loadObject(userContext, key, transactID);
		else {
			transactID = beginTransaction(userContext);
			Serializable obj = loadObject(userContext, key, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public Serializable loadObject(NsConfigurationUserContext userContext,
			NsKey key, int transactID) {
		// Both root objects are answered from memory. Every other key goes to storage, and a null
		// key throws on the first equals call.
		if (key.equals(NsConstants.LOCAL_ROOT_KEY))
			return rootObject;
		if(key.equals(NsConstants.TEMP_ROOT_KEY)) {
			return tempRootObject;
		}
		else
			return storageMechanism.loadObject(key, userContext, transactID);
	}

	public Serializable loadObject(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return loadObject(user, key);
	}

	public PropertySet loadPropertySet(NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return loadPropertySet(key, transactID);
		else {
			transactID = beginTransaction(getCurrentUserContext());
			PropertySet obj = loadPropertySet(key, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public PropertySet loadPropertySet(NsKey key,
			int transactID) {
		return storageMechanism.loadPropertySet(key, transactID);
	}

	/**
	 * The lineage includes node itself, so a key counts as its own parent here. move relies on
	 * this to reject moving a key into itself.
	 */
	private boolean isParent(NsConfigurationUserContext userContext, NsKey possibleAncestor,
			NsKey node) {
		Vector ancestors = this.getLineageVector(userContext, node);
		return ancestors.contains(possibleAncestor);
	}

	public NsKey move(NsConfigurationUserContext userContext, Vector sourceVector,
			NsKey destination, int transactID) throws StorageException, ConfigurableObjectNotMovableException {
		// Moves each source under destination in one transaction and returns destination. Nothing
		// is changed, and null is returned, when any source is destination itself or one of its
		// ancestors.
		NsConfigurableObject destinationObject = loadRealConfigurableObject(userContext, destination,transactID);
		NsConfigurableObjectAbstract sourceObject = null;
	
		// check for legality of move operation
		for (int i = 0; i < sourceVector.size(); i++) {
			// For example, moving A into its child B: B's lineage is [B, A, ...], it contains A,
			// so the whole batch is refused.
			if (isParent(userContext, (NsKey) sourceVector.elementAt(i), destination))
				return null;
		}
		NsKey oldParentKey = null;
		for (int i = 0; i < sourceVector.size(); i++) {
			sourceObject = loadConfigurableObject(userContext,
					(NsKey) sourceVector.elementAt(i));
			NsConfigurableObject oldParent = loadRealConfigurableObject(
					userContext, sourceObject.getParent(), transactID);
			oldParentKey = oldParent.getKey();
			oldParent.removeSubObject(sourceObject.getKey());
			sourceObject.setParent(destination);
			destinationObject.addSubObject(sourceObject.getKey());
			// The old parent, the moved object and the destination are each saved before the moved
			// event is raised. This happens once per source, so the destination is saved again for
			// every source.
			saveObject(userContext, oldParent, transactID);
			saveObject(userContext, sourceObject, transactID);
			saveObject(userContext, destinationObject, transactID);
			doNotify(new ObjectMovedDataEvent(sourceObject.getKey(),
					destinationObject.getKey(),
					oldParentKey));
		}
		return destination;
	}

	public NsKey move(NsConfigurationUserContext userContext, Vector sourceVector,
			NsKey destination) throws StorageException, ConfigurableObjectNotMovableException {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return move(userContext, sourceVector, destination, transactID);
		else {
			transactID = beginTransaction(userContext);
			NsKey obj = move(userContext, sourceVector, destination, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public NsKey copy(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination, boolean commit) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return copy(userContext, source, destination, commit, transactID);
		else {
			transactID = beginTransaction(userContext);
			NsKey obj = copy(userContext, source, destination, commit,
					transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public NsKey copy(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination, boolean commit, int transactID) {
		// Copies source under destination and returns the new key, or null when destination is
		// source itself or lies inside it.
		NsLog.trace("copying ---      source: " + source.toString()
				+ " to: " + destination.toString());
		NsConfigurableObject sourceObject = null;
		NsConfigurableObject destinationObject = null;
		NsConfigurableObjectAbstract newObject = null;
		NsConfigurableObjectAbstract object = loadConfigurableObject(userContext, source);

		sourceObject = loadRealConfigurableObject(userContext, source);
		// A shortcut is copied as a new shortcut in destination pointing at the real object, so
		// the copy never points at the original shortcut.
		if (object instanceof NsConfigurableObjectProxy) { // to copy a
															// shortcut, create a
															// new shortcut to
															// the real object
			newObject = loadConfigurableObject(userContext, createShortcut(userContext,
					sourceObject.getKey(), destination));
		} else {
			destinationObject = loadRealConfigurableObject(userContext, destination);
			// check for legality of copy operation
			if (isParent(userContext, source, destination) || source.equals(destination))
				return null;

			NsKey sourceKey = sourceObject.getKey();
			NsKey destinationKey = destinationObject
					.getKey();
			// The real object is cloned and given a new key from destination's database and table.
			// Its parent becomes destination and its shortcut list is cleared, so the copy is not
			// tied to the original's shortcuts.
			newObject = (NsConfigurableObject) sourceObject.clone();
			String newName = newObject.getDisplayText();
			NsKey newKey = storageMechanism.createUniqueKey(destination
					.getDatabase(), destination.getTable(), transactID);
			newObject.setDisplayText(newName);
			newObject.setKey(newKey);
			newObject.setParent(destination);
			((NsConfigurableObject) newObject).clearShortcuts();
			destinationObject.addSubObject(newKey);
			// Without commit, the copy is only linked into destination's in-memory child list and
			// never inserted. With commit, it is licensed against destination and inserted.
			if (commit) {
				if (newObject instanceof NsConfigurableObject)
					storageMechanism.addLicense(
							(NsConfigurableObject) newObject,
							destinationObject, transactID);
				storageMechanism.insertObject(newKey, newObject, transactID);
			}
		}
		return newObject == null ? null : newObject.getKey();
	}

	public NsKey createShortcut(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination) {
		// Commits by default; the main overload below does the work.
		return createShortcut(userContext, source, destination, true);
	}

	public NsKey createShortcut(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination, boolean commit) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return createShortcut(userContext, source, destination, commit,
					transactID);
		else {
			transactID = beginTransaction(userContext);
			NsKey obj = createShortcut(userContext, source, destination,
					commit, transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public NsKey createShortcut(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination, boolean commit, int transactID) {
		return createShortcut(userContext, source, destination, commit, null, transactID);
	}

	public NsKey createShortcut(NsConfigurationUserContext userContext, NsKey source,
			NsKey destination, boolean commit,  NsKey shortcutKey, int transactID) {
		// check for legality of shortcut operation
		if (isParent(userContext, source, destination) || source.equals(destination))
			return null;

		NsConfigurableObject sourceObject = loadRealConfigurableObject(userContext, source);
		if (!sourceObject.flags.isSet(NsConfigurableObjectAbstract.CAN_HAVE_SHORTCUTS))
			return null;
		NsConfigurableObject destinationObject = loadRealConfigurableObject(
				userContext, destination, transactID);
		NsKey sourceKey = sourceObject.getKey();
		NsKey destinationKey = destinationObject.getKey();
		String newName = sourceObject.getDisplayText();
		NsKey newKey = null;
		// A caller-supplied key is used as given; otherwise a unique key is made in the
		// destination's database and table.
		if (shortcutKey == null) {
			newKey = storageMechanism.createUniqueKey(destinationKey.getDatabase(),
					destinationKey.getTable(), transactID);
		} else {
			newKey = shortcutKey;
		}
		NsConfigurableObjectProxy newShortcutObject = (NsConfigurableObjectProxy) sourceObject
				.createShortcut(newKey);
		newShortcutObject.setDisplayText(newName);
		newShortcutObject.setParent(destinationKey);
		storageMechanism.insertConfigurableObject(
				newShortcutObject,
				transactID);
		// The source is saved after createShortcut, so any change that call made to it is stored.
		// The destination is saved after it gains the new child.
		saveObject(userContext, sourceObject, transactID);
		destinationObject.addSubObject(newKey);
		saveObject(userContext,
				destinationObject,
				transactID);
		return newKey;
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			String name) {
		// Creates with default children and events on, and not from the palette.
		return createObject(user, dest, type, true, true, name);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			String name, boolean dummy, boolean createDefaultObjects) {
		// Here the name comes before the flags, and only createDefaultObjects is passed on.
		return createObject(user, dest, type, createDefaultObjects, true, name);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			String name, boolean createDefaultObjects) {
		return createObject(user, dest, type, createDefaultObjects, true, name);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			boolean createDefaultObjects, boolean allowTriggers, String name) {
		return createObject(user, dest, type, createDefaultObjects,
				allowTriggers, false, name);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			boolean createDefaultObjects, boolean allowTriggers,
			boolean createFromPalette, String name) {
		return createObject(user, dest, type, createDefaultObjects,
				allowTriggers, createFromPalette, name, null);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			boolean createDefaultObjects, boolean allowTriggers,
			boolean createFromPalette, String name, Progress progress) {
		return createObject(user, dest, type, createDefaultObjects,
				allowTriggers, createFromPalette, name, false, (Flags) null,
				progress);
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			boolean createDefaultObjects, boolean allowTriggers,
			boolean createFromPalette, String name,
			boolean creatingDefaultObjects, Flags defaultObjectFlags,
			Progress progress) throws StorageException {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return createObject(user, dest, type, createDefaultObjects,
					allowTriggers, createFromPalette, name,
					creatingDefaultObjects, defaultObjectFlags, progress,
					transactID);
		} else {
			transactID = beginTransaction(user);
			NsKey result = createObject(user, dest, type, createDefaultObjects,
					allowTriggers, createFromPalette, name,
					creatingDefaultObjects, defaultObjectFlags, progress,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public NsKey createObject(NsConfigurationUserContext user, NsKey dest, String type,
			boolean createDefaultObjects, boolean allowTriggers,
			boolean createFromPalette, String name,
			boolean creatingDefaultObjects, Flags defaultObjectFlags,
			Progress progress, int transactID) throws StorageException {
		// Creates the object in storage, then its access, property and palette rows, then its
		// default children recursively. Finally it raises an ObjectCreatedDataEvent when
		// allowTriggers is set. Returns the new key.
		NsKey newKey = null;
		// With no flags given, the object gets every flag (ALL); default children pass their own
		// DefaultObject flags.
		if (defaultObjectFlags == null)
			newKey = storageMechanism
					.createObject(dest, type, new Flags(NsConfigurableObjectAbstract.ALL), name,
							transactID);
		else
			newKey = storageMechanism.createObject(dest, type,
					defaultObjectFlags, name, transactID);
		NsConfigurableObject newObject = null;
		// A type that is not an NsConfigurableObject makes the cast fail. The exception is
		// swallowed, and such an object gets no access, property or palette rows and no default
		// children, though its creation event is still raised.
		try {
			newObject = (NsConfigurableObject) loadConfigurableObject(user,
					newKey, transactID);
		} catch (ClassCastException e) { }
		if (newObject != null) {
			AccessControl acl = newObject
					.getDefaultAccessControl(user.getUserID());
			NsKey accessKey = new NsKey(newKey.getServer(),
					newKey.getDatabase(), NsConstants.TABLE_NAME__ACCESS,
					newKey.getObject());
			storageMechanism.insertObject(accessKey, acl, transactID);
			PropertySet prop = newObject.getDefaultPropertyVector();
			NsKey propKey = new NsKey(newKey.getServer(), newKey.getDatabase(),
					NsConstants.TABLE_NAME__PROPERTY, newKey.getObject());
			storageMechanism.createPropertySet(prop, propKey, 0, transactID);
			Palette palette = new Palette(newObject
					.getDefaultAcceptsVector());
			NsKey palKey = new NsKey(newKey.getServer(), newKey.getDatabase(),
					NsConstants.TABLE_NAME__PALETTE, newKey.getObject());
			storageMechanism.insertObject(palKey, palette, transactID);
			if (createDefaultObjects) {
				Vector subObjects = newObject.getDefaultChildrenVector();
				int size = subObjects.size();
				Progress subProgress = null;
				for (int j = 0; j < size; j++) {
					DefaultObject defaultObject = (DefaultObject) subObjects
							.elementAt(j);
					subProgress = null;
					// Progress is split evenly across children. With 4 children, child 1 reports
					// 25 and gets the sub-range 25 to 50. Because of integer division, 3 children
					// report 0, 33 and 66.
					if (progress != null) {
						try {
							progress
									.set(
											" Creating: "
													+ newObject
															.getDisplayText(),
											j * 100 / size);
							subProgress = progress.create(j * 100 / size,
									(j + 1) * 100 / size);
						} catch (DriverInterruptedException e) { }
					}
					// Children are created with creatingDefaultObjects true, so their events are
					// marked as created by default. Grandchildren follow the same rule.
					createObject(user, newKey, defaultObject.objectClassName,
							createDefaultObjects, allowTriggers,
							createFromPalette, null, true,
							defaultObject.flags, subProgress, transactID);
				}
			}
		}
		if (allowTriggers) {
			ObjectCreatedDataEvent event = new ObjectCreatedDataEvent(newKey,
					dest);
			event.setCreatedByDefault(creatingDefaultObjects);
			event.setCreatedFromPalette(createFromPalette);
			DataEventInfoFactoryImpl info = new DataEventInfoFactoryImpl(
					progress, this, user);
			// The event carries an info factory built from progress, this instance and the user,
			// and is dispatched through the notification gate.
			event.setDataEventInfoFactory(info);
			notify(event);
		}
		return newKey;
	}

	protected NsKey createKey(NsConfigurableObjectAbstract abst, NsKey key,
			int transactID) {
		// A negative object number means the key has no number yet; it is replaced by a unique key
		// in the same database and table. Other keys are returned unchanged.
		if (key.getObject() < 0) {
			key = storageMechanism.createUniqueKey(key.getDatabase(), key
					.getTable(), transactID);
		}
		return key;
	}

	protected boolean createMigratedObject(NsConfigurableObjectAbstract abst,
			int transactID) {
		setMinAvailableKey(abst.getKey().getObject()); // new keys come after the migrated ones
		// The object is inserted under its own key, not a newly made one.
		return storageMechanism.insertConfigurableObject(abst, transactID);
	}

	public boolean deleteConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key, boolean separateFromParent, int transactID) {
		// Removal is left wholly to the storage layer; separateFromParent is passed through.
		return storageMechanism.removeConfigurableObject(key,
				separateFromParent, transactID);
	}

	public boolean deleteConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key, boolean separateFromParent, boolean objectIsCorrupt, int transactID) {
		return storageMechanism.removeConfigurableObject(key,
				separateFromParent, objectIsCorrupt, transactID);
	}

	public boolean deleteConfigurableObject(NsConfigurationUserContext userContext,
			NsKey key) {
		// Detaches the object from its parent by default.
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return deleteConfigurableObject(userContext, key, true, transactID);
		else {
			transactID = beginTransaction(userContext);
			boolean result = deleteConfigurableObject(userContext, key, true,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public boolean deleteConfigurableObject(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return deleteConfigurableObject(user, key);
	}

	public boolean deleteObject(NsConfigurationUserContext userContext, NsKey key,
			int transactID) {
		// Relationship links are dropped first, while the object can still be loaded, and then the
		// row is deleted.
		dropRelationships(userContext, key, transactID);
		return storageMechanism.deleteObject(key, transactID);
	}

	public boolean deleteObject(NsConfigurationUserContext userContext, NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return deleteObject(userContext, key, transactID);
		else {
			transactID = beginTransaction(userContext);
			boolean result = deleteObject(userContext, key, transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public boolean deleteObject(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return deleteObject(user, key);
	}

	public boolean rename(NsConfigurationUserContext userContext, NsKey key,
			String newName) {
		// Commits by default.
		return rename(userContext, key, newName, true);
	}

	public boolean rename(NsConfigurationUserContext userContext, NsKey key,
			String newName, boolean commit, int transactID) {
		boolean success = false;
		String oldName = "";
		// Loads straight from storage, so the in-memory roots are not looked up here.
		NsConfigurableObjectAbstract obj = storageMechanism.loadConfigurableObject(
				key, userContext, transactID);
		if (obj != null) {
			oldName = obj.getDisplayText();
			obj.setDisplayText(newName);
			success = true;
		}
		// Without commit, only the loaded object's text changes and no event is raised. With
		// commit, the object is saved and the rename event is raised whatever the save returned.
		if (commit && success) {
			success = saveObject(userContext, obj, transactID) != null;
			doNotify(new ObjectRenamedDataEvent(key, newName, oldName));
		}
		return success;
	}

	public boolean rename(NsConfigurationUserContext userContext, NsKey key,
			String newName, boolean commit) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return rename(userContext, key, newName, commit, transactID);
		else {
			transactID = beginTransaction(userContext);
			boolean result = rename(userContext, key, newName, commit,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public Vector getSubObjectKeys(NsConfigurationUserContext userContext,
			NsKey key) {
		// A version id of 0 means the current children.
		return getSubObjectKeys(userContext, key, false, 0);
	}

	public Vector getSubObjectKeys(NsConfigurationUserContext userContext,
			NsKey key, long versionID) {
		return getSubObjectKeys(userContext, key, false, versionID);
	}

	public Vector getSubObjectKeys(NsConfigurationUserContext userContext,
			NsKey key, boolean forceFromDatabase, long versionID) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			// A positive versionID, or forceFromDatabase, queries storage, which returns an
			// archived child list for a version. Otherwise the list comes from the loaded real
			// object, so a shortcut key lists its target's children.
			if (forceFromDatabase || versionID > 0)
				return storageMechanism.getSubObjectKeys(key, transactID,
						versionID);
			else {
				NsConfigurableObject object = loadRealConfigurableObject(userContext,
						key, transactID);
				return object.getSubObjects();
			}
		} else {
			transactID = beginTransaction(userContext);
			Vector result = null;
			if (forceFromDatabase || versionID > 0)
				result = storageMechanism.getSubObjectKeys(key, transactID,
						versionID);
			else {
				NsConfigurableObject object = loadRealConfigurableObject(userContext,
						key, transactID);
				result = object.getSubObjects();
			}
			commitTransaction(transactID);
			return result;
		}
	}

	public Vector getSubObjectKeys(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return getSubObjectKeys(user, key);
	}

	public Vector getSubObjectKeys(NsKey key, boolean forceFromDatabase) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return getSubObjectKeys(user, key, forceFromDatabase, 0);
	}

	public HashSet getSubObjectKeysRecursively(NsConfigurationUserContext userContext,
			NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return getSubObjectKeysRecursively(userContext, key, transactID);
		} else {
			transactID = beginTransaction(userContext);
			HashSet subObjs = getSubObjectKeysRecursively(userContext, key,
					transactID);
			commitTransaction(transactID);
			return subObjs;
		}
	}

	public HashSet getSubObjectKeysRecursively(NsConfigurationUserContext userContext,
			NsKey key, int transactID) {
		NsConfigurableObject obj = loadRealConfigurableObject(userContext, key,
				transactID);
		// The set compares keys with KeyBinaryPredicate and is seeded with key, so the result
		// always includes the starting key.
		HashSet subObjs = new HashSet(new KeyBinaryPredicate());
		subObjs.add(key);
		getSubObjectKeysRecursively(userContext, key, subObjs, transactID);
		return subObjs;
	}

	public HashSet getSubObjectKeysRecursively(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return getSubObjectKeysRecursively(user, key);
	}

	private void getSubObjectKeysRecursively(NsConfigurationUserContext userContext,
			NsKey key, HashSet hashSet, int transactID) {
		NsLog.trace("starting LowLevelServiecs::getSubObjectKeysRecursively()");
		NsConfigurableObjectAbstract abst = loadConfigurableObject(userContext, 
				key, transactID);
		// Only configurable objects are descended into; a shortcut key contributes only itself.
		if (abst instanceof NsConfigurableObject) {
			NsConfigurableObject obj = (NsConfigurableObject) abst;
			// collect the descendant keys on a separate thread and wait for it
			RecursiveKeyLoader rkl = new RecursiveKeyLoader(this,obj,userContext);
			// The loader runs on a new thread, which has no entry in threadTransactionMap, and
			// this thread blocks on join until it ends. An interrupt while waiting is swallowed,
			// and whatever keys the loader holds are used.
			rkl.start();
			try {
				rkl.join();
			}catch(InterruptedException e){}
			Vector descendentKeys = rkl.getSubordinateKeys();
			for (int i = 0; descendentKeys != null
					&& i < descendentKeys.size(); i++)
				hashSet.add(descendentKeys.elementAt(i));
		}
		NsLog.trace("finished LowLevelServiecs::getSubObjectKeysRecursively()");
	}

	public String getFullPath(NsConfigurableObjectAbstract object) {
		NsConfigurationUserContext user = getCurrentUserContext();
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			// The parent names from storage are joined with commas, so ["a", "b", "c"] gives
			// "a,b,c", and an empty vector gives "".
			Vector v = storageMechanism.getParentVector(object.getKey(), user,
					transactID);
			String s = "";
			for (int i = 0; i < v.size() - 1; i++)
				s += (String) v.elementAt(i) + ",";
			if (v.size() > 0)
				s += (String) v.lastElement();
			return s;
		} else {
			transactID = beginTransaction(user);
			Vector v = storageMechanism.getParentVector(object.getKey(), user,
					transactID);
			String s = "";
			for (int i = 0; i < v.size() - 1; i++)
				s += (String) v.elementAt(i) + ",";
			if (v.size() > 0)
				s += (String) v.lastElement();
			commitTransaction(transactID);
			return s;
		}
	}

	public Vector getLineageVector(NsConfigurationUserContext userContext, NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return getLineageVector(userContext, key, transactID);
		} else {
			transactID = beginTransaction(userContext);
			Vector v = getLineageVector(userContext, key, transactID);
			commitTransaction(transactID);
			return v;
		}

	}

	public Vector getLineageVector(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return getLineageVector(user, key);
	}

	public Vector getLineageVector(NsConfigurationUserContext userContext, NsKey key,
			int transactID) {
		Vector lineage = new Vector();
		NsConfigurableObjectAbstract obj = null;
		// Starts with key itself and walks parent links until a null key, a negative object number
		// or an unloadable object. For folder F under the data root D this gives [F, D], because
		// D's parent has object number -1.
		while (key != null && key.getObject() >= 0) {
			lineage.addElement(key);
			obj = loadConfigurableObject(userContext, key, transactID);
			if (obj == null)
				break;
			key = obj.getParent();
		}
		return lineage;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurationUserContext userContext,
			NsConfigurableObjectAbstract object, DataEvent dataEvent) {
		NsConfigurableObjectAbstract result = saveObject(userContext, object);
		// The event is raised only when the save succeeded.
		if (result != null)
			doNotify(dataEvent);
		return result;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurableObjectAbstract object,
			DataEvent dataEvent) {
		NsConfigurationUserContext user = getCurrentUserContext();
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return saveObject(object, dataEvent, transactID);
		else {
			transactID = beginTransaction(user);
			NsConfigurableObjectAbstract obj = saveObject(object, dataEvent,
					transactID);
			commitTransaction(transactID);
			return obj;
		}
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurableObjectAbstract object,
			DataEvent dataEvent, int transactID) {
		NsConfigurationUserContext user = getCurrentUserContext();
		NsConfigurableObjectAbstract obj = saveObject(user, object, transactID);
		if (obj != null)
			doNotify(dataEvent);
		return obj;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurationUserContext userContext,
			NsConfigurableObjectAbstract object, DataEvent[] event) {
		NsConfigurableObjectAbstract result = saveObject(userContext, object);
		if (result != null) {
			// Every event in the array is raised, in order, after a successful save; none is
			// raised on failure.
			for (int e = 0; e < event.length; e++) {
				doNotify(event[e]);
			}
		} else {
			return result;
		}
		return result;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurableObjectAbstract object,
			DataEvent[] event) {
		NsConfigurationUserContext user = getCurrentUserContext();
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return saveObject(object, event, transactID);
		} else {
			transactID = beginTransaction(user);
			NsConfigurableObjectAbstract result = saveObject(object, event,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurableObjectAbstract object,
			DataEvent[] event, int transactID) {
		NsConfigurationUserContext user = getCurrentUserContext();
		NsConfigurableObjectAbstract result = saveObject(user, object,
				transactID);
		if (result != null) {
			for (int e = 0; e < event.length; e++) {
				doNotify(event[e]);
			}
		} else {
			return result;
		}
		return result;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurationUserContext userContext,
			NsConfigurableObjectAbstract object, int transactID) {
		// Returns the object itself when the storage update succeeds, or null otherwise; the other
		// saveObject forms build on this.
		if (storageMechanism.updateConfigurableObject(object, transactID))
			return object;
		return null;
	}

	public NsConfigurableObjectAbstract saveObject(NsConfigurationUserContext userContext,
			NsConfigurableObjectAbstract object) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return saveObject(userContext, object, transactID);
		} else {
			transactID = beginTransaction(userContext);
			NsConfigurableObjectAbstract result = saveObject(userContext, object,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public Serializable saveObject(NsConfigurationUserContext userContext, NsKey key,
			Serializable object, int transactID) {
		// Stores any serializable value under the given key, as used for access control and
		// palette rows.
		if (storageMechanism.updateObject(key, object, transactID))
			return object;
		return null;
	}

	public boolean updatePropertySet(NsKey psKey, PropertySet ps) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return updatePropertySet(psKey, ps, transactID);
		else {
			// Chooses the user like getCurrentUserContext, but without looking at the context
			// bound to the thread.
			NsConfigurationUserContext userContext = null;
			if (Thread.currentThread() instanceof ServerOperation)
				userContext = ((ServerOperation)Thread.currentThread()).getUserContext();
			else
				userContext = NsConfigurationUserContext.getKernelUserContext();
			transactID = beginTransaction(userContext);
			boolean result = updatePropertySet(psKey, ps, transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public boolean updatePropertySet(NsKey psKey, PropertySet ps,
			int transactID) {
		return storageMechanism.updatePropertySet(psKey, ps, transactID);
	}

	public Serializable saveObject(NsConfigurationUserContext userContext,
			NsKey key, Serializable object) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return saveObject(userContext, key, object, transactID);
		else {
			transactID = beginTransaction(userContext);
			Serializable result = saveObject(userContext, key, object,
					transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public Serializable saveObject(NsKey key, Serializable object) {
		NsConfigurationUserContext user = getCurrentUserContext();
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			return saveObject(user, key, object, transactID);
		} else {
			transactID = beginTransaction(user);
			Serializable result = saveObject(user, key, object, transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public boolean setPropertyField(NsKey key, String id, String value, int index) {
		// The public form never raises a field event.
		return setPropertyField(key, id, value, index, false);
	}

	private boolean setPropertyField(NsKey key, String id, String value, int index,
			boolean allowTriggers) {
		// Sets one field from a string and stores it. An index of -1 selects the field of a single
		// property, and any other value selects that row. Returns false when there is no property
		// set, the value is rejected, or any exception occurs.
		boolean result = true;
		try {
			CConfigurable object = CConfigurable.loadConfigurable(key,this,getCurrentUserContext());
			PropertySet ps = object.getPropertySet();
			if (ps == null)
				return false;
			NsPropertyField field = null;
			if (index == -1)
				field = ps.getField(id);
			else
				field = ps.getField(id, index);
			// The old field is cloned before the change, and updatePropertyField receives both the
			// old and the new field.
			NsPropertyField oldField = (NsPropertyField) field.clone();
			if (!field.setFieldValue(value))
				return false;
			// Any value set through here re-enables the field before it is validated and stored.
			field.unsetFlag(NsPropertyField.DISABLED);
			object.localValidate(id, index, ps);
			result = updatePropertyField(key, field, oldField,
					getTransactID(Thread.currentThread()));
			if (allowTriggers)
				doNotify(new FieldChangedDataEvent(key, id, index));
			return result;
		} catch (AccessViolationException e) {
			NsLog.error(
					"AccessViolationException caught in LowLevelServices::setPropertyField(): ",
					e);
			return false;
		} catch (Throwable e) {
			NsLog
					.error(
							"Throwable caught in LowLevelServices::setPropertyField(): ",
							e);
			return false;
		}
	}

	/**
	 * Resets every field of the property, or of one row when index is not -1, to its default, and
	 * writes the whole set back. The property must be single for -1 and multiple otherwise, or the
	 * cast fails.
	 */
	public void setPropertyToDefault(NsKey key, String id, int index) {
		try {
			CConfigurable object = CConfigurable.loadConfigurable(key, this,getCurrentUserContext());
			String defaultValue = "";
			PropertySet ps = object.getPropertySet();
			if (ps.getProperty(id) == null) {
				return;
			}
			Vector v = null;
			if (index == -1)
				v = ((NsSingleProperty) ps.getProperty(id)).getFieldVector();
			else
				v = ((NsMultipleProperty) ps.getProperty(id))
						.getFieldVector(index);
			// A missing property or row returns quietly with no event; an AccessViolationException
			// is swallowed the same way.
			if (v == null) {
				return;
			}
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				NsPropertyField field = (NsPropertyField) e.nextElement();
				defaultValue = field.getDefaultFieldValue();
				field.setFieldValue(defaultValue);
			}
			object.setPropertySet(ps);
			doNotify(new FieldChangedDataEvent(key, id));
		} catch (AccessViolationException e) {
		}

	}

	public void changePropertyField(NsKey key, String propertyId,
			NsPropertyField field, int index) {
		NsConfigurationUserContext user = getCurrentUserContext();
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0) {
			changePropertyField(key, propertyId, field, index, transactID);
		} else {
			transactID = beginTransaction(user);
			changePropertyField(key, propertyId, field, index, transactID);
			commitTransaction(transactID);
		}
	}

	public void changePropertyField(NsKey key, String propertyId,
			NsPropertyField field, int index, int transactID) {
		CConfigurable object = CConfigurable.loadConfigurable(key, this, getCurrentUserContext(),
				transactID);
		try {
			PropertySet props = object.getPropertySet(transactID);
			NsPropertyField oldField = null;
			String id = propertyId + "." + field.getId();
			if (index == -1) {
				oldField = (NsPropertyField) props.getField(id).clone();
				props.setValue(id, field.getFieldValue());
				props.resetFlags(id, field.getFlags());
			} else {
				oldField = (NsPropertyField) props.getField(id,index)
						.clone();
				props.setValue(id, index, field.getFieldValue());
				props.resetFlags(id,index,field.getFlags());
			}
			// the stored field (with its storage keys) now holds the client's value
			updatePropertyField(key, (index == -1) ? props.getField(id) : props.getField(id, index), oldField, transactID);
			doNotify(new FieldChangedDataEvent(key, id, props, index, field));
		} catch (AccessViolationException e) {
		}
	}

	public Enumeration select(String className, NsKey root) {
		// Defaults: recursive, deleted objects not included, and shortcuts followed.
		return select(className, root, true, false, true);
	}

	public Enumeration select(String className, NsKey root, boolean recurse) {
		return select(className, root, recurse, false, true);
	}

	public Enumeration select(String className, NsKey root, boolean recurse,
			boolean includeDeleted) {
		return select(getCurrentUserContext(), className, root, recurse, includeDeleted, true);
	}

	private boolean isInSearchSpace(NsConfigurationUserContext userContext, 
									NsKey matchKey,
			                        NsKey possibleAncestor,
			                        boolean autodereference,
			                        int transactID) {
		// True when the parent chain of matchKey reaches possibleAncestor; matchKey itself counts.
		// With autodereference, the parents of the object's shortcuts are tried as well, one level
		// deep.
		NsConfigurableObjectAbstract parentObject;
		// The walk ends at a null parent or an unloadable object. For example, a root folder's
		// parent key with object -1 loads as rootObject, whose own parent is null.
		for (NsKey parentKey = matchKey; parentKey != null; parentKey = parentObject.getParent()) {
			if (parentKey.equals(possibleAncestor))
				return true;
			parentObject = loadConfigurableObject(userContext, parentKey, transactID);
			if (parentObject == null)
				break;
		}
		if(autodereference) {
			NsConfigurableObjectAbstract abst = loadConfigurableObject(userContext, 
					matchKey,
					transactID);
			if (abst instanceof NsConfigurableObject) {
				NsConfigurableObject obj = (NsConfigurableObject) abst;
				Vector shortcuts = obj.getShortcuts();
				Vector shortcutParents = new Vector();
				NsKey shortcutParent = null;
				for (int i = 0; shortcuts != null && i < shortcuts.size(); i++) {
					NsKey shortcutKey = (NsKey) shortcuts.elementAt(i);
					NsConfigurableObjectProxy shortcut = 
						(NsConfigurableObjectProxy) loadConfigurableObject(userContext, 
								shortcutKey, 
								transactID);
					shortcutParent = shortcut.getParent();
					if (!shortcutParents.contains(shortcutParent))
						shortcutParents.addElement(shortcutParent);
				}
				for (int i = 0; i < shortcutParents.size(); i++) {
					NsKey shortcutParentKey = (NsKey) shortcutParents
							.elementAt(i);
					// Passing false here means a shortcut reached through another shortcut is not
					// followed. For example, X in P with a shortcut in Q is inside R when Q's
					// chain reaches R.
					if (isInSearchSpace(userContext, 
							            shortcutParentKey,
							            possibleAncestor, 
							            false,
							            transactID))
						return true;
				}
			}
			return false;
		}
		return false;
	}

	public Enumeration select(NsConfigurationUserContext userContext, 
			                  String className,
			                  NsKey rootOfSubtree, 
			                  boolean recurse,
			                  boolean includeDeleted,
			                  boolean autodereference,
			                  int transactID) {		
		// A negative id means this call opens its own transaction and commits it before returning.
		boolean invalidTransactID = false;
		if (transactID < 0) {
			invalidTransactID = true;
			transactID = beginTransaction(userContext);
		}
		// storageMechanism search
		Hashtable result = storageMechanism.searchTypes(className, rootOfSubtree, 
				                                            autodereference,
				                                              transactID);
		if (result == null)
			result = new Hashtable();
		// Hits are kept only inside rootOfSubtree; for the local root every hit stays.
		if (!rootOfSubtree.equals(NsConstants.LOCAL_ROOT_KEY)) {
			Enumeration enumeration = result.keys();
			while (enumeration.hasMoreElements()) {
				NsKey key = (NsKey) enumeration.nextElement();
				if (!isInSearchSpace(userContext, key, rootOfSubtree, autodereference, transactID))
					result.remove(key);
			}
		}
		// Without recursion, a hit is dropped when another hit lies on its lineage, so the topmost
		// hits remain. For example, {A, A/B, C} becomes {A, C}.
		if (!recurse) {
			Enumeration enumeration = result.keys();
			while (enumeration.hasMoreElements()) {
				NsKey key = (NsKey) enumeration.nextElement();
				Vector lineage = getLineageVector(userContext, key, transactID);
				for (int i = 0; i < lineage.size(); i++) {
					NsKey test = (NsKey) lineage.elementAt(i);
					if (!test.equals(key) && result.containsKey(test)) {
						result.remove(key);
						break;
					}
				}
			}
		}
		if (invalidTransactID)
			commitTransaction(transactID);
		return result.keys();
	}

	public Vector select(NsConfigurationUserContext userContext, 
			             String className,
			             QueryConstraint constraint, 
			             NsKey rootOfSubtree,
			             boolean recurse, 
			             int transactID) {		
		boolean invalidTransactID = false;
		if (transactID < 0) {
			invalidTransactID = true;
			transactID = beginTransaction(userContext);
		}
		// Searches stored field values for constraint, then keeps only hits under rootOfSubtree
		// that are of type className.
		Vector searchResults = storageMechanism.searchPropertyFieldValues(
				(com.jalrilor.configurator.common.QueryConstraint) constraint, transactID);
		if (searchResults == null)
			searchResults = new Vector();
		NsLog.trace("StorageMechanism search returned " + searchResults.size()
				+ "hits");
		if (!rootOfSubtree.equals(NsConstants.LOCAL_ROOT_KEY)) {
			Enumeration enumeration = ((Vector) searchResults.clone()).elements();
			while (enumeration.hasMoreElements()) {
				SearchResult result = (SearchResult) enumeration
						.nextElement();
				NsKey key = result.getKey();
				// shortcuts are not followed here, so isInSearchSpace() is
				// called with autodereference set to false.
				if (!isInSearchSpace(userContext, key, rootOfSubtree, false, transactID))
					searchResults.remove(result);
			}
		}
		// Here the ancestor hit is removed instead, working over a clone of the vector so removals
		// are safe. For example, {A, A/B} becomes {A/B}.
		if (!recurse) {
			Enumeration enumeration = ((Vector) searchResults.clone()).elements();
			while (enumeration.hasMoreElements()) {
				SearchResult result = (SearchResult) enumeration
						.nextElement();
				NsKey key = result.getKey();
				Vector lineage = getLineageVector(userContext, key, transactID);
				for (int i = 0; i < lineage.size(); i++) {
					NsKey test = (NsKey) lineage.elementAt(i);
					if (!test.equals(key)) {
						SearchResult ancestor = null;
						boolean resultHasAncestor = false;
						for (int j = 0; j < searchResults.size(); j++) {
							ancestor = (SearchResult) searchResults
									.elementAt(j);
							if (ancestor.getKey().equals(test)) {
								resultHasAncestor = true;
								break;
							}
						}
						if (resultHasAncestor) {
							searchResults.remove(ancestor);
							break;
						}
					}
				}
			}
		}
		Vector keys = new Vector();
		// Only hits whose type is className are kept, so a null or empty className returns no
		// keys.
		if (className != null && className.length() > 0) {
			Enumeration enumeration = searchResults.elements();
			while (enumeration.hasMoreElements()) {
				SearchResult result = (SearchResult) enumeration
						.nextElement();
				NsKey key = result.getKey();
				if(storageMechanism.isa(key, className, transactID)){
					keys.addElement(key);
				}
			}
		}
		if (invalidTransactID) {
			commitTransaction(transactID);
		}
		return keys;
	}

	public Vector select(NsConfigurationUserContext userContext, 
			             QueryConstraint constraint,
			             NsKey rootOfSubtree, 
			             boolean recurse, 
			             int transactID) {		
		// Same search and filtering as the overload above, without the type test, so every
		// remaining hit's key is returned.
		boolean invalidTransactID = false;
		if (transactID < 0) {
			invalidTransactID = true;
			transactID = beginTransaction(userContext);
		}
		Vector searchResults = storageMechanism.searchPropertyFieldValues(
				(com.jalrilor.configurator.common.QueryConstraint) constraint, transactID);
		if (searchResults == null)
			searchResults = new Vector();
		NsLog.trace("StorageMechanism search returned " + searchResults.size()
				+ "hits");
		if (!rootOfSubtree.equals(NsConstants.LOCAL_ROOT_KEY)) {
			Enumeration enumeration = ((Vector) searchResults.clone()).elements();
			while (enumeration.hasMoreElements()) {
				SearchResult result = (SearchResult) enumeration
						.nextElement();
				NsKey key = result.getKey();
				// shortcuts are not followed here, so isInSearchSpace() is
				// called with autodereference set to false.
				if (!isInSearchSpace(userContext, key, rootOfSubtree, false, transactID))
					searchResults.remove(result);
			}
		}
		if (!recurse) {
			Enumeration enumeration = ((Vector) searchResults.clone()).elements();
			while (enumeration.hasMoreElements()) {
				SearchResult result = (SearchResult) enumeration
						.nextElement();
				NsKey key = result.getKey();
				Vector lineage = getLineageVector(userContext, key, transactID);
				for (int i = 0; i < lineage.size(); i++) {
					NsKey test = (NsKey) lineage.elementAt(i);
					if (!test.equals(key)) {
						SearchResult ancestor = null;
						boolean resultHasAncestor = false;
						for (int j = 0; j < searchResults.size(); j++) {
							ancestor = (SearchResult) searchResults
									.elementAt(j);
							if (ancestor.getKey().equals(test)) {
								resultHasAncestor = true;
								break;
							}
						}
						if (resultHasAncestor) {
							searchResults.remove(ancestor);
							break;
						}
					}
				}
			}
		}
		Vector keys = new Vector();
		Enumeration enumeration = searchResults.elements();
		while (enumeration.hasMoreElements()) {
			SearchResult result = (SearchResult) enumeration
					.nextElement();
			NsKey key = result.getKey();
			keys.addElement(key);
		}
		if (invalidTransactID) {
			commitTransaction(transactID);
		}
		return keys;
	}

	public Enumeration select(NsConfigurationUserContext userContext, 
			                  String className,
			                  NsKey root, 
			                  boolean recurse,
			                  boolean includeDeleted,
			                  boolean autodereference) {
		// The overload called here also opens a transaction for a negative id.
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return select(userContext, className, root, recurse, includeDeleted, autodereference, transactID);
		else {
			transactID = beginTransaction(userContext);
			Enumeration result = select(userContext, className, root, 
					recurse, includeDeleted, autodereference, transactID);
			commitTransaction(transactID);
			return result;
		}
	}
	public Enumeration select(String className,NsKey root,boolean recurse,boolean includeDeleted,boolean autodereference) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return select(user,className,root,recurse,includeDeleted,autodereference);
	}
	
	private void corruptObject(NsKey key) {
		// Logs the key and deletes its row, dropping its relationships first through deleteObject.
		NsLog.warning("An invalid hierarchy link was discovered during a recursive");
		NsLog.warning("database search, indicating a partially corrupted database.");
		NsLog.warning("Search key: " + key.toString());
		this.deleteObject(key);
		NsLog.warning("   ... cleaned up invalid link.");
	}
	

	public static void setPrtStorageStats(boolean prt_storage) {
		prt_storage_stats = prt_storage;
	}

	public static boolean prtStorageStats() {
		return prt_storage_stats;
	}

	/**
	 * A storage lookup, made inside the thread's transaction or a new one.
	 */
	public boolean exists(NsConfigurationUserContext userContext, NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return exists(userContext, key, transactID);
		else {
			transactID = beginTransaction(userContext);
			boolean result = exists(userContext, key, transactID);
			commitTransaction(transactID);
			return result;
		}
	}

	public boolean exists(NsConfigurationUserContext userContext, NsKey key, int transactID) {
		return storageMechanism.exists(key, userContext, transactID);
	}

	public boolean exists(NsKey key) {
		NsConfigurationUserContext user = getCurrentUserContext();
		return exists(user, key);
	}
	
	/**
	 * Loads the schema from the registry path, gives it to the storage layer, and then builds the
	 * type array from it.
	 */
	private final synchronized void loadTypes(String fileName) {
		_schema = TypeSchema.loadSchemaDefinition(fileName);
		storageMechanism.setSchema(_schema);
		rebuildTypeArray();
	}

	public void addTypes(Schema schema) {
		// Each element must be a Type, or the array copy throws ArrayStoreException. The merged
		// schema is then captured in a new snapshot array.
		Object[] elements = schema.elements();
		Type[] types = new Type[elements.length];
		System.arraycopy(elements, 0, types, 0, elements.length);
		_schema.addElements(types);
		rebuildTypeArray();
	}

	private synchronized void rebuildTypeArray() {
		Object[] types = _schema.elements();
		_typeArray = new Type[types.length];
		System.arraycopy(types, 0, _typeArray, 0, types.length);
	}

	public void storeTypeElements(int transactID) {
		NsLog.inform("    ...storing/verifying model hierarchy for "+_typeArray.length+" types in the database.");
		Type type;
		int count = 0;
		// Logs progress every 100 types. count reaches 100 when i is 100, then 200, and so on, so
		// the log reports 100, 200 and onwards.
		for(int i = 0; i < _typeArray.length; i++){
			type = _typeArray[i];
			storageMechanism.storeTypeElement(type, transactID);
			if(count == 100){
				NsLog.inform("    ...stored/verified "+i+" type hierarchies.");
				count = 0;
			}
			count++;
		}
		NsLog.inform("    ...finished storing/verifying model hierarchy.");
	}

	Enumeration selectSchemaElements(Schema.Filter filter) {
		return _schema.select(filter);
	}

	/**
	 * Returns the current snapshot array itself, not a copy.
	 */
	public synchronized Type[] getTypes(){
		return _typeArray;
	}
	
	Type getType(String typeName) {
		return (Type) _schema.getElement(typeName);
	}
		
	/**
	 * Opens a storage transaction and maps its id to the calling thread, replacing any earlier
	 * mapping. A null user is replaced by the ServerOperation thread's user or by the kernel user.
	 */
	public int beginTransaction(NsConfigurationUserContext userContext) {
		if (userContext == null) {
			if (Thread.currentThread() instanceof ServerOperation)
				userContext = ((ServerOperation) Thread.currentThread())
						.getUserContext();
			else
				userContext = NsConfigurationUserContext
						.getKernelUserContext();
		}
		int transactID = storageMechanism.beginTransaction(userContext);
		setTransactionThreadMapping(Thread.currentThread(), transactID);
		return transactID;
	}

	/**
	 * Must run on the thread that began the transaction, since only the current thread's mapping
	 * is cleared. On success, buffered events are forwarded to clients and temp objects for the id
	 * are purged.
	 */
	public void commitTransaction(int transactID) throws StorageException {
		NsConfigurationUserContext userContext = storageMechanism
				.getUserForTransactionIdentifier(transactID);
		// The user is fetched before committing so the failure path can pass it to undo.
		try {
			storageMechanism.commitTransaction(transactID);
			if (theServer != null)
				theServer.propagateEventsToClients(transactID);
			clearTransactionThreadMapping(Thread.currentThread());
			CConfigurable.purgeTempObjects(transactID);
		} catch (StorageException e) {
			// On a storage failure, the transaction record comes from the storage layer or from
			// the exception. Inverse events are generated for it, and the exception is rethrown.
			NsLog
					.trace("StorageException caught in LowLevelServices::commitTransaction()");
			Transaction trans = storageMechanism
					.getTransaction(transactID);
			if (trans == null)
				trans = e.getTransaction();
			NsLog.trace("transaction is "
					+ trans
					+ (trans == null ? "" : " containing " + trans.size()
							+ " operations"));
			undo(userContext, trans, true);
			NsLog.trace("completed undo");
			throw e;			
		} 
	}

	/**
	 * Rolls back in storage, clears the thread's mapping, purges temp objects, rebuilds both data
	 * indexes, and drops the transaction's buffered events. Inverse events are generated only when
	 * the thread is not a ServerOperation.
	 */
	public void rollbackTransaction(int transactID) {
		Transaction trans = storageMechanism.getTransaction(transactID);
		if (trans != null) {
			NsConfigurationUserContext userContext = null;
			if (Thread.currentThread() instanceof ServerOperation)
				userContext = ((ServerOperation) Thread.currentThread())
						.getUserContext();
			else {
				userContext = NsConfigurationUserContext
						.getKernelUserContext();
				undo(userContext, trans, true);
			}
			storageMechanism.rollbackTransaction(transactID);
		}
		clearTransactionThreadMapping(Thread.currentThread());
		CConfigurable.purgeTempObjects(transactID);
		// An index rebuild failure is printed and does not stop the rollback.
		try {
			DataIndex.getCurrent().reindex();
			FileDataIndex.getCurrent().reindex();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (theServer != null) {
			theServer.dropEvents(transactID);
		}
	}

	/**
	 * Both always report false; no undo or redo history is offered here.
	 */
	public boolean undoAvailable(NsConfigurationUserContext userContext) {
		return false;
	}

	public boolean redoAvailable(NsConfigurationUserContext userContext) {
		return false;
	}

	private boolean undo(NsConfigurationUserContext userContext,
			Transaction undoable, boolean rollingBack) {
		// With no record there is nothing to replay, so the result is true.
		if (undoable == null)
			return true;
		boolean result = true;

		if (result) {
			// While rolling back, server listeners are muted on this thread, so only client
			// listeners see the inverse events.
			if (rollingBack)
				triggerRegistry
						.disableServerListenersOnThread(Thread.currentThread());
			generateEvents(userContext, undoable, true);
			if (rollingBack)
				triggerRegistry
						.enableServerListenersOnThread(Thread.currentThread());
		}
		return result;
	}

	/**
	 * Builds one event per recorded operation and sends it to theServer. With invert set,
	 * operations are walked from last to first and each is replaced by its inverse; for example,
	 * with 3 operations the indices visited are 2, 1, 0. A failure on one operation is logged, the
	 * user is told, and the loop continues.
	 */
	private void generateEvents(NsConfigurationUserContext userContext,
			Transaction trans, boolean invert) {
		DataEvent o;
		int i;
		for (int counter = 0; trans != null && counter < trans.size(); counter++) {
			try {
				o = null;
				if (invert)
					i = trans.size() - 1 - counter;
				else
					i = counter;
				NsConfigurableObjectAbstract theTarget = null;
				DataOperation oper = (DataOperation) trans.elementAt(i);
				if (oper == null)
					continue;
				if (invert)
					oper = oper.inverse(trans);
				Serializable orgObj = oper.originalObject();
				Serializable modObj = oper.modifiedObject();
				NsKey orgKey = oper.originalKey();
				NsKey modKey = oper.modifiedKey();
				// Operations on the in-memory "temp" database produce no events.
				if ((orgKey != null && orgKey.getDatabase().equals("temp")) ||
					(modKey != null && modKey.getDatabase().equals("temp"))) { // don't generate events for 
																				// in-memory only operations
					continue;
				}
				NsLog.trace("Attempting to generate event for operation "
						+ "type " + oper.operationType() + " on key "
						+ orgKey);
				switch (oper.operationType()) {
				// For an object row with a parent, a created or shortcut-created event is built,
				// and the key is put back into the parent's child list if it is missing.
				case 1:
					if (modKey != null) {
						if (modKey.getTable().equals("objects")) {
							if (modObj != null
									&& modObj instanceof NsConfigurableObject) {
								NsConfigurableObject obj = (NsConfigurableObject) modObj;
								NsKey parentKey = obj
										.getParent();
								if (parentKey != null) {
									o = new ObjectCreatedDataEvent(modKey,
											parentKey);
									theTarget = obj;
									NsConfigurableObject theParent = (NsConfigurableObject) loadConfigurableObject(parentKey);
									if(!theParent.getSubObjects().contains(modKey)) {
										theParent.addSubObject(modKey);
									}
								}
							} else if (modObj != null
									&& modObj instanceof NsConfigurableObjectProxy) {
								NsConfigurableObjectProxy obj = (NsConfigurableObjectProxy) modObj;
								NsKey parentKey = obj
										.getParent();
								if (parentKey != null) {
									o = new ShortcutCreatedDataEvent(modKey,
											parentKey);
									theTarget = obj;
									NsConfigurableObject theParent = (NsConfigurableObject) loadConfigurableObject(parentKey);
									if(!theParent.getSubObjects().contains(modKey)) {
										theParent.addSubObject(modKey);
									}
								}
							}
						}
					}
					break;
				case 2:
					// When both versions are objects, the first change found decides the event:
					// display text, then icon, then parent. Property sets and palettes give a
					// changed event on the matching objects-table key.
					if (orgObj == null || modObj == null) {
					} else if (orgObj instanceof NsConfigurableObjectAbstract
							&& modObj instanceof NsConfigurableObjectAbstract) {
						NsConfigurableObjectAbstract org = (NsConfigurableObjectAbstract) orgObj;
						NsConfigurableObjectAbstract mod = (NsConfigurableObjectAbstract) modObj;
						theTarget = mod;
						if (!org.getDisplayText().equals(mod.getDisplayText()))
							o = new ObjectRenamedDataEvent(orgKey, mod
									.getDisplayText(), org.getDisplayText());
						else if (!org.getIcon().equals(mod.getIcon()))
							o = new IconChangedDataEvent(orgKey, mod.getIcon(),
									org.getIcon());
						else if (!org.getDisplayText().equals(mod.getDisplayText()))
							o = new ObjectRenamedDataEvent(orgKey, mod
									.getDisplayText(), org.getDisplayText());
						else if (!org.getParent().equals(mod.getParent()))
							o = new ObjectMovedDataEvent(orgKey, mod
									.getParent(), org.getParent());
					} else if (orgObj instanceof PropertySet
							&& modObj instanceof PropertySet) {
						NsKey targetKey = new NsKey(orgKey.getServer(), orgKey
								.getDatabase(), "objects", orgKey
								.getObject());
						o = new PropertySetChangedDataEvent(targetKey);
						PropertySet cachedPS = null;
						try {
							cachedPS = (PropertySet) loadObject(userContext, orgKey);
						} catch (NullPointerException e) {
						}
						// The property set is evicted from the cache, so the next load reads it
						// from storage.
						storageMechanism.deleteFromCache(orgKey);
					} else if (orgObj instanceof Palette
							&& modObj instanceof Palette) {
						NsKey targetKey = new NsKey(orgKey.getServer(), orgKey
								.getDatabase(), "objects", orgKey
								.getObject());
						o = new PaletteChangedDataEvent(targetKey);
					} else if (orgObj instanceof AccessControl
							&& modObj instanceof AccessControl) {
					}
					break;
				case 3:
					// Only rows of the objects table yield a deletion event.
					if (orgKey != null
							&& orgKey.getTable().equals("objects")) {
						o = new ObjectDeletedDataEvent(orgKey);
					}
					break;
				}
				if (o instanceof ObjectRenamedDataEvent) {
					// An event with a target is sent only when the target loads as a configurable;
					// events without a target are sent with null.
					if (theTarget != null) {
						CConfigurable eventTarget = CConfigurable
								.loadConfigurable(theTarget,this,userContext);
						if (eventTarget != null) {
							theServer.notify(o, false, true, eventTarget);
						}
					} else {
						theServer.notify(o, false, true, null);
					}
				} else if (o != null) {
					if (theTarget != null) {
						CConfigurable eventTarget = CConfigurable
								.loadConfigurable(theTarget,this,userContext);
						if (eventTarget != null) {
							theServer.notify(o, false, true, eventTarget);
						}
					} else {
						theServer.notify(o, false, true, null);
					}
				}
			} catch (Exception e) {
				NsLog
						.error(
								"Exception caught in LowLevelServices::generateEvents(): ",
								e);
				userContext.send(new ErrorMessageCommand(
						"Error encountered during rollback.  Some elements in the tree may be invalid.  Please reset your view."));
			}
		}
	}

	public void saveObjectVersion(NsConfigurationUserContext userContext, NsKey key,
			int transactID, long versionID, String label, String comment) throws StorageException {
		boolean result = false;
		// Property-table keys are archived from the loaded property set; other keys are archived
		// by the storage layer. A failure throws StorageException.
		if (key.getTable().equals(NsConstants.TABLE_NAME__PROPERTY)) {
			PropertySet ps = loadPropertySet(key, transactID);
			result = storageMechanism.savePropertySetVersion(ps, key, versionID, transactID, label, comment);
		} else {
			result = storageMechanism.saveObjectVersion(userContext, key, transactID, versionID,
					label, comment);
		}
		if (!result)
			throw new StorageException(
					"Failed to store an archived version of object " + key);
	}

	public Hashtable getObjectVersions(NsConfigurationUserContext userContext, NsKey key,
			int transactID) {
		return storageMechanism.getObjectVersions(userContext, key, transactID);
	}

	public Serializable getObjectVersion(NsConfigurationUserContext userContext, NsKey key,
			int transactID, long versionID) {
		return storageMechanism.getObjectVersion(userContext, key, transactID,
				versionID);
	}

	public PropertySet getPropertySetVersion(NsKey psKey, int transactID, long versionID) {
		return storageMechanism.loadPropertySet(psKey, transactID, versionID);
	}

	public Serializable setObjectVersionAsCurrent(NsConfigurationUserContext user,
			NsKey key, long versionID, int transactID) {
		return storageMechanism.setObjectVersionAsCurrent(user, key, versionID,
				transactID);
	}

	public void deleteObjectVersions(NsConfigurationUserContext userContext, NsKey key,
			int transactID) throws StorageException {
		boolean result = storageMechanism.deleteObjectVersions(userContext, key,
				transactID);
		if (!result)
			throw new StorageException(
					"Failed to delete the archived versions of object "
							+ key);
	}

	public void deleteObjectVersion(NsConfigurationUserContext userContext, NsKey key,int transactID,
			long versionID) throws StorageException {
		boolean result = storageMechanism.deleteObjectVersion(
				userContext, key, transactID, versionID);
		if (!result)
			throw new StorageException("Failed to delete archived version "
					+ versionID + "  of object " + key);
	}

	public void removeUser(NsConfigurationUserContext userContext) {
		storageMechanism.removeUser(userContext);
	}

	/**
	 * Always -1, the value getTransactID uses for "no transaction".
	 */
	public synchronized int getSystemTransaction() {
		return -1;
	}

	/**
	 * Copies an archived version of the subtree rooted at source into the
	 * temp database, multiplying object numbers by multiplier.
	 */
	public NsKey copyVersionSubtree(NsConfigurationUserContext user, NsKey source,
			long versionID, int multiplier, int transactID) {
		// New keys have database "temp" and the object number multiplied by multiplier. For
		// example, object 12 with multiplier 1000 becomes temp object 12000, and parent 5 becomes
		// 5000.
		NsKey propKey = new NsKey(source.getDatabase(), source.getDatabase(),
				"property", source.getObject());
		Serializable serProp = getPropertySetVersion(propKey,
				transactID, versionID);
		if (serProp != null) {
			NsKey newPropertyKey = new NsKey(source.getServer(),
					"temp", "property",
					multiplier * source.getObject());
			createPropertySet((PropertySet) serProp, newPropertyKey, transactID);
		}

		// copy access control to the new temp instance
		NsKey accessKey = new NsKey(source.getDatabase(), source.getDatabase(),
				"access", source.getObject());
		Serializable serAcc = getObjectVersion(user, accessKey, transactID,
				versionID);
		if (serAcc != null) {
			NsKey newAccessKey = new NsKey(source.getServer(),
					"temp", "access",
					multiplier * source.getObject());
			saveObject(user, newAccessKey, serAcc, transactID);
		}

		// copy palette to the new temp instance
		NsKey paletteKey = new NsKey(source.getDatabase(),
				source.getDatabase(), "palette", source
						.getObject());
		Serializable serPal = getObjectVersion(user, paletteKey,
				transactID, versionID);
		if (serPal != null) {
			NsKey newPaletteKey = new NsKey(source.getServer(),
					"temp", "palette",
					multiplier * source.getObject());
			saveObject(user, newPaletteKey, serPal, transactID);
		}

		// copy the object to the new temp instance
		Serializable serObj = getObjectVersion(user, source,
				transactID, versionID);
		// Returns null, after copying any property, access and palette rows, when the version
		// holds no configurable object.
		if (serObj != null && serObj instanceof NsConfigurableObject) {
			NsKey newObjectKey = new NsKey(source.getServer(),
					"temp", "objects",
					multiplier * source.getObject());
			NsConfigurableObject obj = (NsConfigurableObject) serObj;
			Vector children = obj.getSubObjects();
			NsConfigurableObject newObject = (NsConfigurableObject) obj
					.clone();
			newObject.setKey(newObjectKey);

			int parentKeyObject = obj.getParent().getObject()
					* multiplier;
			NsKey newParentKey = new NsKey(source.getServer(),
					"temp", "objects",
					parentKeyObject);
			newObject.setParent(newParentKey);
			// Children are copied first and their new keys added to the copy; children with no
			// archived object are skipped.
			for (int i = 0; children != null && i < children.size(); i++) {
				NsKey childKey = (NsKey) children.elementAt(i);
				NsKey newChildKey = copyVersionSubtree(user, childKey, versionID, multiplier, transactID);
				if (newChildKey != null) {
					newObject.addSubObject(newChildKey);
				}
			}
			saveObject(user, newObjectKey, newObject, transactID);
			return newObjectKey;
		}
		return null;
	}

	public NsKey createArchivedFile(NsConfigurationUserContext user, ArchiveEntry ae,
			byte[] contents, int transactID) {
		// Config entries go into a config file archive folder under the device and get a row in
		// its config table. Image entries are only stored under their parent's database and table.
		// Returns the new key, or null on failure or for other entry types.
		switch (ae.getEntryType()) {
		case ArchiveEntry.EntryTypeConfig:
			// is there already a folder type below the place?
			NsKey deviceRepKey = ae.getDevice();
			NsKey fileTypeKey = null;
			CConfigurable archive = null;
			// Only archives directly under the device count, since the search is not recursive.
			Enumeration configCollections = select("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive",
												               deviceRepKey, 
												               false);
			if (configCollections.hasMoreElements()) {
				fileTypeKey = (NsKey) configCollections.nextElement();
				ae.setParent(fileTypeKey);
				archive = CConfigurable.loadConfigurable(
						loadConfigurableObject(user, fileTypeKey,
								transactID),
						this,
						user);
			} else { // create the archive folder below the device representation
				// A missing archive folder is created under the device and marked undeletable; an
				// access violation here ends with null.
				try {
					CConfigurable deviceRep = 
						CConfigurable.loadConfigurable(
								deviceRepKey,
								this,
								user,
								transactID);
					archive = deviceRep.newChild(
							"com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive",
							"Config File Archive", false, null, transactID);
					ae.setParent(archive.key());
					archive.setFlags(archive.flags().unset(NsConfigurableObjectAbstract.DELETEABLE));
				} catch (AccessViolationException e) {
					NsLog.error("AccessViolationException caught in LowLevelServices::createArchivedFile(): ", e);
					return null;
				} 
			}

			// now create the entry
			try {
				NsKey fileKey = storageMechanism.createUniqueKey(deviceRepKey.getDatabase(), 
						                                            deviceRepKey.getTable(),
						                                            transactID);
				ae.setKey(fileKey);
				ae.setContents(contents);
				storageMechanism.insertObject(fileKey, ae, transactID);

				// update the table view
				TableID table = ConfigFileArchiveConstants.config;
				String strTable = table.getID();
				int rowNum = archive.insertRow(strTable);
				// insert the appropriate values into the table
				String timestamp = ConfigFileArchiveConstants.config__timestamp
						.getColumn();
				String label = ConfigFileArchiveConstants.config__label
						.getColumn();
				String comment = ConfigFileArchiveConstants.config__comment
						.getColumn();
				String key = ConfigFileArchiveConstants.config__key
						.getColumn();
				String filesize = ConfigFileArchiveConstants.config__filesize
						.getColumn();
				archive.setFieldValue(strTable + "." + timestamp,
						rowNum, DateFormat.getDateTimeInstance().format(new Date(ae.getTimestamp())), transactID);
				archive.setFieldValue(strTable + "." + label, rowNum, ae.getLabel(), transactID);
				archive.setFieldValue(strTable + "." + comment, rowNum, ae.getComment(), transactID);
				archive.setFieldValue(strTable + "." + key, rowNum, ae.getKey().toString(), transactID);
				archive.setFieldValue(strTable + "." + filesize, rowNum,
						String.valueOf(ae.getFileSize()), transactID);
				// A property-changed event is raised only when the archive folder already existed.
				if (fileTypeKey != null) {
					DataEvent event = new PropertyChangedDataEvent(fileTypeKey,
							strTable, archive.getProperty(strTable, transactID));
					doNotify(event);
				}
				return fileKey;
			} catch (AccessViolationException e1) {
				NsLog.error(e1);
			} catch (StorageException e2) {
				NsLog.error(e2);
			}
			break;
		case ArchiveEntry.EntryTypeImage:
			NsKey imageFolderKey = ae.getParent();
			try {
				NsKey fileKey = storageMechanism.createUniqueKey(imageFolderKey
						.getDatabase(), imageFolderKey.getTable(), transactID);
				ae.setKey(fileKey);
				ae.setContents(contents);
				storageMechanism.insertObject(fileKey, ae, transactID);
				return fileKey;
			} catch (StorageException e) {
				NsLog.error(e);
			}
			break;
		}
		return null;
	}
	
	// Property Field methods

	public boolean createPropertyField(NsKey key, NsProperty prop, NsSubProperty subProp, NsPropertyField field, int transactID) {
		// A multiple property needs a sub-property to hold the field; missing arguments return
		// false before storage is touched.
		if ( prop == null || field == null )
			return false;
		if ( subProp == null && prop instanceof NsMultipleProperty )
			return false;
		return storageMechanism.createPropertyField ( key,prop,subProp,field,transactID );
	}
	public boolean updatePropertyField ( NsKey key,NsPropertyField field,NsPropertyField oldField,int transactID ) {
		// Both the new and the old field are required, and the storage layer receives both.
		if ( field == null || oldField == null )
			return false;
		return storageMechanism.updatePropertyField ( key,field,oldField,transactID );
	}
	public boolean deletePropertyField ( NsPropertyField field,int transactID ) {
		// A null field counts as already deleted.
		if ( field == null )
			return true;
		return storageMechanism.deletePropertyField ( field,transactID );
	}

	public boolean createSubProperty ( NsKey key,PropertySet ps,NsSubProperty subProp,int transactID ) {
		// Requires both the property set and the sub-property; the null checks for update and
		// delete below follow the same pattern as the field methods.
		if ( ps == null || subProp == null )
			return false;
		return storageMechanism.createSubProperty ( key,ps,subProp,transactID );
	}
	public boolean updateSubProperty ( NsKey key,NsSubProperty subProp,NsSubProperty oldSubProp,int transactID ) {
		if ( subProp == null || oldSubProp == null )
			return false;
		return storageMechanism.updateSubProperty ( key,subProp,oldSubProp,transactID );
	}
	public boolean deleteSubProperty ( NsSubProperty subProp,int transactID ) {
		if ( subProp == null )
			return true;
		return storageMechanism.deleteSubProperty ( subProp,transactID );
	}

	public boolean createPropertySet(PropertySet ps, NsKey key) {
		int transactID = getTransactID(Thread.currentThread());
		// Its own transaction is committed only on success and rolled back otherwise, unlike the
		// wrappers that always commit.
		if (transactID < 0) {
			transactID = beginTransaction(getCurrentUserContext());
			boolean result = createPropertySet(ps, key, transactID);
			if (result)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
			return result;
		} else
			return createPropertySet(ps, key, transactID);
	}
	public boolean createPropertySet(PropertySet ps,
			NsKey key, int transactID) {
		// Null arguments return false without a storage call.
		if (ps == null || key == null)
			return false;
		return storageMechanism.createPropertySet(ps, key, 0, transactID);
	}
	public boolean deletePropertySet(NsKey psKey) {
		int transactID = getTransactID(Thread.currentThread());
		// Same commit-on-success rule as createPropertySet.
		if (transactID < 0) {
			transactID = beginTransaction(getCurrentUserContext());
			boolean result = deletePropertySet(psKey, transactID);
			if (result)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
			return result;
		} else
			return deletePropertySet(psKey, transactID);
	}

	public boolean deletePropertySet(NsKey psKey, int transactID) {
		// A null key counts as already deleted.
		if (psKey == null)
			return true;
		return storageMechanism.deletePropertySet(psKey, transactID);
	}

	public boolean storeSchemaInformation(int transactID) {
		boolean success = true;
		boolean elementStorageRequired = false;
		// Each package maps to a vector of name, Version, type names and a table of file bytes by
		// type name. Drivers whose name and version are already stored are skipped. Returns
		// whether any driver needed storing, not whether storing succeeded.
		Hashtable allSchemaInfo = ConfiguratorDriverContext.getCurrent()
				.getDriverTypeData();
		Enumeration enumeration = allSchemaInfo.keys();
		while (success && enumeration.hasMoreElements()) {
			String driverPackage = (String) enumeration.nextElement();
			Vector driverInfo = (Vector) allSchemaInfo.get(driverPackage);
			String driverName = (String) driverInfo.elementAt(0);
			Version driverVersion = (Version) driverInfo.elementAt(1);
			if (!isSchemaStored(driverName, driverVersion.toInt(), transactID)) {
				NsLog.inform("Storing schema information for " + driverName
						+ ", version " + driverVersion);
				elementStorageRequired = true;
				Vector driverTypes = (Vector) driverInfo.elementAt(2);
				Hashtable nmlFiles = (Hashtable) driverInfo.elementAt(3);
				for (int i = 0; success && driverTypes != null
						&& i < driverTypes.size(); i++) {
					byte[] lump = (byte[]) nmlFiles.get(driverTypes
							.elementAt(i));
					// Types without file bytes are skipped, and the bytes are decoded with the
					// platform's default charset. The first failed store ends both loops.
					if (lump != null) {
						String contents = new String(lump);
						String driverType = (String) driverTypes
								.elementAt(i);
						success = storageMechanism.storeSchemaElement(
								driverName, driverVersion.toInt(), driverType,
								contents, transactID);
					}
				}
			} // else info already stored - move along
		} // all done with this package - move along
		return elementStorageRequired;
	}

	public boolean isSchemaStored(String driverName, int driverVersion) {
		boolean result = false;
		// Uses the thread's transaction or a new kernel one.
		int transactID = this.getTransactID(Thread.currentThread());
		if (transactID < 0) {
			transactID = this.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			result = isSchemaStored(driverName, driverVersion, transactID);
			this.commitTransaction(transactID);
		} else {
			result = isSchemaStored(driverName, driverVersion, transactID);
		}
		return result;
	}

	public boolean isSchemaStored(String driverName, int driverVersion,
			int transactID) {
		return storageMechanism.schemaStored(driverName, driverVersion,
				transactID);
	}

	public Vector getMatchingKeys(String searchFor, String searchArea, 
			                       boolean caseSensitive, int transactID) {
		return storageMechanism.search(searchFor, searchArea, caseSensitive,
				transactID);
	}

	// case sensitive by default
	public Vector getMatchingKeys(String searchFor, String searchArea, int transactID) {
		// Case-sensitive by default.
		return getMatchingKeys(searchFor, searchArea, true, transactID);
	}

	public long getCurrentObjectCount() {
		boolean newTransaction = false;
		// Uses the thread's transaction, or opens and commits a kernel one.
		int transactID = this.getTransactID(Thread.currentThread());
		if (transactID < 0) {
			transactID = this.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		long result = storageMechanism.getCurrentObjectCount(transactID);
		if (newTransaction) {
			this.commitTransaction(transactID);
		}
		return result;
	}

	public boolean relate(NsKey source, String relationshipName, NsKey target, 
			              String inverseName, int transactID) {
		// Links source to target under relationshipName and target back to source under
		// inverseName. The cached lists on both loaded objects are updated, adding each key only
		// once, and the link is stored. Its own transaction is committed only on success.
		boolean result = false;
		boolean newTransaction = false;
		if (transactID < 0) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		NsConfigurableObjectAbstract abstSource = loadConfigurableObject(source);
		if (abstSource != null) {
			Vector relatedKeys = getRelated(source, relationshipName, transactID);
			// With no list known, a new one holding the key is set on the object; otherwise the
			// key is added to the list getRelated returned.
			if (relatedKeys == null) {
				relatedKeys = new Vector();
				relatedKeys.addElement(target);
				abstSource.setRelated(relationshipName, relatedKeys);
			} else if (!relatedKeys.contains(target))
				relatedKeys.addElement(target);
		}
		NsConfigurableObjectAbstract abstTarget = loadConfigurableObject(target);
		if (abstTarget != null) {
			Vector relatedKeys = getRelated(target, inverseName, transactID);
			if (relatedKeys == null) {
				relatedKeys = new Vector();
				relatedKeys.addElement(source);
				abstTarget.setRelated(inverseName, relatedKeys);
			} else if (!relatedKeys.contains(source))
				relatedKeys.addElement(source);
		}
		result = storageMechanism.relate(source, relationshipName, target,
				inverseName, transactID);
		if (newTransaction) {
			if (result)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		return result;
	}

	public boolean unrelate(NsKey key, String relationshipName, int transactID) {
		boolean result = false;
		boolean newTransaction = false;
		if (transactID < 0) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		// Clears the whole named relationship, in memory and in storage.
		NsConfigurableObjectAbstract abst = loadConfigurableObject(key);
		if (abst != null) {
			abst.unrelate(relationshipName, null);
		}
		result = storageMechanism.unrelate(key, relationshipName, transactID);
		if (newTransaction) {
			if (result)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		return result;
	}

	public boolean unrelate(NsKey source, String relationshipName,
			NsKey target, int transactID) {
		boolean result = false;
		boolean newTransaction = false;
		if (transactID < 0) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		// Removes a single target from source's loaded object and from storage. The target's
		// inverse list is not touched here.
		NsConfigurableObjectAbstract abst = loadConfigurableObject(source);
		if (abst != null) {
			abst.unrelate(relationshipName, target);
		}
		result = storageMechanism.unrelate(source, relationshipName, target,
				transactID);
		if (newTransaction) {
			if (result)
				commitTransaction(transactID);
			else
				rollbackTransaction(transactID);
		}
		return result;
	}

	public Vector getRelated(NsKey key, String relationshipName, int transactID) {
		boolean newTransaction = false;
		Vector result = null;
		if (transactID < 0) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		// The loaded object's cached list is tried first. On a miss, storage is asked and its
		// answer cached, with an empty vector cached when storage has none. So a first call can
		// return null while later calls return that empty list.
		NsConfigurableObjectAbstract abst = loadConfigurableObject(key);
		if (abst != null) {
			result = abst.getRelated(relationshipName);
		}
		if (result == null) {
			result = storageMechanism.getRelated(key, relationshipName,
					transactID);
			if (abst != null)
				abst.setRelated(relationshipName, result == null ? new Vector() : result);
		}
		if (newTransaction)
			commitTransaction(transactID);
		return result;
	}

	/**
	 * Unlinks source from every related target on the loaded objects, on both sides. deleteObject
	 * calls this before removing the row.
	 */
	private void dropRelationships(NsConfigurationUserContext userContext, NsKey source, int transactID) {
		NsConfigurableObjectAbstract abstSource = loadConfigurableObject(userContext, source, transactID);
		Hashtable relationships = null;
		if ((abstSource) == null)
			return;
		relationships = abstSource.getRelationships();
		if (relationships == null)
			return;
		Enumeration enumeration = relationships.keys();
		while (enumeration.hasMoreElements()) {
			String relName = (String) enumeration.nextElement();
			Vector targets = (Vector) relationships.get(relName);
			for (int i = 0; targets != null && i < targets.size(); i++) {
				NsKey target = (NsKey) targets.elementAt(i);
				NsConfigurableObjectAbstract abstTarget = loadConfigurableObject(userContext, target, transactID);
				if (abstTarget != null)
					abstTarget.unrelate(null, source);
				abstSource.unrelate(null, target);
			}
		}
	}

	public int countObjects(String typeName, int transactID) {
		boolean newTransaction = false;
		int result = 0;
		// Uses the thread's transaction, or opens and commits a kernel one.
		if (transactID < 0) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
			newTransaction = true;
		}
		result = storageMechanism.countObjects(typeName, transactID);
		if (newTransaction)
			commitTransaction(transactID);
		return result;
	}

	public void setTransactionAsVetoed(int transactID, DataEvent originator) {
		// The veto and rollback state of a transaction is kept by the storage layer.
		storageMechanism.setTransactionAsVetoed(transactID, originator);
	}

	public boolean isTransactionVetoed(int transactID) {
		return storageMechanism.isTransactionVetoed(transactID);
	}

	public boolean transactionRolledBack(int transactID) {
		return storageMechanism.transactionRolledBack(transactID);
	}

	public String getStorageInterface() {
		return siName;
	}
	
	/**
	 * Evicts each key from the storage cache, consuming the enumeration.
	 */
	public void flushFromCache(Enumeration keys) {
		while(keys.hasMoreElements()) {
			NsKey key = (NsKey)keys.nextElement();
			storageMechanism.deleteFromCache(key);
		}
	}
	
	protected void setMinAvailableKey(int minKey) {
		// Raises the storage layer's lower bound for new object numbers.
		this.storageMechanism.setMinAvailableKey(minKey);
	}

	/**
	 * Returns the dataSource directory, with its trailing separator, or null when no migration is
	 * configured.
	 */
	protected String migrationSourceDirectory() {
		return migratedDataSource;
	}
}

/*
 * Mediates between the configurable-object model and a pluggable StorageInterface backend, with an
 * object cache in front of the backend and transactions tracked by integer ID. Reads try the cache
 * (plus specialObjects and the temp snapshot table), then the Transaction's untransacted objects,
 * then storage, and cache what they load. Writes queue a coded DataOperation in a Transaction and
 * update the cache once the transaction accepts it. Many entry points accept a transactID that is
 * -1 or already finished; they then begin a kernel auto transaction and commit or roll it back
 * themselves. The transactions vector, per-user transaction lists, per-thread type-search memos
 * and the active-transaction count are shared state, tied together by beginTransaction,
 * commitTransaction and rollbackTransaction. Construct the instance first, then call initialize
 * before any data call and setSchema before objects are instantiated.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.configurator.NetworkReimportThread;
import com.ixrolio.optivity.configurator.TftpReimportThread;
import com.ixrolio.optivity.ncs.events.NCSEvent;
import com.jalrilor.configurator.server.Cache;
import com.jalrilor.configurator.server.CloudscapeStorage;
import com.jalrilor.configurator.server.ConnectionPool;
import com.jalrilor.configurator.server.DataIndex;
import com.jalrilor.configurator.server.DataOperation;
import com.jalrilor.configurator.server.LicenseExceededException;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.SearchResult;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.jalrilor.configurator.server.SoftLimitCache;
import com.jalrilor.configurator.server.StorableObject;
import com.jalrilor.configurator.server.SwappingCache;
import com.jalrilor.configurator.server.Transaction;
import com.jalrilor.configurator.server.TransactionOwner;
import com.jalrilor.util.Application;
import com.jalrilor.util.ApplicationObserver;
import com.jalrilor.util.Flags;
import com.jalrilor.util.IConsoleObserver;
import com.jalrilor.util.NsInvalidTagStreamException;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.ProcessManager;
import com.jalrilor.util.Serializable;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ApplicationObserver for applicationQuit and IConsoleObserver for notify; the
 * constructor makes both registrations.
 */
public class StorageMechanism implements DataEventSource, TypeInfo, ApplicationObserver, IConsoleObserver {
    /**
     * Backend created in initialize from the class named by the "storageInterface" parameter. It
     * is null before initialize, or when that class cannot be loaded, and almost every data method
     * dereferences it.
     */
    protected StorageInterface storage;
	/**
	 * Takes observer registrations and fans out data events; doNotify consults it only while
	 * notification is enabled.
	 */
	private DataEventObserverRegistry registry;
	/**
	 * Starts false, so events raised by attach are dropped until enableDataEventNotification is
	 * called.
	 */
	private boolean notificationEnabled = false;
	protected static TypeLoader typeLoader;
	/**
	 * Indexed by transaction ID. beginTransaction appends, so an ID is the position of its
	 * Transaction. Commit and rollback set the slot to null instead of removing it, so later IDs
	 * keep their positions; only packTransactions replaces the vector.
	 */
	private Vector transactions = null;
	/**
	 * Maps each non-kernel user context to the Vector of Transactions begun for it; kernel-context
	 * transactions are never listed here.
	 */
	private Hashtable userContexts = null;
	private String initializationFile = null;
	private Hashtable initializationParameters = null;
	private boolean driversAreLoaded = false;
	/**
	 * Key seen by the previous notify call. Two-key console commands such as -D or R3 need the
	 * prefix to be the immediately preceding key.
	 */
	private char lastKeyTyped = '?';
	/**
	 * Kept only so trimCache can release it, giving the recovery code some free heap after an
	 * OutOfMemoryError; it is reallocated when trimming ends.
	 */
	private byte[] reservedForMemoryExceptions = new byte[8192];
	/**
	 * Holds entries whose object number is 0 at version 0, as routed by writeToCache. They bypass
	 * the cache, so cache shrinking never evicts them and every transaction sees the same entry.
	 */
	private Hashtable specialObjects = new Hashtable();
    /**
     * Stands in as the parent when createObject receives NsConstants.TEMP_ROOT_KEY; set through
     * setTempFolder.
     */
    private NsConfigurableObject tempFolder = null;
    /**
     * Static monitor that serializes transaction-ID assignment in beginTransaction across all
     * instances.
     */
    private static Integer dummy = new Integer(0);
    private Cache cache = null;
    /**
     * Set by each constructor call, so getCurrent returns the most recently constructed instance.
     */
    private static StorageMechanism current;
    /**
     * beginTransaction compacts the vector only when the next ID exceeds this value. An int ID can
     * never exceed Integer.MAX_VALUE, so with this value that check never holds.
     */
    private static int maxTransactions = Integer.MAX_VALUE;
    /**
     * Number of transactions begun and not yet counted out; changed only inside the synchronized
     * updateActiveTransactionCount.
     */
    private int activeTransactionCount = 0;
    /**
     * Version IDs deleted during this run, created by the first recordDeletedVersionID call;
     * getObjectVersions hides them from listings.
     */
    private Hashtable deletedVersionIDs = null;
    /**
     * Per-thread memo of type searches, nested as Thread to start key to type name to a Hashtable
     * of matching keys. The calling thread's entry is dropped whenever a transaction is counted
     * out.
     */
    private Hashtable transactionSearches = new Hashtable();
    /**
     * Set by dumpingXml; while it is true, filterArchiveEntries returns search results with
     * archive entries left in.
     */
    private boolean migrating = false;

	/**
	 * Registers the instance for application shutdown and console keys, and chooses the cache kind
	 * from ServerContext. Storage is not created here, so initialize must run before any method
	 * that touches storage.
	 */
	public StorageMechanism(
		Application application,
		DataEventObserverRegistry registry,
		String initializationFile) {

		application.register(this);
		// Builds a SoftLimitCache when ServerContext.useSoftLimitCache is set, otherwise a
		// SwappingCache. Both start at ServerContext.cacheSize, and initialize may resize them.
		if(ServerContext.useSoftLimitCache) {
		    cache = new SoftLimitCache(ServerContext.cacheSize);
		} else {
		    cache = new SwappingCache(ServerContext.cacheSize);
		}
		transactions = new Vector();
		userContexts = new Hashtable();
		this.registry = registry;
		current = this;
		NsLog.addConsoleObserver(this);
		this.initializationFile = initializationFile;
	}

	/**
	 * Sizes the ConnectionPool from maxConnections, instantiates the storageInterface class and
	 * hands it the pool and all parameters, then tunes the cache. Reflection failures and
	 * StorageException are logged, not rethrown. If storage.initialize throws, storage is already
	 * assigned but the cache settings below are skipped.
	 */
	public void initialize(Hashtable parameters) {

		try {
			initializationParameters = parameters;
			// maxConnections must hold an integer. Integer.parseInt throws NumberFormatException
			// for a missing or non-numeric value, and that exception is not among those caught
			// here.
			String maxConnectionsString = (String) initializationParameters.get("maxConnections");
			String className = (String) initializationParameters.get("storageInterface");
			ConnectionPool pool = new ConnectionPool(Integer.parseInt(maxConnectionsString));

    		// The class must implement StorageInterface and offer an accessible no-argument
    		// constructor. Otherwise the reflection exceptions caught below leave storage null.
    		storage = (StorageInterface)Class.forName(className).newInstance();
			// The backend receives the complete parameter table, so backend-specific settings
			// travel in the same Hashtable.
			storage.initialize(pool, initializationParameters);

		    // Each of the four cache settings falls back to its ServerContext default when the
		    // parameter is absent or not an integer. For example, a maxCacheSize of "abc" gives
		    // ServerContext.cacheSize.
		    String cacheSizeString = (String) initializationParameters.get("maxCacheSize");
		    if(cacheSizeString == null) {
		        cache.maxSize(ServerContext.cacheSize);
		    } else {
		        try{
		            cache.maxSize(Integer.parseInt(cacheSizeString));
		        } catch (NumberFormatException e) {
		            cache.maxSize(ServerContext.cacheSize);
		        }
		    }
		    String cacheShrinkString = (String) initializationParameters.get("minCacheSize");
		    if(cacheShrinkString == null) {
		        cache.minSize(ServerContext.cacheShrinkToSize);
		    } else {
		        try{
		            cache.minSize(Integer.parseInt(cacheShrinkString));
		        } catch (NumberFormatException e) {
		            cache.minSize(ServerContext.cacheShrinkToSize);
		        }
		    }
		    String cacheTSMinString = (String) initializationParameters.get("minCacheTimeslice");
		    if(cacheTSMinString == null) {
		        cache.minTimeslice(ServerContext.cacheMinimumTimeSlice);
		    } else {
		        try{
		            cache.minTimeslice(Integer.parseInt(cacheTSMinString));
		        } catch (NumberFormatException e) {
		            cache.minTimeslice(ServerContext.cacheMinimumTimeSlice);
		        }
		    }
		    String cacheTSMaxString = (String) initializationParameters.get("maxCacheTimeslice");
		    if(cacheTSMaxString == null) {
		        cache.maxTimeslice(ServerContext.cacheMaximumTimeSlice);
		    } else {
		        try{
		            cache.maxTimeslice(Integer.parseInt(cacheTSMaxString));
		        } catch (NumberFormatException e) {
		            cache.maxTimeslice(ServerContext.cacheMaximumTimeSlice);
		        }
		    }

		    // Only the exact string "true" turns sharing on; an absent or different value turns it
		    // off. A SoftLimitCache ignores the parameter.
		    String useSharedString = (String)initializationParameters.get("useSharedCache");
		    if(!(cache instanceof SwappingCache)) {
		        // Sharing mode only applies to the swapping cache.
		    } else if(useSharedString == null) {
		        ((SwappingCache) cache).setSharingMode(false);
		    } else {
		        ((SwappingCache) cache).setSharingMode(useSharedString.equals("true"));
		    }

		} catch (StorageException se) {
			NsLog.error(se.getMessage(), se);
		} catch (ClassNotFoundException cnfe) {
			NsLog.error("ClassNotFoundException caught in OracleStorage constructor ", cnfe);
		} catch (InstantiationException ie) {
			NsLog.error("InstantiationException caught in OracleStorage constructor ", ie);
		} catch (IllegalAccessException iae) {
			NsLog.error("IllegalAccessException caught in OracleStorage constructor ", iae);
		}
	}
	
	public static StorageMechanism getCurrent() {
	    return current;
	}

	public StorageInterface getStorageInterface() {

		return storage;
	}

	public void setSchema(Schema schema) {
		_schema = schema;
	}

	/**
	 * Does nothing when storage was never created. With a connection-based backend it stops the
	 * pool's connector and waits for busy connections, then asks storage to quit. Each phase logs
	 * its own failures, so the quit phase still runs after an error in the waiting phase.
	 */
	public void applicationQuit(Object message) {

		if(storage == null) {
		    return;
		}

		if(storage.connectionRequired()) {

			try {

	   			getConnectionPool().stopConnector();
	   			boolean busy = true;
	   			// Waits while more than one connection is busy, sleeping 5 seconds per round for
	   			// at most 3 rounds, so shutdown waits at most 15 seconds. With 3 busy connections
	   			// on the first round, the message reads "up to 15 seconds for 2 connections".
	   			int totalTimeRemaining = 5;		// seconds per try
	   			int retries = 3;
	   			while(busy && (retries > 0)) {
	   				busy = false;
	   				Vector busyConnections = getConnectionPool().busyConnections();
	   				if(busyConnections.size() > 1) {
	   					busy = true;
	   					NsLog.inform("Shutdown will wait up to " + (retries * totalTimeRemaining) + " seconds for " + (busyConnections.size() - 1) + " connection" + ((busyConnections.size() > 2) ? "s" : "") + " to close.");
						Thread.sleep(totalTimeRemaining * 1000);
	   				}
	   				// Decremented every round. Once no extra connection is busy, the loop ends
	   				// through busy instead.
	   				--retries;
	   			}
   			} catch (InterruptedException iee) {

   				// Let the shutdown code proceed.
   			} catch (Throwable t) {
				NsLog.error("Throwable caught in StorageMechanism::applicationQuit(1)", t);
   			}
		}

		// Let the storage mechanism handle the other shutdown tasks.
		try {

		    // Reached even when the wait above was interrupted or threw.
		    storage.quit();
        } catch (Throwable t) {
			NsLog.error("Throwable caught in StorageMechanism::applicationQuit(2)", t);
        }
	}

	public static void setTypeLoader(TypeLoader loader) {

		typeLoader = loader;
	}

	Schema _schema;

	/**
	 * Handles console commands while holding the cache monitor, so dumps and resizes do not
	 * interleave with other code that locks the cache. Several commands act only when lastKeyTyped
	 * holds their prefix.
	 */
	public void notify(char key) {
	    synchronized(cache) {
	        if(key == 'c' || key == 'd'){
	            // Lowercase c prints cumulative statistics and d prints interval statistics; the
	            // choice reaches cacheStats as its interval flag.
	            NsLog.inform("Dumping cache information... use 'C' for cache dump, " + (key == 'd'? "'c' for cumulative statistics" : "'d' for interval statistics"));
	            NsLog.inform("The cache currently contains " + cache.size() + " elements.");
	            NsLog.inform("The cache's optimum size is " + cache.getMaxSize() + " elements.");
	            NsLog.inform(cacheStats(cache, key == 'd'));
	        } else if(key == 'C') {
	            NsLog.inform("Cache contents:");
	            NsLog.inform("\n" + cache.toString());
	        } else if(key == 'L' && storage instanceof CloudscapeStorage ) {
	            NsLog.inform("Dumping lock table contents:");
	            CloudscapeStorage opds = (CloudscapeStorage)storage;
	            opds.dumpDeadlockData();
	        } else if(key == 'B') {
	            NsLog.inform("Transactions:");
	            for(int i = 0; i < transactions.size(); i++) {
	                if(transactions.elementAt(i) != null) {
	                    NsLog.inform("Transaction " + i + " is " + ((Transaction)transactions.elementAt(i)).toString());
	                }
	            }
	        } else if(key == 'D' && lastKeyTyped == '-') {
	            int current = cache.maxSize();
	            int amount = 0;
	            int newSize;
	            // Halves the size up to 2048, steps down by 2048 above that, and leaves sizes of
	            // 32 or less alone. So 5000 becomes 2952, 2048 becomes 1024, 40 becomes 20 and 32
	            // stays 32.
	            if(current <= 2048) {
	                if(current > 32) {
	                    newSize = current / 2;
	                } else {
	                    newSize = current;
	                }
	            } else {
	                newSize = current - 2048;
	            }
	            cache.maxSize(newSize);
	            NsLog.inform("cache size being reduced from " + current + " to " + newSize);
	        } else if(key == 'I' && lastKeyTyped == '-') {
	            int current = cache.maxSize();
	            int amount = 0;
	            int newSize;
	            // Mirrors -D: sizes up to 2048 double and larger ones grow by 2048, so 1024
	            // becomes 2048 and 3000 becomes 5048.
	            if(current <= 2048) {
	                newSize = current * 2;
	            } else {
	                newSize = current + 2048;
	            }
	            cache.maxSize(newSize);
	            NsLog.inform("cache size being increased from " + current + " to " + newSize);
	        } else if(key == 'h' && lastKeyTyped == '-') {
	            int current = cache.maxSize();
	            // Shrinks the cache for all transactions (-1) down to nothing, then restores the
	            // previous maximum so that only the contents are cleared.
	            cache.shrink(-1, 0, true);
	            cache.maxSize(current);
	            NsLog.inform("The cache currently contains " + cache.size() + " elements.");
	            NsLog.inform("The cache's optimum size is " + cache.getMaxSize() + " elements.");
	        } else if(key >= '0' && key <= '9' && lastKeyTyped == 'R' && storage instanceof CloudscapeStorage) {
	            int level = 0;
	            try {
	                // A single digit always parses, so level is the digit's value; 0 turns
	                // statistics gathering off.
	                level = Integer.parseInt("" + key);
	            } catch(NumberFormatException nfe) {
	                level = 0;
	            }
	            ((CloudscapeStorage)storage).setStatisticsLevel(level);
	        } else if(key == '?' && lastKeyTyped == '-') {
	            NsLog.inform("    a - print about information");
	            NsLog.inform("    B - dump the current and expired transaction list");
	            NsLog.inform("    c - print cumulative cache statistics");
	            NsLog.inform("    C - dump cache contents");
	            NsLog.inform("    d - print interval cache statistics");
	            NsLog.inform("    -D - decrease the size of the object cache");
	            NsLog.inform("    e - dump the pending client events");
	            NsLog.inform("    -h - clear the cache contents");
	            NsLog.inform("    i - turn off trace mode");
	            NsLog.inform("    -I - increase the size of the object cache");
	            NsLog.inform("    L - dump the lock table contents (Cloudscape only)");
	            NsLog.inform("    R0 - turn off database statistics gathering (Cloudscape only)");
	            NsLog.inform("    R<1..9> - turn on database statistics gathering (Cloudscape only). Higher numbers generate more detailed statistics.");
	            NsLog.inform("    s - list the current ServerOperation threads");
	            NsLog.inform("    S - print the available semaphores");
	            NsLog.inform("    t - turn on trace mode");
	            NsLog.inform("    t - (while trace mode is enabled) include thread names in logged messages");
	            NsLog.inform("    -? - print this message");
	        }
	        // Recorded for every key, recognised or not, so the next call can test for a prefix.
	        lastKeyTyped = key;
	    }
		
	}
	
	/**
	 * Builds the statistics text for the c and d commands, then appends disk, memory and database
	 * hit rates with two decimals computed in integer arithmetic. The rates are omitted when there
	 * were no read attempts, which avoids dividing by zero.
	 */
	private String cacheStats(CacheStatistics cs, boolean interval) {
	    String s = "\n    Read hits from memory: " + cs.memoryReads(interval) + "\n    Read hits from disk:   " + cs.diskReads(interval) + "\n    Read misses:           " + cs.readMisses(interval) + "\n    Read attempts:         " + cs.readAttempts(interval) + "\n    Disk writes:           " + cs.diskWrites(interval) + "\n    Memory writes:         " + cs.memoryWrites(interval) + "\n    Objects on disk:       " + cs.diskCount();
	    
	    long ra = cs.readAttempts(interval);
	    long dr = cs.diskReads(interval);
	    long mr = cs.memoryReads(interval);
	    if(ra > 0) {
	        // The whole percent and the two decimals come from separate integer divisions. With ra
	        // 16 and dr 1, 100/16 gives 6 and (10000/16) % 100 gives 25, printed as 6.25%.
	        long hitRate = (100 * dr) / ra;
	        long thousandths = ((10000 * dr) / ra) % 100;
	        // Left-pads the decimals to two digits: 5 becomes "005" and then "05".
	        String thousandthsString = "00" + thousandths;
	        thousandthsString = thousandthsString.substring(thousandthsString.length() - 2);
	        s = s + "\n    Hit rate (disk cache):   " + hitRate + "." + thousandthsString + "%";
	        hitRate = (100 * mr) / ra;
	        thousandths = ((10000 * mr) / ra) % 100;
	        thousandthsString = "00" + thousandths;
	        thousandthsString = thousandthsString.substring(thousandthsString.length() - 2);
	        s = s + "\n    Hit rate (memory):       " + hitRate + "." + thousandthsString + "%";
	        // Reads served neither from memory nor from disk are counted as database reads.
	        hitRate = (100 * (ra - dr - mr)) / ra;
	        thousandths = ((10000 * (ra - dr - mr)) / ra) % 100;
	        thousandthsString = "00" + thousandths;
	        thousandthsString = thousandthsString.substring(thousandthsString.length() - 2);
	        s = s + "\n    Hit rate (database):     " + hitRate + "." + thousandthsString + "%";
	    }
	    return s;
	}
	
	/**
	 * Writes the full cache contents only at trace level 5 or above.
	 */
	public void dumpCache() {
	    synchronized(cache) {
	        if(NsLog.getLevel() >= 5) {
	            NsLog.trace(cache.toString());
	        }
	    }
	}

	/**
	 * Returns the Transaction's connection, or null when commit or rollback has cleared the slot.
	 * transactID must index transactions, because Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException for -1 or past the end.
	 */
	private Connection getConnection(int transactID) {

		Connection conn = null;
		Transaction tx = (Transaction)transactions.elementAt(transactID);
		if(tx != null) {
			conn = tx.getConnection();
		}
		return conn;
	}

	/**
	 * Uses the calling thread's transaction when the thread is a TransactionOwner, otherwise -1.
	 */
	public String typeOf(NsKey key) {

		int transactID = -1;
		try {
			transactID = ((TransactionOwner)(Thread.currentThread())).getTransactID();
		} catch (ClassCastException e) {
			// Proceed with a transactID of -1...
		}
		return typeOf(key, transactID);
	}

    /**
     * Looks the key up in the transaction's view of the cache, then in the untransacted view (-1);
     * it never reads storage. Returns java.lang.Object's class name when the key is not cached or
     * the cached object is not configurable.
     */
    public String typeOf(NsKey key, int transactID) {
        Serializable object = (Serializable)readFromCache(key, 0, transactID);
        if(object != null) {
			try {
	            return ((NsConfigurableObjectAbstract) object).getTypeName();
			} catch(ClassCastException e) {
			    // Non-configurable objects, and keys found nowhere, report java.lang.Object.
			    return Object.class.getName();
			}
        } else {
            object = (Serializable)readFromCache(key, 0, -1);
            if(object != null) {
                try {
                    return ((NsConfigurableObjectAbstract) object).getTypeName();
    			} catch(ClassCastException e) {
    			    return Object.class.getName();
    			}
            } else {
                return Object.class.getName();
            }
        }
	}

	public boolean register(DataEventObserver observer, EventObjectBinding[] bindings) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		return registry.register(observer, bindings);
	}

	/**
	 * Returns the registry's result only while notification is enabled, otherwise null; callers in
	 * this class ignore the result.
	 */
	private Enumeration doNotify(DataEvent event) {

		if(notificationEnabled == true) {
			return registry.doNotify(event);
		}

		return null;	
	}

	public void enableDataEventNotification() {

		notificationEnabled = true;
	}

	public void disableDataEventNotification() {

		notificationEnabled = false;
	}

	/**
	 * Opens the data space named name, whose root is object 0 of the configurable-object table in
	 * database name. An existing root is loaded; otherwise a root of type is created, inserted and
	 * announced with an ObjectCreatedDataEvent. With object number 0, the new root goes to
	 * specialObjects rather than the cache.
	 */
	public NsConfigurableObjectAbstract attach(String name, String type, int transactID) throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		NsConfigurableObject configurableObject = null;

		NsKey key = new NsKey("", name, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);

		try {
			if(exists(key, NsConfigurationUserContext.getKernelUserContext(), transactID)) {
				configurableObject = (NsConfigurableObject)loadConfigurableObject(key, NsConfigurationUserContext.getKernelUserContext(), transactID);
			} else {
				if(NsLog.getLevel() >= 5) {
					NsLog.trace("    Creating data space: " + name);
				}
				configurableObject = instantiate(type);
				configurableObject.setKey(key);
				insertObject(key, configurableObject, transactID);
				doNotify(new ObjectCreatedDataEvent(configurableObject.getKey(), null));
			}
		} catch (StorageException se) {
			NsLog.error("StorageException caught in attach() ", se);
		}

		return configurableObject;
	}

	public NsConfigurableObject createInstance(String type) {
		
		return instantiate(type);
	}

	/**
	 * Needs setSchema to have run. Returns null, after logging, when the schema has no element
	 * named type or its class cannot be loaded.
	 */
	private NsConfigurableObject instantiate(String type) {

		NsConfigurableObject o = null;
		try {
		    Type t = (Type)_schema.getElement(type);
		    if(t == null) {
		        NsLog.severe("Type not found: " + type);
		    } else {
		        o = t.newInstance();
		    }
		} catch (ClassNotFoundException cnfe) {
			NsLog.error("ClassNotFoundException caught in StorageMechansim::instantiate()", cnfe);
		}
		return o;
	}

	/**
	 * Matches on the last segment of fully qualified type names. Filter Device matches a.b.Device,
	 * but neither a.b.NetDevice nor a type named just Device with no package.
	 */
	public String[] getMachingTypes(String filter) {

		Type [] allTypes = (Type [])_schema.elements();
		Vector matches = new Vector();
		for(int i = 0; i < allTypes.length; i++) {
			if(allTypes[i].getName().endsWith("." + filter)) {
				matches.addElement(allTypes[i].getName());
			}
		}

		String[] matchingTypeNames = new String[matches.size()];
		for(int i = 0; i < matchingTypeNames.length; i++) {
			matchingTypeNames[i] = (String)matches.elementAt(i);
		}

		return matchingTypeNames;
	}

	/**
	 * Temp-database keys give null without asking storage. On OutOfMemoryError the cache is
	 * trimmed and the whole call is retried.
	 */
	public Vector getSubObjects(NsKey objectKey, int transactID) {

		Vector subObjectVector = null;
		if(NsConstants.TEMP_DIRECTORY.equals(objectKey.getDatabase())) {
		    return null;
		}
		try {
    		subObjectVector = storage.getChildren(objectKey, false, getConnection(transactID));
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return getSubObjects(objectKey, transactID);
		}

		return subObjectVector;
	}

	public Vector getSubObjectKeys(NsKey objectKey, int transactID) {

		return getSubObjectKeys(objectKey, transactID, 0);
	}

	/**
	 * Uses the cached object's subobject list first. A cached list that is null or empty is not
	 * relied on, and storage is asked instead, so an empty result always comes from storage. A
	 * cached object that is not a NsConfigurableObject also falls through to storage.
	 */
	public Vector getSubObjectKeys(NsKey objectKey, int transactID, long versionID) {

		Vector subObjectKeysVector = null;
		if(NsConstants.TEMP_DIRECTORY.equals(objectKey.getDatabase())) {
		    return null;
		}
		Serializable o = (Serializable)readFromCache(objectKey, versionID, transactID);

		if(o != null) {
			try {
				subObjectKeysVector = ((NsConfigurableObject) o).getSubObjects();
				if(subObjectKeysVector != null && subObjectKeysVector.size() > 0) {
					return subObjectKeysVector;
				}
			} catch(ClassCastException e) {
				// No valid subobject keys in the cache; ask the storage.
			}
		}
		subObjectKeysVector = null;
		try {
            subObjectKeysVector = storage.getChildKeys(objectKey, getConnection(transactID), versionID);
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return getSubObjectKeys(objectKey, transactID, versionID);
		}

		return subObjectKeysVector;
	}

	public void driverLoadingComplete() {

		driversAreLoaded = true;
	}

	/**
	 * Parses the stored generic data as a tag-value stream whose "class" tag names the
	 * Serializable to instantiate and inflate. When parsing fails or the tag is missing, only rows
	 * whose known fields name ArchiveEntry are recovered, holding the raw bytes; anything else
	 * yields null. Empty data and reflection failures also yield null.
	 */
	public Serializable extract(StorableObject so, NsKey key) throws NsInvalidTagStreamException {

		if(so == null) {
			return null;
		}

		Serializable object = null;

		byte[] data = null;
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;

		try {
		    data = so.getGenericData();
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(new BufferedInputStream(bais));
            NsTagValueRepresentation representation = null;

			boolean genericExtractionRequired = false;
			// Empty data skips parsing entirely, so the result stays null.
			if(data.length > 0) {
				try {
					representation = NsTagValueRepresentation.read(dis);
				} catch (Exception ex) {
					genericExtractionRequired = true;
				}
	
				if(!genericExtractionRequired) {
					// Application.newSerializable creates the object from the class name held in
					// the "class" tag.
					if(representation.hasTag("class")) {
						object = com.jalrilor.util.Application.newSerializable(representation.getValue("class"));
					} else {
						genericExtractionRequired = true;
					}
				}
	
				// inflate fills the new object from the parsed tags.
				if(!genericExtractionRequired) {
					object.inflate(representation);
				} else {
	                Hashtable knownFields = so.getKnownFields();
					// Special handling for archive entries
					String className =(String) knownFields.get("class");

					// Archive entries are not tag streams; the whole stored byte array becomes the
					// entry's contents unparsed.
					if(className != null && className.equals("com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry")) {
						object = new ArchiveEntry();
						((ArchiveEntry)object).setContents(data);
						return object;
					}
				}
			}
		} catch (ClassNotFoundException cnfe) {
			// Before driverLoadingComplete, missing driver classes are expected, so they are not
			// logged.
			if(driversAreLoaded) {
				NsLog.error("ClassNotFoundException caught in StorageMechanism::extract() ", cnfe);
			}
		} catch (InstantiationException ie) {
			NsLog.error("InstantiationException caught in StorageMechanism::extract() ", ie);
		} catch (IllegalAccessException iae) {
			NsLog.error("IllegalAccessException caught in StorageMechanism::extract() ", iae);
		} finally {
		    // Closing in finally covers every path, including the early return for archive
		    // entries.
		    try {
				if(dis != null) {
				    dis.close();
				}
				if(bais != null) {
					bais.close();
				}
			} catch (java.io.IOException e) {
				NsLog.error("IOException caught in StorageMechanism::extract() ", e);
			}
		}

		return object;
	}

	/**
	 * With migrate set, the tags are first brought from the build they were stored under
	 * ("migVer") up to NsConstants.MIGRATION, one build at a time, as Transaction and ObjectFile
	 * do; data of a newer build is refused. Without it this is extract(so, key).
	 */
	public Serializable extract(StorableObject so, NsKey key, boolean migrate) throws NsInvalidTagStreamException {

		if(!migrate) {
			return extract(so, key);
		}
		// Null or empty data gives null before any stream is opened.
		if(so == null || so.getGenericData() == null || so.getGenericData().length == 0) {
			return null;
		}
		try {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(so.getGenericData())));
			NsTagValueRepresentation representation = NsTagValueRepresentation.read(dis);
			dis.close();
			Serializable object = Application.newSerializable(representation.getValue("class"));
			// The stored build number decides how many migration steps run. With migVer 3 and
			// NsConstants.MIGRATION 5, migrateTags is called with 3 and then 4 before inflate.
			int build = representation.getInt("migVer");
			// Data written by a newer build is refused by throwing NsInvalidTagStreamException.
			if(build > NsConstants.MIGRATION) {
				throw new NsInvalidTagStreamException("Attempt to migrate up-level object " + key);
			}
			while(build < NsConstants.MIGRATION) {
				object.migrateTags(representation, build++);
			}
			object.inflate(representation);
			return object;
		} catch (IOException e) {
			NsLog.error("IOException caught in StorageMechanism::extract() ", e);
		} catch (ClassNotFoundException cnfe) {
			NsLog.error("ClassNotFoundException caught in StorageMechanism::extract() ", cnfe);
		} catch (InstantiationException ie) {
			NsLog.error("InstantiationException caught in StorageMechanism::extract() ", ie);
		} catch (IllegalAccessException iae) {
			NsLog.error("IllegalAccessException caught in StorageMechanism::extract() ", iae);
		}
		// Every caught failure is logged and gives null.
		return null;
	}

	/**
	 * Pairs tuples with keys by index, so keys needs at least as many elements as tuples. A row
	 * that fails to extract stays in the result as null, keeping positions aligned.
	 */
	public Vector extract(Vector tuples, Vector keys) {

		if(tuples == null) {
			return null;
		}

		Vector objects = new Vector();

		for(int i = 0; i < tuples.size(); i++) {
			objects.addElement(extract((StorableObject)tuples.elementAt(i), (NsKey)keys.elementAt(i)));
		}

		return objects;
	}

	/**
	 * Evicts one version of key as seen by transactID; unlike the NsKey-only overload, it does not
	 * touch specialObjects.
	 */
	public void deleteFromCache(Object key, long versionID, int transactID) {
	    cache.delete(key, versionID, transactID);
	}

	/**
	 * Evicts the current version of key as seen by the calling thread's transaction (-1 when the
	 * thread owns none), including a special object-0 entry, so the next load reads storage.
	 */
	public void deleteFromCache(NsKey key) {
	    int transactID = -1;
	    try {
	        transactID = ((TransactionOwner)(Thread.currentThread())).getTransactID();
	    } catch (ClassCastException e) {
	        // Not a TransactionOwner: the untransacted view.
	    }
	    // Object-0 keys are held in specialObjects, which the cache eviction below does not reach.
	    if(key.getObject() == 0) {
	        specialObjects.remove(key);
	    }
	    deleteFromCache(key, 0, transactID);
	}
    
    /**
     * Evicts key and its cached subtree, children before parent, for the given version and
     * transaction. An uncached node ends the walk on that branch. deleteAll also evicts the
     * property, palette and access entries that share the object number. A cached object that is
     * not a NsConfigurableObject is left in place.
     */
    public void deleteFromCacheRecursive(NsKey key, long versionID, int transactID, boolean deleteAll) {
        try {
            NsConfigurableObject nco = (NsConfigurableObject)readFromCache(key, versionID, transactID);
            if(nco == null) {
                return;
            } 
        	Vector subObjectKeys = nco.getSubObjects();
        	for(int i = 0; subObjectKeys != null && i < subObjectKeys.size(); i++) {
        		NsKey subKey = (NsKey)subObjectKeys.elementAt(i);
        		// Without this check, a key listed among its own subobjects would recurse forever.
        		if(!key.equals(subKey)) {
        			deleteFromCacheRecursive(subKey, versionID, transactID, deleteAll);
        		}
        	}
        	deleteFromCache(key, versionID, transactID);
        	if(deleteAll) {
        	    // Companion entries share the database and object number but sit in the property,
        	    // palette and access tables.
        	    deleteFromCache(new NsKey("", key.getDatabase(), "property", key.getObject()), versionID, transactID);
        	    deleteFromCache(new NsKey("", key.getDatabase(), "palette", key.getObject()), versionID, transactID);
        	    deleteFromCache(new NsKey("", key.getDatabase(), "access", key.getObject()), versionID, transactID);
        	}
        } catch(ClassCastException cce) {
            // do nothing
        }
    }

	/**
	 * Loads key and, when it is a proxy, the object the proxy points to; only one hop is followed.
	 * transactID must name a live transaction, whose user context serves both loads. A null first
	 * load raises NullPointerException at getKeyToRealObject, giving null. A non-proxy raises
	 * ClassCastException and is returned as loaded.
	 */
	private NsConfigurableObject getReal(NsKey key, int transactID) {

		Transaction tx = (Transaction)transactions.elementAt(transactID);
		NsConfigurableObjectAbstract proxy = loadConfigurableObject(key, tx.getUserContext(), transactID);

		try {
			proxy = loadConfigurableObject(((NsConfigurableObjectProxy)proxy).getKeyToRealObject(), tx.getUserContext(), transactID);
		} catch (ClassCastException e) {
			// must actually be the real object....  we can't simply throw the exception back.
		} catch (NullPointerException e) {
			// something got lost...  best to return null and fail safely.
			return null;
		}

		return (NsConfigurableObject)proxy;
	}


	/**
	 * Gives null both when nothing is found and when the loaded object is not a
	 * NsConfigurableObjectAbstract.
	 */
	public NsConfigurableObjectAbstract loadConfigurableObject(NsKey key, NsConfigurationUserContext user, int transactID) {

		Serializable s = loadObject(key, user, transactID);
		try {
			return (NsConfigurableObjectAbstract) s;
		} catch (ClassCastException e) {
			return null;
		}
	}

	public Serializable loadObject(NsKey key, NsConfigurationUserContext user, int transactID) {
	    
	    return loadObject(key, user, transactID, false);
	}
	
	/**
	 * Tries the transaction's view of the cache, then the Transaction's getUntransactedObject,
	 * then storage. includeUncommitted skips both in-memory steps, so the row is always read from
	 * storage. Temp-database objects are never read from storage. Without a live transaction, an
	 * auto transaction for user wraps the storage read.
	 */
	public Serializable loadObject(NsKey key, NsConfigurationUserContext user, int transactID, boolean includeUncommitted) {

		try{
		
    		Serializable object = null;
    		if(!includeUncommitted) {
    		    object = (Serializable)readFromCache(key, 0, transactID);
    			if(object != null) {
    				return object;
    			}
			
    			object = getUntransactedObject(key, transactID);
    			if(object != null) {
    				return object;
    			}
    		}

    		// Objects of the temp area are never read from the database.
    		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
    		    return null;
    		}

			// Uses an auto transaction when transactID is negative or its slot is already empty.
			boolean useAutoTransact = true;
			if(transactID >= 0) {
				if(((Transaction)transactions.elementAt(transactID)) != null) {
					useAutoTransact = false;
				}
			}

			if(useAutoTransact) {
				transactID = beginTransaction(user);
			}

    		// Reads over the connection of either the caller's transaction or the auto
    		// transaction.
    		StorableObject so = storage.getObject(key, getConnection(transactID));
    		if(so != null) {
    			object = extract(so, key);
    			if(object != null) {
        			try {
         				boolean retrieveChildKeys = true;
        				NsConfigurableObject nco = (NsConfigurableObject)object;
    					Transaction t = null;
    					// For these file-management types the child keys are not fetched, and the
    					// object gets an empty list instead.
    					if(key.getDatabase().equals("filemanagement")) {
							if(nco.isa("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive")
							|| nco.isa("com.ixrolio.optivity.ncs.drivers.core.model.ImageFile")
							|| nco.isa("com.ixrolio.optivity.ncs.drivers.core.model.CommonFile")
							|| nco.isa("com.ixrolio.optivity.ncs.drivers.core.model.DeviceFileArchive")
							|| nco.isa("com.ixrolio.optivity.ncs.drivers.core.model.DeviceFileSystemArchive")) {
								retrieveChildKeys = false;
							}
						}

    					Vector children = null;
    					if(retrieveChildKeys) {
    				     	children = storage.getChildKeys(key, getConnection(transactID), 0);
    					} else {
    					
    						children = new Vector();
    					}
    					nco.setSubObjects(children);
    					// Configurable objects have the hidden-feature flag recomputed. Proxies
    					// take the inner catch, and anything else is cached as loaded.
    					resolveHiddenFeatureFlag(nco, transactID);
        		    } catch (ClassCastException cce) {
    					try{
    						resolveHiddenFeatureFlag((NsConfigurableObjectProxy)object, transactID);
    					} catch (ClassCastException cct) {
            		    	// Not a ConfigurableObject somehow, so no subobject loading.
            		    	// Or it's a property, most likely.
        				}
    				}
					// Cached without a lock at version 0 under transactID, which is the auto ID
					// when one was begun.
					writeToCache(key, object, 0, transactID, false);
        		}
        	}

			// Committed even when nothing was found, so the auto transaction does not outlive the
			// call.
			if(useAutoTransact) {
				commitTransaction(transactID);
			}

    		return object;
    	} catch (OutOfMemoryError oome) {
        	trimCache(oome.getMessage(), cache.size(), transactID);
        	// Retries after trimming the cache, using the three-argument form.
        	return loadObject(key, user, transactID);
    	}                
	}

	/**
	 * Allocates a fresh key in copyingInto's database and table and asks storage to copy
	 * toBeCopied there. Returns the new key, or null when storage reports failure. An auto
	 * transaction, if one was begun, is committed whatever the result.
	 */
	public NsKey copyObjects(NsConfigurationUserContext user, NsKey toBeCopied, NsKey copyingInto, int transactID) {

		NsKey copy = null;
		try {
    		boolean dbSaveOK = true;
    		boolean autoTransact = false;
    		if(transactID < 0 || transactions.elementAt(transactID)==null) {
    			autoTransact = true;
    		}

    		if(autoTransact) {
    			transactID = beginTransaction(user);
    		}

    		// The copy's key is allocated once a transaction is available.
    		copy = createUniqueKey(copyingInto.getDatabase(), copyingInto.getTable(), transactID);

    		dbSaveOK = storage.copyObject(getConnection(transactID), toBeCopied, copy, copyingInto);
    		
    		if(autoTransact) {
    			commitTransaction(transactID);
    		}

    		if(dbSaveOK == false) {
    			copy = null;
    		}

    		return copy;
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return copyObjects(user, toBeCopied, copyingInto, transactID);
		}
	}

	/**
	 * Returns the stored stream for key, or null for the temp database or a missing row. The
	 * stream is taken from storage before any auto transaction is committed.
	 */
	public InputStream loadStreamObject(NsKey key, NsConfigurationUserContext user, int transactID) {

		InputStream stream = null;
		try {
    		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
    		    return null;
    		}

    		boolean useAutoTransact = true;
    		if(transactID >= 0) {
    			if(((Transaction)transactions.elementAt(transactID)) != null) {
    				useAutoTransact = false;
    			}
    		}

    		if(useAutoTransact) {
    			transactID = beginTransaction(user);
    		}

    		StorableObject o = storage.getStreamObject(key, getConnection(transactID), true, 0, 0, getTransaction(transactID));

    		if(o != null) {
    			stream = o.getGenericDataInputStream();
    		}

    		if(useAutoTransact) {
    			commitTransaction(transactID);
    		}

    		return stream;
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return loadStreamObject(key, user, transactID);
		}
	}

	/**
	 * Loads the current version, which is version 0.
	 */
	public PropertySet loadPropertySet(NsKey key, int transactID) {
	    return loadPropertySet(key, transactID, 0);
	}
	
	/**
	 * Tries the cache at versionID first; for version 0 only, the transaction's untransacted
	 * objects next; then storage, except for the temp database. A found set is cached unlocked at
	 * versionID, and marked non-persisted when its database is temp in any letter case. A kernel
	 * auto transaction covers the read when transactID names none.
	 */
	public PropertySet loadPropertySet(NsKey key, int transactID, long versionID) {

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		try {
    		PropertySet ps = (PropertySet)readFromCache(key, versionID, transactID);
    		if(ps != null) {
    		    return ps;
    		}

    		if(useAutoTransact) {
    			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());

    			if(NsLog.getLevel() >= 5) {
    			    NsLog.trace("An invalid transact ID created in loadPropertyset " + transactID);
    			}
    		}

    		// Only version 0 consults the transaction's untransacted objects.
    		if(versionID == 0) {
        		ps = (PropertySet)getUntransactedObject(key, transactID);
        		if(ps != null) {
        			return ps;
        		}
    		}
			
			if(ps == null) {
        		if(!NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
            		ps = storage.getPropertySet(key, versionID, getConnection(transactID));
        		}
			}
    		
    		if(ps != null) {
    		    writeToCache(key, ps, versionID, transactID, false);
    		}

			if(ps != null && key.getDatabase().equalsIgnoreCase("temp")) {
				ps.setNonPersisted();
			}

    		if(useAutoTransact) {
				if(NsLog.getLevel() >= 5) {
					NsLog.trace("Committing  invalid transact ID  in loadPropertyset " + transactID);
				}
    			commitTransaction(transactID);
    		}

    		return ps;
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);		    
		    return loadPropertySet(key, transactID, versionID);
		}
	}

	/**
	 * Gives -1 for a transaction that is no longer in the vector, for example one dropped by
	 * packTransactions.
	 */
	public synchronized int getIdForTransaction(Transaction tx) {

		return transactions.indexOf(tx);
	}
	
	/**
	 * Runs before each OutOfMemoryError retry. Dropping the reserved block and forcing a
	 * collection frees heap for the retry. The block is reallocated in finally, or left null if
	 * even that allocation fails. The method is synchronized on the instance, so concurrent
	 * retries trim one at a time.
	 */
	private synchronized void trimCache(String msg, int transSize, int transactID) {
	    reservedForMemoryExceptions = null;

	    long start = Runtime.getRuntime().freeMemory();
	    System.gc();
	    int toCache = 0;
	    
	    try{
    	    long freed = start - Runtime.getRuntime().freeMemory();
    	    if(freed > 1048576) {
    	        toCache = 0;
    	    } else {
    	        toCache = 0;
    	    }
    	    if(toCache > 0) {
    	        if(cache instanceof SwappingCache) {
        	        int oldSize = transSize;    	        
        	        int size = ((SwappingCache)cache).memorySize();
        	        if(size > 4096) {
        	            cache.maxSize(size - 2048);
        	        } else {
        	            cache.maxSize(size / 2);
        	        }
        	        cache.shrink(-1, true);
        	        int newSize = ((SwappingCache)cache).memorySize();
        	        if(size == newSize){
        	            throwInTheTowel(transactID);
        	            throw new OutOfMemoryError(msg + "\nThe server was unable to remove any cached objects.");
        	        }
        	        int diff = (oldSize - newSize) * 100;
        	        diff /= oldSize;
    	            String message = "The memory available to the server has been exhausted.  To avoid running out of memory, the server has swapped out " + diff + "% of the cached objects.";
    	            Enumeration allUserContexts = userContexts.keys();
    	            while(allUserContexts.hasMoreElements()) {
    	                ((NsConfigurationUserContext)allUserContexts.nextElement()).send(new UserMessageCommand(message));
    	            }
    	            NsLog.inform(message);
    	        }
    	    }
	    } finally {
	        try {
				reservedForMemoryExceptions = new byte[8192];
			} catch (OutOfMemoryError oome) {
				// at this point, the VM is hurting too much to care about this
			}
	    }
	}
	
	/**
	 * Counts the transaction out, which also shrinks its cache entries and drops the calling
	 * thread's memoized searches.
	 */
	private void throwInTheTowel(int transactID) {
	    updateActiveTransactionCount(-1, transactID, false);
	}

	/**
	 * Gives null for a negative ID or a cleared slot, otherwise what the Transaction's
	 * getUntransactedObject returns for key.
	 */
	private Serializable getUntransactedObject(NsKey key, int transactID) {

		Serializable serializable = null;

		if(transactID < 0) {
			return null;
		}

		Transaction tx = (Transaction)transactions.elementAt(transactID);
		if(tx != null) {
			serializable = tx.getUntransactedObject(key);
		}

		return serializable;
	}

	/**
	 * Connection-based backends are reported as supporting native transactions.
	 */
	public boolean supportsNativeTransactions() {

		return storage.connectionRequired();
	}

	public boolean updateConfigurableObject(NsConfigurableObjectAbstract nco, int transactID) {

		return updateObject(nco.getKey(), nco, transactID);
	}

	public boolean insertConfigurableObject(NsConfigurableObjectAbstract nco, int transactID) {

		return insertObject(nco.getKey(), nco, transactID);
	}

	/**
	 * Queues an update (operation code 2) and, once the transaction accepts it, writes the object
	 * to the cache with a lock. Temp-database objects are only cached, and database "*" is
	 * accepted without queueing anything. With no live transaction, a kernel auto transaction is
	 * committed on acceptance or rolled back on refusal.
	 */
	public boolean updateObject(NsKey key, Serializable object, int transactID) {

		boolean result = false;

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		Transaction t = null;
		
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
			writeToCache(key, object, 0, transactID, true);
			result = true;
			return result;
		} 

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		try {
    		if(key.getDatabase().equals("*")) {
    			result = true;
    		} else {
    			t = (Transaction)transactions.elementAt(transactID);
    			DataOperation op = new DataOperation(2, key, t);
    			result = t.addOperation(op, storage);
    		}
		
    		// The cache is written only after acceptance, so a refused update leaves the cached
    		// copy as it was.
    		if(result) {
    			writeToCache(key, object, 0, transactID, true);
    		}
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return updateObject(key, object, transactID);
		}

		if(useAutoTransact && (t != null)) { // auto commit/rollback handling
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}
		
    	return result;
    }

	/**
	 * Queues an insert (operation code 1) and caches the object with a lock once it is accepted.
	 * Keys of the "temp" database skip the queue but are still cached. With no live transaction, a
	 * kernel auto transaction wraps the call and is committed or rolled back on the result.
	 */
	public boolean insertObject(NsKey key, Serializable object, int transactID) {

		boolean result = false;

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		Transaction t = null;

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		try {
    		t = (Transaction)transactions.elementAt(transactID);
		
    		DataOperation dop = new DataOperation(1, key, t);
    		if(key.getDatabase().equals("temp")) {
    			result = true;
    		} else {
    			result = t.addOperation(dop, storage);
    		}
   		
    		if(result) {
    			writeToCache(key, object, 0, transactID, true);
    		}
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return insertObject(key, object, transactID);
		}

		if(useAutoTransact && (t != null)) { // auto commit/rollback handling
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}

    	return result;
    }
    
	/**
	 * Version 0 of an object-0 key goes to specialObjects, where every transaction shares it and
	 * nothing evicts it. Everything else goes to the cache under transactID, locked when
	 * lockAndWrite is set.
	 */
	public void writeToCache(NsKey key, Serializable serializable, long versionID, int transactID, boolean lockAndWrite) {
	    if(key.getObject() == 0 && versionID == 0) {
	        specialObjects.put(key, serializable);
	    } else {
	        cache.write(key, serializable, versionID, transactID, lockAndWrite);
	    }	    
	}
	
	/** Caches the current version (0) of an object for transactID without locking it. */
	public void writeToCache(NsKey key, Serializable serializable, int transactID) {
	    writeToCache(key, serializable, 0, transactID, false);
	}

	/**
	 * Checks specialObjects first for version 0 of object-0 keys, then the cache. For the temp
	 * database it falls back to diffTempCache, which holds the snapshots made by addToTempCache.
	 */
	public Object readFromCache(NsKey key, long versionID, int transactID) {
	    if(key.getObject() == 0 && versionID == 0) {
	        Object o = specialObjects.get(key);
	        if(o != null) {
	            return o;
	        }
	    }
	    Object result = cache.read(key, versionID, transactID);
	    if(result == null && key.getDatabase().equals(NsConstants.TEMP_DIRECTORY)) {
	        return getFromTempCache(key);
	    }
	    return result;
	}
	
	public boolean removeConfigurableObject(NsKey key, boolean all, int transactID) {
	    return removeConfigurableObject(key, all, false, transactID);
	}

	/**
	 * Queues a delete (operation code 3), in a kernel auto transaction when transactID names none.
	 * With destroyGlobalReferences, the object is first loaded and removed from its parent's
	 * subobject list in memory. Temp-directory keys return true at once, and keys of the "temp"
	 * database are not queued.
	 */
	public boolean removeConfigurableObject(NsKey key, boolean destroyGlobalReferences, boolean keepTemps, int transactID) {
		
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
		    return true;
		}
		
		boolean result = true;
		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		Transaction t = (Transaction)transactions.elementAt(transactID);
    	NsConfigurableObjectAbstract o = destroyGlobalReferences ? loadConfigurableObject(key, t.getUserContext(), transactID) : null;
    	DataOperation dop = new DataOperation(3, key, t);

		// The parent link is cut before the delete is queued; rollbackTransaction(Transaction) can
		// put it back from the cached parent.
		if(destroyGlobalReferences && o != null) {
			separateFromParent(o, transactID);
		}
		
		if(key.getDatabase().equals("temp")) {
			result = true;	
		} else {			
    		result = t.addOperation(dop, storage);
		}
    	
    	if(useAutoTransact && (t != null)) {
    		if(result == true) {
    			commitTransaction(transactID);
    		} else {
    			rollbackTransaction(transactID);
    		}
    	}

       	return result;
    }

    /**
     * Removes the object's key from the subobjects of its real parent. A parent that cannot be
     * loaded surfaces as a NullPointerException, which is logged, and the removal is skipped.
     */
    private void separateFromParent(NsConfigurableObjectAbstract object, int transactID) {
		try {
			NsConfigurableObject realParent = getReal(object.getParent(), transactID);	
			realParent.removeSubObject(object.getKey());
		} catch (NullPointerException e) {
			NsLog.error("Null pointer encountered in StorageMechanism::separateFromParent(" + object + ", " + transactID + ")", e);
		}
    }

    /** Deletes the current version of the object. */
    public boolean deleteObject(NsKey key, int transactID) {
        return deleteObject(key, transactID, 0);
    }

    /**
     * Refuses to delete the temp root key, logging a stack trace and returning false. Otherwise it
     * queues a delete (code 3), ends any auto transaction by commit or rollback, then evicts key
     * at versionID from the cache. A positive versionID is also recorded so that getObjectVersions
     * stops listing it. Keys of the "temp" database are neither queued nor evicted.
     */
    public boolean deleteObject(NsKey key, int transactID, long versionID )	{ 
    	
    	if(key.equals(ServerContext.tempKey)) {
    		Throwable t = new Throwable();
    		NsLog.severe("ATTEMPT TO DELETE TEMP ROOT: " + key.toString());
    		t.printStackTrace();
    		return false;
    	}
    	
		boolean result = true;
		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}
		if(key.getDatabase().equals("temp")) {
			result = true;
		} else {
    		Transaction t = null;

        	if(useAutoTransact) {
        		transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
	    	}

		    t = (Transaction)transactions.elementAt(transactID);
	    	DataOperation dop = new DataOperation(3, key, t);
	    	result = t.addOperation(dop, storage);
	    	if(useAutoTransact && (t != null)) { // auto commit/rollback handling
	    	    if(result == true) {
	    	        commitTransaction(transactID);
	    	    } else {
	    	        rollbackTransaction(transactID);
	    	    }
	    	}
	    	
	    	// Eviction happens after any auto transaction has already ended, still under that
	    	// transaction's ID.
	    	deleteFromCache(key, versionID, transactID);
	    	
	    	if(versionID > 0) {
	    	    recordDeletedVersionID(versionID);
	    	}
    	}
    	
		return result;
    }

	/**
	 * Creates an object of type under parentKey and returns its new key. Returns null when type is
	 * unknown, the parent cannot be loaded or isDuplicateObject reports a clash. The key is
	 * allocated in the parent's database and table, the license check runs before the insert, and
	 * the parent's subobject list is then extended and recached.
	 */
	public NsKey createObject(NsKey parentKey, String type, Flags f, String name, int transactID) {

		if(NsLog.getLevel() >= 5) {
			NsLog.trace("createObject(): " + type + " to parent key " + parentKey.toString());
		}

		NsConfigurableObject parent = null;
		// The temp root is not loaded from storage; the folder given to setTempFolder stands in
		// for it.
		if(parentKey.equals(NsConstants.TEMP_ROOT_KEY)) {
		    parent = tempFolder;
		} else {
		    parent = getReal(parentKey, transactID);
		}

		NsConfigurableObject newObject = instantiate(type);
		if(newObject == null) {
			return null;
		}
		if(parent == null) {
			return null;
		}
		if(name != null) {
		    newObject.setDisplayText(name);
		}

		newObject.flags = f;
		// Display text and flags are set first, so the duplicate check sees them.
		if(newObject.isDuplicateObject(parent, type, name, transactID)) {
		    return null;
		}
		
		NsKey newObjectKey = createUniqueKey(parentKey.getDatabase(), parentKey.getTable(), transactID);
		newObject.setKey(newObjectKey);

		newObject.setParent(parent.getKey());
		// May throw LicenseExceededException; at that point nothing has been queued or linked to
		// the parent.
		addLicense(newObject, parent, transactID);
		insertConfigurableObject(newObject, transactID);

		parent.addSubObject(newObjectKey);
		// The parent's extended child list is written to the cache with a lock; no update
		// operation is queued for the parent here.
		writeToCache(parentKey, parent, 0, transactID, true);
		
		// Keeps the thread's memoized type searches current without rerunning them.
		addToExistingSearchResult(newObject, transactID);
		resolveHiddenFeatureFlag(newObject, transactID);
		
		return newObjectKey;
	}
	
	public void setTempFolder(NsConfigurableObject nco) {
	    tempFolder = nco;
	}
	
	/**
	 * With ServerContext.scriptingVisibility off, the listed script, script-folder,
	 * scheduled-script and telnet-setup types are flagged IS_HIDDEN_FEATURE and all others
	 * unflagged. A proxy is judged by the object it points to. With visibility on, the flag is
	 * always cleared. If the real object cannot be loaded, the caught NullPointerException leaves
	 * the flag unchanged.
	 */
	private void resolveHiddenFeatureFlag(NsConfigurableObjectAbstract nco, int transactID) {
	    if(!ServerContext.scriptingVisibility) {
	        try{
	            NsConfigurableObject config = null;
	            try {
	        		config = (NsConfigurableObject)nco;
	    		} catch(ClassCastException cce) {
	    		    try {
            			config = (NsConfigurableObject)loadObject(((NsConfigurableObjectProxy)nco).getKeyToRealObject(), getUserForTransactionIdentifier(transactID), transactID);
    				} catch(ClassCastException cce2) {
    				    // do nothing
    				}
    			}
	            if(config.isa("com.jalrilor.configurator.common.types.scheduler.ScheduledScript")
	            || config.isa("com.jalrilor.configurator.common.types.ScriptFolder")
	            || config.isa("com.jalrilor.configurator.common.types.scheduler.ScheduledScript")
	            || config.isa("com.jalrilor.configurator.common.types.telnet.TelnetServiceSetup")
	                || config.isa("com.jalrilor.configurator.common.types.ScriptObject")) {
	                nco.flags.set(NsConfigurableObjectAbstract.IS_HIDDEN_FEATURE);
	            } else {
	                nco.flags.unset(NsConfigurableObjectAbstract.IS_HIDDEN_FEATURE);
	            }
            } catch(NullPointerException npe) {
                // do nothing
            }
	    } else {
	        nco.flags.unset(NsConfigurableObjectAbstract.IS_HIDDEN_FEATURE);
	    }
	}
	
	/**
	 * Enforces the device limit on creation. A Device placed in the configuration-data database
	 * counts against the config counter, and a FileManagedDevice in the file-management database
	 * against the file counter; other objects and databases pass. The limit comes from the license
	 * when one is installed, otherwise from ServerContext.deviceLimit. An unreadable counter also
	 * refuses creation.
	 */
	public void addLicense(NsConfigurableObject newObject, NsConfigurableObject parent, int transactID) {
	    // The branches are exclusive, so an object that is both kinds is counted only as a Device.
	    if(newObject.isa("com.ixrolio.optivity.ncs.drivers.core.model.Device")) {	        
	        if(!inConfigData(parent)) {
	            return;
	        }
	        long count = -1;
	        try {
	            count = DataIndex.getConfigCounter().getCount();
	        } catch(IOException ioe) {
		        throw new LicenseExceededException("Could not determine the current number of devices.  Device creation cannot continue.");	            
	        }

	        Thread current = Thread.currentThread();
	        if(usingLicense()) {
	            // A count at or over the limit refuses: with limit 100, count 99 passes and is
	            // incremented, while count 100 throws. TftpReimportThread and
	            // NetworkReimportThread are exempt here, but not in the file-management branch.
	            if(count >= ServerContext.license.getDeviceLimit()) {
					if(!(current instanceof TftpReimportThread) && !(current instanceof NetworkReimportThread)) {
		    	        throw new LicenseExceededException(new StringBuffer().append("This operation cannot complete because the device limit of ").append(ServerContext.license.getDeviceLimit()).append(" has been reached in the Configuration Data Folder.").toString());
					}
	            }
	        } else {
	            if(count >= ServerContext.deviceLimit) {
					if(!(current instanceof TftpReimportThread) && !(current instanceof NetworkReimportThread)) {
		    	        throw new LicenseExceededException(new StringBuffer().append("This operation cannot complete because the device limit of ").append(ServerContext.deviceLimit).append(" has been reached in the Configuration Data Folder.").toString());
					}
	            }
	        }
            // The increment is recorded against transactID; commitTransaction removes that entry
            // when the transaction ends.
            DataIndex.getConfigCounter().increment(transactID);
	    } else if(newObject.isa("com.ixrolio.optivity.ncs.drivers.core.model.FileManagedDevice")) {
	        if(!inFileMgmt(parent)) {
	            return;
	        }
	        long count = -1;
	        try {
	            count = DataIndex.getFileCounter().getCount();
	        } catch(IOException ioe) {
		        throw new LicenseExceededException("Could not determine the current number of devices.  Device creation cannot continue.");	            
	        }
	        if(usingLicense()) {
	            if(count >= ServerContext.license.getDeviceLimit()) {
	                throw new LicenseExceededException(new StringBuffer().append("This operation cannot complete because the device limit of ").append(ServerContext.license.getDeviceLimit()).append(" has been reached in the File Management Folder.").toString());
	            }
	        } else {
	            if(count >= ServerContext.deviceLimit) {
	                throw new LicenseExceededException(new StringBuffer().append("This operation cannot complete because the device limit of ").append(ServerContext.deviceLimit).append(" has been reached in the File Management Folder.").toString());
	            }
	        }
            DataIndex.getFileCounter().increment(transactID);	        
	    }
	}
	
	private boolean usingLicense() {
	    if(ServerContext.license == null) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Compares databases only, so an object anywhere in the configuration-data database counts,
	 * however deep.
	 */
	private boolean inConfigData(NsConfigurableObjectAbstract nco) {
	    NsKey key = nco.getKey();
	    return ServerContext.dataKey.getDatabase().equals(key.getDatabase());
	}
	
	private boolean inFileMgmt(NsConfigurableObjectAbstract nco) {
	    NsKey key = nco.getKey();
	    return ServerContext.fileMgmtKey.getDatabase().equals(key.getDatabase());
	}

	/**
	 * Builds an object-0 template key for database and table and lets storage assign the unique
	 * identifier over the transaction's connection.
	 */
	public NsKey createUniqueKey(String database, String table, int transactID) {

		NsKey uniqueKey = null;
    		
 		uniqueKey = new NsKey("", database, table, 0);
		return (NsKey)storage.createUniqueIdentifier(uniqueKey, getConnection(transactID));
	}

	/**
	 * Collects display texts from objectKey up to the root of its database, object 0 of the
	 * configurable-object table. Each text is inserted at the front, so the root comes first: root
	 * Data, folder Sites and device R1 give [Data, Sites, R1]. An object that cannot be loaded
	 * jumps straight to the root.
	 */
	public Vector getParentVector(NsKey objectKey, NsConfigurationUserContext user, int transactID) {

		Vector parentVector = new Vector();
		NsConfigurableObjectAbstract obj = null;

    	NsKey lowestKey = null;
    	lowestKey = new NsKey("", objectKey.getDatabase(), NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);

		while(!objectKey.equals(lowestKey)) {
			obj = loadConfigurableObject(objectKey, user, transactID);
			if(obj != null) {
				parentVector.insertElementAt(obj.getDisplayText(), 0);
				objectKey = obj.getParent();
			} else {
				// Setting the key to the root ends the loop; the root's text is still added below.
				objectKey = lowestKey;
			}
		}

		obj = loadConfigurableObject(objectKey, user, transactID);
		if(obj != null) {
    		parentVector.insertElementAt(obj.getDisplayText(), 0);
    	}

    	return parentVector;
    }

	/**
	 * When objectKey is cached or held by the transaction, its recorded parent is loaded, and a
	 * parent equal to NsConstants.LOCAL_ROOT_KEY gives null. Otherwise storage is asked for the
	 * parent row directly, and temp-database keys give null.
	 */
	public NsConfigurableObjectAbstract getParent(NsKey objectKey, NsConfigurationUserContext user, int transactID) {

		NsKey parentKey = null;
		StorableObject o = null;
		NsConfigurableObjectAbstract object = null;

		object = (NsConfigurableObjectAbstract)readFromCache(objectKey, 0, transactID);
		if(object == null) {
		    object = (NsConfigurableObjectAbstract)getUntransactedObject(objectKey, transactID);
		}
		if(object == null) {

    		if(NsConstants.TEMP_DIRECTORY.equals(objectKey.getDatabase())) {
    		    return null;
    		}
    		
    		try {
    			o = storage.getParent(objectKey, getConnection(transactID));				
    		} catch (OutOfMemoryError oome) {
    		    trimCache(oome.getMessage(), cache.size(), transactID);
    		    return getParent(objectKey, user, transactID);
    		}				
	    	if(o == null) {
    			return null;
    		}

			// The row from storage is the parent itself; it is extracted but not cached.
			return (NsConfigurableObjectAbstract)extract(o, objectKey);
		} else {
			parentKey = object.getParent();
		}

        // Children of the local root report no parent.
        if(parentKey.equals(NsConstants.LOCAL_ROOT_KEY)) {
            return null;
		}

        return loadConfigurableObject(parentKey, user, transactID);
    }

	/**
	 * Checks the cache, then the transaction's untransacted objects, and only then storage.
	 * Temp-database keys never reach storage, so an uncached temp object reports false.
	 */
	public boolean exists(NsKey key, NsConfigurationUserContext user, int transactID) {

		boolean doesExist = (((Serializable)readFromCache(key, 0, transactID)) != null);
		if(!doesExist) {
		    doesExist = (getUntransactedObject(key, transactID) != null);
		}
		// The temp database exists only in memory, so the storage check is skipped.
		if(key.getDatabase().equals(NsConstants.TEMP_DIRECTORY)) {
		    return doesExist;
		}
		if(!doesExist) {
		    doesExist = storage.exists(key, getConnection(transactID));
		}

	    return doesExist;
	}

	public ConnectionPool getConnectionPool() {

		return storage.getConnectionPool();
	}

	/**
	 * Creates a Transaction and returns its ID, which is its position in transactions. A
	 * connection is attached afterwards when the backend needs one. For non-kernel users the
	 * transaction is added to their list, which is created on first use.
	 */
	public int beginTransaction(NsConfigurationUserContext user) {

		Transaction tx = null;
		String threadName = "";
		int id = -1;
		ServerOperation thread = null;
		
		// Held across ID choice and append, so two threads cannot read the same size and take the
		// same ID.
		synchronized(dummy) {
    		try {
				thread = (ServerOperation)Thread.currentThread();
				threadName = thread.getName();
			} catch (ClassCastException cce) {
				// Not a ServerOperation; continue with a blank thread name.
			}

    		tx = new Transaction(user, threadName);

    		synchronized(transactions) {
    		    id = transactions.size();
    		}
    		// When the ID limit is passed, the vector is compacted and the ID recomputed from its
    		// new size.
    		if(id > maxTransactions) {
    		    packTransactions();
    		    id = transactions.size();
    		}
			updateActiveTransactionCount(1, id, false);
			synchronized(transactions) {
	    		transactions.addElement(tx);
	    	}

    		tx.identifier(id);
		}

		// Connecting happens outside the dummy lock, so a slow pool does not hold up other threads
		// beginning transactions.
		if(storage.connectionRequired()) {
			tx.connect(storage.getConnectionPool());
		}
		
		// Kernel transactions are never added to a user list.
		if(!user.equals(NsConfigurationUserContext.getKernelUserContext())) {
			Vector myTransactions;
			synchronized(userContexts) {
			    if(userContexts.containsKey(user)) {
			        myTransactions = getTransactionsForUser(user);
			    } else {
    				myTransactions = new Vector();
    				userContexts.put(user, myTransactions);
    			}
			}
            synchronized(myTransactions) {
                myTransactions.addElement(tx);
            }
		}

		return id;
	}
	
	/**
	 * Waits, polling every 500 ms, until no transaction is active. It then keeps only non-null
	 * transactions that modified the database and were not rolled back, and removes dropped ones
	 * from their users' lists. Kept transactions move to new positions, so IDs held from before no
	 * longer index them.
	 */
	private void packTransactions() {
	    while(updateActiveTransactionCount(0, -1, true) > 0) {
	        try {
	            Thread.sleep(500);
	        } catch (InterruptedException e) {
	        }
	    }
	    Vector archive = null;
	    synchronized(transactions) {
	        archive = (Vector)transactions.clone();
	    }
	    Vector reborn = new Vector();
	    for(int i = 0; i < archive.size(); i++) {
	        Transaction trans = (Transaction)archive.elementAt(i);
	        if(trans != null) {
	            if(trans.rolledBack() || !trans.isDatabaseModifier()) {
	                Vector userTransactions = getTransactionsForUser(trans.getUserContext());
	                synchronized(userTransactions) {
	                    userTransactions.remove(trans);
	                }
	            } else {
	                reborn.addElement(trans);
	            }
	        }
	    }
	    synchronized(transactions) {
	        transactions = reborn;
	    }
	}
	
	/**
	 * Adds change to the active count under the instance lock and returns the new count.
	 */
	private synchronized int updateActiveTransactionCount(int change, int transactID, boolean updateOnly) {
	    activeTransactionCount += change;
	    if(change < 0) {
	        // Only a decrement triggers cleanup: the cache shrinks this transaction's entries and
	        // the calling thread's search results are dropped. A change of 0 just reads the count.
	        cache.shrink(transactID, updateOnly);
	        transactionSearches.remove(Thread.currentThread());
	    }
	    return activeTransactionCount;
	}

	/**
	 * Marks the transaction so that, once transacted, commitTransaction rolls it back instead of
	 * committing.
	 */
	public void doNotCommitCurrentTransaction(int transactID) {

		((Transaction)transactions.elementAt(transactID)).setDoNotCommit();
	}

	/**
	 * Ends transactID. A vetoed transaction is rolled back; otherwise storage runs its operations,
	 * and they are committed or, on failure, rolled back. That failure is thrown, caught, logged
	 * and followed by rollbackTransaction. The user's list is then trimmed and the slot cleared,
	 * and the finally block counts the transaction out and drops its device-counter entries.
	 */
	public void commitTransaction(int transactID) throws StorageException {
		boolean result = false;
		// -1 counts the transaction out; it is raised to 0 on paths where rollbackTransaction has
		// already made that count.
		int transactCountChange = -1;
		try{ 
    		Transaction t = null;
    
    		// Check to see if the transaction exists.
    		if (transactID < 0 || transactID >= transactions.size()){
    			throw new StorageException("INVALID transactID " + transactID +"  in commitTransaction()");
    		}
			synchronized (transactions) {
    		
    			t = (Transaction)transactions.elementAt(transactID);
			}
			if(NsLog.getLevel() >= 5) {
				NsLog.trace("In StorageMechanism::commitTransaction(),  transactID is " + transactID + " for trans " + t);
			}
			if(t ==null) {
    			throw new StorageException("INVALID transactID " + transactID +"  in commitTransaction() -- NULL Transaction "+transactions.size());
    		}
    
    		// Vetoed transactions are rolled back without running their operations in storage.
    		if(t.isVetoed()) {
    		    if(NsLog.getLevel() >= 5) {
    		        NsLog.trace("transaction vetoed and rolledback by " + t.getVetoSource());
    		    }
    			rollbackTransaction(transactID);
    			// The rollback already counted this transaction out.
    			++transactCountChange;
    		} else {
    		    // transact runs the queued operations, and its result picks commit or rollback.
    		    result = t.transact(storage);
    		    commitTransaction(t, result);
    		}
    		synchronized(userContexts) {
        		// Looked up before the slot is cleared, so the owning user is found. After a veto
        		// the rollback has already cleared the slot, so the kernel context, which never
        		// has a list, is looked up instead.
        		Vector activeTransactions = (Vector)userContexts.get(getUserForTransactionIdentifier(transactID));
				if(activeTransactions !=null && t !=null) {
					// A database-modifying commit clears the user's entire list; any other commit
					// removes just this transaction.
					if(t!=null && t.isDatabaseModifier()) {
						while(activeTransactions.size() > 0) {
            				activeTransactions.removeElementAt(0);
        				}
					} else {
						activeTransactions.removeElement(t);
					}
        		}
			}
    		// Cleared rather than removed, so other IDs keep pointing at their transactions.
    		synchronized(transactions) {
				transactions.setElementAt(null, transactID);
			}
		} catch (StorageException se) {
			NsLog.error("StorageException caught in commitTransaction() ", se);
			rollbackTransaction(transactID);
			++transactCountChange;
			NsLog.error("Transaction was rolled back.");
		} finally {
		    // result is passed on as the updateOnly argument of the cache shrink.
		    updateActiveTransactionCount(transactCountChange, transactID, result);
		    DataIndex.getConfigCounter().removeEntry(transactID);
		    DataIndex.getFileCounter().removeEntry(transactID);	
		}	
	}

	/**
	 * When transact succeeded, commits unless setDoNotCommit asked for a rollback. When it failed,
	 * rolls back and throws.
	 */
	private void commitTransaction(Transaction t, boolean committed) throws StorageException {

		if(committed) {
			if(t.getDoNotCommit()) {
				t.rollback(storage);
			} else {
				t.commit(storage);
			}
		} else {
			t.rollback(storage);
			throw new StorageException("Commit failure -- transaction rolled back", t);
		}
	}

	/**
	 * Rolls back through rollbackTransaction(Transaction) before clearing the slot. The order
	 * matters, because the counting done there finds the ID with indexOf. In the user's list the
	 * entry is set to null rather than removed.
	 */
	public void rollbackTransaction(int transactID) {

		if(!(transactID >= 0 && transactID < transactions.size())) {
			// Out-of-range IDs and cleared slots are both refused with StorageException.
			throw new StorageException("INVALID transactID " + transactID +"  in rollbackTransaction()");
		}
		
		Transaction t = null;
		synchronized (transactions) {
			
			t = (Transaction)transactions.elementAt(transactID);
		}
		if(NsLog.getLevel() >= 5) {
			NsLog.trace("In StorageMechanism::rollbackTransaction(),  transactID is " + transactID + " for trans " + t);
		}
		if(t ==null) {
			throw new StorageException("INVALID transactID " + transactID +"  in rollbackTransaction() -- NULL Transaction "+transactions.size());
		}
		rollbackTransaction(t);

		synchronized(transactions) {
			transactions.setElementAt(null, transactID);
		}
		Vector activeTransactions = getTransactionsForUser(t.getUserContext());
		if(activeTransactions != null) {
			int i = activeTransactions.indexOf(t);
			if(i >= 0) {
				activeTransactions.setElementAt(null, i);
			}
		}
	}

	/**
	 * Undoes the cache effects of each queued operation, then rolls the transaction back in
	 * storage; the finally block counts it out even if that throws. For a delete (code 3), the key
	 * is put back into its cached parent's subobject list. Every keyed operation's entry is then
	 * evicted at its version for this transaction.
	 */
	public void rollbackTransaction(Transaction tx) {

	    try {
		    for(int i = 0; i < tx.size(); ++i) {
		    	DataOperation op = (DataOperation)tx.elementAt(i);
		    	if(op.key() != null) {
		    		if(op.operationType() == 3) {
		    			// The deleted object is read before its eviction below, because its parent
		    			// key is needed.
		    			Object o = readFromCache(op.key(), op.getVersionID(), tx.identifier());
		    			try {
		    				NsConfigurableObject nco = (NsConfigurableObject)o;
		    				if(nco !=null) {
		    					NsConfigurableObject parent = (NsConfigurableObject)readFromCache(nco.getParent(), op.getVersionID(), tx.identifier());
		    					if(parent != null) {
		    						parent.addSubObject(op.key());
		    					}
		    				}
		    			} catch (ClassCastException cce) {
		    				// No need to restore subObject because, well, it wasn't subObject.
		    			}
		    		}
		    		deleteFromCache(op.key(), op.getVersionID(), tx.identifier());
		    	}
		    }
			tx.rollback(storage);
	    } finally {
	        // indexOf gives -1 once the transaction is no longer in the vector, and the cache then
	        // shrinks with that ID.
	        updateActiveTransactionCount(-1, transactions.indexOf(tx), false);
	    }
	}

	/**
	 * Gives null for the kernel context and for users with no transaction yet.
	 */
	public Vector getTransactionsForUser(NsConfigurationUserContext user) {

		if(userContexts.containsKey(user)) {
			return (Vector)userContexts.get(user);
		}
		return null;
	}

	/**
	 * Gives null both for a cleared slot and for an out-of-range index, including a negative one.
	 */
	public Transaction getTransaction(int ix) {
		Transaction tx = null;

		synchronized (transactions) {
			try {
				tx = (Transaction)transactions.elementAt(ix);
			} catch (ArrayIndexOutOfBoundsException oob) {
				// Simply leave tx as null...  someone accessed an invalid transaction.
			}
		}

		return tx;
	}
	
	/**
	 * Out-of-range or cleared IDs map to the kernel context.
	 */
	public synchronized NsConfigurationUserContext getUserForTransactionIdentifier(int ix) {

		if(ix < 0 || ix >= transactions.size()) {
			return NsConfigurationUserContext.getKernelUserContext();
		}			
		Transaction tx = (Transaction)transactions.elementAt(ix);
		if(tx == null) {
			return NsConfigurationUserContext.getKernelUserContext();
		}

		return tx.getUserContext();
	}

	/**
	 * Writes with transaction -1, the untransacted view.
	 */
	public void cacheMungerCallback(NsKey key, Serializable serializable) {

		writeToCache(key, serializable, 0, -1, false); // Do not do a cacheLock on munged objects.
	}
	
	/**
	 * Two nulls are equal and one null is unequal; otherwise the flattened bytes are compared,
	 * length first and then in order. For example, [1,2] and [1,3] differ at index 1.
	 */
	private boolean byteCompare(Serializable one, Serializable two) {
	    
	    byte[] aBits = null;
	    byte[] bBits = null;
	    
	    if(one != null) {
	        aBits = one.flatten().bytes();
	    }
	    if(two != null) {
	        bBits = two.flatten().bytes();
	    }
	    
	    if(aBits == null && bBits == null) {
	        return true;
	    } else if(aBits == null || bBits == null) {
	        return false;
	    }
	    
	    if(aBits.length != bBits.length) {
	        return false;
	    }
	    
	    for(int i = 0; i < aBits.length; i++) {
	        if(aBits[i] != bBits[i]) {
	            return false;
	        }
	    }

	    return true;
	}

	/**
	 * Queues a version save (operation code 8) carrying versionID, label and comment. transactID
	 * must name a live transaction, since no auto transaction is begun. The object is cached
	 * locked at versionID whatever addOperation returned. A null object gives false and nothing
	 * else happens.
	 */
	public boolean saveObjectVersion(NsConfigurationUserContext user, NsKey key, Serializable object, int transactID, long versionID, String label, String comment) {
		boolean result = false;

		try{
    		if(object == null) {
    		    result = false;
    		} else {
    			Transaction t = null;
    			if(key.getDatabase().equals("temp")) {
    				result = true;
    			} else {
    				t = (Transaction)transactions.elementAt(transactID);
    				DataOperation op = new DataOperation(8, key, t);
    				op.setVersionID(versionID);
    				op.setVersionLabel(label);
    				op.setVersionComment(comment);
    				result = t.addOperation(op, storage);
    			}
    			writeToCache(key, object, versionID, transactID, true);
    		}
    
    		return result;
    	} catch (OutOfMemoryError oome) {
    	    trimCache(oome.getMessage(), cache.size(), transactID);
    	    return saveObjectVersion(user, key, object, transactID, versionID, label, comment);
    	}
	}
	
	/**
	 * Saves the object as it is now (loaded through the transaction, so uncommitted changes
	 * count) as version versionID. Returns false when the object cannot be loaded.
	 */
	public boolean saveObjectVersion(NsConfigurationUserContext user, NsKey key, int transactID, long versionID, String label, String comment) {
		return saveObjectVersion(user, key, loadObject(key, user, transactID), transactID, versionID, label, comment);
	}

    /**
     * Normalizes key to the property table, then saves only when loadPropertySet finds a set at
     * versionID. The queued operation (code 8) carries version, label and comment. On acceptance,
     * a clone of object is cached at versionID, so later edits of object leave the cached version
     * unchanged. Keys of the "temp" database just return true.
     */
    public boolean savePropertySetVersion(PropertySet object, NsKey key, long versionID, int transactID, String label, String comment) {
        boolean result = false;

        try{
        	if(object == null) {
        		result = false;
        	} else {    						
    			Transaction t = null;
        		if(key.getDatabase().equals("temp")) {
        			result = true;
        		} else {
        			if(!key.getTable().equals(NsConstants.TABLE_NAME__PROPERTY)) {
        				key = new NsKey("", key.getDatabase(), NsConstants.TABLE_NAME__PROPERTY, key.getObject());
        			}
        			t = (Transaction)transactions.elementAt(transactID);
    	    		PropertySet blob = loadPropertySet(key, transactID, versionID);
    	    		if(blob != null) {
    	    			PropertySet clonedBlob = (PropertySet)object.clone();
    	    			DataOperation op = new DataOperation(8, key, t);
    	    			op.setVersionID(versionID);
    	    			op.setVersionLabel(label);
    	    			op.setVersionComment(comment);
    	    			result = t.addOperation(op, storage);
    	    			if(result) {
    	    			    writeToCache(key, clonedBlob, versionID, transactID, true);
    	    			}
        			} else {
        				return false;
        			}
    			}
    		}

    		return result;	    		
    	} catch (OutOfMemoryError oome) {
    	    trimCache(oome.getMessage(), cache.size(), transactID);
    	    return savePropertySetVersion(object, key, versionID, transactID, label, comment);
    	}
	}
		
	/**
	 * Makes version versionID the current object; which operation is queued depends on what
	 * exists. No current object but a version queues an insert (code 1, or 22 for a property set).
	 * Both present queue code 11 with the version ID. A current object without the version queues
	 * a delete (3, or 21) and evicts the current entry. Returns the version object, or null when
	 * it was not found.
	 */
	public Serializable setObjectVersionAsCurrent(NsConfigurationUserContext user, NsKey key, long versionID, int transactID) {

		StorableObject o = null;
		
		boolean wasGood = true;
		Serializable mainObject = null;
		Serializable secondObject = null;
		
		boolean isPropertySet = false;
		
		// The property table uses versioned property sets; every other table goes through
		// loadObject and getObjectVersion.
		if(key.getTable().equals(NsConstants.TABLE_NAME__PROPERTY)) {
		    mainObject = loadPropertySet(key, transactID);
		    secondObject = loadPropertySet(key, transactID, versionID);
		    isPropertySet = true;
		} else {	
	    	mainObject = loadObject(key, user, transactID);
        	secondObject = getObjectVersion(user, key, transactID, versionID);
		}
		
		// Temp-database keys are only recached; no operation is queued.
		if(key.getDatabase().equals("temp")) {
		    if(secondObject != null) {
		        writeToCache(key, secondObject, 0, transactID, true);
		    }
		    return secondObject;
		}
		
		try{
    		if(mainObject == null) {	
    			if(secondObject != null) {
    				Transaction t = (Transaction)transactions.elementAt(transactID);

    				int change = 1;
    				if(isPropertySet) {
    					change = 22;
    				}
    				t.addOperation(new DataOperation(change, key, t), storage);
            	    writeToCache(key, secondObject, 0, transactID, true);
    			}
    		} else {
        		Transaction t = (Transaction)transactions.elementAt(transactID);
    			DataOperation op = null;
    			
    			if(secondObject != null) {
            		op = new DataOperation(11, key, t);
    				op.setVersionID(versionID);
    				wasGood = t.addOperation(op, storage);
        	    	writeToCache(key, secondObject, 0, transactID, true);
    			} else {
            		int change = 3;
    				if(isPropertySet) {
    					change = 21;
    				}
            		op = new DataOperation(change, key, t);
    				wasGood = t.addOperation(op, storage);
		        	deleteFromCache(key, 0, transactID);
    			}
    		}
    	} catch (OutOfMemoryError oome) {
    	    trimCache(oome.getMessage(), cache.size(), transactID);
    	    // After trimming, the retried call's result is not used; secondObject from this call
    	    // is returned.
    	    setObjectVersionAsCurrent(user, key, versionID, transactID);
    	}
    	
    	return secondObject;
	}

	public Hashtable getObjectVersions(NsConfigurationUserContext user, NsKey key, int transactID) {
	    
	    return getObjectVersions(user, key, transactID, false);
	}

	/**
	 * Lists the stored versions of key as a table of three Hashtables keyed by Long version ID:
	 * "serializables", "labels" and "comments". Versions labelled BaSeLiNe are skipped unless
	 * includeInvalids is set, and IDs in deletedVersionIDs are skipped whenever isDeletedVersionID
	 * finds them. Each configurable version gets its child keys at that version, and every
	 * extracted version is cached unlocked.
	 */
	public Hashtable getObjectVersions(NsConfigurationUserContext user, NsKey key, int transactID, boolean includeInvalids) {
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
		    return null;
		}
		
		Hashtable versions = new Hashtable();
		Hashtable labels = new Hashtable();
		Hashtable comments = new Hashtable();
		Hashtable resultTable = new Hashtable();
		
		Vector storedVersions = storage.getObjectVersions(key, getConnection(transactID));
	
		// With nothing stored and includeInvalids set, the first version the cache holds is
		// reported with the BaSeLiNe label. When the cache holds none, the result is null.
		if((storedVersions == null || storedVersions.size() == 0) && includeInvalids) {
    		long[] caches = cache.getVersions(key, transactID);
    		if(caches == null || caches.length == 0) {
    		    return null;
    		} else {
    			Object object = readFromCache(key, caches[0], transactID);
    			if(object != null) {
    				versions.put(new Long(caches[0]), object);
    				labels.put(new Long(caches[0]), "BaSeLiNe");
    				comments.put(new Long(caches[0]), "");
    			}
        		resultTable.put("serializables", versions);
        		resultTable.put("labels", labels);
        		resultTable.put("comments", comments);
        		
        		return resultTable;
    		}
		}
				
		for(int i = 0; i < storedVersions.size(); i++) {
			StorableObject so = (StorableObject)storedVersions.elementAt(i);
			if(so == null) {
			    continue;
			}
			Hashtable knownFields = so.getKnownFields();
			if(knownFields == null) {
			    continue;
			}
        	// Field names come from the backend through getStandardFieldString.
        	String label = (String)knownFields.get(storage.getStandardFieldString(StorageInterface.FieldVersionLabel));
			if ("BaSeLiNe".equals(label) && includeInvalids == false) {
			    continue;
			}
        	Long versionID = (Long)knownFields.get(storage.getStandardFieldString(StorageInterface.FieldVersionID));
			if(isDeletedVersionID(versionID)) {
			    continue;
			}
        	String comment = (String)knownFields.get(storage.getStandardFieldString(StorageInterface.FieldVersionComment));

			Serializable o = extract(so, key);
			if(o != null && versionID != null) {	
        		versions.put(versionID, o);
				try {
					NsConfigurableObject nco = (NsConfigurableObject)o;
    				Vector children = storage.getChildKeys(key, getConnection(transactID), versionID.longValue());
					// Drops the object's own key from its child list.
					if(children.contains(key)) {
    					children.remove(key);
					}
    				nco.setSubObjects(children);
				} catch (ClassCastException cce) {
    			    // Not a ConfigurableObject somehow, so no subobject loading.
    			    // Or it's a property, most likely.
				}
        	    writeToCache(key, o, versionID.longValue(), transactID, false);
    		}
    		if(label != null && versionID != null) {
    		    labels.put(versionID, label);
    		}
    		if(comment != null && versionID != null) {
    		    comments.put(versionID, comment);
    		}
		}
		
		resultTable.put("serializables", versions);
		resultTable.put("labels", labels);
		resultTable.put("comments", comments);
		
		return resultTable;
	}
	
	/**
	 * Returns false until recordDeletedVersionID has created the table.
	 */
	private boolean isDeletedVersionID(Long input) {
	    if(deletedVersionIDs == null) {
	        return false;
	    } else {
	        boolean deserterRipperType = true;
	        Enumeration processIDs = ProcessManager.getCurrent().getProcessIds();
	        while(deserterRipperType && processIDs.hasMoreElements()) {
	            String id = (String)processIDs.nextElement();
	            if(id.indexOf(ServerContext.commonMC.get(302)) >= 0){
	                deserterRipperType = false;
	            }
	        }
	        // When no running process ID contains the ServerContext.commonMC entry, the recorded
	        // IDs are replaced by an empty table before the lookup.
	        if(deserterRipperType) {
	            deletedVersionIDs = new Hashtable();
	        }
	        return deletedVersionIDs.containsKey(input);
	    }
	}
	
	/**
	 * Stores versionID as both key and value; recording the same ID again overwrites the entry.
	 */
	public void recordDeletedVersionID(long versionID) {
	    if(deletedVersionIDs == null) {
	        deletedVersionIDs = new Hashtable();
	    } 
	    Long id = new Long(versionID);
	    deletedVersionIDs.put(id, id);
	}

	public Serializable getObjectVersion(NsConfigurationUserContext user, NsKey key, int transactID, long versionID) {
	    return getObjectVersion(user, key, transactID, versionID, false);
	}

		
	/**
	 * Reads version versionID of key from the cache, or from storage when it is not cached or
	 * includebaseline is set. A configurable storage hit gets its child keys at that version,
	 * minus its own key, and any storage hit is cached unlocked. Temp-database keys give null.
	 */
	public Serializable getObjectVersion(NsConfigurationUserContext user, NsKey key, int transactID, long versionID, boolean includebaseline) {
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
		    return null;
		}
		Serializable foundObject = null;

		if(!includebaseline) {
		    foundObject = (Serializable)readFromCache(key, versionID, transactID);
		}

    	if(foundObject != null) {
    		// Nothing.  Having the object in the cache becomes the same thing as having it loaded.
    	} else {
    		StorableObject o = storage.getObjectVersion(key, getConnection(transactID), versionID);
    		if(o != null) {
    			foundObject = extract(o, key);
    			if(foundObject != null) {
    				try {
    					NsConfigurableObject nco = (NsConfigurableObject)foundObject;
    					Vector children = storage.getChildKeys(key, getConnection(transactID), versionID);
    					if(children.contains(key)) {
    					    children.remove(key);
    					}
    					nco.setSubObjects(children);
    				} catch (ClassCastException cce) {
			    		// Not a ConfigurableObject somehow, so no subobject loading.
    				}
        	    	writeToCache(key, foundObject, versionID, transactID, false);
    			}
    		}
    	}
    	
		return foundObject;
	}
	
	/**
	 * Queues a version delete (code 10) for every version listed with includeInvalids, baselines
	 * included, stopping at the first refusal. transactID must name a live transaction. When there
	 * are no versions, the result is true.
	 */
	public boolean deleteObjectVersions(NsConfigurationUserContext user, NsKey key, int transactID) {
        boolean result = true;	

        Transaction t = (Transaction)transactions.elementAt(transactID);
		Hashtable baseline = getObjectVersions(user, key, transactID, true);
		if(baseline == null) {
		    return true;
		}
		
		Enumeration versionKeys = ((Hashtable)baseline.get("serializables")).keys();

		while(result && versionKeys.hasMoreElements()) {
			Long oneVersionID = (Long)versionKeys.nextElement();
			DataOperation op = new DataOperation(10, key, t);
			op.setVersionID(oneVersionID.longValue());
			if (key.getDatabase().equals("temp")) {
				result = true;
			} else {
				result = t.addOperation(op, storage);
			}
		}

		return result;
	}
	
	/**
	 * Records versionID as deleted before queueing code 10, whatever the queue then answers.
	 */
	public boolean deleteObjectVersion(NsConfigurationUserContext user, NsKey key, int transactID, long versionID) {
		boolean result = false;	

		Transaction t = (Transaction)transactions.elementAt(transactID);
		DataOperation op = new DataOperation(10, key, t);
		op.setVersionID(versionID);
		if(versionID > 0) {
		    recordDeletedVersionID(versionID);
		}
		if (key.getDatabase().equals("temp")) {
			result = true;
		} else {
			result = t.addOperation(op, storage);
		}

		return result;
	}

	/**
	 * Forgets the user's transaction list; the transactions themselves stay in transactions.
	 */
	public void removeUser(NsConfigurationUserContext user) {

		Vector activeTransactions = getTransactionsForUser(user);
		if(activeTransactions != null) {
			userContexts.remove(user);
		}
	}
	
	/**
	 * Finds keys under key whose type is requested, renaming "className" in matching in place to
	 * the backend's class-name field. A cached root is searched in memory. A NsConfigurableObject
	 * needs a Vector of type names, adds its key on a match and recurses into its subobjects
	 * unless it matched while allBlackBoxes is false. Other objects need a String equal to their
	 * type name. An uncached root sends the query to storage.
	 */
	public Vector getMatchingObjects(ConfigurableObjectIdentifier key, Hashtable matching, int transactID, boolean allBlackBoxes) {
		
		NsConfigurableObjectAbstract o = (NsConfigurableObjectAbstract)readFromCache((NsKey)key, 0, transactID);
		
		Object typeValue = null;
		// remove both reads and deletes the caller's "className" entry.
		typeValue = matching.remove("className");
		if(typeValue != null) {
            matching.put(storage.getStandardFieldString(StorageInterface.FieldClassname), typeValue);
		} else {
            typeValue = matching.get(storage.getStandardFieldString(StorageInterface.FieldClassname));
		}
		if(o != null) {
			Vector returnedVector = new Vector();
			try {
				NsConfigurableObject nco = (NsConfigurableObject)o;
				boolean needsAllDescendants = true;
				try {
					Vector testTypes = (Vector)typeValue;
					if(testTypes.contains(o.getTypeName())) {
						returnedVector.addElement(o.getKey());
						// With allBlackBoxes false, a matching object is not searched inside.
						needsAllDescendants = allBlackBoxes;
					}
					if(nco.hasChildren() && needsAllDescendants) {
						Vector childKeys = nco.getSubObjects();
						for(int i = 0; i < childKeys.size(); i++) {
							// Each child takes the same path, so uncached children are searched in
							// storage.
							returnedVector.addAll(getMatchingObjects((NsKey)childKeys.elementAt(i), matching, transactID, allBlackBoxes));
						}	
					}
				} catch (ClassCastException e) {
					// Unable to cast typeValue into a Vector, so it can't be a valid matching object.
				}
			} catch (ClassCastException cce) {
				try{
					if(((String)typeValue).equals(o.getTypeName())) {
						returnedVector.addElement(o.getKey());
					}
				} catch (ClassCastException cce2) {
					// Not a NsConfigurable somehow, so no subobject loading and no chance for a match.
				}
			}
			return returnedVector;
		} else {
			return storage.getMatchingObjects(key, matching, getConnection(transactID), allBlackBoxes);
		}
	}
	
	/**
	 * Queues a property-set creation (code 22) at versionID and caches the set locked once it is
	 * accepted. A set marked non-persisted, or a key in the "temp" database, is only cached. A
	 * kernel auto transaction is begun when transactID names none.
	 */
	public boolean createPropertySet(PropertySet object, NsKey key, long versionID, int transactID) {

		boolean result = false;

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;	
			}
		}

		Transaction t = null;

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		try {
    		if((object.nonPersisted() == true) || (key.getDatabase().equals("temp"))) {  // just cache it.. don't persist it
    			result = true;
    		} else {
    			t = (Transaction)transactions.elementAt(transactID);
    			DataOperation dop = new DataOperation(22, key, t);
        		dop.setVersionID(versionID);
    			result = t.addOperation(dop, storage);
    		}

    		if(result) {
    			writeToCache(key, object, versionID, transactID, true);
    		}
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return createPropertySet(object, key, versionID, transactID);
		}

		if(useAutoTransact && (t != null)) { // auto commit/rollback handling
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}
    	
    	return result;
    }
    
    /**
     * Queues a property-set delete (code 21) without touching the cache; keys in the "temp"
     * database return true without queueing.
     */
    public boolean deletePropertySet(NsKey key, int transactID) {

		boolean result = false;
		boolean useAutoTransact = true;
		if (transactID >= 0) {
			if (((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}
        Transaction t = null;

		if	(useAutoTransact) {
    		transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		try {
    		if(key.getDatabase().equals("temp")) {
    			result = true;
    		} else {
    			t = (Transaction)transactions.elementAt(transactID);
    			DataOperation dop = new DataOperation(21, key, t);
    			result = t.addOperation(dop, storage);
    		}
		} catch (OutOfMemoryError oome) {
	   	    trimCache(oome.getMessage(), cache.size(), transactID);
	   	    return deletePropertySet(key, transactID);
		}

		if(useAutoTransact && (t != null)) {
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}

		return result;
	}
	
	/**
	 * Queues one property-row operation (Transaction codes 15 to 20) in the transaction, or in an
	 * auto transaction committed on success and rolled back on refusal. Keys of the "temp"
	 * database are not persisted.
	 */
	private boolean queuePropertyOperation(int type, NsKey key, Serializable original, Serializable modified, int transactID) {

		// Delete operations pass a null key, so they are always queued.
		if(key != null && key.getDatabase().equals("temp")) {
			return true;
		}

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}
		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		Transaction t = (Transaction)transactions.elementAt(transactID);
		DataOperation dop = new DataOperation(type, key, t);
		if(original != null) {
			dop.originalObject(original);
		}
		if(modified != null) {
			dop.modifiedObject(modified);
		}
		// This result is returned after any auto commit or rollback.
		boolean result = t.addOperation(dop, storage);

		if(useAutoTransact) {
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}
		return result;
	}

	/**
	 * The field is stamped with the property's key and with the row index of subProp (0 for a
	 * single property) before it is queued; the field key itself is handed out by the transaction.
	 */
	public boolean createPropertyField(NsKey key, NsProperty prop, NsSubProperty subProp, NsPropertyField field, int transactID) {
		field.setPropertyKey(prop.getPropertyKey());
		field.setSubPropertyIndex(subProp == null ? 0 : subProp.getSubPropertyIndex());
		return queuePropertyOperation(20, key, null, field, transactID);
	}

	/** The new field takes over the stored field's keys, so the same row is rewritten. */
	public boolean updatePropertyField(NsKey key, NsPropertyField field, NsPropertyField oldField, int transactID) {
		if(oldField.getPropertyFieldKey() >= 0) { // a clone() of a field carries no storage keys
			field.setPropertyFieldKey(oldField.getPropertyFieldKey());
			field.setPropertyKey(oldField.getPropertyKey());
			field.setSubPropertyIndex(oldField.getSubPropertyIndex());
		}
		return queuePropertyOperation(18, key, oldField, field, transactID);
	}

	public boolean deletePropertyField(NsPropertyField field, int transactID) {
		return queuePropertyOperation(19, null, field, null, transactID);
	}

	/**
	 * A sub-property without a property key takes the key of the multiple property in ps that
	 * holds it.
	 */
	public boolean createSubProperty(NsKey key, PropertySet ps, NsSubProperty subProp, int transactID) {
		// Searches only while the sub-property has no key, moving to the next property only if no
		// key was assigned. Sub-properties are compared by identity, so an equal copy does not
		// match.
		for(int i = 0; subProp.getPropertyKey() < 0 && i < ps.size(); i++) {
			if(ps.elementAt(i) instanceof NsMultipleProperty) {
				NsMultipleProperty mp = (NsMultipleProperty)ps.elementAt(i);
				Enumeration subs = mp.getSubProperties();
				while(subs.hasMoreElements()) {
					if(subs.nextElement() == subProp) {
						subProp.setPropertyKey(mp.getPropertyKey());
					}
				}
			}
		}
		return queuePropertyOperation(17, key, null, subProp, transactID);
	}

	/** The new sub-property takes over the stored one's property key and row index. */
	public boolean updateSubProperty(NsKey key, NsSubProperty subProp, NsSubProperty oldSubProp, int transactID) {
		subProp.setPropertyKey(oldSubProp.getPropertyKey());
		subProp.setSubPropertyIndex(oldSubProp.getSubPropertyIndex());
		return queuePropertyOperation(15, key, oldSubProp, subProp, transactID);
	}

	public boolean deleteSubProperty(NsSubProperty subProp, int transactID) {
		return queuePropertyOperation(16, null, subProp, null, transactID);
	}

	/** Gives the SearchResults of the property fields that match the constraint. */
	public Vector searchPropertyFieldValues(QueryConstraint constraint, int transactID) {
		return storage.search("PropertyField", constraint, getConnection(transactID));
	}

	/**
	 * Gives the keys of the objects whose name matches searchFor (a LIKE pattern) in searchArea,
	 * an object table such as "cfgdata_objects" or a database name such as "cfgdata".
	 */
	public Vector search(String searchFor, String searchArea, boolean caseSensitive, int transactID) {
		// A name without an underscore is a database name: "cfgdata" becomes "cfgdata_objects",
		// while "cfgdata_objects" is used as is.
		String tableName = (searchArea.indexOf('_') < 0) ? searchArea + "_objects" : searchArea;
		NameQueryConstraint constraint = new NameQueryConstraint(searchFor, QueryConstraint.stringLike, caseSensitive);
		Vector results = storage.search(tableName, constraint, getConnection(transactID));
		Vector keys = new Vector();
		for(int i = 0; results != null && i < results.size(); i++) {
			keys.addElement(((SearchResult)results.elementAt(i)).getKey());
		}
		return keys;
	}

	public boolean schemaStored(String schemaName, int schemaVersion, int transactID) {
		return storage.schemaStored(schemaName, schemaVersion, getConnection(transactID));
	}

	public boolean storeSchemaElement(String schemaName, int schemaVersion, String elementName, String definition, int transactID) {
		return storage.storeSchemaElement(schemaName, schemaVersion, elementName, definition, getConnection(transactID));
	}

	/** Finds every object of the type below objectKey, searching inside matches as well. */
	public Hashtable searchTypes(String typeValue, NsKey objectKey, boolean followShortcuts, int transactID) {
		return searchTypes(typeValue, objectKey, followShortcuts, true, transactID);
	}

    /**
     * Sums the row counts of the seven object tables.
     */
    public long getCurrentObjectCount(int transactID) {
        Connection conn = getConnection(transactID);
        long count = 0;

        count += storage.getTableSize("cfgdata_objects", conn);
        count += storage.getTableSize("admin_objects", conn);
        count += storage.getTableSize("searches_objects", conn);
        count += storage.getTableSize("filemanagement_objects", conn);
        count += storage.getTableSize("web_objects", conn);
        count += storage.getTableSize("scripts_objects", conn);
        count += storage.getTableSize("scheduler_objects", conn);        
        
        return count;
	}	
	
	/**
	 * True when types holds more entries than storage has stored, with duplicates discounted. Each
	 * pair of equal names adds one to the stored count, so names A, A, B against 2 stored types
	 * give 2 + 1 = 3, and 3 > 3 is false.
	 */
	public boolean typeStorageRequired(Type [] types, int transactID) {

	    int numTypes = storage.countTypes(getConnection(transactID));
	    int timesInTable = 0;
	    
		for(int i = 0; i < types.length; i++) {
			String matchString = types[i].getName();
			for(int j = i+1; j < types.length; j++) {
				if(types[j].getName().equals(matchString)){
				    if(NsLog.getLevel() >= 5) {
				        NsLog.trace("duplicate names " + ++timesInTable + ": " + matchString);
				    }
				    numTypes++;
				}
			}
		}

	  	return (types.length > numTypes);
    }

    public void storeTypeElement(Type type, int transactID) {
    	String childType = type.getName();

    	Enumeration superClasses = type.superClasses();

    	// Store each superclass relation, stopping at the first one that cannot be stored.
    	while((superClasses != null) && superClasses.hasMoreElements() && storage.storeTypeHierarchy(childType, (String)superClasses.nextElement(), getConnection(transactID))) {
    		;
    	}
    }
    
    /**
     * Looks in the calling thread's memo under startKey and then search; any missing level gives
     * null.
     */
    private Hashtable getPreviousSearchResult(String search, NsKey startKey) {
        
        if(search == null || startKey == null) {
            return null;
        }
        
        Hashtable keys = (Hashtable)transactionSearches.get(Thread.currentThread());
        if(keys == null) {
            return null;
        }
        Hashtable typeKeys = (Hashtable)keys.get(startKey);
        if(typeKeys == null) {
            return null;
        }
        return (Hashtable)typeKeys.get(search);
    }
    
    /**
     * Only ServerOperation threads memoize, and a result merges into any existing entry rather
     * than replacing it.
     */
    private void storeSearchResult(String search, NsKey startKey, Hashtable result) {
        if(search == null || startKey == null || result == null) {
            return;
        }
        Thread thisThread = Thread.currentThread();
        if(!(thisThread instanceof ServerOperation)) {
            return;
        }
        Hashtable keys = (Hashtable)transactionSearches.get(thisThread);
        if(keys==null) {
            keys = new Hashtable();
            transactionSearches.put(Thread.currentThread(), keys);
        }
        Hashtable typeKeys = (Hashtable)keys.get(startKey);
        if(typeKeys == null) {
            typeKeys = new Hashtable();
            keys.put(startKey, typeKeys);
        }
        Hashtable searchResult = (Hashtable)typeKeys.get(search);
        if(searchResult == null) {
            searchResult = new Hashtable();
            typeKeys.put(search, searchResult);
        }
        searchResult.putAll(result);
    }
    
    /**
     * Drops every memoized search of the calling thread.
     */
    public void removeSearchResults() {
        transactionSearches.remove(Thread.currentThread());
    }

	public Hashtable searchTypes(String typeValue, NsKey objectKey, int transactID) {
		return searchTypes(typeValue, objectKey, false, true, transactID);
	}

	/**
	 * Memoized per thread under typeValue and objectKey only, so a repeat call with different
	 * followShortcuts or deepSearch gets the earlier result. A hit returns the stored Hashtable
	 * itself. A null result is not stored, so it is recomputed next time.
	 */
	public Hashtable searchTypes(String typeValue, NsKey objectKey, boolean followShortcuts, boolean deepSearch, int transactID) {
        
        Hashtable result = getPreviousSearchResult(typeValue, objectKey);
        if(result != null) {
            return result;
        } else {
            result = searchTypes(typeValue, objectKey, followShortcuts, deepSearch, transactID, false);
            storeSearchResult(typeValue, objectKey, result);
            return result;               
        }
	}
	
	/**
	 * Adds a newly created object to each memoized search of the calling thread whose type it is,
	 * when the search's start key is the object or one of its ancestors.
	 */
	private void addToExistingSearchResult(NsConfigurableObject nco, int transactID) {
	    Hashtable keys = (Hashtable)transactionSearches.get(Thread.currentThread());
        if(keys == null) {
            return;        
        }
        NsConfigurationUserContext context = getUserForTransactionIdentifier(transactID);
	    Enumeration searchKeys = keys.keys();
	    while(searchKeys.hasMoreElements()) {
	        NsKey startKey = (NsKey)searchKeys.nextElement();
	        Hashtable typeKeys = (Hashtable)keys.get(startKey);
	        if(typeKeys == null) {
	            return;
	        }
	        Enumeration searchTypes = typeKeys.keys();
	        while(searchTypes.hasMoreElements()) {
	            String typeValue = (String)searchTypes.nextElement();
        	    if(nco.isa(typeValue) && isInSearchSpace(context, nco.getKey(), startKey, false, transactID)) {        	          
					((Hashtable)typeKeys.get(typeValue)).put(nco.getKey(), nco.getKey());
	            }
	        }
        }
	}
    
	/**
	 * With no typeValue, every key under objectKey, or under the seven database roots for "*", is
	 * gathered breadth-first from storage. Database "*" otherwise asks storage for each object
	 * table. Under a Relationship object, storage results are kept only when isInSearchSpace
	 * places them below objectKey. In every other case the tree is walked in memory, and archive
	 * entries are filtered from all results.
	 */
	private Hashtable searchTypes(String typeValue, NsKey objectKey, boolean followShortcuts, boolean deepSearch, int transactID,  boolean blackDog) {
		Hashtable nsHashtable = null;

		NsConfigurationUserContext context = getUserForTransactionIdentifier(transactID);

		// A null start means the local root.
		if(objectKey == null){
			objectKey = NsConstants.LOCAL_ROOT_KEY;
		}
		
		String searchSpace = objectKey.getDatabase();

		if(typeValue == null) {
		    Hashtable allObjectKeys = new Hashtable();
		    Vector objectKeyVector = new Vector();
		    
            if(searchSpace.equals("*")) {
		    	objectKeyVector.addElement(new NsKey("", "admin", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "cfgdata", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "searches", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "scheduler", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "scripts", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "web", "objects", 0));
		    	objectKeyVector.addElement(new NsKey("", "filemanagement", "objects", 0));
            } else {
            	objectKeyVector.addElement(objectKey);
            }
            
		    Vector children = null;
		    
		    for(int i = 0; i < objectKeyVector.size(); i++) {		        
                NsKey one = (NsKey)objectKeyVector.elementAt(i);
                allObjectKeys.put(one, one);
		        children = storage.getChildKeys(one, getConnection(transactID), 0L);
		        if(children != null) {		            
		            objectKeyVector.addAll(children);
		        }
		    }
		    
		    return filterArchiveEntries(allObjectKeys, context, transactID);
		}
				
		// The start object is loaded with the transaction owner's context; an unloadable start
		// gives null.
		NsConfigurableObjectAbstract obj = loadConfigurableObject(objectKey, context, transactID);
        if(obj == null) {
        	return null;
        }
        
        boolean isConfigurable = true;

		if(searchSpace.equals("*")) {
			nsHashtable = new Hashtable();
			String [] databases = {"admin_objects", "cfgdata_objects", "searches_objects", "scheduler_objects",
					"scripts_objects", "web_objects", "filemanagement_objects"};

			Hashtable subTable = null;
			for(int i = 0; i < databases.length; ++i) {
				subTable = storage.searchTypes(typeValue, databases[i], getConnection(transactID));
				Enumeration keys = subTable.keys();
				while(keys.hasMoreElements()) {
					Object next = keys.nextElement();
					nsHashtable.put(next, subTable.get(next));
				}
			}
        } else if(obj.isa("com.ixrolio.optivity.ncs.drivers.core.model.Relationship")) {
        	Hashtable requestedTypes = storage.searchTypes(typeValue, searchSpace + "_objects", getConnection(transactID));
        	nsHashtable = new Hashtable();
        	Enumeration keys = requestedTypes.keys();
        	while(keys.hasMoreElements()) {
        		NsKey key = (NsKey)keys.nextElement();
        		if(isInSearchSpace(context, key, objectKey, followShortcuts, transactID)) {
        			nsHashtable.put(key, key);
        		}
        	}
        } else {

    		// Check to see if the subtree type is appropriate here.  If not, then bail.
    		// This is only done when the objectKey for typeValue corresponds to NsConfigurableObject
    		boolean realObjectButNotSurePermitted = true;
    		NsConfigurableObject nco = null;
    		try {
    			nco = (NsConfigurableObject)obj;
    	    } catch (Exception e) {
    		    // A proxy is followed only with followShortcuts; otherwise this branch gives null.
    		    if(followShortcuts) {
    		        nco = (NsConfigurableObject)loadConfigurableObject(((NsConfigurableObjectProxy)obj).getKeyToRealObject(), context, transactID);
    		    } else {
    			    return null;
    			}	
    		}
    			
    		if(nco.hasSubtreeTypes()) {
        		Hashtable subtreeTypes = nco.getSubtreeTypes();
			
        		// A node whose recorded subtree types omit typeValue cannot have matches beneath
        		// it, so the search stops here.
        		if(subtreeTypes != null && (!subtreeTypes.containsKey(typeValue))) {
        			return null;
        		}
        	}
    		
    	    realObjectButNotSurePermitted = true;
    	    
    	    if(nco.isa(typeValue)) {
    	        if(nsHashtable == null) {
    	            nsHashtable = new Hashtable();
    	        }
    	        nsHashtable.put(objectKey, objectKey);
    	        // A match stops the descent unless deepSearch is set.
    	        realObjectButNotSurePermitted = deepSearch;
    	    }
    	    
    	    // Descends when the node did not match, or when deepSearch asks for matches inside
    	    // matches.
    	    if(realObjectButNotSurePermitted) {
    			Vector keys = nco.getSubObjects();
    			Hashtable subTable = null;

    			// A node without children is marked through setSubtreeTypes. A node with children
    			// is marked only when every configurable child already has subtree types; a child
    			// that cannot be loaded yet (its driver's classes not loaded) leaves it unmarked.
    			if((keys == null || keys.size() == 0) && nco.getSubtreeTypes() == null) {
    				nco.setSubtreeTypes();
    		    } else {
    				boolean allSubsCanBeMarked = true;
    				for(int i = 0; (keys != null) && (i < keys.size()); i++) {
    					// The child's recursive search may set its subtree types, which the check
    					// just after reads.
    					subTable = searchTypes(typeValue, ((NsKey)keys.elementAt(i)), followShortcuts, deepSearch, transactID, blackDog);
    					if(subTable != null) {
    						if(nsHashtable ==  null) {
    							nsHashtable = subTable;
    						} else {
    							if(subTable != null) {
    								nsHashtable.putAll(subTable);
    							}
    						}
    					}
						try{
							// A child that does not load as a NsConfigurableObject is ignored by
							// the marking check.
							NsConfigurableObject subObj = (NsConfigurableObject)loadConfigurableObject((NsKey)keys.elementAt(i), context, transactID);
							if(subObj != null && subObj.hasSubtreeTypes()) {
							} else {
								allSubsCanBeMarked = false;
							}
						} catch (ClassCastException cce) {
							// Not a NsConfigurableObject, so no subtree permissions check.
						}								
    				}
					if(allSubsCanBeMarked) {
						nco.setSubtreeTypes();
    				}
    			}
    		}
		}

		return filterArchiveEntries(nsHashtable, context, transactID);
	}
	
	public void dumpingXml(boolean value) {
	    migrating = value;
	}
	
	/**
	 * Removes file-management configurable objects whose stored class is ArchiveEntry, reading
	 * each such key's row from storage. It is skipped entirely while migrating. Works in place and
	 * returns the same table.
	 */
	private Hashtable filterArchiveEntries(Hashtable resultsTable, NsConfigurationUserContext context, int transactID) {
	    if(resultsTable != null && !migrating) {
	    	NsKey nKey = null;
	    	Enumeration ent = resultsTable.keys();

	    	while(ent.hasMoreElements()) {
	    		nKey = (NsKey)ent.nextElement();
	    		if(nKey.getDatabase().equals("filemanagement") && (nKey.getTable().equals(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT))) {
	    			StorableObject obj = storage.getObject(nKey, getConnection(transactID));
	    			if(obj != null) {
	    				Hashtable knownFields = obj.getKnownFields();
	    				if(knownFields != null) {
	    					String className =(String) knownFields.get("class");
	    					if(className != null && className.equals("com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry")) {
	    						resultsTable.remove(nKey);
	    					}
	    				}
	    			}
	    		}
	    	}
    	}
		
		return resultsTable;
	}

    /**
     * True when spaceParent is one or one of its ancestors, found by loading parents upward until
     * a key matches or an object cannot be loaded. With followShortcuts, the parents of one's
     * shortcuts are then tested the same way without following further shortcuts. So a device
     * outside spaceParent with a shortcut in a folder under it counts as inside.
     */
    private boolean isInSearchSpace(NsConfigurationUserContext context, NsKey one, NsKey spaceParent, boolean followShortcuts, int transactID) {
		NsConfigurableObjectAbstract no = null;

		NsKey ancestor = one;
		while(ancestor != null) {
			if(ancestor.equals(spaceParent)) {
				return true;
			}
			no = loadConfigurableObject(ancestor, context, transactID);
			if(no == null) {
				ancestor = null;
			} else {
    			ancestor = no.getParent();
    		}
		}

		boolean result = false;

		if (followShortcuts) {
			no = loadConfigurableObject(one, context, transactID);
			try{
				NsConfigurableObject nco = (NsConfigurableObject)no;
				// Only the parents of the shortcuts are tested, and only when
				// followShortcuts is set, so normal searches stay cheap.
				Vector shortcutVector = nco.getShortcuts();
				Vector parentVector = new Vector();
				for(int i = 0; (shortcutVector != null) && (i < shortcutVector.size()); ++i) {
					NsKey shortcutKey = (NsKey)shortcutVector.elementAt(i);
					NsConfigurableObjectProxy nScp = (NsConfigurableObjectProxy)loadConfigurableObject(shortcutKey, context, transactID);
					NsKey parentKey = nScp.getParent();
					// Each distinct shortcut parent is tested only once.
					if (!(parentVector.contains(parentKey))) {
						parentVector.addElement(parentKey);
					}
				}
				for (int i = 0; i < parentVector.size(); ++i ) {
					NsKey parentKey = (NsKey)parentVector.elementAt(i);
					result = isInSearchSpace(context, parentKey, spaceParent, false, transactID);
					if (result == true) {
						return result;
					}
				}
			} catch (ClassCastException cce) {
				// Nothing to do.  Not a NsConfigurable, and thus has no shortcuts.
			}
		}

		return result;					
	}

	/**
	 * Queues a relationship (code 26) between one and two under the given names, in a kernel auto
	 * transaction when transactID names none.
	 */
	public boolean relate(NsKey one, String oneName, NsKey two, String twoName, int transactID) {

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;	
			}
		}

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		Transaction t = (Transaction)transactions.elementAt(transactID);

		Relationship r = new Relationship(one, two, oneName, twoName);
		DataOperation dop = new DataOperation(26, one, t);
		dop.setRelationship(r);
		boolean result = t.addOperation(dop, storage);
		
		if(useAutoTransact && (t != null)) {
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}

		return result;
	}

	/**
	 * Queues removal (code 27) of every stored relationship where key is the source under relName
	 * as source name, or the destination under relName as destination name. It stops at the first
	 * refusal.
	 */
	public boolean unrelate(NsKey key, String relName, int transactID) {

		boolean result = true;

		boolean useAutoTransact  = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		Transaction t = (Transaction)transactions.elementAt(transactID);

		Vector related = storage.getRelationships(key, getConnection(transactID), true);
		Relationship r = null;

		for(int i = 0; result && (related != null) && (i < related.size()); ++i) {
			r = (Relationship)related.elementAt(i);
			if(r.source().equals(key) && r.sourceRelationshipName().equals(relName)) {
		    	DataOperation dop = new DataOperation(27, key, t);
				dop.setRelationship(r);
				result = t.addOperation(dop, storage);				
			} else if(r.destination().equals(key) && r.destinationRelationshipName().equals(relName)) {
		    	DataOperation dop = new DataOperation(27, key, t);
				dop.setRelationship(r);
				result = t.addOperation(dop, storage);
			}
		}

		if(useAutoTransact && (t != null)) {
			if(result == true) {
				commitTransaction(transactID);
			} else {
				rollbackTransaction(transactID);
			}
		}

		return result;
	}

	/**
	 * Like the two-argument form, but only for relationships joining one and two in either
	 * direction. The operation is keyed by the relationship's source side.
	 */
	public boolean unrelate(NsKey one, String relName, NsKey two, int transactID) {
		
		boolean result = true;

		boolean useAutoTransact  = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}
		if(useAutoTransact) {
			transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		}

		Transaction t = (Transaction)transactions.elementAt(transactID);

		Vector related = storage.getRelationships(one, getConnection(transactID), true);
		Relationship r = null;

		for(int i = 0; result && (related != null) && (i < related.size()); ++i) {
			r = (Relationship)related.elementAt(i);
			if(r.source().equals(one) && r.sourceRelationshipName().equals(relName) && r.destination().equals(two)) {
		    	DataOperation dop = new DataOperation(27, one, t);
				dop.setRelationship(r);
				result = t.addOperation(dop, storage);	
			} else if(r.destination().equals(one) && r.destinationRelationshipName().equals(relName) && r.source().equals(two)) {
		    	DataOperation dop = new DataOperation(27, two, t);
				dop.setRelationship(r);
				result = t.addOperation(dop, storage);				
			}
		}

		if(useAutoTransact && (t != null)) {
		    if(result == true) {
			    commitTransaction(transactID);
			} else {
			    rollbackTransaction(transactID);
			}	
		}

		return result;					
	}

	/**
	 * Temp-database keys give null without asking storage.
	 */
	public Vector getRelated(NsKey key, String relName, int transactID) {
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
		    return null;
		}

		return storage.getRelationships(key, relName, getConnection(transactID));			
	}

	public int countObjects(String type, int transactID) {

		return storage.countObjects(type, getConnection(transactID));
	}
	
	/**
	 * Queues a property-set update (code 12) and caches the set locked once it is accepted. A
	 * non-persisted set, or a key in the "temp" database, returns true and is neither queued nor
	 * cached. The auto transaction is begun only on the persisting path.
	 */
	public boolean updatePropertySet(NsKey objectKey, PropertySet prop, int transactID) {

		boolean result = false;

		boolean useAutoTransact = true;
		if(transactID >= 0) {
			if(((Transaction)transactions.elementAt(transactID)) != null) {
				useAutoTransact = false;
			}
		}

		Transaction t = null;
		
		try{
    		if((prop.nonPersisted() == true) || (objectKey.getDatabase().equals("temp"))) { // just cache it.. don't persist it
    			result = true;
    		} else {
    			if(useAutoTransact) {
    				transactID = beginTransaction(NsConfigurationUserContext.getKernelUserContext());
    			}
			
    			t = (Transaction)transactions.elementAt(transactID);
    			DataOperation dop = new DataOperation(12, objectKey, t);
    			result = t.addOperation(dop, storage); 
    			if(result) {
    			    writeToCache(objectKey, prop, 0, transactID, true);
    			}
			
    			if(useAutoTransact && (t != null)) { // auto commit/rollback handling
    				if(result == true) {
    					commitTransaction(transactID);
    				} else {
    					rollbackTransaction(transactID);
    				}
    			}
    		}

    		return result;
		} catch (OutOfMemoryError oome) {
		    trimCache(oome.getMessage(), cache.size(), transactID);
		    return updatePropertySet(objectKey, prop, transactID);
		}
	}
    
    /**
     * Records the event's text as the veto source; commitTransaction then rolls the transaction
     * back.
     */
    public void setTransactionAsVetoed(int transactID, NCSEvent event) {
        Transaction t = getTransaction(transactID);
        if(t != null) {
            t.setVetoed(event.toString());
        }
    }
    
    /**
     * Returns false for unknown or finished transactions.
     */
    public boolean isTransactionVetoed(int transactID) {
        Transaction t = getTransaction(transactID);
        if(t != null) {
            return t.isVetoed();
        } else {
            return false;
        }
    }
    
    public boolean transactionRolledBack(int transactID) {
        Transaction t = getTransaction(transactID);
        return (t == null? false : t.rolledBack());
    }
    
    /**
     * Asks storage; temp-database keys always give false.
     */
    public boolean isa(NsKey key, String type, int transactID) {
		if(NsConstants.TEMP_DIRECTORY.equals(key.getDatabase())) {
		    return false;
		}
        Connection conn = getConnection(transactID);
        return storage.isa(key, type, conn);
    }

	public void setMinAvailableKey(int freeKey) {

		storage.setMinAvailableKey(freeKey);
	}
	
	/**
	 * Snapshots a temp-database subtree from the cache into diffTempCache, including each
	 * configurable object's access, palette and property entries. readFromCache still finds them
	 * there after the cache has let them go. Keys of other databases are ignored.
	 */
	public void addToTempCache(NsKey newTemp, NsConfigurationUserContext user, int transactID) {
	    if(newTemp.getDatabase().equals(NsConstants.TEMP_DIRECTORY)) {
	        recursiveAddToTempCache(newTemp, user, transactID);
	    }
	}
	
	/**
	 * Walks children first. A key that does not load as a NsConfigurableObject has no children
	 * walked, and only entries the cache currently holds are copied.
	 */
	private void recursiveAddToTempCache(NsKey newTemp, NsConfigurationUserContext user, int transactID) {
	    if(newTemp.getTable().equals(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT)) {
	        try {
		   	    Vector allKeys = ((NsConfigurableObject)loadConfigurableObject(newTemp, user, transactID)).getSubObjects();
	    		for(int i = 0; allKeys != null && i < allKeys.size(); i++) {
	    		    NsKey subKey = (NsKey)allKeys.elementAt(i);
	    		    recursiveAddToTempCache(subKey, user, transactID);
	    		}
	    	} catch (ClassCastException cce) {
	    
	    	}
			Serializable o = (Serializable)readFromCache(newTemp, 0, transactID);
			if(o != null) {
			    diffTempCache.put(newTemp, o);
			}
		
			NsKey related = new NsKey("", newTemp.getDatabase(), NsConstants.TABLE_NAME__ACCESS, newTemp.getObject());
			o = (Serializable)readFromCache(related, 0, transactID);
			if(o != null) {
			    diffTempCache.put(related, o);
			}
			related = new NsKey("", newTemp.getDatabase(), NsConstants.TABLE_NAME__PALETTE, newTemp.getObject());
			o = (Serializable)readFromCache(related, 0, transactID);
			if(o != null) {
			    diffTempCache.put(related, o);
			} 
			related = new NsKey("", newTemp.getDatabase(), NsConstants.TABLE_NAME__PROPERTY, newTemp.getObject());
			o = (Serializable)readFromCache(related, 0, transactID);
			if(o != null) {
			    diffTempCache.put(related, o);
			}
	    } else {
			Serializable o = (Serializable)readFromCache(newTemp, 0, transactID);
			if(o != null) {
			    diffTempCache.put(newTemp, o);
			}
		}
	}
	
	/**
	 * Configurable-object keys release their whole subtree and its companion entries; other temp
	 * keys drop just themselves.
	 */
	public void removeFromTempCache(NsKey newTemp, NsConfigurationUserContext user, int transactID) {
	    if(newTemp.getDatabase().equals(NsConstants.TEMP_DIRECTORY)) {
	        if(newTemp.getTable().equals(NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT)) {
	            recursiveRemoveFromTempCache(newTemp, user, transactID);
	        } else {
	            diffTempCache.remove(newTemp);
	        }
	    }
	}
	
	/**
	 * Removes children first, then the key's access, palette and property entries and the key
	 * itself.
	 */
	private void recursiveRemoveFromTempCache(NsKey separatingKey, NsConfigurationUserContext user, int transactID) {
	    try {
	   	    Vector allKeys = ((NsConfigurableObject)loadConfigurableObject(separatingKey, user, transactID)).getSubObjects();
    		for(int i = 0; allKeys != null && i < allKeys.size(); i++) {
    		    NsKey subKey = (NsKey)allKeys.elementAt(i);
    		    recursiveRemoveFromTempCache(subKey, user, transactID);
    		}
    	} catch (ClassCastException cce) {
    
    	}
		Object o = diffTempCache.remove(new NsKey("", separatingKey.getDatabase(), NsConstants.TABLE_NAME__ACCESS, separatingKey.getObject()));
		o = diffTempCache.remove(new NsKey("", separatingKey.getDatabase(), NsConstants.TABLE_NAME__PALETTE, separatingKey.getObject()));
		o = diffTempCache.remove(new NsKey("", separatingKey.getDatabase(), NsConstants.TABLE_NAME__PROPERTY, separatingKey.getObject()));
		o = diffTempCache.remove(separatingKey);
	}
	
	private Serializable getFromTempCache(NsKey key) {

		return (Serializable)diffTempCache.get(key);
	}
	
    /**
     * Snapshots of temp-database entries keyed by NsKey, filled and emptied only through
     * addToTempCache and removeFromTempCache.
     */
    private Hashtable diffTempCache = new Hashtable();
}

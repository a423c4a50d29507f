/*
 * Loads device-driver plug-ins from zip archives in a system directory and makes what they provide
 * available to the rest of the server. Startup runs in two passes. First, postBind puts each
 * archive on one shared PathClassLoader and registers the schema types it carries. Later,
 * initializeDrivers creates the Driver classes listed in each archive's manifest, checks them
 * against static allow lists, and appends their importers, exporters, migrators, file handlers,
 * image upgraders and boot processors to shared vectors. Each driver's type names also go into a
 * table and a serialized .dni file, which handleError reads back to explain a
 * ClassNotFoundException. doCommand turns device-driver commands into server operations, and data
 * events on driver objects lead to reinstallation or an uninstall notice.
 */
package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.configurator.common.CompareCommand;
import com.ixrolio.optivity.configurator.common.DeployCommand;
import com.ixrolio.optivity.configurator.common.DeviceDriverCommand;
import com.ixrolio.optivity.configurator.common.ExportToTFTPCommand;
import com.ixrolio.optivity.configurator.common.FileMgmtCommand;
import com.ixrolio.optivity.configurator.common.GetFileCommand;
import com.ixrolio.optivity.configurator.common.ImportCommand;
import com.ixrolio.optivity.configurator.common.IpAddressImportCommand;
import com.ixrolio.optivity.configurator.common.ReimportCommand;
import com.ixrolio.optivity.configurator.common.SerialPortImportCommand;
import com.ixrolio.optivity.configurator.common.TFTPImportCommand;
import com.ixrolio.optivity.configurator.types.DeviceDriverType;
import com.ixrolio.optivity.configurator.types.InstalledDrivers;
import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.Log;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.PasswordUpdater;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.filemgmt.BootProcessor;
import com.ixrolio.optivity.ncs.io.filemgmt.FileExporter;
import com.ixrolio.optivity.ncs.io.filemgmt.FileImporter;
import com.ixrolio.optivity.ncs.io.filemgmt.ImageUpgrader;
import com.ixrolio.optivity.ncs.migration.DataMigrator;
import com.ixrolio.optivity.ncs.net.NetworkServices;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSession;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSessionFactory;
import com.ixrolio.optivity.ncs.net.tftp.TFTPStreamFactory;
import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.DataEventObserver;
import com.jalrilor.configurator.common.DriverInstalledDataEvent;
import com.jalrilor.configurator.common.EventObjectBinding;
import com.jalrilor.configurator.common.FieldChangedDataEvent;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.configurator.common.Schema;
import com.jalrilor.configurator.common.Type;
import com.jalrilor.configurator.drivers.system.wizards.password.PasswordWizard;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.HelpService;
import com.jalrilor.configurator.server.HighLevelService;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerOperation;
import com.jalrilor.configurator.server.WizardService;
import com.jalrilor.gui.ProgressFrame;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.net.webserver.ResourceFactory;
import com.jalrilor.util.Application;
import com.jalrilor.util.CommandListener;
import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.PathClassLoader;
import com.jalrilor.util.ZipFileClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ConfiguratorDriverContext extends HighLevelService implements DataEventObserver, ClassServer.InputStreamFactory, CommandListener,ResourceFactory  {
    /**
     * Maps an install key to the archive path last installed under it. At startup the key is the
     * bare zip file name; from notify it is the configurable object's key. installDriver reads it
     * to find and drop the class loader of the previous archive before adding the new path.
     */
    private Hashtable    		_driverTablePackage = new Hashtable();  // Key=configurable object key, value=DriverTable path mapping
    
    private static final String driverRegistryType = InstalledDrivers.class.getName();
    /**
     * One aggregate loader covers all driver archives. postBind adds it to Application, and driver
     * classes, manifests' classes and resources served to ClassServer are all resolved through it.
     */
    private PathClassLoader 		_driverTableClassLoader = new PathClassLoader();
    /**
     * Key of the system configuration object in the admin directory. initializeDriver sends a
     * DriverInstalledDataEvent with this key after each archive it processes.
     */
    private static final NsKey serverSetupKey = new NsKey("", NsConstants.ADMIN_DIRECTORY, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);
    private ClassServer _classServer;
    /**
     * Assigned in postBind, so getCurrent returns null until the service has been bound.
     */
    private static ConfiguratorDriverContext _singleton;
    public static final String javaRmiServerCodebase = "java.rmi.server.codebase";
    /**
     * Name of the entry inside each driver zip that lists the driver class names.
     * ZipFileDriverManifest reads it.
     */
    static final String driverManifestName = "manifest";
    private Vector _classPathDirectories = new Vector();
    /**
     * Driver class name to Driver instance. Only initializeDriver fills it, and getDriver,
     * getDriverKeys and getDriversSupport read it.
     */
    private Hashtable _driverTable = new Hashtable();
    private Hashtable _classLoaderDeviceDriverMap = new Hashtable();
    private Hashtable _driverMap = new Hashtable();
    /**
     * This and the following vectors collect handler objects from every driver, in load order. The
     * getters below return these same vector objects, and nothing in this class removes entries,
     * so a handler stays listed after its driver is uninstalled.
     */
    private Vector  _importers = new Vector();
    private Vector  _exporters = new Vector();
    private Vector  _fileImporters = new Vector();
    private Vector  _fileExporters = new Vector();
    private Vector  _imageUpgraders = new Vector();
    private Vector  _bootProcessors = new Vector();
    private Vector  _migrators = new Vector();
    /**
     * Maps the class name of each importer, exporter, migrator, file handler, image upgrader and
     * boot processor to the Driver that supplied it. If two drivers supply handlers with the same
     * class name, the one loaded later wins.
     */
    private Hashtable _callBackDriverTable = new Hashtable();
    private Driver theDriver;


    
    /**
     * Adds a class name to the unversioned allow list. Duplicates are kept. If any manifest entry
     * matches this list, isDriverValid accepts the whole archive at once, with no version check
     * and without looking at the remaining entries.
     */
    public static void allowDriver(String driverClass)
    {
	    _allowedDrivers.addElement(driverClass);
    }

    /**
     * Records a minimum version for a driver class, replacing any earlier minimum for the same
     * class. isDriverValid creates such a driver and rejects the archive if its version is lower.
     */
    public static void allowDriver(String driverClass, Version driverVersion)
    {
    	hAllowedDrivers.put(driverClass, driverVersion);
    }


    public static ConfiguratorDriverContext getCurrent()
    {
		return _singleton;
    }

    public String getDescription()
    {
	return "Driver Service";
    }

	/**
	 * Loads the object with the kernel user context rather than any end user's context, because
	 * notify runs on behalf of the server itself.
	 */
	private CConfigurable load(NsKey key)
    {
	return CConfigurable.loadConfigurable(key, super.lowLevelServices,
					      NsConfigurationUserContext.getKernelUserContext());
    }

    /**
     * Runs once after binding. It publishes the singleton, exposes the driver loader to
     * Application, adds every archive's classes and types, and only then subscribes to events, so
     * the startup installs do not come back through notify.
     */
    public void postBind()
    {
	    _singleton = this;
	    Application.addClassLoader(_driverTableClassLoader);

	    // This pass only puts archives on the class path and registers their schemas. No Driver is
	    // created until initializeDrivers runs.
	    installDeviceDrivers(ServerContext.getRegistry(ServerContext.DEVICE_DRIVER_SYSTEM));

	    // subscribe to the data server events.
	    EventObjectBinding binding[] = 
	    {
		    new EventObjectBinding(FieldChangedDataEvent.class.getName() , 
            DeviceDriverType.class.getName())
		    
	    };
	    // With this binding, field changes on DeviceDriverType objects are delivered to notify.
	    // The next line registers this object with the message server.
	    super.lowLevelServices.register(this, binding);
	    super.messageServer.register(this);

    } // postBind

    /**
     * Uses whatever progress frame and range were stored last. Before the three-argument overload
     * is called, the frame is null and no progress is shown.
     */
    public void initializeDrivers() 
    {
    	initializeDeviceDrivers(ServerContext.getRegistry(ServerContext.DEVICE_DRIVER_SYSTEM));
    }

    private ProgressFrame progressFrame;
    private int initialProgressMin;  
    private int initialProgressMax;
    private double progressPercent;
    
    /**
     * The frame and range stay in these fields after the call, so later calls to the no-argument
     * initializeDrivers keep updating the same frame.
     */
    public void initializeDrivers(ProgressFrame frame, int progressMin, int progressMax)
    {
    	this.progressFrame = frame;
    	this.initialProgressMin = progressMin;
    	this.initialProgressMax = progressMax;
    	initializeDrivers();
    }   
        
    private void testNetworkServices() 
        throws IOException
    {
	NetworkServices networkServices = NCS.getNetworkServices();
	InetAddress host = InetAddress.getLocalHost();

	testTFTPService(host, networkServices);
    }

    private void testTelnetService(NetworkServices networkServices) 
	throws IOException
    {
	// Send 'write terminal' command to the test host
	TelnetSessionFactory telnetSessionFactory = networkServices.getTelnetSessionFactory();	    
	InetAddress telnetHost = InetAddress.getByName("203.0.113.10");
	
	System.err.println("\nEstablishing telnet connection to: " + telnetHost);
	TelnetSession telnetSession = telnetSessionFactory.openTelnetSession(telnetHost, 23);
	PrintWriter output = new PrintWriter(new OutputStreamWriter(telnetSession.getOutputStream ()));
	BufferedReader input = new BufferedReader(new InputStreamReader(telnetSession.getInputStream ()));
	    
	output.println("write term");
	    
	output.flush();

	for (int i = 0; i < 3; i++) {
                System.err.println(input.readLine());
	}
    }

    private void testTFTPService(InetAddress host, NetworkServices networkServices) 
	throws IOException
    {
	// TFTP Test
	int blocksize = 80 * 1024;
	byte []block = new byte[blocksize];

	TFTPStreamFactory tftpStreamFactory = networkServices.getTFTPStreamFactory();	    
	    
	try {
	    InputStream input = tftpStreamFactory.openTFTPInputStream(host, TFTPProtocol.DEFAULT_PORT, "bigfile");
	    int newSize = 0;
	    int r = input.read(block, 0, blocksize);
	    while (r > 0) {
		newSize += r;
		r = input.read(block, 0, blocksize);
	    }
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
    }

    /**
     * Return the device driver object registered under driverIdentifier.
     *
     * @param driverIdentifier the class name of the driver.
     *
     * @return Driver the Driver object registered under driverIdentifier.
     */
    public Driver getDriver(String driverIdentifier)
    {
        // Returns null when no driver of that class was created by initializeDriver.
        return (Driver) _driverTable.get(driverIdentifier);
    }
 
    /**
     * Return a string enumeration of the driver identifiers for the installed
     * drivers.
     */
    public Enumeration getDriverKeys()
    {
        return _driverTable.keys();
    }

    public Vector getDataMigrators()
    {
		// Returns the live vector, which grows while initializeDriver runs. Callers that iterate
		// during initialization may see it change.
		return _migrators;
    }
    
    public Vector getExporters()
    {
		return _exporters;
    }
    
    public Vector getImporters()
    {
		return _importers;
    }

	public Vector getFileImporters()
	{
		return _fileImporters;
	}
 
	public Vector getFileExporters()
	{
		return _fileExporters;
	}

	public Vector getImageUpgraders()
	{		
		return _imageUpgraders;
	}
	
	public Vector getBootProcessors()
	{
		return _bootProcessors;
	}	

	/**
	 * Returns an empty string instead of null when no driver is registered for the given class
	 * name.
	 */
	public String lookupDriverName(String className)
	{
		Driver driver = lookupDriverByName(className);
		String result = "";
		
		if (driver != null)
			result = driver.getName();
		
		return result;
	}
	
    /**
     * The key is the class name of a handler such as an importer or boot processor, as recorded in
     * initializeDriver, not the driver's own class name.
     */
    public Driver lookupDriverByName(String className)
    {
		return (Driver)_callBackDriverTable.get(className);
    }

    /**
     * Synchronized, so commands are dispatched one at a time, although operations started on their
     * own thread keep running after this returns. The context must be an
     * NsConfigurationUserContext or the cast fails. The method returns true for any command.
     */
    public synchronized boolean doCommand(ICommand command, Object context)
    {
        NsConfigurationUserContext userContext = (NsConfigurationUserContext) context;

        // File-management and get-file commands always start asynchronously here, with no
        // immediate or synchronous check. This is an if, not an else-if, so a command that is also
        // a DeviceDriverCommand goes through both branches.
        if (command instanceof FileMgmtCommand || command instanceof GetFileCommand)
        {
	    FileMgmtOperation fileOperation = new FileMgmtOperation(userContext, (GenericCommand) command, this);
	    fileOperation.init(super.lowLevelServices, userContext);
	    fileOperation.start();
        }
        if (command instanceof DeviceDriverCommand)
        {
            DeviceDriverCommand deviceDriverCommand = (DeviceDriverCommand) command;
	    ServerOperation operation = null;

	    // Sets the import source from the command's class. The checks run in this order:
	    // IpAddressImportCommand gives NETWORK, TFTPImportCommand gives TFTP,
	    // SerialPortImportCommand gives SERIAL, and the first match wins. Any other ImportCommand
	    // keeps the _source it already had.
	    if (command instanceof ImportCommand) 
	    {
		if (command instanceof IpAddressImportCommand) 
		{
		    ((ImportCommand)command)._source = ImportCommand.NETWORK;
		}
		else 
		{
		    if (command instanceof TFTPImportCommand)
		    {
			((ImportCommand)command)._source = ImportCommand.TFTP;
		    } 		
		    else 
		    {
			if (command instanceof SerialPortImportCommand) 
			{
			    ((ImportCommand)command)._source = ImportCommand.SERIAL;
			}
		    }
		}
		operation = new ImportOperation(userContext, (ImportCommand) command, this);
	    }
	    else 
	    {
	    	// DeployCommand and ExportToTFTPCommand both map to ExportOperation. A
	    	// DeviceDriverCommand of any other kind leaves operation null, and nothing is run.
	    	if (command instanceof ReimportCommand)
	    	{
	    		operation = new ReimportOperation(userContext, (ReimportCommand) command, this);
	    	}
	    	else
	    	{
		        if (command instanceof DeployCommand)
		        {
			    	operation = new ExportOperation(userContext, (DeployCommand) command, this);
			    }
			    else
			    {
			    	if (command instanceof CompareCommand)
			    	{
			    		operation = new CompareOperation(userContext, (CompareCommand)command, this);
			    	}
			    	else if (command instanceof ExportToTFTPCommand)
			    	{
			    		operation = new ExportOperation(userContext, (ExportToTFTPCommand)command, this);
			    	}
				}
	    	}
	    }
	    
	    // Only immediate commands are run here. A synchronous one runs on the calling thread while
	    // still holding this object's lock, so a long operation blocks every other doCommand call
	    // until it finishes. An asynchronous one is started on its own thread.
	    if (operation != null && deviceDriverCommand.isImmediate()) 
	    {
		operation.init(super.lowLevelServices, userContext);
		if (deviceDriverCommand.isSynchronous()) 
		{
		    operation.run();
		}
		else
		{
		    operation.start();
		}
	    }
        }
        return true;
    }

	private static final int	maxOperationCount	= 20;
	
    public synchronized DeviceDriverProxy[] getDriverImporters()
    {
        DeviceDriverProxy[] driverProxies;

        _driverTable.elements();
 	Vector driverProxyVector = new Vector();
        driverProxies = new DeviceDriverProxy[driverProxyVector.size()];
        driverProxyVector.copyInto(driverProxies);
        return driverProxies;
    }

    public synchronized DeviceDriverProxy[] getDriverExporters(NsKey[] objectKeys, NsConfigurationUserContext userContext)
    {
        DeviceDriverProxy[] driverProxyArray;
        _driverTable.elements();
	Vector deviceDriverProxyVector = new Vector();

        driverProxyArray = new DeviceDriverProxy[deviceDriverProxyVector.size()];
        deviceDriverProxyVector.copyInto(driverProxyArray);
	    return driverProxyArray;
    }

    /**
     * Exceptions other than AccessViolationException propagate to the caller. Events whose object
     * no longer loads, so load returns null, are ignored.
     */
    public void notify(DataEvent event)
    {
		try 
		{
    		if (event instanceof FieldChangedDataEvent)
			{
				CConfigurable object = load(event.key);
	    
				if (object != null)
				{
					FieldChangedDataEvent e = (FieldChangedDataEvent)event;
					// If the driver archive name has changed, remove the class loader
					// for the old driver file and add the new class loader for the 
					// updated driver.
					// TO DO: Do we need to reinstall all the old driver's types?
					installDriver(object.key(), (String)object.getFieldValue("DRIVER.ARCHIVE"));
				}
			} 
	    	else 
	    	{
				if (event instanceof ObjectDeletedDataEvent)
				{
					CConfigurable object = load(event.key);
					if (object != null) {
						// Only sends an event. The Driver instance, its _driverTable entry, its
						// handlers and its class loader all stay in place.
						unInstallDriver(object.key());
					}
				}
	    	}
		} 
		catch (AccessViolationException e) 
		{
			e.printStackTrace();
		}
    } // notify

	/**
	* Announces the removal of a driver; the driver archive on disk is left in place.
	**/

    private synchronized boolean unInstallDriver(NsKey key)
    {        
		// The event carries the deleted object's key, unlike initializeDriver, which uses
		// serverSetupKey.
		super.lowLevelServices.notify(new DriverInstalledDataEvent(key));
		return true;
    }

    /**
     * Searches for device drivers and loads them into the server.  Device
     * drivers can be found in the archive files lying within the
     * directory <VAR> systemDirectoryName </VAR>.
     *
     * @param systemDirectoryName the absolute path specifying the location of the directory containing
     * the device drivers.  The assumption is that any zip file found within the
     * directory is a driver archive that implements some device-specific protocol.
     **/
    public void installDeviceDrivers(String systemDirectoryName)
    {
		File systemDirectory;

		// A missing directory is created first. On this path the loop below then finds no
		// archives.
		systemDirectory = new File(systemDirectoryName);
		if (!systemDirectory.exists()) 
		{
	   	 	NsLog.inform("Creating system directory: " + systemDirectory.getPath());
			systemDirectory.mkdirs();
		}
	
        // File.list gives names in no guaranteed order, so drivers are not necessarily installed
        // alphabetically.
        String[] list = systemDirectory.list();

        /* Search for and load each occurance of a driver archive within the
           system directory. */
        for (int i = 0; i < list.length; i++) 
        {
            String fileName = list[i];

            /* Assumption: all zip files are driver archives. */
            if (fileName.endsWith(".zip"))
            {

                try
                {
                    // The bare file name is the install key and the full path is the archive.
                    // Throwable is caught per archive so that a linkage error in one driver does
                    // not stop the others from installing.
                    installDriver(fileName, (systemDirectoryName + File.separator + fileName));

                }
                catch (Throwable t)
                {
                    Log.logError("The server was unable to load the driver defined by the file \""
				 + fileName + "\".");
		    t.printStackTrace();
                }
            }

        }

    }
    
    /**
     * Searches for device drivers and loads them into the server.  Device
     * drivers can be found in the archive files lying within the
     * directory <VAR> systemDirectoryName </VAR>.
     *
     * @param systemDirectoryName the absolute path specifying the location of the directory containing
     * the device drivers.  The assumption is that any zip file found within the
     * directory is a driver archive that implements some device-specific protocol.
     **/
    public void initializeDeviceDrivers(String systemDirectoryName)
    {
		File systemDirectory;

		systemDirectory = new File(systemDirectoryName);
		if (!systemDirectory.exists()) 
		{
	   	 	NsLog.inform("Creating system directory: " + systemDirectory.getPath());
			systemDirectory.mkdirs();
		}
	
		NsLog.inform("Loading Drivers...");
        String[] list = systemDirectory.list();
		// The step divides the progress range by the number of directory entries, not the number
		// of zips. For example, min 20, max 60 and 8 entries give a step of 5, so a zip at index 3
		// shows 35. With an empty directory the division gives a non-finite double, not an
		// exception, and the loop does nothing.
		double increment =  (double)(initialProgressMax - initialProgressMin) / (double)list.length;
		progressPercent = (double)initialProgressMax +  increment;

        /* Search for and load each occurance of a driver archive within the
           system directory. */
        for (int i = 0; i < list.length; i++) 
        {
            String fileName = list[i];

            /* Assumption: all zip files are driver archives. */
            if (fileName.endsWith(".zip"))
            {
            	// Set before each archive so that initializeDriver can read it when it updates the
            	// frame. Non-zip entries still use up an index, which leaves gaps in the progress
            	// shown.
            	progressPercent = (double)initialProgressMin + (increment * i);
                try
                {
                    // Gets the full path, not a key, because this pass creates drivers and does
                    // not touch the install-key table.
                    initializeDriver((systemDirectoryName + File.separator + fileName));

                }
                catch (Throwable t)
                {
                    Log.logError("The server was unable to load the driver defined by the file \"" + fileName + "\".");
		    t.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Only the first ZipFileClassLoader whose archive name equals the recorded one is removed,
     * because the loop breaks after it. If the new path cannot be found, the error is logged and
     * the types and key mapping are still processed.
     */
    private synchronized boolean installDriver(Object key, String driverArchiveName)
    {
	boolean               success = false;
        String                driverClassName = null;
	String 		      installedArchiveName;
	
	installedArchiveName = (String)_driverTablePackage.get(key);

	ClassLoader parent = getClass().getClassLoader();
	if (installedArchiveName != null) {
		ClassLoader[] loaders = _driverTableClassLoader.getClassLoaders();
		
		for (int i = 0; i < loaders.length; i++) 
		{
		    if (loaders[i] instanceof ZipFileClassLoader) 
		    {
			ZipFileClassLoader zipFileClassLoader = (ZipFileClassLoader)loaders[i];
			if (zipFileClassLoader.getArchiveName().equals(installedArchiveName))
			{
			    _driverTableClassLoader.removeClassLoader(zipFileClassLoader);
						break;
			}
   	            }
		}
	}

	try 
	{
	 	 // Adds the archive after the old loader is removed, so a changed archive replaces the old
	 	 // classes instead of sitting beside them.
	 	 _driverTableClassLoader.addPathElement(driverArchiveName);
    	}
       	 catch (FileNotFoundException e) 
    	{
      		e.printStackTrace();
		    NsLog.error("Unable to find driver package: " + driverArchiveName);
       	 }
    
   	    installDriverTypes(driverArchiveName);
	
		_driverTablePackage.put(key, driverArchiveName);

	return success;
    }
    
	static final String autotest = "autotest";
	
	/**
	 * Checks each manifest entry. A name in the plain allow list accepts the archive immediately.
	 * A name in the versioned table must load, implement Driver and meet the minimum version. A
	 * name in neither list rejects the archive. For example, with entries A and B, where A needs
	 * 2.0 and reports 2.1, A passes, but if B is unlisted the result is false.
	 */
	private boolean isDriverValid(String driverArchiveName)
	{
		if (!_driverCheck)
			return true;

        String                driverClassName = "";
		boolean 			  isValid = false;
		Class driverClass = null;
		Driver		  deviceDriver = null;
		Vector licenseKeys = new Vector();
		
    	try 
    	{
			DriverManifest driverManifest;
			Enumeration driverClassNames;
			
			driverManifest = new ZipFileDriverManifest(driverArchiveName, driverManifestName);

			if (driverManifest != null) {
				driverClassNames = driverManifest.getDrivers();
				
			 	// An empty manifest counts as unlicensed, so such an archive is neither
			 	// type-installed nor initialized.
			 	if (!driverClassNames.hasMoreElements()) {
                	NsLog.error("Driver package: "+ driverArchiveName + " manifest (" + "manifest" + ") file contains no driver class names");
                	return false;
			 	}
				while (driverClassNames.hasMoreElements()) 
				{
		    		driverClassName = (String) driverClassNames.nextElement();
			   		if (driverClassName != null) 
			    	{
			    		isValid = false;
						for (int i = 0; i < _allowedDrivers.size(); i++)
						{
							String allowedDriver = (String)_allowedDrivers.elementAt(i);
							
							if (allowedDriver.equals(driverClassName))
								return true;
						}

						if (hAllowedDrivers.containsKey(driverClassName))
						{
							// minDriverVersion is a static field, so it holds the minimum from the
							// most recent check and is shared by all instances.
							minDriverVersion = (Version)hAllowedDrivers.get(driverClassName);

							if( minDriverVersion != null )
							{
								try 
								{
								    // A temporary instance is created only to read its version.
								    // initializeDriver later creates its own instance.
								    driverClass = _driverTableClassLoader.loadClass(driverClassName);
								} 
								catch (ClassNotFoundException e) 
								{
									NsLog.error("Class: " + driverClassName + " not found in archive: " + driverArchiveName);
									e.printStackTrace();
									return false;
								}

							if (driverClass == null)
							{
								NsLog.error("Unable to load driver: " + driverClassName);
							}
							else
							{
								// The Driver interface is resolved once with Class.forName and
								// cached. isAssignableFrom then requires the archive's class to
								// implement that same interface as seen by this class's loader.
								if ((driverInterfaceClass == null ? 
										(driverInterfaceClass = classForName("com.ixrolio.optivity.ncs.Driver")) : 
										driverInterfaceClass).isAssignableFrom(driverClass)) 
								{
									deviceDriver = (Driver)driverClass.newInstance();
								}
								else
								{
									NsLog.error("The class: "+ driverClassName + "is not a Driver");
									return false;
								}
							}
							
							}
							
							// If loadClass returned null, the version check is skipped and the
							// name is still counted as valid.
							if ( deviceDriver != null && deviceDriver.getVersion().lessThan(minDriverVersion))
							{
								NsLog.error("Unable to load driver " + deviceDriver.getName() + "," + deviceDriver.getVersion());
								NsLog.error("The driver's version should be greater than " + minDriverVersion);
								return false;
							}
							
							isValid = true;
						}
			    	}

					if (!isValid)
						return false;
				}
			}

			// Reached only when every manifest entry was in the versioned table and passed. Any
			// exception along the way, such as a missing archive or a failed newInstance, gives
			// false instead.
			return true;

	} catch (Exception e) {
		return false;
    }				
	} // isDriverValid
/**
 * Listeners are added and removed only when not already present, so each listener appears at most
 * once.
 */
private Vector _driverTableListeners = new Vector();


    /**
     * The archive must pass isDriverValid before anything is loaded. Each manifest class is then
     * loaded, checked, created, registered and asked for its handlers. A class that fails to load
     * is skipped without affecting the others in the same archive.
     */
    private void initializeDriver(String driverArchiveName)
    {
	if (!isDriverValid(driverArchiveName)) {
		NsLog.error(driverArchiveName + " cannot be loaded.  This driver is not licensed to be loaded.");
		return;
	}
	
	boolean               success = false;
        String                driverClassName = "";
        Vector                driverVector = new Vector();

    	try 
    	{
	    	Enumeration driverClassNames;
			DriverManifest driverManifest = new ZipFileDriverManifest(driverArchiveName, driverManifestName);
			if (driverManifest != null) {
	    	driverClassNames = driverManifest.getDrivers();
				
		 	if (!driverClassNames.hasMoreElements())
		 	{
		 		NsLog.error("Driver package: "+ driverArchiveName + " manifest (" + "manifest" + ") file contains no driver class names");
			}

			while (driverClassNames.hasMoreElements()) 
			{
		    	driverClassName = (String) driverClassNames.nextElement();
		   		if (driverClassName != null) 
		    	{
		    	    Class driverClass = null;
		
		    	    try 
		    	    {
						// Throwable is caught as well as ClassNotFoundException, so a
						// NoClassDefFoundError caused by a missing dependency also leaves
						// driverClass null and skips just this entry.
						driverClass = _driverTableClassLoader.loadClass(driverClassName);
		    	    } 
		    	    catch (ClassNotFoundException e) 
		    	    {
			    		NsLog.error("Class: " + driverClassName + " not found in archive: " + driverArchiveName);
			    		e.printStackTrace();
		    	    }
					catch (Throwable t)
					{
			    		NsLog.error(t);
					}
		
		    	    if (driverClass == null)
		    	    {
			    		NsLog.error("Unable to load driver: " + driverClassName);
						continue;
		    	    }
		    	    else
		    	    {
			    		// Classes that do not implement Driver are skipped here without logging,
			    		// whereas isDriverValid logs and rejects them.
			    		if ((driverInterfaceClass == null ? 
								 (driverInterfaceClass = classForName("com.ixrolio.optivity.ncs.Driver")) : 
								 driverInterfaceClass).isAssignableFrom(driverClass)) 
			    		{
	       			    	Driver deviceDriver = (Driver)driverClass.newInstance();
	       			    	// The cast truncates the progress value, so 37.9 is shown as 37.
	       			    	if (progressFrame != null)
	       			    	{
		       			    	progressFrame.update((int)progressPercent);
					    		progressFrame.changeText("Loading " + deviceDriver.getName());
	       			    	}

			    	    	driverVector.addElement(deviceDriver);
			   		    	// The key is the driver's class name, so a second archive with the
			   		    	// same driver class replaces the earlier table entry. The handler
			   		    	// vectors are appended to, so they keep the handlers from both.
			   		    	_driverTable.put(driverClass.getName(), deviceDriver);

							// Register the event listeners.
							deviceDriver.registerEventListeners(NCS.getEventMonitor());

							// This and the blocks below share one pattern. A null array means the
							// driver has none of that kind. Otherwise each element is appended to
							// the shared vector and mapped to its owning driver by class name, for
							// lookupDriverByName.
							Importer[] imps = deviceDriver.getImporters();
							if (imps != null) 
							{
					    		for(int i=0; i<imps.length; i++) 
					    		{
					    			_importers.addElement(imps[i]);
									_callBackDriverTable.put(imps[i].getClass().getName(),deviceDriver);
					    		}
								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " importers loaded");
							}
							
							Exporter[] exps = deviceDriver.getExporters();
							if (exps != null) 
							{
					    		for(int i=0; i<exps.length; i++) 
					    		{
					    			_exporters.addElement(exps[i]);
									_callBackDriverTable.put(exps[i].getClass().getName(),deviceDriver);
					    		}
								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " exporters loaded");
							}
							
							DataMigrator	migrator;
							
							migrator	= deviceDriver.getDataMigrator();
							if (migrator != null)
							{
								_migrators.addElement(migrator);
								_callBackDriverTable.put(migrator.getClass().getName(), deviceDriver);
							}
							
							FileImporter[] fileImps = deviceDriver.getFileImporters();
							if (fileImps != null) 
							{
					    		for(int i=0; i<fileImps.length; i++) 
					    		{
					    			_fileImporters.addElement(fileImps[i]);
									_callBackDriverTable.put(fileImps[i].getClass().getName(),deviceDriver);
					    		}
								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " file importers loaded");
							}
							
							FileExporter[] fileExps = deviceDriver.getFileExporters();
							if (fileExps != null) 
							{
					    		for(int i=0; i<fileExps.length; i++) 
					    		{
					    			_fileExporters.addElement(fileExps[i]);
									_callBackDriverTable.put(fileExps[i].getClass().getName(),deviceDriver);
					    		}
								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " file exporters loaded");
							}
							
							ImageUpgrader[] imgUpgade = deviceDriver.getImageUpgraders();
							if (imgUpgade != null) 
							{
					    		for(int i=0; i<imgUpgade.length; i++) 
					    		{
					    			_imageUpgraders.addElement(imgUpgade[i]);
									_callBackDriverTable.put(imgUpgade[i].getClass().getName(),deviceDriver);
					    		}
								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " image Upgraders loaded");
							}							
			
							BootProcessor[] boot = deviceDriver.getBootProcessors();
							if (boot != null) 
							{
					    		for(int i=0; i<boot.length; i++) 
					    		{
					    			_bootProcessors.addElement(boot[i]);
									_callBackDriverTable.put(boot[i].getClass().getName(),deviceDriver);
					    		}

								NsLog.trace("       Device Driver: " + deviceDriver.getName() + " boot processors loaded");
							}							

							// A password updater is taken only if the PasswordWizard already
							// exists when the driver loads. Drivers created before the wizard
							// exists add none.
							if (PasswordWizard.getCurrent() != null) 
							{
								PasswordUpdater passwordUpdater =
										deviceDriver.getPasswordUpdater();
		    		
								if (passwordUpdater != null) 
								{
									PasswordWizard.getCurrent().addPasswordUpdater(passwordUpdater);
									NsLog.trace("       Device Driver: " + deviceDriver.getName() + " password updater loaded");
								}
							}

							String[] wizards = deviceDriver.getWizards();
							if (wizards != null) 
							{
					    		for (int i=0; i<wizards.length; i++) 
					    		{
					    			// A missing wizard resource is logged and skipped, and the
					    			// driver's other wizards are still added.
					    			try
					    			{
										WizardService.getCurrent().addWizard(deviceDriver.getClass(), wizards[i]);
					    			}
					    			catch (FileNotFoundException e)
					    			{
					    				String name = e.toString();
					    				NsLog.severe("Wizard resource not found: " + name + " in driver: " + deviceDriver.getName());
					    			}
					    		}
							}
			    		
 							String helpPath = deviceDriver.getHelpPath();
		    				if (helpPath != null) 
		    				{
		    					// Help is registered against the archive path, not the driver
		    					// class. Two drivers in one archive register under the same path.
		    					HelpService.addDriverHelp(driverArchiveName, helpPath);
		    				}

		   					// Runs last for each driver. IOExceptions while reading schemas or
		   					// writing the .dni file are logged inside it and do not undo the
		   					// registrations above.
		   					registerDriverTypeInformation(driverArchiveName, deviceDriver);
			    		
							success = true;
							NsLog.inform("     + " + deviceDriver.getName() + " " + deviceDriver.getVersion());
		    	    	}
		    	    }
				}
			}
		
				// Runs when no class in the archive produced a driver and the license check is
				// off. With the check on, isDriverValid has already screened the archive.
				if (!success && !_driverCheck)
				{
					String msg = "Corrupt driver installation file: "+ driverArchiveName + "\n" +
								 "Verify that " + driverArchiveName + " contains a file called " + driverManifestName + "\n" + 
					             "and that it specifies the name of the class implementing the driver.\n" +
					             "The manifest file should look like this:\n" + 
					             "driver=com.mydriver.Driver" + "\n";
					NsLog.error("Unable to load a driver from driver package: "+ driverArchiveName);
					NsLog.error(msg);
				}
			} else {
				NsLog.warning("Driver package: "+ driverArchiveName + " contains no manifest file (" + driverManifestName + ")");
			}

			// Notify the Server Family that the drivers have been installed in
	    // the system configuration object.
			super.lowLevelServices.notify(new DriverInstalledDataEvent(serverSetupKey));

		} catch (IllegalAccessException e) {
			NsLog.severe("Could not instantiate driver: "
                + driverClassName
                + ". The class needs to be public with a no-argument constructor.");
			e.printStackTrace();
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
	    }

    }
    
	/**
	 * Returns type name to raw file bytes for every .nml entry. The name is the text after id=,
	 * from one character past the '=' up to the next double quote: for id="Router", pos+4 is 'R'
	 * and the result is Router. A later entry with the same name replaces an earlier one. An
	 * IOException returns the entries collected so far.
	 */
	private Hashtable getNmlFiles(String driverFileName) 
	{
		Hashtable result = new Hashtable();
		ZipFile archive = null;
		try 
		{
			archive = new ZipFile(driverFileName);
			Enumeration zipEntries = archive.entries();
			while (zipEntries.hasMoreElements()) 
			{
		    	ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
		    
		    	if (zipEntry.getName().endsWith(".nml")) 
		    	{			
					InputStream entry = archive.getInputStream(zipEntry);
					int x = 0;
			
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((x = entry.read()) >= 0)
					{
						baos.write(x);
					}
					entry.close();
					byte[] bytes = baos.toByteArray();
					
					// The bytes are decoded with the platform default charset only to find the id.
					// The undecoded bytes are what get stored.
					String fileContents = new String(bytes);
					int pos = fileContents.indexOf("id=");
					int pos2 = fileContents.indexOf('"', pos+4);
					String typeName = fileContents.substring(pos+4, pos2);
					
					result.put(typeName, bytes);
				}
			}
		}
		catch (IOException e) 
		{
		}
		finally
		{
			if (archive != null)
			{
				try
				{
					archive.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return result;
	}
	
	// the driver type data that we want to store.  A couple of members of the hash table
	// are Vectors and each vector contains 4 objects:
	//	1.  the driver name.
	//	2.  driver version
	//	3.  List of types supported by the driver.
	//	4.  Hashtable containing type models keyed by typename.
	
	private Hashtable allDriverTypes = new Hashtable();
	
	/**
	 * Returns the live table. Keys are archive paths with a numeric suffix from the second stored
	 * schema onward, and values are the four-element vectors described above.
	 */
	public Hashtable getDriverTypeData() 
	{
		return allDriverTypes;
	}
	
    /**
     * For each schema, collects its type names. If the store lacks this driver name and version,
     * it adds an entry to allDriverTypes. It then writes the DriverIni as a serialized .dni file
     * named after the driver class and version number, unless that file already exists.
     */
    private void registerDriverTypeInformation(String driverArchiveName, Driver driver)
    {
	try 
	{
	    Enumeration schemas = getSchemas(driverArchiveName);
		String schemaInstance = "";
		int iteration = 1;
	    while (schemas.hasMoreElements()) 
	    {		
	    	Schema schema = (Schema)schemas.nextElement();
	 		Version version = driver.getVersion();
			Object[] elements = schema.elements();
			Vector typeVector = new Vector();

			for (int i = 0; i < elements.length; i++)
			{
				Type type = (Type)elements[i];
				typeVector.addElement(type.getName());
			}
			
			if (!LowLevelServices.getCurrent().isSchemaStored(driver.getName(), driver.getVersion().toInt())) 
			{
			Hashtable nmlFiles = getNmlFiles(driverArchiveName);
			Vector driverTypeStorableData = new Vector();
			driverTypeStorableData.addElement(driver.getName());
			driverTypeStorableData.addElement(driver.getVersion());
			driverTypeStorableData.addElement(typeVector);
			driverTypeStorableData.addElement(nmlFiles);

			// The first stored schema uses the plain archive path as its key. iteration then
			// becomes 2, so the next stored schema uses path plus "2", then path plus "3", and so
			// on.
			allDriverTypes.put(driverArchiveName + schemaInstance,
					 driverTypeStorableData);
				iteration++;
				schemaInstance = Integer.toString(iteration);
	    	}

		    String[] typeNames = new String[typeVector.size()];
		    
		    typeVector.copyInto(typeNames);

			DriverIni driverIni = new DriverIni(driver, typeNames);

			String iniFileName = NsConstants.ROOT_DATA_DIRECTORY + File.separator + driver.getClass().getName() + "." + version.toInt() + ".dni";
			new File(NsConstants.ROOT_DATA_DIRECTORY).mkdirs();
			File iniFile = new File(iniFileName);
			// An existing file is never rewritten. When an archive has several schemas and no .dni
			// file yet, the file holds only the first schema's type names.
			if (!iniFile.exists()) 
			{
				OutputStream outputStream = 
					new FileOutputStream(iniFileName);

				BufferedOutputStream bufferedOutput =
			    	new BufferedOutputStream(outputStream, 8192 );
				ObjectOutputStream oos = new ObjectOutputStream(bufferedOutput);
		    
				oos.writeObject(driverIni);
				oos.flush();
				oos.close();
	    	}
	    }
	} 
	catch (IOException e) 
	{
		NsLog.error("Unable to register driver type information for driver:  " + driver.getVersion());
		e.printStackTrace();
	}
    } // registerDriverTypeInformation()

    /**
     * Rethrows the error to branch on its type. Only ClassNotFoundException is examined, and true
     * means some .dni file lists the missing class as one of its types, so the error belongs to a
     * driver that is gone.
     */
    public boolean handleError(Throwable throwable)
    {
		boolean handledException = false;

		try
		{
	    	throw throwable;
		}
		catch (ClassNotFoundException e) 
		{
	    	File directory = new File(NsConstants.ROOT_DATA_DIRECTORY);
	
	    	String[] list = directory.list();
	    
	    	for (int i = 0; i < list.length; i++) 
	    	{
				try
				{
		    		if (list[i].endsWith(".dni")) 
		    		{
						FileInputStream fis = new FileInputStream(NsConstants.ROOT_DATA_DIRECTORY + File.separator + list[i]);
	    		
						DriverIni driverIni;
						try
						{
							BufferedInputStream bufferedInput =	new BufferedInputStream(fis, 8192 );
							ObjectInputStream ois = new ObjectInputStream(bufferedInput);
							driverIni = (DriverIni)ois.readObject();
						}
						finally
						{
							fis.close();
						}
		
						String className = e.toString();
		
						String prefix = e.getClass().getName() + ": ";
		
						// Strips the exception class name and ": " from toString to get the
						// missing class. For example, "java.lang.ClassNotFoundException:
						// com.a.Port" becomes com.a.Port.
						className = className.substring(prefix.length());
						if (driverIni.isTypeOwner(className)) 
						{
			    			handledException = true;

			    			// The full report with support details is logged once per .dni file
			    			// for the life of the server. Later failures for that driver get a
			    			// single line.
			    			if (_driversNoLongerInstalled.containsKey(list[i])) 
			    			{
								NsLog.error("Unable to load object because driver " + driverIni.getDriverName() + " is not installed.");
			    			}
			    			else 	
			    			{
								NsLog.error("Type: " + className + " is not available.");
								NsLog.error("It was provided by the following driver:");
								NsLog.error("   Driver Class Name: " + driverIni.getDriverType());
								NsLog.error("   Version: " + driverIni.getDriverVersion());
								NsLog.error("This driver is no longer installed.");
								NsLog.error("Contact your system administrator.");
								NsLog.error("For support relating to the driver, contact the vendor.");
								NsLog.error("Support information for the driver follows");
								Support support = driverIni.getDriverSupport();
	
								NsLog.error("      vendor: " + support.getVendor());
								NsLog.error("      url: " + support.getURL());
			    				NsLog.error("      phone-number: " + support.getPhoneNumber());
								String other = support.getOther();
								if (other != null) 
								{
									NsLog.error("      other: " + support.getOther());
								}
								NsLog.error("A dump of the java stack follows for debugging:");
								NsLog.error(throwable);
			    				_driversNoLongerInstalled.put(list[i], list[i]);
			    			}
						}
		    		}
				} 
				catch (IOException ioException ) 
				{
		    		ioException.printStackTrace();
				} 
				catch (ClassNotFoundException classNotFoundException ) 
				{
		    		classNotFoundException.printStackTrace();
				}
	    	}
		}
		catch (Throwable t)
		{
	    	// class-not-found exception not thrown. so this
	    	// error is not related to driver
		}
		
		return handledException;
    }
    
    /**
     * Scans the archive once. Each .schema entry is deserialized into a Schema, and an entry that
     * fails is logged and skipped. Each .mib entry is copied into the mibs registry directory. The
     * method is called by both installDriverTypes and registerDriverTypeInformation, so the MIB
     * files are copied again on each call.
     */
    Enumeration getSchemas (String driverArchiveName) throws IOException 
    {
    	Vector results = new Vector();
    	
		ZipFile zipFile = new ZipFile(driverArchiveName);
		try
		{
		Enumeration zipEntries = zipFile.entries();
		while (zipEntries.hasMoreElements()) 
		{
	    	ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
	    
	    	// Backslashes are changed to forward slashes so that entries written with Windows
	    	// separators still match the suffix checks and the name extraction below.
	    	String zipEntryName = zipEntry.getName().replace('\\', '/');

	    	if (zipEntryName.endsWith(".schema")) 
	    	{
		    	try 
		    	{
					InputStream schemaInput = zipFile.getInputStream(zipEntry);

					InputStream bufferedStream =
		    			new BufferedInputStream(schemaInput, 8192 );
					ObjectInputStream ois = new ObjectInputStream(bufferedStream);

					Schema schema = (Schema)ois.readObject();

					results.addElement(schema);
		    	} 
		    	catch (ClassNotFoundException classNotFoundException ) 
		    	{
					classNotFoundException.printStackTrace();
					NsLog.error("Unable to load type schema: " + zipEntry.getName() + " from driver archive: " + driverArchiveName);
		    	}
		    	catch (IOException ioException ) 
		    	{
					ioException.printStackTrace();
					NsLog.error("Unable to load type schema: " + zipEntry.getName() + " from driver archive: " + driverArchiveName);
		    	}
	    	} 
	    	else if (zipEntryName.endsWith(".mib")) 
	    	{
	    		// Extract MIB files into the registry's mib directory.
	    		String mibDirPath = ServerContext.getRegistry("mibs");
	    		File mibDir = new File(mibDirPath);
	    		if (!mibDir.exists()) 
	    		{
	    			// mkdir creates only the last directory level, so the parent of the mibs
	    			// directory must already exist.
	    			mibDir.mkdir();
	    		}
	    		// Keeps only the file name, so MIBs from different folders with the same name
	    		// overwrite each other. Without a slash, lastIndexOf gives -1 and the whole name
	    		// is used, so "a/b.mib" becomes b.mib and "c.mib" stays c.mib.
	    		String mibFileName = zipEntryName.substring(zipEntryName.lastIndexOf("/")+1);
	    		File toFile = new File(mibDirPath + File.separator + mibFileName);
		    	InputStream fromStream = zipFile.getInputStream(zipEntry);
		    	FileOutputStream toStream = new FileOutputStream(toFile);
		    	
			    try
			    {
					byte[] buffer = new byte[4096];
					int bytesRead;
					while ((bytesRead = fromStream.read(buffer)) != -1)
					{
					    toStream.write(buffer, 0, bytesRead); // write
					}
			    }
			    finally
			    {
					if (fromStream != null)
				    fromStream.close();
					if (toStream != null) 
					toStream.close();
			    }
	    	}
		}
		
		}
		finally
		{
			// The zip is closed even when a MIB copy throws. That IOException then reaches the
			// caller, and the schemas already read are lost.
			zipFile.close();
		}
		return results.elements();
    }

    private void installDriverTypes(String driverArchiveName)
    {
	// Archives rejected by the license check contribute no types. Such an archive stays on the
	// class path, because installDriver adds it before this runs.
	if (isDriverValid(driverArchiveName)) {
	    boolean success = false;

	    try 
	    {
		Enumeration schemas = getSchemas(driverArchiveName);

		while (schemas.hasMoreElements()) 
		{
		    Schema schema = (Schema)schemas.nextElement();

		    super.lowLevelServices.addTypes(schema);
		    success = true;
		}
	    } catch (IOException e) {
		NsLog.severe("An exception ocurred searching the driver package: " + driverArchiveName + " for type libraries (.schema files)");
		e.printStackTrace();
	    }
	    // Warns both when the archive has no .schema entries and when reading it failed, since
	    // success becomes true only after a schema has been added.
	    if (!success) {
		NsLog.warning("Failed to install model for driver package: " + driverArchiveName);
		NsLog.warning("See the SDK documentation for information on how to compile and package a driver model.");
	    }
	}
    }


    public void addDriverListener(DriverListener driverTableListener)
    {
	if (!_driverTableListeners.contains(driverTableListener)) 
	{
	    _driverTableListeners.addElement(driverTableListener);
	}
    }

    public void removeDriverListener(DriverListener
                                                  driverTableListener)
    {
	if (_driverTableListeners.contains(driverTableListener)) 
	{
	    _driverTableListeners.removeElement(driverTableListener);
	}
    }

    private void notifyDriverInstalled(DriverEvent event)
    {
	// Vector methods synchronize on the vector itself, so addDriverListener and
	// removeDriverListener calls from other threads wait until the listeners have been notified.
	synchronized (_driverTableListeners) 
	{
	    int numListeners = _driverTableListeners.size();
	    
	    for (int i = 0; i < numListeners; i++) 
	    {
		((DriverListener)_driverTableListeners.elementAt(i)).notifyDriverInstalled(event);
	    }
	}
    }
    
    private void notifyDriverUnInstalled(DriverEvent event)
    {
	synchronized (_driverTableListeners) 
	{
	    int numListeners = _driverTableListeners.size();
	    
	    for (int i = 0; i < numListeners; i++) 
	    {
		((DriverListener)_driverTableListeners.elementAt(i)).notifyDriverUnInstalled(event);
	    }
	}
    }
    
    //
    // The following methods implement the ClassServer.InputStreamFactory interface.
    //
    public InputStream getInputStream(String resource)
						throws IOException
    {
	// Lets ClassServer serve resources from any installed driver archive through the shared driver
	// loader.
	return getResourceAsStream(resource);
    }

    /**
     * This is an overload of Object.getClass distinguished by its String parameter. It loads the
     * named class through the driver loader, so only classes on that loader's path or its parents
     * are found.
     */
    public Class getClass(String className)
					throws ClassNotFoundException
    {
		return _driverTableClassLoader.loadClass(className);
    }
    
    public InputStream getResourceAsStream(String resource)
    {
		return _driverTableClassLoader.getResourceAsStream(resource);
    }

    /**
     * Builds one block per created driver. The first line holds the name and version, then vendor,
     * URL and other details follow on tab-indented lines where they are not null, and a blank line
     * ends the block. The phone number is not included, and blocks follow Hashtable enumeration
     * order, which is unspecified.
     */
    public String getDriversSupport()
    {
	String cr = System.getProperty("line.separator");
	StringBuffer buf = new StringBuffer();

	Enumeration e = _driverTable.elements();
	while (e.hasMoreElements()) {
	    Driver driver = (Driver)e.nextElement();
	    buf.append(driver.getName() + " " + driver.getVersion());
	    Support support = driver.getSupport();
	    String tmp;
	    tmp = support.getVendor();
	    if (tmp != null) {
		buf.append(cr + "\t" + tmp);
	    }
	    tmp = support.getURL();
	    if (tmp != null) {
		buf.append(cr + "\t" + tmp);
	    }
	    tmp = support.getOther();
	    if (tmp != null) {
		buf.append(cr + "\t" + tmp);
	    }
	    buf.append(cr + cr);
	}
	return buf.toString();
    }

    /**
     * Keyed and valued by .dni file name. handleError uses it to tell a driver's first reported
     * failure from repeated ones.
     */
    private Hashtable _driversNoLongerInstalled = new Hashtable();
    private static Hashtable hAllowedDrivers = new Hashtable();
    /**
     * Holds the minimum from the most recent isDriverValid check. It is static, so all instances
     * share and overwrite it.
     */
    private static Version minDriverVersion = null;
    /**
     * When false, the license check on driver packages is skipped and
     * every driver package is loaded.
     */
    public static boolean _driverCheck = true;
    /**
     * Collection consisting of the driver class names (Strings) that should be
     * licensed to the server during licensing.
     */
    private static Vector _allowedDrivers = new Vector();
    
    /**
     * Cache for the Driver interface class. It is filled the first time isDriverValid or
     * initializeDriver tests a driver class.
     */
    static Class driverInterfaceClass;
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can sit
     * inside the conditional expressions that fill driverInterfaceClass.
     */
    static Class classForName(String className) {
        try {
            Class reflectedClass = Class.forName(className);
            return reflectedClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
    }
    }

}

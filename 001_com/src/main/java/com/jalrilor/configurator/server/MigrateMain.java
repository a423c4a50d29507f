/*
 * Runs a one-shot data migration that starts the configuration server's storage and services,
 * writes every top-level stored object out as XML, then saves settings and quits. The constructor
 * does all the work in a fixed order: license and log setup, server.ini and command-line options,
 * a UI resource file that limits which drivers may load, then the data store, services and
 * drivers. One transaction from the data store is carried from start-up into the XML dump and
 * committed at the end. Most of the shared state lives in ServerContext statics, which quit()
 * writes back to server.ini.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.core.gui.window.AppWindowRegistry;
import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.ixrolio.optivity.ncs.Version;
import com.jalrilor.configurator.common.ClientContext;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.server.gui.CommandLineOptionsDialog;
import com.jalrilor.configurator.server.gui.InvalidLicenseJDialog;
import com.jalrilor.configurator.server.gui.ServerConsole;
import com.jalrilor.gui.JComponent;
import com.jalrilor.gui.ProgressFrame;
import com.jalrilor.gui.ProgressType;
import com.jalrilor.util.Application;
import com.jalrilor.util.ClassRegistryException;
import com.jalrilor.util.CommandLineArguments;
import com.jalrilor.util.EncryptionProvider;
import com.jalrilor.util.FileClassRegistry;
import com.jalrilor.util.IsServer;
import com.jalrilor.util.LicenseKeyReader;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.ObjectFile;
import com.jalrilor.util.Security;
import com.jalrilor.util.SimpleEncrypter;
import com.jalrilor.util.Timestamp;
import com.jalrilor.util.Touch;
import com.jalrilor.util.UIResource;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Application subclass whose constructor performs the whole run; main only constructs it.
 */
public class MigrateMain extends Application
{
  /**
   * Created after the data store; stays null if start-up fails earlier, which quit() checks before
   * shutting it down.
   */
  private NsConfigurationServer theServer;
  /**
   * Non-null once the store is opened; that alone decides whether the XML dump and commit run.
   */
  private LowLevelServices dataStore;
  private static DataOutputStream logFile = null;
  private static DataOutputStream errLogFile = null;
  private static ServerConsole serverConsole;
  private UserManager userManager = new UserManager();
  private PropertySetService propertySetService;
  private AccessService accessService = new AccessService();
  private PaletteService paletteService = new PaletteService();
  private boolean testPlatform;
  private boolean autotest;
  private boolean testParser = false;
  private String parserTestDirectory = null;
  private boolean launchShell = false;
  private String scriptToRun = null;
  private boolean useCommandLine = false;
  private String logFilename;
  private String errLogFilename = null;
  private int maxEventLogSize = 5000; // Maximum event records
  /**
   * Captures the original System.err at class load, before the constructor replaces it with
   * NsLog.err.
   */
  private static PrintStream stderr = System.err;
  private boolean transientInterpreter = false;
  private JComponent jc;
  public static String monitorLock="monitorLock";
  public static final String errorLogFileName = "log" + File.separator + "errlog.txt";
  private static String testDirectory = null;
  /**
   * Set only by writeLockFile after it creates the lock; quit() erases the lock only when this is
   * true.
   */
  private boolean lockWritten = false;

	/**
	 * Everything happens here and the constructor ends by calling quit(); a throwable that escapes
	 * any inner catch reaches main instead.
	 */
	MigrateMain(String[] args)
	{
        // set up for evaluation by default
		ServerContext.licenseMode = 0;
        // Evaluation defaults; a valid license below only replaces license and licenseMode, so
        // these device and user limits stay as set here.
        ServerContext.deviceLimit = NCSLicense.PRESIDE_DEVICES[0];
        ServerContext.usersLimit = 20L;

		new InstallDate();
		// Fixed at 1, so the evaluation check later reduces to licenseMode == 0 and always reports
		// 1 day.
		long daysLeft = 1;

		LicenseKeyReader keyReader;
		String LicenseKey = null;
		ILicense license = null;

		try
		{
			// A missing file or read error leaves evaluation mode; a key that fails isLicenseValid
			// also stays in mode 0, without a message.
			keyReader = new LicenseKeyReader("license.nnc");
			ServerContext.licenseKeyReader = keyReader;

			LicenseKey = keyReader.read();

            if (LicenseKey != null)
				{
					license = new NCSLicense(LicenseKey);
					if (license.isLicenseValid())
					{
						ServerContext.license = license;
						ServerContext.licenseMode = 3;
					}
				}
		}
        catch (FileNotFoundException e)
		{
			NsLog.warning("License not found; entering evaluation mode...");
		}
		catch (IOException e)
		{
			NsLog.warning("Error reading license key (license.nnc); entering evaluation mode...");
		}

		// To be used by objects elsewhere in the server
		IsServer.setServer(true);
		
		// Create the log sub-directory, which holds server and error logs
		String installdir = System.getProperty("lax.root.install.dir");
		// Without the lax property the log directory is created under the current directory.
		if (installdir == null) installdir = ".";
		File logDir = new File(installdir + File.separator + "log");
		if (!logDir.exists())
			logDir.mkdir();
		
		CommandLineArguments commandLineArgs = new CommandLineArguments(args);
		
		 // Checked before ServerContext.init and before any log is opened, so printing the version
		 // leaves no files or state behind.
		 if (commandLineArgs.include("version"))
		 {
			 BrandingLoader.dumpInfo();
			 System.exit(0);
		 }
		
		ServerContext.init();

        Application.Instantiator applicationObjectInstantiator =
            new ObjectInstantiator();
      
        Application.setInstantiator(applicationObjectInstantiator);

        // The error log and SystemLog's reader thread are set up before System.err is redirected
        // on the next steps.
        useErrLogFile(errorLogFileName);
        
        
        SystemLog.getCurrent().startErrReadThread();
    
      
        System.setErr(NsLog.err);

		boolean able = true;	// False if unable to run server
		ProgressFrame progress = null;
		int transactID = -1;
		boolean showPatch = false;
		boolean compactXml = false;
      
		try
		{
		  ObjectFile objectFile = new ObjectFile();
          Object dummy = null;
          
          try
          {
              // Only the null result and a missing file are handled here; any other IOException
              // jumps to the outer catch, leaving dataStore null so the run goes straight to
              // quit().
              dummy = objectFile.read("server.ini",NsConstants.MIGRATION).migratable;
			  
              if (dummy == null)
                  NsLog.error("\"server.ini\" corrupted; using default values...");
          }
          catch (FileNotFoundException e)
          {
              NsLog.warning("\"server.ini\" not found; using default values...");
          }
      
			ServerContext.application = this;
			ServerContext.systemUserContext.setUserName("system");

			// set default encrypter
			Security.setEncrypter(new SimpleEncrypter());
			Security.setAuthenticator(userManager);

			ServerContext.setLanguage(1);

			try
			{
				ServerContext.commandLineArgs = commandLineArgs;

				// Autotest turns NsLog off entirely, so the start-up messages below are not shown.
				if (ServerContext.commandLineArgs.assertValue("autotest"))
				{
					NsLog.setEnabled(false);
					autotest = true;
				}

				NsLog.inform("WARNING: DO NOT use CTRL-C to terminate this application.");
				NsLog.inform("         Doing so may result in data loss. To quit the");
				NsLog.inform("         application safely, close the application window.");
           
				{
					logFilename = commandLineArgs.getStringValue("logfile");
					if (logFilename == null) {
						logFilename = "log" + File.separator + "srvlog.txt";
					}

					useLogFile(logFilename);
           
					if (commandLineArgs.assertValue("timestamp"))
					{
						// Timestamps are on only for the exact value "on"; any other value turns
						// them off.
						NsLog.useTimestamps(commandLineArgs.getStringValue("timestamp").equals("on"));
					}

					if (commandLineArgs.assertValue("port"))
					{
						ServerContext.tcpPort = commandLineArgs.getIntValue("port");
					}

					if (commandLineArgs.assertValue("host"))
					{
						ServerContext.serverHost = commandLineArgs.getStringValue("host");
						ServerContext.userSpecifiedHost = true;
					}

					if (commandLineArgs.assertValue("logging"))
					{
						NsLog.setLevel(commandLineArgs.getIntValue("logging"));
					}

					/*
					* Set the location of the database.
					*/
					if (commandLineArgs.assertValue("database"))
					{
						// If the path is not a directory and cannot be created, the exception
						// skips all remaining options and goes to helpInformation, which halts
						// this thread.
						NsConstants.ROOT_DATA_DIRECTORY = commandLineArgs.getStringValue("database");
						File tmpdb = new File(NsConstants.ROOT_DATA_DIRECTORY);
						if (!tmpdb.isDirectory())
						{
							if (!tmpdb.mkdirs())
							{
								throw new CommandLineArguments.BadArgumentException(commandLineArgs,
								"database", "Could not create " + NsConstants.ROOT_DATA_DIRECTORY);
							}
						}
					}

					if (commandLineArgs.assertValue("cache"))
					{
						ServerContext.cacheSize = commandLineArgs.getIntValue("cache");
					}

					if (commandLineArgs.assertValue("registry"))
					{
						ServerContext.REGISTRY_BASE = commandLineArgs.getStringValue("registry");
					}

					if (commandLineArgs.assertValue("proxy"))
					{
						ServerContext.proxyPort = commandLineArgs.getIntValue("proxy");
					}

					if (commandLineArgs.include("console"))
					{
						ServerContext.SHOW_CONSOLE = true;
					}
					
					// compactXml is handed to every dumpXML call; showPatch only to the about
					// text.
					if (commandLineArgs.include("compactXML"))
					{
						compactXml = true;
					}
					
					if (commandLineArgs.include("showPatch"))
					{
						showPatch = true;
					}
				}
	   
			}
			catch (CommandLineArguments.BadArgumentException e)
			{
				NsLog.error("Command line error: " + e);
				helpInformation();
			}

      // Started after option parsing so it listens on the port given by -port, if any.
      ServerStopListener server_socket = new ServerStopListener(ServerContext.tcpPort);
      server_socket.start();
	  
	   // This code reads the Resources from the defUIResource file.
	   try{
		   	// The object is decoded before it is stored, so a failure in read or decode leaves
		   	// both ServerContext and ClientContext resources unset.
		   	FileInputStream fis = new FileInputStream("defUIResource");
			ObjectInputStream ois = new ObjectInputStream(fis);
			UIResource uir = (UIResource)ois.readObject();
			uir.decode();
			//if get here then UIResource object re-created OK
			ServerContext.resources = uir;
			ClientContext.resources = uir;
			ois.close();
			fis.close();
	   }catch(Throwable t){
		// Ignored; resources stay unset
	   }

	   	   
	   //If resources is not null then read the drivers from resources
	   //and tell the DriverContext that only these drivers can be loaded.
	   if(ServerContext.resources != null)
	    {
	    // With resources present only listed drivers may load: system drivers without a version,
	    // others with the minimum version at the same index of the version array, and an entry
	    // named "loadalldrivers" turns the check off while the loop still continues.
	    ConfiguratorDriverContext._driverCheck = true;
	      String[] sysNames = ServerContext.resources.getSysDriverName();
	      if (sysNames != null)
	      {
		for (int i=0; i<sysNames.length; i++)
		{
		ConfiguratorDriverContext.allowDriver(sysNames[i]);
		}
	      }
	       
	      String[] drivNames = ServerContext.resources.getDriverName();
	      String[] driverVersion = ServerContext.resources.getDriverVersion();
	      if (drivNames != null)
	      {
		for (int i=0; i<drivNames.length; i++)
		{
		  if (drivNames[i].equals("loadalldrivers"))
		    ConfiguratorDriverContext._driverCheck = false;
		  
		  if (driverVersion != null)
		    ConfiguratorDriverContext.allowDriver(drivNames[i], new Version (driverVersion[i],"Minimun Version"));
		  else
		    ConfiguratorDriverContext.allowDriver(drivNames[i], new Version ("","Minimun Version"));
		}
	      }
	  }
	  // A product name containing "OCT" sets the same licenseMode a valid license sets.
	  if (ServerContext.resources != null && ServerContext.resources.getProductName().indexOf("OCT") > -1)
      ServerContext.licenseMode = 3;
	
			if (ServerContext.SHOW_CONSOLE)
			{
			   // allow server to set frame
			   String name = BrandingLoader.getCurrent().getName();
			   String temp = name + " Server [port ";
			   
			   // With name "Acme" and port 5000 the title becomes "Acme Server [port 5000]".
			   temp += ServerContext.tcpPort + "]";
			   serverConsole = new ServerConsole(temp, ServerContext.SHOW_CONSOLE);
			   ServerContext.serverConsole = serverConsole;
			   AppWindowRegistry.setSharedFrame (serverConsole);
			}
			   if (ServerContext.licenseMode == 0 &&
				   daysLeft >= 0 )
			   {
				//License has not expired
				String x = new String("Evaluation days remaining: " + String.valueOf(daysLeft));
				if (ServerContext.SHOW_CONSOLE)
				  InvalidLicenseJDialog.show(x, false);
				else
				  NsLog.inform(x);
		   }
			try
			{
				if (ServerContext.SHOW_CONSOLE)
				{
					// Progress runs 5, 10, 15, 20 during boot, 50 to 90 while drivers load and 95
					// for the event log; the frame exists only with the console.
					progress = new ProgressFrame(ProgressType.RELATIVE, "Starting Server...", false, true, false);

					progress.setCursor(3);
					serverConsole.resize(ServerContext.width, ServerContext.height);
					serverConsole.move(ServerContext.x_location, ServerContext.y_location);
					serverConsole.show();
					serverConsole.toFront();
					serverConsole.busy();
					progress.moveTo(serverConsole);
					{
						progress.setVisible(true);
					}
				}

				if (progress != null)
				{
					progress.update(5);
					progress.changeText("Booting...");
				}
              
				String name = BrandingLoader.getCurrent().getName();
				NsLog.inform(name + " Server Starting...");

				NsLog.trace("Configuration Manager: initializing...");
				if (progress != null)
				{
					progress.update(10);
					progress.changeText("Initializing database...");
				}
				NsLog.inform("Initializing database...");
				dataStore = new LowLevelServices(this);
				// Set transaction id.
				transactID = dataStore.beginTransaction(NsConfigurationUserContext.getKernelUserContext());

              
				NsLog.inform("Database initialized.");
              
				if (progress != null)
				{
					progress.update(15);
					progress.changeText("Starting messaging subsystem...");
				}

				// initialize transport services
				theServer = new NsConfigurationServer(dataStore);

				if (progress != null)
				{
					progress.update(20);
					progress.changeText("Binding Directory and Security services...");
				}
              
				propertySetService = new PropertySetService();
				propertySetService.bind(dataStore);
				accessService.bind(dataStore);
				// Stored data is converted to the current version after the property-set and
				// access services are bound and before users, palettes and indexes are set up.
				com.jalrilor.configurator.common.Version currentVersion = com.jalrilor.configurator.common.Version.getCurrentVersion();
              currentVersion.convertData(dataStore);

				userManager.bind(theServer, dataStore);
				paletteService.bind(theServer, dataStore);

				DataIndex.init(dataStore);
				FileDataIndex.init(dataStore);
              
				SystemLog.getCurrent().init();
				
				// Loaded with no progress frame; an IllegalAccessException or any error from bind
				// or init is not caught per service and falls to the catch-all below, abandoning
				// the rest of start-up.
				String[] serviceNames = {
					"com.jalrilor.configurator.server.MailService",
					"com.jalrilor.configurator.server.TFTPService",
					"com.ixrolio.optivity.configurator.ConfiguratorDriverContext",
					"com.jalrilor.configurator.server.WizardService",
					"com.tallato.optivity.ncs.fileArchive.server.FileArchiveService"
				};
				for (int s = 0; s < serviceNames.length; s++)
				try
				{
					addService(serviceNames[s], null,0,0);
					
				}
				catch(IllegalArgumentException e)
				{
					System.err.println("Error: could not load service: " + serviceNames[s]);
				}
				catch(InstantiationException e)
				{
					System.err.println("Error: could not load service: " + serviceNames[s]);
				}	
				catch(ClassNotFoundException e)
				{
					System.err.println("Error: could not load service: " + serviceNames[s]);
				}	
				
				// Driver loading fills the progress bar from 50 to 90.
				ConfiguratorDriverContext.getCurrent().initializeDrivers(progress,50, 90);

				NsLog.inform("Drivers loaded.");

				dataStore.setTempDirectoryAccess();
              
				NsLog.inform("Initializing event log...");
				if (progress != null)
				{
					progress.update(95);
					progress.changeText("Initializing event log...");
				}
              
				String eventLog = "log" + File.separator + "auditlog.txt";
				// The audit log keeps at most maxEventLogSize records; failing to create it is
				// logged and start-up goes on.
				if (!EventLog.create(eventLog, maxEventLogSize))
				{
					NsLog.severe("Can't create log: " + eventLog);
				}
            
				NsLog.inform("Event log initialized.");
				// print about info
				NsLog.inform("About Information:\n" + AboutInfo.getAboutInfo(true, showPatch));

				if (ServerContext.SHOW_CONSOLE)
				{
					serverConsole.idle();
				}
			}
			catch (StorageException e)
			{
				// The problem text and the failing key are logged and the run is marked unable to
				// continue.
				NsLog.severe(92, ServerContext.commonMC);
				NsLog.severe(e.getProblemDescription(), ServerContext.commonMC);
				NsLog.severe("Key: " + e.getKey().toString());
				e.printStackTrace();
				able = false;
			}
			catch (Throwable e)
			{
	            NsLog.severe(e.toString());
				NsLog.severe("SEVERE ERROR: " + e.toString());
				e.printStackTrace();
				able = false;
			}
		}
		catch (Throwable e)
		{
			NsLog.severe(e.toString());
			NsLog.severe("SEVERE ERROR: " + e.toString());
			e.printStackTrace();
			able = false;
		}

		// Closed on every path, including failed start-up.
		if (progress != null)
		{
			progress.dispose();
		}

      // Runs whenever the store was opened, even if later start-up steps failed.
      if (dataStore != null)
      {
      if (transactID == -1)
        transactID = dataStore.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		try {//dump objects from all top level roots
			// Only the children of the local root are dumped, not the root itself; an
			// AccessViolationException is logged, but any other throwable leaves the constructor,
			// skipping the commit and quit().
			CConfigurable root = CConfigurable.loadConfigurable(NsConstants.LOCAL_ROOT_KEY,dataStore, 
				NsConfigurationUserContext.getKernelUserContext(), transactID);
			CConfigurable[] roots = root.children();
			for (int i = 0; i < roots.length; i++)
				roots[i].dumpXML(transactID, compactXml);
		} catch (AccessViolationException e) {
				NsLog.error("AccessViolationException caught while dumping objects to XML", e);
		}
		// Commits the transaction used by both conversion and dump.
		dataStore.commitTransaction(transactID);	
      }
		// quit() saves server.ini, shuts down theServer, removes the lock file if this run wrote
		// one and then leaves through Application.quit.
		ServerContext.application.quit();
	}

	/**
	 * Depth-first delete: a directory's entries are removed before the directory itself, since
	 * File.delete fails on a non-empty directory; failed deletes are not reported.
	 */
	private void recursiveDelete(String path, String filename)
	throws Exception
	{
		File file = new File(path + File.separator + filename);
		if (file.exists())
		{
			if (file.isDirectory())
			{
				if (!file.getName().equals(".") && !file.getName().equals(".."))
				{
					String[] files = file.list();
					for (int i=0; i<files.length; i++)
					{
						recursiveDelete(path + File.separator + filename, files[i]);
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * Empties the temp directory under the data root but keeps the directory; any error, including
	 * a null listing, is only logged.
	 */
	private void deleteTempObjects()
	{
		try {
			String path = NsConstants.ROOT_DATA_DIRECTORY + File.separator + NsConstants.TEMP_DIRECTORY;
			File file = new File(path);
			if (file.exists() && file.isDirectory())
			{
				String[] files = file.list();
				for (int i=0; i<files.length; i++)
					recursiveDelete(path, files[i]);
			}
		} catch (Throwable e) {
			NsLog.error("could not delete temp objects at startup\n    " + e.toString());
		}
	}

	/*
	 * Run the migration
	 */
	public static void main(String[] args)
	{
		// The instance is not used afterwards; construction performs the migration.
		try
		{
			MigrateMain app = new MigrateMain(args);
		}
		catch (Throwable rethrowable)
		{
			rethrowable.printStackTrace();
		}
	}

	/**
	 * Opens the file without truncating; for a 100-byte file writing resumes at offset 99, over
	 * the last existing byte.
	 */
	private void useLogFile(String logFilename)
	{
		if (logFilename != null)
		{
			try
			{
				File f = new File(logFilename);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");

				if (raf.length() > 0)
				{
					// re-use the last byte to append to...
					raf.seek(raf.length() - 1);
				}

				// Logged before SystemLog is handed the new stream.
				NsLog.inform("\n[Started at " + Timestamp.current() + "]\n");

               // The stream shares the RandomAccessFile's descriptor and position, so writes start
               // where the seek left off.
               FileOutputStream fis =  new FileOutputStream(raf.getFD());
               
				// Buffered, so bytes reach the file only when the stream is flushed.
				logFile = new DataOutputStream(new BufferedOutputStream(fis));
				SystemLog.setLogFileName(logFilename);
				SystemLog.useLogFile(logFile);
			}
			catch (IOException e)
			{
				NsLog.error("Could not create or open log file named \"" + logFilename + "\".");
				logFile = null;
			}
		}
	}

	/**
	 * Same append scheme as useLogFile, but failures go to System.out and no start banner is
	 * written.
	 */
	private void useErrLogFile(String errLogFilename)
	{
		if (errLogFilename != null)
		{
			try
			{
				File f = new File(errLogFilename);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");

				if (raf.length() > 0)
				{
					// re-use the last byte to append to...
					raf.seek(raf.length() - 1);
				}

				FileOutputStream fis = new FileOutputStream(raf.getFD());
				errLogFile = new DataOutputStream(new BufferedOutputStream(fis));
				SystemLog.setErrLogFileName(errLogFilename);
				SystemLog.useErrLogFile(errLogFile);
			}
			catch (IOException e)
			{
				System.out.println("Could not create or open log file named \"" + errLogFilename + e);
				errLogFile = null;
			}
		}
	}

	public void quit()
	{
		NsLog.inform("Saving context information...");

		if (serverConsole != null)
		{
			// The console's current position and size are copied into ServerContext, where the
			// constructor reads them when it next shows the console.
			Point location = serverConsole.location();
			Dimension size = serverConsole.size();

			ServerContext.x_location = location.x;
			ServerContext.y_location = location.y;
			ServerContext.width = size.width;
			ServerContext.height = size.height;
		}

		// Store the server context with encryption disabled
		EncryptionProvider encrypter = Security.getEncrypter();
		// The encrypter is restored below even when writing fails, because the IOException is
		// caught in between.
		Security.setEncrypter(null);

		try
		{
          ObjectFile objectFile = new ObjectFile();
			objectFile.write(new ServerContext(),"server.ini",NsConstants.MIGRATION);
		}
		catch (IOException e)
		{
			NsLog.error(e.toString());
			e.printStackTrace();
		}
			
		Security.setEncrypter(encrypter);

		NsLog.inform("Stopping processes...");
		
		// Null when start-up failed before the server was created.
		if (theServer != null)
			theServer.shutdown();
		if (lockWritten)
			eraseLockFile();
		NsLog.inform("[Stopped at " + Timestamp.current() + "]\n");

		super.quit();
	}

	public static void helpInformation()
	{
		// Each byte is appended as one char, so multi-byte text is not decoded.
		String filename = "help.txt";
		FileInputStream fis;
		File helpFile;
		int read;
		StringBuffer buf = new StringBuffer();
      
		try
		{
			helpFile = new File(filename);
			fis = new FileInputStream(helpFile);

			while ( (read = fis.read()) != -1)
            {
				buf.append((char) read);
            }

			fis.close();
		}
		catch (FileNotFoundException e)
		{
			NsLog.error("Unable to open help file: " + filename);
		}
		catch (IOException e)
		{
			NsLog.error("Error while reading help file: " + filename);
		}

		// The dialog is shown even when the file could not be read, with empty text.
		new CommandLineOptionsDialog(buf.toString());

		// Suspends the calling thread; called from the constructor, this stops the run at this
		// point.
		Thread.currentThread().suspend();
	}

	/** Loads the services listed in the high level service registry.
	  */
      
	private void addServices(ProgressFrame progress, int startProgress, int progressMax)
	{
    	try {
			double percent = startProgress;
	
			if (progress != null)
			{
				progress.update((int)percent);
				progress.changeText("Scanning driver registry...");
			}

         FileClassRegistry serviceRegistry = new FileClassRegistry(ServerContext.getRegistry(ServerContext.HIGH_LEVEL_SERVICE_REGISTRY));
			String[] serviceClassNames = serviceRegistry.getClassNameArray();
	
			NsLog.inform(185, ServerContext.serverMC);
	
			double increment = (progressMax - startProgress) / (double)serviceClassNames.length;
         for (int i = 0; i < serviceClassNames.length; i++)
			{
				Service service = null;
				try
				{
					addService(serviceClassNames[i], progress, percent, increment);
				}
				catch (Throwable e)
				{
					// A failing service is logged and skipped so the others still load.
					NsLog.error(187, ServerContext.serverMC);
					NsLog.error("     " + serviceClassNames[i]);
					NsLog.error("     " + e.toString());
					e.printStackTrace();

					// Services are optional, ignore this error at this location
				}
			}
	
         	NsLog.inform(311, ServerContext.serverMC);
		}
      catch (ClassRegistryException e)
		{
			NsLog.severe("Registry error: " + e.toString());
			e.printStackTrace();
		}
	
		// The proxy thread starts even after a registry error.
		ProxyServerThread serverProxy = new ProxyServerThread();
		serverProxy.start();
	
		// Start up the test parser, then exit.
	
		if (!testPlatform && testParser)
		{
			Service service = null;
			try
			{
				Class c = Class.forName("com.jalrilor.configurator.server.test.ParserTest");
				service = (Service)c.newInstance();

				service.init();

				NsLog.inform("     " + service.getDescription());

				if (service instanceof HighLevelService)
				{
					((HighLevelService)service).setField("directory", parserTestDirectory);
					((HighLevelService)service).bind(theServer, dataStore);
				}
			}
			catch (Throwable e)
			{
				NsLog.error(187, ServerContext.serverMC);
				NsLog.error("     " + "ParserTest");
				NsLog.error(e.toString());
				e.printStackTrace();
			}
			System.exit(0);
		}
	}
   
   /**
    * Needs a public no-argument constructor; exceptions from loading, bind or init reach the
    * caller.
    */
   private void addService(String serviceName, ProgressFrame progress,
                           double percent, double increment)
   throws ClassNotFoundException, IllegalAccessException,
          InstantiationException
   {
      Class c = Class.forName(serviceName);
      Service service = (Service)c.newInstance();
     
      if (service != null)
      {
       
         NsLog.inform("     + " + service.getDescription());
         
      	if (progress != null)
      	{
      	// Shown one point ahead: percent 20 and increment 5 display 26.
      	percent += increment;
      	progress.update((int)(percent + 1.));
      	progress.changeText(service.getDescription()); 
      	}
            
         // High-level services are bound to the server and store before init runs.
         if (service instanceof HighLevelService)
         {
           ((HighLevelService) service).bind(theServer, dataStore);
         }			        
      }
      
      service.init();
   }
   
	/**
	 * Keeps order; a name ending in one of the four suffixes is kept only if jc.paint approves its
	 * id, e.g. "XMailService" needs "mail_id", and any other name is always kept.
	 */
	private String[] filterServices(String[] services)
	{
		Vector v = new Vector();
		String service;

		for (int i=0; i<services.length; i++)
		{
			service = services[i];

			if (service.endsWith("TopologyService"))
			{
				if (jc.paint(null, "topology_id"))
				{
					v.addElement(service);
				}
			}
			else if (service.endsWith("SchedulerService"))
			{
				if (jc.paint(null, "schedule_id"))
				{
					v.addElement(service);
				}
			}
			else if (service.endsWith("ShellService"))
			{
				if (jc.paint(null, "run_script_id"))
				{
					v.addElement(service);
				}
			}
			else if (service.endsWith("MailService"))
			{
				if (jc.paint(null, "mail_id"))
				{
					v.addElement(service);
				}
			}
			else
			{
				v.addElement(service);
			}
		}

		String[] answer = new String[v.size()];
		v.copyInto(answer);

		return answer;
	}

	public long getVersion()
	{
		// VERSION in the upper bits and RELEASE in the low 8: VERSION 3 and RELEASE 2 give 0x302,
		// 770; a RELEASE of 256 or more would overlap VERSION.
		return (NsConstants.VERSION << 8) | NsConstants.RELEASE;
	}

	public long licenseMetric(int limit)
	{
		// Returns 0 for any limit.
		return 0;
	}
   /**
    * The lock lives in the current directory; with it present, "stop" re-inits context, applies a
    * valid port (a bad one is ignored), deletes the lock and exits with the stopper's result,
    * otherwise a warning is printed and false returned.
    */
   private boolean writeLockFile(CommandLineArguments args)
   {
      String filename = ".";
      filename += File.separator;
      filename += NsConstants.SERVER_LOCK_FILE;

      File file = new File(filename);
      if (file.exists())
      {
         if (args.include("stop"))
         {
            ServerContext.init();
            if (args.include("port"))
            {
               try
               {
                  ServerContext.tcpPort = args.getIntValue("port");
               }
               catch (CommandLineArguments.BadArgumentException x)
               {}
            }
            ServerStopper stopper = new ServerStopper();
            file.delete();
            System.exit(stopper.stopServer(ServerContext.tcpPort));
         }
         try
         {
        	String name = BrandingLoader.getCurrent().getName();
            System.err.println("\n" + name +
                               " detected a server lock.\n" +
                               "This indicates that the server is either already running,\n" +
                               "or it was terminated abnormally.\n\n" +
                               "If the server was terminated abnormally, delete the file\n" +
                               file.getCanonicalPath() + "\n" +
                               "before starting the server.");
         }
         catch (IOException e) { ; }
         return false;
      }
      else
      {
         // Creating the lock is what lets quit() remove it later.
         Touch.touch(filename);
         lockWritten = true;
         return true;
      }
   }
   
   
   /**
    * Uses the same path as writeLockFile; a missing file is ignored.
    */
   private void eraseLockFile()
   {
      String filename = ".";
      filename += File.separator;
      filename += NsConstants.SERVER_LOCK_FILE;
      
      File file = new File(filename);
      if (file.exists())
      {
         file.delete();
      }
   }
}

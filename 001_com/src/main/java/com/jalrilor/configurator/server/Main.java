/*
 * Boots the configuration server from its constructor and provides the shutdown path. The
 * constructor settles the evaluation or licensed state, opens the log files, and applies
 * command-line options. It builds the driver allow list from a serialized resource file, opens the
 * database and binds the core services. It then loads registry services and drivers, runs data
 * migration, creates the event log and finally starts the server. Settings live in static
 * ServerContext fields, and each database phase runs inside its own begin/commit transaction pair.
 * quit() writes ServerContext back to "server.ini" and shuts the server down.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.core.gui.window.AppWindowRegistry;
import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;
import com.ixrolio.optivity.configurator.DriverTestHarness;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.ixrolio.optivity.ncs.Version;
import com.jalrilor.configurator.common.ClientContext;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.server.gui.CommandLineOptionsDialog;
import com.jalrilor.configurator.server.gui.DebugPackager;
import com.jalrilor.configurator.server.gui.InvalidLicenseJDialog;
import com.jalrilor.configurator.server.gui.ServerConsole;
import com.jalrilor.configurator.shell.ShellService;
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

import java.awt.Cursor;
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
 * The startup class for the configuration server.
 * Performs all initialization of the server and accepts client connections.
 */
public class Main extends Application {
	/**
	 * Created only after the database opens, so it stays null if startup fails earlier; quit()
	 * checks for null before shutting it down.
	 */
	private NsConfigurationServer theServer;
	/**
	 * If this is still null once the setup block ends, the database never opened and the
	 * constructor returns without the schema, start or script phases.
	 */
	private LowLevelServices lowLevelServices;
	/**
	 * Set by useLogFile and nulled again when the file cannot be opened.
	 */
	private static DataOutputStream logFile = null;
	private static DataOutputStream errLogFile = null;
	/**
	 * Created only when the console option is given; every later use of it is guarded by
	 * SHOW_CONSOLE or a null check.
	 */
	private static ServerConsole serverConsole;
	/**
	 * Installed as the authenticator before it is bound to the server and database, which happens
	 * only in the second startup transaction.
	 */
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
	/**
	 * Default size handed to EventLog.create; the "maxEventLogSize" option replaces it.
	 */
	private int maxEventLogSize = 5000;
	/**
	 * Captured when the class loads, before the constructor redirects System.err, so the
	 * "happyStreams" option can restore the real stream.
	 */
	private static PrintStream stderr = System.err;
	private boolean transientInterpreter = false;
	private JComponent jc;
	public static final String errorLogFileName = "log" + File.separator + "errlog.txt";
	/**
	 * Set by the "test" option; when non-null, automated tests run at the very end of startup.
	 */
	private static String testDirectory = null;
	
	/**
	 * All startup work happens here, and main only constructs the object. The constructor returns
	 * early for "debug_report", an expired evaluation without a console, or a database that never
	 * opened.
	 */
	Main(String[] rawArgs) {
		// Evaluation defaults: mode 0 with the branding device limit and 20 users, replaced below
		// only if a valid license key is read.
		ServerContext.licenseMode = 0;
		ServerContext.deviceLimit = BrandingLoader.getCurrent().getMaxEvalDevices();
		ServerContext.usersLimit  = 20;
		InstallDate iDate = new InstallDate();
		long daysLeft = 0;
	    final int MAX_DAYS_UNLICENSED = BrandingLoader.getCurrent().getMaxEvaluationDays();
	    try {
	    	if (iDate != null) {
	    		// Integer division drops partial days. For example, with a 30-day limit and an
	    		// install 12.5 days ago, 12 whole days pass and 18 remain. The result goes
	    		// negative once the period is over.
	    		long timeDiff = System.currentTimeMillis() - iDate.getInstallDate().getTime();
	    		daysLeft = MAX_DAYS_UNLICENSED - (timeDiff / (24L * 60L * 60L * 1000L));
	    	}
	    } catch (FileNotFoundException e) {
	    	// If the install date cannot be read, one day is assumed, so the server still starts
	    	// in evaluation mode.
	    	NsLog.warning("Could not determine install date.");
	    	daysLeft = 1;
	    } catch (IOException e) { 
	    	NsLog.warning("Could not determine install date.");
	    	daysLeft = 1;
	    }
	    String LicenseKey = null;
	    ILicense license = null;
	    try {
			// The reader is kept in ServerContext. A key only switches to licensed mode 3 when
			// isLicenseValid() accepts it; otherwise mode 0 stays.
			ServerContext.licenseKeyReader = new LicenseKeyReader("license.nnc");
		    LicenseKey = ServerContext.licenseKeyReader.read();
		    if (LicenseKey != null) {
		   		license = new NCSLicense(LicenseKey);
		   		if (license.isLicenseValid()) {
		   			ServerContext.license = license;
		   			ServerContext.licenseMode = 3;
		   		}
		   	}
		} catch (FileNotFoundException e) {
	    	// A missing or unreadable key file is not fatal; startup continues in evaluation mode.
	    	NsLog.warning("License not found; entering evaluation mode...");
		} catch (IOException e) {
			NsLog.warning("Error reading license key (license.nnc); entering evaluation mode...");
		} 

	    // mark us as a server, not a client...
		IsServer.setServer(true);

		// make sure the log directory exists
		String installdir = System.getProperty("lax.root.install.dir");
		if (installdir==null)
			installdir =".";
		File logDir = new File(installdir + File.separator + "log");
		if (!logDir.exists())
			logDir.mkdir();
		
		// check command-line arguments
		CommandLineArguments args = 
			new CommandLineArguments(rawArgs);
		// Handled before ServerContext.init, so printing the version exits without touching any
		// server state.
		if (args.include("version")) {
			BrandingLoader.dumpInfo();
			System.exit(0);
		}
			
		// Initilaize server defaults
		ServerContext.init();

		// set up this application...
		Instantiator applicationObjectInstantiator = new ObjectInstantiator();
		Application.setInstantiator(applicationObjectInstantiator);

		// The error log is attached first, and System.err is then routed through NsLog, so later
		// stack traces reach the log.
		useErrLogFile(errorLogFileName);
		SystemLog.getCurrent().startErrReadThread();
		System.setErr(NsLog.err);

		// Cleared by any startup failure or by a completed device migration; only when it is still
		// true does the server actually start.
		boolean able = true;
		
		ProgressFrame progress = null;
		int transactID = -1;
		boolean showPatch = false;
		
		try {
			// if there was a previous server.ini file then read somedata out of the file
			ObjectFile objectFile = new ObjectFile();
			Object dummy = null;
			
			try {
				// Only the null check uses the result. A corrupt or missing file is logged and
				// defaults remain.
				dummy = objectFile.read("server.ini", NsConstants.MIGRATION).migratable;
				if (dummy == null)
					NsLog.error("\"server.ini\" corrupted; using default values...");
			} catch (java.io.FileNotFoundException e) {
				NsLog.warning("\"server.ini\" not found; using default values...");
			} 
			ServerContext.application = this;
			ServerContext.systemUserContext.setUserName("system");
			// The encrypter and authenticator are set before any service binds; quit() briefly
			// removes the encrypter while saving.
			Security.setEncrypter(new SimpleEncrypter());
			Security.setAuthenticator(userManager);
			ServerContext.setLanguage(1);
		
			// process the command-line arguments
			try {
				ServerContext.commandLineArgs = args;
				// Autotest silences logging here and, near the end of the constructor, runs the
				// driver test harness and quits.
				if (ServerContext.commandLineArgs.assertValue("autotest")) {
					NsLog.setEnabled(false);
					autotest = true;
				}

				NsLog.inform("WARNING: DO NOT use CTRL-C to terminate this application.");
				NsLog.inform("         Doing so may result in data loss. To quit the"); 
				NsLog.inform("         application safely, close the application window.");
				logFilename = args.getStringValue("logfile");
				if (logFilename == null)
					logFilename = "log" + File.separator + "srvlog.txt";
				useLogFile(logFilename);

				if (args.assertValue("timestamp"))
					NsLog.useTimestamps(args.getStringValue("timestamp").equals("on"));
				if (args.assertValue("port"))
					ServerContext.tcpPort = args.getIntValue("port");
				if (args.assertValue("host")) {
					ServerContext.serverHost = args.getStringValue("host");
					ServerContext.userSpecifiedHost = true;
				}
				// The port option is parsed before this check, so "stop" targets that port; the
				// process exits with the stopper's result as its status.
				if (args.include("stop")) {
					ServerStopper stopper = new ServerStopper();
					System.exit(stopper.stopServer(ServerContext.tcpPort));
				}
				// helpInformation suspends the calling thread, so startup halts at this point when
				// help is requested.
				if (args.include("h") || args.include("?") || args.include("help")) {
					helpInformation();
				}
				if (args.assertValue("logging"))
					NsLog.setLevel(args.getIntValue("logging"));
				// A database path that is not a directory and cannot be created throws
				// BadArgumentException. The catch below then logs it and shows help.
				if (args.assertValue("database")) {
					NsConstants.ROOT_DATA_DIRECTORY = args.getStringValue("database");
					File tmpdb = new File(NsConstants.ROOT_DATA_DIRECTORY);
					if(!(tmpdb.isDirectory()))
						if(!tmpdb.mkdirs())
							throw new CommandLineArguments.BadArgumentException(args, "database", "Could not create "+NsConstants.ROOT_DATA_DIRECTORY);
				}				
				if (args.assertValue("cache"))
					ServerContext.cacheSize = args.getIntValue("cache");
				if (args.assertValue("registry"))
					ServerContext.REGISTRY_BASE = args.getStringValue("registry");
				if (args.assertValue("proxy"))
					ServerContext.proxyPort = args.getIntValue("proxy");
				if (args.include("console"))
					ServerContext.SHOW_CONSOLE = true;
				if (args.assertValue("test"))
					testDirectory = args.getStringValue("test");
				// Presence of the flag enables the parser test, and its value, possibly null, is
				// the test directory.
				testParser = args.include("testParser");
				parserTestDirectory = args.getStringValue("testParser");
				if (args.assertValue("storage_stats"))
					LowLevelServices.setPrtStorageStats(true);
				launchShell = args.include("shell");
				if (args.include("showtemp")) 
					ServerContext.showTempDir = true;
				scriptToRun = args.getStringValue("interpret");
				// Transient mode needs both an "interpret" script and the flag; then the
				// application quits after the script runs.
				transientInterpreter = (scriptToRun != null) && args.include("transient-interpreter");
				useCommandLine = args.include("cli");
				if (args.assertValue("maxEventLogSize")) 
					maxEventLogSize = args.getIntValue("maxEventLogSize");
				// These options turn features off, so the stored setting is the negation of the
				// flag's presence.
				ServerContext.nonRecursiveSelect = !args.include("recursiveSelect");
				ServerContext.filterClientEvents = !args.include("unfilterClientEvents");
				ServerContext.exportRMI = true;
				NsConstants.fastStart = !args.include("dontFastStart");
				// restore the original stderr stream
				if (args.include("happyStreams"))
					System.setErr(stderr);
				// Only packages debug information; returning here skips the database and server
				// entirely.
				if (args.include("debug_report")) {
					DebugPackager dp = DebugPackager.create(true);
					dp.setServerArgs(rawArgs);
					return;
				}
				if (args.include("showPatch"))
					showPatch = true;
			} catch (CommandLineArguments.BadArgumentException e) {
				// A bad argument aborts parsing of the remaining options, and the help dialog then
				// suspends startup.
				NsLog.error("Command line error: " + e);
				helpInformation();
			}

			//read bytes from the defUIResource
			try {
				// Any failure while reading or decoding is ignored. In that case resources stays
				// null and the driver checks below are skipped.
				FileInputStream fis = new FileInputStream("defUIResource");
				ObjectInputStream ois = new ObjectInputStream(fis);
				UIResource uir = (UIResource)ois.readObject();
				uir.decode();
				ServerContext.resources = uir;
				ClientContext.resources = uir;
				ois.close();
				fis.close();
			} catch (Throwable t) {
				// ignore
			}
			if (ServerContext.resources != null) {
				// Turns on driver checking and allows each system driver with no version
				// constraint.
				ConfiguratorDriverContext._driverCheck = true;
				String[] sysNames = ServerContext.resources.getSysDriverName();
				if (sysNames != null) {
					for (int i = 0; i < sysNames.length; i++)
						ConfiguratorDriverContext.allowDriver(sysNames[i]);
				}
				String [] drivNames = ServerContext.resources.getDriverName();
				String [] driverVersion =ServerContext.resources.getDriverVersion();
				if (drivNames !=null) {
					for (int i = 0; i < drivNames.length; i++) {
						// A "loadalldrivers" entry turns checking back off, but the loop still
						// registers it and every other name. driverVersion is read at the same
						// index, so it must be at least as long as drivNames.
						if (drivNames[i].equals("loadalldrivers")) 
							ConfiguratorDriverContext._driverCheck = false;
						if (driverVersion != null)
							ConfiguratorDriverContext.allowDriver(drivNames[i], new Version(driverVersion[i],"Minimun Version"));
						else
							ConfiguratorDriverContext.allowDriver(drivNames[i], new Version("","Minimun Version"));
					}	
				}
			} 
			
			if (ServerContext.resources != null) {
				// A product name containing that substring forces mode 3, which skips the
				// evaluation check below.
				if (ServerContext.resources.getProductName().indexOf("OCT") > -1) {
					ServerContext.licenseMode = 3;
				}
			}
				
			if (ServerContext.SHOW_CONSOLE) {
				String name = BrandingLoader.getCurrent().getName();
				serverConsole = new ServerConsole(name +
						" Server"+" [port " + ServerContext.tcpPort + "]", 
						ServerContext.SHOW_CONSOLE);
				ServerContext.serverConsole = serverConsole;
				AppWindowRegistry.setSharedFrame(serverConsole);
			}

			// Only evaluation mode is checked; a licensed or forced mode 3 skips the day count.
			if (ServerContext.licenseMode == 0) {
				// Zero days left still starts. For example, 18 left shows "Evaluation days
				// remaining: 18".
				if (daysLeft >= 0) {
			    	String x = new String("Evaluation days remaining: " + String.valueOf(daysLeft));
			    	if (ServerContext.SHOW_CONSOLE)
			    		InvalidLicenseJDialog.show(x, false);
			    	else
			    		NsLog.inform(x);
			    } else {
			    	// Without a console, an expired evaluation logs the message and the
			    	// constructor returns before the database opens.
			    	String x = new String(Long.toString(MAX_DAYS_UNLICENSED) + "-day evaluation period expired.");
					if (!ServerContext.SHOW_CONSOLE){
						NsLog.inform(x);
						return;
					} else {
						InvalidLicenseJDialog.show(x, true);
						// Blocks until another thread notifies monitorLock, then continues in mode
						// 3. An interrupt leaves the mode at 0 but still continues.
						synchronized (monitorLock) {
							try {
								monitorLock.wait();
								ServerContext.licenseMode = 3;
							} catch (InterruptedException e) {
								// ignore
							}
						}
					}
				}
			}
			
			try {
				if (ServerContext.SHOW_CONSOLE) {
					// The console reuses the geometry that quit() saved into ServerContext on the
					// previous run.
					progress = new ProgressFrame(ProgressType.RELATIVE,
							"Starting Server...", false, true, false);
					progress.setCursor(Cursor.WAIT_CURSOR);
					serverConsole.resize(ServerContext.width,
							ServerContext.height);
					serverConsole
							.move(ServerContext.x_location,
									ServerContext.y_location);
					serverConsole.show();
					serverConsole.toFront();
					serverConsole.busy();
					progress.moveTo(serverConsole);
					progress.setVisible(true);
				}

				if (progress != null) {
					progress.update(5);
					progress.changeText("Booting...");
				}
					
				String name = BrandingLoader.getCurrent().getName();
				NsLog.inform(name +
						" Server Starting...");

				NsLog.trace("Configuration Manager: initializing...");

				if (progress != null) {
					progress.update(10);
					progress.changeText("Initializing database...");
				}
				NsLog.inform("Initializing database...");

				// First transaction: open storage, create the server, bind the property-set,
				// access and palette services, and convert version data. The server needs
				// lowLevelServices, and the palette binds to both.
				lowLevelServices = new LowLevelServices(this);
				transactID = lowLevelServices.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
				
				NsLog.inform("Database initialized.");

				if (progress != null) {
					progress.update(15);
					progress.changeText("Starting messaging subsystem...");
				}

				theServer = new NsConfigurationServer(lowLevelServices);

				if (progress != null) {
					progress.update(20);
					progress.changeText("Binding Directory and Security services...");
				}

				propertySetService = new PropertySetService();
				propertySetService.bind(lowLevelServices);
				accessService.bind(lowLevelServices);
				
				// version specific work
				com.jalrilor.configurator.common.Version currentVersion = com.jalrilor.configurator.common.Version.getCurrentVersion();
				currentVersion.convertData(lowLevelServices);

				paletteService.bind(theServer, lowLevelServices);
				// The first transaction commits before the indexes are built and before root
				// migration.
				lowLevelServices.commitTransaction(transactID);

				if (progress != null) {
					progress.update(25);
					progress.changeText("Attaching root level objects...");
				}
				
				// Both indexes must exist before countDevices reindexes them.
				DataIndex.init(lowLevelServices);
				FileDataIndex.init(lowLevelServices);
				
				boolean migrationSuccess = true;
				boolean removeMigrationTag = false;
				// A migration failure is logged but does not stop startup. removeMigrationTag only
				// matters later, together with migrateDevices.
				try {
					removeMigrationTag = lowLevelServices.migrateRoots();
					
					// update the number of devices in the system
					countDevices(false);
				} catch (MigrationException e) {
					NsLog.error("MigrationException caught in Main constructor", e);
					migrationSuccess = false;
				} catch (Exception e) {
					NsLog.error("Exception caught in Main constructor", e);
					migrationSuccess = false;
				} finally {
					if (migrationSuccess && removeMigrationTag)
						NsLog.inform("Finished migrating all of the root objects");
				}
				
				// Second transaction: access control, user binding, services, drivers, migration
				// and the event log. It is committed at the end of this block, or early when a
				// completed migration forces a restart.
				transactID = lowLevelServices.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
				
				theServer.initAccessControlServices();

				userManager.bind(theServer, lowLevelServices);

				SystemLog.getCurrent().init();
				
				// IllegalAccessException is not caught here, so it reaches the outer Throwable
				// handler, which marks startup as failed.
				if (args.include("addservice")) {
					try {
						addService(args.getStringValue("addservice"), null, 0, 0);
					} catch (IllegalArgumentException e) {
						System.err.println("Error: could not load service: " + args.getStringValue("addservice"));
					} catch (InstantiationException e) {
						System.err.println("Error: could not load service: " + args.getStringValue("addservice"));
					} catch (ClassNotFoundException e) {
						System.err.println("Error: could not load service: " + args.getStringValue("addservice"));
					}
				}
				
				// Services fill the progress bar from 30 to 50 and drivers from 50 to 90.
				addServices(progress, 30, 50);
				ConfiguratorDriverContext.getCurrent().initializeDrivers(progress, 50, 90);
				NsLog.inform("Drivers loaded.");
				
				if (progress != null) {
					progress.update(90);
					progress.changeText("Migrating data from previous driver versions...");
				}
				try {
					// The startup files are edited only when device migration succeeds and root
					// migration asked for the tag to be removed.
					if (lowLevelServices.migrateDevices() && removeMigrationTag) {
					  	// disable the data migration by editing the initialization file
					  	lowLevelServices.removeFromInitializationFile("dataSource");
					  	
						// disable the migrate zip file by editing the lax file
					    File thisDir = new File(".");
					    String fileNames[] = thisDir.list();
					    boolean foundFileToEdit = false;
					    for (int f = 0; (fileNames != null) && (f < fileNames.length); f++) {
						  NsLog.trace("testing " + fileNames[f]);
						  if (fileNames[f].endsWith("Server.lax")) {
						  	foundFileToEdit = true;
						  	NsLog.trace("found " + fileNames[f]);
							File laxFile = new File(thisDir, fileNames[f]);
							FileInputStream fis = new FileInputStream(laxFile);
							byte[] buffer = new byte[1024];
							String contents = "";
							// Reads the whole file in 1024-byte chunks, decoding each with the
							// platform default charset.
							for (int bytesRead = fis.read(buffer); bytesRead >= 0;
									bytesRead = fis.read(buffer))
								contents = contents + new String(buffer, 0, bytesRead);
							fis.close();
							NsLog.trace("finished reading " + fileNames[f]);
							
						    // Cuts the entry up to and including the next semicolon; for example,
						    // "a;classes/migrate.zip;b" becomes "a;b". With no semicolon after it,
						    // everything from the match onward is dropped.
						    int mPos = contents.indexOf("classes/migrate.zip");
						    // The test is greater than zero, so a match at the very start of the
						    // file is left alone.
						    if (mPos > 0) {
							    int sPos = contents.indexOf(";", mPos);
							    if (sPos > 0)
							    	contents = contents.substring(0, mPos) + contents.substring(sPos + 1);
							    else
							    	contents = contents.substring(0, mPos);
							    FileOutputStream fos = new FileOutputStream(laxFile);
							    PrintStream ps = new PrintStream(fos);
							    ps.print(contents);
							    ps.flush();
							    ps.close();
							}
							// Any file with the matching suffix blocks the normal start, whether
							// or not it contained the entry.
							able = false;
						  }
					    }
					    // Commits, waits 20 seconds so the messages can be read, then quits so a
					    // restart can finish migration.
					    if (foundFileToEdit) {
							NsLog.inform("    Migration was successful.  In order to complete the migration process, the server");
							NsLog.inform("    must be restarted.  The server will now be shut down.");
							lowLevelServices.commitTransaction(transactID);
							try {Thread.sleep(20*1000);}catch(InterruptedException e){/*ignore*/}
							ServerContext.application.quit();
					    }
					}
				} catch (MigrationException e) {
					NsLog.error("MigrationException caught in Main constructor", e);
				} catch (Exception e) {
					NsLog.error("Exception caught in Main constructor", e);
				}
				
				lowLevelServices.setTempDirectoryAccess();
					
				NsLog.inform("Initializing event log...");

				// create an initialize the event log
				if (progress != null) {
					progress.update(95);
					progress.changeText("Initializing event log...");
				}
				String eventLog = "log" + File.separator + "auditlog.txt";	
				// Failure to create the event log is reported but does not stop startup.
				if (!EventLog.create(eventLog, maxEventLogSize))
					NsLog.severe("Can't create log: " + eventLog);
				NsLog.inform("Event log initialized.");
				
				// Creates the shell service that the script step later looks up through
				// getCurrent().
				if (launchShell)
					ShellService.createApplicationShell(lowLevelServices);
				
				NsLog.inform("About Information:\n" + AboutInfo.getAboutInfo(true, showPatch));
	
				if (ServerContext.SHOW_CONSOLE)
					serverConsole.idle();
				
				// Normal end of the second transaction.
				lowLevelServices.commitTransaction(transactID);
			} catch (StorageException e) {
				// A storage failure logs its description and key and marks startup failed, but the
				// database object may still exist for the schema step.
				NsLog.severe(92, ServerContext.commonMC);
				NsLog.severe(e.getProblemDescription(), ServerContext.commonMC);
				NsLog.severe("Key: " + e.getKey().toString());
				e.printStackTrace();
				able = false;
			} catch (Throwable e) {
				NsLog.severe(e.toString());
				NsLog.severe("SEVERE ERROR: " + e.toString());
				e.printStackTrace();
				able = false;
			}
	
			// getRemainingArgs holds options that were not consumed; these are only warned about.
			String [] badArgs = args.getRemainingArgs();
			if(badArgs != null) {
				NsLog.warning("The following options were specified but not understood and will be ignored:");
				for (int i = 0; i < badArgs.length; i++) {
					NsLog.warning("   " + badArgs[i]);
				}
				NsLog.warning("See the file \"help.txt\" for more information on server command line options.");
			}
		} catch (Throwable e) {
			// Any failure outside the database block also marks startup failed; the
			// lowLevelServices check below decides whether to continue.
			NsLog.severe(e.toString());
			NsLog.severe("SEVERE ERROR: " + e.toString());
			e.printStackTrace();
			able = false;
		}
	
		// Without a database nothing else can run, so only the windows are released.
		if (lowLevelServices == null) {
			if (progress != null)
				progress.dispose();
			if (serverConsole != null)
				serverConsole.idle();
			return;
		}

		if (progress != null)
			progress.changeText("Checking schema information...");
		// Runs even when startup failed above, as long as the database was opened. Schema data is stored only when
		// storeSchemaInformation reports new drivers.
		transactID = lowLevelServices.beginTransaction(NsConfigurationUserContext.getKernelUserContext());

		// A NullPointerException from these calls is logged and the transaction is still
		// committed.
		try {
			if (lowLevelServices.storeSchemaInformation(transactID)) {
				NsLog.inform("Storing model hierarchy for new driver(s).");
				lowLevelServices.storeTypeElements(transactID);
			}
		} catch (NullPointerException e) {
			NsLog.error("Could not store model hierarchy for new drivers", e);
		}
		
		lowLevelServices.commitTransaction(transactID);

		// compute the database metrics
		countDevices(true);

		// Present evaluation mode information
		if (ServerContext.licenseMode == 0)
			NsLog.inform("Notice: Running in evaluation mode, " + ServerContext.usersLimit + " users, " + ServerContext.deviceLimit + " NE");
		else if (ServerContext.license != null) {
			NsLog.inform("License mode:  " + ServerContext.license.getLicenseMode());
			ServerContext.license.checkDeviceLimit();
		}

		if (progress != null)
			progress.dispose();
		
		// Fourth transaction: server start, script, shell, autotest and pending jobs, committed
		// after the scheduler runs.
		transactID = lowLevelServices.beginTransaction(NsConfigurationUserContext.getKernelUserContext());
		// A failed startup leaves the console idle with the server not started; the later steps
		// still run.
		if (able) {
			theServer.start();
			String name = BrandingLoader.getCurrent().getName();
			NsLog.inform(name +
					" Server Ready.");
		} else if (serverConsole != null)
			serverConsole.idle();

		// A script runs only when a ShellService instance exists. A script that fails or cannot be
		// read is reported, and with transient-interpreter the application quits after the script.
		if (scriptToRun != null) {
			ShellService shellService = ShellService.getCurrent();
			if (shellService != null) {
				System.err.println("Executing script: " + scriptToRun);
				try {
					ShellService.interpretScript(scriptToRun, lowLevelServices);
				} catch (RuntimeException e) {
					NsLog.error("Script: " + scriptToRun + " failed", e);
				}
				if (transientInterpreter) {
					NsLog.inform("Script: " + scriptToRun +
							" completed");
					System.out.flush();
					ServerContext.application.quit();
				}
			}
		}
		
		// Starts a shell on the process's standard streams using the kernel user context with
		// language 1.
		if (useCommandLine) {
			NsConfigurationUserContext userContext = NsConfigurationUserContext.getKernelUserContext();
			if (userContext != null) {
				userContext.setLanguage(1);
				ShellService.createShell(System.in, System.out, System.err, userContext, lowLevelServices);
			}
		}
		
		// The test harness gets the raw arguments, and quit() then saves settings and shuts down.
		if (autotest) {
			// Run device driver test harness, exit.
			DriverTestHarness.execute(rawArgs);
			quit();
		}
		
		// launch any scheduled jobs that is supposed to be launched before a server
		// startup.
		SchedulerService.getCurrent().launchPendingJobs();

		// Closes the transaction opened before the server started.
		lowLevelServices.commitTransaction(transactID);
		// Keeps only the simple class name; for example, "a.b.XStorage" becomes "XStorage".
		String storageInterface = lowLevelServices.getStorageInterface();
		String sInt = storageInterface.substring(storageInterface.lastIndexOf('.')+1);
		// For that storage class, wakes one thread waiting on the cleanup daemon's lock, which is
		// a different object from this class's monitorLock.
		if (sInt.equals("CloudscapeStorage")) {
			synchronized (com.jalrilor.configurator.server.CloudscapeDataCleanupDaemon.monitorLock) {
				com.jalrilor.configurator.server.CloudscapeDataCleanupDaemon.monitorLock.notify();
			}
		}
		
		if (testDirectory != null) {
			try {
				// Loaded by name and created with its no-argument constructor; each reflection
				// failure is logged on its own.
				Class testExecutorClass = Class.forName("com.jalrilor.configurator.server.TestExecutor");
				TestExecutor testExecutor = (TestExecutor)testExecutorClass.newInstance();
				testExecutor.executeTests(testDirectory);
			} catch (ClassNotFoundException e) {
				NsLog.error("ClassNotFoundException caught while attempting to run automated tests.");
			} catch (InstantiationException e) {
				NsLog.error("InstantiationException caught while attempting to run automated tests.");
			} catch (IllegalAccessException e) {
				NsLog.error("IllegalAccessException caught while attempting to run automated tests.");				
			}
		}
	}

	/**
	 * Rebuilds both indexes and logs their counts. The report flag chooses between inform and
	 * trace logging, and an IOException is only logged.
	 */
	private void countDevices(boolean report)
	{
		if (report)
			NsLog.inform("Counting devices...");
		else
			NsLog.trace("Counting devices...");

		try {
			DataIndex.getCurrent().reindex();
			FileDataIndex.getCurrent().reindex();
			if (report) {
				NsLog.inform("Configuration Data :  " + DataIndex.getCurrent().getCount() + " devices");
				NsLog.inform("File Management : " + FileDataIndex.getCurrent().getCount() + " files");
			}
			else {
				NsLog.trace("Configuration Data :  " + DataIndex.getCurrent().getCount() + " devices");
				NsLog.trace("File Management : " + FileDataIndex.getCurrent().getCount() + " files");
			}
		} catch (IOException e) {
			NsLog.error("IOException caught in Main::countDevices()", e);
		}
	}

	/**
	 * Depth-first: children are deleted before their directory, because File.delete only removes
	 * empty directories. Any exception propagates to the caller.
	 */
	private void recursiveDelete(String path, String filename)
	throws Exception
	{
		File file = new File(path + File.separator + filename);
		if (file.exists()) {
			// Skipping "." and ".." keeps the walk from listing the current or parent directory.
			if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
				String files[] = file.list();
				for (int i = 0; i < files.length; i++)
					recursiveDelete(path + File.separator + filename, files[i]);
			}
			file.delete();
		}
	}

	/**
	 * Empties the temp directory under the data root but keeps the directory itself. The first
	 * failure stops the loop and is logged.
	 */
	private void deleteTempObjects()
	{
		try {
			String path = NsConstants.ROOT_DATA_DIRECTORY
			                + File.separator + NsConstants.TEMP_DIRECTORY;
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				String files[] = file.list();
				for (int i = 0; i < files.length; i++)
					recursiveDelete(path, files[i]);
			}
		} catch (Throwable e) {
			NsLog.error("could not delete temp objects at startup\n    " + e.toString());
		}
	}



	/**
	 * Any error that escapes startup is printed, and main then returns.
	 */
	public static void main(String[] args) {
		try {
			new Main(args);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the log through a RandomAccessFile opened for read and write; a null name does
	 * nothing.
	 */
	private void useLogFile(String logFilename) {
		if (logFilename != null) {
			try {
				File f = new File(logFilename);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				// Writing resumes at the last existing byte, so that byte is overwritten; for a
				// 100-byte file, output starts at offset 99.
				if (raf.length() > 0)
					raf.seek(raf.length() - 1);
				NsLog.inform("\n[Started at " + Timestamp.current() + "]\n");
				// The stream shares the file descriptor, and with it the position set by seek.
				FileOutputStream fis = new FileOutputStream(raf.getFD());
				logFile = new DataOutputStream(new BufferedOutputStream(fis));
				SystemLog.setLogFileName(logFilename);
				SystemLog.useLogFile(logFile);
			} catch (java.io.IOException e) {
				NsLog.error("Could not create or open log file named \"" + logFilename + "\".");
				logFile = null;
			}
		}
	}

	/**
	 * Same opening rule as useLogFile, but with no start banner. Failures go to System.out because
	 * System.err may already be redirected.
	 */
	private void useErrLogFile(String errLogFilename) {
		if (errLogFilename != null) {
			try {
				File f = new File(errLogFilename);
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				if (raf.length() > 0)
					raf.seek(raf.length() - 1);
				FileOutputStream fis = new FileOutputStream(raf.getFD());
				errLogFile = new DataOutputStream(new BufferedOutputStream(fis));
				SystemLog.setErrLogFileName(errLogFilename);
				SystemLog.useErrLogFile(errLogFile);
			} catch (java.io.IOException e) {
				System.out.println("Could not create or open log file named \"" + errLogFilename + e);
				errLogFile = null;
			}
		}		
	}
	
	/**
	 * Saves settings, stops the server, removes the lock file, then defers to Application.quit.
	 */
	public void quit() {
		NsLog.inform("Saving context information...");
		
		// The console geometry is stored so the next startup restores it.
		if (serverConsole != null) {
			java.awt.Point location = serverConsole.location();
			java.awt.Dimension size = serverConsole.size();
			ServerContext.x_location = location.x;
			ServerContext.y_location = location.y;
			ServerContext.width = size.width;
			ServerContext.height = size.height;
		}
		
		// The encrypter is removed while server.ini is written and restored afterwards, even when
		// the write fails.
		EncryptionProvider encrypter = Security.getEncrypter();
		Security.setEncrypter(null);
		try {
			ObjectFile objectFile = new ObjectFile();
			objectFile.write(new ServerContext(), "server.ini", NsConstants.MIGRATION);
		} catch (java.io.IOException e) {
			NsLog.error(e.toString());
			e.printStackTrace();
		}
		Security.setEncrypter(encrypter);
		
		NsLog.inform("Stopping processes...");
		// theServer is null when startup failed before the database phase.
		if (theServer != null)
			theServer.shutdown();

		eraseLockFile();

		NsLog.inform("[Stopped at " + Timestamp.current() + "]\n");

		super.quit();
	}
	
	/**
	 * Reads help.txt one byte at a time, turning each byte into a char, and shows it in a dialog.
	 * A missing file gives an empty dialog. The calling thread is then suspended.
	 */
	public static void helpInformation() {
		String filename = "help.txt";
		StringBuffer buf = new StringBuffer();
		try {
			File helpFile = new File(filename);
			FileInputStream fis = new FileInputStream(helpFile);
			int read;
			while((read = fis.read()) != -1) {
				buf.append((char)read);
			}
			fis.close();
		} catch (java.io.FileNotFoundException e) {
			NsLog.error("Unable to open help file: " + filename);
		} catch (IOException e) {
			NsLog.error("Error while reading help file: " + filename);
		}
		
		new CommandLineOptionsDialog(buf.toString());
		Thread.currentThread().suspend();
	}
	
	/**
	 * Creates each service named in the high-level service registry and spreads progress from the
	 * start value to the maximum. It then starts the proxy thread even after a registry error.
	 * With the parser test enabled it runs that test and exits the JVM.
	 */
	private void addServices(ProgressFrame progress, int startProgress, int progressMax) {
		try {
			// walk the service registry, instantiate those services and tell them to start up
			double percent = startProgress;
			if (progress != null) {
				progress.update((int)percent);
				progress.changeText("Scanning driver registry...");
			}
			FileClassRegistry serviceRegistry = new FileClassRegistry(ServerContext.getRegistry(ServerContext.HIGH_LEVEL_SERVICE_REGISTRY));
			String serviceClassNames[] = serviceRegistry.getClassNameArray();
			NsLog.inform(185, ServerContext.serverMC);
			
			// For example, 30 to 50 with four services gives a step of 5.0. With no services the
			// loop never runs.
			double increment = (double)(progressMax-startProgress) / (double) serviceClassNames.length;
			for (int i = 0; i < serviceClassNames.length; i++) {
				Service service = null;
				try {
					// A failure in one service is logged and the loop moves on. percent advances
					// only when the service loads.
					addService(serviceClassNames[i], progress, percent, increment);
					percent += increment;
				} catch (Throwable e) {
					NsLog.error(187, ServerContext.serverMC);
					NsLog.error("     " + serviceClassNames[i]);
					NsLog.error("     " + e.toString());
					e.printStackTrace();
				}
			}
			NsLog.inform(311, ServerContext.serverMC);
		} catch (ClassRegistryException e) {
			NsLog.severe("Registry error: " + e.toString());
			e.printStackTrace();
		}

		ProxyServerThread serverProxy = new ProxyServerThread();
		serverProxy.start();
			
		// testPlatform is never assigned in this class, so only testParser decides here.
		if (!testPlatform && testParser) {
			final String testClassName = "com.jalrilor.configurator.server.test.ParserTest";
			Service service = null;
			try {
				Class c = Class.forName(testClassName);
				service = (Service)c.newInstance();
				service.init();
				NsLog.inform("     " + service.getDescription());
				if (service instanceof HighLevelService) {
					((HighLevelService)service).setField("directory", parserTestDirectory);
					((HighLevelService)service).bind(theServer, lowLevelServices);
				}
			} catch (Throwable e) {
				NsLog.error(187, ServerContext.serverMC);
				NsLog.error("     ParserTest");
				NsLog.error(e.toString());
				e.printStackTrace();
			}
			// The parser test run ends the process with status 0, whatever the outcome.
			System.exit(0);
		}
	}

	/**
	 * Creates a service by class name through its no-argument constructor, reports its
	 * description, binds high-level services, then calls init.
	 */
	private void addService(String serviceName, ProgressFrame progress,
			double percent, double increment) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException {

		Class c = Class.forName(serviceName);
		Service service = (Service) c.newInstance();
		if (service != null) {
			NsLog.inform("     + " + service.getDescription());
			if (progress != null) {
				// The bar shows one step plus one ahead; for example, percent 30 with increment 5
				// gives update(36).
				percent += increment;
				progress.update((int) (percent + 1));
				progress.changeText(service.getDescription());
			}
			if (service instanceof HighLevelService)
				((HighLevelService) service).bind(theServer, lowLevelServices);
		}
		// init runs after bind, so a high-level service already has the server and storage when it
		// initializes.
		service.init();
	}

	/**
	 * Keeps the input order. Names ending in the four listed suffixes are kept only when jc.paint
	 * approves their id; all other names always pass.
	 */
	private String[] filterServices(String[] services) {
		Vector v = new Vector();
    	for (int i = 0; i < services.length; i++) {
    		String service = services[i];
    		if (service.endsWith("TopologyService")) {
    			if (jc.paint(null, "topology_id"))
    				v.addElement(service);
    		} else if (service.endsWith("SchedulerService")) {
    			if (jc.paint(null, "schedule_id"))
    				v.addElement(service);
    		} else if (service.endsWith("ShellService")) {
    			if (jc.paint(null, "run_script_id"))
    				v.addElement(service);
    		} else if (service.endsWith("MailService")) {
	    		if (jc.paint(null, "mail_id"))
	    			v.addElement(service);
	    	} else
    			v.addElement(service);
    	}
    	String answer[] = new String[v.size()];
    	v.copyInto(answer);
    	return answer;
	}
	
	/**
	 * The version goes in the bits above the low 8 and the release in the low byte; for example,
	 * version 3 and release 2 give 770.
	 */
	public long getVersion() {
		return (NsConstants.VERSION << 8) | NsConstants.RELEASE;
	}
	
	/**
	 * Returns 0 whatever the limit.
	 */
	public long licenseMetric(int limit) {
		return 0;
	}

	// police multiple running instances...
	private boolean writeLockFile(CommandLineArguments args) {
		// The lock file is relative to the working directory. Returns true after creating it and
		// false when it already exists, unless "stop" was given, in which case it exits.
		String filename = "." + File.separator + NsConstants.SERVER_LOCK_FILE;
		File file = new File(filename);
		if (file.exists()) {
			// With "stop", the lock is deleted and the process exits with the stopper's result for
			// the configured or given port.
			if (args.include("stop")) {
				ServerContext.init();
				if (args.include("port")) {
					try {
						ServerContext.tcpPort = args.getIntValue("port");
					} catch (CommandLineArguments.BadArgumentException x) {}
				}
				ServerStopper stopper = new ServerStopper();
				file.delete();
				System.exit(stopper.stopServer(ServerContext.tcpPort));
			}
			try {
				String name = BrandingLoader.getCurrent().getName();
				System.err.println
					("\n" + name + " detected a server lock.\n"
					 + "This indicates that the server is either already running,\n"
					 + "or it was terminated abnormally.\n\n"
					 + "If the server was terminated abnormally, delete the file\n"
					 + file.getCanonicalPath() + "\n"
					 + "before starting the server.");
			} catch (IOException e) {
			}
			// An existing lock without "stop" only prints the instructions above.
			return false;
		} else
			Touch.touch(filename);
		return true;
	}

	/**
	 * Called from quit() so the next startup finds no lock.
	 */
	private void eraseLockFile() {
		String filename = "." + File.separator + NsConstants.SERVER_LOCK_FILE;
		File file = new File(filename);
		if (file.exists())
			file.delete();
	}
	/**
	 * Shared static monitor: the constructor waits on it while an expired evaluation dialog is
	 * shown.
	 */
	public static String monitorLock = "monitorLock";
}

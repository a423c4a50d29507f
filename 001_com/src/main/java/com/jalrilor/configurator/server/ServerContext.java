package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.server.gui.ServerConsole;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.util.Application;
import com.jalrilor.util.CommandLineArguments;
import com.jalrilor.util.CommonMC;
import com.jalrilor.util.CompositeSerializationListener;
import com.jalrilor.util.LicenseKeyReader;
import com.jalrilor.util.LicenseReader;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.ServerMC;
import com.jalrilor.util.UIResource;
import com.jalrilor.util.UserID;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

/**
 * The ServerContext class holds runtime data that is shared across
 * all clients and servers within the local java virtual machine.  
 * Its data can be changed directly by accessing its variables and objects.
 * <p>
 * <b>License Mode</b> indicates the mode of the current operation
 * <dl>
 * <dt>EVALUATION</dt>
 * <dt>CAMPUS</dt>
 * <dt>ENTERPRISE</dt>
 * <dt>LICENSED</dt>
 * </dl>
 */

public class ServerContext
	implements Serializable
{
    /**
     * Hash key derived from the string "Services".
     */
    public static final int    DESKEY = (new String("Services")).hashCode( );

    // License reader in use.
    public static LicenseReader licenseReader = null;

    // License Modes
    public static final int		EVALUATION = 0;
    public static final int		CAMPUS = 1;
    public static final int		ENTERPRISE = 2;
    public static final int	    LICENSED = 3;

    public static long			CampusLimit          = 250; 
    public static String		licenseExpiration	 ="n/a";//info from the license
    public static long			deviceCount		     = 0;   //count the number of devices
    public static Vector		activeUsers			 = new Vector();
    /**
     * Starts at -1, outside the range 0 to 3 of EVALUATION to LICENSED, so no license mode matches
     * until one is assigned.
     */
    public static int			licenseMode			 = -1;
    public static LicenseKeyReader licenseKeyReader   = null;
    public static long			deviceLimit			 = 0;
    public static long			usersLimit			 = 0;
    public static String 		brandingFile		 =null;
    public static ILicense		license				 =null;

    /**	Enables visibility of scripting */
    public static boolean scriptingVisibility	=false;

    public static UIResource	resources			= null;
    /**	Command line arguments to server application */
    public static CommandLineArguments commandLineArgs	= null;

    /**	The directory path that contains the users*/
    public static String userRootDir = "users";

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey dataKey = new NsKey("*", "cfgdata", "objects", 0);

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey adminKey = new NsKey("*", "admin", "objects", 0);

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey searchKey = new NsKey("*", "searches", "objects", 0);

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey schedulerKey = new NsKey("*", "scheduler", "objects", 0);

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey tempKey = new NsKey("*", "temp", "objects", 0);

	/**
	 * NsKey static prototypes for use in other places
	 * in order to avoid performance impact of creating
	 * a private key where not needed.
	 */
	public static NsKey fileMgmtKey = new NsKey("*", "filemanagement", "objects", 0);

	/**
	 * Temporary directory string used during storage, export, retrieval etc.
	 */
	public static String temporaryDirectory = "." + java.io.File.separator + "temp" +
												java.io.File.separator;

    ///	SSL Certificate Filepath.
    public static String sslCertFilePath=	"." + File.separator + "sslCert.crt";

    public static boolean useSSL=	false;
    public static boolean useSoftLimitCache=	false;

	/**	Server "common" message catalog */
	public static CommonMC commonMC = new CommonMC();

	/** Server message catalog */
	public static ServerMC serverMC = new ServerMC();

	/** Language used by application */
	private static int language = 0;

    /**
     * program's port to communicate with clients over TCP
     */
    public static int		tcpPort		= 9193;

	/**
	 * Hostname of the machine running the central configuration server.
	 */
	public static String	serverHost	= NsConstants.serverHostname;

	/**
	 * Boolean true if user specified hostID from cmd line.
	 */
	public static boolean userSpecifiedHost	= false;

	/**
	 * The port number of the integrated caching server proxy.
	 */
	public static int		proxyPort	= 5000;

	/**
	 * The size of the cache.
	 */
	public static int		cacheSize	= 4096;

	/**
     * Server Monitor Connection port.
     */
    public static int		srvMonPort	= 6999;

	/**
	 * Variable to store configurable TFTP timeout in milliseconds
	 */
	public static long TFTP_timeout = 20000L;

	/**
	 * Variable to carry information about whether a migration is (still) running...
	 */
	public static boolean migrationRunning = false;

	/**
	 * Variable to determine whether temporary export location should be displayed to user
	 */
	public static boolean showTempDir = false;

    /**
     * User Helpers Mechanizm
     */
    public static boolean userHelpersEnabled = true;

	/**
	 * Relative Location of Server Type Registry
	 */
	public static String REGISTRY_BASE 		= "registry";
	/**
	 * Registry file names are resolved under REGISTRY_BASE through getRegistry(); for example,
	 * getRegistry(TYPE_REGISTRY) gives "registry/types.reg" where the separator is '/'.
	 */
	public static String TYPE_REGISTRY     	= "types.reg";
	public static String VALIDATOR_REGISTRY	= "validator.reg";
	public static String HIGH_LEVEL_SERVICE_REGISTRY = "services.reg";
	public static String WIZARD_REGISTRY = "wizard.reg";
	public static String DISTRIBUTOR_REGISTRY = "distributor.reg";
	public static String SYNCHRONIZER_REGISTRY = "synchronizer.reg";
	public static String TFTP_IMPORT_DRIVER_REGISTRY = "tftp_import_drivers.reg";
	public static String DEVICE_IMPORT_DRIVER_REGISTRY = "device_import_drivers.reg";
	public static String DATA_EVENT_REGISTRY = "dataevent.reg";
	public static String NON_DELETABLE_BCC_CONTEXTS = "non_deletable_bcc_contexts.reg";
	public static String BCC_WORKAROUNDS = "bccworkarounds.reg";
	/**
	 * DRIVERS and DEVICE_DRIVER_SYSTEM hold the same value but are separate fields, so changing
	 * one does not change the other.
	 */
	public static String DRIVERS = "drivers";
	public static String TYPE_LIBRARY_REGISTRY = "type_library.reg";
	public static String BCC_CONTEXT_VERSION_REGISTRY = "bcc_context_version.reg";

	public static String DEVICE_DRIVER_SYSTEM = "drivers";
	public static String WIZARDS              = "wizards";
	public static String BCC_VERSION_HELPERS  = "bcc_version_helpers.reg";

    /**
     * Delegates to TFTPProtocol on every call, so the result reflects the location TFTPProtocol
     * holds at that moment and nothing is cached here.
     */
    public static String getTFTPLocation( )
    {
        return TFTPProtocol.getLocation();
    }

	/**
	 * Set the language used by both client and server.
	 */
	public static void setLanguage(int language)
	{
		// Both catalogs are updated together so common and server messages come out in the same
		// language.
		ServerContext.language = language;
		commonMC.setLanguage(language);
		serverMC.setLanguage(language);
	}

	/**
	 * Get the specified registry location relative to the current location.
	 */
	public static String getRegistry(String registry)
	{
		// The name is not checked, so a null registry gives "registry" + separator + "null" by
		// string concatenation.
		return REGISTRY_BASE + File.separator + registry;
	}


	/**
	 * serializationRegistry stays null until this runs. Calling it again replaces the registry,
	 * and listeners added to the old one are no longer reachable through this field.
	 */
	public static void init( )
	{
	    // create the serialization registry
	    serializationRegistry= new CompositeSerializationListener( );
	}

    /**
     * Generate a tagvaluerepresentation of the 
     * used data.
     * @return the representation of the data
     */
    public NsTagValueRepresentation flatten( )
    {
        // The geometry fields are static, so every instance flattens the same window position and
        // size.
        NsTagValueRepresentation vResult= new NsTagValueRepresentation( getClass( ));
        vResult.addTag( "xlocation", x_location);
        vResult.addTag( "ylocation", y_location);
        vResult.addTag( "width", width);
        vResult.addTag( "height", height);
        return vResult;
    }

    /**
     * Get dataobjects from the representation.
     * @param pRequest the source for the data
     * @return the reconstructed object.
     */
    public Serializable inflate( NsTagValueRepresentation pRequest)
    {
        // The values are read first and then clamped to the current screen. The position is
        // clamped before the size because the size limits are measured from the clamped position.
        x_location= pRequest.getInt( "xlocation");
        y_location= pRequest.getInt( "ylocation");
        width= pRequest.getInt( "width");
        height= pRequest.getInt( "height");
        Dimension vScreensize;
        try
        {
            // getScreenSize() can throw, for example when no display is available, so an 800x600
            // screen is assumed instead.
            Toolkit vToolkit= Toolkit.getDefaultToolkit( );
            vScreensize= vToolkit.getScreenSize( );
        }catch(Throwable b)
        {
            // fall back to a default screen size
            vScreensize= new Dimension( 800, 600);
        }
        // The window keeps at least MIN_WIDTH by MIN_HEIGHT on screen. With an 800x600 screen,
        // x=700 becomes 800-200=600 and y=550 becomes 600-150=450.
        if( x_location< 0)
            x_location= 0;
        else if( x_location> vScreensize.width- MIN_WIDTH)
            x_location= vScreensize.width- MIN_WIDTH;
        if( y_location< 0)
            y_location= 0;
        else if( y_location> vScreensize.height- MIN_HEIGHT)
            y_location= vScreensize.height- MIN_HEIGHT;
        // Since x is at most screen width minus MIN_WIDTH, the cap "screen width - x" is never
        // below MIN_WIDTH. With x=600 on an 800-wide screen, a width of 500 becomes 200.
        if( width< MIN_WIDTH)
            width= MIN_WIDTH;
        else if( width> vScreensize.width- x_location)
            width= vScreensize.width- x_location;
        // Same rule as width: with y=450 on a 600-high screen, a height of 300 becomes 150.
        if( height< MIN_HEIGHT)
            height= MIN_HEIGHT;
        else if( height> vScreensize.height- y_location)
            height= vScreensize.height- y_location;
        // Returns this instance after updating the shared static fields, not a new object.
        return this;
    }

    /**
     * To support object migration, this function gives us the ability to
     * create an artificial upgrade path for remote protocols (e.g., rmi).
     * @param pRequest the representation to perform the migration on.
     * @param pCurrentVersion the classversion used for the representation.
     */
    public void migrateTags( NsTagValueRepresentation pRequest, int pCurrentVersion)
    {
    }

    /**
     * Determine the current version number of the class in the JVM.
     * @return the current version number of the class in the JVM.
     */
    public long getVersion( )
    {
        // The same version, 2000, is reported for every instance.
        return 2000L;
    }

	/**
	 * inflate() uses these as the smallest window size and as the part of the window that must
	 * stay on screen.
	 */
	private static final int MIN_WIDTH= 200;
	private static final int MIN_HEIGHT= 150;
    public static ServerConsole serverConsole;

	/**
	 * x_location
	 * The x location of the server window
	 */
    public static int x_location= 50;

    // y_location
    // The y location of the server window
    public static int y_location= 50;

    // width
	// The width of the window
	public static int width= 500;

	// height
	// The height of the window
	public static int height= 300;

	public static boolean SHOW_CONSOLE = false;
	public static boolean useEventLog = true;

    // no need for a one-every-time instantiation
    public static NsConfigurationUserContext	systemUserContext	= new NsConfigurationUserContext( );
    public static NsConfigurationUserContext	scheduleUserContext	= new NsConfigurationUserContext( );
    public static NsConfigurationUserContext	adminUserContext	= new NsConfigurationUserContext( );
    /**
     * Static initializers run in textual order, so the three contexts above already exist when
     * this block runs once at class load.
     */
    static
    {
    	// Each context is given its user ID before close() is called on it; the system context
    	// also gets language 1 first.
    	systemUserContext.setLanguage( 1);
    	adminUserContext.setUserID( UserID.SUPER);
    	adminUserContext.close( );
    	systemUserContext.setUserID( UserID.KERNEL);
    	systemUserContext.close( );
    	scheduleUserContext.setUserID( UserID.SCHEDULER);
    	scheduleUserContext.close( );
    }

	/**
	 * Default log directory.
	 */
	public static final String LOG_DIR = "log";

	/**
	 * Location in log directory of system log file.
	 */
	public static final String syslogFileName = "syslog.txt";

	/**
	 * Location in log directory of realtime server log file.
	 */
	public static final String serverlogFileName = "srvlog.txt";

	/**
	 * Location in log directory of error log file.
	 */
	public static final String errlogFileName = "errlog.txt";

	/**
	 * Control the preload behaviour of the server.
	 */
	public static boolean preload = false;

	/**
	 * Control if only the directly contained containers
	 * should be delivered by a service or if a
	 * recursive selection should be used.
	 */
	public static boolean nonRecursiveSelect = false;

	/**
	 * Control the event filter behaviour of the server
	 * for events sent to clients.
	 */
	public static boolean filterClientEvents = false;

	/**
	 * Export rpc interfaces to be ready for
	 * remote procedure calls.
	 */
	public static boolean exportRMI = false;

	/**
	 * Static reference to the Service Serialization Registry.
	 */
	public static CompositeSerializationListener serializationRegistry;

	/**
	 * Static reference to the application in order
	 * to be able to quit it.
	 */
	public static Application application = null;

	/**
	 * The minimum time slice things are kept in the cache.
	 */
	public static int cacheMinimumTimeSlice = 5;

	/**
	 * The maximum time slice of the cache.
	 */
	public static int cacheMaximumTimeSlice = Integer.MAX_VALUE;

	/**
	 * The size a purge should shrink the cache to.
	 */
	public static int cacheShrinkToSize = 4096;

	/**
	 * Whether the cache is shared.
	 */
	public static boolean cacheShared = false;
}

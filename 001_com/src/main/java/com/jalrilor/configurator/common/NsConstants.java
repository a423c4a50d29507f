/*
 * Holds program-wide settings as static fields: version numbers, user and group names, ports, file
 * extensions, table and directory names, colours and feature flags. Some fields are final; others
 * are mutable statics that any code can change at run time. Several values are built from other
 * fields when the class is loaded, so they capture those fields' values at that moment.
 */
package com.jalrilor.configurator.common;

import java.io.File;

/**
 * General configuration and debug flags.
 *
 */
public class NsConstants
{
    /**
     * Comes from Version when NsConstants is loaded, so it cannot change while the program runs.
     */
    public static final int     MIGRATION              = Version.getCurrentVersion().toInt();

	public static int			VERSION                = 3;
	public static int			RELEASE                = 3;
    public static int			PATCH                  = 0;

    public static final String  ADMIN_USER             = "Administrator";
    public static final String  ADMIN_GROUP            = "Administrators";

    /**
     * Evaluated once, when the class is loaded; with VERSION 3 and RELEASE 3 it is
     * "NETWORK_CONFIGURATOR_3.3". Changing VERSION or RELEASE later does not update it.
     */
    public static String        HANDSHAKE              = "NETWORK_CONFIGURATOR" + "_" + VERSION + "." + RELEASE;

    public static final String	LOG_DIR        		   = "log";
    /**
     * Joins the log directory and file name with the platform separator, giving "log/syslog.txt"
     * where the separator is "/".
     */
    public static final String	syslogURL		       = LOG_DIR + File.separator + "syslog.txt";

	public static boolean       DEBUG 			       = false;

	// ports
    public static final int     DEFAULT_PORT		   = 9193;
    public static final int     DEFAULT_PROXY_PORT	   = 5000;
    public static final int		DEFAULT_SRV_MON_PORT   = 6999;
    public static final int     RESOURCE_SERVER_PORT   = 9294;


    public static final int		NIS_SERVER_PORT        = 9295;
    public static final int		FTP_OUT_PORT           = 9296;

    // Used to separate items in a list passed in a string property
    public static final String ITEM_SEPARATOR          = ",";

	public static String		serverHostname         = "";

	public static String		LOCAL_MACHINE		   = "localhost";

	/**
	 * The root key uses "*" in each of its three string parts and -1 as its number.
	 */
	public static NsKey	        LOCAL_ROOT_KEY         = new NsKey("*", "*", "*", -1);

	public static boolean		SCHEDULER_FEATURE      = true;

	public static String 		PARAMETER_FILE_EXTENSION = ".obj";

	public static String 		SHORTCUT_FILE_EXTENSION  = ".pxy";

    public static String 		DELETED_FILE_EXTENSION   = ".del";

	public static String 		TABLE_NAME__CONFIGURABLE_OBJECT = "objects";
	public static String 		TABLE_NAME__PALETTE    = "palette";
    public static String 		TABLE_NAME__PROPERTY   = "property";
    public static String 		TABLE_NAME__ACCESS     = "access";

	private static String		MESSAGE_ID_URL         = "testlink.html";

	public static String		forwardSlash           = "/";

	public static		   String	CORPORATE_HOME_PAGE    = "http://www.vendor.example/";
	public static		   String	HELP_CONTENTS_PAGE     = "contents.html";

	public static          String   	HELP_SUPPORT_PAGE      = "index.html";

	/**
	 * Built once at load time from VERSION, RELEASE and PATCH; with the current values it begins
	 * "V3R3P0B" and the build text follows.
	 */
	public static final String    VERSION_STRING     =
        "V" + VERSION + "R" + RELEASE + "P" + PATCH + "B" + "NCS Engineering 3.3 Build December 12, 2002";

	public static final  String	DATA_HEADER		   = "JALRILOR_CONFIGURATOR";

	public static final String	LOG_FILE		       = "console.log";

	public static final int      ROOT_OBJECT_NAME	   	= 0;
	public static final String   DELETE_OBJECT_NAME		=     "DELETE";

	public static String         GRID_BACKGROUND       	= "#c0c0c0";

	public static String         GRID_SELECTED_BACKGROUND = "#ffff00";
	public static String         GRID_MODIFIED_BACKGROUND = "#ffff00";
	public static String         GRID_DEFAULT_ITEM_BACKGROUND = "#d8d8d8";

	/**
	 * 60 * 1000 gives 60000.
	 */
	public static final int      BEACON_DELAY          = 60 * 1000;

	public static final String	EVENT_LOG_NAME         = "auditlog.txt";
	public static final int	    MAX_EVENT_LOG_SIZE     = 5000;
	public static final int		ZERO_BASE_UNDERFLOW    = -1;

	public static final String	EVENT_FILE_EXTENSION   = ".data";

	public static boolean 		useRequired            = true;

	public static final String	NOT_VALID_CHOICE       = "[Not Valid]";

    public static boolean		applicationIsScripted = true;

	public static String		SERVER_LOCK_FILE		= "server.lock";

	public static String			HOME_DIRECTORY			= "ncs";
	/**
	 * Relative to the working directory: "." plus the separator plus "database".
	 */
	public static String			ROOT_DATA_DIRECTORY		= "." + File.separator + "database";
	public static String			DATA_DIRECTORY			= "cfgdata";
	public static String			TEMP_DIRECTORY			= "temp";
	public static String			SEARCH_DIRECTORY		= "searches";
	public static String			SCHEDULER_DIRECTORY		= "scheduler";
	public static String			ADMIN_DIRECTORY			= "admin";
	public static String			SCRIPT_DIRECTORY		= "scripts";
	public static String			WEB_DIRECTORY			= "web";
	public static String			REPORTS_DIRECTORY		= "reports";
	public static String			HELP_DIRECTORY			= "help";

	public static boolean		fastStart = false;
	public static boolean		alphaFeature = false;

	public static final int streamBufferLength = 8192;

	/**
	 * Joins the http scheme, serverHostname and MESSAGE_ID_URL with slashes. It reads
	 * serverHostname on each call, so it reflects the value set most recently.
	 */
	public static String		getMessageHelpURL()
	{
		return("http://" + serverHostname + "/" + MESSAGE_ID_URL);
	}

	public static boolean		inProcessClient = false;

	public static final String	FOLDER_TYPE = "com.ixrolio.optivity.ncs.drivers.core.model.Folder";

	public static boolean		EMAIL_FEATURE = true;

	/**
	 * Must stay declared below TEMP_DIRECTORY and TABLE_NAME__CONFIGURABLE_OBJECT, since static
	 * fields are initialised in text order. The key takes their values at load time, and later
	 * changes to those fields do not change it.
	 */
	public static NsKey	TEMP_ROOT_KEY         = new NsKey("*", TEMP_DIRECTORY, TABLE_NAME__CONFIGURABLE_OBJECT, 0);

	public static final String BASELINE_LABEL = "BaSeLiNe";
}

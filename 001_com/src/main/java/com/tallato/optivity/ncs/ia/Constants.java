/*
 * Shared installer defaults: launcher script and program file names, the datastore file name, the
 * platform line separator, and default database and Oracle connection settings.
 */
package com.tallato.optivity.ncs.ia;

public class Constants {
    /**
     * Empty, so every final default below that is derived from it with toLowerCase is also empty.
     * Those finals are computed once at class initialization and do not follow later assignments
     * to this non-final field.
     */
    public static String DEFAULT_PRODUCT_NAME_SHORT = "";
    public static String DEFAULT_PRODUCT_NAME_MEDIUM = "";
    public static String DEFAULT_PRODUCT_NAME_LONG = "Nortel Networks Configuration Software";
    public static String DEFAULT_PRODUCT_VERSION = "";
    /**
     * Read from the line.separator system property when the class loads, for example \r\n on
     * Windows.
     */
    public static String eol = System.getProperty("line.separator");
    public static String datastore = "datastore.ini";
    public static String client_bat = "Client.bat";
    public static String client_sh = "Client.sh";
    public static String server_bat = "Server.bat";
    public static String shell_bat = "Shell.bat";
    public static String server_sh = "Server.sh";
    public static String client_program = "Client.exe";
    public static String server_program = "Server.exe";
    public static String shell_program = "Shell.exe";
    public static String remove_service_bat = "removeService.bat";
    public static final String DEFAULT_DATABASE_USERID = DEFAULT_PRODUCT_NAME_SHORT.toLowerCase();
    public static final String DEFAULT_DATABASE_PASSWORD = DEFAULT_PRODUCT_NAME_SHORT.toLowerCase();
    public static final String DEFAULT_DATABASE_MRUK = "0";
    /**
     * Default connection pool limits: 20 for the database and 50 for Oracle, defined below.
     */
    public static final int DEFAULT_DATABASE_MAX_CONNECTIONS = 20;
    public static final int DEFAULT_DATABASE_UNDO_STACKSIZE = 0;
    public static final String DEFAULT_ORACLE_SID = DEFAULT_PRODUCT_NAME_SHORT.toLowerCase();
    public static final String DEFAULT_ORACLE_GLOBAL = DEFAULT_PRODUCT_NAME_SHORT.toLowerCase();
    public static final String DEFAULT_ORACLE_SERVICE_NAME = DEFAULT_PRODUCT_NAME_SHORT.toLowerCase();
    /**
     * The Oracle defaults point at the local host on the standard Oracle listener port.
     */
    public static final String DEFAULT_ORACLE_IP = "127.0.0.1";
    public static final String DEFAULT_ORACLE_PORT = "1521";
    public static final String DEFAULT_ORACLE_DBA_USERID = "system";
    public static final String DEFAULT_ORACLE_DBA_PASSWORD = "manager";
    public static final String DEFAULT_ORACLE_HOME_NAME = "ORAHOME";
    public static final int DEFAULT_ORACLE_MAX_CONNECTIONS = 50;
}

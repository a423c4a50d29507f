package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.ia.Constants;
import com.tallato.optivity.ncs.ia.DatabaseProperties;
import com.zerog.ia.api.pub.VariableAccess;

import java.util.Properties;

/**
 * Oracle connection properties: the driver, the storage class and a thin or OCI JDBC URL.
 */
public class OracleProperties extends DatabaseProperties {

	public static String DRIVER = new String("driver");
	public static String URL = new String("databaseURL");

	private static String driver = new String("oracle.jdbc.driver.OracleDriver");
	private static String storageInterface = new String("com.jalrilor.configurator.server.OracleStorage");

	private String url = null;
	private String serviceName = Constants.DEFAULT_ORACLE_SERVICE_NAME;
	private String sid = Constants.DEFAULT_ORACLE_SID;
	private String ip = "127.0.0.1";
	private String port = "1521";

	/**
	 * Constructor for strictly thin drivers
	 * @param variables System variables
	 * @param username Username
	 * @param password Password
	 * @param sid The Oracle server's well known sid
	 * @param port The Oracle port this sid is listening on
	 * @param ip The ip address of the Oracle server
	 */
	public OracleProperties(VariableAccess variables,
		String username,
		String password,
		String sid,
		String port,
		String ip) {

		super(variables, username, password);

		// These are rejected up front so the URL never contains "null".
		if (sid == null || port == null || ip == null)
			throw new NullPointerException("Null argument is invalid");

		this.sid = sid;
		this.ip = ip;
		this.port = port;

		props.put(STORAGEINTERFACE, storageInterface);
		props.put(DRIVER, driver);
		props.put(URL, getThinURL());
	}

	/**
	 * Generic constructor that can be used with any Oracle connection protocol.
	 *
	 * @param variables System variables
	 * @param username Username
	 * @param password Password
	 * @param serviceName The net service name associated with the target OracleInstance
	 */
	public OracleProperties(VariableAccess variables,
		String username,
		String password,
		String serviceName) {

		super(variables, username, password);

		if (serviceName == null)
			throw new NullPointerException("Null argument is invalid");

		// sid, ip and port keep their defaults; only the service name feeds the URL.
		this.serviceName = serviceName;

		props.put(STORAGEINTERFACE, storageInterface);
		props.put(DRIVER, driver);
		props.put(URL, getURL());
	}

	public static String getDriver() {
		return driver;
	}

	public String getURL() {

		if (serviceName == null)
			throw new NullPointerException("Null Net Service Name is invalid");

		// The URL is built once and cached; getURL and getThinURL share it, so whichever runs
		// first fixes it.
		if (url == null)
			url = new String("jdbc:oracle:oci:@" + serviceName);

		return url;
	}

	public String getThinURL() {

		if (sid == null)
			throw new NullPointerException("Null SID is invalid");

		if (url == null)
			url = new String("jdbc:oracle:thin:@" + ip + ":" + port + ":" + sid);

		return url;
	}

	public String getServiceName() {
		return serviceName;
	}

	public synchronized void setServiceName(String serviceName) {

		if (serviceName == null)
			throw new NullPointerException("Null Net Service Name is invalid");

		this.serviceName = serviceName;
		// Only the OCI URL is built from the service name; a thin URL (ip:port:sid) stays as it is.
		if (url != null && url.startsWith("jdbc:oracle:oci:")) url = null;

		// Creates props if the superclass left it null.
		if (props == null) props = new Properties();
		try {
			props.put(URL, getURL());
		}
		catch (NullPointerException npe) {}
	}
}

/*
 * Puts the fixed PointBase storage interface class, JDBC driver and embedded database URL into the
 * inherited props map under their keys, and returns the same values through getters.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.VariableAccess;

/**
 *  PointbaseProperties is a subclass of DatabaseProperties that supplies
 *  the PointBase storage interface, driver and URL.
 */
public class PointbaseProperties extends DatabaseProperties {

    /**
     * DRIVER and URL hold key names into props, not the values themselves.
     */
    public static String DRIVER = new String("driver");
    public static String URL = new String("databaseURL");

    private static final String storageInterface =
	new String("com.jalrilor.configurator.server.PointBaseStorage");

    private static final String driver = new String("com.pointbase.jdbc.jdbcUniversalDriver");

    private static final String url = new String("jdbc:pointbase://embedded/pb-oncs3");

    public PointbaseProperties(VariableAccess va) {
	super(va);

	props.put(DatabaseProperties.STORAGEINTERFACE, storageInterface);
	props.put(DRIVER, driver);
	props.put(URL, url);
    }

    public static String getDriver() {
	return driver;
    }

    public String getURL() {
	return url;
    }

    public String getStorageInterface() { return storageInterface; }
}

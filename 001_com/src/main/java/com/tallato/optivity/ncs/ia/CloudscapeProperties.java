/*
 * Fills the inherited props map with a storage-interface class, a JDBC driver class and a database
 * URL for an embedded database, and returns the same three constants through getters.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.VariableAccess;

public class CloudscapeProperties extends DatabaseProperties {

    public static String  DRIVER         = new String("driver");
    public static String  URL            = new String("databaseURL");
    
    private static final String storageInterface = 
        new String("com.jalrilor.configurator.server.CloudscapeStorage");
    
    private static final String driver = 
        new String("com.ibm.db2j.jdbc.DB2jDriver");
        
    private static final String url =
        new String("jdbc:db2j:csdb");
        
    public CloudscapeProperties(VariableAccess va){
        super(va);
        // The STORAGEINTERFACE key comes from the parent class, while DRIVER ("driver") and URL
        // ("databaseURL") are keys defined here.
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
    
    public String getStorageInterface() {
        return storageInterface;
    }
    
}

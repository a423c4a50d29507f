package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.VariableAccess;

import java.util.Properties;

/**
 * The server's database settings as the installer writes them into datastore.ini: this class
 * holds the login and the connection settings, its subclasses add the storage interface, the
 * JDBC driver and the URL. The keys are those the server reads from datastore.ini.
 */
public abstract class DatabaseProperties {

    public static final String STORAGEINTERFACE = "storageInterface";
    public static final String USERID = "databaseUserID";
    public static final String PASSWORD = "databasePassword";

    protected Properties props = new Properties();

    /**
     * The login is the one Variables derives from the product's short name.
     */
    protected DatabaseProperties(VariableAccess va) {
        Variables v = new Variables(va);
        init(v, v.getDatabaseUserid(), v.getDatabasePassword());
    }

    protected DatabaseProperties(VariableAccess va, String userid, String password) {
        init(new Variables(va), userid, password);
    }

    private void init(Variables v, String userid, String password) {
        props.put(USERID, userid);
        props.put(PASSWORD, password);
        props.put("mruk", v.getDatabaseMruk());
        props.put("maxConnections", Integer.toString(v.getDatabaseMaxConnections()));
    }

    public Properties getProperties() {
        return props;
    }
}

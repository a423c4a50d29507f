package com.jalrilor.configurator.server;

import com.ixrolio.optivity.configurator.ConfiguratorDriverContext;

/**
 * Starts the server behind the driver licence check, for the tests: allows the driver classes
 * that the system property "drivers" lists (comma-separated), as the licence resource would, then
 * runs Main, or MigrateMain when the system property "migrate" is true, with the arguments.
 */
public class DriversAllowed {
    public static void main(String[] args) throws Exception {
        for (String driver : System.getProperty("drivers", "").split(","))
            ConfiguratorDriverContext.allowDriver(driver);
        if (Boolean.getBoolean("migrate"))
            MigrateMain.main(args);
        else
            Main.main(args);
    }
}

/*
 * Base class for a driver: each subclass must supply its name, Version, Support, and arrays of
 * Importers and Exporters. Every other hook has a default that does nothing, returns an empty
 * wizard list, or returns null for migrators, password updaters, help paths, file importers and
 * exporters, image upgraders, boot processors and the topology generator, so callers must check
 * for null.
 */
package com.ixrolio.optivity.ncs;

import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.filemgmt.BootProcessor;
import com.ixrolio.optivity.ncs.io.filemgmt.FileExporter;
import com.ixrolio.optivity.ncs.io.filemgmt.FileImporter;
import com.ixrolio.optivity.ncs.io.filemgmt.ImageUpgrader;
import com.ixrolio.optivity.ncs.migration.DataMigrator;
import com.ixrolio.optivity.ncs.topology.ConfigTopologyGenerator;

public abstract class Driver {

    public abstract String getName();
    public abstract Version getVersion();
    public abstract Support getSupport();

    public void registerEventListeners(EventMonitor e) {}

    public abstract Importer[] getImporters();
    public abstract Exporter[] getExporters();
    /**
     * Returns a fresh empty array rather than null, so callers can loop over it directly, unlike
     * the null defaults below.
     */
    public String[] getWizards() {
        return new String[0];
    }

    //Return this driver's data migrator or null if none provided
    public DataMigrator getDataMigrator() {
        return null;
    }

    //Return this driver's password updater or null if none provided
    public PasswordUpdater getPasswordUpdater() {
        return null;
    }

    //Return the help path or null
    public String getHelpPath() {
	    return null;
    }

    public FileImporter[] getFileImporters() {
        return null;
    }

    public FileExporter[] getFileExporters() {
        return null;
    }

    public ImageUpgrader[] getImageUpgraders() {
        return null;
    }

    public BootProcessor[] getBootProcessors() {
        return null;
    }

    public ConfigTopologyGenerator getConfigTopologyGenerator() {
        return null;
    }
}

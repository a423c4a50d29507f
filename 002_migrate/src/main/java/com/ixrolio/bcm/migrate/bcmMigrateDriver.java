/*
 * Declares a driver whose only working part is the data migrator that dumps old device entries. It
 * offers no importers, exporters, wizards or password updater, and it listens to no events. Its
 * name, support and version only describe it to the host.
 */
package com.ixrolio.bcm.migrate;

import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.PasswordUpdater;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.io.Exporter;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.filemgmt.FileExporter;
import com.ixrolio.optivity.ncs.io.filemgmt.FileImporter;
import com.ixrolio.optivity.ncs.migration.DataMigrator;

public class bcmMigrateDriver extends Driver {
	public Importer[] getImporters() {
		return null;
	}

	public FileImporter[] getFileImporters() {
		return null;
	}

	public Exporter[] getExporters() {
		return null;
	}

	public FileExporter[] getFileExporters() {
		return null;
	}

	/**
	 * Registers nothing, so this driver receives no events.
	 */
	public void registerEventListeners(EventMonitor ms) {

	}

	public String[] getWizards() {
		return null;
	}

	public String getName() {
		return "Business Communications Manager Driver for Migration of NCM 1.0 data to NCM 2.0";
	}

	public Support getSupport() {
		return new Support("Example Vendor", "http://www.vendor.example", "<support-phone>", "<other-support-info>");
	}

	public Version getVersion() {
		return new Version(1, 0, 0, "Helps in Migrating NCM 1.0 data");
	}

	public PasswordUpdater getPasswordUpdater() {
		return null;
	}

	/**
	 * Each call builds a fresh migrator; the migrator has no fields, so separate instances behave
	 * the same.
	 */
	public DataMigrator getDataMigrator() {
		return new bcmDataMigrator();
	}
}

/*
 * Registers a driver whose only role is migration: getDataMigrator supplies a ccmDataMigrator,
 * while the importer, exporter, wizard and password updater getters return null and no event
 * listeners are registered.
 */
package com.tallato.vpn.contivity.migration;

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

/**
 @see com.ixrolio.optivity.ncs.Driver
 */
public class ccmMigrateDriver extends Driver
{
  public ccmMigrateDriver()
  {
    super();
  }

  public String getName()
  {
    return "Nortel Networks Contivity Driver for Migration of CCM 1.0 data to CCM 1.1";
  }

  public Support getSupport()
  {
    return new Support("Example Vendor",
                       "http://www.vendor.example",
                       "", "");
  }

  public Version getVersion()
  {
    return new Version(1, 0, 0, "Helps in Migrating CCM 1.0 data");
  }

  public Importer[] getImporters()
  {
    return null;
  }

  public FileImporter[] getFileImporters()
  {
    return null;
  }

  public Exporter[] getExporters()
  {
    return null;
  }
                                      
  public FileExporter[] getFileExporters()
  {
    return null;
  }

  /**
   * Left empty, so loading this driver adds no listeners to the event monitor.
   */
  public void registerEventListeners(EventMonitor eventMonitor)
  {
  }

  public String[] getWizards()
  {
    return null;
  }

  public PasswordUpdater getPasswordUpdater()
  {
    return null;
  }

  public DataMigrator getDataMigrator()
  {
    // A new migrator is created on each call; it holds no fields, so the instances are
    // interchangeable.
    return new ccmDataMigrator();
  }
}

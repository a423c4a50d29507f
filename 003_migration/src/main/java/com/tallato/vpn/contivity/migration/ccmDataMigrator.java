/*
 * Moves device settings between installations as a line-oriented text dump. exportConfig writes a
 * MODEL line and then one "KEY value" line per attribute for the two supported device types, and
 * importConfig reads such a dump back into a new child entry under the given parent. The two
 * canMigrate checks decide which entries and which source drivers this migrator handles. Import
 * reads every value first and only then builds the entry, with the matching listeners disabled
 * around creation so they do not react to a half-filled entry.
 */
package com.tallato.vpn.contivity.migration;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.Log;
import com.ixrolio.optivity.ncs.NCS;
import com.ixrolio.optivity.ncs.Progress;
import com.ixrolio.optivity.ncs.Version;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.migration.DataMigrator;
import com.tallato.vpn.InstantInternet.model.InstantInternetDevice;
import com.tallato.vpn.InstantInternet.model.InstantInternetNetworkImportable;
import com.tallato.vpn.InstantInternet.rules.InstantInternetDeviceNamer;
import com.tallato.vpn.InstantInternet.rules.InstantInternetVersionSynchronizer;
import com.tallato.vpn.contivity.model.ExtranetNetworkImportableConstants;
import com.tallato.vpn.contivity.model.ExtranetSwitch;
import com.tallato.vpn.contivity.sdk.ExtranetDriver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ccmDataMigrator extends DataMigrator
{
  /**
   * Accepts an entry only when it is of one of the two device types that exportConfig has a branch
   * for.
   */
  public boolean canMigrate(DirectoryEntry device)
  {
    return ((device.isa(ExtranetSwitch.type) == true) ||
            (device.isa(InstantInternetDevice.type) == true));
  }

  /**
   * Accepts a source driver only when its name starts with one of the two known prefixes and its
   * major version is exactly 1, so a matching name at version 2.0 is still rejected.
   */
  public boolean canMigrate(String driverName, Version driverVersion)
  {
    if (   (driverName.startsWith("Nortel Networks Contivity Driver") == false) 
        && (driverName.startsWith("Instant Internet") == false)) {
      return false;
    }
    if (driverVersion.getMajor() != 1)
    {
      return false;
    }

    return true;
  }

  public void exportConfig(DirectoryEntry device, OutputStream out,
                           Progress progress)
  {
    Log.logTrace("Begin Dumping data during migration");
    // An entry of neither type falls through both branches and nothing is written to out.
    if(device.isa(ExtranetSwitch.type))
    {
      String ipAddress = device.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
      Log.logInformation("Dumping data for device " + ipAddress);
      String ftpUsername = device.getAttributeValue(ExtranetNetworkImportableConstants.IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME);
      String ftpPassword = device.getAttributeValue(ExtranetNetworkImportableConstants.IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD);
      long retryCount = device.getAttributeValue(ExtranetNetworkImportableConstants.RETRY_COUNT__RETRY_COUNT);
      // Closing the PrintWriter also closes the caller's output stream, so nothing more can be
      // written to out after this returns.
      PrintWriter pw = new PrintWriter(out);
      pw.println("MODEL ExtranetSwitch");
      pw.println("IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS " + ipAddress);
      // A null username is written as an empty value; on import that line trims to a key with no
      // space and is skipped, so the field comes back as the empty-string default.
      pw.println("IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME " + (ftpUsername == null ? "" : ftpUsername));
      pw.println("IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD " + (ftpPassword == null ? "" : ftpPassword));
      pw.println("RETRY_COUNT__RETRY_COUNT " + retryCount); 
      pw.flush();
      pw.close();
      Log.logTrace("End Dumping data during migration");
    }
    else if (device.isa(InstantInternetDevice.type)) {
      String ipAddress = device.getAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS);
      Log.logInformation("Dumping data for device " + ipAddress);
      String password = device.getAttributeValue(InstantInternetNetworkImportable.Constants.IMPORT_PASSWORD__PASSWORD);
      PrintWriter pw = new PrintWriter(out);
      pw.println("MODEL InstantInternetDevice");
      pw.println("IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS " + ipAddress);
      // This type dumps only the address and the password; the password key is read back into the
      // FTP password variable on import.
      pw.println("IMPORT_PASSWORD__PASSWORD " + (password == null ? "" : password));
      pw.flush();
      pw.close();
      Log.logTrace("End Dumping data during migration");
    }
  }

  /**
   * Returns null when reading the stream throws, and also when no MODEL line names one of the two
   * known types, in which case no child is added.
   */
  public DirectoryEntry importConfig(DirectoryEntry parent, InputStream in,
                                     Progress progress)
  {
    DirectoryEntry entry = null;
    BufferedReader br = new BufferedReader(new InputStreamReader(in));
    // These defaults apply to any key absent from the dump: empty strings and a retry count of 0.
    String line = "";
    String model = "";
    String ipAddress = "";
    String ftpUsername = "";
    String ftpPassword = "";
    String serviceRestartPassword = "";
    int retryCount = 0;
    String password = "";
    String secretSecondaryPassword = "";
    DirectoryEntry currentDevice = null;

    try
    {
      while((line = br.readLine()) != null)
      {
        // Each line splits at its first space only, so a value such as "a b" is kept whole; lines
        // with no space and unrecognised keys are ignored, and a repeated key keeps its last
        // value.
        line = line.trim();
        int index = line.indexOf(" ");
        if(index != -1)
        {
          String key = line.substring(0, index);
          if(key.equals("MODEL"))
          {
            model = line.substring(index+1);
          }
          else if(key.equals("IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS"))
          {
            ipAddress = line.substring(index+1);
          }
          else if(key.equals("IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME"))
          {
            ftpUsername = line.substring(index+1);
          }
          else if(key.equals("IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD"))
          {
            ftpPassword = line.substring(index+1);
          }
          else if(key.equals("RETRY_COUNT__RETRY_COUNT"))
          {
            String intString = line.substring(index+1);
            try{
              // Parsed as a long and then narrowed to int; an unparsable value is logged and
              // leaves the previous count in place, which is 0 if none was seen.
              retryCount = (new Long(intString)).intValue();
            }catch(NumberFormatException e)
             {Log.logError("Exception while reading migration data " + e);}
           }
          else if(key.equals("IMPORT_PASSWORD__PASSWORD"))
          {
            // the Instant Internet password shares the FTP password slot
            ftpPassword = line.substring(index+1);
          }
        }
      }
    }catch(Exception e)
    {
      Log.logError("Exception while reading migration data " + e);
      return null;
    }
    // The entry is built only after the whole stream has been read, so the order of lines within
    // the dump does not matter.
    if (model.equals("InstantInternetDevice"))
    {
      // Listeners are disabled per thread, so only events raised by this thread during addChild
      // and the attribute writes are held back.
      InstantInternetDevicedisableRules();
      entry = parent.addChild(InstantInternetDevice.type);
      entry.setAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, ipAddress);
      entry.setAttributeValue(InstantInternetNetworkImportable.Constants.IMPORT_PASSWORD__PASSWORD, ftpPassword);
      InstantInternetDeviceenableRules();
    }
    else if(model.equals("ExtranetSwitch"))
    {
      // For this type all driver listeners are switched off through the driver's static helpers
      // instead of per thread.
      ExtranetDriverdisableRules();
      entry = parent.addChild(ExtranetSwitch.type);
      entry.setAttributeValue(NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS, ipAddress);
      entry.setAttributeValue(ExtranetNetworkImportableConstants.IMPORT_FTP_USERNAME__IMPORT_FTP_USERNAME, ftpUsername);
      entry.setAttributeValue(ExtranetNetworkImportableConstants.IMPORT_FTP_PASSWORD__IMPORT_FTP_PASSWORD, ftpPassword);
      entry.setAttributeValue(ExtranetNetworkImportableConstants.RETRY_COUNT__RETRY_COUNT, retryCount);
      ExtranetDriverenableRules();
    }
    return entry;
  }

  /**
   * Passes the same two listener classes and the current thread as the enable method below, so
   * exactly these listeners are restored afterwards.
   */
  private void InstantInternetDevicedisableRules()
  {
    EventMonitor eventMonitor = NCS.getEventMonitor();
    eventMonitor.disableListenerOnThread(new InstantInternetDeviceNamer().getClass(), Thread.currentThread());
    eventMonitor.disableListenerOnThread(new InstantInternetVersionSynchronizer().getClass(), Thread.currentThread());
  }
  private void InstantInternetDeviceenableRules()
  {
    EventMonitor eventMonitor = NCS.getEventMonitor();
    eventMonitor.enableListenerOnThread(new InstantInternetDeviceNamer().getClass(), Thread.currentThread());
    eventMonitor.enableListenerOnThread(new InstantInternetVersionSynchronizer().getClass(), Thread.currentThread());
  }
  private void ExtranetDriverdisableRules()
  {
    ExtranetDriver.TurnAllListenersOff();
  }

  private void ExtranetDriverenableRules()
  {
    ExtranetDriver.TurnAllListenersOn();
  }
}

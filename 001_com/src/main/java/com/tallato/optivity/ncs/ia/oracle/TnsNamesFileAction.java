/*
 * Makes sure the tnsnames.ora file, in the directory that getFileDirectory derives from the Oracle
 * home, has an entry for the service name. It creates the file or appends an entry when needed.
 * install copies installer variables into the fields and then calls process. process reads the
 * sqlnet.ora default domain, then scans an existing file with parseAndCheck or creates a new one.
 * Both paths reach appendFile, which writes only while serviceSet is still false.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

/**
 * This verifies/(creates/updates) the TNSNAMES.ORA file.  Uses the $ORACLE_HOME$ def for the location.
 */

public class TnsNamesFileAction extends FileAction {

  /**
   * These defaults survive only when process runs without install, as main does. In that case sid
   * and dbname keep their literal dollar-sign placeholder text.
   */
  String hostid = "127.0.0.1";
  String port = "1521";
  String installtype = "new";
  String ohome = "c:" + File.separator +"tmp";
  String sid = "$ORACLE_SID$";
  String dbname = "$ORACLE_GLOBAL_NAME$";
  String serviceName = "ONCS";
  String defaultDomain = null;

  public boolean debug = false;
  CustomCodePanelProxy ip;
  /**
   * Set by parseAndCheck when a matching entry is found and never reset, so later calls on the
   * same instance append nothing.
   */
  boolean serviceSet = false;

  public TnsNamesFileAction() {
  }

  public void uninstall(UninstallerProxy uninstaller) throws InstallException {
  }

  public void install(CustomCodePanelProxy installer) {
    ip = installer;

    installtype = installer.substitute("$ORACLE_INSTALL_TYPE$");
    ohome = installer.substitute("$ORACLE_HOME$");
    port = installer.substitute("$ORACLE_PORT$");
    hostid = installer.substitute("$ORACLE_IP_ADDRESS$");
    sid  = installer.substitute("$ORACLE_SID$");
    dbname = installer.substitute("$ORACLE_GLOBAL_NAME$");
    serviceName = installer.substitute("$ORACLE_SERVICE_NAME$");

   // Runs after the substitutions because process and appendFile read ohome, hostid, port, sid and
   // serviceName from the fields.
   process();
  }


  /**
   * Get any default domain configured on this client.
   * @return the default domain
   */
  private String getSqlNetDomain() {
    String retval = null;
    String directory = getFileDirectory(ohome);
    String filePath = directory + File.separator + "sqlnet.ora";

    try {
      File file = new File(filePath);
      if (file.exists()){
        FileReader fileReader = new FileReader(file);
        LineNumberReader in = new LineNumberReader(fileReader);

        String line = in.readLine();
        while (line != null) {
          String uppered = line.trim().toUpperCase();
          // This handles NAMES.DEFAULT_DOMAIN or NAMES.DEFAULT_DOMAIN=
          if (uppered.indexOf("NAMES.DEFAULT_DOMAIN") == 0) {
            // Uses the last '=' on the untrimmed line, so "NAMES.DEFAULT_DOMAIN = world" gives
            // "world". A matching line without '=' keeps the earlier value, and a later matching
            // line overrides an earlier one.
            int spot = line.lastIndexOf("=");
            if (spot != -1) {
              retval = line.substring(spot+1,line.length());
              retval = retval.trim();
            }
          }
          line = in.readLine();
        }
        in.close();
        fileReader.close();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }

    // Null when sqlnet.ora is absent, has no matching line, or reading fails.
    return retval;
  }

  public void process() {
    // Must run first, because appendFile uses defaultDomain to name the new entry.
    defaultDomain = getSqlNetDomain();

    // Find the tnsnames.ora file
    String tnsnamesPath = getFileDirectory(ohome) + File.separator + "tnsnames.ora";

    File dir = new File(getFileDirectory(ohome));
    File file = new File(tnsnamesPath);
    if (file.exists()) {
      if (debug)
        System.err.println("parseAndCheck " + file.getAbsolutePath());
      parseAndCheck(tnsnamesPath);
    }
    else {
      try {
        if (debug)
          System.err.println("creating new file");
        // Creates any missing parent directories so that createNewFile can succeed.
        dir.mkdirs();
        // createNewFile returns false if the file already exists by now, and then nothing is
        // appended.
        if (file.createNewFile()) {
          appendFile(tnsnamesPath);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void main(String[] args) {
    TnsNamesFileAction tnsa = new TnsNamesFileAction();

    tnsa.debug = true;
    tnsa.process();
  }

  /**
   * Look for certain parts of the file and as long as they exist do not
   * change it.
   */
  private void parseAndCheck(String filePath) {
    try {
      FileReader fileReader = new FileReader(filePath);
      LineNumberReader in = new LineNumberReader(fileReader);

      String line = in.readLine();
      while (line != null) {
        // A case-sensitive name match: a trimmed line starting with serviceName counts when the
        // name is followed by the line end, whitespace, '=', ',' or '.', so "ONCS.world =" counts
        // but "ONCS2" does not.
        String trimmed = line.trim();
        if (trimmed.indexOf(serviceName) == 0
            && (trimmed.length() == serviceName.length()
                || " \t=.,".indexOf(trimmed.charAt(serviceName.length())) != -1))
          serviceSet = true;

        line = in.readLine();
      }
      in.close();
      fileReader.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Existing entries are never edited. A block is only appended when no line matched the service
    // name.
    if (!serviceSet) {
      appendFile(filePath);
    }
  }

  /**
   * Append the info to the end of the file
   */
  private void appendFile(String filePath) {
    FileWriter fw;
    PrintWriter pw;

    try {
      fw = new FileWriter(filePath, true);
      pw = new PrintWriter(fw, true);

      if (!serviceSet) {
        // With default domain "world" the header becomes "ONCS.world =", and without a domain it
        // is "ONCS =".
        if (defaultDomain == null)
          pw.println(serviceName + " =");
        else
          pw.println(serviceName + "." + defaultDomain + " =");
        pw.println("  (DESCRIPTION = ");
        pw.println("    (ADDRESS_LIST =");
        // The host and port come straight from the installer variables, with no check of their
        // format.
        pw.println("      (ADDRESS = (PROTOCOL = TCP)(HOST = " + hostid +")(PORT = " + port + "))");
        pw.println("    )");
        pw.println("    (CONNECT_DATA = ");
        pw.println("      (SID = " + sid + "))");
        pw.println("  )");
        pw.println("");
      }

      pw.close();
      fw.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The text shown while this action runs.
   */
  public String getInstallStatusMessage() {
    return "Checking Listener.ora";
  }

  public String getUninstallStatusMessage() {
    return "";
  }
}

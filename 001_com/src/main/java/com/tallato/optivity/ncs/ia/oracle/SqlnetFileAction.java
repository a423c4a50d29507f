/*
 * Makes sure the sqlnet.ora file, in the folder derived from the Oracle home, holds a
 * SQLNET.AUTHENTICATION_SERVICES setting. install reads the install variables and calls process.
 * process either scans an existing file or creates the folder and an empty file. Either way it
 * appends "SQLNET.AUTHENTICATION_SERVICES= NONE" unless a line already sets it. sqlSet is kept
 * between calls, so once a scan finds the setting, later appends on the same object write nothing.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;

public class SqlnetFileAction extends FileAction  {
    /**
     * These defaults are used only when process runs without install, as main does.
     */
    String hostid = "127.0.0.1";
    String port = "1521";
    String installtype = "new";
    String ohome = "d:" + File.separator + "tmp";
    String sid =  "$ORACLE_SID$";
    String dbname =  "$ORACLE_GLOBAL_NAME$";
    CustomCodePanelProxy ip;

    boolean sqlSet = false;

    public void install(CustomCodePanelProxy ip) {
        this.ip = ip;
        installtype = ip.substitute("$ORACLE_INSTALL_TYPE$");
        ohome = ip.substitute("$ORACLE_HOME$");
        port = ip.substitute("$ORACLE_PORT$");
        hostid = ip.substitute("$ORACLE_IP_ADDRESS$");
        sid = ip.substitute("$ORACLE_SID$");
        dbname = ip.substitute("$ORACLE_GLOBAL_NAME$");

        process();
    }

    /**
     * getFileDirectory from the parent class turns the Oracle home into the folder that holds
     * sqlnet.ora.
     */
    public void process() {
        String ndir = getFileDirectory(ohome);
        String fn = ndir + File.separator + "sqlnet.ora";
        File d = new File(ndir);
        File f = new File(fn);
        if (f.exists()) {
            parseAndCheck(fn);
        }
        else {
            try {
                d.mkdirs();
                // createNewFile returns false if the file appeared in the meantime, and then
                // nothing is appended.
                if (f.createNewFile()){
                    appendFile(fn);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
     }

    /**
     * Runs process with the field defaults, skipping variable substitution.
     */
    public static void main (String args[]) {
        SqlnetFileAction lFAction = new SqlnetFileAction();
        lFAction.process();
    }

    private void parseAndCheck(String filename) {
        String s = null;
        String lcTemp;

        try {
            FileReader fr = new FileReader(filename);
            LineNumberReader lr = new LineNumberReader(fr);

            s = lr.readLine();

            while (s != null) {
                lcTemp= s.trim().toUpperCase();
                // A match must start the trimmed line, compared in upper case, so a commented-out
                // line beginning with '#' does not count.
                if(lcTemp.indexOf("SQLNET.AUTHENTICATION_SERVICES") == 0) {
                    sqlSet = true;
                }
                s = lr.readLine();
             }//while

            lr.close();
            fr.close();
        } // try
        catch (Exception e) {
            e.printStackTrace();
        }

        // Also runs when reading failed partway, since sqlSet then stays false.
        if(!sqlSet)appendFile(filename);
    }

    private void appendFile(String filename) {
        try {
            // Opens in append mode so existing content is kept.
            FileWriter fw = new FileWriter(filename, true);
            PrintWriter pw = new PrintWriter(fw, true);

            if(!sqlSet) {
               pw.println("SQLNET.AUTHENTICATION_SERVICES= NONE");
               pw.println("");
           } //if

           pw.close();
           fw.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Checking Listener.ora";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}

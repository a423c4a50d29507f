/*
 * Stops the Oracle database from the installer, reading the SID, base, home, Unix user and temp
 * directory from install variables. On Unix it writes two shell scripts to the temp directory and
 * then runs the outer one. The inner script sets the Oracle environment and feeds a shutdown
 * command to svrmgrl. The outer script runs the inner one as the Oracle user through su. On other
 * systems it runs the Windows service stop command for OracleService followed by the SID. Both
 * install entry points share exec, and uninstall does nothing.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class StopOracleAction extends CustomCodeAction {

    private String osid = null;
    private String obase = null;
    private String ohome = null;
    private String ouser = null;
    private String tmpdir = null;
    /**
     * Never reset to false, so after one exec on Unix, later calls on the same object stay on the
     * Unix branch.
     */
    private boolean unix = false;

    private void out(String msg) {
        System.out.println("StopOracleAction: " + msg);
    }

    public void install(InstallerProxy ip) throws InstallException {
        exec(ip);   
    }
    public void install(CustomCodePanelProxy ccp) {
        exec(ccp);
    }
    /**
     * Returns without any message if a variable is null. A script write error prints a stack trace
     * and returns before running anything, and an exception from the command is dropped.
     */
    private void exec(VariableAccess va) {
        osid  = va.substitute("$ORACLE_SID$");
        obase = va.substitute("$ORACLE_BASE$");
        ohome = va.substitute("$ORACLE_HOME$");
        ouser = va.substitute("$ORACLE_UNIX_USER_NAME$");
        tmpdir = va.substitute("$ONCS_TEMPDIR$");

        if (osid == null || obase == null || ohome == null || ouser == null || tmpdir == null)
            return;

        // The launcher's machine-type variable decides the branch; anything but "unix" leads to
        // the net stop command.
        if (va.substitute("$lax.nl.env.N_MACHTYPE$").equals("unix"))
            unix=true;

        String command = null;
        if (unix) {
            File script_file = new File(tmpdir + File.separator + "stop.sh");
            File ora_file = new File(tmpdir + File.separator + "orastop.sh");
            try {
                FileOutputStream fos = new FileOutputStream(ora_file);
                PrintWriter pw = new PrintWriter(fos);
                pw.println("#!/bin/sh");
                // The Oracle home's bin and lib directories are put in front of the inherited
                // paths and exported, so svrmgrl runs against that home.
                pw.println("ORACLE_BASE=" + obase);
                pw.println("ORACLE_HOME=" + ohome);
                pw.println("ORACLE_SID=" + osid);
                pw.println("PATH=$ORACLE_HOME/bin:$PATH");
                pw.println("LD_LIBRARY_PATH=$ORACLE_HOME/lib:$LD_LIBRARY_PATH");
                pw.println("SHLIB_PATH=$ORACLE_HOME/lib:$SHLIB_PATH");
                pw.println("LIBPATH=$ORACLE_HOME/lib:$LIBPATH");
                pw.println("export ORACLE_BASE ORACLE_HOME ORACLE_SID PATH LD_LIBRARY_PATH SHLIB_PATH LIBPATH");
                pw.println("");
                // Everything up to the EOF line is fed to svrmgrl on standard input: connect,
                // shutdown, then exit.
                pw.println("$ORACLE_HOME/bin/svrmgrl << EOF");
                pw.println("");
                pw.println("connect internal/oracle");
                pw.println("shutdown");
                pw.println("exit");
                pw.println("");
                pw.println("");
                pw.println("EOF");
                pw.close();
                fos.close();

                FileOutputStream fos2 = new FileOutputStream(script_file);
                PrintWriter pw2 = new PrintWriter(fos2);
                pw2.println("#!/bin/sh");
                pw2.println("ORACLE_BASE=" + obase);
                pw2.println("ORACLE_HOME=" + ohome);
                pw2.println("ORACLE_SID=" + osid);
                // The outer script puts the usual system directories on PATH ahead of the
                // inherited one before calling su.
                pw2.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/sbin:/usr/sbin:/usr/ucb:/usr/ccs:/usr/local/bin:$PATH");
                pw2.println("export ORACLE_BASE ORACLE_HOME ORACLE_SID PATH");
                // The quoted text is handed to su as one -c argument, running the inner script by
                // absolute path as the Oracle user.
                pw2.println("su " + ouser + " -c '/bin/sh " + ora_file.getAbsolutePath() + "'");
                pw2.close();
                fos2.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Built only after both scripts were written.
            command = new String("/bin/sh " + script_file.getAbsolutePath());
        }
        else {
            // Example: a SID of ORCL yields "net stop OracleServiceORCL".
            command = new String("net stop OracleService" + osid);
        }

        try {
            // Output goes to the console streams and 60 is passed as the timing argument; a thrown
            // exception is swallowed, leaving install to return normally.
            Environment.execWithEnvTimed(command, System.out, System.err, 60);
        }
        catch (Exception e) { }
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }
    public String getUninstallStatusMessage() {
        return "";
    }
}

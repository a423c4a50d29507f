/*
 * Carries a path from install time to uninstall time through the installer log. install writes the
 * value of $UNINSTALL_ACTION$ to the log output, and uninstall reads it back and deletes that file
 * or directory tree with Rm. install writes nothing when substitution returns the token unchanged,
 * which means the variable is unset.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public class UninstallAction extends CustomCodeAction{

    private static String eol = Constants.eol;
    private void out(String s) {
        System.out.println ("UninstallAction: " + s);
    }

    public void install(InstallerProxy installerProxy) throws InstallException {

        Variables vars = new Variables ();

        String installToIAVars = installerProxy.substitute("$UNINSTALL_ACTION$");

        if ( !installToIAVars.equals( "$UNINSTALL_ACTION$" )) {
          DataOutput outputLog = installerProxy.getLogOutput();

          try {
            // The value is written with eol appended; uninstall trims what it reads, so that line
            // ending never reaches the file path.
            outputLog.writeUTF( installToIAVars + eol );

          }
          catch (IOException e1) {
            e1.printStackTrace();
          }
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

      String uninstallAction = null;

      DataInput inputLog = uninstallerProxy.getLogInput();

      try {
        // Reads one UTF string back; if this fails, uninstallAction stays null and nothing is
        // deleted.
        uninstallAction = inputLog.readUTF();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }

      if ( uninstallAction != null )
      {
        String trimmedAction = uninstallAction.trim();
        File file = new File( trimmedAction );

        if ( file.exists() )
        {
          out( "Removing " + trimmedAction );
          // Rm.recursive stops at the first failed delete, so a tree can be left partly removed,
          // and that shows only in this log line.
          if ( !Rm.recursive( file ) )
            out( "Could not delete " + trimmedAction );
        }
        else
        {
          out( trimmedAction + " does not exist, cannot delete" );
        }

      }
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

}

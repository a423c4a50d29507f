/*
 * Writes a shell script into the install dir that sets MOZILLA_HOME from an installer-supplied
 * path when the variable is unset or has no executable, then launches the browser there. With
 * -remote as the first argument the browser runs in the foreground; otherwise it runs in the
 * background, and the script exits with the launched command's status. install logs the install
 * dir, and uninstall reads it back to delete the script. writeFile first applies installer
 * substitution and then turns every % into $. Because of that order, shell variable references can
 * be written with % and are not touched by the installer. A write failure sets writeFailed, which
 * install turns into an InstallException.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a netscape.sh browser launch script into the install directory.
 */
public class CreateBrowserScriptAction extends CustomCodeAction {
  private static String browserScriptName = "netscape.sh";
  private static String eol = Constants.eol;

  /**
   * install sets myip before calling writeFile. writeFile needs either this field set or debug set
   * to true.
   */
  private InstallerProxy myip = null;
  private boolean debug = false;
  /**
   * Nothing resets this flag, so once set it stays set for this instance.
   */
  private boolean writeFailed = false;

  private void out(String s) {
    System.out.println("CreateBrowserScriptAction: " + s);
  }

  public void install(InstallerProxy ip) throws InstallException {
    myip = ip;

    String user_install_dir = ip.substitute("$USER_INSTALL_DIR$");

    // Record the install directory in the uninstall log
    DataOutput dout = ip.getLogOutput();
    try {
      // A single UTF record holding the dir plus Constants.eol; uninstall trims the line ending
      // away.
      dout.writeUTF(user_install_dir + eol);
    } catch (IOException e) {
      e.printStackTrace();
    }

    File bsFile = new File(new String(user_install_dir + File.separator + browserScriptName));
    writeFile(bsFile);
    // writeFile catches its own IOException, so this flag is the only way a failure reaches
    // install.
    if (writeFailed) {
      throw new InstallException("Could not write " + bsFile.getAbsolutePath());
    }
  }

  public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    String user_install_dir = null;
    String log_file_entry = null;

    DataInput din = uninstallerProxy.getLogInput();
    try {
      log_file_entry = din.readUTF();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // If readUTF failed, the entry is still null and nothing is deleted.
    user_install_dir = log_file_entry;
    if (user_install_dir != null) {
      user_install_dir = user_install_dir.trim();
      out("user_install_dir: " + user_install_dir);
      File file = new File(new String(user_install_dir + File.separator + browserScriptName));
      if (file.exists()) {
        boolean result = file.delete();
        if (!result) {
          out("Could not delete " + file.getAbsolutePath());
        }
      } else {
        out(file.getAbsolutePath() + " does not exist, cannot delete");
      }
    }
  }

  public String getInstallStatusMessage() {
    return "Netscape Scripting";
  }

  public String getUninstallStatusMessage() {
    return "Netscape Scripting";
  }

  public void setDebug(boolean b) {
    debug = b;
  }

  private void writeFile(File bsFile) {
    try {
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(bsFile)));
      // Lines written with % stand for shell $ references. Only $ONCS_MOZILLA_HOME$ is meant to be
      // replaced by installer substitution.
      String[] lines = {
                "#!/bin/sh",
                "",
                "#-----------------------------------------------------",
                "# Copyright (c) 2000, Example Vendor",
                "#",
                "# The script/executable called by this script",
                "# must return Netscape's exit codes properly.",
                "#",
                "# If MOZILLA_HOME is already set in the environment then",
                "# this script uses it and calls @@MOZILLA_HOME/netscape.",
                "# Otherwise this script uses the value given to the installer",
                "# by the user and attempts to set MOZILLA_HOME appropriately.",
                "# On some platforms various forms of XFILESEARCHPATH may also",
                "# be needed.",
                "#-----------------------------------------------------",
                "", "BROWSER=\"$ONCS_MOZILLA_HOME$\"",
                "if [ \"%MOZILLA_HOME\" = \"\" ]; then",
                "    MOZILLA_HOME=\"%BROWSER\"",
                "    export MOZILLA_HOME", "else",
                "    if [ ! -x \"%MOZILLA_HOME/netscape\" ]; then",
                "        MOZILLA_HOME=\"%BROWSER\"",
                "        export MOZILLA_HOME", "    fi", "fi", "return_value=",
                "if [ \"$1\" = \"-remote\" ]; then",
                "    %MOZILLA_HOME/netscape %*", "    return_value=%?", "else",
                "    %MOZILLA_HOME/netscape %* &", "    return_value=%?", "fi",
                "exit %return_value" };
      // Debug mode skips substitution, so $ONCS_MOZILLA_HOME$ is written literally. main depends
      // on this because myip is null there.
      if (!debug) {
        for (int i = 0; i < lines.length; ++i) {
          lines[i] = myip.substitute(lines[i]);
        }
      }
      // substitute % for $.
      for (int i = 0; i < lines.length; ++i) {
        // This runs after substitution; swapping the two steps would expose the shell variables to
        // the installer. For example, "%MOZILLA_HOME/netscape %*" becomes "$MOZILLA_HOME/netscape
        // $*".
        lines[i] = lines[i].replace('%', '$');
      }
      for (int i = 0; i < lines.length; ++i) {
        pw.println(lines[i]);
      }
      pw.close();
    } catch (IOException e) {
      e.printStackTrace();
      writeFailed = true;
    }
  }

  /**
   * Writes the script to a file named "test" in the working directory, in debug mode.
   */
  public static void main(String[] args) {
    CreateBrowserScriptAction cbsa = new CreateBrowserScriptAction();
    cbsa.setDebug(true);
    cbsa.writeFile(new File("test"));
  }
}

/*
 * Runs a helper shell script from the install directory during install and uninstall, and can also
 * generate a browser launcher script. install writes the resolved install directory to the
 * installer log stream, then runs mdmintegration with --install under /bin/sh if that file exists.
 * uninstall reads that same record back from the log input to find the script, runs it with
 * --uninstall and deletes it. writeFile builds the launcher text, resolves installer variables
 * unless debug is set, and writes it line by line; main runs it in debug mode.
 */
package com.tallato.optivity.ncs.ia;

import com.ixrolio.core.app.Environment;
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

public class MdmAction extends CustomCodeAction {
	private static String mdmscript = "mdmintegration";
	private static String eol = Constants.eol;
	/**
	 * Set by install; writeFile uses it for substitution when debug is false, so install must have
	 * run first in that case.
	 */
	private InstallerProxy myip = null;
	private boolean debug = false;
	
    private void out(String s) {
		System.out.println("MdmAction: " + s);
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		myip = ip;
		
		String installDir = myip.substitute("$USER_INSTALL_DIR$");
		DataOutput dop = myip.getLogOutput();
		try {
			// uninstall gets the directory back from this UTF record with readUTF, so the two
			// formats must stay the same.
			dop.writeUTF(installDir + eol);
		} catch (IOException e) {
			e.printStackTrace();
		}

		File scriptFile = new File(installDir + File.separator + mdmscript);

		if (scriptFile.exists()) {
			out("Executing " + scriptFile.getAbsolutePath() + " --install");
			// A failing script is only logged; install still prints done and does not throw.
			try {
				Environment.execWithEnv("/bin/sh " + scriptFile.getAbsolutePath() + " --install");
			} catch (Exception e) {
				out("Command failed.");
			}
			out(scriptFile.getAbsolutePath() + " done.");
		}
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {
		String userInstallDir = null;
		DataInput dip = uninstallerProxy.getLogInput();
		try {
			// If this read fails the directory stays null and the whole uninstall step is skipped.
			userInstallDir = dip.readUTF(); // retrieve the install dir
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (userInstallDir != null) {
			File scriptFile;
			// The stored record is the path plus eol; trim removes surrounding whitespace before
			// the path is joined.
			userInstallDir=userInstallDir.trim();
            out("user_install_dir: " + userInstallDir);
			scriptFile = new File(userInstallDir +
			 File.separator +
			 mdmscript);
			if (scriptFile.exists()) {
				try {
					Environment.execWithEnv("/bin/sh " + scriptFile.getAbsolutePath() +
					" --uninstall");
				} catch (Exception e) {
					out("Command failed.");
				}

				// As a cleanup, we will delete the file
				if (!scriptFile.delete()) {
					out("Could not delete " + scriptFile.getAbsolutePath());
				}
			} else {
				out(scriptFile.getAbsolutePath() + " does not exist, cannot delete");
			}
		}
	}

	public String getInstallStatusMessage() {
		return "Netscape Scripting";
	}

	public String getUninstallStatusMessage() {
		return "Netscape Scripting";
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	
	private void writeFile(File scriptFile) {
		try {
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(scriptFile)));

			String [] content = { 
						"#!/bin/sh",
						"",
						"#-----------------------------------------------------",
						"# Copyright (c) 2000, Example Corp",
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
						"",
						"BROWSER=\"$ONCS_MOZILLA_HOME$\"",
						"if [ \"\045MOZILLA_HOME\" = \"\" ]; then",
						"    MOZILLA_HOME=\"\045BROWSER\"",
						"    export MOZILLA_HOME",
						"else",
						"    if [ ! -x \"\045MOZILLA_HOME/netscape\" ]; then",
						"        MOZILLA_HOME=\"\045BROWSER\"",
						"        export MOZILLA_HOME",
						"    fi",
						"fi",
						"return_value=",
						"if [ \"$1\" = \"-remote\" ]; then",
						"    \045MOZILLA_HOME/netscape \045*",
						"    return_value=\045?",
						"else",
						"    \045MOZILLA_HOME/netscape \045* &",
						"    return_value=\045?",
						"fi",
						"exit \045return_value" };
            // In debug mode myip may be null, so substitution is skipped and $ONCS_MOZILLA_HOME$
            // stays literal.
            if (!debug) {
                for (int i = 0; i < content.length; i++) {
                    content[i] = myip.substitute(content[i]);
                }
            }
			// \045 is the Java octal escape for '%'. The shell's own references are written with
			// it so they pass through substitution without a '$', and this loop then turns every
			// '%' into '$'; for example "exit \045return_value" becomes "exit $return_value".
			for (int i = 0; i < content.length; i++) {
				content[i] = content[i].replace('\045', '$');
			}
		
			for (int i = 0; i < content.length; i++) {
				pw.println(content[i]);
			}

			pw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Writes the launcher to a file named test in the working directory without an installer; this
	 * works only because setDebug(true) keeps writeFile away from the null myip.
	 */
	public static void main(String args[]) {
		MdmAction ma = new MdmAction();
		ma.setDebug(true);
		ma.writeFile(new File("test"));
		
	}
}

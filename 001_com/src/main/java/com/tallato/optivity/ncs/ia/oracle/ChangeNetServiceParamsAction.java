/*
 * Edits the net service names file under the home directory's network/admin folder so that the
 * entry for the installed service name loses a trailing period. exec copies the file line by line
 * to a .new file, rewriting only matching entry names. It then keeps the old file as .orig and
 * renames the new one into place. In debug mode it works on tnsnames.ora in the current directory.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import org.apache.oro.text.perl.Perl5Util;

/**
 * Drops a trailing period from the tnsnames.ora entry of the service name, alone or with a
 * domain. The previous file is kept as .orig.
 */
public class ChangeNetServiceParamsAction extends CustomCodeAction {

	private String ohome = null;
	private String oservice = null;
	private String tmpdir = null;
	private boolean unix = false;
	private boolean debug = false;

	public void setDebug(boolean debug) {
		this.debug=debug;
	}
	private void out( String s ) {
		System.out.println("ChangeNetServiceParamsAction: "+s);
	}

	public void install(InstallerProxy installerProxy) throws InstallException {
		exec(installerProxy);
	}

	public void install(CustomCodePanelProxy customCodePanelProxy) {
		exec(customCodePanelProxy);
	}

	private void exec(VariableAccess variableAccess) {

		Perl5Util perl = null;
		String path = null;

		if (!debug) {
			ohome = variableAccess.substitute("$ORACLE_HOME$");
			oservice = variableAccess.substitute("$ORACLE_SERVICE_NAME$");
			// With no service name there is nothing to match, so the file is left alone.
			if (oservice==null) return;
			if (variableAccess.substitute("$IS_UNIX$").equals("true")) {
				unix=true;
			}
			path=new String(ohome+File.separator+"network"+File.separator+"admin"+File.separator);

		} else {
			path=new String("."+File.separator);

		}
	        String tnsnamesora = new String("tnsnames.ora");
		try {
	        	FileWriter fw = new FileWriter(path+tnsnamesora+".new");
	        	FileReader fr = new FileReader(path+tnsnamesora);
			PrintWriter pw = new PrintWriter(fw);
        		LineNumberReader lnr = new LineNumberReader(fr);
        		String line = lnr.readLine();
			while (line != null) {
				perl = new Perl5Util();
				// Matches an entry name at line start followed by exactly one whitespace character
				// and "=", so "ORCL. = (DESCRIPTION" gives the name "ORCL.", while indented lines
				// or lines without that space do not match.
				String regex = "/^(\\S+)\\s=/";
				if (perl.match(regex, line)) {
					if (perl.groups() == 2) {
						String name = perl.group(1);
						// The comparison is case-sensitive, so service orcl matches ORCL. and
						// ORCL.WORLD. but not orcl or ORCL2.
						oservice = oservice.toUpperCase();
						if (name.equals(oservice) || name.startsWith(oservice+".")) {
							// A matching name with no trailing period is rebuilt unchanged, though
							// the message is still printed.
							if (name.endsWith(".")) {
								name = name.substring(0,name.length()-1);
							}
							// Only the name changes, so "ORCL. = (DESCRIPTION" becomes
							// "ORCL = (DESCRIPTION".
							line = name+line.substring(perl.endOffset(1));
							out("removing period after net service name from "+path+tnsnamesora);
						}
					}
				}
				pw.println(line);
        			line = lnr.readLine();
			}
			// Closing flushes the writer so the .new file is complete before the rename.
			lnr.close(); fr.close(); pw.close(); fw.close();
			File newtnsnamesora = new File(path+tnsnamesora+".new");
			File oldtnsnamesora = new File(path+tnsnamesora);

			//Remove tnsnamesora.orig if it already exists 
			File origtnsnamesora = new File(path+tnsnamesora+".orig");
			// Removing an earlier .orig first clears that name for the rename of the current file.
			origtnsnamesora.delete();
			
			//Rename tnsnamesora to tnsnamesora.orig
			if (!oldtnsnamesora.renameTo(new File(path+tnsnamesora+".orig"))) {
				out("renaming old "+tnsnamesora+" failed");
			} else {
				if (!newtnsnamesora.renameTo(new File(path+tnsnamesora))) {
					out("renaming new "+tnsnamesora+" failed");
				}
			}

		} catch ( IOException ioe ) {
			ioe.printStackTrace();
		}
	}

	
	/**
	 * Uninstalling leaves the edited file and its .orig copy in place.
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}


	/**
	 * Runs exec in debug mode, which skips the variable lookups, against tnsnames.ora in the
	 * current directory.
	 */
	public static void main(String [] args) {
		ChangeNetServiceParamsAction ac = new ChangeNetServiceParamsAction();
		ac.setDebug(true);
		ac.exec(null);
	}
	

}

/*
 * Edits the database init parameter file during installation. Each line is copied to a .new file
 * with open_cursors raised to at least 10000, java_pool_size set to 20M and rollback_segments
 * uncommented. The old file is then kept as .orig and the new one is renamed into its place. Both
 * install methods run exec, which reads the SID, base directory and Unix flag from installer
 * variables, or in debug mode uses init.ora in the current directory.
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

public class ChangeInitParamsAction extends CustomCodeAction {

	private String osid = null;
	private String obase = null;
	private String ohome = null;
	private String ouser = null;
	private String tmpdir = null;
	private boolean unix = false;
	private boolean debug = false;
	/**
	 * Lowest open_cursors value left in place; smaller values are raised to it, larger ones kept.
	 */
	private static final int MAX_CURSORS = 10000;

	public void setDebug(boolean debug) {
		this.debug=debug;
	}
	private void out( String s ) {
		System.out.println("ChangeInitParamsAction: "+s);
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
			osid = variableAccess.substitute("$ORACLE_SID$");
			obase = variableAccess.substitute("$ORACLE_BASE$");
			ohome = variableAccess.substitute("$ORACLE_HOME$");
			// Without a SID or base directory the file path can't be built, so nothing is read or
			// written.
			if (osid==null||obase==null) return;
			if (variableAccess.substitute("$IS_UNIX$").equals("true")) {
				unix=true;
			}
			path=new String(obase+File.separator+"admin"+File.separator+osid+File.separator+"pfile"+File.separator);

		} else {
			path=new String("."+File.separator);

		}
	        String initora = new String("init.ora");
		// On Unix the name carries the SID, e.g. initorcl.ora; debug mode always uses init.ora.
		if (unix) {
			initora = new String("init"+osid+".ora");
		}
		FileWriter fw = null;
		FileReader fr = null;
		PrintWriter pw = null;
		LineNumberReader lnr = null;
		try {
	        	fr = new FileReader(path+initora);
	        	fw = new FileWriter(path+initora+".new");
			pw = new PrintWriter(fw);
        		lnr = new LineNumberReader(fr);
        		String line = lnr.readLine();
			while (line != null) {
				perl = new Perl5Util();
				String regex = "/^\\s*open_cursors\\s*=\\s*(\\d+).*/";
				if (perl.match(regex, line)) {
					if (perl.groups() == 2) {
						String intstr = perl.group(1);
						try {
							if (MAX_CURSORS > Integer.parseInt(intstr)) {
								// Replaces the first occurrence of the value text, which is the
								// value itself since the key has no digits: open_cursors = 300
								// becomes open_cursors = 10000.
								String sub = "s/"+
									intstr+"/"+
									new Integer(MAX_CURSORS).toString()+
									"/";
								line=perl.substitute(sub, line);
								out("changing "+"open_cursors in "+path+initora);
							}
						} catch (NumberFormatException m) {
							// A value too long for an int leaves the line unchanged.
							;
						}
					}
				}
				perl = new Perl5Util();
				regex = "/^\\s*java_pool_size\\s*=\\s*(\\S+).*/";
				if (perl.match(regex, line)) {
					if (perl.groups() == 2) {
						String jps = perl.group(1);
						// Any value is replaced, even one already at 20M: java_pool_size = 50M
						// becomes java_pool_size = 20M.
						String sub = "s/"+
									jps+"/20M/";
						line=perl.substitute(sub, line);
						out("changing "+"java_pool_size in "+path+initora);
					}
				}
				perl = new Perl5Util();
				regex = "/^\\s*#\\s*(rollback_segments\\s*=.*)/";
				if (perl.match(regex, line)) {
					if (perl.groups() == 2) {
						// Keeps only the text after the hash, so "# rollback_segments = (r01)"
						// becomes "rollback_segments = (r01)".
						line = perl.group(1);
						out("uncommenting "+"rollback_segments in "+path+initora);
					}
				}
				pw.println(line);
        			line = lnr.readLine();
			}
			lnr.close(); fr.close(); pw.close(); fw.close();
			File newinitora = new File(path+initora+".new");
			File oldinitora = new File(path+initora);

			//Remove initora.orig if it already exists 
			File originitora = new File(path+initora+".orig");
			originitora.delete();
			
			//Rename initora to initora.orig
			if (!oldinitora.renameTo(new File(path+initora+".orig"))) {
				out("renaming old "+initora+" failed");
			} else {
				if (!newinitora.renameTo(new File(path+initora))) {
					out("renaming new "+initora+" failed");
				}
			}

		} catch ( IOException ioe ) {
			ioe.printStackTrace();
		} finally {
			try { if (lnr != null) lnr.close(); if (fr != null) fr.close(); } catch (IOException e) { ; }
			if (pw != null) pw.close();
			try { if (fw != null) fw.close(); } catch (IOException e) { ; }
		}
	}

	
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    	}

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}


	/**
	 * Debug run on ./init.ora; the null proxy is never read because debug mode skips the variable
	 * lookups.
	 */
	public static void main(String [] args) {
		ChangeInitParamsAction ac = new ChangeInitParamsAction();
		ac.setDebug(true);
		ac.exec(null);
	}
	

}

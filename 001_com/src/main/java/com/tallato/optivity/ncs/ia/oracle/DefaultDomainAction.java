/*
 * Rewrites sqlnet.ora in the Oracle home's network/admin directory, copying it line by line into
 * sqlnet.ora.new and dropping a trailing period from NAMES.DEFAULT_DOMAIN lines, then swapping the
 * files by rename. Both install entry points funnel into exec, which reads the Oracle home and
 * service name from installer variables. In debug mode no variables are read and the file in the
 * current directory is used. Uninstall does nothing.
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
 * After install, rewrite network/admin/sqlnet.ora, stripping a trailing '.'
 * from any NAMES.DEFAULT_DOMAIN line. The original file is kept as
 * sqlnet.ora.orig.
 */
public class DefaultDomainAction extends CustomCodeAction {

	private String ohome = null;

	private String oservice = null;

	private String tmpdir = null;

	private boolean unix = false;

	private boolean debug = false;

	public void setDebug(boolean pdebug) {
		debug = pdebug;
	}

	private void out(String what) {
		System.out.println("DefaultDomainAction: " + what);
	}


	public void install (InstallerProxy ip) throws InstallException {
		exec(ip);
	}

	public void install (CustomCodePanelProxy cc) {
		exec(cc);
	}

	private void exec(VariableAccess v) {

		String sqlnet = null;
		if (!debug) {
			ohome = v.substitute("$ORACLE_HOME$");
			oservice = v.substitute("$ORACLE_SERVICE_NAME$");
			// With no service name the method returns before touching any file.
			if (oservice == null) {
				return;
			}

			if (v.substitute("$IS_UNIX$").equals("true")) {
				unix = true;
			}

			sqlnet = new String(ohome + File.separator + "network" + File.separator + "admin" + File.separator);
		} else {
			sqlnet = new String("." + File.separator);
		}

		String sqlnetfile = new String("sqlnet.ora");

        FileWriter fo = null;
        FileReader fi = null;
        try {
            // The output is opened before the input, so a missing sqlnet.ora raises IOException
            // after an empty .new file has already been created.
            fo = new FileWriter(sqlnet + sqlnetfile + ".new");
            fi = new FileReader(sqlnet + sqlnetfile);
            PrintWriter out = new PrintWriter(fo);
            LineNumberReader lnr = new LineNumberReader(fi);
            String line = null;
			Perl5Util pu2  = new Perl5Util();
            while ((line = lnr.readLine()) != null) {
				// The value must start with at least one word character, and endsWith checks the
				// whole line, so "NAMES.DEFAULT_DOMAIN = world." becomes "NAMES.DEFAULT_DOMAIN =
				// world", while a line with a space after the period is copied unchanged.
				if (pu2.match("/^\\s*NAMES\\.DEFAULT_DOMAIN\\s*=\\s*\\w+/", line)) {
					if (line.endsWith(".")) {
						line = line.substring(0, line.length() - 1);
					}

					out("commenting NAMES.DEFAULT_DOMAIN line in " + sqlnet + sqlnetfile);
				}
                out.println(line);
            }
            // Streams are closed before the renames so every written line is flushed into the .new
            // file first.
            lnr.close();
            fi.close();
            out.close();
            fo.close();

			File sqlnetnewfi = new File(sqlnet + sqlnetfile + ".new");
			File sqlnetfi = new File(sqlnet + sqlnetfile);
			File sqlnetoldfi = new File(sqlnet + sqlnetfile + ".orig");

			// An earlier .orig is removed first because renameTo can fail when its target already
			// exists.
			sqlnetoldfi.delete();

			// If this rename fails, sqlnet.ora is left as it was and the .new file stays beside
			// it.
			if (sqlnetfi.renameTo(new File(sqlnet + sqlnetfile + ".orig")) == false) {
				out("renaming old " + sqlnetfile + " failed");
				return;
			}
		
			// If this second rename fails, only the .orig and .new files remain.
			if (sqlnetnewfi.renameTo(new File(sqlnet + sqlnetfile)) == false) {
                out("renaming new " + sqlnetfile + " failed");
			}
			
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // These closes run when an IOException skipped the explicit ones; errors from close
            // are ignored.
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
            }
        }

	}

	public void uninstall (UninstallerProxy u) throws InstallException {
	}


    public String getInstallStatusMessage()
        {
        return("");
        }


    public String getUninstallStatusMessage()
        {
        return("");
        }

	public static void main(String [] argv) {
		DefaultDomainAction dda = new DefaultDomainAction();
		dda.setDebug(true);
		// Passing null works only because debug mode never dereferences the variable source.
		dda.exec(null);
	}

}

/*
 * Comments out the NAMES.DEFAULT_DOMAIN setting in the Oracle sqlnet.ora file during installation.
 * Both install entry points call exec. It builds the network/ADMIN directory from the ORACLE_HOME
 * variable, or uses the current directory in debug mode. It copies the file line by line to
 * sqlnet.ora.new, prefixing matching lines with '#', then swaps the files so the previous version
 * is kept as sqlnet.ora.orig. Uninstall leaves the edited file in place.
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

public class CommentDefaultDomainAction extends CustomCodeAction {
    private String ohome = null;
    private String oservice = null;
    private String tmpdir = null;

    private boolean unix = false;
    private boolean debug = false;

    public void setDebug(boolean b) {
        debug = b;
    }

    private void out(String s) {
        System.out.println("CommentDefaultDomainAction: " + s);
    }

    public void install(InstallerProxy proxy) throws InstallException {
        exec(proxy);
    }

    public void install(CustomCodePanelProxy proxy) {
        exec(proxy);
    }


    private void exec(VariableAccess proxy) {

        FileReader fin = null;
        FileWriter fout = null;

        String sqlnetOrig    = null;
        String odir          = null;

        String fileint  = "sqlnet.ora";

		// In debug mode the proxy is never touched, which is what lets main pass null.
		if (!debug) {
            ohome = proxy.substitute("$ORACLE_HOME$");
            oservice = proxy.substitute("$ORACLE_SERVICE_NAME$");

            if (oservice == null) {
                return;
            }

            if (proxy.substitute("$IS_UNIX$").equals("true")) {
                unix = true;
            }

            String sep = System.getProperty("file.separator");
			StringBuffer buf = new StringBuffer();
			// With ORACLE_HOME /u01/ora and separator '/', odir becomes /u01/ora/network/ADMIN/
			// with a trailing separator, so file names are simply appended.
			buf.append(ohome).append(sep).append("network").append(sep).append("ADMIN").append(sep);
			odir = new String(buf.toString());
        } else {
            String sep = System.getProperty("file.separator");
			StringBuffer buf = new StringBuffer();
			buf.append(".").append(sep);
			odir = new String(buf.toString());
		}

        try {
            // The writer is opened before the reader, so if sqlnet.ora cannot be opened the catch
            // block sees a non-null fout and deletes the empty .new file.
            fout = new FileWriter(odir + fileint + ".new");
            fin = new FileReader(odir + fileint);
            PrintWriter pw = new PrintWriter(fout);
            LineNumberReader lnr = new LineNumberReader(fin);

            String line = lnr.readLine();
            while (line != null) {
                // Matches optional leading whitespace, the key, '=' and at least one word
                // character, so '  NAMES.DEFAULT_DOMAIN = world' becomes '#  NAMES.DEFAULT_DOMAIN
                // = world'; a line already starting with '#' does not match, so a second run adds
                // no second '#'.
                if (new Perl5Util().match("/^\\s*NAMES\\.DEFAULT_DOMAIN\\s*=\\s*\\w+/", line)) {
                    line = "#" + line;
                    out("commenting NAMES.DEFAULT_DOMAIN line in " + odir + fileint);
                }
                pw.println(line);
                line = lnr.readLine();
            }

            lnr.close();
            fin.close();

            pw.close();
            fout.close();

            File tnsnew = new File(odir + fileint + ".new");
            File tns = new File(odir + fileint);
            File torig = new File(odir + fileint + ".orig");

            // Any earlier backup is removed first so the rename to .orig can succeed; if that
            // rename fails the method returns with sqlnet.ora unchanged and the edited copy left
            // as sqlnet.ora.new.
            torig.delete();
            if (tns.renameTo(new File(odir + fileint + ".orig")) == false) {
                out("renaming old " + fileint + " failed");
                return;
            }
            // The edited copy takes the original name only after the old file has been moved
            // aside.
            if (tnsnew.renameTo(new File(odir + fileint)) == false) {
                out("renaming new " + fileint + " failed");
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignore) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignore) {
                }
                new File(odir + fileint + ".new").delete();
            }
        }
    }

    public void uninstall(UninstallerProxy uproxy) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

	// main(): this is just for testing
    static public void main(String[] argv) {
        CommentDefaultDomainAction a = new CommentDefaultDomainAction();
        a.setDebug(true);
        a.exec(null);
    }
}

/*
 * Copies the server program and its .lax file under migrate names, in the folder given by the
 * installer variable $USER_MAGIC_FOLDER_1$, when the short product name contains "CCM". install
 * runs exec first and then writes the two migrate paths to the uninstall log. exec chooses the
 * source and target names from $IS_UNIX$ and passes each pair to copyFile. copyFile does a plain
 * byte copy and reports every failure as a NonfatalInstallException. uninstall does nothing with
 * the logged paths.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyMigrateExecutable extends CustomCodeAction {
    private void out(String s) {
        System.out.println("CopyMigrateExecutable: " + s);
    }

    public void install(InstallerProxy installerProxy)
            throws InstallException {
        // exec runs before anything is logged, so when it throws the two log records below are
        // never written.
        exec(installerProxy);

        // Record the copied files in the uninstall log
        String install_dir = installerProxy.substitute("$USER_MAGIC_FOLDER_1$");
        DataOutput dout = installerProxy.getLogOutput();

        try {
            // Each path is its own UTF record ending in Constants.eol. Both are written whenever
            // exec returns, including when the product name lacks "CCM" and nothing was copied.
            dout.writeUTF(install_dir + File.separator + "migrate.exe" + Constants.eol);
            dout.writeUTF(install_dir + File.separator + "migrate.lax" + Constants.eol);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void exec(InstallerProxy ip) throws InstallException {
        String installDir = ip.substitute("$USER_MAGIC_FOLDER_1$");
        String productNameShort = new String(ip.substitute("$PRODUCT_NAME_SHORT$"));
        System.out.println("Product name is " + productNameShort);

        // A null folder ends the action with no copies and no error.
        if (installDir == null) {
            return;
        }

        File ncServer = null;
        File migrate = null;

        // Only the exact string "true" selects the Unix names; any other value takes the second
        // branch, which uses .exe names.
        if (ip.substitute("$IS_UNIX$").equals("true")) {
            if (productNameShort.indexOf("CCM") > -1) {
                ncServer = new File(installDir + File.separator
                        + "CCMServer");
                // The source is checked before the target is built, so a missing server program
                // stops exec before any copy is made.
                if (!ncServer.exists()) {
                    throw new NonfatalInstallException("File not found: " + installDir + File.separator + "CCMServer");
                }
                migrate = new File(installDir + File.separator + "migrate");
            }
        } else {
            if (productNameShort.indexOf("CCM") > -1) {
                ncServer = new File(installDir + File.separator
                        + "CCMServer.exe");
                migrate = new File(installDir + File.separator + "migrate.exe");
                if (!ncServer.exists()) {
                    throw new NonfatalInstallException("File not found:" + installDir + File.separator + "CCMServer.exe");
                }
            }
        }
        // Both files stay null when the product name lacks "CCM", and then no executable copy is
        // attempted.
        if (ncServer != null && migrate != null) {
            copyFile(ncServer, migrate);
        }

        // Copy the migrate.lax file for both Windows and Unix
        ncServer = null;
        migrate = null;
        // The .lax copy uses the same names on both platforms. A missing CCMServer.lax throws even
        // though the executable copy above has already been made.
        if (productNameShort.indexOf("CCM") > -1) {
            ncServer = new File(installDir + File.separator
                    + "CCMServer.lax");
            migrate = new File(installDir + File.separator + "migrate.lax");
            if (!ncServer.exists()) {
                throw new NonfatalInstallException("File not found: "
                        + ncServer.getPath());
            }
            copyFile(ncServer, migrate);
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
            throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Checks for null and for a missing source before opening any stream. An existing target is
     * truncated and overwritten, because FileOutputStream opens it in replace mode.
     */
    public void copyFile(File fromFile, File toFile) throws InstallException {
        if (fromFile == null) {
            throw new NonfatalInstallException("copyFile Error: old File none");
        }
        if (toFile == null) {
            throw new NonfatalInstallException("copyFile Error: new File none");
        }
        if (!fromFile.exists()) {
            throw new NonfatalInstallException(
                    "copyFile Error: old File not found:"
                            + fromFile.getAbsolutePath());
        }

        FileInputStream fin = null;
        FileOutputStream fout = null;

        try {
            fin = new FileInputStream(fromFile);
        } catch (FileNotFoundException e1) {
            throw new NonfatalInstallException("File not found:"
                    + fromFile.getName());
        }
        try {
            fout = new FileOutputStream(toFile);
        } catch (FileNotFoundException e1) {
            // The input stream is already open at this point, so it is closed here before
            // throwing; otherwise it would stay open.
            try {
                fin.close();
            } catch (IOException e2) {
            }
            throw new NonfatalInstallException("File not found:"
                    + toFile.getName());
        }
        byte[] buffer = new byte[1024];
        int l;
        try {
            // Copies 1024 bytes at a time until read returns -1. For example, a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            for (l = fin.read(buffer); l > 0; l = fin.read(buffer)) {
                fout.write(buffer, 0, l);
            }
            fout.close();
            fin.close();
        } catch (IOException e) {
            throw new NonfatalInstallException(e.getMessage());
        } finally {
            // The finally block closes both streams again after the normal close. Errors are
            // ignored here so that any exception thrown in the try block is the one that
            // propagates.
            try {
                fout.close();
            } catch (IOException e) {
            }
            try {
                fin.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * The boolean returned by renameTo is not checked, so only a SecurityException is reported.
     */
    private void renameFile(File fromFile, File toFile) {
        try {
            fromFile.renameTo(toFile);
        } catch (SecurityException e) {
            out("Could not rename " + fromFile.getAbsolutePath());
        }

    }

    /**
     * Manual test that copies a fixed .lax path on a Windows drive and prints any InstallException
     * instead of throwing it.
     */
    public static void main(String[] args) {
        CopyMigrateExecutable test = new CopyMigrateExecutable();
        File f1 = new File("D:\\software\\Example Vendor\\CCM\\CCMServer.lax");
        File f2 = new File("D:\\software\\Example Vendor\\CCM\\migrate.lax");
        try {
            test.copyFile(f1, f2);
        } catch (InstallException e) {
            System.out.println(e.toString());
        }
    }
}

/*
 * Writes Windows batch files that switch to the install folder and start the product's client or
 * server program, and deletes them again on uninstall. Every batch and program name is the short
 * product name from Variables, upper-cased, followed by a suffix from Constants. install reads
 * installer variables and logs one comma-separated record: install dir, server flag and system
 * dir. It then writes the batch files that the install set calls for, and can also write a client
 * copy into the system dir. uninstall reads that record back and deletes the files from both
 * folders. Both batch-file writers pass their open stream to writeFile.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Writes DOS batch files that start the product's client and server executables.
 */
public class CreateBatchFilesAction extends CustomCodeAction {
    /**
     * Field initializers run in declaration order, so vars must be declared before the name fields
     * that call it.
     */
    private Variables vars = new Variables();

    /**
     * For example, a short name "abc" gives "ABC" followed by Constants.server_bat. The other five
     * names are built the same way with their own suffix.
     */
    private String serverBatFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.server_bat;
    private String clientBatFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.client_bat;
    private String shellBatFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.shell_bat;
    private String serverExeFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.server_program;
    private String clientExeFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.client_program;
    private String shellExeFileName = vars.getProductNameShort()
            .toUpperCase()
            + Constants.shell_program;

    /**
     * Whether the client batch file is also written to the system directory.
     */
    private boolean writeBatchFilesToSystemPath = false;

    private void out(String s) {
        System.out.println("CreateBatchFilesAction: " + s);
    }

    public void install(InstallerProxy installerProxy)
            throws InstallException {
        // writeBatchFile later joins these two values as drive + separator + path + separator +
        // file name.
        String install_drive_root = vars.getInstallDrive(installerProxy);
        out("install_drive_root: " + install_drive_root);

        String path = vars.getInstallPath(installerProxy);
        out("path: " + path);

        String user_install_dir = installerProxy.substitute("$USER_INSTALL_DIR$");
        out("user_install_dir: " + user_install_dir);

        String is_server_install = installerProxy.substitute("$IS_SERVER_INSTALL$");
        // The chosen install set decides which batch files are written.
        String installSet = installerProxy.substitute("$CHOSEN_INSTALL_SET$");

        out("is_server_install: " + is_server_install);

        // retrieve the path for system
        String system_path_for_batch_file_install = installerProxy.substitute("$SYSTEM_ROOT_DIR$");
        out("system_path_for_batch_file_install: " + system_path_for_batch_file_install);

        // retrieve the write system variable and set the flag accordingly
        String write_system_files = installerProxy.substitute("$INTEGRATION_POINTS_EXIST$");
        // Only the exact value "true" turns on the system-directory copy.
        writeBatchFilesToSystemPath = write_system_files.equals("true") ? true : false;

        DataOutput dout = installerProxy.getLogOutput();
        try {
            // The field order here must match the three nextElement calls in uninstall: dir,
            // server flag, system path. Values must not contain commas, because uninstall splits
            // the record on them.
            dout.writeUTF(user_install_dir + "," + is_server_install + ","
                    + system_path_for_batch_file_install + Constants.eol);
        } catch (IOException e) {
            e.printStackTrace();
        }

        out("Write the batch files to SYSTEM->" + writeBatchFilesToSystemPath);

        // The match ignores case and looks for a substring. A set named "Full" writes both files,
        // "Client Only" writes only the client file, and a name containing none of the words
        // writes neither.
        if ((installSet.toLowerCase().indexOf("full") > -1)
                || (installSet.toLowerCase().indexOf("client") > -1)) {
            writeBatchFile(clientBatFileName, install_drive_root, path, clientExeFileName);
        }
        if ((installSet.toLowerCase().indexOf("full") > -1)
                || (installSet.toLowerCase().indexOf("server") > -1)) {
            writeBatchFile(serverBatFileName, install_drive_root, path, serverExeFileName);
        }
        // The system copy depends only on the flag, not on the install set, and is always the
        // client batch file.
        if (writeBatchFilesToSystemPath) {
            writeSystemBatchFile(clientBatFileName, system_path_for_batch_file_install, install_drive_root, path, clientExeFileName);
        }
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
            throws InstallException {
        String user_install_dir = null;
        String is_server_install = null;
        String system_path_for_batch_file_install = null;
        String log_file_entry = null;

        DataInput din = uninstallerProxy.getLogInput();
        try {
            log_file_entry = din.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reads the single record written by install and splits it on commas.
        StringTokenizer st = new StringTokenizer(log_file_entry, ",");
        try {
            user_install_dir = (String) st.nextElement();
            is_server_install = (String) st.nextElement();
            system_path_for_batch_file_install = (String) st.nextElement();
        } catch (NoSuchElementException noSuch) {
            // no data in log file
        }
        if (user_install_dir != null) {
            user_install_dir = user_install_dir.trim();
            // trim drops surrounding whitespace, such as a line ending that install appended to
            // the last field.
            system_path_for_batch_file_install = system_path_for_batch_file_install.trim();
            out("user_install_dir: " + user_install_dir);

            File batFile = new File(new String(user_install_dir + File.separator + clientBatFileName));
            if (batFile.exists()) {
                boolean result = batFile.delete();
                if (!result) {
                    out("Could not delete " + batFile.getAbsolutePath());
                }
            } else {
                out(batFile.getAbsolutePath() + " does not exist, cannot delete");
            }
            File sysBatFile = new File(new String(system_path_for_batch_file_install + File.separator + clientBatFileName));
            if (sysBatFile.exists()) {
                // System-directory copies are deleted quietly; a failed delete is not reported.
                sysBatFile.delete();
            }
            // The shell batch file is removed from both folders, the same way as the client file.
            batFile = new File(new String(user_install_dir + File.separator + shellBatFileName));
            if (batFile.exists()) {
                boolean result = batFile.delete();
                if (!result) {
                    out("Could not delete " + batFile.getAbsolutePath());
                }
            } else {
                out(batFile.getAbsolutePath() + " does not exist, cannot delete");
            }
            sysBatFile = new File(new String(system_path_for_batch_file_install + File.separator + shellBatFileName));
            if (sysBatFile.exists()) {
                sysBatFile.delete();
            }
            // Server files are removed only when the logged flag is exactly "true". That flag
            // comes from $IS_SERVER_INSTALL$, not from the install set that decided whether the
            // server file was written.
            if (is_server_install.equals("true")) {
                batFile = new File(new String(user_install_dir + File.separator + serverBatFileName));
                if (batFile.exists()) {
                    boolean result = batFile.delete();
                    if (!result) {
                        out("Could not delete " + batFile.getAbsolutePath());
                    }
                } else {
                    out(batFile.getAbsolutePath() + " does not exist, cannot delete");
                }
                sysBatFile = new File(new String(system_path_for_batch_file_install + File.separator + serverBatFileName));
                if (sysBatFile.exists()) {
                    sysBatFile.delete();
                }
            }
        }
    }

    public String getInstallStatusMessage() {
        return "DOS Batch Files";
    }

    public String getUninstallStatusMessage() {
        return "DOS Batch Files";
    }

    /**
     * Opens the target with append set to false, so an existing file is replaced. An IOException
     * is printed, not rethrown, so install carries on with the next file.
     */
    private void writeBatchFile(String file, String install_drive_root, String path, String exe_file) {
        try {
            String drive = System.getProperty("WINDIR");
            FileOutputStream fos = new FileOutputStream(
                    install_drive_root + File.separator
                            + path + File.separator + file, false);
            writeFile(new DataOutputStream(fos), install_drive_root, path, exe_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeSystemBatchFile(String file, String system_path, String install_drive_root, String path, String exe_file) {
        FileOutputStream fos = null;

        try {
            // Adds a separator only when the system dir does not already end with one, so the path
            // never has a doubled separator.
            if (system_path.endsWith(File.separator)) {
                fos = new FileOutputStream(system_path + file, false);
            } else {
                fos = new FileOutputStream(system_path + File.separator
                        + file, false);
            }
            writeFile(new DataOutputStream(fos), install_drive_root, path, exe_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * writeBytes keeps only the low byte of each char. The stream is closed at the end, which also
     * closes the caller's FileOutputStream. For example, drive "C:" and path "Prog\App" give the
     * lines "C:" and cd "\Prog\App" before the program starts.
     */
    private void writeFile(DataOutputStream dos, String install_drive_root, String path, String exe_file)
            throws IOException {
        dos.writeBytes("@echo off" + Constants.eol);
        dos.writeBytes(Constants.eol);
        dos.writeBytes("   " + install_drive_root + Constants.eol);
        dos.writeBytes("   cd \"" + File.separator + path + "\"" + Constants.eol);
        dos.writeBytes(Constants.eol);
        // Windows NT systems jump to the branch that passes all arguments with %*. Other systems
        // get only %1 to %9.
        dos.writeBytes("if Windows_NT==%OS% goto EXECUTE_NT" + Constants.eol);
        dos.writeBytes(Constants.eol);
        dos.writeBytes("   start " + exe_file + " %1 %2 %3 %4 %5 %6 %7 %8 %9" + Constants.eol);
        dos.writeBytes("   goto exit" + Constants.eol);
        dos.writeBytes(Constants.eol);
        dos.writeBytes(":EXECUTE_NT" + Constants.eol);
        dos.writeBytes("   start " + exe_file + " %*" + Constants.eol);
        dos.writeBytes(Constants.eol);
        dos.writeBytes(":exit" + Constants.eol);
        dos.writeBytes(Constants.eol);
        dos.close();
    }
}

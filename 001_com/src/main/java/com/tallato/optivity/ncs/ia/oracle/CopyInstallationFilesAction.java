/*
 * Moves the files staged in the ONCS_TEMPDIR directory into an install folder under the user's
 * install directory, then moves three SQL scripts from there into a share folder. install runs
 * exec and writes the install directory to the installer log; uninstall reads it back and
 * recursively removes both folders. Each move goes through renameFile, which falls back to copy
 * then delete when a rename fails. main runs only the directory move.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.ia.Constants;
import com.tallato.optivity.ncs.ia.Rm;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyInstallationFilesAction extends CustomCodeAction {
    private void out(String s) {
		System.out.println("CopyInstallationFilesAction: " + s);
	}

    public void install(InstallerProxy proxy) throws InstallException {
		exec(proxy);
        // The directory is logged after exec so uninstall can find the folders; writeUTF here and
        // readUTF in uninstall must stay in step.
        String installDir = proxy.substitute("$USER_INSTALL_DIR$");
		DataOutput dataout = proxy.getLogOutput();
		try {
			dataout.writeUTF(installDir + Constants.eol);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void install(CustomCodePanelProxy proxy) {
		exec(proxy);
    }

    private void exec(VariableAccess proxy) {

		boolean unix = false;

		int tries = 0;

        String tmpdir = proxy.substitute("$ONCS_TEMPDIR$");
        String installDir = proxy.substitute("$USER_INSTALL_DIR$");

		// Missing variables or a missing temp directory end the action without moving anything.
		if (tmpdir == null || installDir == null) {
			return;
		}

		if (proxy.substitute("$IS_UNIX$").equals("true")) {
			unix = true;
		}

		File tmp = new File(tmpdir);

		File installDirOut = null;
		String installDirS = new String(installDir + File.separator + "install");
		installDirOut = new File(installDirS);

		if (!tmp.exists()) {
			return;
		}

		// Create directories if they don't already exist
		if (!installDirOut.exists()) {
        	if (!installDirOut.mkdirs()) {
				return;
			}
		} 
		// Only the top-level files of the temp directory are moved, and the SQL scripts below are
		// taken from the install folder, so they must be among those files.
		moveContents(tmp,installDirOut);

		String shareDirS = new String(installDir + File.separator + "share");
		File shareDir = new File(shareDirS);

		if (!shareDir.exists()) {
        	if (!shareDir.mkdirs()) { // shouldn't happen, but if it does,
            	return; // bail out
        	}
		}

		File fin = null;
		File fout = null;

		// An absent script makes renameTo fail and copyFile throw, so only a message is printed
		// and the other scripts are still tried.
		fin = new File(installDirS + File.separator + "create-tables.sql");
		fout = new File(shareDirS + File.separator + "create-tables.sql");
		renameFile(fin,fout);

		fin = new File(installDirS + File.separator + "create-tablespace.sql");
		fout = new File(shareDirS + File.separator + "create-tablespace.sql");
		renameFile(fin,fout);

		fin = new File(installDirS + File.separator + "create-user.sql");
		fout = new File(shareDirS + File.separator + "create-user.sql");
		renameFile(fin,fout);

	}

	public void uninstall(UninstallerProxy uproxy) throws InstallException {
		String installDir = null;
		DataInput datain = uproxy.getLogInput();
		try {
			installDir = datain.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }

		if (installDir != null) {
			// trim drops whitespace around the logged path before the folder names are appended.
			installDir = installDir.trim();

			// remove the install and share directories
			File path = null;
			path = new File(installDir + File.separator + "install");
			Rm.recursive(path);

			path = new File(installDir + File.separator + "share");
			Rm.recursive(path);
		}
	
	}

	public String getInstallStatusMessage() {
        return "";
    }

	public String getUninstallStatusMessage() {
        return "";
    }

	public void moveContents(File fin, File fout) {

        if (fin == null || fout == null) {
            return;
        }

        if (!fin.exists()) {
            return;
        }

        if (!fout.exists()) {
            if (!fout.mkdirs()) {
                return;
            }
        }

        // list returns null when fin is not a directory or cannot be read.
        String [] list = fin.list();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.length; i++) {
			File f = new File(fin.getAbsolutePath() + File.separator + list[i]);
			// Subdirectories are skipped and stay in the source directory.
			if (!f.isDirectory()) {
				File nf = new File(fout.getAbsolutePath() + File.separator + list[i]);
				renameFile(f,nf);
			} 
        }
    }

	/**
	 * When renameTo returns false (e.g. across file systems), the file is copied and the original
	 * deleted. A SecurityException or a failed copy is reported.
	 */
	private void renameFile(File fin, File fout) {
		try {
			if (!fin.renameTo(fout)) {
				// If copyFile throws, delete is not reached and the source file stays where it
				// was.
				copyFile(fin, fout);
				fin.delete();
			}
		}catch (SecurityException e) {
			out("Could not rename " + fin.getAbsolutePath());
		} catch (IOException e) {
			out("Could not rename " + fin.getAbsolutePath());
		}
	}

	private void copyFile(File fin, File fout) throws IOException {
		InputStream in = new FileInputStream(fin);
		try {
			OutputStream os = new FileOutputStream(fout);
			try {
				// Copies in 8 KB chunks until read returns -1; the finally blocks close the output
				// and then the input even when a write fails.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
			} finally {
				os.close();
			}
		} finally {
			in.close();
		}
	}

    static public void main(String[] argv) {
		// Both directories are required; the old one must exist, and the new one is created if
		// needed.
		if (argv.length < 2) {
			System.err.println("Usage: <class> <olddir> <newdir>");
			System.exit(1);
		}

		File oldDir = new File(argv[0]);
		if (!oldDir.exists()) {
			System.err.println("Usage: <class> <olddir> <newdir>");
			System.exit(1);
		}

		File newDir = new File(argv[1]);
		if (!newDir.exists()) {
        	if (!newDir.mkdirs()) {
				System.err.println("Could not create directory " + newDir.getAbsolutePath());
				System.exit(1);
			}
		}

		CopyInstallationFilesAction copy = new CopyInstallationFilesAction();
		copy.moveContents(oldDir,newDir);

    }
}

/*
 * Installer custom action that creates a properties-style datastore file in the user install
 * directory and deletes it on uninstall. install logs the install directory to the installer log,
 * builds a PointbaseProperties from the proxy, then calls writeDatastore, which reports failure
 * through the shared datastoreError field. uninstall reads that logged directory back to find the
 * file to delete.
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
import java.util.Enumeration;
import java.util.Properties;

public class CreatePBDatastoreIniAction extends CustomCodeAction {

	/**
	 * Assigned in install before writeDatastore runs; writeDatastore reads it, so it must not be
	 * called first.
	 */
	private PointbaseProperties props = null;

	/**
	 * Null means the last write succeeded; writeDatastore resets it on each call.
	 */
	private String datastoreError = null;

	private void out(String msg) {
		System.out.println("CreatePBDatastoreIniAction: " + msg);
	}

	public void install(InstallerProxy ip) throws InstallException {
		String user_install_dir = ip.substitute("$USER_INSTALL_DIR$");

		out("user_install_dir: " + user_install_dir);

		DataOutput logOutput = ip.getLogOutput();

		// remember the install directory so uninstall can find the datastore file
		try {
			logOutput.writeUTF(user_install_dir + Constants.eol);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}

		props = new PointbaseProperties(ip);

		writeDatastore(Constants.datastore, user_install_dir);

		if (datastoreError != null) {
			throw new InstallException(datastoreError);
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {

		String user_install_dir = null;

		DataInput logInput = up.getLogInput();

		try {
			// Reads the string install wrote, which has Constants.eol appended; a read failure
			// leaves null.
			user_install_dir = logInput.readUTF();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}

		// Without a logged directory there is no path to the file, so uninstall does nothing.
		if (user_install_dir == null) {
			return;
		}

		// Removes surrounding whitespace from the logged value before it is used to build the
		// path.
		user_install_dir = user_install_dir.trim();

		out("user_install_dir: " + user_install_dir);

		java.io.File file = new java.io.File(new String(user_install_dir + File.separator + Constants.datastore));

		if (file.exists() == true) {
			if (file.delete() != true) {
				out("Could not delete " + file.getAbsolutePath());
			}
		} else {
			out(file.getAbsolutePath() + " does not exist, cannot delete");
		}
	}

	public String getInstallStatusMessage() {
		return Constants.datastore;
	}

	public String getUninstallStatusMessage() {
		return Constants.datastore;
	}

	private void writeDatastore(String fname, String user_install_dir) {

		PrintWriter w = null;
		datastoreError = null;

		java.io.File file = new java.io.File(new String(user_install_dir + File.separator + Constants.datastore));
		// A failed delete is only logged; FileWriter below still opens and overwrites the file.
		if (file.exists() == true) {

			if (file.delete() != true) {
				out("Could not delete " + file.getAbsolutePath());
			}
		}

		try {
			w = new PrintWriter(new BufferedWriter(new FileWriter(file)));

			Properties properties = props.getProperties();

			Enumeration propertyNames = properties.propertyNames();

			while (propertyNames.hasMoreElements()) {
				String property = null;
				try {
					// A name that is not a String throws here and is skipped, so only String
					// entries are written.
					property = (String) propertyNames.nextElement();

					String value = properties.getProperty(property);

					w.println(property + "=" + value);

				} catch (java.lang.ClassCastException e) {
					// skip non-string property names
					continue;
				}
			}

			w.close();
			// PrintWriter does not throw on write errors, so checking after close is how failures
			// surface.
			if (w.checkError()) {
				datastoreError = "Could not write " + file.getAbsolutePath();
			}
		} catch (java.io.IOException e) {
			// Write failures are printed and recorded so that install fails.
			e.printStackTrace();
			// Covers failure to open the file, which makes install throw.
			datastoreError = "Could not write " + file.getAbsolutePath() + ": " + e.getMessage();
		}
	}
}

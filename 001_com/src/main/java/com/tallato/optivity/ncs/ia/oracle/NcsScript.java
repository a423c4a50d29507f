/*
 * A command-line tool that runs an SQL script file against the database described in
 * datastore.ini, which it finds in the directory named by the user.installdir system property.
 * main matches the arguments against a table of options, and parseOptions records the script or
 * prints help or version and exits. exec loads datastore.ini into the system properties, decrypts
 * the password if it is marked as encrypted, then runs Script with an observer that prints errors.
 * Help, version and each setup failure end the JVM through System.exit.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.jalrilor.util.Security;
import com.jalrilor.util.SimpleEncrypter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

public class NcsScript {

	/**
	 * Option codes that main passes from the table to parseOptions.
	 */
	private static final int HELP = 1;
	private static final int FILE = 2;
	private static final int VERSION = 3;

	private static String version = "1.0";

	private static String name = "sqlquery";

	/**
	 * Suffix that marks a password as encrypted: after decrypting, the plaintext ends with this
	 * tag.
	 */
	private static String encryptedPasswordTag = "3.0 encrypted";

	private File sqlscript = null;
	private File installdir = null;


	public static void main(String[] args) {

		NcsScript nq = new NcsScript();

		Option[] options = new Option[] {
			new Option("-h", HELP, false),
			new Option("--help", HELP, false),
			new Option("-f", FILE, true),
			new Option("--file", FILE, true),
			new Option("-v", VERSION, false),
			new Option("--version", VERSION, false)
		};

		// Each argument is compared exactly against every option, and unmatched arguments are
		// silently ignored. An option that takes an argument consumes the next element through
		// ++i; if none is left, help exits. For example "-f a.sql" gives FILE with "a.sql". The
		// break stops the search after the first matching option.
		for (int i = 0; i < args.length; i++)
			for (int j = 0; j < options.length; j++)
				if (args[i].compareTo(options[j].text) == 0) {
					if (options[j].hasArgument && i + 1 >= args.length)
						nq.help();
					else if (options[j].hasArgument)
						nq.parseOptions(options[j].value, args[++i]);
					else
						nq.parseOptions(options[j].value, null);
					break;
				}

		// Checked after the options, so -h and -v work even when the property is not set.
		String installdir = System.getProperties().getProperty("user.installdir");
		if (installdir == null) {
			System.err.println("Property user.installdir is not defined.");
			System.exit(1);
		}

		File f = new File(installdir);
		if (!f.exists() || !f.isDirectory()) {
			System.err.println("Directory "+ installdir + " does not exist.");
			System.exit(1);
		}
		else
			nq.setInstallDirectory(f);

		nq.exec();
	}


	public void setInstallDirectory(File installdir) {

		this.installdir = installdir;
	}


	public void exec() {

		// help exits with status 0, so a run without -f never reaches the file handling.
		if (sqlscript == null)
			help();

		File file = new File(installdir.getAbsolutePath() + File.separator + "datastore.ini");
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
		}
		catch (FileNotFoundException fnfe) {
			System.err.println(file.getAbsolutePath() + " could not be opened for reading.");
			System.exit(1);
		}

		// The file is loaded into the JVM's own system properties object, so its keys join and
		// override existing ones and Script receives all of them.
		Properties props = System.getProperties();

		if (is != null) {
			try {
				props.load(is);
			}
			catch (IOException ioe) {
				System.err.println("Could not load system properties from " + file.getAbsolutePath());
			}
		}

		Security.setEncrypter(new SimpleEncrypter());

		// Without a password in datastore.ini (the server's own file has none) an empty one is used.
		String password = props.getProperty(OracleProperties.PASSWORD, "");
		props.put(OracleProperties.PASSWORD, password);

		// If the decrypted text ends with the tag, the stored password is replaced by the
		// decrypted text with the tag removed.
		if (isPasswordEncrypted(password)) {
			password = decryptPassword(password);
			props.put(OracleProperties.PASSWORD, password);
		}

		Script s = new Script(props, sqlscript);
		// Script throws the failing statement's error, and stops.
		s.addObserver(new ScriptObserver() {
			public void scriptProgressStarted(String status) {}
			public void scriptProgressChanged() {}
			public void scriptProgressFinished() {}
			public void scriptProgressError(String msg) { System.err.println(msg); }
		});

		try {
			s.exec();
		}
		catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
			sqle.printStackTrace();
		}
	}


	private boolean isPasswordEncrypted(String text) {

		byte[] pwBytes = text.getBytes();
		// The return value is not used; the decrypted bytes are read back from pwBytes, so decrypt
		// must work on the array in place. getBytes and new String both use the platform default
		// charset.
		Security.decrypt(pwBytes);
		return new String(pwBytes).endsWith(encryptedPasswordTag);
	}


	private String decryptPassword(String text) {

		byte[] pwBytes = text.getBytes();
		Security.decrypt(pwBytes);
		String truePwd = new String(pwBytes);

		// Removes the 13 characters of "3.0 encrypted" from the end.
		truePwd = truePwd.substring(0,truePwd.length() - encryptedPasswordTag.length());

		return (truePwd == null)?"":truePwd;
	}


	private void parseOptions(int option, String value) {

		switch (option) {
			case HELP:
				help();
				break;

			case VERSION:
				version();
				break;

			case FILE:
				File file = new File(value);
				// The script must exist, be readable and be a regular file; otherwise the tool
				// exits with status 1.
				if (!file.exists() || !file.canRead() || !file.isFile()) {
					System.err.println("File " + value + " does not exist or is a directory.");
					System.exit(1);
				}
				else
					sqlscript = file;

				break;

			default:
				help();
				break;
		}
	}


	private void help() {

		System.out.println("Usage: " + name + " [OPTION]...");
		System.out.println("Execute an SQL script against a database.");
		System.out.println("");
		System.out.println("  -f, --file          specify the sql script");
		System.out.println("  -h, --help          display this help and exit");
		System.out.println("  -v, --version       display version information and exit");

		System.exit(0);
	}


	private void version() {

		System.out.println(name + " " + version + " (c) Example Vendor Ltd., 2000");

		System.exit(0);
	}
}

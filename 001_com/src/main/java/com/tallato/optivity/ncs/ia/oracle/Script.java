package com.tallato.optivity.ncs.ia.oracle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Script executes one or more SQL statements one by one against an Oracle
 * database.
 */
public class Script {

	// inner variables
	private Connection con = null;

	// sql text
	private String sql = null;

	// observers
	private Vector observers = new Vector();

	// for parsing statement
	private static final String separator = ";";

	/**
	 * Lines that begin with this marker are dropped, and on other lines the text from the marker
	 * on is cut.
	 */
	private static final String comment = "--";

	// private no arg constructor to prevent direct instantiation
	private Script() {
	}

	/**
	 * Constructs a Script.
	 * 
	 * @param p
	 *            Properties which must supply the following properties: userid,
	 *            password, driver, and url.
	 * @exception IllegalArgumentException
	 *                On missing or invalid properties.
	 * @exception NullPointerException
	 *                On null argument.
	 * @see java.sql.DriverManager#getConnection()
	 */
	public Script(Properties p) {
		// The connection is opened right here, so bad properties or a failed login stop
		// construction. The private constructor leaves con null and is only fit for parsing.
		if (p == null) {
			throw new NullPointerException("Null argument is invalid");
		}
		String userId = p.getProperty(OracleProperties.USERID);
		String password = p.getProperty(OracleProperties.PASSWORD);
		String driver = p.getProperty(OracleProperties.DRIVER);
		String url = p.getProperty(OracleProperties.URL);
		if (userId == null || password == null || driver == null
				|| url == null) {
			throw new IllegalArgumentException(
					"Required properties are not set");
		}
		// load the driver
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException ex) {
			throw new IllegalArgumentException(ex.getMessage());
		}
		try {
			con = DriverManager.getConnection(url, userId, password);
		} catch (SQLException ex) {
			throw new NullPointerException(ex.getMessage());
		}
	}

	public Script(Properties p, File file) {
		// The connection is opened first, so bad properties fail before the file is read. The
		// whole file is read, 256 characters at a time, using the platform default charset.
		this(p);
		if (file == null) {
			throw new NullPointerException("Null argument is invalid");
		}
		StringBuffer sb = new StringBuffer();
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
			int MAX_LENGTH = 256;
			char[] cbuf = new char[MAX_LENGTH];
			InputStreamReader isr = new InputStreamReader(fis);
			for (int offset = 0, byteCount = 0; (byteCount = isr.read(cbuf, 0,
					cbuf.length)) != -1; offset += byteCount) {
				sb.append(cbuf, 0, byteCount);
			}
			} finally {
				fis.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new IllegalArgumentException(ioe.getMessage());
		}
		this.sql = sb.toString();
	}

	/**
	 * Constructs a Script.
	 * 
	 * @param p
	 *            Properties which must supply the following properties: userid,
	 *            password, driver, and url.
	 * @param url
	 *            Url pointer to a file containing a single SQL statement (on
	 *            multiple lines if necessary).
	 * @exception IllegalArgumentException
	 *                On missing or invalid properties.
	 * @exception NullPointerException
	 *                On null argument.
	 * @see java.sql.DriverManager#getConnection()
	 */
	public Script(Properties p, URL url) {
		// The connection is opened first, then the whole resource is read, 256 characters at a
		// time, using the platform default charset.
		this(p);
		if (url == null) {
			throw new NullPointerException("Null argument is invalid");
		}
		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = url.openStream();
			try {
			int MAX_LENGTH = 256;
			char[] cbuf = new char[MAX_LENGTH];
			InputStreamReader isr = new InputStreamReader(is);
			for (int offset = 0, byteCount = 0; (byteCount = isr.read(cbuf, 0,
					cbuf.length)) != -1; offset += byteCount) {
				sb.append(cbuf, 0, byteCount);
			}
			} finally {
				is.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new IllegalArgumentException(ioe.getMessage());
		}
		this.sql = sb.toString();
	}

	/**
	 * Executes the given statement(s).
	 * 
	 * @exception SQLException
	 */
	public void exec() throws SQLException {
		exec(true);
	}

	/**
	 * Executes the given statement(s).
	 * 
	 * @exception SQLException
	 */
	public void exec(boolean raiseException) throws SQLException {
		// Observers get the full text first, then one change event per successful statement, then
		// the finished event. The first failing statement ends the loop and finished is still sent;
		// with raiseException its error is thrown to the caller, otherwise it is reported to the
		// observers.
		notifyObserversStarted(sql);
		Object[] sqlObjects = parseStatement(sql);
		for (int i = 0; i < sqlObjects.length; i++) {

			String stmt = null;

			// Each parsed statement gets its own Statement.
			Statement statement = con.createStatement();
			stmt = (String) sqlObjects[i];

			System.out.println("Executing statement:");
			System.out.println(stmt);

			if (raiseException) {
				try {
					statement.execute(stmt);
				} catch (SQLException e) {
					// The caller gets the error as the exception and reports it once.
					try { statement.close(); } catch (SQLException ignored) {}
					notifyObserversFinished();
					throw e;
				}
			} else {
				try {
					statement.execute(stmt);
				} catch (SQLException e) {
					notifyObserversError(e.getMessage());
					statement.close();
					break;
				}
			}
			statement.close();
			notifyObserversChanged();
		}
		notifyObserversFinished();
	}

	/**
	 * Executes the given statement(s).
	 * 
	 * @exception SQLException
	 */
	public void exec(String statement) throws SQLException {
		exec(statement, true);
	}

	/**
	 * Executes the given statement(s).
	 * 
	 * @exception SQLException
	 */
	public void exec(String statement, boolean raiseException)
			throws SQLException {
		// This replaces the stored text, so getStatement returns this string afterwards.
		this.sql = statement;
		exec(raiseException);
	}

	/**
	 * Returns current SQL statement.
	 */
	public String getStatement() {
		return sql;
	}

	/**
	 * The JDBC API requires a separate call to execute a SQL statement e.g.
	 * create table. Therefore, SQL scripts must be parsed to determine where
	 * each statement (and associated arguments) begins and ends. Of course
	 * determinism simply is not built into the heart of SQL to facilitate this
	 * parsing. A nearly impossible task always ends up making a best guess
	 * based on a combination of statement ending symbols and SQL keywords.
	 */
	public Object[] parseStatement(String rawText) {
		// Carriage returns and newlines are both delimiters and empty tokens are skipped, so blank
		// lines vanish and CRLF text splits the same way as LF text.
		StringTokenizer st = new StringTokenizer(rawText, "\r\n");
		Vector statements = new Vector();
		int plsqlCtr = 0;
		boolean declare = false;
		String stmt = "";

		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			System.out.println("line = " + line);

			// check for comment, any line that begins with '--' will be
			// ignored
			int commentIndex = line.indexOf(comment);
			if (commentIndex == 0) {
				continue;
			} else if (commentIndex > 0) {
				line = line.substring(0, commentIndex).trim();
			}

			// Kept lines are joined back with a newline.
			if (stmt.length() > 0) {
				stmt = stmt + '\n';
			}

			// check for plsql counters
			if (line.trim().toLowerCase().startsWith("declare")) {
				if (checkCompleteWord(line, "declare")) {
					declare = true;
				}
			} else if (line.trim().toLowerCase().startsWith("begin")) {
				if (checkCompleteWord(line, "begin")) {
					plsqlCtr++;
					declare = false;
				}
			} else if (line.trim().toLowerCase().startsWith("end")) {
				if (checkCompleteWord(line, "end")) {
					plsqlCtr--;
				}
			} else if (line.trim().toLowerCase().startsWith("if")) {
				if (checkCompleteWord(line, "if")) {
					plsqlCtr++;
				}
			} else if (line.toLowerCase().indexOf("loop") >= 0) {
				if (checkCompleteWord(line, "loop")) {
					plsqlCtr++;
				}
			}
			// check for special cases
			else if (line.toLowerCase().startsWith(
					"create or replace package")) {
				plsqlCtr++;
			}

			stmt = stmt + line;

			// ignore ";" if in declare block
			if (!declare && line.indexOf(separator) != -1 && plsqlCtr <= 0) {
				// special case for package bodies, triggers, etc.
				boolean handleSpecial = false;
				if (stmt.toLowerCase().startsWith(
						"create or replace trigger")
						|| stmt.toLowerCase().startsWith(
								"create or replace package")) {
					handleSpecial = true;
				}

				// this is special that we need to handle.
				if (handleSpecial) {
					if (!stmt.endsWith(separator)) {
						stmt = stmt + separator;
					}

				}
				// for SQL statements
				else {
					// remove the separator
					if (stmt.endsWith(separator)) {
						stmt = stmt.substring(0, stmt.length() - 1);
					}
				}
				statements.addElement(stmt);
				stmt = "";
			}
		}

		return statements.toArray();
	}

	/**
	 * Checks a word (normally represented by a SQL keyword) to verify that it is
	 * a complete word. This method is needed because several of the SQL
	 * keywords, i.e. "end", reside within other strings.
	 * 
	 * @param line
	 *            A line (all the characters before the comment "--" to check
	 *            for a word.
	 * @param word
	 *            The word to check.
	 * @return true if the word is a complete word.
	 */
	private boolean checkCompleteWord(String line, String word) {
		// The line is split on whitespace, ';' and parentheses. For "end", the line "end;"
		// matches, but "endtime := 1;" does not because "endtime" is a single token.
		StringTokenizer st = new StringTokenizer(line.toLowerCase(),
				" \t\n\r\f;()");

		word = word.toLowerCase();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.equals(word)) {
				return true;
			}
		}

		return false;
	}

	// observer methods
	public void addObserver(ScriptObserver o) {
		observers.addElement(o);
	}

	public void notifyObserversStarted(String stmt) {
		for (int i = 0; i < observers.size(); i++) {
			((ScriptObserver) observers.elementAt(i))
					.scriptProgressStarted(stmt);
		}
	}

	public void notifyObserversChanged() {
		for (int i = 0; i < observers.size(); i++) {
			((ScriptObserver) observers.elementAt(i)).scriptProgressChanged();
		}
	}

	public void notifyObserversFinished() {
		for (int i = 0; i < observers.size(); i++) {
			((ScriptObserver) observers.elementAt(i)).scriptProgressFinished();
		}
	}

	public void notifyObserversError(String msg) {
		for (int i = 0; i < observers.size(); i++) {
			((ScriptObserver) observers.elementAt(i)).scriptProgressError(msg);
		}
	}

	/**
	 * main method for testing
	 */
	public static void main(String[] args) {

		if (args.length != 1) {
			System.err.println("Need a single fully qualified SQL file name!");
			System.exit(1);
		}

		try {
			String fname = args[0];
			FileInputStream fin = new FileInputStream(fname);
			String stmt = "";
			int readCount = 0;
			byte[] b = new byte[4096];

			readCount = fin.read(b, 0, 4096);
			while (readCount >= 0) {
				stmt = stmt + new String(b, 0, readCount);
				readCount = fin.read(b);
			}

			// The private constructor opens no connection, so this only shows how a file is split
			// into statements.
			Script db = new Script();
			Object[] sqlObjects = db.parseStatement(stmt);
			for (int i = 0; i < sqlObjects.length; i++) {
				System.out.println("\n\nStatement " + (i + 1) + ":\n");
				if (sqlObjects[i] instanceof String)
					System.out.println((String) sqlObjects[i]);
			}

		} catch (IOException exc) {
			System.err.println("IOException caught in Script::main(): "
					+ exc.getMessage());
		}
	}

}

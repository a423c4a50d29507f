package com.jalrilor.configurator.shell;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.types.ScriptObjectConstants;
import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.PropertySetService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Enumeration;

/**
 * A command interpreter of the server on its own thread: it reads commands, one a line, and
 * writes their output. Blank lines and lines starting with '#' are skipped. Commands: help,
 * echo TEXT, scripts (the names of the scripts in the scripts folder), run NAME (runs the stored
 * script of that name, a ScriptObject's SCRIPT.TEXT, line by line) and exit. In script mode (the
 * default) the shell stops at the first command that fails; an interactive shell prompts and
 * goes on. failed() tells whether any command failed. The server sends the data events of a
 * Shell thread to clients at once (NsConfigurationServer.deferEvent).
 */
public class Shell extends Thread
{
	static final String SCRIPT_TYPE = "com.jalrilor.configurator.common.types.ScriptObject";
	static final NsKey SCRIPTS_ROOT_KEY = new NsKey("", NsConstants.SCRIPT_DIRECTORY,
			NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0);
	/** How deep stored scripts may run one another. */
	private static final int MAX_DEPTH = 16;

	private BufferedReader in;
	private PrintStream out;
	private PrintStream err;
	private NsConfigurationUserContext user;
	private LowLevelServices lowLevelServices;
	private boolean interactive = false;
	private boolean failed = false;
	private boolean exit = false;

	public Shell(InputStream in, PrintStream out, PrintStream err, NsConfigurationUserContext user,
			LowLevelServices lowLevelServices)
	{
		super("Shell");
		this.in = new BufferedReader(new InputStreamReader(in));
		this.out = out;
		this.err = err;
		this.user = user;
		this.lowLevelServices = lowLevelServices;
	}

	/** An interactive shell prompts for each command and goes on after a failed one. */
	void setInteractive(boolean interactive)
	{
		this.interactive = interactive;
	}

	/** Whether a command failed. */
	public boolean failed()
	{
		return failed;
	}

	public void run()
	{
		try {
			while (!exit && !isInterrupted()) {
				if (interactive) {
					out.print("> ");
					out.flush();
				}
				String line = in.readLine();
				if (line == null)
					break;
				if (!execute(line, 0) && !interactive)
					break;
			}
		} catch (IOException e) {
			err.println("Shell: " + e);
			failed = true;
		}
		out.flush();
	}

	/**
	 * Runs one command line; returns false (and marks the shell failed) when it fails.
	 */
	boolean execute(String line, int depth)
	{
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#"))
			return true;
		int space = line.indexOf(' ');
		String command = (space < 0) ? line : line.substring(0, space);
		String argument = (space < 0) ? "" : line.substring(space + 1).trim();
		try {
			if (command.equals("help")) {
				out.println("help          this text");
				out.println("echo TEXT     print TEXT");
				out.println("scripts       list the scripts of the scripts folder");
				out.println("run NAME      run the script NAME of the scripts folder");
				out.println("exit          end the shell");
			} else if (command.equals("echo")) {
				out.println(argument);
			} else if (command.equals("scripts")) {
				Enumeration keys = scriptKeys();
				while (keys.hasMoreElements())
					out.println(lowLevelServices.loadRealConfigurableObject((NsKey) keys.nextElement()).getDisplayText());
			} else if (command.equals("run")) {
				return runScript(argument, depth);
			} else if (command.equals("exit") || command.equals("quit")) {
				exit = true;
			} else {
				return fail("unknown command: " + command + " (try help)");
			}
		} catch (RuntimeException e) {
			return fail(line + ": " + e);
		}
		return true;
	}

	/** Runs the lines of the stored script of the given name until one fails. */
	private boolean runScript(String name, int depth)
	{
		if (depth >= MAX_DEPTH)
			return fail("run " + name + ": scripts nested too deep");
		String text = null;
		Enumeration keys = scriptKeys();
		while (text == null && keys.hasMoreElements()) {
			NsKey key = (NsKey) keys.nextElement();
			NsConfigurableObject script = lowLevelServices.loadRealConfigurableObject(key);
			if (script != null && name.equals(script.getDisplayText()))
				text = scriptText(script.getKey());
		}
		if (text == null)
			return fail("run: no script " + name);
		try {
			BufferedReader lines = new BufferedReader(new StringReader(text));
			for (String l = lines.readLine(); l != null && !exit && !isInterrupted(); l = lines.readLine())
				if (!execute(l, depth + 1))
					return false;
		} catch (IOException e) {
			return fail("run " + name + ": " + e);
		}
		return true;
	}

	private Enumeration scriptKeys()
	{
		return lowLevelServices.select(user, SCRIPT_TYPE, SCRIPTS_ROOT_KEY, true, false, true);
	}

	/** The SCRIPT.TEXT of a script, read as this shell's user. */
	private String scriptText(NsKey key)
	{
		int transactID = lowLevelServices.beginTransaction(user);
		try {
			PropertySet ps = PropertySetService.getCurrent().getPropertySet(user, key, transactID);
			lowLevelServices.commitTransaction(transactID);
			return (ps == null) ? "" : ps.getValue(ScriptObjectConstants.SCRIPT__TEXT);
		} catch (RuntimeException e) {
			lowLevelServices.rollbackTransaction(transactID);
			throw e;
		}
	}

	private boolean fail(String message)
	{
		err.println(message);
		failed = true;
		return false;
	}
}

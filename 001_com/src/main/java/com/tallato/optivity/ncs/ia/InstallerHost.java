package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Plays the installer framework's part for one panel or action of this package, to try it
 * outside the installer:
 *
 *   java com.tallato.optivity.ncs.ia.InstallerHost CLASS [NAME=value ...]
 *
 * A panel gets setupUI and is shown in a frame with "Previous" and "Next" buttons; Next asks
 * okToContinue and, when it agrees, ends the run. An action is installed, then a new instance of
 * it is uninstalled with what the install wrote to its log. The variables are printed at the end.
 */
public class InstallerHost implements InstallerProxy, UninstallerProxy, CustomCodePanelProxy, GUIAccess
{
	private Hashtable variables = new Hashtable();
	private ByteArrayOutputStream log = new ByteArrayOutputStream();
	private DataOutputStream logOutput = new DataOutputStream(log);
	private Frame frame = null;
	private Panel buttons = null;
	private File tempDirectory = null;

	/**
	 * Sets the NAME=value assignments, then the framework's own variables that they leave unset.
	 */
	public InstallerHost(String[] assignments)
	{
		for (int i = 0; i < assignments.length; i++) {
			int eq = assignments[i].indexOf('=');
			setVariable(assignments[i].substring(0, eq), assignments[i].substring(eq + 1));
		}
		boolean unix = File.separatorChar == '/';
		builtIn("USER_INSTALL_DIR", System.getProperty("user.dir"));
		builtIn("USER_MAGIC_FOLDER_1", "$USER_INSTALL_DIR$");
		builtIn("INSTALL_DRIVE_ROOT", new File(getValue("USER_INSTALL_DIR")).toPath().getRoot().toString());
		builtIn("PROGRAMS_DIR", System.getProperty("user.home"));
		builtIn("USER_SHORTCUTS", System.getProperty("user.home"));
		builtIn("SYSTEM", unix ? "/usr/bin" : System.getenv("SystemRoot") + "\\system32");
		builtIn("IS_UNIX", unix ? "true" : "false");
	}

	private void builtIn(String name, String value)
	{
		if (getVariable(name) == null)
			setVariable(name, value);
	}

	private static String name(String name)
	{
		if (name.length() > 1 && name.startsWith("$") && name.endsWith("$"))
			return name.substring(1, name.length() - 1);
		return name;
	}

	/**
	 * Replaces each $NAME$ whose value is known, and the variables named in that value; unknown
	 * tokens stay as they are.
	 */
	public String substitute(String text)
	{
		if (text == null)
			return "";
		StringBuffer buf = new StringBuffer();
		int from = 0;
		while (true) {
			int start = text.indexOf('$', from);
			int end = (start < 0) ? -1 : text.indexOf('$', start + 1);
			if (end < 0)
				return buf.append(text.substring(from)).toString();
			String value = lookup(text.substring(start + 1, end));
			if (value == null) {
				// the closing '$' may open the next token
				buf.append(text.substring(from, end));
				from = end;
			}
			else {
				buf.append(text.substring(from, start)).append(value);
				from = end + 1;
			}
		}
	}

	private String lookup(String name)
	{
		if (name.equals("/"))
			return File.separator;
		if (name.startsWith("lax.nl.env."))
			return System.getenv(name.substring("lax.nl.env.".length()));
		String value = (String)variables.get(name);
		// a value that holds its own token is taken as it is
		if (value == null || value.indexOf("$" + name + "$") >= 0)
			return value;
		return substitute(value);
	}

	public void setVariable(String name, Object value)
	{
		if (value == null)
			variables.remove(name(name));
		else
			variables.put(name(name), value.toString());
	}

	public Object getVariable(String name)
	{
		return variables.get(name(name));
	}

	public String getValue(String name)
	{
		return (String)getVariable(name);
	}

	public URL getResource(String path)
	{
		return InstallerHost.class.getClassLoader().getResource(path);
	}

	public DataOutput getLogOutput()
	{
		return logOutput;
	}

	public DataInput getLogInput()
	{
		return new DataInputStream(new ByteArrayInputStream(log.toByteArray()));
	}

	public void abortInstallation(int code)
	{
		System.out.println("InstallerHost: abortInstallation(" + code + ")");
	}

	public Object getService(Class service)
	{
		return service.isInstance(this) ? this : null;
	}

	public File getTempDirectory()
	{
		try {
			if (tempDirectory == null)
				tempDirectory = Files.createTempDirectory("installer").toFile();
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		return tempDirectory;
	}

	public Frame getFrame()
	{
		return frame;
	}

	public void setNextButtonEnabled(boolean enabled)
	{
		setButtonEnabled("Next", enabled);
	}

	public void setPreviousButtonEnabled(boolean enabled)
	{
		setButtonEnabled("Previous", enabled);
	}

	/** This host has no Exit button; its window's close box ends the run. */
	public void setExitButtonEnabled(boolean enabled)
	{
	}

	private void setButtonEnabled(String label, boolean enabled)
	{
		if (buttons == null)
			return;
		java.awt.Component[] c = buttons.getComponents();
		for (int i = 0; i < c.length; i++)
			if (label.equals(((Button)c[i]).getLabel()))
				c[i].setEnabled(enabled);
	}

	public void printVariables()
	{
		Vector names = new Vector(variables.keySet());
		java.util.Collections.sort(names);
		for (Enumeration e = names.elements(); e.hasMoreElements();) {
			String n = (String)e.nextElement();
			System.out.println(n + "=" + substitute("$" + n + "$"));
		}
	}

	/**
	 * Shows the panel with the host's buttons: Next ends the run when okToContinue agrees,
	 * Previous ends it without asking.
	 */
	void show(final CustomCodePanel panel)
	{
		frame = new Frame();
		buttons = new Panel();
		Button previous = new Button("Previous");
		Button next = new Button("Next");
		buttons.add(previous);
		buttons.add(next);
		frame.add(buttons, BorderLayout.SOUTH);
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				end();
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean ok = panel.okToContinue();
				System.out.println("InstallerHost: okToContinue() = " + ok);
				if (ok)
					end();
			}
		});
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				end();
			}
		});
		if (!panel.setupUI(this)) {
			System.out.println("InstallerHost: setupUI() = false, the panel is skipped");
			end();
		}
		// added after setupUI: a panel's own setNextButtonEnabled(false) there finds no button
		frame.add(panel, BorderLayout.CENTER);
		frame.setTitle(panel.getTitle());
		frame.pack();
		frame.setVisible(true);
		panel.panelIsDisplayed();
	}

	private void end()
	{
		printVariables();
		System.exit(0);
	}

	/**
	 * Installs, then uninstalls a new instance of the action's class, as the uninstaller does.
	 */
	void run(CustomCodeAction action) throws Exception
	{
		System.out.println("InstallerHost: install: " + action.getInstallStatusMessage());
		try {
			action.install(this);
		}
		catch (InstallException e) {
			System.out.println("InstallerHost: install failed: " + e);
		}
		action = (CustomCodeAction)action.getClass().getDeclaredConstructor().newInstance();
		System.out.println("InstallerHost: uninstall: " + action.getUninstallStatusMessage());
		try {
			action.uninstall(this);
		}
		catch (InstallException e) {
			System.out.println("InstallerHost: uninstall failed: " + e);
		}
		printVariables();
	}

	public static void main(String[] args) throws Exception
	{
		// as the installer's launcher does, for com.ixrolio.core.app.Environment
		for (Iterator i = System.getenv().entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			System.setProperty("lax.nl.env." + e.getKey(), (String)e.getValue());
		}
		String[] assignments = new String[args.length - 1];
		System.arraycopy(args, 1, assignments, 0, assignments.length);
		InstallerHost host = new InstallerHost(assignments);
		Object o = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		if (o instanceof CustomCodePanel)
			host.show((CustomCodePanel)o);
		else
			host.run((CustomCodeAction)o);
	}
}

package com.jalrilor.configurator.shell;

import com.jalrilor.configurator.server.LowLevelServices;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.configurator.server.Service;
import com.jalrilor.util.NsLog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

/**
 * The server's shell service: starts Shells on streams (the "cli" option), in a window (the
 * "shell" option and the console's File menu) or on a script file ("interpret=", "test="). The
 * instance that the service registry creates is the one getCurrent() returns; Main and
 * TestExecutor run scripts only when there is one.
 */
public class ShellService implements Service
{
	private static ShellService current = null;

	public ShellService()
	{
		current = this;
	}

	public static ShellService getCurrent()
	{
		return current;
	}

	public String getDescription()
	{
		return "Shell service";
	}

	public void init()
	{
	}

	/** Starts an interactive shell on the given streams, as the given user. */
	public static Shell createShell(InputStream in, PrintStream out, PrintStream err,
			NsConfigurationUserContext user, LowLevelServices lowLevelServices)
	{
		Shell shell = new Shell(in, out, err, user, lowLevelServices);
		shell.setInteractive(true);
		shell.start();
		return shell;
	}

	/**
	 * Opens a shell window on the server (as the kernel user); null when there is no display.
	 */
	public static Shell createApplicationShell(LowLevelServices lowLevelServices)
	{
		try {
			return new ShellWindow().start(lowLevelServices);
		} catch (HeadlessException e) {
			NsLog.error("Shell: no display for the shell window");
		} catch (IOException e) {
			NsLog.error("Shell: " + e);
		}
		return null;
	}

	/**
	 * Runs the script file as the kernel user and waits for it to end.
	 * @throws IllegalArgumentException if the file cannot be read
	 * @throws IllegalStateException if a command of the script failed
	 */
	public static void interpretScript(String fileName, LowLevelServices lowLevelServices)
	{
		InputStream in;
		try {
			in = new FileInputStream(fileName);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read script " + fileName + ": " + e);
		}
		Shell shell = new Shell(in, System.out, System.err,
				NsConfigurationUserContext.getKernelUserContext(), lowLevelServices);
		shell.start();
		try {
			shell.join();
		} catch (InterruptedException e) {
			shell.interrupt();
			Thread.currentThread().interrupt();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		if (shell.failed())
			throw new IllegalStateException("Script failed: " + fileName);
	}

	/** The shell window: output above, a command line below. */
	static class ShellWindow extends Frame implements ActionListener
	{
		private TextArea area = new TextArea(24, 80);
		private TextField input = new TextField(80);
		private PipedOutputStream commands;

		ShellWindow()
		{
			super("Shell");
		}

		Shell start(LowLevelServices lowLevelServices) throws IOException
		{
			area.setEditable(false);
			setLayout(new BorderLayout());
			add("Center", area);
			add("South", input);
			input.addActionListener(this);
			PipedInputStream in = new PipedInputStream();
			commands = new PipedOutputStream(in);
			PrintStream out = new PrintStream(new OutputStream() {
				public void write(int b)
				{
					area.append(String.valueOf((char) b));
				}

				public void write(byte[] b, int off, int len)
				{
					area.append(new String(b, off, len));
				}
			}, true);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					try {
						commands.close();
					} catch (IOException x) {
					}
					dispose();
				}
			});
			pack();
			setVisible(true);
			return createShell(in, out, out, NsConfigurationUserContext.getKernelUserContext(), lowLevelServices);
		}

		public void actionPerformed(ActionEvent e)
		{
			String line = input.getText();
			input.setText("");
			area.append(line + "\n");
			try {
				commands.write((line + "\n").getBytes());
				commands.flush();
			} catch (IOException x) {
				area.append("Shell ended.\n");
			}
		}
	}
}

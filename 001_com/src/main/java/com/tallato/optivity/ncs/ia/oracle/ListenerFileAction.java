/*
 * Makes sure a listener.ora file holds both a LISTENER entry and a SID_LIST_LISTENER entry.
 * install reads the host, port, home, SID and global name from installer variables and then calls
 * process. For a new install, process appends both entries to a missing file, or appends only the
 * missing entries to an existing one. Failures are printed and not passed on.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;

public class ListenerFileAction extends FileAction
{
	/**
	 * Defaults that main relies on, since it calls process without install; install replaces every
	 * one of them.
	 */
	String hostid = "127.0.0.1", port = "1521", installtype = "new",
	       ohome = "d:" + File.separator + "tmp", sid  = "$ORACLE_SID$",
	       dbname = "$ORACLE_GLOBAL_NAME$";

	CustomCodePanelProxy ip;

	/**
	 * Set by parseAndCheck and read by appendFile; for a freshly created file both stay false, so
	 * both entries are written.
	 */
	boolean listenerSet = false, sidSet = false;

	public ListenerFileAction()
	{
		super();
	}

	public void install(CustomCodePanelProxy p)
	{
		ip = p;
		// substitute resolves each $NAME$ reference to the value of that installer variable.
		installtype = p.substitute("$ORACLE_INSTALL_TYPE$");

		ohome = p.substitute("$ORACLE_HOME$");

		port = p.substitute("$ORACLE_PORT$");
		hostid = p.substitute("$ORACLE_IP_ADDRESS$");
		sid = p.substitute("$ORACLE_SID$");
		dbname = p.substitute("$ORACLE_GLOBAL_NAME$");

		process();
	}

	public void uninstall (UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Checking Listener.ora";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	public void process()
	{
		String listenerFile;
		// Any install type other than "new" leaves the file alone.
		if (installtype.equals("new"))
		{
			String directory = getFileDirectory(ohome);
			listenerFile = directory;
			listenerFile += File.separator + "listener.ora";

			File f = new File(directory);
			File lFile = new File(listenerFile);
			if (lFile.exists())
				parseAndCheck(listenerFile);
			else
			{
				try
				{
					// The directory is created first; if createNewFile returns false because the
					// file already exists, nothing is appended.
					f.mkdirs();
					if (lFile.createNewFile())
						appendFile(listenerFile);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String s[])
	{
		ListenerFileAction lfa = new ListenerFileAction();
		lfa.process();
	}

	private void parseAndCheck(String filename)
	{
		try
		{
			FileReader in = new FileReader(filename);
			LineNumberReader l = new LineNumberReader(in);

			String s;
			s = l.readLine();

			while(s != null)
			{
				// Only a prefix of the trimmed, upper-cased line counts. "  listener =" sets
				// listenerSet, but a SID_LIST_LISTENER line does not, since "LISTENER" starts at
				// index 9 there. A line such as "LISTENER_2 =" would also set it.
				if (s.trim().toUpperCase().indexOf("LISTENER") == 0)
					listenerSet = true;

				if (s.trim().toUpperCase().indexOf("SID_LIST_LISTENER") == 0)
					sidSet = true;

				s = l.readLine();
			}

			l.close();
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// This runs even if reading failed part way, using whichever flags were set before the
		// failure.
		if (!sidSet || !listenerSet)
			appendFile(filename);
	}

	private void appendFile(String filename)
	{
		try
		{
			// Append mode keeps the existing contents and adds the new entries at the end.
			FileWriter out = new FileWriter(filename, true);

			PrintWriter p = new PrintWriter(out, true);

			if (!listenerSet)
			{
				p.println("LISTENER =");
				p.println("  (DESCRIPTION_LIST = ");
				p.println("    (DESCRIPTION =");
				// The host and port are the values entered on the address and port panel.
				p.println("      (ADDRESS = (PROTOCOL = TCP) (HOST = " + hostid +
					         ") (PORT = " + port + "))");
				p.println("    )");
				p.println("  )");
				p.println("");
			}
			
			if (!sidSet)
			{
				p.println("");
				p.println("SID_LIST_LISTENER = ");
      			p.println("  (SID_LIST =");
      			p.println("    (SID_DESC =");
      			p.println("      (GLOBAL_DBNAME = " + dbname + ")");  
    			p.println("      (SID_NAME = " + sid + ")");
    			p.println("      (ORACLE_HOME = " + ohome + ")");    
      			p.println("    )");
      			p.println("  )");
      			p.println("");

			}

			p.close();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

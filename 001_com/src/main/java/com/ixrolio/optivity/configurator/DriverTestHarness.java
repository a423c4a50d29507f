package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.Driver;
import com.jalrilor.util.CommandLineArguments;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The device driver self-test run by the server's "autotest" option once the drivers are loaded
 * (the server quits afterwards; its log is off, so results go to standard output).
 * "autotest=all" tests every installed driver, "autotest=a.B,c.D" the named driver classes. A
 * driver passes when it gives a name, a version and support information, and every wizard and its
 * help path can be read through the driver class loader.
 */
public class DriverTestHarness
{
	static final String autotestOption = "autotest";
	static final String allDrivers = "all";

	/**
	 * Runs the test and prints one PASS or FAIL line a driver, then a summary.
	 *
	 * @param args the server's command line
	 * @return true when every tested driver passed
	 */
	public static boolean execute(String[] args)
	{
		return execute(args, ConfiguratorDriverContext.getCurrent(), System.out);
	}

	static boolean execute(String[] args, ConfiguratorDriverContext context, PrintStream out)
	{
		String which = new CommandLineArguments(args).getStringValue(autotestOption);
		if (which == null)
			which = allDrivers;

		if (context == null)
		{
			out.println("FAIL: the driver service is not running");
			return false;
		}

		Vector names = new Vector();
		if (which.equals(allDrivers))
		{
			for (Enumeration e = context.getDriverKeys(); e.hasMoreElements(); )
				names.addElement(e.nextElement());
		}
		else
		{
			StringTokenizer tokens = new StringTokenizer(which, ",");
			while (tokens.hasMoreTokens())
				names.addElement(tokens.nextToken().trim());
		}

		int failed = 0;
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.elementAt(i);
			String problem = test(context, name);
			if (problem == null)
			{
				Driver driver = context.getDriver(name);
				out.println("PASS " + name + " (" + driver.getName() + " " + driver.getVersion() + ")");
			}
			else
			{
				out.println("FAIL " + name + ": " + problem);
				failed++;
			}
		}
		out.println(names.size() + " driver(s) tested, " + failed + " failed");
		return failed == 0;
	}

	/**
	 * @return what is wrong with the driver, or null when nothing is
	 */
	private static String test(ConfiguratorDriverContext context, String driverClassName)
	{
		Driver driver = context.getDriver(driverClassName);
		if (driver == null)
			return "not installed";
		try
		{
			if (driver.getName() == null || driver.getName().length() == 0)
				return "no name";
			if (driver.getVersion() == null)
				return "no version";
			if (driver.getSupport() == null)
				return "no support information";
			String[] wizards = driver.getWizards();
			for (int i = 0; wizards != null && i < wizards.length; i++)
			{
				if (!readable(context, wizards[i]))
					return "wizard not found: " + wizards[i];
			}
			String helpPath = driver.getHelpPath();
			if (helpPath != null && !readable(context, helpPath))
				return "help not found: " + helpPath;
		}
		catch (Throwable t)
		{
			return t.toString();
		}
		return null;
	}

	private static boolean readable(ConfiguratorDriverContext context, String resource)
	{
		InputStream in = context.getResourceAsStream(resource);
		if (in == null)
			return false;
		try
		{
			in.close();
		}
		catch (IOException e)
		{
		}
		return true;
	}
}

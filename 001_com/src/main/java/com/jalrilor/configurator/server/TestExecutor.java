package com.jalrilor.configurator.server;

import com.jalrilor.configurator.shell.ShellService;
import com.jalrilor.util.NsLog;

import java.io.File;
import java.util.Arrays;

/**
 * Runs the automated tests of the "test=<directory>" option once the server has started: every
 * file of the directory, in name order, is run as a script through the server's shell
 * (ShellService.interpretScript), and the outcome of each is logged. A script fails when it
 * throws. Nothing runs when the directory cannot be read or no ShellService is running.
 * (What a test looks like is not shown by the code base; scripts are the server's own way of
 * running commands unattended, as the "interpret" option does.)
 */
public class TestExecutor
{
	public void executeTests(String directory)
	{
		File[] files = new File(directory).listFiles();
		if(files == null)
		{
			NsLog.error("Test directory " + directory + " cannot be read.");
			return;
		}
		if(ShellService.getCurrent() == null)
		{
			NsLog.error("No shell service is running; the tests in " + directory + " cannot be run.");
			return;
		}
		Arrays.sort(files);
		int passed = 0;
		int failed = 0;
		for(int i = 0; i < files.length; i++)
		{
			if(!files[i].isFile())
				continue;
			try
			{
				ShellService.interpretScript(files[i].getPath(), LowLevelServices.getCurrent());
				passed++;
				NsLog.inform("Test passed: " + files[i].getName());
			}
			catch(Exception e)
			{
				failed++;
				NsLog.error("Test failed: " + files[i].getName(), e);
			}
		}
		NsLog.inform("Tests in " + directory + ": " + passed + " passed, " + failed + " failed");
	}
}

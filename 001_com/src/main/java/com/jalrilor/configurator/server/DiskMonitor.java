/*
 * Watches free space on the disk holding the install directory from a background thread, and stops
 * the server when free space falls below a minimum. Each pass of run reads the free size and logs
 * it, then either sleeps for the interval or sends a shutdown through ServerStopper and exits the
 * JVM with its status code.
 */
package com.jalrilor.configurator.server;

import com.ixrolio.core.app.Disk;
import com.jalrilor.util.NsLog;

import java.io.IOException;

class DiskMonitor extends Thread {

    /**
     * MEG is static, so it is set before this instance field; the default is 20 * 1048576 =
     * 20971520 bytes.
     */
    long _minFreeBytes = 20 * MEG;
    long _sleepTime = 30000; // default 30 seconds
    static long MEG = 1048576;

    Disk disk = null;

    /**
     * Constructor - use default.
     */
    public DiskMonitor() {
        disk = new Disk(".");
        // Check for lax install dir.
        String installdir= System.getProperty("lax.root.install.dir");
        // The lax.root.install.dir property picks the directory to watch; without it the working
        // directory is used.
        if (installdir == null)
            installdir = ".";
        disk = new Disk(installdir);
    }

    /**
     * Constructor - use param values.
     */
    public DiskMonitor(long minMegaBytes, int interval) {
        // Check for lax install dir.
        String installdir= System.getProperty("lax.root.install.dir");
        if (installdir == null)
            installdir = ".";
        disk = new Disk(installdir);

        _minFreeBytes = minMegaBytes * MEG;
        // Interval is in seconds, so 60 gives a sleep of 60000 milliseconds.
        _sleepTime = interval * 1000; // in seconds
    }

    /**
     * Constructor - use param values.
     */
    public DiskMonitor(long minMegaBytes) {
        // Check for lax install dir.
        String installdir= System.getProperty("lax.root.install.dir");
        if (installdir == null)
            installdir = ".";
        disk = new Disk(installdir);
        _minFreeBytes = minMegaBytes * MEG;
    }

    public void run()
    {
        while (!isInterrupted())
        {
            try 
            {
                long currFreeSpace = disk.getFreeSize();
                NsLog.trace("Current free disk space is " + 
                (currFreeSpace /MEG) + " MB");
                // A reading of -1 is treated like enough space, so the monitor just sleeps and
                // checks again.
                if (currFreeSpace == -1 || currFreeSpace >= _minFreeBytes)
                {
                    Thread.sleep(_sleepTime);
                }
                else 
                {
                    System.err.println("Disk free space is below threshold of" +
                    (_minFreeBytes / MEG) + " MB, sending shutdown message ...");
                    ServerStopper stopper = new ServerStopper();
                    // The exit status is the stopper's result: 0 when the shutdown byte was sent
                    // and 1 when sending failed.
                    System.exit(stopper.stopServer(ServerContext.tcpPort));
                }
            }
            catch (IOException e)
            {
                break;
            }
            catch (java.lang.InterruptedException ie)
            {
                // An interrupt during sleep lands here with the interrupted flag cleared, so this
                // break is what ends the loop.
                break;
            }
        }
    }
}

/*
 * Runs a database software installation from an installer panel and shows its progress. Script
 * output goes to a text area, and a progress bar estimates progress from how much installer log
 * files have grown. setupUI builds the label, text area and bar once. panelIsDisplayed either
 * starts a RunInstall thread or, when runonce is set, shows re-install instructions and re-enables
 * navigation. RunInstall resolves installer variables, writes shell scripts into the temp
 * directory and runs them through Environment.execWithEnv, with output piped into PipedInputReader
 * threads; it surrounds the long steps with beginMonitoringFile and then endMonitoringFile or
 * emergencyMonitorStop. FileMonitor polls one file, or a sequence of files, every five seconds,
 * and the panel's single _fileMonitor field holds whichever monitor was started last.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.DoubleBufferPanel;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.IAPanel;
import com.tallato.optivity.ncs.ia.Variables;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;

import javax.swing.JProgressBar;

/**
 * Panel for the install step; it keeps Next and Previous disabled while the install thread runs
 * and turns them back on when it finishes.
 */
public class InstallPanel extends IAPanel {

    private static final String TITLE_BAR = new String("Installing Oracle");
    private static final int TEXTFIELD_COLUMNS = 30;
    /**
     * Ten pixels on every side, used both for the filler panel and for the outer panel inside this
     * component.
     */
    private static final Insets INSETS = new Insets(10, 10, 10, 10);
    private static final String message = "Wait while Oracle is installed.";

	/**
	 * When true, setupUI leaves navigation alone and creates no Variables, and RunInstall
	 * simulates progress against fixed log files instead of running the real steps; main turns it
	 * on.
	 */
	private boolean			debug = false;

    private TextArea textArea = null;
    private MultiLineLabel  directions = null;
    /**
     * Guards setupUI so that a second call does not add the components again.
     */
    private boolean			setup = false;
    /**
     * Created only outside debug mode; the re-install message in panelIsDisplayed reads the
     * product name and version from it.
     */
    private Variables		var = null;


    Image				offscreen;
    JProgressBar		_jbar;
    String				unixlogname = "";
    /**
     * Prefix of the text painted on the bar; RunInstall sets it before each monitored step, and
     * FileMonitor.updatePercent reads it.
     */
    String              _currentInstall = "Oracle Setup"; 
    /**
     * These three create logs are watched in sequence as one multi-file progress run during Unix
     * database creation.
     */
    String				unixdbassistname1 = "";
	String				unixdbassistname2 = "";
	String				unixdbassistname3 = "";
    String				windbassistname = "";
    int					status = 0;
	/**
	 * Replaced on every beginMonitoringFile call. endMonitoringFile and emergencyMonitorStop act
	 * on the latest monitor, so one of the begin methods must have run first.
	 */
	FileMonitor			_fileMonitor;


    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
		// The superclass call runs on every invocation; only the component construction below is
		// guarded by setup, and myccpp used next is an inherited field.
		super.setupUI(ccpp);
		if (!setup) {
			if (!debug) {
				setNextButtonEnabled(false);
				setPreviousButtonEnabled(false);
				var = new Variables(myccpp);
			}
			// In the re-install case panelIsDisplayed later replaces this text.
			directions = new MultiLineLabel(message,( Label.LEFT ));

		    Panel panel = new Panel();
		    GridBagLayout gridbag = new GridBagLayout();
		    panel.setLayout(gridbag);

		    GridBagConstraints c = new GridBagConstraints();
		    Insets tempi = c.insets;

		    c.gridx = 0;
		    c.gridy = 0;
		    // Row 0 spans all columns and only stretches horizontally (weighty 0), so the label
		    // keeps its natural height.
		    c.gridwidth       = c.REMAINDER;
		    c.gridheight      = 1;
		    c.weightx         = 1.0;
		    c.weighty         = 0.0;
		    c.anchor          = c.NORTHWEST;
		    c.fill            = c.HORIZONTAL;
		    gridbag.setConstraints(directions, c);
		    panel.add(directions);

			// The 0 to 100 range matches the percentages FileMonitor computes, and painting the
			// string lets the step name and percent appear on the bar.
			_jbar = new JProgressBar(0, 100);
			_jbar.setStringPainted(true);

			textArea = new TextArea();
			textArea.setEditable(false);
	
	    	c.gridy		= 1;
	    	c.gridwidth       = c.REMAINDER;
			// A gridheight of REMAINDER makes the text pane take the rest
			// of the column. weighty 1.0 gives it the extra height.
			c.gridheight      = GridBagConstraints.REMAINDER;
	    	c.weightx         = 1.0;
	   		c.weighty         = 1.0;
	    	c.anchor          = c.WEST;
	    	c.fill            = c.BOTH;

			// The text area sits in Center and barPane in South, so the bar stays at the bottom
			// and the text area takes any extra space.
			DoubleBufferPanel textPane = new DoubleBufferPanel();
			textPane.setLayout(new BorderLayout());

		   	DoubleBufferPanel barPane = new DoubleBufferPanel();
        	barPane.setLayout(new BorderLayout());
		    // An empty panel placed above the bar inside barPane.
		    Panel tempPanel = new Panel();
        	barPane.add("North", tempPanel);
	       	barPane.add("Center", _jbar);

			textPane.add("South", barPane);
		   	textPane.add("Center", textArea);

		   	gridbag.setConstraints(textPane, c);
		   	panel.add(textPane);

		   	/* Blank filler area */
		   	c.insets          = INSETS;
		   	c.gridx           = 0;
		   	c.gridy           = 1;
		   	c.gridwidth       = c.REMAINDER;
		   	c.gridheight      = GridBagConstraints.REMAINDER;
		   	c.weightx         = 1.0;
		   	c.weighty         = 1.0;
		   	c.anchor          = c.CENTER;
		   	c.fill            = c.BOTH;
		   	// The filler uses the same row 1 and REMAINDER spans as textPane, plus the 10-pixel
		   	// insets that stay set in c for the outer layout below.
		   	Panel panel3 = new Panel();
			gridbag.setConstraints(panel3, c);
			panel.add(panel3);

        	// This panel itself gets a GridBagLayout that holds only the inner panel, stretched in
        	// both directions.
        	GridBagLayout gridbag2 = new GridBagLayout();
	    	setLayout(gridbag2);

	    	c.gridx           = 0;
	    	c.gridy           = 0;
	    	c.gridheight      = GridBagConstraints.REMAINDER;
	    	c.gridwidth       = c.REMAINDER;
	    	c.weightx         = 1.0;
	    	c.weighty         = 1.0;
	    	c.anchor          = c.CENTER;
	    	c.fill            = c.BOTH;
	    	c.insets          = INSETS;
	    	gridbag2.setConstraints(panel, c);
	    	add(panel);

			// Set only after the whole build, so later calls only repeat super.setupUI.
			setup = true;
		}
		return(true);
    }

    /**
     * This accessor and the two below are read by the RunInstall constructor, which copies these
     * references into its own fields.
     */
    public CustomCodePanelProxy getCustomCodePanelProxy()
    {
        return myccpp;
    }

    public TextArea getTextArea()
    {
        return textArea;
    }

    public MultiLineLabel getLabel()
    {
        return directions;
    }

	/**
	 * Starts a single-file FileMonitor on its own thread and returns, so the caller can run the
	 * step and then call endMonitoringFile. In debug mode it then writes 100 numbered lines, 100
	 * ms apart, on the calling thread, which blocks for about ten seconds while the file grows
	 * under the monitor.
	 */
	private void beginMonitoringFile(File file, long range)
	{
		_fileMonitor = new FileMonitor(file, range);
		Thread t = new Thread(_fileMonitor);
		t.start();
		if (debug)
		{
			try {
				File f = new File("d:\\tmp\\log.txt");
				f.createNewFile();
				FileWriter fw = new FileWriter(f);
				PrintWriter pw = new PrintWriter(fw, true);
				for (int i = 0; i < 100; i++) {
					pw.println("--"+i);
					try { Thread.sleep(100); } catch (InterruptedException e) {}
				}
				pw.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Multi-file variant. In debug mode it fills three logs one after another, each with 100 lines
	 * at 100 ms intervals, so the monitor can move from segment to segment.
	 */
	private void beginMonitoringFile(File[] file, long[] range)
	{
		_fileMonitor = new FileMonitor(file, range);
		Thread t = new Thread(_fileMonitor);
		t.start();
		if (debug)
		{
			try {
				File f = new File("d:\\tmp\\log1.txt");
				f.createNewFile();
				File f2 = new File("d:\\tmp\\log2.txt");
				f2.createNewFile();
				File f3 = new File("d:\\tmp\\log3.txt");
				f3.createNewFile();
				FileWriter fw = new FileWriter(f);
				PrintWriter pw = new PrintWriter(fw, true);
				for (int i = 0; i < 100; i++) {
					pw.println("--"+i);
					try { Thread.sleep(100); } catch (InterruptedException e) {}
				}
				fw = new FileWriter(f2);
				pw = new PrintWriter(fw, true);
				for (int i = 0; i < 100; i++) {
					pw.println("--"+i);
					try { Thread.sleep(100); } catch (InterruptedException e) {}
				}
				fw = new FileWriter(f3);
				pw = new PrintWriter(fw, true);
				for (int i = 0; i < 100; i++) {
					pw.println("--"+i);
					try { Thread.sleep(100); } catch (InterruptedException e) {}
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Ends the whole run at 100%, including any segments not yet reached.
	 */
	private void endMonitoringFile()
	{
		_fileMonitor.done();
	}

	/**
	 * Stops the run without moving the bar to 100 and labels it as halted; used when a step
	 * throws.
	 */
	private void emergencyMonitorStop()
	{
		_fileMonitor.halt();
	}


    /**
     * Polls file sizes and turns growth beyond a baseline into a bar value. In multi-file mode
     * each file is one segment worth 100/scale percent, and iteration is the index of the current
     * segment.
     */
    public class FileMonitor implements Runnable {

		/**
		 * Loop flag for the segment in progress, read by runFile and updatePercent.
		 */
		boolean 	notDone = true;
		File		file;
		long 		range;
		/**
		 * File length when the segment started; growth is measured from here.
		 */
		long		initialLength;
		File[]		files;
		long[]		ranges;
		boolean		singleFile = true;
		/**
		 * Held as a double so iteration/scale and 100/scale are floating-point divisions.
		 */
		double		iteration = 0;
		/**
		 * Modification times taken at construction. isDone uses them to see when a later file has
		 * been touched.
		 */
		long[]		lastMod;
		long		lastModified = 0;
		/**
		 * Number of files (1.0 for a single file); for three files each segment is worth about
		 * 33%.
		 */
		double		scale = 1.0;
		int			maxcount = 0;
		int			maxlimit = 2;
		/**
		 * Ends the whole run; set by done() and halt().
		 */
		boolean		stopped = false;
		
		public FileMonitor(File file, long range) {
			this.file = file;
			this.range = range;
			// A single-file monitor takes its baseline at construction. A multi-file monitor takes
			// it in run() as each segment starts.
			initialLength = getLength();
			System.out.println("InstallPanel: Checking file: "+file.getAbsolutePath()+"\n");
		}

		public FileMonitor(File[] files, long[] ranges) {
			this.files = files;
			this.ranges = ranges;
			singleFile = false;
			scale = files.length;
			this.lastMod = new long[files.length];
			for (int i=0; i < files.length; i++) {
				// File.lastModified returns 0 for a file that does not exist, so a 0 here marks a
				// file that was absent at construction.
				lastMod[i] = files[i].lastModified();
			}
		}


		/**
		 * File.length returns 0 for a missing file, and a SecurityException also yields 0 after
		 * its trace is printed.
		 */
		private long getLength() {
			try {
				return this.file.length();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			return 0;
		}

		public void run() {
			if (!singleFile) {
				// Checking stopped between files makes done() or halt() skip every remaining
				// segment.
				for (int i=0; i < files.length && !stopped; i++) {
					iteration = i;
					file = files[i];
					range = ranges[i];
					// The baseline is taken when the segment starts, so growth logged earlier does
					// not count.
					initialLength = getLength();
					lastModified = lastMod[i];
					runFile();
				}
			} else {
				runFile();
			}
		}

		/**
		 * A segment ends when its share is reached and the file has changed since construction, or
		 * when the next file, which existed at construction, has since been modified. With three
		 * files the threshold is getInt(33.33) = 33, which equals the value getPercentage returns
		 * once the cap applies.
		 */
		public boolean isDone(int val) {

			if (val >= getInt(1/scale*100) && (file.lastModified() > lastModified)) {
				return true;
			}

			// The last file has no successor, so only the first test, done() or halt() can end it.
			if (iteration == files.length-1) {
				return false;
			}

			long nextMod = files[getInt(iteration+1)].lastModified();
			if (lastMod[getInt(iteration+1)] > 0 && nextMod > lastMod[getInt(iteration+1)]) {
				return true;
			}
			return false;
		}

		public void runFile()
		{
			// Re-armed on every call, so each file in a multi-file run gets its own loop.
			// segmentDone() ends only the segment in progress; done() and halt() end the whole run.
			notDone = !stopped;
			while (notDone)
			{
				long currentLength = getLength();
				// A poll where the length has fallen below the baseline drops the baseline to 0,
				// so from then on the whole file length counts toward range.
				if (currentLength < initialLength) {
					initialLength = 0;	// reset diff in case file gets rolled over
				}
				int ival = getPercentage(currentLength);
				// Only multi-file runs check isDone; a single-file loop ends only through done()
				// or halt().
				if (!singleFile && isDone(ival)) {
					segmentDone();
				}
				// Adds the share of the finished segments. For the second of three files with a
				// segment value of 20: 20 + getInt(33.33) = 53. After segmentDone this call is
				// ignored because notDone is already false.
				updatePercent(ival+getInt((iteration/scale)*100));
				try { 
					// A segment end, done() or halt() is noticed within one five-second poll.
					Thread.sleep(5000); 
				} catch (InterruptedException e) {
			    }
			}
		}

		/**
		 * Double.intValue truncates toward zero, so 33.33 becomes 33 and 66.67 becomes 66.
		 */
		private int getInt(double v) {
			return (new Double(v)).intValue();
		}


		/**
		 * Returns (current - initial) / range as a whole percent, divided by scale. Growth at or
		 * above range returns this segment's full share. Example: range 1000, initial 200, current
		 * 700 gives 50, or getInt(50/3.0) = 16 with three files. A range of 0 gives NaN (0) with
		 * no growth and the capped share after any growth.
		 */
		private int getPercentage(long currentLength)
		{
			// current - initial / range 
			double percent = ((double)(currentLength - initialLength) / (double)range);
			int ival = (new Double(percent*100)).intValue();
			if (ival >= 100) {
				return getInt(100/scale);
			}
			maxcount = 0;
			return getInt(ival/scale);
		}

		/**
		 * Ignores values outside 0 to 100, and every call made once the segment or run has ended.
		 */
		private void updatePercent(int ival)
		{
			if (!notDone) return;
			if (ival >= 0 && ival <= 100) {
				_jbar.setValue(ival);
				_jbar.setString(_currentInstall + ": " + ival + "%");
			}
		}

		/**
		 * Clears both flags, so runFile leaves its loop and run() starts no further files.
		 */
		public void halt() {
			stopped = true;
			notDone = false;
			_jbar.setString("Progress Halted");
		}

		/**
		 * Shows the bar at the end of this segment, e.g. iteration 1 of 3 gives getInt(33.33 * 2)
		 * = 66, then ends only this segment's loop.
		 */
		public void segmentDone() {
			updatePercent(getInt(100/scale * (iteration+1)));
			notDone = false;
		}

		/**
		 * updatePercent must come before notDone is cleared, or its guard would drop the 100.
		 */
		public void done()
		{
			updatePercent(100);
			stopped = true;
			notDone = false;
		}

	}// end of file monitor


    /**
     * RunInstall calls this with true when it finishes, so a later display of the panel shows
     * re-install instructions.
     */
    public void setRunOnce(boolean newrun)
    {
        runonce = newrun;
    }
    private boolean runonce = false;

    /**
     * Starts the install on a new thread, so this call returns at once and the panel stays
     * responsive. The else branch reads var, which exists only when setupUI ran outside debug
     * mode.
     */
    public void panelIsDisplayed()
    {
        if (!runonce) {
            RunInstall ri = new RunInstall(this, 
                            this);
            Thread run = new Thread(ri);
            run.start();
        }
        else {
            // already installed, so give instruction to uninstall and reinstall
            directions.setText(
                "To re-install Oracle you must first uninstall Oracle "+
                "(see the "+var.getProductNameMedium()+" "+
                var.getProductVersion()+
                " Installation Guide) and then start the "+
                "installation program again.");
            // Nothing runs in this case, so navigation is restored straight away.
            setNextButtonEnabled(true);
            setPreviousButtonEnabled(true);
        }
    }

    /**
     * Always true; leaving the panel is controlled by enabling and disabling the buttons instead.
     */
    public boolean okToContinue()
    {
        return (true);
    }

    public String getTitle()
    {
        return TITLE_BAR;
    }

    public void setDebug(boolean test)
    {
		debug = test;
    }

    /**
     * Shows the panel in a plain Frame with debug on, so setupUI and RunInstall take their debug
     * branches and no installer proxy is needed.
     */
    public static void main(String[] args)
    {
       Frame f = new Frame();
       f.setLayout(new BorderLayout());
       f.setBackground(Color.lightGray);
       f.setSize(300,200);

       InstallPanel panel = new InstallPanel();
	   panel.setDebug(true);
       panel.setupUI(null);
       panel.panelIsDisplayed();

       Button previous = new Button(" << Previous");
	   f.add("South", previous);
       f.setTitle(panel.getTitle());
       f.add("Center", panel);
       panel.setPreviousButtonEnabled(false);
       f.pack();
       f.show();
    }

    // copies everything written to the pipe into the text area
    static class PipedInputReader extends Thread
    {
		/**
		 * Every character read from input is appended here, in arrival order.
		 */
		private TextArea			output = null;
		private PipedInputStream	input  = null;

        public PipedInputReader(InstallPanel in_panel, PipedInputStream in, TextArea out) {
			this.input  = in;
			this.output = out;
        }

        /**
         * Reads up to 256 characters at a time until read returns -1, which happens once the
         * writing end is closed. An IOException prints its trace and ends the thread. Bytes are
         * decoded with the platform default charset.
         */
        public void run()
        {
			char[] buf = new char[256];
			InputStreamReader reader = new InputStreamReader(input);
			try {
				int len;
				while ((len = reader.read(buf, 0, buf.length)) != -1) {
					String s = new String(buf, 0, len);
					output.append(s);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Runs every install step in order on the thread started by panelIsDisplayed, then sets
     * runonce and re-enables navigation.
     */
    class RunInstall extends Thread
    {
		TextArea 		textArea        = null;
		InstallPanel	panel			= null;
		CustomCodePanelProxy myccpp		= null;
		MultiLineLabel	directions		= null;

        /**
         * Only p is used; the proxy, text area and label are copied from it.
         */
        public RunInstall(InstallPanel in_panel, InstallPanel p) {
			this.panel = p;
			myccpp     = p.getCustomCodePanelProxy();
        	textArea   = p.getTextArea();
			directions = p.getLabel();
        }

        public void run()
        {
			this.panel.setPreviousButtonEnabled(false);
	    	// In debug mode Next is left enabled.
	    	if (!debug)	this.panel.setNextButtonEnabled(false);

	    	// Each beginMonitoringFile call here blocks while its debug branch writes the logs.
	    	// endMonitoringFile then forces the bar to 100 before the next step.
	    	if (debug) {
            	File file = new File("d:\\tmp\\log.txt");
            	beginMonitoringFile(file, 1000);
                endMonitoringFile();
                _currentInstall = "DB Assist";

            	File file2 = new File("d:\\tmp\\log.txt");
            	beginMonitoringFile(file2, 1000);
                endMonitoringFile();

				File f = new File("d:\\tmp\\log1.txt");
				File f2 = new File("d:\\tmp\\log2.txt");
				File f3 = new File("d:\\tmp\\log3.txt");
				File[] fs = { f, f2, f3 };
				long[] l = { 1000, 1000, 1000 };
            	beginMonitoringFile(fs, l);
                endMonitoringFile();

				return;
	        }

	        // Values are resolved through the installer proxy's variable substitution.
	        String orasoft  = myccpp.substitute("$ORACLE_SOFTWARE_ROOT$");
	        String tempdir  = myccpp.substitute("$ONCS_TEMPDIR$");
	        String install  = myccpp.substitute("$ORACLE_INSTALL_TYPE$");
	        String oramachome  = myccpp.substitute("$ORACLE_HOME$");
			String orabase =  myccpp.substitute("$ORACLE_BASE$");
			String orasid =  myccpp.substitute("$ORACLE_SID$");
			String oraglobal    = myccpp.substitute("$ORACLE_GLOBAL_NAME$");

			// The software install's log, watched during the Unix software install step.
			unixlogname = orabase 			+
						File.separator 		+
						"oraInventory" 		+
						File.separator 		+
						"logs"				+
						File.separator		+
						"installActions.log";

			unixdbassistname1 = orabase		+
						File.separator		+
						"admin"				+
						File.separator		+
						oraglobal			+
						File.separator		+
						"create"			+
						File.separator		+
						"crdb1.log";

			unixdbassistname2 = orabase		+
						File.separator		+
						"admin"				+
						File.separator		+
						oraglobal			+
						File.separator		+
						"create"			+
						File.separator		+
						"crdb2.log";

			unixdbassistname3 = orabase		+
						File.separator		+
						"admin"				+
						File.separator		+
						oraglobal			+
						File.separator		+
						"create"			+
						File.separator		+
						"crdb3.log";

			// Built with File.separator, so on Windows the parts are joined by backslashes.
			windbassistname = orabase		+
						File.separator		+
						"admin"				+
						File.separator		+
						oraglobal			+
						File.separator		+
						"create"			+
						File.separator		+
						"createdb1.log";

	        //pipe output from exec'd scripts into text area
			PipedOutputStream pos = new PipedOutputStream();
	        try {
	            // Connecting the pipe and starting a reader means anything the executed scripts
	            // write to pos appears in the text area.
	            PipedInputStream pis = new PipedInputStream(pos);
	            new PipedInputReader(panel, pis, textArea).start();
	        }
	        catch (IOException es) {
	            es.printStackTrace();
	        }


            // Only an exact "unix" value selects the Unix branch; null or any other value runs the
            // Windows branch.
            boolean isunix = false;
	        String ntype = myccpp.substitute("$lax.nl.env.N_MACHTYPE$");
	        if (ntype != null) {
	            if (ntype.equals("unix")) isunix = true;
	        }

            // execute rootpre.sh
		    String uname =  myccpp.substitute("$ORACLE_UNIX_USER_NAME$");
	        if (isunix) {
				File rootpre = new File(orasoft 		+
									File.separator      +
									"rootpre.sh");
				if (rootpre.exists()) {
					File runpre = new File(tempdir 			+
									File.separator		+
									"runrootpre.sh");
					// A write failure is recorded here and turned into an exception inside the
					// exec try, so it is reported as FAILED just like a failed exec.
					boolean preok = true;
					try {
						FileOutputStream runfile = new FileOutputStream(runpre);
						PrintWriter runpw = new PrintWriter(runfile);
						runpw.println("#!/bin/sh");
						runpw.println("ORACLE_BASE="+orabase);
						runpw.println("ORACLE_HOME="+oramachome);
						runpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
						runpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
						runpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
						runpw.println("umask 022");
						runpw.println("cd "+orasoft);
						runpw.println("/bin/sh rootpre.sh");
						runpw.close();
						// PrintWriter does not throw on write errors; checkError flushes and
						// reports whether one happened.
						if (runpw.checkError()) throw new IOException("write failed");
					} catch (IOException io) { preok = false; }
					String runrootpre = new String("/bin/sh "+
									runpre.getAbsolutePath());
					textArea.append("Running Oracle's rootpre.sh... \n");
					System.out.println("InstallPanel: "+runrootpre);
					try { if (!preok) throw new IOException("cannot write " + runpre.getAbsolutePath()); Environment.execWithEnv(runrootpre, pos, pos); } 
					catch (Exception he) { 
						textArea.append("FAILED " +
						runrootpre + "\n");
					}
				} // else just continue, rootpre is optional
				// for orainstRoot.sh
				File orarun = new File(tempdir          +
								File.separator          +
								"orainstRoot.sh");
				// writeOraInstRoot closes the writer itself.
				try {
					FileOutputStream orarunfile = new FileOutputStream(orarun);
					PrintWriter orarunpw = new PrintWriter(orarunfile);
					writeOraInstRoot(orarunpw);
				} catch (IOException io) {}
				String runorainstroot = new String("/bin/sh "+
								orarun.getAbsolutePath());
				textArea.append("Running Oracle's orainstRoot.sh... \n");
				System.out.println("InstallPanel: "+runorainstroot);
				// This step gets its own pipe and reader thread, separate from pos.
				PipedOutputStream opos = new PipedOutputStream();
				try {
					PipedInputStream opis = new PipedInputStream(opos);
					new PipedInputReader(panel, opis, textArea).start();
				} catch (IOException io) {
					io.printStackTrace();
				}
				try { Environment.execWithEnv(runorainstroot, opos, opos); } 
				catch (Exception he) { 
					textArea.append("FAILED " +
						runorainstroot + "\n");
				}
			}

			// setup response files
            if (isunix) {
                // Holds a single "y"; runinstall.sh feeds it to the installer on standard input.
                File response = new File(tempdir 		+
                                         File.separator +
                                         "runinstall.sh.response");
                try {
					FileOutputStream respfile = new FileOutputStream(response);
					PrintWriter respwtr = new PrintWriter(respfile);
					respwtr.println("y");
					respwtr.close();
				} catch (IOException io) {}

                File run = new File(tempdir             +
									File.separator      +
									"runinstall.sh");
                boolean runok = true;
                try {
					FileOutputStream runfile = new FileOutputStream(run);
					PrintWriter runpw = new PrintWriter(runfile);
					runpw.println("#!/bin/sh");
					runpw.println("ORACLE_BASE="+orabase);
					runpw.println("ORACLE_HOME="+oramachome);
					runpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
					runpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
					runpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
					runpw.println("umask 022");
					runpw.println("cd "+orasoft);
					// Runs the installer as uname in silent mode with app.rsp from the temp
					// directory as its response file.
					runpw.println("su "+uname+" -c \'/bin/sh ./runInstaller -silent "+
									"-responseFile "+tempdir+
									"/app.rsp"+
									" < "+response.getAbsolutePath()+
									"\'");
					runpw.close();
					if (runpw.checkError()) throw new IOException("write failed");
				} catch (IOException io) { runok = false; }
                
                String command = new String("/bin/sh "+
								run.getAbsolutePath());
                textArea.append("Installing Oracle software... \n");
                System.out.println("InstallPanel: "+command);

				// Progress for this step is growth of this log against a range of 1,100,000 bytes.
				File uninst = new File(unixlogname);

                _currentInstall = "Oracle Setup";
				beginMonitoringFile(uninst, 1100000);

				// Closing the first pipe lets its reader reach end of stream and finish before a
				// new pipe and reader replace it.
				try { pos.close(); } catch (IOException io) {}
				pos         = new PipedOutputStream();
				try {
					PipedInputStream pis = new PipedInputStream(pos);
					new PipedInputReader(panel, pis, textArea).start();
				} catch (IOException es) {
					es.printStackTrace();
				}
				try { 
					// A write or exec failure reaches the catch, which reports FAILED and halts
					// the monitor instead of forcing 100%.
					if (!runok) throw new IOException("cannot write " + run.getAbsolutePath());
					Environment.execWithEnv(command, pos, pos); 
					endMonitoringFile(); 
			    } catch (Exception he) { 
					textArea.append("FAILED " +
						command + "\n");
					emergencyMonitorStop();
		    	}

				// root.sh and database creation run only when the install type is "new".
				if (install.equals("new"))  {
					// run root.sh
					File rootresponse = new File(tempdir        +
									File.separator      +
									"root.sh.response");
					try {
						FileOutputStream respfile = new FileOutputStream(rootresponse);
						PrintWriter respwtr = new PrintWriter(respfile);
						// root.sh reads this one empty line on standard input.
						respwtr.println("");
						respwtr.close();
					} catch (IOException io) {}
 	            	File rootrun = new File(tempdir             +
 									File.separator      +
 									"runroot.sh");
                	try {
						FileOutputStream rootrunfile = new FileOutputStream(rootrun);
						PrintWriter rootrunpw = new PrintWriter(rootrunfile);
						rootrunpw.println("#!/bin/sh");
						rootrunpw.println("ORACLE_BASE="+orabase);
						rootrunpw.println("ORACLE_HOME="+oramachome);
						rootrunpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
						rootrunpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
						rootrunpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
						rootrunpw.println("umask 022");
						// Unlike runinstall.sh, this script also exports ORACLE_SID.
						rootrunpw.println("ORACLE_SID="+orasid);
						rootrunpw.println("export ORACLE_SID");
						rootrunpw.println("cd "+oramachome);
						rootrunpw.println("/bin/sh ./root.sh < "+
									rootresponse.getAbsolutePath());
						rootrunpw.close();
					} catch (IOException io) {}
					String rootcommand = new String("/bin/sh "+
									rootrun.getAbsolutePath());
					textArea.append("Running Oracle's root.sh... \n");
					System.out.println("InstallPanel: "+rootcommand);
					PipedOutputStream ropos = new PipedOutputStream();
					try {
                    	PipedInputStream ropis = new PipedInputStream(ropos);
                    	new PipedInputReader(panel, ropis, textArea).start();
                	}
                	catch (IOException es) {
                    	es.printStackTrace();
                	}
					try { 
						Environment.execWithEnv(rootcommand, ropos, ropos); 
					} catch (Exception he) {
						textArea.append("FAILED " +
							rootcommand + "\n");
					}

                	File rundbassist = new File(tempdir     +
									File.separator      +
									"rundbassist.sh");
                	try {
						FileOutputStream rundbaf = new FileOutputStream(rundbassist);
						PrintWriter rundbpw = new PrintWriter(rundbaf);
						rundbpw.println("#!/bin/sh");
						rundbpw.println("ORACLE_BASE="+orabase);
						rundbpw.println("ORACLE_HOME="+oramachome);
						rundbpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
						rundbpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
						rundbpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
						rundbpw.println("umask 022");
						rundbpw.println("ORACLE_SID="+orasid);
						rundbpw.println("export ORACLE_SID");
						// Moves sqlnet.ora aside; output and errors are discarded, so a missing
						// file does not stop the script.
						rundbpw.println("mv $ORACLE_HOME/network/admin/sqlnet.ora $ORACLE_HOME/network/admin/sqlnet.ora.bak > /dev/null 2>&1");
						rundbpw.println("su "+uname+" -c \'"+oramachome+"/bin/dbassist -silent "+
									"-responseFile "+tempdir+
									"/dbca.rsp\'");
						rundbpw.close();
					} catch (IOException io) {}
					String dbassistcommand = new String("/bin/sh "+
									rundbassist.getAbsolutePath());
					textArea.append("Creating initial database... \n");
					System.out.println("InstallPanel: "+dbassistcommand);

					File[] fs = { new File(unixdbassistname1),
								  new File(unixdbassistname2),
								  new File(unixdbassistname3) };
					// Growth in bytes that counts as 100% for each log's third of the bar, matched
					// to fs by index.
					long[] l = {391, 194199, 81524};

					_currentInstall = "DB Assist";
					beginMonitoringFile(fs, l);

					// Database creation output gets a fresh pipe and reader of its own.
					pos         = new PipedOutputStream();
					try {
						PipedInputStream pis = new PipedInputStream(pos);
						new PipedInputReader(panel, pis, textArea).start();
					} catch (IOException es) {
						es.printStackTrace();
					}

					try { Environment.execWithEnv(dbassistcommand, pos, pos); 
						endMonitoringFile();
			    	} catch (Exception he) { 
						textArea.append("FAILED " +
							dbassistcommand);
						emergencyMonitorStop();
			    	}
				}
			}
			else // is windows
			{
				// On Windows the installer is launched directly with the same app.rsp response
				// file, in silent mode and without its welcome screen.
				String command = new String(orasoft     +
									"\\install"         +
									"\\win32"       	+
									"\\setup.exe"       +
									" -responseFile "   +
									tempdir             +
									"\\app.rsp"         +
									" -silent -nowelcome");

				// Progress for the Windows software install is measured from this fixed inventory
				// log path with a range of 1,000,000 bytes.
				File uninst = new File("C:\\Program Files\\Oracle\\Inventory\\logs\\installActions.log");

				_currentInstall = "Oracle Setup";
				beginMonitoringFile(uninst, 1000000); 

				textArea.append("Installing Oracle software... \n");
				System.out.println("InstallPanel: "+command);
				try { 
					// The Windows steps write to the pos pipe created before the platform check.
					Environment.execWithEnv(command, pos, pos);
					endMonitoringFile(); 
				} catch (Exception he) { 
					textArea.append("FAILED " +
						command + "\n");
					emergencyMonitorStop();
				}

				if (install.equals("new"))
				{
					command = new String("cmd /c "  +
									oramachome      +
									"\\bin\\dbassist"   +
									" -silent -responseFile "   +
									tempdir         +
									"\\dbca.rsp");

					File ins = new File(windbassistname);

					_currentInstall = "DB Assist";
					// Single-file progress for Windows database creation, complete after
					// 14,374,340 bytes of growth.
					beginMonitoringFile(ins, 14374340);

					System.out.println("InstallPanel: "+command);
					textArea.append("Creating initial database... \n");
					try { 
						Environment.execWithEnv(command, pos, pos); 
						endMonitoringFile(); 
					} catch (Exception he) { 
						textArea.append("FAILED " +
							command + "\n");
						emergencyMonitorStop();
					}
				}
			}// end if/else for unix/windows

            // Post-install actions that run only for a new install.
            if (install.equals("new"))  {
				// new installation, attempt to change any init.ora params for this install
				StopOracleAction stop = new StopOracleAction();
				ChangeInitParamsAction changeinit = new ChangeInitParamsAction();
				StartOracleAction start = new StartOracleAction();
			
				// if new install, may need to wait for db to start up... 
				int sleepsec = 60000;	// 60 seconds
				// Sleeps 60 seconds before the stop, change and start actions.
				try { Thread.sleep(sleepsec); }
				catch (InterruptedException e) {
				}
				
				// Runs the stop, init-parameter and start actions in that order, then the listener
				// file action.
				stop.install(myccpp);
				changeinit.install(myccpp);
				start.install(myccpp);
				ListenerFileAction listener = new ListenerFileAction();
				listener.install(myccpp);
			}
            // The sqlnet and tnsnames actions run for every install type, not only new ones.
            SqlnetFileAction sn = new SqlnetFileAction();
            sn.install(myccpp);

		    // install TNSNAMES.ora file
		    TnsNamesFileAction tnsAction = new TnsNamesFileAction();
		    tnsAction.install(myccpp);

			// run LSNRCTL if new install
			if (install.equals("new")) {
				String command = null;
				if (isunix) {
					File lsnrctl_start = new File(tempdir 	+
										File.separator      +
										"startlsnr.sh");
					try {
						FileOutputStream lsnrctlstartfile = new FileOutputStream(lsnrctl_start);
						PrintWriter lsnrctlstartpw = new PrintWriter(lsnrctlstartfile);
						lsnrctlstartpw.println("#!/bin/sh");
						lsnrctlstartpw.println("ORACLE_BASE="+orabase);
						lsnrctlstartpw.println("ORACLE_HOME="+oramachome);
						lsnrctlstartpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
						lsnrctlstartpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
						lsnrctlstartpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
						lsnrctlstartpw.println("umask 022");
						lsnrctlstartpw.println("ORACLE_SID="+orasid);
						lsnrctlstartpw.println("export ORACLE_SID");
						lsnrctlstartpw.println("su "+uname+" -c \'"+oramachome+"/bin/lsnrctl start\'");
						lsnrctlstartpw.close();
					} catch (IOException io) {}
										
		            // The listener is started as uname through a generated script, like the other
		            // Unix steps.
		            command = new String("/bin/sh " + lsnrctl_start.getAbsolutePath());
				}
				else {
					command = new String("cmd /c "  +
										oramachome             +
										"\\bin\\lsnrctl start ");
				}
				textArea.append("Starting Oracle listener... \n");
				System.out.println("InstallPanel: "+command);
				try { 
					// Uses the timed exec variant with the value 60; a failure is reported but
					// does not stop the remaining steps.
					Environment.execWithEnvTimed(command, pos, pos, 60); 
				} catch (Exception he) { 
					textArea.append("FAILED " +
						command + "\n");
				}
			}

			// re-install not allowed
			panel.setRunOnce(true);
			// Set before navigation is re-enabled, so a later visit to this panel shows the
			// re-install message.
			System.out.println ("InstallPanel: runonce set to true");

	    	// enable navigation buttons
	    	panel.setNextButtonEnabled(true);
			System.out.println ("InstallPanel: next button enabled");
	    	// Both buttons come back on even if steps reported FAILED.
	    	panel.setPreviousButtonEnabled(true);
			System.out.println ("InstallPanel: previous button enabled");

			// Closing the last pipe lets its reader thread see end of stream and finish.
			try { pos.close(); } catch (IOException io) {}
		}

		/**
		 * Writes a script that picks the inventory pointer path from uname -s, writes
		 * inventory_loc and inst_group lines into it, creates the inventory directory with mode
		 * 775, changes its group and prints a warning if chgrp fails. It closes the writer when
		 * done.
		 */
		void writeOraInstRoot(PrintWriter orarunpw) throws IOException
		{
            String orabase  = myccpp.substitute("$ORACLE_BASE$");
			String group    = myccpp.substitute("$ORACLE_UNIX_GROUP_NAME$");
			String omh      = myccpp.substitute("$ORACLE_HOME$");
			String SID      = myccpp.substitute("$ORACLE_SID$");

			orarunpw.println("#!/bin/sh");
			orarunpw.println("ORACLE_BASE="+orabase);
			orarunpw.println("ORACLE_HOME="+omh);
			orarunpw.println("NLS_LANG=AMERICAN_AMERICA.UTF8");
			orarunpw.println("PATH=$ORACLE_HOME/bin:/bin:/usr/bin:/usr/ucb:/sbin:/usr/sbin:/usr/ccs:/usr/local/bin:$PATH");
			orarunpw.println("export ORACLE_BASE ORACLE_HOME NLS_LANG PATH");
			orarunpw.println("umask 022");
			orarunpw.println("");
			orarunpw.println("myecho=echo");
			orarunpw.println("");
			orarunpw.println("os=`uname -s`");
			orarunpw.println("case \"$os\" in");
			orarunpw.println("  AIX)");
			orarunpw.println("    INVPTR=/etc/oraInst.loc");
			orarunpw.println("    ;;");
			orarunpw.println("  Linux)");
			orarunpw.println("    INVPTR=/etc/oraInst.loc");
			// On Linux, echo -e is used so the literal \n in the pointer line becomes a newline.
			orarunpw.println("    myecho=\"echo -e\"");
			orarunpw.println("    ;;");
			orarunpw.println("  *)");
			orarunpw.println("    INVPTR=/var/opt/oracle/oraInst.loc");
			orarunpw.println("    ;;");
			orarunpw.println("esac");
			orarunpw.println("");
			orarunpw.println("INVLOC="+orabase+"/oraInventory");
			orarunpw.println("GRP="+group);
			orarunpw.println("PTRDIR=\"`dirname $INVPTR`\";");
			orarunpw.println("# Create the Software Inventory location pointer file");
			orarunpw.println("if [ ! -d \"$PTRDIR\" ]; then");
			orarunpw.println("  mkdir -p $PTRDIR;");
			orarunpw.println("fi");
			orarunpw.println("echo \"Creating Oracle Inventory pointer file ($INVPTR)\";");
			// The Java escape yields a single-quoted backslash-n in the script, which myecho
			// expands into a line break between the two entries.
			orarunpw.println("$myecho "+
				    "    inventory_loc=$INVLOC'\\n'inst_group=$GRP > $INVPTR");
			orarunpw.println("chmod 644 $INVPTR");
			orarunpw.println("# Create the Inventory Directory if it doesn't exist");
			orarunpw.println("if [ ! -d \"$INVLOC\" ];then");
			orarunpw.println("  echo \"Creating the Oracle Inventory Directory ($INVLOC)\";");
			orarunpw.println("  mkdir -p $INVLOC;");
			orarunpw.println("  chmod 775 $INVLOC;");
			orarunpw.println("fi");
			orarunpw.println("echo \"Changing groupname of $INVLOC to "+group+".\";");
			orarunpw.println("chgrp "+group+" $INVLOC;");
			// $? holds chgrp's exit status; a failure is only reported, and the script goes on.
			orarunpw.println("if [ $? != 0 ]; then");
			orarunpw.println("  echo \"WARNING: chgrp of $INVLOC to "+group+" failed!\";");
			orarunpw.println("fi");
			orarunpw.close();
		}
		
    } // end of runinstall
}

/*
 * Shows an installer panel that tracks a database migration and holds the installer on this panel
 * until the migration ends. setupUI builds a read-only message area and a progress bar, creates
 * the xml dump folder, reads the server port from the server .lax file and starts an 8-second
 * Swing timer. On each tick, the bar rises by 5 if the dump folder has gained files. Once
 * isDumpFinished finds a stop message in the server log dated after setup, the tick instead stops
 * the timer, enables Next and shows the finished text. okToContinue repeats the log check, and the
 * static isDumpFinished flag stays true for every instance once it is set.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Socket;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.SoftBevelBorder;

public class MigrateProgressPanel extends IAPanel implements ActionListener {

	protected final static String TITLE_BAR = "Migration Progression";
	protected final static String DIRECTIONS = "Migration procedure has started.  Please wait.";
	protected final static String Finish_DIRECTIONS = "Migration procedure has Finished.";
	
	private final static int TEXTFIELD_COLUMNS = 30;
	private final static int INSETS_VALUE = 10;
	private final static Insets INSETS = new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);

	/**
	 * This is the log folder under $USER_MAGIC_FOLDER_1$. Whichever of isDumpFinished or
	 * okToContinue runs first fills it in.
	 */
	String _log_dir = null;
	/**
	 * Set once in setupUI; only log lines timestamped at or after it count as output of this
	 * migration.
	 */
	Date beginning_date = null;
	/**
	 * Either text on a recent log line marks the migration as finished.
	 */
	String end_String1 = "Database shut down normally";
	String end_String2 = "Server stopped";
	protected CustomCodePanelProxy myccpp = null;
	private boolean debug = false;
	protected JTextField textField = null;
	protected boolean unix = false;
	private boolean setup = false;
	Frame _frame = null;
	Timer timer = null;
	Action	loadAction;
  	Action  stopAction;
  	JProgressBar progressBar;
  	JTextArea progressTextArea;
 	/**
 	 * Only its length matters here: its 20 characters set the progress bar maximum, so four steps
 	 * of 5 fill the bar.
 	 */
 	String text= new String("ProgressBarDemo.text");
 	String dumpLocationName = null;
 	File dumpLocation = null;
  	/**
  	 * Holds the file count seen at the last isFileDumped call; the bar moves only when that count
  	 * grows.
  	 */
  	int numDumppedFiles = 0;
  	Socket echoSocket = null;
  	BufferedReader in = null;
  	/**
  	 * Static, so once set it stays true for the JVM and across panel instances.
  	 */
  	private static boolean isDumpFinished = false;
  	boolean hasDumpStarted = false;
  	/**
  	 * This value is kept when the .lax file has no -port argument or cannot be read.
  	 */
  	int _server_port = 9193;	//default server port number;
	
	public MigrateProgressPanel() {
		super();
	}

	public boolean setupUI(CustomCodePanelProxy ccpp){
        // The setup flag makes this block run once; later calls return true without rebuilding the
        // panel.
        if (!setup) {
            myccpp = ccpp;
            if (!debug) {
                // Any value other than "true", ignoring case, counts as not Unix; debug mode
                // always assumes the Windows layout.
                if (myccpp.substitute("$IS_UNIX$").compareToIgnoreCase("true") == 0) {
                    unix = true;
                } // if
                else {
                    unix = false;
                } // else
            } else {
                unix = false; // we are running on win32
            }
        	// Taken before the timer starts, so only log lines written after this moment are
        	// treated as this migration's output.
        	beginning_date = new java.util.Date(System.currentTimeMillis());
            //setup layout

            setLayout(new java.awt.BorderLayout());
	    
            JPanel logPanel = new JPanel(new java.awt.BorderLayout());
            logPanel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.LOWERED));
            logPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        	progressTextArea = new MyTextArea(this);
            logPanel.add(new javax.swing.JScrollPane(progressTextArea), BorderLayout.CENTER);
            add(logPanel,BorderLayout.CENTER);	    
        	
            JPanel southpanel = new JPanel();
            add(southpanel,BorderLayout.SOUTH);
        	// The maximum is 20 (see text); the anonymous subclass fixes the width at 300 pixels
        	// and keeps the default height.
        	progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0,text.length()) {

				public Dimension getPreferredSize() {
                	return new Dimension(300,super.getPreferredSize().height);
            	}
        	
        	};
        	progressBar.getAccessibleContext().setAccessibleName(new String("ProgressBarDemo.accessible_text_loading_progress"));
        	southpanel.add(progressBar);

        	// Outside debug mode the dump folder is database/xml under $USER_MAGIC_FOLDER_1$; in
        	// debug mode the name stays null.
        	if (!debug) {
        		// should check if the directory is valid or not.
        		dumpLocationName = myccpp.substitute("$USER_MAGIC_FOLDER_1$" + "$/$" + "database" + "$/$" + "xml");
        	}
        	
        	try {
	        	System.out.println("dumpLocationName is " + dumpLocationName);
	        	// A null name makes the File constructor throw NullPointerException, which is
	        	// caught so setup continues with dumpLocation null. mkdir creates only the last
	        	// folder, and its result is not checked.
	        	dumpLocation = new File(dumpLocationName);
	        	if (!dumpLocation.exists()) {
	        		dumpLocation.mkdir();
	        	}
			}catch( NullPointerException npe) {
				System.out.println("File of dumpLocation can not be created.");
			}

            // The timer ticks every 8000 ms on the Swing event thread; the null check keeps a
            // second timer from starting.
            if (timer == null) {
        		timer = new Timer(8000,createProgrssUpdateAction());
        		timer.start();
        		System.out.println("Time has started!");
        		if (debug) {
	        		System.out.println("timer has started");
	        	}
            }
        	setup = true;
	        
	        if (!debug) {
	        	// This call needs myccpp, so it is skipped in debug mode.
	        	findServerPoint();
	        }
	        
		} // if (!setup)
        return true;
    } // setupUI()
	
    public void findServerPoint() {
	    // if file server.lax exist parse it go get server port number. 
    	System.out.println("Trying to find existing Server Port in server.lax");
        String installDir = new String(myccpp.substitute("$USER_MAGIC_FOLDER_1$"));
        String productName = new String(myccpp.substitute("$PRODUCT_NAME_SHORT$"));
       
	    BufferedReader fileReader = null;
	    try {
	        File serverLaxFile = null;
	        // Product names containing CCM read CCMServer.lax; every other name reads
	        // NCMServer.lax, both under $USER_MAGIC_FOLDER_1$.
	        if (productName.indexOf("CCM") > -1) {
	        	String str = new String(myccpp.substitute("$USER_MAGIC_FOLDER_1$" + "$/$" + "CCMServer.lax")); 
	      	serverLaxFile = new File(str);
	        }else {
	        	String str = new String(myccpp.substitute("$USER_MAGIC_FOLDER_1$" + "$/$" +"NCMServer.lax"));
	      	serverLaxFile = new File(str);
	        }
	        
	        fileReader = new BufferedReader(new FileReader(serverLaxFile));
	        String line = fileReader.readLine();
	        // Stops at the first line mentioning lax.command.line.args; if there is none, line
	        // ends up null and the port is left unchanged.
	        while( line != null) {
		        if (line.indexOf("lax.command.line.args") > -1) {
		            break;
			}else {
		      	  line = fileReader.readLine();
		  	}
	        
	        }
	    //out of the loop with line containing arguments
	    if (line != null && line.indexOf("lax.command.line.args") > -1) {
	        	//e.g.  lax.command.line.args=-daemon -nodatabase -start -pollerMode on -acctCollMode on
	        	int portTagPos = line.indexOf("-port");
	        	if (portTagPos> -1){
		            // Skips the six characters of "-port " and takes the next token; for example
		            // "-daemon -port 9200 -start" gives tmp "9200 -start" and port 9200.
		            String tmp = new String(line.substring(portTagPos +6));
		     
		            StringTokenizer st = new StringTokenizer(tmp);
		            String port_number = (String) st.nextElement();
		            // convert into number
	
	      	   _server_port = (new Long(port_number)).intValue();
	    		}
		 
	        }
	    }// try
      	catch (java.io.IOException ioe) {
	    	System.out.println("Error in finding server port:" + ioe.getMessage());
	    
      	}catch (NumberFormatException nfe) {
	    	System.out.println("Error in finding server port:" + nfe.getMessage());
      	} finally {
      		if (fileReader != null) {
      			try { fileReader.close(); } catch (java.io.IOException e) { }
      		}
      	}
	    
      
	    System.out.println("Server Port is " + _server_port);
    }
  	/** Timer action factory */
  	public Action createProgrssUpdateAction() {
    	return new AbstractAction("Progression Update Action") {
    		public void actionPerformed(ActionEvent ae) {
    			System.out.println("AbstractAction actionPerformed() startsed");
    			if ( !isDumpFinished()) {
    				//not finished, proceed
    				if (progressBar.getValue() < progressBar.getMaximum()) {
    					System.out.println("AbstractAction will update progression.");
					// Only growth in the folder's file count moves the bar, and at most by one
					// step per tick: 0, 5, 10, 15, 20 over four ticks that each see new files.
					if (isFileDumped()) {
					    progressBar.setValue(progressBar.getValue() + 5);
					}
				}
    			}
    			else {
    				//finished: stop, clean timer and enable the Next button.
    				System.out.println("!!Timer stopped" );
    				// This branch runs only after the static flag is set, so the second
    				// isDumpFinished call below returns true at once.
    				if (timer != null)  {
    					timer.stop();
    					timer = null;
    				}
				
    				if (isDumpFinished() ) {
    					GUIAccess ga = (GUIAccess)myccpp.getService(GUIAccess.class);
    					ga.setNextButtonEnabled(true);	
    					progressTextArea.setText(getFinishedDirections());
					progressBar.setValue(progressBar.getMaximum());
    				}
			}
    		}
    	};
  	} 	

  	public boolean isFileDumped( ){
  		boolean is_file_dumpped = false;
  	
  		// The File is rebuilt here only when setupUI could not create it; a null name leaves it
  		// null and the count is 0.
  		if (dumpLocation == null) {
  			try {
	        	System.out.println("dumpLocationName is " + dumpLocationName);
	        	dumpLocation = new File(dumpLocationName);
  			}catch( NullPointerException npe) {
				System.out.println("File of dumpLocation can not be created.");
  			}
  		}
  		// count how many files are in this directory;
		String[] dumpFiles = (dumpLocation != null) ? dumpLocation.list() : null;
		// list returns null for a missing folder or a path that is not a folder, which is treated
		// as zero files.
		int num_files = (dumpFiles != null) ? dumpFiles.length : 0;
		// Returns true only on growth and records the new count: going from 0 to 3 files gives
		// true, and a second call at 3 gives false.
		if (num_files > numDumppedFiles) {
	
    			is_file_dumpped = true;
    			numDumppedFiles = num_files;
		}
  		
  		return is_file_dumpped;	
  	}
  
  	public Date getTime(String date) {
  		try {
  			Date d1;
  			DateFormat df1 = null;
		
  			// parse reads from the start of the line in the default locale's date-time style, so
  			// only lines that begin with such a timestamp give a date; all other lines give null.
  			df1 = DateFormat.getDateTimeInstance();

  			d1 = df1.parse(date);
  			System.out.println("get date ="+d1.toString());
		
  			return d1;
  		}catch (ParseException pe){
  			System.out.println("Can not parse date " +pe.toString());
  		}
  		return null;
  	}
  	public boolean isDumpFinished() {
	
  		// two senarios
  		// 1. dumping just started, useing loop to wait server to register event. see if migration finished before normal dump to start.
  		// 2. nornal dumpping
	    
  		if (isDumpFinished == true) {
  			System.out.println("isDumpFinished() returns ture because DumpFinished.");
  			return true;
  		}else  if ( _log_dir == null) {
  			String magic_folder1 = new String(myccpp.substitute("$USER_MAGIC_FOLDER_1$"));
  			_log_dir = new String(magic_folder1+File.separator+"log");
  			System.out.println("_log_dir is " + _log_dir);
  		}

  		// First phase: scan the log tail for any line dated at or after beginning_date, which
  		// shows the server has started writing for this run; this branch always returns false.
  		if ( hasDumpStarted ==false) {
  			System.out.println("hasDumpStarted is false.");
  			//open server log file
  			BufferedReader in  =  null;
  			File log_file = null;
			
  			long filePointer = 0;
  			try {
		 
  				log_file = new File(_log_dir+File.separator+"srvlog.txt");
  				in = new BufferedReader(new FileReader(log_file));
			
  				long fileLength = log_file.length();
  				// Skipping length minus 500 leaves about the last 500 characters, so each check
  				// parses only recent lines.
  				if ( fileLength > 500) {
  					in.skip( (fileLength - 500));
			
  				}
  				String line =  in.readLine();
  				System.out.println("line is " + line );
  				while ( line != null) { 
  					Date log_date = getTime(line);
				
  					// Lines that parse to a date older than beginning_date come from earlier runs
  					// and are ignored.
  					if (log_date != null && ( log_date.compareTo(beginning_date) >= 0) ) {
	    					hasDumpStarted = true;
  						break;
  					}
			
	    				line =  in.readLine();
  				}
	    	
  				in.close();
		 
  			}catch (FileNotFoundException fnf) {
			
  				System.out.println("log_file " + log_file +  " is not found" + fnf.toString());
  			}catch (IOException ioe) {
			
  				System.out.println("log_file " + log_file +  " is not found" + ioe.toString());
  			}catch (IllegalArgumentException iae) {
  				System.out.println("log_file " + log_file +  " is not found" + iae.toString());
  			}
			
  			// This call returns false even when a fresh line was found; the next call takes the
  			// second branch.
  			return false;
  		} //end if  ( hasDumpStarted ==false)
  		else {
  			System.out.println("isDumpFinished() hasDumpStarted is true");
		  // try to loop one more round until server_log already out of loop
    			BufferedReader in  =  null;
    			File log_file = null;
			
    			long filePointer = 0;
    			try {
		 
    				log_file = new File(_log_dir+File.separator+"srvlog.txt");
    				in = new BufferedReader(new FileReader(log_file));
    				long fileLength = log_file.length();
    				if ( fileLength > 500) {
    					in.skip( (fileLength - 500));
    				}
				String line = in.readLine();
    				System.out.println("line is " + line);
    				// Second phase: among tail lines dated at or after beginning_date, one
    				// containing either end string sets the static flag.
    				while ( line != null) {
    					Date log_date = getTime(line);
        				if (log_date != null && ( log_date.compareTo(beginning_date) >= 0) ) {
    						if ( line.indexOf(end_String1) > -1 || line.indexOf(end_String2) > -1) {
        						isDumpFinished = true;
        						break;
        					}else {
        						//continue loop until find end_string
        						try {
							    // Each recent line without an end string adds a 300 ms pause on
							    // the calling thread, so a tail with many recent lines makes this
							    // call take several seconds.
							    Thread.currentThread().sleep(300);
        						}catch (InterruptedException ie) {
        						}
        					}
        				}
        				line =  in.readLine(); 
        			}
	    		
        			in.close();
    			}catch (FileNotFoundException fnf) {
    		 		System.out.println("MigrateProgressPanel isDumpFinished error happens " + fnf.toString());
    			}catch (IOException ioe) {
    		 		System.out.println("MigrateProgressPanel isDumpFinished error happens "+ ioe.toString());
    			}catch (IllegalArgumentException iae) {
    		 		System.out.println("MigrateProgressPanel isDumpFinished error happens "+ iae.toString());
    			}
    			System.out.println("isDumpFinished() try to see whether server is done");
    			// Returns false even if the flag was just set here; callers see true from the next
    			// call on.
    			return false;
  		}
	
  	}
  	public void panelIsDisplayed() {
  	
    		System.out.println("DISABLE the NEXT BUTTONS!!");
      		GUIAccess ga = (GUIAccess)myccpp.getService(GUIAccess.class);
		// Next stays enabled if the static flag is already set; Previous is disabled in every
		// case.
		if ( !isDumpFinished) {
		    ga.setNextButtonEnabled(false);		
		}
		ga.setPreviousButtonEnabled(false);		
  	}

  	public synchronized boolean okToContinue() {

  		if ( _log_dir == null) {
  			String magic_folder1 = new String(myccpp.substitute("$USER_MAGIC_FOLDER_1$"));
  				
  			_log_dir = new String(magic_folder1+File.separator+"log");
  			System.out.println("_log_dir is " + _log_dir);
  		}

  		//logic:   look into the server log file to see if it says migration is done, which is after dump.
  		//if true, allow to proceed; otherwise show an error and do not proceed.
  		Frame frame = null;
  		// Walks up the parent chain to the first Frame and keeps it in _frame, which performEvil
  		// later reads.
  		for ( Container c = this; c.getParent() != null;) {
  			c = c.getParent();
			
  			if ( c instanceof Frame) {
  				frame = (Frame)c;
		  	//This is the frame
		  	_frame = frame;
  				break;
  			}
  		}
  		// Because isDumpFinished can set its flag and still return false, a call right at the end
  		// may show the error once before a later call passes.
  		if (isDumpFinished()) {
  			return true;
  		
  		}else {
			
  			popError(frame, "Migration procedure has not finished.");
			return false;
  		}
	
  	}

  	public String getTitle() {
	
  		return TITLE_BAR;
    	
  	}
	
  	public void actionPerformed(ActionEvent ae) {
  		if (debug) {
  			System.out.println(ae);
  		} 

  		Object target = ae.getSource();
  		Frame frame = null;
  		for ( Container c = this; c.getParent() != null;) {
    		c = c.getParent();
    		if ( c instanceof Frame) {
      		frame = (Frame)c;

      		break;
    		} // if
  		} // for()
  		
  		
  	} // actionPerformed()

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * In debug mode with no proxy, unix is false, the dump folder name stays null and
	 * findServerPoint is skipped.
	 */
	public static void main(java.lang.String args[]) {
		
		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.setBackground(Color.lightGray);
		f.setSize(300,200);

		com.tallato.optivity.ncs.ia.MigrateProgressPanel ipp = new com.tallato.optivity.ncs.ia.MigrateProgressPanel();
		ipp.setDebug(true);
		ipp.setupUI(null);

		f.setTitle(ipp.getTitle());
		f.add("Center", ipp);

		f.pack();
		f.show();
	}
	protected void popError(Frame frame, String message) {

  		// The dialog is parented on the installer frame from GUIAccess, not on the frame argument.
  		Frame guiFrame = ((GUIAccess)myccpp.getService(GUIAccess.class)).getFrame();
			
		ZGStandardDialog dialog = null;
		dialog = new ZGStandardDialog(guiFrame, "Error in Migration", message);

		dialog.setAlertLevel(1);
	
  		dialog.setModal(true);
		dialog.show();	
	}
	protected String getDirections () {
		return DIRECTIONS;

  	}
	protected String getFinishedDirections () {
		return Finish_DIRECTIONS;
	}

	protected boolean isDirValid(String dirLocation) {
		// A null path always fails; on Unix only an absolute path passes.
		if (dirLocation != null) {
			if (unix == true) {
					
	    	File fileDir = new File(dirLocation);
				return fileDir.isAbsolute();
			}else {
				// On other systems the first two characters are taken as the drive: "C:\data"
				// gives "C:", which must exist before the absolute check.
				String driver_letter = dirLocation.substring(0,2);
				File driveFile = new File(driver_letter);
		
				//!!! not dealing with CDRom yet
				//check if the driver specified  in directory is reachabe
				if ( driveFile.exists()) {
		    			//check if location is absolute or not
	    				File dir = new File(dirLocation); 
		    			return dir.isAbsolute();
	
				}else {
					return false;
				}
			}

		}else {
			return false;
		}
	}
  	/**
  	 * A read-only text area that starts with getDirections; alignment 0 on both axes places it
  	 * left and top in box-style layouts.
  	 */
  	static class MyTextArea extends JTextArea {
    		private final MigrateProgressPanel owner;
    		public MyTextArea(MigrateProgressPanel owner) {
      			super(null, 0, 0);
      			this.owner = owner;
      			setEditable(false);
      			setText(owner.getDirections());
    		} //()
    
   		public float getAlignmentX() {
      			return 0.0F;	
    		} //getAlignmentX()
    
    		public float getAlignmentY() {
      			return 0.0F;	
    		} //getAlignmentY()
  	} //MyTextArea
	protected void performEvil() {
		// Runs later on the Swing event thread and reads _frame, which okToContinue sets.
		SwingUtilities.invokeLater(new Runnable() {
			boolean done = false;
			public void run() {
				JFrame frame = null;
				if (_frame instanceof JFrame) frame = (JFrame)_frame;

				Component[] temp = getComponents(_frame);
				for (int i=0; i < temp.length; i++) {
					System.err.println("comp:" + temp[i]);
					// In each InstallPanel found, only the first TextField gets the branding name
					// and version; the inner done shadows the field, so each panel is handled
					// separately.
					if (temp[i] instanceof InstallPanel) {
						Component tc[] = getComponents((Container)temp[i]);
						boolean done = false;
						for (int j=0; j < tc.length; j++) {
							if (tc[j] instanceof TextField) {
								TextField tf = (TextField)tc[j];
								// only the first text field gets the product name and version
								if (!done) {
									done = true;
									BrandingLoader branding = BrandingLoader.getCurrent();
									tf.setText(branding.getName() + " " + branding.getVersion());
								}
							}
						}
					}
				}
			}
		});
	}
}

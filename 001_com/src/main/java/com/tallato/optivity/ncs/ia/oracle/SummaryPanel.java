/*
 * Runs a summary step for an Oracle setup panel in an installer: a background worker derives
 * Oracle path, account, service-name and version variables through the installer proxy. It then
 * copies response-file templates into the temporary directory with each line's variables
 * substituted, and lists the resulting settings in a read-only text area. The worker depends on
 * setupUI having run first, because it takes the panel's text area and label when it is built. The
 * Next button is disabled in setupUI and is enabled only at the end of the worker's run, unless
 * debug mode is on. newDialog shows a modeless message box centred over the enclosing frame.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Variables;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.URL;

public class SummaryPanel extends CustomCodePanel {

  /**
   * Used both as the panel title from getTitle and as the title of every dialog from newDialog.
   */
  private static final String TITLE_BAR = new String("Oracle Summary");
  private static final int TEXTFIELD_COLUMNS = 30;
  private static final int INSETS_VALUE = 10;
  /**
   * Ten-pixel margin on all sides, applied around the content panel and around the dialog's
   * content.
   */
  private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE,
                                                  INSETS_VALUE, INSETS_VALUE);
  /**
   * Initial label text, shown until the worker replaces it with progress messages.
   */
  private String message             = null;
  /**
   * Proxy handed to setupUI; the worker and getTempDirectory read and set installer variables
   * through it, so it must be set before panelIsDisplayed starts the worker.
   */
  private CustomCodePanelProxy myccpp = null;
  /**
   * When true, setupUI leaves Next alone and the worker does no work, so the panel can be shown
   * without a real installer proxy.
   */
  private boolean debug              = false;
  private java.awt.TextArea textArea = null;
  private ScrollPane sp             = null;
  private Adjustable vadj           = null;
  private MultiLineLabel directions  = null;
  /**
   * Set at the end of setupUI so that a second call keeps the existing components instead of
   * adding a duplicate set.
   */
  private boolean setup             = false;

  public SummaryPanel() {
    super();
  }

  /**
   * Builds an inner panel with the label on row 0 and the read-only text area filling row 1, then
   * makes that inner panel fill this panel with the ten-pixel margin; always returns true.
   */
  public boolean setupUI(CustomCodePanelProxy myccpp) {

    if (setup) {
      return true;
    }

    this.myccpp = myccpp;

    // Next stays disabled until the worker has written the response files, so the user cannot
    // advance past an unfinished summary.
    if (!debug)
      setNextButtonEnabled(false);

    message = "Summarizing data...";
    directions = new MultiLineLabel(message, MultiLineLabel.LEFT);

	  Panel p = new Panel();
	  GridBagLayout gridbag = new GridBagLayout();
	  p.setLayout(gridbag);
	  GridBagConstraints gbc = new GridBagConstraints();
    Insets insets = gbc.insets;

	  gbc.gridx = 0;
	  gbc.gridy = 0;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.gridheight = 1;
	  gbc.weightx = 1.0;
	  gbc.weighty = 0;
	  gbc.anchor = GridBagConstraints.NORTHWEST;
	  // Row 0 takes only its own height (weighty 0) and stretches sideways, so the label keeps its
	  // height when the window grows.
	  gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(directions, gbc);
    p.add(directions);

    textArea = new TextArea();
    textArea.setEditable(false);

	  gbc.gridy = 1;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.gridheight = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  // weighty 1.0 gives the text area all extra vertical space, so it grows with the window
	  // while the label stays fixed.
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.WEST;
	  gbc.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(textArea, gbc);
    p.add(textArea);

	  gbc.insets = INSETS;
	  gbc.gridx = 0;
	  gbc.gridy = 1;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.gridheight = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.fill = GridBagConstraints.BOTH;
    // An empty panel is placed in the same row as the text area, using the outer margin.
    Panel panel = new Panel();
    gridbag.setConstraints(panel, gbc);
    p.add(panel);

	  GridBagLayout gridbag2 = new GridBagLayout();
	  // This panel's own layout: its single child p fills all space inside the ten-pixel margin.
	  setLayout(gridbag2);

	  gbc.gridx = 0;
	  gbc.gridy = 0;
	  gbc.gridheight = GridBagConstraints.REMAINDER;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.insets = INSETS;
    gridbag2.setConstraints(p, gbc);
	  add(p);

    setup = true;
    return true;
  }

  public CustomCodePanelProxy getCustomCodePanelProxy() { return myccpp; };

  public java.awt.TextArea getTextArea() { return textArea; };

  public MultiLineLabel getLabel() { return directions; };

  /**
   * Prefers the ONCS_TEMPDIR installer variable; when it is unset or empty, asks the proxy for a
   * temp directory and stores its absolute path in ONCS_TEMPDIR, so later calls return the same
   * directory. Returns null after printing the stack trace if the proxy call throws.
   */
  public File getTempDirectory() { 

	  String tmp = myccpp.substitute("$ONCS_TEMPDIR$");
    if ((tmp != null) && (tmp.length() > 0)) {
      return(new File(tmp));
    } else {
      try {
        File temp = myccpp.getTempDirectory();
        myccpp.setVariable("ONCS_TEMPDIR", temp.getAbsolutePath());
        return(temp);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return(null);
    }
  }

  /**
   * Each call starts a new worker thread, so the slow variable and file work runs off the calling
   * thread and the panel can paint while the label shows progress.
   */
  public void panelIsDisplayed() {

    // The same panel is passed as both owner and summary: owner supplies the debug flag, summary
    // supplies the proxy, text area and label.
    ReaderWriter rw = new ReaderWriter(this, this);
    Thread rwThread = new Thread(rw);
    rwThread.start();
  }

  /**
   * Always allows leaving the panel; progress is blocked instead by keeping Next disabled.
   */
  public boolean okToContinue() { return true; };

  public String getTitle() { return TITLE_BAR; }

  public void newDialog(String str) { newDialog(str, false); };
  /**
   * useProxy selects the DialogActionListener constructor that also receives the proxy; otherwise
   * the listener gets only the dialog.
   */
  public void newDialog(String str, boolean useProxy) {

    Frame frame = null;
    Container thisPanel = this;

    // Walks up the parent chain to the first Frame ancestor, which becomes the dialog owner and
    // the reference for centring.
    while(thisPanel.getParent() != null) {
      thisPanel = thisPanel.getParent();
      if (thisPanel instanceof Frame) { 
        frame = (Frame) thisPanel;
        break;
      }
    }

    // Modeless (false), so show returns at once and a worker thread that calls this keeps running
    // after the dialog appears.
    Dialog dialog = new Dialog(frame, TITLE_BAR, false);
    dialog.setResizable(false);

    Label label = new Label(str, Label.CENTER);
    Button button = new Button("OK");
    if (useProxy)
      button.addActionListener(new DialogActionListener(dialog, myccpp, useProxy));
    else
      button.addActionListener(new DialogActionListener(dialog));
    // Key listener on the OK button, attached along with the action listener.
    ButtonKeyListener bkl = new ButtonKeyListener(button);
    button.addKeyListener(bkl);

	  GridBagLayout gridbag = new GridBagLayout();
    Panel panel = new Panel();
	  panel.setLayout(gridbag);
	  GridBagConstraints gbc = new GridBagConstraints();
	  // Keeps the default insets so row 3 can be reset to them after rows 1 and 2 change
	  // gbc.insets.
	  Insets insets = gbc.insets;
	  gbc.gridx = 0;
	  gbc.gridy = 0;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.gridheight = 1;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.fill = GridBagConstraints.BOTH;
    // Layout grid: an empty stretching panel on row 0, the message on row 1, then a spacer, the
    // button and another spacer on row 2, and an empty panel on row 3; the spacers on either side
    // share extra width so the fixed-size button stays centred.
    Panel panel1 = new Panel();
    gridbag.setConstraints(panel1, gbc);
    panel.add(panel1);
	  gbc.gridy = 1;
	  gbc.weighty = 0.0;
	  gbc.anchor = GridBagConstraints.SOUTH;
	  gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(label, gbc);
    panel.add(label);
	  gbc.gridx = 0;
	  gbc.gridy = 2;
	  gbc.gridwidth = 1;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.NORTH;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.insets = new Insets(5, 5, 5, 5);
    Panel panel2 = new Panel();
    gridbag.setConstraints(panel2, gbc);
    panel.add(panel2);
	  gbc.gridx = 1;
	  gbc.weightx = 0.0;
	  gbc.weighty = 0.0;
	  // fill NONE with weight 0 keeps the button at its preferred size instead of stretching it.
	  gbc.fill = GridBagConstraints.NONE;
	  gbc.insets = new Insets(INSETS_VALUE, 0, 0, 0);
    gridbag.setConstraints(button, gbc);
    panel.add(button);
	  gbc.gridx = 2;
	  gbc.gridwidth = 1;
	  gbc.gridheight = 1;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.insets = new Insets(5, 5, 5, 5);
    Panel panel3 = new Panel();
    gridbag.setConstraints(panel3, gbc);
    panel.add(panel3);
	  gbc.gridx = 0;
	  gbc.gridy = 3;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.gridheight = 1;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.insets = insets;
    Panel panel4 = new Panel();
    gridbag.setConstraints(panel4, gbc);
    panel.add(panel4);

	  GridBagLayout gridbag2 = new GridBagLayout();
	  dialog.setLayout(gridbag2);

	  gbc.gridx = 0;
	  gbc.gridy = 0;
	  gbc.gridheight = GridBagConstraints.REMAINDER;
	  gbc.gridwidth = GridBagConstraints.REMAINDER;
	  gbc.weightx = 1.0;
	  gbc.weighty = 1.0;
	  gbc.anchor = GridBagConstraints.CENTER;
	  gbc.fill = GridBagConstraints.BOTH;
	  gbc.insets = INSETS;
    gridbag2.setConstraints(panel, gbc);
	  dialog.add(panel);
	  // pack sizes the dialog to its content before the size is read for centring below.
	  dialog.pack();
 
    Dimension frameSize = frame.getSize();
    Dimension dialogSize = dialog.getSize();
 
    // Centres the dialog within the frame; for example, a 600x400 frame and a 200x100 dialog give
    // offsets x=200 and y=150, which are then added to the frame's screen position.
    int x = (frameSize.width - dialogSize.width)/2;
    int y = (frameSize.height - dialogSize.height)/2;
 
 
    Point frameLocation = frame.getLocationOnScreen();
		// Prints the frame position and the computed offsets to standard error.
		System.err.println("frame x=" + frameLocation.x + ", y=" + frameLocation.y);
 
		System.err.println("dialog +x" + x + ", +y=" + y);
    dialog.setLocation(new Point(x + frameLocation.x, y + frameLocation.y));
    dialog.show();
  }

  public void setDebug(boolean debug) { this.debug = debug; };

  /**
   * Stand-alone test: debug is on and the proxy is null, so setupUI leaves Next alone and the
   * worker does nothing, leaving the starting label and an empty text area in a light-gray frame.
   */
  public static void main(String args[]) {
 
    Frame frame = new Frame();
    frame.setLayout(new BorderLayout());
    frame.setBackground(Color.lightGray);
    frame.setSize(300,200);
    SummaryPanel cp = new SummaryPanel();
    cp.setDebug(true);
    cp.setupUI(null);
    cp.panelIsDisplayed();
    frame.setTitle(cp.getTitle());
    frame.add("Center", cp);
    frame.pack();
    frame.show();
  }

  /**
   * Worker that does the summary step; panelIsDisplayed wraps it in a separate Thread and starts
   * it.
   */
  static class ReaderWriter extends Thread {

    private java.awt.TextArea area;
    private SummaryPanel summary;
    private MultiLineLabel directions;
    private final SummaryPanel owner;

    /**
     * Reads the text area and label once at construction, so setupUI must already have created
     * them.
     */
    public ReaderWriter(SummaryPanel owner, SummaryPanel summary) {

      this.owner = owner;
      this.summary = summary;
      this.area = summary.getTextArea();
      this.directions = summary.getLabel();
    }

    /**
     * Steps run in order: choose templates, set derived and default variables, write the response
     * files, fill the summary area, and enable Next last; the variables must be set before the
     * files are written because each template line is substituted from them.
     */
    public void run() {

      boolean unix = false;
      String appResp = null, dbcaResp = null;

      // In debug mode the whole method does nothing, which is what lets main run with a null
      // proxy.
      if (!owner.debug) {
        directions.setText("Setting variables...");
        CustomCodePanelProxy myccpp = summary.getCustomCodePanelProxy();
        String oracleInstallType = myccpp.substitute("$ORACLE_INSTALL_TYPE$");
        String machType = myccpp.substitute("$lax.nl.env.N_MACHTYPE$");
        // Only the exact value "unix" selects the unix templates; null or any other value selects
        // the win32 ones.
        if ((machType != null) && machType.equals("unix")) unix = true;

        String pkg = new String("com/tallato/optivity/ncs/ia/oracle/response");

        // "remote" uses the client template alone, "new" uses the server template plus the dbca
        // template, and any other install type leaves both null, so no response file is written.
        if (oracleInstallType.equals("remote")) {
          if (unix) {
            appResp = new String(pkg + "/unix/clientappuser.rsp");
          } else {
            appResp = new String(pkg + "/win32/clientappuser.rsp");
          }
	      } else if (oracleInstallType.equals("new")) {
          if (unix) {
            appResp = new String(pkg + "/unix/svrminimal.rsp");
            dbcaResp = new String(pkg + "/unix/dbca.rsp");
          } else {
            appResp = new String(pkg + "/win32/svrminimal.rsp");
            dbcaResp = new String(pkg + "/win32/dbca.rsp");
          }
        }

        Variables vars = new Variables(myccpp);
        URL appUrl = null, dbcaUrl = null;

        // Templates are looked up through the proxy by the path built above; a lookup that finds
        // nothing leaves the URL null, which the app template write later reports.
        if (appResp != null) appUrl = myccpp.getResource(appResp);
        if (dbcaResp != null) dbcaUrl = myccpp.getResource(dbcaResp);

        String basedir = myccpp.substitute("$ORACLE_BASE$");

        StringBuffer sb = new StringBuffer(basedir);
        String sid = myccpp.substitute("$ORACLE_SID$");

        // Every derived path is ORACLE_BASE/oradata/SID or ORACLE_BASE/admin/SID plus a fixed
        // name; for example, base /u01/app/oracle and SID ORCL on a system using "/" give
        // /u01/app/oracle/oradata/ORCL/redo01a.log.
        myccpp.setVariable("ORACLE_REDO_LOG1", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"redo01a.log"
            ));
        myccpp.setVariable("ORACLE_REDO_LOG2", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"redo02a.log"
            ));
        myccpp.setVariable("ORACLE_REDO_LOG3", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"redo03a.log"
            ));
        myccpp.setVariable("ORACLE_CONTROLFILE1", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"control01.ctl"
            ));
        myccpp.setVariable("ORACLE_CONTROLFILE2", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"control02.ctl"
            ));
        myccpp.setVariable("ORACLE_CONTROLFILE3", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"control03.ctl"
            ));
        // The admin paths follow the same pattern, e.g. ORACLE_BASE/admin/SID/pfile/init.ora here
        // and .../udump, .../bdump and .../cdump below.
        myccpp.setVariable("ORACLE_IFILE", new String(
              basedir+File.separator+"admin"+File.separator+sid+File.separator+"pfile"+File.separator+"init.ora"
            ));
        myccpp.setVariable("ORACLE_ARCHIVE_DESTINATION", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"archive"
            ));
        myccpp.setVariable("ORACLE_USER_DUMP_DEST", new String(
              basedir+File.separator+"admin"+File.separator+sid+File.separator+"udump"
            ));
        myccpp.setVariable("ORACLE_BACKGROUND_DUMP_DEST", new String(
              basedir+File.separator+"admin"+File.separator+sid+File.separator+"bdump"
            ));
        myccpp.setVariable("ORACLE_CORE_DUMP_DEST", new String(
              basedir+File.separator+"admin"+File.separator+sid+File.separator+"cdump"
            ));
        myccpp.setVariable("ORACLE_USER_FILE_NAME", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"users01.dbf"
            ));
        myccpp.setVariable("ORACLE_SYSTEM_FILE_NAME", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"system01.dbf"
            ));
        myccpp.setVariable("ORACLE_RBS_FILE_NAME", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"rbs01.dbf"
            ));
        myccpp.setVariable("ORACLE_TEMP_FILE_NAME", new String(
              basedir+File.separator+"oradata"+File.separator+sid+File.separator+"temp01.dbf"
            ));

        // The home name comes from the Variables helper, built above on the same proxy.
        myccpp.setVariable("ORACLE_HOME_NAME", vars.getOracleHomeName());

        String dbSysUser = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
        String dbSysPass = myccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");

        // Fills a fixed default user ID or password only when the variable resolves to null or
        // empty; values already set are kept.
        if ((dbSysUser == null) || (dbSysUser.length() < 1))
          myccpp.setVariable("ORACLE_SYSTEM_USERID", "system");
        if ((dbSysPass == null) || (dbSysPass.length() < 1))
          myccpp.setVariable("ORACLE_SYSTEM_PASSWORD", "manager");

        // Re-read so the local strings hold the effective values after any defaults were applied.
        dbSysUser = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
        dbSysPass = myccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");

  		  System.err.println("SummaryPanel: sysuser = " + dbSysUser);
  		  // The password is masked in the log; only the user ID is printed.
  		  System.err.println("SummaryPanel: syspasswd = ********");

        String oracleSvcName = myccpp.substitute("$ORACLE_SERVICE_NAME$");

        // Fills the service name from the Variables helper only when unset or empty, then re-reads
        // it for logging.
        if ((oracleSvcName == null) || (oracleSvcName.length() < 1))
          myccpp.setVariable("ORACLE_SERVICE_NAME", vars.getOracleServiceName());

        oracleSvcName = myccpp.substitute("$ORACLE_SERVICE_NAME$");

      	System.err.println("SummaryPanel: servicename = " + oracleSvcName);

        // Set component and subcomponent versions
        myccpp.setVariable("TOP_LEVEL_COMPONENT_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_SECD_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_RDBMS_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_ASSISTANTS_DBMA_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_NETWORKING_NETCA_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_NETWORKING_NETCLT_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_JAVA_JAVAVM_JAVATOOLS_VERSION", "8.1.6.0.0");
        myccpp.setVariable("ORACLE_RDBMS_OCI_VERSION", "8.1.6.0.0");

        String uname = myccpp.substitute("$lax.nl.env.N_UNAME$");

        // All eight version variables set just above are overwritten with a later version string
        // when the uname variable is exactly "Linux"; this must come after the defaults so it
        // takes effect.
        if ((uname != null) && (uname.length() > 0) && uname.equals("Linux")) {
          myccpp.setVariable("TOP_LEVEL_COMPONENT_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_SECD_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_RDBMS_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_ASSISTANTS_DBMA_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_NETWORKING_NETCA_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_NETWORKING_NETCLT_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_JAVA_JAVAVM_JAVATOOLS_VERSION", "8.1.6.1.0");
          myccpp.setVariable("ORACLE_RDBMS_OCI_VERSION", "8.1.6.1.0");
        }

    		String tmp = null;
        File tempDir = summary.getTempDirectory();
        System.out.println("SummaryPanel: tempdir = " + tempDir.getAbsolutePath()); 
    
        // Progress text for the file-writing stage.
        directions.setText("Writing response files...");
        StringBuffer errors = new StringBuffer();
        // Only "remote" and "new" name a response file; any other type writes no app.rsp.
        if (appResp != null) try{
          // Treats a missing template like a read failure, so both end in the same error dialog.
          if (appUrl == null) throw new IOException("Response resource not found: " + appResp);
          InputStream is = appUrl.openStream();
          char data[] = new char[256];
          InputStreamReader isr = new InputStreamReader(is);
          LineNumberReader lnr = new LineNumberReader(isr);
          // The output file is always named app.rsp in the temp directory, whichever template was
          // chosen, and FileOutputStream replaces any earlier copy.
          File df = new File(tempDir.getAbsolutePath()+File.separator+"app.rsp");
          FileOutputStream fos = new FileOutputStream(df);
          PrintWriter pw = new PrintWriter(fos);
          String line = lnr.readLine();

          while (line != null) {
      		  // Each template line goes through substitute, so $NAME$ tokens become the variable
      		  // values set above before the line is written.
      		  pw.println(myccpp.substitute(line));
            line = lnr.readLine();
          }
          is.close();
          // Closing the PrintWriter flushes its buffer; without it the written file could be left
          // incomplete.
          pw.close();
        } catch (IOException ioe) {
          // The dialog is modeless and the catch does not return, so the worker goes on to the
          // next steps after showing it.
          summary.newDialog("Unable to read resources.  Installation will now abort.", true);
        }

        // dbcaUrl is non-null only for the "new" type whose template was found; the write follows
        // the same line-by-line substitution as app.rsp, into dbca.rsp.
        if (dbcaUrl != null) {
          errors = new StringBuffer();
          try {
            InputStream is = dbcaUrl.openStream();
            char data[] = new char[256];
            InputStreamReader isr = new InputStreamReader(is);
            LineNumberReader lnr = new LineNumberReader(isr);
            File df = new File(tempDir.getAbsolutePath()+File.separator+"dbca.rsp");
            FileOutputStream fos = new FileOutputStream(df);
            PrintWriter pw = new PrintWriter(fos);
            String line = lnr.readLine();
          
            while (line != null) {
              pw.println(myccpp.substitute(line));
              line = lnr.readLine();
            }
            is.close();
            pw.close();
          } catch (IOException ioe) {
            summary.newDialog("Unable to read resources.  Installation will now abort.", true);
          }
        }

        // Clears any earlier summary before listing the current settings as NAME=value lines.
        area.setText("");
        area.append("ORACLE_BASE=" + basedir + "\n");

        String oracleHome = myccpp.substitute("$ORACLE_HOME$");
        area.append("ORACLE_HOME=" + oracleHome + "\n");

        area.append("ORACLE_SID=" + sid + "\n");

        String oracleIP = myccpp.substitute("$ORACLE_IP_ADDRESS$");
        area.append("ORACLE_IP_ADDRESS=" + oracleIP + "\n");

        String oraclePort = myccpp.substitute("$ORACLE_PORT$");
        area.append("ORACLE_PORT=" + oraclePort + "\n");

   	  	// The global name is listed only for "new" installs.
   	  	if (oracleInstallType.equals("new")) {
          String oracleGName = myccpp.substitute("$ORACLE_GLOBAL_NAME$");
          area.append("ORACLE_GLOBAL_NAME=" + oracleGName + "\n");
        }

        // The unix account and group are listed only when the unix templates were chosen.
        if (unix) {
          String oracleUName = myccpp.substitute("$ORACLE_UNIX_USER_NAME$");
          area.append("ORACLE_UNIX_USER_NAME=" + oracleUName + "\n");

          String oracleGname = myccpp.substitute("$ORACLE_UNIX_GROUP_NAME$");
          area.append("ORACLE_UNIX_GROUP_NAME=" + oracleGname + "\n");
        }

        // The derived data-file, log and dump paths are listed only for "new" installs, mirroring
        // the variables set earlier.
        if (oracleInstallType.equals("new")) {
          String oracleRedoLog1 = myccpp.substitute("$ORACLE_REDO_LOG1$");
          area.append("ORACLE_REDO_LOG1=" + oracleRedoLog1 + "\n");

          String oracleRedoLog2 = myccpp.substitute("$ORACLE_REDO_LOG2$");
          area.append("ORACLE_REDO_LOG2=" + oracleRedoLog2 + "\n");

          String oracleRedoLog3 = myccpp.substitute("$ORACLE_REDO_LOG3$");
          area.append("ORACLE_REDO_LOG3=" + oracleRedoLog3 + "\n");

          String oracleControl1 = myccpp.substitute("$ORACLE_CONTROLFILE1$");
          area.append("ORACLE_CONTROLFILE1=" + oracleControl1 + "\n");

          String oracleControl2 = myccpp.substitute("$ORACLE_CONTROLFILE2$");
          area.append("ORACLE_CONTROLFILE2=" + oracleControl2 + "\n");

          String oracleControl3 = myccpp.substitute("$ORACLE_CONTROLFILE3$");
          area.append("ORACLE_CONTROLFILE3=" + oracleControl3 + "\n");

          String oracleIfile = myccpp.substitute("$ORACLE_IFILE$");
          area.append("ORACLE_IFILE=" + oracleIfile + "\n");

          String oracleArchive = myccpp.substitute("$ORACLE_ARCHIVE_DESTINATION$");
          area.append("ORACLE_ARCHIVE_DESTINATION=" + oracleArchive + "\n");

          String oracleDumpUser = myccpp.substitute("$ORACLE_USER_DUMP_DEST$");
          area.append("ORACLE_USER_DUMP_DEST=" + oracleDumpUser + "\n");

          String oracleDumpBackground = myccpp.substitute("$ORACLE_BACKGROUND_DUMP_DEST$");
          area.append("ORACLE_BACKGROUND_DUMP_DEST=" + oracleDumpBackground + "\n");

          String oracleDumpCore = myccpp.substitute("$ORACLE_CORE_DUMP_DEST$");
          area.append("ORACLE_CORE_DUMP_DEST=" + oracleDumpCore + "\n");

          String oracleUserFile = myccpp.substitute("$ORACLE_USER_FILE_NAME$");
          area.append("ORACLE_USER_FILE_NAME=" + oracleUserFile + "\n");

          String oracleSystemFile = myccpp.substitute("$ORACLE_SYSTEM_FILE_NAME$");
          area.append("ORACLE_SYSTEM_FILE_NAME=" + oracleSystemFile + "\n");

          String oracleRbs = myccpp.substitute("$ORACLE_RBS_FILE_NAME$");
          area.append("ORACLE_RBS_FILE_NAME=" + oracleRbs + "\n");

          String oracleTempFile = myccpp.substitute("$ORACLE_TEMP_FILE_NAME$");
          area.append("ORACLE_TEMP_FILE_NAME=" + oracleTempFile + "\n");
        }

        area.append("ORACLE_INSTALL_TYPE=" + oracleInstallType + "\n");

        // Names both files only for "new", matching the case where the dbca template is chosen.
        String msg = new String("Finished writing temporary files, \"app.rsp\"");
        if (oracleInstallType.equals("new")) {
          msg = new String(msg + " and \"dbca.rsp\"");
        }
        msg = new String(
                  msg + ", to " + tempDir.getAbsolutePath() + ".  " +
                    "You can edit these files before they are used for" +
                    " installation.  Click the \"Next\" button to start" +
                    " Oracle installation.");
        directions.setText(msg); 

        // Enabled last, after the files are written and the summary is filled, so Next becomes
        // usable only once this work is done.
        summary.setNextButtonEnabled(true);
      }
    }
  }
}

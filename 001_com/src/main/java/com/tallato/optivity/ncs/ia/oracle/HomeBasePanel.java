package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.IAPanel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Installer panel that collects the Oracle base and home directories. On unix both come read-only
 * from the environment; otherwise they are editable fields seeded from the registry home path.
 */
public class HomeBasePanel extends IAPanel
implements TextListener, ActionListener {

  private static final String        TITLE_BAR          = new String ("Oracle Base and Home");
  private static final int           TEXTFIELD_COLUMNS  = 30;
  private static final int           INSETS_VALUE       = 10;
  private static final Insets        INSETS             = new Insets (INSETS_VALUE, INSETS_VALUE,
								      INSETS_VALUE, INSETS_VALUE);

  private Dialog                       warningDialog     = null;
  private CustomCodePanelProxy         myccpp            = null;
  private boolean                      debug             = false;
  private boolean                      warning           = false;
  private JFileChooser                 chooser           = null;
  private Label                        homeValueLabel    = null;
  private Label                        baseValueLabel    = null;
  private TextField                    txtBase           = null;
  private TextField                    txtHome           = null;
  private Button                       chooseBaseButton  = null;
  private Button                       chooseHomeButton  = null;
  private boolean                      unix              = false;
  private boolean			setup		  = false;

  /**
   * Access to the ZeroGInstaller of IA is provided via the
   * CustomCodePanelProxy.
   */
  public boolean setupUI(CustomCodePanelProxy popup) {

    String                      msg         = null;
    String			basePath    = null;
    String			homePath    = null;
    int				visualCount = 0;

    // setupUI can be called again; the components are built once and later calls return true
    // without adding them a second time.
    if( setup )
      return true;

    // popup is the interface to the zerog installer.
    myccpp = popup;

    // Next stays disabled until the checks below decide otherwise. In debug mode there is no
    // installer, so every installer call is skipped.
    if( !debug ) setNextButtonEnabled(false);

    // $IS_UNIX$ is true when the installer is running on unix.
    if( !debug ) {
      // A null or any value other than "true" takes the non-unix path.
      String                    str = myccpp.substitute( "$IS_UNIX$" );
      if( str != null ) {
        if( str.equals("true") ) {
          unix = true;
        }
      }
      if( unix ) {
        homePath = Environment.getValue("ORACLE_HOME");
        basePath = Environment.getValue("ORACLE_BASE");
        boolean oktogo = true;
        // Both variables are checked. If both are missing, the ORACLE_BASE message wins because it
        // is assigned last.
        if (homePath == null || homePath.length() < 1) {
	  oktogo = false;    // can't proceed
	  msg = new String( "The ORACLE_HOME environment variable has not been set." +
	                    "  You must specify the ORACLE_BASE and ORACLE_HOME environment variables." +
			    "  Please specify the environment variables and restart the installation program." );
	}
	if (basePath == null || basePath.length() < 1) {
	  oktogo = false;    // can't proceed
	  msg = new String( "The ORACLE_BASE environment variable has not been set." +
	                    "  You must specify the ORACLE_BASE and ORACLE_HOME environment variables." +
		            "  Please specify the environment variables and restart the installation program." );
	}
        // When oktogo is false, Next stays disabled for the rest of the session; the message asks
        // the user to restart.
        setNextButtonEnabled( oktogo );
      }
      else {
        // Next starts enabled here; textValueChanged later disables it if the base field is
        // emptied.
        setNextButtonEnabled( true );
        String registryKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";
	SimpleRegistryManager srm = (SimpleRegistryManager)popup.getService(SimpleRegistryManager.class);
	try {
          // Only the home path is read from the registry. The base is derived below from the
          // home's parent directory.
          homePath = (String)srm.getRegistryKeyValue( registryKey, "ORACLE_HOME" );
	} catch( NullPointerException npe ) {
	  ;                                // do nothing.
	}
        // An empty or missing registry value gets the prompt; a found one leaves msg null so the
        // default text is used.
        if (homePath == null || homePath.length() < 1) {
          msg = new String( "Specify the Oracle installation directories." +
	                    "  Click \"Select...\" to browse for the directory." );
	}
      }
    }

    // no warning message was set, so use the default message.
    if( msg == null ) {
      if( unix ) {
        msg = new String( "The environment variables ORACLE_BASE and ORACLE_HOME are defined and appear to be set as shown below." );
      }
      else {
        // Chooses server or client wording only; the fields behave the same either way.
        String                  str = debug ? null : myccpp.substitute("$IS_ORACLE_LOCAL$");
        if( "true".equals(str) ) {
          msg = new String( "Specify the Oracle server installation directory." +
			  "  Click \"Select...\" to browse for the directory." );
        }
        else {
          msg = new String( "Specify the Oracle client installation directory." +
			  "  Click \"Select...\" to browse for the directory." );
        }
      }
    }

    // Create a multi-line label to display message.
    MultiLineLabel mll = new MultiLineLabel (msg, Label.LEFT);

    // Creates a panel to hold the multi-line label.
    Panel panel = new Panel ();

    // Create a gridbag layout for the center panel.
    GridBagLayout gbl = new GridBagLayout ();
    panel.setLayout (gbl);

    // create a constraints object to associate with the layout.
    GridBagConstraints c = new GridBagConstraints ();

    // set some constraints on the gridbag constraints.
    Insets i = c.insets;  // save the original default.
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints (mll, c);

    // add the multiline label to the panel.
    panel.add (mll);

    // fill in a base panel so that all stuff goes to the top.
    c.gridy = 1;
    // Row 1 is an empty filler with weighty 1.0 that takes spare height, keeping the message at
    // the top.
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    c.insets = INSETS;
    Panel base = new Panel ();
    gbl.setConstraints (base, c);
    panel.add (base);

    if( unix ) {

      // Create labels
      Label baseCaptionLabel     = new Label ("ORACLE_BASE=", Label.LEFT);
      Label homeCaptionLabel     = new Label ("ORACLE_HOME=", Label.LEFT);
      baseValueLabel             = new Label (basePath);
      homeValueLabel             = new Label (homePath);

      // The value labels are passive and display the values
      // retrieved from the unix environment variables.

      // add baseCaption label to panel.
      c.insets = i;
      // gridx is still 0 from the message row.
      c.gridy = 2;
      c.gridwidth = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      gbl.setConstraints (baseCaptionLabel, c);
      panel.add (baseCaptionLabel);

      // add baseValue label to panel.
      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints (baseValueLabel, c);
      panel.add (baseValueLabel);

      // add homeCaption label to panel.
      c.insets = i;
      c.gridx = 0;
      c.gridy = 3;
      c.gridheight = 1;
      c.gridwidth = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      gbl.setConstraints (homeCaptionLabel, c);
      panel.add (homeCaptionLabel);

      // add homeValue label to panel.
      c.gridx = 1;
      c.gridy = 3;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints (homeValueLabel, c);
      panel.add (homeValueLabel);

      // fill in a base panel so that all stuff goes to the top.
      c.insets = INSETS;
      c.gridx = 0;
      c.gridy = 4;
      // The filler spans the remaining rows and takes all spare height so the label rows stay
      // packed above it. gridwidth is still REMAINDER from the home value label.
      c.gridheight = GridBagConstraints.REMAINDER;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      base = new Panel ();
      gbl.setConstraints (base, c);
      panel.add (base);

    }
    else {

      // Create read/write labels and textfields
      Label baseCaptionLabel     = new Label ("Oracle Base", Label.LEFT);
      Label homeCaptionLabel     = new Label ("Oracle Home", Label.LEFT);
      // A missing registry value falls back to the same default home used when the directory does
      // not exist.
      if(homePath == null)
        homePath = new String("C:\\oracle\\ora9");
      File homeDir = new File(homePath);

      // The base is seeded as the parent of an existing home. For example, C:\oracle\ora9 gives a
      // base of C:\oracle.
      if (homeDir.exists()) {
        txtBase = new TextField (homeDir.getParentFile().getAbsolutePath(), TEXTFIELD_COLUMNS);
	txtHome = new TextField (homeDir.getAbsolutePath(), TEXTFIELD_COLUMNS);
      } else {
        txtBase = new TextField ("C:\\oracle", TEXTFIELD_COLUMNS);
	txtHome = new TextField ("C:\\oracle\\ora9", TEXTFIELD_COLUMNS);
      }
      // Only the base field is listened to, so editing the home field changes neither the home
      // default nor the Next button.
      txtBase.addTextListener (this);
      chooseBaseButton = new Button ("Select...");
      chooseBaseButton.addActionListener (this);
      chooseHomeButton = new Button ("Select...");
      chooseHomeButton.addActionListener (this);
      // One chooser serves both buttons, so it opens wherever the previous selection left it.
      chooser = new JFileChooser ();
      chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);

      // add baseCaption label to panel.
      c.insets = i;
      c.gridy = 2;
      c.gridwidth = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      gbl.setConstraints (baseCaptionLabel, c);
      panel.add (baseCaptionLabel);

      // add txtBase textfield to panel.
      c.gridx = 1;
      c.gridy = 2;
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints (txtBase, c);
      panel.add (txtBase);

      // The Select button is the last cell in the row and does not stretch.
      c.gridx = 2;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 0.0;
      c.anchor = GridBagConstraints.EAST;
      c.fill = GridBagConstraints.NONE;
      gbl.setConstraints (chooseBaseButton, c);
      panel.add (chooseBaseButton);

      // add an empty panel so there is a spacer before the homeCaption
      c.insets = INSETS;
      // gridwidth is still REMAINDER from the button, so this spacer spans the whole row 3.
      c.gridx = 0;
      c.gridy = 3;
      c.gridheight = 1;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      base = new Panel ();
      gbl.setConstraints (base, c);
      panel.add (base);

      c.insets = i;
      c.gridx = 0;
      c.gridy = 4;
      c.gridheight = 1;
      // Reset from the spacer's REMAINDER so the caption takes only column 0.
      c.gridwidth = 1;
      c.weighty = 0.0;
      c.weightx = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints (homeCaptionLabel, c);
      panel.add (homeCaptionLabel);

      c.gridx = 1;
      c.gridy = 4;
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints (txtHome, c);
      panel.add (txtHome);

      c.gridx = 2;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 0.0;
      c.anchor = GridBagConstraints.EAST;
      c.fill = GridBagConstraints.NONE;
      gbl.setConstraints (chooseHomeButton, c);
      panel.add (chooseHomeButton);

      // fill in a base panel so that all stuff goes to the top.
      c.insets = INSETS;
      c.gridx = 0;
      c.gridy = 5;
      c.gridheight = GridBagConstraints.REMAINDER;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      base = new Panel ();
      gbl.setConstraints (base, c);
      panel.add (base);

    }

    // Create a gridbag layout for this panel.
    gbl = new GridBagLayout ();
    // The outer layout makes the built panel fill this panel, with INSETS as the margin.
    this.setLayout (gbl);

    // set some constraints on the gridbag constraints.
    c.gridx = 0;
    c.gridy = 0;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    c.insets = INSETS;
    gbl.setConstraints (panel, c);
    add(panel);
    // Set only after everything is added, so an exception above leaves setup false.
    setup = true;

    return true;
  }

  public void panelIsDisplayed() {
    ;
  }

  /**
   * Called when the proceed button is pushed.
   */
  public synchronized boolean okToContinue() {

    Frame		frame = null;

    // The dialog owner is the nearest enclosing Frame. frame stays null if no ancestor is a Frame.
    Container comp = this;
    while(comp.getParent() != null) {
      comp = comp.getParent();
      if(comp instanceof Frame) {
        frame = (Frame) comp;
        break;
      }
    }

    JFileChooser chooser = null;
    File baseDir = null;
    File homeDir = null;

    // The layout chosen in setupUI decides the source: labels on unix, text fields elsewhere.
    if( unix ) {
      baseDir = new File(baseValueLabel.getText());
      homeDir = new File(homeValueLabel.getText());
    }
    else {
      baseDir = new File(txtBase.getText());
      homeDir = new File(txtHome.getText());
    }

    // if base or home exists, then it must be a directory.

    if (baseDir.exists() && !baseDir.isDirectory()) {
      newDialog(frame,baseDir.getAbsolutePath() + " is not a directory.");
      return false; //no good here so return and let user correct.
    }

    if (homeDir.exists() && !homeDir.isDirectory()) {
      newDialog(frame,homeDir.getAbsolutePath() + " is not a directory.");
      return false; //no good here so return and let user correct.
    }

    // both base and home must already exist.
    if( !baseDir.exists() ) {
      newDialog(frame, baseDir.getAbsolutePath() +
                                 " does not exist.  Check your Oracle Base location.");
      return false;
    }

    if( !homeDir.exists() ) {
      newDialog(frame, homeDir.getAbsolutePath() +
                                 " does not exist.  Check your Oracle Home location.");
      return false;
    }


    // store the chosen directories in the installer variables.
    if( !debug ) {
      // Absolute paths are stored, so relative text is resolved against the process's working
      // directory.
      myccpp.setVariable ("ORACLE_BASE", baseDir.getAbsolutePath());
      myccpp.setVariable ("ORACLE_HOME", homeDir.getAbsolutePath());
    }

    //indicate this panel is successful
    return true;

  }

  /**
   * This convenience method will display a non-modal dialog box that displays the
   * message argument and has an OK button.  The OK button will exit the dialog.
   * 
   * @param f A @link java.awt.Frame Frame@/link to associate with the dialog.
   * @param msg A @link java.lang.String String@/link to display on the dialog.
   */

  private void newDialog(Frame f, String msg) {

    // Create a non-modal dialog.
    Dialog d = new Dialog(f, TITLE_BAR, false);
    // The dialog is non-modal, so okToContinue returns false while the message is still on screen.
    d.setResizable (false);

    // Create a label to give the dialog a label.
    Label l = new Label(msg, Label.CENTER);

    // Create an "OK" button
    Button b = new Button("OK");

    // Add an action listener to the OK button.
    b.addActionListener( new DialogActionListener (d) );
    b.addKeyListener( new ButtonKeyListener (b) );

    // Create a layout to place dialog in.
    GridBagLayout gbl = new GridBagLayout ();
    Panel p = new Panel ();
    p.setLayout (gbl);

    // Create a set of constraints and place a
    // spacer panel at the top of the dialog.
    GridBagConstraints c = new GridBagConstraints ();
    Insets i = c.insets;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;

    Panel top = new Panel();
    gbl.setConstraints (top, c);
    p.add (top);

    // add the message above the OK button.
    c.gridy = 1;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.SOUTH;
    c.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints (l, c);
    p.add (l);

    // Add a blank panel in the left-most column of the
    // next row to center the OK button horizontally on the panel.
    c.gridx = 0;
    // Rows 2 and below use a three-column row. Equal weightx of 1.0 on the side spacers and 0.0 on
    // the button keeps the OK button centred.
    c.gridy = 2;
    c.gridwidth = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.BOTH;
    Insets x = new Insets (5,5,5,5);
    c.insets = x;
    Panel center = new Panel();
    gbl.setConstraints (center, c);
    p.add (center);

    // Add the OK button to the next column to the right.
    c.gridx = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    Insets y = new Insets (10,0,0,0);
    c.insets = y;
    gbl.setConstraints (b, c);
    p.add (b);

    // Add a blank panel in the right-most column of the
    // same row to center the OK button horizontally on the panel.
    c.gridx = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    Insets z = new Insets (5,5,5,5);
    c.insets = z;
    Panel t = new Panel ();
    gbl.setConstraints (t, c);
    p.add (t);

    // fill in a base panel so that all stuff goes to the top.
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    // The last filler goes back to the default insets saved in i.
    c.insets = i;
    Panel bp = new Panel ();
    gbl.setConstraints (bp, c);
    p.add (bp);

    // Create a layout for the dialog.
    gbl = new GridBagLayout ();
    d.setLayout (gbl);

    // set some constraints on the gridbag constraints.
    c.gridx = 0;
    c.gridy = 0;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    c.insets = INSETS;
    gbl.setConstraints (p, c);
    d.add(p);

    // Force the sizes of the dialog to their minimum
    // for their layout manager.
    d.pack();

    // Center the dialog over the frame.
    Dimension pd = f.getSize();
    Dimension dd = d.getSize();
    // This centres the dialog over the frame. A 600x400 frame and a 200x100 dialog give an offset
    // of (200,150) from the frame's screen corner. The offset is negative when the dialog is
    // larger than the frame.
    int x1 = (pd.width - dd.width)/2;
    int y1 = (pd.height - dd.height)/2;
    // getLocationOnScreen needs the frame to be showing.
    Point p1 = f.getLocationOnScreen ();
    System.err.println ("frame x=" + p1.x + ", y=" + p1.y);
    System.err.println ("dialog +x" + x1 + ", +y=" + y1);
    d.setLocation (new Point (p1.x + x1, p1.y + y1));

    // display the dialog to the user.
    d.show ();
  }

  /**
   * Return a @link java.lang.String String@/link for the title bar.
   * 
   * @return A @link java.lang.String String@/link.
   */
  public String getTitle ()
  { return TITLE_BAR; }

  /**
   * Called any time the user makes a change to the text field.
   */
  public void textValueChanged(TextEvent te) {

    if (debug) System.out.println(te);    // debug

    /*********************** TEXT FIELD TXTBASE ************************/

    if (te.getSource() == txtBase) {

      String base = txtBase.getText();
      // Every base change overwrites the home field with base + separator + "ora9", replacing any
      // home picked earlier. For example, D:\app becomes D:\app\ora9.
      if( !unix ) txtHome.setText(base + File.separator + "ora9");

      // Next is enabled only while the base text is non-empty. The home field is not checked here.
      if (base != null && base.length() > 0) {
        if( !debug ) setNextButtonEnabled (true);
      } else {
	if( !debug ) setNextButtonEnabled (false);
      }
    }
  }

  /**
   * This method is called when the user clicks on a button which will bring up a browse dialog
   * for the user to pick out a directory.
   */
  public void actionPerformed(ActionEvent ae) {

    if (debug) System.out.println(ae);    // debug

    // indicates whether the user pressed OK or CANCEL.
    int		returnVal;

    Frame		frame = null;

    // Same Frame lookup as okToContinue; a null frame gives the chooser no owner.
    Container comp = this;
    while(comp.getParent() != null) {
      comp = comp.getParent();
      if(comp instanceof Frame) {
        frame = (Frame) comp;
        break;
      }
    }

    /*********************** CHOOSE FILE TXTBASE ************************/
    if (ae.getSource() == chooseBaseButton) {

      returnVal = chooser.showOpenDialog(frame);
      // Cancel or an error leaves the field unchanged.
      if(returnVal == JFileChooser.APPROVE_OPTION) {
        txtBase.setText(chooser.getSelectedFile().getAbsolutePath());
      }

    /*********************** CHOOSE FILE TXTHOME ************************/
    } else if (ae.getSource() == chooseHomeButton) {

      returnVal = chooser.showOpenDialog(frame);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
        txtHome.setText(chooser.getSelectedFile().getAbsolutePath());
      }

    }

  }

  /**
   * Set the debug flag for this panel.  Set to true to print events to
   * the console instead of talking to the installer.
   */
  public void setDebug (boolean d) { debug = d; }

  /***
   * Executes this class as a stand alone application.
   * @parameters args A @link java.lang.String[] String[]@/link of command line parameters.
   */
  public static void main (String[] args)
  {
    Frame mainFrame = new Frame();
    mainFrame.setLayout (new BorderLayout ());
    mainFrame.setBackground(Color.lightGray);
    mainFrame.setSize(300, 200);

    // create the panel to test
    HomeBasePanel test = new HomeBasePanel ();
    // Must precede setupUI, which reads the flag while building the panel.
    test.setDebug (true);
    test.setupUI (null);
    mainFrame.setTitle (test.getTitle ());
    mainFrame.add ("Center", test);
    mainFrame.pack();
    mainFrame.show();
  }

}

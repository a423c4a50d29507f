package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Oracle system username and password panel.
 * Asks for a username and password with DBA privileges on the Oracle server.
 */

public class SysUserPasswordPanel extends CustomCodePanel implements TextListener {
  private static final String TITLE_BAR = new String("Oracle System Username and Password");
  private static final int TEXTFIELD_COLUMNS = 30;
  private static final String DEFAULT_USERID = "system";
  private static final String DEFAULT_PASSWORD = "manager";

  private static final int INSETS_VALUE = 10;
  private static final Insets INSETS  = new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);

  private TextField useridTextField = null;
  private TextField passwordTextField = null;
  private Dialog warningDialog = null;
  private CustomCodePanelProxy myccpp = null;

  private boolean debug = false;
  private boolean warning = false;
  /**
   * These flags track whether each field is non-empty. They start true because both fields start
   * with non-empty defaults.
   */
  private boolean userid = true;
  private boolean password = true;
  private boolean setup = false;

  /**
   * Sets up the UI.
   */
  public boolean setupUI(CustomCodePanelProxy ccpp) {

    // A second call returns at once without adding the components again; the flag is set only
    // after the whole layout has been built.
    if (setup)
      return true;

    myccpp = ccpp;

    // In debug mode no installer is present (main passes null), so every call that needs the
    // installer is skipped.
    if (!debug)
    setNextButtonEnabled(true);

    // Create components.
    MultiLineLabel description =
        new MultiLineLabel("Please enter an Oracle username and password with " +
                           "DBA privileges.", Label.LEFT);
    Label useridLabel = new Label("Username", Label.LEFT);
    Label passwordLabel = new Label("Password", Label.LEFT);
    useridTextField = new TextField(DEFAULT_USERID, TEXTFIELD_COLUMNS);
    // The default username is selected, so typing replaces it instead of adding to it.
    useridTextField.selectAll();
    useridTextField.addTextListener(this);
    passwordTextField = new TextField(DEFAULT_PASSWORD, TEXTFIELD_COLUMNS);
    passwordTextField.addTextListener(this);

    // Dynamically create a GridBag Panel:
    Panel gridbagPanelInner = new Panel();

    GridBagLayout gridbagInner = new GridBagLayout();
    gridbagPanelInner.setLayout(gridbagInner);
    GridBagConstraints gbc = new GridBagConstraints();
    // These are the default insets. They are put back after each filler so that only the fillers
    // get the padding.
    Insets oldinsets = gbc.insets;

    // Add the description.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbagInner.setConstraints(description,gbc);
    gridbagPanelInner.add(description);

    // Filler between the description and the username and password fields.
    gbc.gridy = 1;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = INSETS;
    Panel filler1 = new Panel();
    gridbagInner.setConstraints(filler1,gbc);
    gridbagPanelInner.add(filler1);
    // setConstraints stores its own copy of gbc, so one object can be changed and reused for every
    // component.
    gbc.insets = oldinsets;

    // Add the username label and textField.
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gridbagInner.setConstraints(useridLabel,gbc);
    gridbagPanelInner.add(useridLabel);
    // The text field takes column 1 and the rest of the row; the label holds column 0 alone.
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbagInner.setConstraints(useridTextField,gbc);
    gridbagPanelInner.add(useridTextField);

    // Filler between the username and password fields.
    gbc.insets = INSETS;
    // gridx has to go back to 0 here, because the username field left it at 1.
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridheight = 1;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    Panel filler2 = new Panel();
    gridbagInner.setConstraints(filler2,gbc);
    gridbagPanelInner.add(filler2);
    gbc.insets = oldinsets;

    // Add the password label and textField.
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gridbagInner.setConstraints(passwordLabel,gbc);
    gridbagPanelInner.add(passwordLabel);
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbagInner.setConstraints(passwordTextField,gbc);
    gridbagPanelInner.add(passwordTextField);

    // Filler beneath the password fields.
    gbc.insets = INSETS;
    gbc.gridx = 0;
    gbc.gridy = 5;
    // The last filler takes all remaining rows. Its weighty, like the other fillers', splits the
    // spare height so the fields stay grouped.
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    Panel filler3 = new Panel();
    gridbagInner.setConstraints(filler3,gbc);
    gridbagPanelInner.add(filler3);

    // Now the contents of this CustomCodePanel.
    GridBagLayout thisPanelGridbag = new GridBagLayout();
    // The same gbc is reused here, so each field it carries is set again rather than inherited
    // from the inner rows.
    this.setLayout(thisPanelGridbag);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = INSETS;
    thisPanelGridbag.setConstraints(gridbagPanelInner,gbc);
    this.add(gridbagPanelInner);

    setup = true;

    return true;
  }

  /**
   * Called when panel displayed.
   */
  public void panelIsDisplayed() {
    // Nothing needed here.
  }

  /**
   * This makes sure that a username and password were entered and that
   * they can be used to log in to the Oracle server.
   * @return okToContinue
   */
  public synchronized boolean okToContinue() {
    // These locals share names with the boolean flags and hide them inside this method.
    String password = this.passwordTextField.getText();
    String userid = this.useridTextField.getText();

    Frame frame = null;
    // Walk up to the first Frame ancestor. If there is none, frame stays null.
    Container c = this;
    // Drill down until the top level container is found - should be
    // the Frame.
    while (c.getParent() != null) {
      c = c.getParent();
      if (c instanceof Frame) {
        frame = (Frame)c;
        break;
      }
    }

    // An empty username or password shows a warning and keeps the user on this panel.
    if (userid == null || userid.length() <= 0) {
      newDialog(frame, "You must enter a username.");

      return false;
    }

    if (password == null || password.length() <= 0) {
      newDialog(frame, "You must enter a password.");

      return false;
    }

    // Assign the values to the installer variables.
    if (!debug) {
      // The values are stored before the driver and login checks, so they stay set even when those
      // checks fail.
      myccpp.setVariable("ORACLE_SYSTEM_PASSWORD", password);
      myccpp.setVariable("ORACLE_SYSTEM_USERID", userid);
    }

    // Load the driver now and continue on if the driver is found.
    try {
      // Loading the driver class lets it register with DriverManager before getConnection is
      // called.
      Class driver = Class.forName(OracleProperties.getDriver());
    } catch (ClassNotFoundException e) {
      String probm = "Could not load driver: " + OracleProperties.getDriver();

      newDialog(frame, probm);

      return false;
    }

    // Now see if can connect with this username and password.
    Connection connection = null;

    // Retrieve these from the installer variables if not in debug mode.
    String ipAddr = null;
    String port = null;
    String sid = null;
    // In debug mode ipAddr, port and sid stay null when OracleProperties is built.
    if (!debug) {
      // This forces the ServiceName to be put in the variables first
      // before I use it.
      String serviceName = myccpp.substitute("$ORACLE_SERVICE_NAME$");
      ipAddr = myccpp.substitute("$ORACLE_IP_ADDRESS$");
      port = myccpp.substitute("$ORACLE_PORT$");
      sid = myccpp.substitute("$ORACLE_SID$");
    }
    OracleProperties props;
    props = new OracleProperties(myccpp, userid, password, sid, port, ipAddr);

    try {
      // Success is decided only by getConnection returning without a SQLException.
      connection = DriverManager.getConnection(props.getThinURL(),
                                               userid,
                                               password);
      // Will only get here if successfully logged in.
      try {
        connection.close();
      } catch (SQLException closeException) {
        closeException.printStackTrace(new PrintStream(System.err));
      }
      return true;
    } catch (SQLException e) {
      e.printStackTrace(new PrintStream(System.err));
      StringBuffer message = new StringBuffer();
      int errorCode = e.getErrorCode();

      message.append("A SQL Exception has occurred. ");

      // Error code 1017 is reported as a rejected login. Any other code gets the
      // connection-settings hint with the code appended.
      if (errorCode == 1017) {
        message.
            append("An incorrect user ID or password was entered. Log in failed.");
      }
      else {
        message.
            append("Make sure the SID and Net Service Name are correct and that there");
        message.
            append(" is an Oracle server located at the IP and Port Number you entered.");
        message.append(" Oracle error code:");
        message.append(String.valueOf(errorCode));
      }

      newDialog(frame, message.toString());

      return false;
    }
  }

  /**
   * This creates an OK Dialog window.
   * @param frame the parent frame
   * @param message the message to display
   */
  private void newDialog(Frame frame, String message) {
    // The dialog is modeless, so show() returns at once and the caller goes on to return false.
    Dialog dialog = new Dialog(frame, TITLE_BAR, false);
    dialog.setResizable(false);
    MultiLineLabel label = new MultiLineLabel(message, Label.LEFT, 500);
    Button ok = new Button("OK");
    ok.addActionListener(new DialogActionListener(dialog));
    ok.addKeyListener(new ButtonKeyListener(ok));

    // Dynamically create a GridBag Panel:
    GridBagLayout gridbagInner = new GridBagLayout();
    Panel gridbagPanelInner = new Panel();
    gridbagPanelInner.setLayout(gridbagInner);
    GridBagConstraints gbc = new GridBagConstraints();
    Insets oldinsets = gbc.insets;

    // Add a spacer at the top to give the button some place to reside.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    Panel spacer = new Panel();
    gridbagInner.setConstraints(spacer, gbc);
    gridbagPanelInner.add(spacer);

    // Add the message.
    gbc.gridy = 1;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gridbagInner.setConstraints(label, gbc);
    gridbagPanelInner.add(label);

    // Spacer beneath the above.
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,5,5);
    Panel spacer2 = new Panel();
    gridbagInner.setConstraints(spacer2, gbc);
    gridbagPanelInner.add(spacer2);

    // Add the OK button.
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    // Only top padding is set, which puts the button below the message.
    gbc.insets = new Insets(INSETS_VALUE,0,0,0);
    gridbagInner.setConstraints(ok, gbc);
    gridbagPanelInner.add(ok);

    // Spacer next to the button.
    gbc.gridx = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,5,5);
    Panel spacer3 = new Panel();
    gridbagInner.setConstraints(spacer3, gbc);
    gridbagPanelInner.add(spacer3);

    // Spacer along the bottom.
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    // The bottom spacer goes back to the default insets.
    gbc.insets = oldinsets;
    Panel spacer4 = new Panel();
    gridbagInner.setConstraints(spacer4, gbc);
    gridbagPanelInner.add(spacer4);

    GridBagLayout gridbag = new GridBagLayout();
    dialog.setLayout(gridbag);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = INSETS;
    gridbag.setConstraints(gridbagPanelInner, gbc);
    dialog.add(gridbagPanelInner);
    dialog.pack();

    // Center the Dialog within the frame.
    Dimension d1 = frame.getSize();
    Dimension d2 = dialog.getSize();
    // The offsets centre the dialog on the frame. Example: a 600x400 frame and a 300x100 dialog
    // give +150, +150. A dialog larger than the frame gets a negative offset.
    int xd = (d1.width - d2.width)/2;
    int yd = (d1.height - d2.height)/2;
    // getLocationOnScreen needs the frame to be showing on screen.
    Point p = frame.getLocationOnScreen();
    System.err.println("frame x=" + p.x + ", y=" + p.y);
    System.err.println("dialog +x" + xd + ", +y=" + yd);
    dialog.setLocation(new Point(p.x + xd, p.y + yd));

    dialog.show();
  }

  /**
   * Returns title for this panel.
   */
  public String getTitle() {
    return TITLE_BAR;
  }

  /**
   * For enabling the 'Next' button.
   */
  public void textValueChanged(TextEvent event) {
    if (debug)
      System.out.println(event);

    Object source = event.getSource();
    String text;

    // Check to see if the passwordTextField has a zero length.
    // If so, disable the 'Next' button.
    if (source == passwordTextField) {
      text = passwordTextField.getText();
      if ((text == null) || (text.length() <= 0)) {
        password = false;
        if (!debug)
        setNextButtonEnabled(false);
      }
      else {
        password = true;
        if (!debug)
          if (userid)
            setNextButtonEnabled(true);
      }
    }
    else
    // Check to see if the useridTextField has a zero length.
    // If so, disable the 'Next' button.
    if (source == useridTextField) {
      text = useridTextField.getText();
      if ((text == null) || (text.length() <= 0)) {
        userid = false;
        if (!debug)
        setNextButtonEnabled(false);
      }
      else {
        userid = true;
        if (!debug)
          if (password)
            setNextButtonEnabled(true);
      }
    }
  }

  /**
   * For instantiating the panel without the installer.
   */
  public void setDebug(boolean dbug) {
    debug = dbug;
  }

  /**
   * For instantiating the panel without the installer.
   */
  public static void main(String[] args) {
    Frame frame = new Frame();
    frame.setLayout(new BorderLayout());
    frame.setBackground(Color.lightGray);
    frame.setSize(300,200);

    SysUserPasswordPanel panel = new SysUserPasswordPanel();
    // Debug has to be set before setupUI, because setupUI only skips the installer calls when
    // debug is already true.
    panel.setDebug(true);
    panel.setupUI(null);

    frame.setTitle(panel.getTitle());
    frame.add("Center", panel);
    frame.pack();

    frame.show();
  }
}

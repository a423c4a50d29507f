/*
 * Shows an installer panel that takes one new password and, when Next is pressed, applies it to
 * the database's SYSTEM and SYS accounts over JDBC, unless the user ticks the skip box. setupUI
 * builds the AWT layout once and keeps the installer proxy. okToContinue later uses that proxy to
 * read the connection variables and to write ORACLE_SYSTEM_PASSWORD back. The text and item
 * listeners turn the installer's Next button on and off from the field's contents and the skip
 * box's state. Errors are shown in a small non-modal dialog centred over the enclosing frame.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Installer panel that lets the user set a new password for the Oracle SYS and SYSTEM accounts,
 * or skip the step.
 */
public class ChangeSysPasswordsPanel extends CustomCodePanel implements ItemListener, TextListener, KeyListener
{
	/**
	 * Margin in pixels that INSETS uses on every side.
	 */
	private static final int INSETS_VALUE = 10;
  private final static String TITLE_BAR = new String("Change Default Oracle Passwords");

  private final static int TEXTFIELD_COLUMNS = 30;
  /**
   * One shared Insets object is enough here, because GridBagLayout.setConstraints stores its own
   * copy of the constraints it is given.
   */
  private final static java.awt.Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

  private TextField sysTextField = null;

  /**
   * Kept from the first setupUI call. It is null when the panel runs from main, where debug mode
   * skips the proxy lookups.
   */
  private CustomCodePanelProxy myccpp = null;
  private boolean debug = false;

  private Checkbox skip = null;

  /**
   * Set once the layout is built, so later setupUI calls do not add a second copy of every
   * component.
   */
  private boolean setup = false;

  public void itemStateChanged(ItemEvent e)
  {
    // Ticking skip enables Next. Clearing it disables Next, even when a password is already typed,
    // until the text changes again.
    setNextButtonEnabled(skip.getState());
  }

  public boolean setupUI(CustomCodePanelProxy ccpp)
  {
  	// The installer may call setupUI each time the panel is shown, so the components are built on
  	// the first call only.
  	if (!setup) {
    this.myccpp = ccpp;
  	
     // Next starts disabled because the field is empty and skip is clear.
     if (!debug) {
  		setNextButtonEnabled(false);
     } // end if
  	 
		String description =
			new String(
				"Oracle has three DBA accounts INTERNAL, SYS, and SYSTEM. The default passwords for these accounts are \"oracle\", \"change_on_install\", and \"manager\" respectively. " +
				"Acme Software recommends that you enter a new password to be applied to each of these accounts. " +
				"If you do not want to change the default passwords now, click \"Skip this Step.\"");
		MultiLineLabel messageLabel = new MultiLineLabel(description, Label.LEFT);

    	Label passwordLabel = new Label("Password", Label.LEFT);
    	
    	sysTextField = new TextField();
		sysTextField.addTextListener(this);
		sysTextField.addKeyListener(this);
   	
    	skip = new Checkbox("Skip this Step",false);
    	skip.addItemListener(this);

  	Panel p = new Panel();
  	{
		GridBagLayout gridbag = new GridBagLayout();
      p.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();
		// Kept so that insets set for one cell can be restored before the next cell is added.
		Insets orignalInsets = c.insets;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(messageLabel, c);
  		p.add(messageLabel);

		// create an empty panel as a spacer
  		c.gridy = 1;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		// This spacer has weighty 1.0, so it takes spare height between the message and the
		// password row.
		c.insets = INSETS;
      Panel spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);
		c.insets = orignalInsets;
		
		// password label and field
  		c.gridy = 2;
  		// The label stays at its natural width in column 0, and the field in column 1 takes all
  		// the extra width.
  		c.gridwidth = 1;
  		c.weightx = 0.0;
  		c.weighty = 0.0;
  		c.anchor = GridBagConstraints.WEST;
  		c.fill = GridBagConstraints.NONE;
  		gridbag.setConstraints(passwordLabel, c);
  		p.add(passwordLabel);

  		c.gridx = 1;
  		c.gridy = 2;
  		c.gridwidth = GridBagConstraints.REMAINDER;
  		c.weightx = 1.0;
  		c.anchor = GridBagConstraints.CENTER;
  		c.fill = GridBagConstraints.HORIZONTAL;
  		gridbag.setConstraints(sysTextField, c);
  		p.add(sysTextField);
  		
		// create an empty panel as a spacer
  		// this will push the checkbox down
  		c.gridx = 0;
  		c.gridy=3;
		c.gridheight = 1;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
      spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);
		
  		c.insets = new Insets(0, 0, 0, 0);
  		c.gridy = 4;
  		c.gridwidth = 1;
  		c.weightx = 0.0;
  		c.weighty = 0.0;
  		c.anchor = GridBagConstraints.WEST;
  		c.fill = GridBagConstraints.NONE;
  		gridbag.setConstraints(skip, c);
  		p.add(skip);
  		c.insets = orignalInsets;
  		
  		// create an empty panel as a spacer
  		c.gridx = 1;
  		// A stretching spacer fills the rest of row 4, which keeps the checkbox at its natural
  		// width on the left.
  		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
      spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);
		c.insets = orignalInsets;

  		c.gridx = 0;
  		c.gridy = 5;
  		// A gridheight of REMAINDER makes this spacer last in its column
  		// and shares spare height with the row 1 spacer.
  		c.gridheight = GridBagConstraints.REMAINDER;
  		c.weighty = 1.0;
  		c.fill = GridBagConstraints.BOTH;
      spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);
  	}

   GridBagLayout gridbag = new GridBagLayout();
   this.setLayout(gridbag);
		
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	// Width and height are REMAINDER, so the inner panel is the only cell and fills this panel,
	// less 10 pixels on every side.
	c.gridheight = GridBagConstraints.REMAINDER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	c.insets = INSETS;
	gridbag.setConstraints(p, c);

   this.add(p);			
		
   setup = true;
  	} else {
  		// On later calls the existing components are reused and skip is ticked, so okToContinue
  		// accepts the panel unless the user clears the box.
  		skip.setState(true);
  	}

    return true;
  }

  public void panelIsDisplayed()
  {
  }

  /**
   * Returns true when skip is ticked or when both ALTER USER statements succeed. It returns false,
   * keeping the user on the panel, for an empty field, a password with a double quote, a driver
   * class that cannot be loaded, or any SQLException, and shows a dialog for the last three.
   */
  public boolean okToContinue()
  {
  	boolean ret = true;
  	
    Frame parent = null;

    // get the frame, so we can parent a dialog box
	Container p = this;
	// Walks up the container chain to the nearest Frame, which becomes the dialog's parent. If
	// there is none, parent stays null.
	while(p.getParent()!=null) {
    	p = p.getParent();
    	if (p instanceof Frame) {
    		parent = (Frame)p;
    		break;
    	} // end if
		} // end while
  	
  	if (skip.getState()) {
  		ret = true;
  	} else {
  		String response = sysTextField.getText();
  		if ((response!=null)&&(response.length()>0)) {
  			// change the passwords
        System.out.println("ChangeSysPasswordsPanel: response = ********");

        // the password is placed inside a quoted identifier, so it must not contain a double quote
        if (response.indexOf('"') >= 0) {
          newDialog(parent, "The password must not contain a double quote.");
          return false;
        } // end if
        
        // load the JDBC driver
        try
        {
          // Loads the driver class named by OracleProperties so that DriverManager can resolve the
          // thin URL built below.
          Class.forName (OracleProperties.getDriver());
        }
        catch (ClassNotFoundException e)
        {
          newDialog(parent, "Could not load driver: " + OracleProperties.getDriver());
          return false;
        }
        // Connect through the Thin driver
        //
       String service = null;
       String ip = null;
       String port = null;
       String sid = null;
       String sysuser = null;
       String syspasswd = null;
       // In debug mode these values stay null and are logged as null.
       if (!debug) {
          service = myccpp.substitute("$ORACLE_SERVICE_NAME$");
          ip = myccpp.substitute("$ORACLE_IP_ADDRESS$");				
          port = myccpp.substitute("$ORACLE_PORT$");
          sid = myccpp.substitute("$ORACLE_SID$");
          sysuser = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
          syspasswd = myccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");
       } // end if
       System.err.println("ChangeSysPasswordsPanel: service = " + service);
       System.err.println("ChangeSysPasswordsPanel: ip = " + ip);
       System.err.println("ChangeSysPasswordsPanel: port = " + port);
       System.err.println("ChangeSysPasswordsPanel: sid = " + sid);
       System.err.println("ChangeSysPasswordsPanel: sysuser = " + sysuser);
       System.err.println("ChangeSysPasswordsPanel: syspasswd = ********");
        // OracleProperties builds the connection URL from these values, while the user and
        // password also go directly to getConnection.
        OracleProperties op = new OracleProperties(myccpp, sysuser, syspasswd, sid, port, ip);				
        String the_url = op.getThinURL();
        Connection con;
        try
        {
          con = DriverManager.getConnection (the_url, sysuser, syspasswd);
          // Both statements run on the one connection opened with the current SYSTEM credentials.
          con.createStatement().execute("ALTER USER \"SYSTEM\" IDENTIFIED BY \"" + response + "\"");
          // Set as soon as SYSTEM's password has changed, so a failure on SYS still leaves
          // ORACLE_SYSTEM_PASSWORD right for a retry and for later panels.
          myccpp.setVariable("ORACLE_SYSTEM_PASSWORD", response);
          con.createStatement().execute("ALTER USER \"SYS\" IDENTIFIED BY \"" + response + "\"");
        }
        catch (SQLException se)
        {
          // The trace goes to standard error and the driver's message goes to the dialog. Setting
          // ret to false keeps the panel open for a retry.
          se.printStackTrace(new PrintStream(System.err));
          newDialog(parent, se.getMessage());
          ret = false;
          se.printStackTrace();
        }
  		} else {
  			// An empty field with skip clear cannot continue, and no dialog is shown in this case.
  			ret = false;
  		} // end if
  	} // end if
    
    return ret;
  } // end okToContinue

  public String getTitle()
  {
    return TITLE_BAR;
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Typed keys are only logged, and only in debug mode.
   */
  public void keyTyped(KeyEvent e)
  {
  	if (debug) {
  		System.out.println(e);
  	} // end if
  }

  public void textValueChanged(TextEvent e)
  {
  	if (debug) {
  		System.out.println(e);
  	} // end if

  	// A non-empty field enables Next. An empty one disables it unless skip is ticked; outside
  	// debug mode only.
  	if (e.getSource()==sysTextField) {
  		String response = sysTextField.getText();
  		if ((response!=null)&&(response.length()>0)) {
  			if (!debug) {
  				setNextButtonEnabled(true);
  			} // end if
  		} else {
  			if ((!debug)&&(!skip.getState())) {
  				setNextButtonEnabled(false);
  			} // end if
  		} // end if
  	} // end if
  }

  /**
   * Builds a non-modal, fixed-size dialog with the message above an OK button. The OK button gets
   * a DialogActionListener and a ButtonKeyListener. The dialog is sized with pack and then centred
   * on f.
   */
  private void newDialog(Frame f, String message)
  {
  	Dialog dialog = new Dialog(f, TITLE_BAR, false);
  	dialog.setResizable(false);

	Label label = new Label(message, Label.CENTER);
	Button okButton = new Button("OK");
  	okButton.addActionListener(new DialogActionListener(dialog));
  	okButton.addKeyListener(new ButtonKeyListener(okButton));
  	GridBagLayout gridbag = new GridBagLayout();
  	    	
  	Panel p = new Panel();
  	{
		p.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();
		Insets orignalInsets = c.insets;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;

		// Stretching spacers in rows 0 and 3 share the spare height, so the label and button stay
		// in the middle vertically.
		Panel spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);

  		c.gridy = 1;
  		c.weighty = 0.0;
  		c.anchor = GridBagConstraints.SOUTH;
  		c.fill = GridBagConstraints.HORIZONTAL;
  		gridbag.setConstraints(label, c);
  		p.add(label);

  		// Row 2 puts the button between two spacers with weightx 1.0, which keeps it centred
  		// horizontally.
  		c.gridx = 0;
  		c.gridy = 2;
  		c.gridwidth = 1;
  		c.weightx = 1.0;
  		c.weighty = 1.0;
  		c.anchor = GridBagConstraints.NORTH;
  		c.fill = GridBagConstraints.BOTH;
  		c.insets = new Insets(5,5,5,5);

      Panel spacer1 = new Panel();
		gridbag.setConstraints(spacer1, c);
		p.add(spacer1);

  		c.gridx = 1;
  		c.weightx = 0.0;
  		c.weighty = 0.0;
  		c.fill = GridBagConstraints.NONE;
  		c.insets = new Insets(10,0,0,0);
  		gridbag.setConstraints(okButton, c);
  		p.add(okButton);

  		c.gridx = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
  		c.weightx = 1.0;
  		c.weighty = 1.0;
  		c.fill = GridBagConstraints.BOTH;
  		c.insets = new Insets(5,5,5,5);
      Panel spacer2 = new Panel();
		gridbag.setConstraints(spacer2, c);
		p.add(spacer2);

  		c.gridx = 0;
  		c.gridy = 3;
  		c.gridwidth = GridBagConstraints.REMAINDER;
  		c.gridheight = 1;
  		c.anchor = GridBagConstraints.CENTER;
  		c.insets = orignalInsets;

      Panel spacer3 = new Panel();
		gridbag.setConstraints(spacer3, c);
		p.add(spacer3);
  	}

  	gridbag = new GridBagLayout();
  	dialog.setLayout(gridbag);
		
  	GridBagConstraints c = new GridBagConstraints();

  	c.gridx = 0;
  	c.gridy = 0;
  	c.gridheight = GridBagConstraints.REMAINDER;
  	c.gridwidth = GridBagConstraints.REMAINDER;
  	c.weightx = 1.0;
  	c.weighty = 1.0;
  	c.anchor = GridBagConstraints.CENTER;
  	c.fill = GridBagConstraints.BOTH;
  	c.insets = INSETS;
  	gridbag.setConstraints(p, c);

  	dialog.add(p);
   	
	dialog.pack();
    // position the dialog, centered in the parent
    Dimension parentSize = f.getSize();
    Dimension panelSize = dialog.getSize();
    // The offsets are relative to the frame and are then moved into screen coordinates. Example: a
    // 600x400 frame at (100,50) and a 300x120 dialog give offsets (150,140) and a dialog placed at
    // (250,190).
    int x = (parentSize.width - panelSize.width) / 2;
    int y = (parentSize.height - panelSize.height) / 2;
    Point parentLoc = f.getLocationOnScreen();
    System.err.println("frame x=" + parentLoc.x + ", y=" + parentLoc.y);      	
    System.err.println("dialog +x" + x + ", +y=" + y);
    dialog.setLocation(new Point(x + parentLoc.x, y + parentLoc.y));
    dialog.show();
  }

  /**
   * Debug mode skips the proxy lookups and Next-button calls that are guarded by this flag, and it
   * logs text and key events.
   */
  public void setDebug(boolean b) {
  	debug = b;
  }
  
  /**
   * Shows the panel in a plain frame, in debug mode with a null proxy, so the layout can be seen
   * outside the installer.
   */
  public static void main(String args[]) { 
  	Frame f = new Frame();
  	f.setLayout(new BorderLayout());
	f.setBackground(Color.lightGray);
	f.setSize(300,200);

	ChangeSysPasswordsPanel panel = new ChangeSysPasswordsPanel();
	panel.setDebug(true);
	panel.setupUI(null);

	f.setTitle(panel.getTitle());
	f.add("Center", panel);
	f.pack();
	f.show();
  } // end main

} // end ChangeSysPasswordsPanel

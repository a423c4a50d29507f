/*
 * Shows an installer panel that collects the Oracle user name and password the server will use,
 * and checks them before moving on. setupUI builds the form once, filling the fields from
 * Variables or, in debug mode, from fixed test values. textValueChanged keeps the installer's Next
 * button enabled only while both fields hold text, tracking each field in the userid and password
 * flags. okToContinue rejects empty fields and, during a migration, a user name the old
 * installation's datastore.ini already uses on the same server, showing a message dialog. It
 * stores ORACLE_USERID and ORACLE_PASSWORD only when every check passes.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Variables;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class UsernamePasswordPanel extends CustomCodePanel implements TextListener {

	private static final String TITLE_BAR = new String("Oracle Username and Password");

	private static final int TEXTFIELD_COLUMNS = 30;
	private static final int INSETS_VALUE = 10;

	private static final Insets INSETS = new Insets(INSETS_VALUE, 
			INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

	private TextField useridTextField = null;
	private TextField passwordTextField = null;
	private Dialog warningDialog = null;
	private CustomCodePanelProxy myccpp = null;
	private boolean debug = false;
	/**
	 * Shows whether the last check found that a warning dialog was needed; nothing in this class
	 * reads or sets it.
	 */
	private boolean warning = false;
	/**
	 * Both flags start true to match the Next button being enabled in setupUI; textValueChanged
	 * updates each one from its own field, and each flag is read when the other field changes.
	 */
	private boolean userid = true;
	private boolean password = true;
	/**
	 * Guards setupUI so a second call does not add a second copy of the form to the panel.
	 */
	private boolean setup = false;
	private Variables variables = null;

	private final String DATASTORE_FILENAME = "datastore.ini";

	/**
	 * Builds the form on the first call only and returns true every time. With debug set, the
	 * proxy is never touched and fixed text is used, which is why main can pass null.
	 */
	public boolean setupUI(CustomCodePanelProxy ccpp) {
		if (!setup) {
			myccpp = ccpp;
			if (!debug) {
				// Next starts enabled even if a prefilled field is empty; textValueChanged only
				// disables it after the user edits a field.
				setNextButtonEnabled(true);
				// Variables has to exist before the directions text and the two fields are built,
				// because all three read from it.
				variables = new Variables(myccpp);
			}
			String directions = "Directions, directions.";
			if (!debug) {
				directions = new String(
					new StringBuffer()
						.append("Enter the Oracle user name and ")
						.append("password for the ")
						.append(variables.getProductNameShort())
						.append(" server.  The ")
						.append(variables.getProductNameShort())
						.append(" server uses this user name and password ")
						.append("to connect to the Oracle server.")
						.toString()
					);
			}
			MultiLineLabel l1 = new MultiLineLabel(directions, Label.LEFT);
			Label useridLabel = new Label("Username", Label.LEFT);
			Label passwordLabel = new Label("Password", Label.LEFT);
			if (!debug) {
				useridTextField = new TextField(
					variables.getDatabaseUserid(),
					TEXTFIELD_COLUMNS
					);
			}
			else {
				useridTextField = new TextField(
					"TESTUSER",
					TEXTFIELD_COLUMNS
					);
			}
			// Selecting the prefilled user name lets the first keystroke replace it.
			useridTextField.selectAll();
			useridTextField.addTextListener(this);
			if (!debug) {
				passwordTextField = new TextField(
					variables.getDatabasePassword(),
					TEXTFIELD_COLUMNS
					);
			}
			else {
				passwordTextField = new TextField(
					"TESTPASSWD",
					TEXTFIELD_COLUMNS
					);
			}
			passwordTextField.addTextListener(this);

			//
			// Add the label panel
			//
			Panel p2 = new Panel();
			// Row 0 holds the directions and rows 2 and 4 hold a label in column 0 with its field
			// spanning the rest. Rows 1, 3 and 5 are empty spacer panels with weighty 1 and padded
			// insets, so they take up the extra height and the labels and fields keep their
			// natural height.
			GridBagLayout p2Layout = new GridBagLayout();
			p2.setLayout(p2Layout);
			GridBagConstraints p2Constraints = new GridBagConstraints();
			Insets savedInsets;

			// Keeps the default insets so the rows after each padded spacer can go back to no
			// padding.
			savedInsets = p2Constraints.insets;
			p2Constraints.gridx = 0;
			p2Constraints.gridy = 0;
			p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
			p2Constraints.gridheight = 1;
			p2Constraints.weightx = 1;
			p2Constraints.weighty = 0;
			p2Constraints.anchor = GridBagConstraints.NORTHWEST;
			p2Constraints.fill = GridBagConstraints.HORIZONTAL;
			p2Layout.setConstraints(l1, p2Constraints);
			p2.add(l1);

			//
			// Add the spacer panel
			//
			p2Constraints.gridy = 1;
			p2Constraints.weighty = 1;
			p2Constraints.anchor = GridBagConstraints.CENTER;
			p2Constraints.fill = GridBagConstraints.BOTH;
			p2Constraints.insets = INSETS;
			Panel spacerPanel = new Panel();
			p2Layout.setConstraints(spacerPanel, p2Constraints);
			p2.add(spacerPanel);
			// Restores the saved insets so the label and field rows are not padded.
			p2Constraints.insets = savedInsets;

			//
			// Add the userid label
			//
			p2Constraints.gridy = 2;
			p2Constraints.gridwidth = 1;
			p2Constraints.weightx = 0;
			p2Constraints.weighty = 0;
			p2Constraints.anchor = GridBagConstraints.WEST;
			p2Constraints.fill = GridBagConstraints.NONE;
			p2Layout.setConstraints(useridLabel, p2Constraints);
			p2.add(useridLabel);

			//
			// Add the userid textfield
			//
			p2Constraints.gridx = 1;
			p2Constraints.gridy = 2;
			p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
			p2Constraints.weightx = 1;
			p2Constraints.anchor = GridBagConstraints.CENTER;
			p2Constraints.fill = GridBagConstraints.HORIZONTAL;
			p2Layout.setConstraints(useridTextField, p2Constraints);
			p2.add(useridTextField);

			//
			// Add another spacer panel
			//
			p2Constraints.insets = INSETS;
			p2Constraints.gridx = 0;
			p2Constraints.gridy = 3;
			p2Constraints.gridheight = 1;
			p2Constraints.weighty = 1;
			p2Constraints.fill = GridBagConstraints.BOTH;
			Panel spacerPanel2 = new Panel();
			p2Layout.setConstraints(spacerPanel2, p2Constraints);
			p2.add(spacerPanel2);
			p2Constraints.insets = savedInsets;

			//
			// Add the password label
			//
			p2Constraints.gridy = 4;
			p2Constraints.gridwidth = 1;
			p2Constraints.weightx = 0;
			p2Constraints.weighty = 0;
			p2Constraints.anchor = GridBagConstraints.WEST;
			p2Constraints.fill = GridBagConstraints.NONE;
			p2Layout.setConstraints(passwordLabel, p2Constraints);
			p2.add(passwordLabel);

			//
			// Add the password textfield
			//
			p2Constraints.gridx = 1;
			p2Constraints.gridy = 4;
			p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
			p2Constraints.weightx = 1;
			p2Constraints.anchor = GridBagConstraints.CENTER;
			p2Constraints.fill = GridBagConstraints.HORIZONTAL;
			p2Layout.setConstraints(passwordTextField, p2Constraints);
			p2.add(passwordTextField);

			//
			// Add the fourth spacer panel
			//
			p2Constraints.insets = INSETS;
			p2Constraints.gridx = 0;
			p2Constraints.gridy = 5;
			// REMAINDER lets the last spacer fill every row below the password field. The insets
			// stay padded because the outer constraints below set them again anyway.
			p2Constraints.gridheight = GridBagConstraints.REMAINDER;
			p2Constraints.weighty = 1;
			p2Constraints.fill = GridBagConstraints.BOTH;
			Panel spacerPanel3 = new Panel();
			p2Layout.setConstraints(spacerPanel3, p2Constraints);
			p2.add(spacerPanel3);

			//
			// Add the label panel to this panel
			//
			GridBagLayout thisLayout = new GridBagLayout();
			setLayout(thisLayout);
			p2Constraints.gridx = 0;
			p2Constraints.gridy = 0;
			p2Constraints.gridheight = GridBagConstraints.REMAINDER;
			p2Constraints.gridwidth = GridBagConstraints.REMAINDER;
			p2Constraints.weightx = 1;
			p2Constraints.weighty = 1;
			p2Constraints.anchor = GridBagConstraints.CENTER;
			p2Constraints.fill = GridBagConstraints.BOTH;
			p2Constraints.insets = INSETS;
			thisLayout.setConstraints(p2, p2Constraints);
			add(p2);

			setup = true;
		}
		return true;
	}

	public void panelIsDisplayed() {
	}

	/**
	 * Walks up the parent chain to find a Frame to centre any message on. Then it checks the user
	 * name, the password and the migration conflict, in that order, stopping at the first failure
	 * with a dialog and a false return. The installer variables are written only after all checks
	 * pass.
	 */
	public synchronized boolean okToContinue() {
		String password = passwordTextField.getText();
		String username = useridTextField.getText();
		Frame frame = null;
		Container component = this;
		// Stops at the first Frame ancestor. frame stays null when no ancestor is a Frame.
		while (component.getParent() != null) {
			component = component.getParent();
			if (component instanceof Frame) {
				frame = (Frame)component;
				break;
			}
		}

		// Empty input is checked again here even though textValueChanged disables Next, because
		// Next starts enabled and the prefilled values are never checked.
		if (username == null || username.length() <= 0) {
			newDialog(frame, "You must enter a username.");
			return(false);
		}
		if (password == null || password.length() <= 0) {
			newDialog(frame, "You must enter a password.");
			return(false);
		}
		// The conflict check runs only when $MIGRATION$ substitutes to exactly "true"; a false
		// result from checkUsernameValidation means a conflict.
		if ((new String(myccpp.substitute("$MIGRATION$"))).equals("true")
		&& !checkUsernameValidation( username)) {

				newDialog(frame, "The user name has been used.  You must enter a new username.");
				return false;
		}

		if (!debug) {
			myccpp.setVariable("ORACLE_PASSWORD", password);
			myccpp.setVariable("ORACLE_USERID", username);
		}
		return(true);
	}

	/**
	 * Looks for datastore.ini in the $MIGRATE_FROM$ directory and returns true, meaning no
	 * conflict, when the file is missing or cannot be read. It also returns true unless the driver
	 * line names oracle. Otherwise it returns false only when the server part of databaseURL
	 * equals $ORACLE_SID$ (ignoring case) and databaseUserID equals userId exactly. Keys found on
	 * later lines override earlier ones.
	 */
	private boolean checkUsernameValidation( String userId) {
		String old_user_id = null;
		String old_server_id = null;

		//0 is cloudscape
		//1 is oracle
		int database_type = 0;

		String targetDirectory =    myccpp.substitute("$MIGRATE_FROM$");
		String sid = myccpp.substitute("$ORACLE_SID$");

		String datastorePath = new String(
			new StringBuffer()
				.append(targetDirectory)
				.append(File.separator)
				.append(DATASTORE_FILENAME)
				.toString()
			);

		//check to see if the loc has a real installation
		File f_datastore =new File( datastorePath);
		if( f_datastore.exists()) {
			BufferedReader reader = null;
			try {
				reader = 
					new BufferedReader( new FileReader( datastorePath));
				String str = reader.readLine();

				while( str != null) {
					if( str.indexOf( "databaseUserID=") != -1) {
						// Skips the key's length from the start of the line, so the key is assumed
						// to begin the line. For example, "databaseUserID= NCSUSER" gives
						// "NCSUSER" after trimming.
						old_user_id = str.substring( ("databaseUserID=").length()).trim();
						
						System.out.println("checkUsernameValidation old_user_id =" + old_user_id);
					}
					else if( str.indexOf( "databaseURL=") != -1) {
						// Keeps everything after the first '@'. For example,
						// "databaseURL=jdbc:oracle:oci:@NCSDB" gives "NCSDB", which is later
						// compared with the SID.
						old_server_id = str.substring( str.indexOf( "@") + 1).trim();
						
						System.out.println("checkUsernameValidation old_server_id =" + old_server_id);
					}
					else if( str.indexOf( "driver=") != -1) {
						// Cloudscape is tested first, so a driver line that mentions both names
						// counts as cloudscape. A driver line that mentions neither keeps the
						// previous type.
						if( str.indexOf( "cloudscape") != -1) {
							database_type = 0;
						}
						else if( str.indexOf( "oracle") != -1) {
							database_type = 1;
						}
						System.out.println("checkUsernameValidation old_server_id =" + old_server_id);
					}
					str = reader.readLine();
				}

			} 
			catch( FileNotFoundException fnf_e) { 	
				return true;
			}
			catch( IOException io_e) { 
				return true;
			}	
			finally {
				// Runs on the early returns as well, so the reader is closed on every path; an
				// error while closing is ignored.
				if( reader != null) {
					try {
						reader.close();
					}
					catch( IOException close_e) {
					}
				}
			}
		}
		else {
			System.out.println( targetDirectory + " does not appear to be a valid " +
				" installation--it does not contain " +
				DATASTORE_FILENAME);
			return true;
		}	

		//done with check to see if we have a valid Ncs Location
		//do actaul username check
		if( database_type != 0) {//this is not cloudscape

			//return true: ie. no conflict
			//return false: there is a conflict
			if( !old_server_id.equalsIgnoreCase( sid) || !old_user_id.equals( userId)){
				return true;
			}
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a non-modal dialog, so show returns at once and okToContinue returns while the
	 * message is still on screen. The OK button gets a DialogActionListener built with the dialog
	 * and a ButtonKeyListener built with the button. The packed dialog is centred over frame.
	 */
	private void newDialog(Frame frame, String message) {
		Dialog dialog1 = new Dialog(frame, TITLE_BAR, false);
		dialog1.setResizable(false);
		Label l1 = new Label(message, Label.CENTER);
		Button okButton = new Button("OK");
		DialogActionListener dialogActionListener =
			new DialogActionListener(dialog1);
		okButton.addActionListener(dialogActionListener);
		ButtonKeyListener okButtonKeyListener = new ButtonKeyListener(okButton);
		okButton.addKeyListener(okButtonKeyListener);

		//
		// Add the label and button to this panel.
		//
		GridBagLayout d1Layout = new GridBagLayout();
		Panel p3 = new Panel();
		p3.setLayout(d1Layout);
		GridBagConstraints d1Constraints = new GridBagConstraints();
		Insets savedInsets;

		savedInsets = d1Constraints.insets;
		d1Constraints.gridx = 0;
		d1Constraints.gridy = 0;
		d1Constraints.gridwidth = GridBagConstraints.REMAINDER;
		d1Constraints.gridheight = 1;
		d1Constraints.weightx = 1;
		d1Constraints.weighty = 1;
		d1Constraints.anchor = GridBagConstraints.CENTER;
		d1Constraints.fill = GridBagConstraints.BOTH;
		Panel spacerPanel1 = new Panel();
		d1Layout.setConstraints(spacerPanel1, d1Constraints);
		p3.add(spacerPanel1);

		//
		// Add the label to this panel
		//
		d1Constraints.gridy = 1;
		d1Constraints.weighty = 0;
		d1Constraints.anchor = GridBagConstraints.SOUTH;
		d1Constraints.fill = GridBagConstraints.HORIZONTAL;
		d1Layout.setConstraints(l1, d1Constraints);
		p3.add(l1);

		//
		// Add the button to this panel
		//
		d1Constraints.gridx = 0;
		d1Constraints.gridy = 2;
		d1Constraints.gridwidth = 1;
		d1Constraints.weightx = 1;
		d1Constraints.weighty = 1;
		d1Constraints.anchor = GridBagConstraints.NORTH;
		d1Constraints.fill = GridBagConstraints.BOTH;
		d1Constraints.insets = new Insets(5, 5, 5, 5);
		Panel spacerPanel2 = new Panel();
		d1Layout.setConstraints(spacerPanel2, d1Constraints);
		p3.add(spacerPanel2);
		d1Constraints.gridx = 1;
		d1Constraints.weightx = 0;
		d1Constraints.weighty = 0;
		d1Constraints.fill = GridBagConstraints.NONE;
		d1Constraints.insets = new Insets(INSETS_VALUE, 0, 0, 0);
		d1Layout.setConstraints(okButton, d1Constraints);
		p3.add(okButton);
		d1Constraints.gridx = 2;
		d1Constraints.gridwidth = 1;
		d1Constraints.gridheight = 1;
		d1Constraints.weightx = 1;
		d1Constraints.weighty = 1;
		d1Constraints.fill = GridBagConstraints.BOTH;
		d1Constraints.insets = new Insets(5, 5, 5, 5);
		Panel spacerPanel3 = new Panel();
		d1Layout.setConstraints(spacerPanel3, d1Constraints);
		p3.add(spacerPanel3);

		d1Constraints.gridx = 0;
		d1Constraints.gridy = 3;
		d1Constraints.gridwidth = GridBagConstraints.REMAINDER;
		d1Constraints.gridheight = 1;
		d1Constraints.anchor = GridBagConstraints.CENTER;
		d1Constraints.insets = savedInsets;
		Panel spacerPanel4 = new Panel();
		d1Layout.setConstraints(spacerPanel4, d1Constraints);
		p3.add(spacerPanel4);

		//
		// Add the label panel to the dialog
		//
		GridBagLayout dialog1Layout = new GridBagLayout();
		dialog1.setLayout(dialog1Layout);
		d1Constraints.gridx = 0;
		d1Constraints.gridy = 0;
		d1Constraints.gridheight = GridBagConstraints.REMAINDER;
		d1Constraints.gridwidth = GridBagConstraints.REMAINDER;
		d1Constraints.weightx = 1;
		d1Constraints.weighty = 1;
		d1Constraints.anchor = GridBagConstraints.CENTER;
		d1Constraints.fill = GridBagConstraints.BOTH;
		d1Constraints.insets = INSETS;
		dialog1Layout.setConstraints(p3, d1Constraints);
		dialog1.add(p3);

		//
		// Pop up the dialog.
		//
		dialog1.pack();
		Dimension size = frame.getSize();
		Dimension size2 = dialog1.getSize();
		// Centring offset. For example, a 600×400 frame and a 200×100 dialog give gapX 200 and
		// gapY 150, added to the frame's screen position.
		int gapX = (size.width - size2.width) / 2;
		int gapY = (size.height - size2.height) / 2;
		Point point = frame.getLocationOnScreen();
		System.err.println("frame x=" + point.x + ", y=" + point.y);
		System.err.println("dialog +x" + gapX + ", +y=" + gapY);
		dialog1.setLocation(new Point(point.x + gapX, point.y + gapY));
		dialog1.show();
	}

	public String getTitle() {
		return(TITLE_BAR);
	}

	/**
	 * Enables Next only when the edited field has text and the other field's flag is true. It
	 * disables Next as soon as either field becomes empty. In debug mode the flags still change
	 * but the button is never touched.
	 */
	public void textValueChanged(TextEvent e) {
		if (debug)
			System.out.println(e);
		Object source = e.getSource();
		if (source == passwordTextField) {
			String password = passwordTextField.getText();
			if (password != null && password.length() > 0) {
				this.password = true;
				if (!debug && userid)
					setNextButtonEnabled(true);
			}
			else {
				this.password = false;
				if (!debug)
					setNextButtonEnabled(false);
			}
		}
		else if (source == useridTextField) {
			String username = useridTextField.getText();
			if (username != null && username.length() > 0) {
				userid = true;
				if (!debug && password)
					setNextButtonEnabled(true);
			}
			else {
				userid = false;
				if (!debug)
					setNextButtonEnabled(false);
			}
		}
	}

	/**
	 * Takes effect for the form only if called before setupUI, which reads the flag as it builds
	 * the form.
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Shows the panel in a plain frame with debug on, so no installer proxy is needed.
	 */
	public static void main(String[] args) {
		Frame frame = new Frame();
		frame.setLayout(new BorderLayout());
		frame.setBackground(Color.lightGray);
		frame.setSize(300, 200);
		UsernamePasswordPanel panel = new UsernamePasswordPanel();
		panel.setDebug(true);
		panel.setupUI(null);
		frame.setTitle(panel.getTitle());
		frame.add("Center", panel);
		frame.pack();
		frame.show();
	}
}

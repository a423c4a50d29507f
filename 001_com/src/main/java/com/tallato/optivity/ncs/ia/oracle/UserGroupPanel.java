package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.IAPanel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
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

/**
 * Installer panel that asks for the UNIX username and group, both prefilled with defaults, and
 * stores them as installer variables once both are non-empty.
 */
public class UserGroupPanel extends IAPanel
		implements TextListener{

	// constants
	private static final String TITLE_BAR = new String("Oracle UNIX Username and Group");
	private static final int TEXTFIELD_COLUMNS = 30;
	private static final String DEFAULT_USERID = "oracle";
	private static final String DEFAULT_GROUP = "oinstall";
	
	private static final int INSETS_VALUE = 10;
	private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

	// member vars
	private TextField useridTextField = null;
	private TextField groupTextField = null;
	private Dialog warningDialog = null;
	private CustomCodePanelProxy myccpp = null;

	private boolean debug = false;
	private boolean warning = false;
	/**
	 * Each flag tracks whether its field is non-empty. Both start true to match the default text,
	 * so Next is enabled only while both stay true.
	 */
	private boolean userid = true;
	private boolean group = true;
	private boolean setup = false;

	public UserGroupPanel() {
	}

	public boolean setupUI(CustomCodePanelProxy ccpp) {

		// Builds the components only once, so a repeated call does not add a second set of fields.
		// It returns true either way.
		if(!setup) {
			myccpp = ccpp;

			// Next button starts enabled since both fields have default values
			if(!debug) setNextButtonEnabled(true);
			
			MultiLineLabel instructionLabel = new MultiLineLabel("Enter the UNIX username and group used during the Oracle installation.", Label.LEFT);
			Label useridLabel = new Label("Username", Label.LEFT);
			Label groupLabel = new Label("Group", Label.LEFT);
			useridTextField = new TextField(DEFAULT_USERID, TEXTFIELD_COLUMNS);
			// The default username starts selected, so typing replaces it instead of appending to
			// it.
			useridTextField.selectAll();
			useridTextField.addTextListener(this);
			groupTextField = new TextField(DEFAULT_GROUP, TEXTFIELD_COLUMNS);
			groupTextField.addTextListener(this);
			
			Panel namePanel = new Panel();
			
			GridBagLayout gbl = new GridBagLayout();
			namePanel.setLayout(gbl);
			
			GridBagConstraints gbc = new GridBagConstraints();
			// This keeps the default insets object so that each spacer below can borrow INSETS and
			// then restore it. setConstraints copies the constraints, so reusing one gbc for every
			// component is fine.
			Insets gbc_insets = gbc.insets;

			// Instruction Label
			gbc.gridx = 0;				// first column
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = 1;
			gbc.weightx = 1;			// grow in x direction
			gbc.weighty = 0;			// no grow in y direction
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(instructionLabel, gbc);
			namePanel.add(instructionLabel);

			// a little empty panel as a spacer, to push things up
			gbc.gridy = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			Panel emptyPanel0 = new Panel();
			gbl.setConstraints(emptyPanel0, gbc);
			namePanel.add(emptyPanel0);
			gbc.insets = gbc_insets;
			
			// useridLabel
			gbc.gridy = 2;
			gbc.gridwidth = 1;			// first column
			gbc.weightx = 0;			// no grow in x direction
			gbc.weighty = 0;			// no grow in y direction
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbl.setConstraints(useridLabel, gbc);
			namePanel.add(useridLabel);
			
			// userid name text field
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;	// next column
			gbc.weightx = 1;			// grow in x direction
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(useridTextField, gbc);
			namePanel.add(useridTextField);
			
			// a little empty panel as a spacer, to push things up
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridheight = 1;
			gbc.weighty = 1;			// grow this
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			Panel emptyPanel1 = new Panel();
			gbl.setConstraints(emptyPanel1, gbc);
			namePanel.add(emptyPanel1);
			gbc.insets = gbc_insets;

			// groupLabel
			gbc.gridy = 4;
			gbc.gridwidth = 1;			// first column
			gbc.weightx = 0;			// no grow in x direction
			gbc.weighty = 0;			// no grow in y direction
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbl.setConstraints(groupLabel, gbc);
			namePanel.add(groupLabel);
			
			// group name text field
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = GridBagConstraints.REMAINDER;	// next column
			gbc.weightx = 1;			// grow in x direction
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(groupTextField, gbc);
			namePanel.add(groupTextField);

			// a little empty panel as a spacer, to push things up
			gbc.gridx = 0;
			gbc.gridy = 5;
			// REMAINDER makes this spacer the last row, absorbing leftover height below the group
			// field.
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.weighty = 1;			// grow this
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			Panel emptyPanel2 = new Panel();
			gbl.setConstraints(emptyPanel2, gbc);
			namePanel.add(emptyPanel2);
			gbc.insets = gbc_insets;


			// namePanel panel
			gbl = new GridBagLayout();
			setLayout(gbl);
	
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			gbl.setConstraints(namePanel, gbc);
			add(namePanel);
			
			setup = true;
			
		}
		return(true);
	}
	public void panelIsDisplayed() {
	}

	/**
	 * Returning false keeps the installer on this panel. Only the first empty field is reported,
	 * username before group.
	 */
	public synchronized boolean okToContinue() {

		//Validate the group
		String groupName = groupTextField.getText();

		// get parent Frame for new dialog
		Frame parentFrame = null;
		// This walks up to the first enclosing Frame to own the warning dialog. If none is found,
		// parentFrame stays null.
		Container parent = this;
		while (parent.getParent() != null) {
			parent = parent.getParent();
			if (parent instanceof Frame) {
				parentFrame = (Frame) parent;
				break;
			}
		}

		String userid = useridTextField.getText();
		if (userid == null || userid.length() <= 0) {
			newDialog(parentFrame, "You must enter a username.");
			return(false);
		} else if (groupName == null || groupName.length() <= 0) {
			newDialog(parentFrame, "You must enter a group.");
			return(false);
		} else {
			// set the ORACLE variables
			if (!debug) {
				myccpp.setVariable("ORACLE_UNIX_GROUP_NAME", groupName);
				myccpp.setVariable("ORACLE_UNIX_USER_NAME", userid);
				System.err.println("UserGroupPanel: user and group set");
			}
		}

		return(true);
	}


	/** Create a new dialog and display it.
	 *
	 */
	private void newDialog(Frame parent, String message) {

		// The dialog is non-modal, so show() returns at once, and okToContinue returns false while
		// the warning is still open.
		Dialog dialog = new Dialog(parent, TITLE_BAR, false);
		dialog.setResizable(false);
		Label warningLabel = new Label(message, Label.CENTER);
		Button warningButton = new Button("OK");
		warningButton.addActionListener(new DialogActionListener(dialog));
		warningButton.addKeyListener(new ButtonKeyListener(warningButton));

		GridBagLayout gbl = new GridBagLayout();
		Panel panel = new Panel();
		panel.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		Insets gbc_insets = gbc.insets;

		// a little empty panel as a spacer, to push text to first line
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;				// first row
		gbc.weightx = 1;				// grow this
		gbc.weighty = 1;				// grow this too
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		Panel topPanel = new Panel();
		gbl.setConstraints(topPanel, gbc);
		panel.add(topPanel);
		
		// message text
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;	// next row
		gbc.weightx = 1;				// grow in x direction
		gbc.weighty = 0;				// no grow in y direction
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(warningLabel, gbc);
		panel.add(warningLabel);

		// fill with empty panel to push button down
		gbc.gridx = 0;
		// Row 2 has a filler on each side of the button, each with weightx 1, so the spare width
		// splits evenly and the button stays centred.
		gbc.gridy = 2;
		gbc.gridwidth = 1;				// this column
		gbc.weightx = 1;				// grow this
		gbc.weighty = 1;				// grow this too
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2);
		Panel fillerPanel0 = new Panel();
		gbl.setConstraints(fillerPanel0, gbc);
		panel.add(fillerPanel0);

		// button to close warning dialog
		gbc.gridx = 1;
		gbc.weightx = 0;				// don't grow this
		gbc.weighty = 0;				// no grow this
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(INSETS_VALUE, 0, 0, 0);
		gbl.setConstraints(warningButton, gbc);
		panel.add(warningButton);

		// fill with another empty panel to push button to center
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;				// grow this
		gbc.weighty = 1;				// grow this too
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2);
		Panel fillerPanel1 = new Panel();
		gbl.setConstraints(fillerPanel1, gbc);
		panel.add(fillerPanel1);

		// a little empty panel as a spacer below the button
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;	// next row
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = gbc_insets;
		Panel bottomPanel = new Panel();
		gbl.setConstraints(bottomPanel, gbc);
		panel.add(bottomPanel);

		GridBagLayout dialogGBL = new GridBagLayout();
		dialog.setLayout(dialogGBL);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = INSETS;
		dialogGBL.setConstraints(panel, gbc);
		dialog.add(panel);

		// pack() must run before getSize(), or the dialog size would not be known for centring.
		dialog.pack();

		// size of the parent frame
		Dimension frameSize = parent.getSize();

		// center the dialog relative to the parent frame
		Dimension dialogSize = dialog.getSize();
		// For example, a 400x300 frame and a 200x100 dialog give offsets 100 and 100. If the
		// dialog is larger than the frame, the offsets go negative and the dialog sits above and
		// left of the frame's corner.
		int offsetX = (frameSize.width - dialogSize.width) / 2;
		int offsetY = (frameSize.height - dialogSize.height) / 2;

		// offset by the parent's location on screen
		Point parentLocation = parent.getLocationOnScreen();
		System.err.println("frame x="+parentLocation.x+", y="+parentLocation.y);
		System.err.println("dialog +x"+offsetX+", +y="+offsetY);
		dialog.setLocation(new Point(offsetX + parentLocation.x, offsetY + parentLocation.y));
		
		dialog.show();

	}

	public String getTitle() {
		return(TITLE_BAR);
	}
	
	/**
	 * Next is re-enabled only when the edited field is non-empty and the other field's flag is
	 * also true. Emptying either field disables it.
	 */
	public void textValueChanged(TextEvent event) {
		if (debug) System.out.println(event);

		Object source = event.getSource();
		if (source == groupTextField) {
			String groupName = groupTextField.getText();
			if (groupName != null && groupName.length() > 0) {
				group = true;
				// The debug guard skips the Next button calls when no installer is present.
				if (!debug && userid) setNextButtonEnabled(true);
			} else {
				group = false;
				if (!debug) setNextButtonEnabled(false);
			}
		} else if (source == useridTextField) {
			String username = useridTextField.getText();
			if (username != null && username.length() > 0) {
				userid = true;
				if (!debug && group) setNextButtonEnabled(true);
			} else {
				userid = false;
				if (!debug) setNextButtonEnabled(false);
			}
		}
	}
	
	public void setDebug(boolean bDebug) {
		debug = bDebug;
	}

	/** Test main(). */
	public static void main(String[] args) {
		Frame frame = new Frame();
		frame.setLayout(new BorderLayout());
		frame.setBackground(Color.lightGray);
		frame.setSize(300, 200);

		UserGroupPanel myPanel = new UserGroupPanel();
		myPanel.setDebug(true);
		// With debug on, setupUI never touches the proxy, so passing null is enough to preview the
		// layout.
		myPanel.setupUI(null);

		frame.setTitle(myPanel.getTitle());
		frame.add("Center", myPanel);
		frame.pack();
		frame.show();
	}

}

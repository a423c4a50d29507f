package com.tallato.optivity.ncs.ia;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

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
 * Custom Code Panel extension for InstallAnywhere used to prompt the user for
 * the location of the MOZILLA_HOME (Netscape Location) directory.
 * 
 * You can test this class as a standalone application through main, which
 * sets debug to true.  In debug mode, the 'Next' button is never disabled
 * and the ONCS_MOZILLA_HOME variable is never set.
 */
public class ChooseBrowserPanel extends CustomCodePanel implements TextListener, ActionListener {
	/* Constants */
	private static final String TITLE_BAR = new String("Specify Netscape's Installation Directory");
	private static final int TEXTFIELD_COLUMNS = 30;
	private static final int INSETS_VALUE = 10;
	private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);
	/* Instance variables */
	private TextField textField = null;
	private Dialog warningDialog = null;
	private CustomCodePanelProxy myccpp = null;
	private boolean debug = false;
	private boolean warning = false;
	private JFileChooser chooser = null;
	private Button chooseButton = null;
	private boolean setup = false;

	/**
	 * Builds the panel's UI the first time it is called.
	 */
	public boolean setupUI(CustomCodePanelProxy myccpp) {
		// The UI is built only on the first call; later calls keep the first proxy and the
		// existing widgets, and still report success.
		if (!setup) {

			/* Custom Code Panel proxy */
			this.myccpp = myccpp;

			/* Build the UI */
			String title = "The location of your Netscape browser could not be determined automatically.  Please enter the installation directory of Netscape or use the Select button to search for it.  This value is often referred to as MOZILLA_HOME.";
			String path = "";
			// In debug mode the field starts empty and the 'Next' button is left alone.
			if (!debug) {
				path = Environment.getValue("MOZILLA_HOME");
				if (path != null && !path.equals("")) {
					title = new String(
							"The location of browser was automatically determined.  You may change the location specified by typing in the text field below or use the Select button to search for it.  This value is often referred to as MOZILLA_HOME");
				} else {
					// With no usable MOZILLA_HOME, 'Next' stays disabled until textValueChanged
					// sees some text.
					if (!debug) {
						((GUIAccess) myccpp.getService(com.zerog.ia.api.pub.GUIAccess.class)).setNextButtonEnabled(false);
					}
				}
			}
			MultiLineLabel multiLabel0 = new MultiLineLabel(title, Label.LEFT);
			Label label1 = new Label("Netscape", Label.LEFT);
			textField = new TextField(path, TEXTFIELD_COLUMNS);
			textField.selectAll();
			textField.addTextListener(this);
			chooseButton = new Button("Select...");
			chooseButton.addActionListener(this);
			chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			Panel p0 = new Panel();
			// Create the layout manager for this component.
			GridBagLayout layout = new GridBagLayout();
			p0.setLayout(layout);
			// Constraints that will be used
			GridBagConstraints constraints = new GridBagConstraints();
			// Keeps the original Insets object; later steps assign a new Insets rather than
			// changing this one, so it can be put back as the default.
			Insets defaultInsets = constraints.insets;
			// Add the description label
			constraints.gridx = 0;
			constraints.gridy = 0;
			// REMAINDER makes the description span all three columns of the row below.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridheight = 1;
			constraints.weightx = 1.0;
			constraints.weighty = 0.0;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// setConstraints stores a copy, so one constraints object can be reused and changed
			// for every component.
			layout.setConstraints(multiLabel0, constraints);
			p0.add(multiLabel0);
			// Add a blank space below the description label.
			constraints.gridy = 1;
			// Rows 1 and 3 both have weighty 1.0, so they share any extra height and the text
			// field row stays near the middle.
			constraints.weighty = 1.0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = INSETS;
			Panel p1 = new Panel();
			layout.setConstraints(p1, constraints);
			p0.add(p1);
			// Add label to the left of the textField
			constraints.insets = defaultInsets;
			constraints.gridy = 2;
			constraints.gridwidth = 1;
			constraints.weightx = 0.0;
			constraints.weighty = 0.0;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.NONE;
			layout.setConstraints(label1, constraints);
			p0.add(label1);
			// Option to the right of the label
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.weightx = 1.0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(textField, constraints);
			p0.add(textField);
			// Select button to the right of the textField
			constraints.gridx = 2;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 0.0;
			constraints.anchor = GridBagConstraints.EAST;
			layout.setConstraints(chooseButton, constraints);
			p0.add(chooseButton);
			// Add a blank space on the bottom of the panel.
			constraints.insets = INSETS;
			constraints.gridx = 0;
			constraints.gridy = 3;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.CENTER;
			Panel p2 = new Panel();
			layout.setConstraints(p2, constraints);
			p0.add(p2);
			// Create the layout manager for this component.
			GridBagLayout layout2 = new GridBagLayout();
			// The panel gets its own layout, with p0 as its single child filling it and padded by
			// INSETS.
			setLayout(layout2);
			// Add p0
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = INSETS;
			layout2.setConstraints(p0, constraints);
			add(p0);
			setup = true;
		}
		return true;
	}

	/**
	 * Focus moves to the field only when it is empty, so a detected path is not disturbed; the
	 * null check covers a call before setupUI.
	 */
	public void panelIsDisplayed() {
		// setFocus on the text Field when it is empty
		if (textField != null && textField.getText().length() == 0) {
			textField.requestFocusInWindow();
		}
	}

	/**
	 * Only continue if someone specified a Netscape Location in the Text Field.
	 */
	public synchronized boolean okToContinue() {

		/* Get the text field's text */
		String text = textField.getText();

		/* Get a handle to the parent Frame for this panel */
		Frame myFrame = null;
		// Walks up to the nearest enclosing Frame; myFrame stays null if the panel has no Frame
		// ancestor.
		Container cont = this;
		while (cont.getParent() != null) {
			cont = cont.getParent();
			if (cont instanceof Frame) {
				myFrame = (Frame) cont;
				break;
			}
		}

		/* The specified location must be present. */
		if (text != null && text.length() > 0) {
			// Only existence is tested, so any existing path passes here; the directories-only
			// mode applies to the chooser, not to typed text.
			File f = new File(text);
			if (!f.exists()) {
				newDialog(myFrame, "The specified filename does not exist.");
				return false;
			}

			if (!debug) {
				// The variable is written only after the path passes the checks, so a rejected
				// entry never reaches ONCS_MOZILLA_HOME.
				myccpp.setVariable("ONCS_MOZILLA_HOME", text);
			}
			return true;
		} else {
			newDialog(myFrame, "You must specify the location of your Netscape browser.");
			return false;
		}
	}

	/**
	 * Create a Dialog
	 */
	private void newDialog(Frame myFrame, String promptString) {

		/* Create a new Dialog */
		final Dialog warningDialog = new Dialog(myFrame, TITLE_BAR, false);
		warningDialog.setResizable(false);

		/*
		 * Put the message on the Dialog's Label (different messages are
		 * shown for the different problems).
		 */
		Label multiLabel = new Label(promptString, Label.CENTER);

		/* Create an OK button */
		Button okButton = new Button("OK");
		okButton.addActionListener(new DialogActionListener(warningDialog));
		okButton.addKeyListener(new ButtonKeyListener(okButton));

		// Create the layout manager for this component.
		GridBagLayout layout0 = new GridBagLayout();
		Panel p0 = new Panel();
		p0.setLayout(layout0);
		// Constraints that will be used
		GridBagConstraints constraints = new GridBagConstraints();
		Insets defaultInsets = constraints.insets;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		Panel p1 = new Panel();
		layout0.setConstraints(p1, constraints);
		p0.add(p1);
		constraints.gridy = 1;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout0.setConstraints(multiLabel, constraints);
		p0.add(multiLabel);
		// Add a blank space on the left of the panel.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		// Half of INSETS_VALUE, i.e. 5 pixels on every side of the spacer.
		constraints.insets = new Insets(INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2);
		Panel p2 = new Panel();
		layout0.setConstraints(p2, constraints);
		p0.add(p2);
		// Add the button
		constraints.gridx = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		// Only a 10-pixel gap above the OK button, separating it from the message.
		constraints.insets = new Insets(INSETS_VALUE, 0, 0, 0);
		layout0.setConstraints(okButton, constraints);
		p0.add(okButton);
		// Add a blank space on the right of the panel.
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2);
		Panel p3 = new Panel();
		layout0.setConstraints(p3, constraints);
		p0.add(p3);
		// Add a blank space on the bottom of the panel.
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		// Back to zero insets for the bottom spacer.
		constraints.insets = defaultInsets;
		Panel p4 = new Panel();
		layout0.setConstraints(p4, constraints);
		p0.add(p4);
		// Create the layout manager for this component.
		GridBagLayout layout2 = new GridBagLayout();
		warningDialog.setLayout(layout2);
		// Add p0
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = INSETS;
		layout2.setConstraints(p0, constraints);
		warningDialog.add(p0);

		/* Show the dialog centered over the frame */
		warningDialog.pack();
		Dimension myFrameDim = myFrame.getSize();
		Dimension dialogDim = warningDialog.getSize();
		// Centers the dialog over the frame, e.g. a 300-wide frame and a 200-wide dialog give x =
		// 50 before the frame's screen offset is added; a dialog larger than the frame gets a
		// negative offset.
		int x = (myFrameDim.width - dialogDim.width) / 2;
		int y = (myFrameDim.height - dialogDim.height) / 2;
		// getLocationOnScreen needs the frame to be showing, or AWT throws
		// IllegalComponentStateException.
		Point point = myFrame.getLocationOnScreen();
		warningDialog.setLocation(new Point(x + point.x, y + point.y));
		warningDialog.show();
	}

	/**
	 * Return the Title for this panel.
	 */
	public String getTitle() {
		return TITLE_BAR;
	}

	/**
	 * 'Next' follows only whether the field is empty; whether the path exists is checked later, in
	 * okToContinue.
	 */
	public void textValueChanged(TextEvent e) {
		if (debug) {
			System.out.println(e);
		}
		// Get the text value
		if (e.getSource() == textField) {
			String text = textField.getText();
			if (text != null && text.length() > 0) {

				// Enable the 'Next'
				if (!debug) {
					((GUIAccess) myccpp.getService(com.zerog.ia.api.pub.GUIAccess.class)).setNextButtonEnabled(true);
				}
			} else {

				// Disable the 'Next'
				if (!debug) {
					((GUIAccess) myccpp.getService(com.zerog.ia.api.pub.GUIAccess.class)).setNextButtonEnabled(false);
				}
			}
		}
	}

	/**
	 * Handle the action to bring up the choose a file browser.
	 */
	public void actionPerformed(ActionEvent event) {
		if (debug) {
			System.out.println(event);
		}

		// Get a handle the parent Frame for this panel
		Frame myFrame = null;
		Container cont = this;
		while (cont.getParent() != null) {
			cont = cont.getParent();
			if (cont instanceof Frame) {
				myFrame = (Frame) cont;
				break;
			}
		}

		// Handle the proper button; nothing happens if the user cancels
		if (event.getSource() == chooseButton) {
			// JFileChooser accepts a null parent, so this still works when no Frame was found.
			int returnVal = chooser.showOpenDialog(myFrame);
			// Cancel or an error leaves the current text unchanged.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				textField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
	}

	/**
	 * debug mode is for testing (non-deployed use) only.
	 */
	public void setDebug(boolean flag) {
		debug = flag;
	}

	/**
	 * main
	 */
	public static void main(String[] args) {
		// Create a main frame
		Frame frame = new Frame();
		frame.setLayout(new BorderLayout());
		frame.setBackground(Color.lightGray);
		frame.setSize(300, 200);

		// Create our panel for this class
		ChooseBrowserPanel panel = new ChooseBrowserPanel();
		// Debug must be set before setupUI, because only debug mode keeps setupUI from using the
		// proxy, which is null here.
		panel.setDebug(true);
		panel.setupUI(null);

		// Build the world
		frame.setTitle(panel.getTitle());
		frame.add("Center", panel);
		frame.pack();
		frame.show();
	}

}

/*
 * Shows an installer panel that asks for the database server's host and port, prefilled with the
 * local host name and 1521. setupUI builds the layout once and keeps the installer proxy.
 * textValueChanged keeps the Next button enabled only while both fields hold text. When the user
 * moves on, okToContinue checks that both fields are filled, that the port is a number from 1 to
 * 65535 and that the host resolves; each failure opens a warning dialog through newDialog. On
 * success it writes IS_ORACLE_LOCAL, ORACLE_PORT and ORACLE_IP_ADDRESS through the proxy.
 */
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
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Listens to text changes in both of its own fields, so one handler tells them apart by event
 * source.
 */
public class IPandPortPanel extends CustomCodePanel implements TextListener {

	/**
	 * The panel title from getTitle also serves as the title bar of every warning dialog.
	 */
	private static final String TITLE_BAR = new String("Oracle Address and Port");

	// Static Constants
	private static final int TEXTFIELD_COLUMNS = 30;
	/**
	 * Kept as the host value when the local host lookup in setupUI throws.
	 */
	private static final String DEFAULT_IP_ADDRESS =  "127.0.0.1";
	/**
	 * Shown in the port field until the user edits it.
	 */
	private static final String DEFAULT_PORT = "1521";
	private static final int INSETS_VALUE = 10;
	/**
	 * Used as the margin around spacer rows and the outer panel; the warning dialog uses half of
	 * INSETS_VALUE for its side spacers.
	 */
	private static final Insets INSETS = new Insets (INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

	/**
	 * Both fields are created in setupUI, so okToContinue and textValueChanged must not run before
	 * setupUI.
	 */
	private TextField ipTextField = null;
	private TextField portTextField = null;

	private Dialog warningDialog = null;

	// Place variables that store states and variables of your panel here.
	private CustomCodePanelProxy myccpp = null;

	/**
	 * When true, the panel makes no Next-button calls and writes no installer variables, so it can
	 * run outside the installer as main does.
	 */
	private boolean debug = false;
	private boolean warning = false;
	/**
	 * Each flag is true while its field holds text, and Next is enabled only when both are true.
	 * They start true because both fields are prefilled.
	 */
	private boolean ip = true, port = true;
	/**
	 * Makes setupUI build and add the components only on its first call; later calls just return
	 * true instead of adding a second copy.
	 */
	private boolean setup = false;

	public boolean setupUI (CustomCodePanelProxy ccpp) {

		if (!setup) {
			myccpp = ccpp;

			// Both fields start filled, so Next starts enabled.
			if (!debug)
				setNextButtonEnabled(true);

			String instructions = "Enter the Oracle server's hostname or IP address and port " +
		                            "number if it should be other than specified below.";

			String ipAddress = DEFAULT_IP_ADDRESS;
			String portnum = DEFAULT_PORT;

			// set ip address
			try {
				// On success the field shows the host name; the host address is only a fallback if
				// that name is null, and a failed lookup keeps 127.0.0.1.
				InetAddress local = InetAddress.getLocalHost();
				ipAddress = local.getHostName();

				if (ipAddress == null) {
					ipAddress = local.getHostAddress();
				}
			}
			catch (java.net.UnknownHostException uhe) {
			}

			// Create panel #1
			MultiLineLabel instructionsLabel = new MultiLineLabel(instructions, MultiLineLabel.LEFT);
			Label ipAddressLabel = new Label ("Host Name or IP Address", Label.LEFT);
			Label portLabel = new Label ("Port", Label.LEFT);

			// The host field gets no column count, so its preferred width follows the initial
			// text; the port field asks for 30 columns.
			ipTextField = new TextField(ipAddress);
			ipTextField.requestFocus();
			ipTextField.addTextListener(this);
			portTextField = new TextField(portnum, TEXTFIELD_COLUMNS);
			portTextField.addTextListener(this);

			Panel panel1 = new Panel();
			GridBagLayout gbl = new GridBagLayout();
			panel1.setLayout(gbl);
			GridBagConstraints c = new GridBagConstraints();
			// Holds the default insets so that rows with labels and fields can drop back to them
			// after the spacer rows use INSETS.
			Insets origInset = c.insets;

			// Row 0 holds the instructions across every column; it stretches sideways but not
			// down.
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(instructionsLabel,c);
			panel1.add(instructionsLabel);

			// Row 1 is a spacer with weighty 1 that takes up extra height between the instructions
			// and the fields.
			c.gridy = 1;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = INSETS;
			Panel spacer_18 = new Panel();
			gbl.setConstraints(spacer_18,c);
			panel1.add(spacer_18);
			c.insets = origInset;

			// Row 2 has the host label in column 0 at its natural size; the field in column 1
			// takes the remaining columns and grows sideways.
			c.gridy = 2;
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.NONE;
			gbl.setConstraints(ipAddressLabel,c);
			panel1.add(ipAddressLabel);

			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(ipTextField,c);
			panel1.add(ipTextField);

			// The row 3 spacer keeps the REMAINDER width left from the field above, so it spans
			// the whole row.
			c.insets = INSETS;
			c.gridx = 0;
			c.gridy = 3;
			c.gridheight = 1;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			Panel spacer_1 = new Panel();
			gbl.setConstraints(spacer_1,c);
			panel1.add(spacer_1);
			c.insets = origInset;

			// Row 4 repeats the label and field pattern of row 2 for the port.
			c.gridy = 4;
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.NONE;
			gbl.setConstraints(portLabel,c);
			panel1.add(portLabel);

			c.gridx = 1;
			c.gridy = 4;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			gbl.setConstraints(portTextField,c);
			panel1.add(portTextField);

			// The last spacer takes every remaining row and soaks up leftover height, so the rows
			// above stay packed toward the top.
			c.insets = INSETS;
			c.gridx = 0;
			c.gridy = 5;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			Panel spacer_34 = new Panel();
			gbl.setConstraints(spacer_34,c);
			panel1.add(spacer_34);
			// The panel itself gets a new single-cell layout in which panel1 fills all the space,
			// inside an INSETS margin.
			gbl = new GridBagLayout();
			this.setLayout(gbl);

			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = INSETS;
			gbl.setConstraints(panel1,c);
			add(panel1);

			setup = true;
		}
		// Returns true whether or not the UI was built on this call.
		return true;
	}

	public void panelIsDisplayed(){
	}

	/**
	 * Returning false keeps the installer on this panel. The checks run in order (port empty, host
	 * empty, port numeric, port range, host resolves), and only the first failure is reported.
	 */
	public synchronized boolean okToContinue(){
		String port = portTextField.getText();
		String ip = ipTextField.getText();

		Frame f = null;
		Container c = this;

		// Walks up the parent chain to the first Frame, which owns the warning dialog and is used
		// to centre it; f stays null if no Frame is found.
		while (c.getParent() != null) {
			c = c.getParent();
			if (c instanceof Frame) {
				f = (Frame) c;
				break;
			}
		}

		// The port is checked before the host, so if both are empty only the port message appears.
		if (port == null || port.length() <= 0) {
			newDialog(f, "You must enter a port.");
			return false;
		}
		if (ip == null || ip.length() <= 0) {
			newDialog(f, "You must enter an IP address.");
			return false;
		}
		else {
			int portValue;
			try {
				// The parsed value is range-checked below.
				portValue = Integer.parseInt(port);
			}
			catch (NumberFormatException nfe) {
				// The dialog is shown only when a frame was found, but the port text is selected
				// either way so the user can retype it.
				if (f != null) {
					newDialog(f, "You must enter a number.");
				}
				portTextField.selectAll();
				return false;
			}
			// For example "0" and "70000" fail here and "1521" passes.
			if (portValue < 1 || portValue > 65535) {
				if (f != null) {
					newDialog(f, "You must enter a port between 1 and 65535.");
				}
				portTextField.selectAll();
				return false;
			}

			InetAddress i = null;
			InetAddress local = null;
			try {
				// If the local lookup fails, local stays null, i.equals(null) is false and only
				// the loopback test decides.
				local = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
			}
			try {
				// getByName accepts either a host name or a dotted address; "localhost", for
				// example, resolves to a loopback address and counts as local below.
				i = InetAddress.getByName(ip);
			} catch (UnknownHostException e) {
					newDialog(f, "Unknown IP address/system name.");
					return false;
			}

			if (myccpp != null) {
				// The server counts as local when the entry resolves to the same address as this
				// machine or to any loopback address.
				if (i.equals(local) || i.isLoopbackAddress()) {
					myccpp.setVariable("IS_ORACLE_LOCAL", "true");
				}
				else {
					myccpp.setVariable("IS_ORACLE_LOCAL", "false");
				}
			}

			// Stores the port and host text exactly as typed, not the resolved address. In debug
			// mode nothing is written.
			if (!debug) {
				myccpp.setVariable("ORACLE_PORT", port);
				myccpp.setVariable("ORACLE_IP_ADDRESS", ip);
			}
			return true;
		}
	}

	/**
	 * Builds a non-modal dialog with the message above an OK button and centres it on frame f. It
	 * uses f's size and screen position, so it needs a frame that is showing.
	 */
	private void newDialog(Frame f, String msg) {

		Dialog warningDialog = new Dialog(f, TITLE_BAR, false);
		warningDialog.setResizable(false);

		Label dialogLabel = new Label(msg, Label.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(new DialogActionListener(warningDialog));
		ok.addKeyListener(new ButtonKeyListener(ok));

		GridBagLayout gbl = new GridBagLayout();
		Panel dialogPanel = new Panel();
		dialogPanel.setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		Insets origInset = c.insets;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		Panel spacer_1 = new Panel();
		gbl.setConstraints(spacer_1,c);
		dialogPanel.add(spacer_1);

		c.gridy = 1;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(dialogLabel,c);
		dialogPanel.add(dialogLabel);

		// Row 2 puts stretching spacers on both sides of the OK button in columns 0 and 2, which
		// keeps the button centred.
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2);
		Panel spacer_2 = new Panel();
		gbl.setConstraints(spacer_2,c);
		dialogPanel.add(spacer_2);

		c.gridx = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		// The OK button gets a top inset of INSETS_VALUE, which separates it from the message.
		c.insets = new Insets(INSETS_VALUE, 0, 0, 0);
		gbl.setConstraints(ok,c);
		dialogPanel.add(ok);

		c.gridx = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2, INSETS_VALUE / 2);
		Panel spacer_3 = new Panel();
		gbl.setConstraints(spacer_3,c);
		dialogPanel.add(spacer_3);

		// The bottom spacer spans the full width and goes back to the default insets.
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = origInset;
		Panel spacer_4 = new Panel();
		gbl.setConstraints(spacer_4,c);
		dialogPanel.add(spacer_4);

		gbl = new GridBagLayout();
		warningDialog.setLayout(gbl);

		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = INSETS;
		gbl.setConstraints(dialogPanel,c);
		warningDialog.add(dialogPanel);

		// pack must come first, because the dialog has no real size to centre on until it is laid
		// out.
		warningDialog.pack();

		// Set up the location for the dialog.
		Dimension frameSize = f.getSize();
		Dimension dialogSize = warningDialog.getSize();
		// Centring example: a 400×300 frame and a 200×100 dialog give an offset of 100,100, which
		// is then added to the frame's screen position. A dialog larger than its frame gets a
		// negative offset.
		int x = (frameSize.width - dialogSize.width) / 2;
		int y = (frameSize.height - dialogSize.height) / 2;
		Point framePosition = f.getLocationOnScreen();

		warningDialog.setLocation(new Point(x + framePosition.x, y + framePosition.y));

		// The dialog is non-modal, so this returns at once and the caller returns false while the
		// dialog is still open.
		warningDialog.show();
	}

	public String getTitle(){
		return TITLE_BAR;
	}

	public void textValueChanged(TextEvent te) {
		if (debug)
			System.out.println(te);

		Object source = te.getSource();

		// In debug mode every port keystroke runs the full okToContinue check, so it can open
		// warning dialogs.
		if (source == portTextField) {
			if (debug)
				okToContinue();

			// make sure portTextField is not empty.
			String text = portTextField.getText();
			// Emptying either field disables Next; it comes back only when the other flag is also
			// true. For example, clearing the port and then typing in the host leaves Next
			// disabled.
			if (text == null || text.length() <= 0) {
				port = false;
				if (!debug)
					setNextButtonEnabled(false);
			}
			else {
				port = true;
				if (!debug && ip)
					setNextButtonEnabled(true);
			}
		}
		else if (source == ipTextField) {

			// make sure ipTextField is not empty.
			String text = ipTextField.getText();
			if (text == null || text.length() <= 0) {
				ip = false;
				if (!debug)
					setNextButtonEnabled(false);
			}
			else {
				ip = true;
				if (!debug && port)
					setNextButtonEnabled(true);
			}
		}
	}

	/**
	 * Affects setupUI's first enabling of Next only if it is called before setupUI.
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Runs the panel on its own in a frame, with debug on and a null proxy, so okToContinue writes
	 * no variables.
	 */
	public static void main(String[] args) {
		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.setBackground(Color.lightGray);
		f.setSize(300,200);

		IPandPortPanel p = new IPandPortPanel();
		p.setDebug(true);
		p.setupUI(null);
		f.setTitle(p.getTitle());
		f.add("Center", p);
		f.pack();
		f.show();
	}
}

package com.jalrilor.configurator.server.gui;

import com.ixrolio.core.gui.dialog.ApplicationDialog;
import com.ixrolio.core.gui.util.CursorControl;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.server.ILicense;
import com.jalrilor.configurator.server.Main;
import com.jalrilor.configurator.server.NCSLicense;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.util.LicenseKeyWriter;
import com.jalrilor.util.NsLog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class presents the 'License Key' window which enables the user to enter a
 * valid license key for the application.
 */
public class LicenseKeyDialog extends ApplicationDialog implements KeyListener {
	// theInstance is a handle to the single LicenseKeyDialog object which exists.
	private static LicenseKeyDialog theInstance;

	static String okText = "OK";
	static String cancelText = "Cancel";
	private JTextField textField1, textField2, textField3, textField4;

	private ILicense oldLicense = null;
	private LicenseKeyWriter licensekeywriter;
	String _version = null;
	static boolean _quitOnCancel = false;

	/**
	 * Each call stores the quit flag statically and builds a fresh dialog, so the pane and its
	 * field are rebuilt every time. The flag decides what Cancel does and whether an accepted key
	 * wakes a thread waiting on Main.monitorLock.
	 */
	public static void showLicenseKey(boolean quitOnCancel) {
		_quitOnCancel = quitOnCancel;
		theInstance = new LicenseKeyDialog();
		theInstance.makeVisible();
	}

	public LicenseKeyDialog() {
		super(null, "License " + BrandingLoader.getCurrent().getShortName() + " " +
				BrandingLoader.getCurrent().getVersion());
	}

	@Override
	protected String[] getButtonLabels() {
		return new String[] { okText, cancelText };
	}

	@Override
	public void buttonPressed(final String label) {
		// Labels are matched by text, so these comparisons only work while okText and cancelText
		// match what getButtonLabels returns.
		if(label.equals(okText)) {
			dialogOkButtonPressed();
		} else if(label.equals(cancelText) && _quitOnCancel) {
			hide();
			System.exit(0);
		} else {
			setVisible(false);
		}

	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		super.actionPerformed(event);
		Object source = event.getSource();
		// A menu item re-shows this existing dialog instead of creating a new one.
		if(source != null && source instanceof MenuItem) {
			makeVisible();
		}
	}

	/**
	 * Method to satisfy KeyListener interface
	 * 
	 * @param ke
	 *            - KeyEvent
	 */
	@Override
	public void keyTyped(final KeyEvent ke) {
		// Not used

	}

	/**
	 * Method to satisfy KeyListener interface
	 * 
	 * @param ke
	 *            - KeyEvent
	 */
	@Override
	public void keyReleased(final KeyEvent ke) {

		if(ke.getSource() == textField1) {
			// check to see if 4 characters have been entered. If yes, jump to the next field.
			if(textField1.getText().length() == 4)
				textField2.requestFocus();
		}

		if(ke.getSource() == textField2) {
			// check to see if 4 characters have been entered. If yes, jump to the next field.
			if(textField2.getText().length() == 4)
				textField3.requestFocus();
		}

		if(ke.getSource() == textField3) {
			// check to see if 4 characters have been entered. If yes, jump to the next field.
			if(textField3.getText().length() == 4)
				textField4.requestFocus();
		}

		if(ke.getSource() == textField4) {
			// check to see if 4 characters have been entered. If yes, set focus to OK button.
			if(textField4.getText().length() == 4) {
				getFocusComponent().requestFocus();
			}
		}
	}

	/**
	 * Method to satisfy KeyListener interface
	 * 
	 * @param ke
	 *            - KeyEvent
	 */
	@Override
	public void keyPressed(final KeyEvent ke) {
	}

	public Container getApplicationPane() {
		// label1 is used to set the user prompt.
		// label3 holds the type of license.

		JPanel panel = new JPanel();

		// panel for the license key.
		JPanel p1 = new JPanel();
		// panel for the license type.
		JPanel p2 = new JPanel();
		// outer panel
		JPanel r = new JPanel();

		panel.setBorder(new EmptyBorder(10, 10, 5, 5));

		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JLabel label3 = new JLabel();
		String s1 = "Enter the License Key.";
		String s3 = "Licensed Version :   ";
		label1.setText(s1);
		label2.setText(s3);
		// With no license loaded, the mode shown is EVALUATION.
		if(ServerContext.license == null)
			label3.setText("EVALUATION");
		else
			label3.setText(ServerContext.license.getLicenseMode());

		// textfield for license key
		textField1 = new JTextField(30);

		p1.setLayout(new FlowLayout(FlowLayout.LEFT));
		p1.add(label1);
		p1.add(textField1);

		p2.setLayout(new FlowLayout(FlowLayout.LEFT));
		p2.add(label2);
		p2.add(label3);

		r.setLayout(new BorderLayout());
		r.add(p1, BorderLayout.NORTH);
		r.add(p2, BorderLayout.SOUTH);

		//add r to the panel.
		panel.setLayout(new BorderLayout());
		panel.add(r, BorderLayout.NORTH);

		return panel;

	}

	protected void dialogOkButtonPressed() {
		// The busy cursor stays on while checkLicense runs, including while its modal error box is
		// open.
		CursorControl.makeBusy(this);
		if(checkLicense()) {
			// Only in quitOnCancel mode is a thread waiting on Main.monitorLock, and it is woken
			// only after a valid key. notify must run inside the synchronized block or the runtime
			// throws IllegalMonitorStateException.
			if(_quitOnCancel) {
				synchronized(Main.monitorLock) {
					Main.monitorLock.notify();
				}
			}
		}
		CursorControl.stopBusy(this);
	}

	private String getVersion() {
		String version = "";
		return version;
	}

	/**
	 * Checks the key entered in the dialog and stores it if it is valid.
	 * 
	 * @return true if the key was accepted.
	 */
	private boolean checkLicense() {
		String sType = "UNLIMITED";
		String sMsgLicenseVer = null;

		if(ServerContext.license != null)
			ServerContext.license.getBranding();
		// The key is trimmed and upper-cased before it is validated and stored, so " ab12 " is
		// handled as "AB12".
		String sKey = textField1.getText().trim().toUpperCase();

		ILicense newLicense = new NCSLicense(sKey);

		if(newLicense.isLicenseValid()) {

			// Write the license key file with the new key.
			try {
				licensekeywriter = new LicenseKeyWriter();
				licensekeywriter.write(sKey);
				// The device limit is checked only when not in quitOnCancel mode. It is also
				// skipped if write throws, because both calls share this try.
				if(!_quitOnCancel) {
					newLicense.checkDeviceLimit();
				}
			} catch(IOException ex) {
				// A failed write is only logged. The key still becomes the active license below,
				// but it is not saved to the file.
				NsLog.inform("Cannot write to license File.");
			}

			NsLog.inform("License mode: " + newLicense.getLicenseMode());
			// The shared license is replaced only after the new key has validated.
			ServerContext.license = newLicense;
			ServerContext.licenseMode = 3;

			setVisible(false);
			return true;
		} else {
			// show a message saying the key was not valid
			NsLog.inform("Invalid License key entered.");

			// If the error box cannot be shown, the failure is logged and the key is still
			// rejected.
			try {
				JOptionPane.showMessageDialog(null, "Invalid License key.", "Error", JOptionPane.ERROR_MESSAGE);
			} catch(Exception ex) {
				NsLog.inform("License Key Dialog caucht an ex. " + ex);
			}

			return false;
		}
	}
}

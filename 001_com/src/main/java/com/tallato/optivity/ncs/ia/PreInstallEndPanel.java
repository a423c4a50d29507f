/*
 * Shows the last installer panel before installation, a single message telling the user to click
 * Install. setupUI builds the layout once. Outside debug mode it enables Next and reads the
 * product name from the install variables through the proxy. In debug mode it uses a default name
 * constant instead, so main can show the panel in a plain AWT Frame with no installer proxy.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 *  PreInstallEndPanel is displayed before the system actually collects
 *  up the user data and proceeds with the installation.
 */

@SuppressWarnings("serial")
public class PreInstallEndPanel extends CustomCodePanel
{

	private static final String TITLE_BAR = new String("Configuration Tasks Complete");
	private static final int TEXTFIELD_COLUMNS = 30;
	private static final Insets insets = new Insets (10,10,10,10);

	private CustomCodePanelProxy myccpp  = null;
	private boolean debug                = false;
	private String message;
	private CheckboxGroup cbg            = new CheckboxGroup();
	/**
	 * Guards setupUI so that repeated calls do not add the components a second time.
	 */
	private boolean setup                = false;

	public PreInstallEndPanel()
	{}

	public boolean setupUI(CustomCodePanelProxy ccpp)
	{

		if (!setup) {
			myccpp = ccpp;
			// debug has to be set before setupUI, because the debug branch is the only one that
			// never uses the proxy.
			if (!debug) {
				setNextButtonEnabled(true);
				// Retrieve install variables
				Variables var = new Variables(myccpp);

				message = "Click \"Install\" to continue installing "
				+ var.getProductNameMedium() + ".";
			} else {
				message = "Click \"Install\" to continue installing "
				+ Constants.DEFAULT_PRODUCT_NAME_MEDIUM;
			}
			MultiLineLabel messageLabel = new MultiLineLabel (message, MultiLineLabel.LEFT);

			Panel aPanel = new Panel ();
			GridBagLayout aPanelLayout = new GridBagLayout ();
			aPanel.setLayout (aPanelLayout);

			GridBagConstraints c = new GridBagConstraints ();

			Insets miscInsets = c.insets;

			c.gridx = 0;
			c.gridy = 0;
			// The label spans the whole first row with weighty 0, so it keeps its natural height
			// at the top and uses the default zero insets.
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			aPanelLayout.setConstraints (messageLabel, c);
			aPanel.add (messageLabel);

			c.insets = insets;
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			// This empty panel takes the remaining rows with weighty 1, so it absorbs all extra
			// height and keeps the label at the top.
			c.gridheight = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			Panel from = new Panel ();
			aPanelLayout.setConstraints (from, c);
			aPanel.add (from);

			GridBagLayout layout = new GridBagLayout ();

			// Reusing c is fine because setConstraints stores a copy of the constraints and not
			// the object itself.
			setLayout (layout);
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = insets;
			layout.setConstraints (aPanel, c);
			this.add (aPanel);

			setup = true;

		}
		// Returns true on every call, including calls after the first, which change nothing.
		return true;
	}	

	public String getTitle()
	{
		return TITLE_BAR;
	}

	public boolean okToContinue()
	{
		return true;
	}

	public void panelIsDisplayed()
	{
	}

	public void setDebug(boolean value) {
		debug = value;
	}

	public static void main(String[] args) {
		Frame frame = new Frame ();
		frame.setLayout (new BorderLayout ());
		frame.setBackground (Color.lightGray);
		frame.setSize (300, 200);

		PreInstallEndPanel panel = new PreInstallEndPanel ();
		panel.setDebug(true);
		// A null proxy works here only because setDebug(true) routes setupUI around it.
		panel.setupUI(null);
		frame.setTitle (panel.getTitle ());
		frame.add ("Center", panel);
		frame.pack ();

		frame.show ();
	}
}

/*
 * Installer panel that asks for an Oracle SID, prefilled from the ORACLE_SID environment value or,
 * when that is absent, from Variables.getOracleSid(). setupUI builds the AWT form once.
 * textValueChanged keeps the installer's Next button enabled only while the field is non-empty.
 * okToContinue accepts at most eight word characters and stores the result in the installer
 * variable ORACLE_SID. The debug flag skips the proxy calls made here, so main can show the form
 * on its own.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Constants;
import com.tallato.optivity.ncs.ia.Variables;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import org.apache.oro.text.perl.Perl5Util;

public class SIDPanel extends CreateSqlPanel implements TextListener,
		KeyListener {

	private static final String TITLE_BAR = new String("Oracle System ID");

	private static final int TEXTFIELD_COLUMNS = 30;

	/**
	 * Starts as the project constant and, outside debug mode, is replaced in setupUI; it only
	 * seeds the field's initial text.
	 */
	private String defaultSid = Constants.DEFAULT_ORACLE_SID;

	private static final Insets INSETS = new Insets(10, 10, 10, 10);

	private TextField systemIDTextField = null;

	private boolean debug = false;

	/**
	 * Set after the first build so later setupUI calls return true without adding the components
	 * twice.
	 */
	private boolean setup = false;

	private Variables variables = null;

	public boolean setupUI(CustomCodePanelProxy myccpp) {

		super.setupUI(myccpp);

		if (setup == false) {
			if (debug == false) {
				((GUIAccess) myccpp
						.getService(GUIAccess.class))
						.setNextButtonEnabled(true);

				// if ORACLE_SID is set then use it to populate the text field
				String oracleSid = Environment.getValue("ORACLE_SID");
				// An environment value is used even if it is empty; only a missing variable falls
				// back to Variables.
				if (oracleSid != null)
					defaultSid = oracleSid;
				else {
					this.variables = new Variables(this.myccpp);
					defaultSid = this.variables.getOracleSid();
				}
			}

			MultiLineLabel mlLabel = new MultiLineLabel(
					"Enter the Oracle System ID (SID).", MultiLineLabel.LEFT);
			Label sidLabel = new Label("System ID (SID)", Label.LEFT);
			systemIDTextField = new TextField(defaultSid, TEXTFIELD_COLUMNS);
			// Selecting the prefilled text lets the first keystroke replace it.
			systemIDTextField.selectAll();
			systemIDTextField.addTextListener(this);
			systemIDTextField.addKeyListener(this);

			Panel panel = new Panel();
			GridBagLayout panelGBL = new GridBagLayout();
			panel.setLayout(panelGBL);
			GridBagConstraints gbc = new GridBagConstraints();
			Insets origInsets = gbc.insets;

			// multiline label
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			panelGBL.setConstraints(mlLabel, gbc);
			panel.add(mlLabel);

			// fill
			gbc.gridy = 1;
			// Rows 1 and 3 are empty panels with weighty 1.0, so extra height is split between
			// them and the label/field row stays vertically centered.
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			Panel filler1 = new Panel();
			panelGBL.setConstraints(filler1, gbc);
			panel.add(filler1);
			gbc.insets = origInsets;

			// sid label
			gbc.gridy = 2;
			// gridx is still 0 from row 0; width 1 and weightx 0 keep the label at its preferred
			// size while the field in column 1 takes the spare width.
			gbc.gridwidth = 1;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			panelGBL.setConstraints(sidLabel, gbc);
			panel.add(sidLabel);

			// sid textfield
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			panelGBL.setConstraints(systemIDTextField, gbc);
			panel.add(systemIDTextField);

			// fill
			gbc.insets = INSETS;
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			Panel filler2 = new Panel();
			panelGBL.setConstraints(filler2, gbc);
			panel.add(filler2);

			// add the panel to this component
			GridBagLayout myGBL = new GridBagLayout();
			setLayout(myGBL);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = INSETS;
			myGBL.setConstraints(panel, gbc);
			add(panel);

			this.setup = true;
		}
		return true;
	}

	public void panelIsDisplayed() {
		if ((systemIDTextField != null)
				&& (systemIDTextField.getText().length() == 0)) {
			systemIDTextField.requestFocusInWindow();
		}
	}

	/**
	 * Returning false keeps the installer on this panel. Checks run in order: empty text is
	 * rejected without a message, then length, then characters, each of the latter two showing a
	 * dialog.
	 */
	public boolean okToContinue() {
		String sid = systemIDTextField.getText();
		if ((sid != null) && (sid.length() > 0)) {
			if (sid.length() > 8) {
				newDialog("The SID must be eight characters or less.");
				return false;
			}
			// Perl5 pattern with slash delimiters; \w+ anchored at both ends allows only letters,
			// digits and underscores, so "ORCL_1" matches and "my-db" does not, while "ABCDEFGHI"
			// already failed the nine-character length check.
			final String pattern = "/^\\w+$/";

			if (new Perl5Util().match(pattern, sid)) {
				if (debug == false) {
					myccpp.setVariable("ORACLE_SID", sid);
				}
				return true;
			} else {
				newDialog("The SID can only contain letters, numbers, or the underscore character.");
				return false;
			}
		} else {
			return false;
		}
	}

	public String getTitle() {
		return TITLE_BAR;
	}

	// For KeyListener interface
	public void keyPressed(KeyEvent e) {
	}

	// For KeyListener interface
	public void keyReleased(KeyEvent e) {
	}

	// For KeyListener interface
	public void keyTyped(KeyEvent e) {
		if (debug)
			System.out.println(e);
	}

	public void textValueChanged(TextEvent e) {
		if (debug)
			System.out.println(e);
		// Any non-empty text enables Next and clearing the field disables it; setupUI enabled it
		// regardless of the initial text.
		if (e.getSource() == systemIDTextField) {
			String sid = systemIDTextField.getText();
			if ((sid != null) && (sid.length() > 0)) {
				if (debug == false)
					((GUIAccess) myccpp
							.getService(GUIAccess.class))
							.setNextButtonEnabled(true);
			} else {
				if (debug == false)
					((GUIAccess) myccpp
							.getService(GUIAccess.class))
							.setNextButtonEnabled(false);
			}
		}
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * With debug on, the GUIAccess, environment and variable lookups in this class are skipped, so
	 * the form builds with a null proxy.
	 */
	public static void main(String[] args) {
		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.setBackground(Color.lightGray);
		f.setSize(300, 200);
		SIDPanel panel = new SIDPanel();
		panel.setDebug(true);
		panel.setupUI(null);
		f.setTitle(panel.getTitle());
		f.add(BorderLayout.CENTER, panel);
		f.pack();
		f.show();
	}
}

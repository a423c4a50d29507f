package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JCheckBox;

/**
 * Runs create-user.sql as the Oracle system user. After a run, skip is ticked only on success.
 */
public class CreateUserPanel extends SqlProgressPanel implements TextListener,
		ActionListener {

	/**
	 * Display component for SQL.
	 */
	private TextArea13 sqlTextArea = null;

	/**
	 * The checkbox
	 */
	private JCheckBox skip = null;

	/**
	 * The button for loading in the default SQL
	 */
	private Button defaultButton = null;

	/**
	 * Popup for error messages.
	 */
	private Dialog warningDialog = null;

	/**
	 * Variable for error messages.
	 */
	private boolean ip = true, port = true;

	/**
	 * Has setupUI() been called yet?
	 */
	private boolean setup = false;

	/**
	 * Oracle properties, used to connect to Oracle.
	 */
	private OracleProperties props = null;

	/**
	 * Default constructor.
	 */
	public CreateUserPanel() {
		super();
		urlResource = "com/tallato/optivity/ncs/ia/oracle/create-user.sql";
		sqlout = "create-user.sql";
		TITLE_BAR = new String("Create Database User");
	}

	/**
	 * This is the point where we fill in any initialization code.
	 * 
	 * @param aCustomCodePanelProxy
	 *            The handle back to Install Anywhere.
	 * 
	 * @return TRUE if panel can be shown (always true)
	 */
	public boolean setupUI(CustomCodePanelProxy aCustomCodePanelProxy) {
		// Runs first: myccpp is only read after this call.
		super.setupUI(aCustomCodePanelProxy);

		//
		// Get our properties.
		//
		if (!debug) {

			// Load the default SQL statements from our file.
			getDefaultSQL();

			// Connects with the system account, not $ORACLE_USERID$, because this step creates
			// that user.
			String systemuser = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
			String systempassword = myccpp
					.substitute("$ORACLE_SYSTEM_PASSWORD$");
			String serviceName = myccpp.substitute("$ORACLE_SERVICE_NAME$");
			String ip = myccpp.substitute("$ORACLE_IP_ADDRESS$");
			String port = myccpp.substitute("$ORACLE_PORT$");
			String sid = myccpp.substitute("$ORACLE_SID$");

			// Rebuilt on every visit, so system credentials changed on an earlier panel apply when
			// this page is shown again.
			props = new OracleProperties(myccpp, systemuser, systempassword,
					sid, port, ip);
		}

		//
		// Set up the UI.
		//
		if (!setup) {
			if (!debug)
				setNextButtonEnabled(true);

			//
			// Init the label.
			//
			String labelValue = new String("The following SQL statements ");
			// With no defaultSQLFile, the file clause is left out of the label.
			if (defaultSQLFile != null)
				labelValue = new String(labelValue
						+ "(which have been written to " + defaultSQLFile
						+ ") ");
			labelValue = new String(labelValue
					+ "will be executed against the Oracle server.");
			MultiLineLabel sqlLabel = new MultiLineLabel(labelValue,
					MultiLineLabel.LEFT);

			//
			// The SQL statements are shown read-only.
			//
			sqlTextArea = new TextArea13("", 5,
					CreateSqlPanel.TEXTFIELD_COLUMNS,
					TextArea.SCROLLBARS_BOTH);
			// Read-only because okToContinue runs defaultSQL, not the text shown here.
			sqlTextArea.setText(defaultSQL);
			sqlTextArea.setEditable(false);

			//
			// Let user know they can skip this step.
			//
			skip = new JCheckBox("Skip this Step", false);
			skip.requestFocus();

			//
			// Init our container for NORTH panel.
			//
			Panel northPanel = new Panel();
			GridBagLayout northPanelLayout = new GridBagLayout();
			northPanel.setLayout(northPanelLayout);
			GridBagConstraints northPanelGC = new GridBagConstraints();
			Insets insets = northPanelGC.insets;

			//
			// Label at NORTH.
			//
			northPanelGC.gridx = 0;
			northPanelGC.gridy = 0;
			northPanelGC.gridwidth = GridBagConstraints.REMAINDER;
			northPanelGC.gridheight = 1;
			northPanelGC.weightx = 1.0;
			northPanelGC.weighty = 0.0;
			northPanelGC.anchor = GridBagConstraints.NORTHWEST;
			northPanelGC.fill = GridBagConstraints.HORIZONTAL;
			// setConstraints stores a copy, so one constraints object is reused and only the
			// changed fields are set for each row.
			northPanelLayout.setConstraints(sqlLabel, northPanelGC);
			northPanel.add(sqlLabel);

			//
			// Spacer under label.
			//
			northPanelGC.gridy = 1;
			northPanelGC.weighty = 0.0;
			northPanelGC.anchor = GridBagConstraints.CENTER;
			northPanelGC.fill = GridBagConstraints.HORIZONTAL;
			northPanelGC.insets = CreateSqlPanel.SPACER_INSETS;
			Panel spacerPanel2 = new Panel();
			northPanelLayout.setConstraints(spacerPanel2, northPanelGC);
			northPanel.add(spacerPanel2);
			northPanelGC.insets = insets;

			//
			// Now add SQL.
			//
			northPanelGC.gridy = 2;
			northPanelGC.gridwidth = GridBagConstraints.REMAINDER;
			northPanelGC.weightx = 1.0;
			northPanelGC.weighty = 1.0;
			northPanelGC.anchor = GridBagConstraints.WEST;
			northPanelGC.fill = GridBagConstraints.BOTH;
			northPanelLayout.setConstraints(sqlTextArea, northPanelGC);
			northPanel.add(sqlTextArea);

			//
			// Spacer between SQL and tick box
			//
			northPanelGC.gridx = 0;
			northPanelGC.gridy = 3;
			northPanelGC.gridheight = 1;
			northPanelGC.weighty = 0.0;
			northPanelGC.fill = GridBagConstraints.HORIZONTAL;
			Panel spacerPanel3 = new Panel();
			northPanelLayout.setConstraints(spacerPanel3, northPanelGC);
			northPanel.add(spacerPanel3);

			//
			// Insets for checkbox. Must remember to reset the insets of
			// the layout manager.
			//
			northPanelGC.insets = new Insets(0, 0, 0, 0);

			//
			// Checkbox
			//
			northPanelGC.gridy = 4;
			northPanelGC.gridwidth = 1;
			northPanelGC.weightx = 0.0;
			northPanelGC.weighty = 0.0;
			northPanelGC.anchor = GridBagConstraints.WEST;
			northPanelGC.fill = GridBagConstraints.NONE;
			northPanelLayout.setConstraints(skip, northPanelGC);
			northPanel.add(skip);

			//
			// Restore our insets.
			//
			northPanelGC.insets = insets;
			northPanelGC.gridx = 1;
			northPanelGC.weightx = 1.0;
			northPanelGC.gridwidth = GridBagConstraints.REMAINDER;
			northPanelGC.anchor = GridBagConstraints.CENTER;
			northPanelGC.fill = GridBagConstraints.HORIZONTAL;
			Panel spacerPanel4 = new Panel();
			northPanelLayout.setConstraints(spacerPanel4, northPanelGC);
			northPanel.add(spacerPanel4);

			//
			// Top Button panel.
			//
			northPanelGC.insets = new Insets(0, 0, 0, 0);
			northPanelGC.gridx = 2;
			northPanelGC.gridy = 4;
			northPanelGC.gridwidth = GridBagConstraints.REMAINDER;
			northPanelGC.weightx = 0.0;
			northPanelGC.anchor = GridBagConstraints.EAST;
			northPanelGC.fill = GridBagConstraints.HORIZONTAL;

			//
			// Now that our NORTH panel is formatted, lets encapsulate
			// this
			// in another panel using GridBagLayout. This for the new
			// JPanel
			// we use for all of these INSTALLanywhere panels.
			//
			GridBagLayout bagLayout = new GridBagLayout();
			this.setLayout(bagLayout);
			GridBagConstraints gc = new GridBagConstraints();

			gc.gridx = 0;
			gc.gridy = 0;
			// With REMAINDER in both directions northPanel fills the whole panel
			// as its only cell.
			gc.gridheight = GridBagConstraints.REMAINDER;
			gc.gridwidth = GridBagConstraints.REMAINDER;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.anchor = GridBagConstraints.CENTER;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = CreateSqlPanel.INSETS;
			bagLayout.setConstraints(northPanel, gc);

			//
			// Add the north panel to us.
			//
			add(northPanel);

			//
			// All done.
			//
			setup = true;
		} else {
			//
			// We don't make any changes to the SQL Text window so
			// just reset it's value if we are revisiting this page.
			//
			sqlTextArea.setText(defaultSQL);
		}
		return true;
	}

	/**
	 * The meat of the panel. We have no choice but to wait and see if
	 * successful. Reset all UI components as well.
	 * 
	 * @return TRUE if everything good.
	 */
	public synchronized boolean okToContinue() {
		//
		// Walk up the tree until we find the Frame
		// component.
		//
		Frame topLevelComponent = null;
		boolean isInstaller = false;
		Container currentContainerOrComponent = this;

		while (currentContainerOrComponent.getParent() != null) {
			currentContainerOrComponent = currentContainerOrComponent
					.getParent();
			if (currentContainerOrComponent instanceof Frame) {
				topLevelComponent = (Frame) currentContainerOrComponent;
				isInstaller = true;
				break;
			}
		}

		//
		// Only do SQL statements if skip is not clicked.
		//
			if (!skip.isSelected()) {

				//
				// Start the wait cursor.
				//
				setCursor(new Cursor(Frame.WAIT_CURSOR));
				// Navigation stays off until the script thread ends.
				setNextButtonEnabled(false);
				setPreviousButtonEnabled(false);

				//
				// Run the default SQL.
				//
				sql = defaultSQL;

				//
				// Execute the script in its own thread.
				//
				Script s = new Script(props.getProperties());
				// scriptProgressStarted below clears scriptErrorOccurred when each run starts.
				s.addObserver(this);
				st = new ScriptThread(this, s, sql);
				st.start();

				//
				// Show the progress while the script runs.
				//
				showProgressBar(sql);

				//
				// Wait on the thread to finish.
				//
				try {
					// okToContinue blocks here until the script ends. An interrupt ends the wait
					// early, and scriptErrorOccurred is returned as it stands.
					st.join();
				} catch (java.lang.InterruptedException ie) {
					//
					// Do nothing.
					//
				}
				setNextButtonEnabled(true);
				setPreviousButtonEnabled(true);
				
				//
				// Restore the default cursor.
				//
				setCursor(new Cursor(Frame.DEFAULT_CURSOR));
				// Ticked only on success. A successful run is not repeated on a later Next, while
				// a failed run is retried. There is no ORA-00955 case here: with skip ticked, the
				// last run's result is returned.
				skip.setSelected(!scriptErrorOccurred);
			}
		return (!scriptErrorOccurred);
	}

	/**
	 * Get the name of this panel.
	 * 
	 * @return the title of our window
	 */
	public String getTitle() {
		return TITLE_BAR;
	}

	/***
	 * TextListener implementation.
	 * 
	 * @param e
	 *            Ignored.
	 */
	public void textValueChanged(TextEvent e) {
		if (debug)
			System.out.println(e);

		Object whoKnows = e.getSource();

	}

	/**
	 * ActionListener implementation.
	 * 
	 * @param ae
	 *            Ignored.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (debug)
			System.out.println(ae);

		if (ae.getSource() == defaultButton) {
			sqlTextArea.setText(defaultSQL);
		}
	}
	
	
	public void scriptProgressStarted(String script) {
		// Resets the flag per run so an earlier failure does not fail a later successful run.
		scriptErrorOccurred = false;
	}


	/**
	 * Testing.
	 */
	public static void main(String[] argv) {

		Frame f = new Frame();
		f.setLayout(new BorderLayout());
		f.setBackground(Color.lightGray);
		f.setSize(300, 200);
		CreateUserPanel p = new CreateUserPanel();
		// Must come before setupUI so the branches that read installer variables through the proxy
		// are skipped.
		p.setDebug(true);
		p.setupUI(null);
		f.setTitle(p.getTitle());
		f.add("Center", p);
		f.pack();
		f.show();
	}

}

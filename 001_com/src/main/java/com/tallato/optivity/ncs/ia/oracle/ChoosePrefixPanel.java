package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFileChooser;

public class ChoosePrefixPanel extends CreateSqlPanel implements TextListener, ActionListener {

//The title of the panel.
private static final String TITLE_BAR = new String("Specify Oracle Tablespace Directory");

//Layout Variables
//Size of the text field and the dialog.
private static final int TEXTFIELD_COLUMNS = 30;
//Stock insets
private static final int INSETS_VALUE = 10;
private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

//UI Components.
//The tablespace prefix.
private TextField textField = null;

//Dialogs
//Informative warning dialog.
private Dialog warningDialog = null;

//Flags and other instance variables.
private boolean debug = false;
private boolean warning = false;
private JFileChooser chooser = null;
private Button chooseButton = null;
private boolean setup = false;
private boolean is_oracle_local = true;

private CustomCodePanelProxy myccpp = null;

/*
 * Builds the components and the layout of the panel and determines the
 * default tablespace directory.
 */
public boolean setupUI(CustomCodePanelProxy myccpp) {
	this.myccpp = myccpp;
	
	if (debug || this.myccpp.substitute("$IS_ORACLE_LOCAL$").compareTo("true") == 0) {
		is_oracle_local = true;
	}
	else {
		is_oracle_local = false;
	}
				
	//Call the super class's setupUI()
	super.setupUI(myccpp);
	
	if (!setup) {
		//This should not be needed unless we debug the installer
		//through InstallAnywhere.
		if (!debug) {
			setNextButtonEnabled(false);
			String slash = File.separator;
			myccpp.setVariable("ORACLE_DATAFILE_SLASH", slash);
		}

		//Create the components we will add to the layout.
		//First create all of the text and their labels.
		//Create the instructions.
		String instructions;
		if (is_oracle_local) {
			instructions = "Enter the name of the directory to create tablespace datafiles in or click "
			+ "\"Select\" to choose a directory.";
		}
		else {
			instructions = "Enter the name of the directory on the remote Oracle system to create " +
			"tablespace datafiles in.";			
		}
		String initText = "";
		MultiLineLabel instructionLabel = new MultiLineLabel(instructions, Label.LEFT);
		//Now create the textField and its label
		Label tablespaceLabel = new Label("Directory", Label.LEFT);
		textField = new TextField(initText, TEXTFIELD_COLUMNS);
		String initTablespace = "";
		//Try to determine the original prefix for the Oracle datafiles.
		if (!is_oracle_local) {
			//If we are installing Oracle remotely, then we must compute the
			//default Oracle datafiles prefix on the remote machine.
					try {
						Class.forName(OracleProperties.getDriver());
				} catch (ClassNotFoundException cnfe) {
					newDialog("Could not load driver: " + OracleProperties.getDriver());
					return false;
				}
				Connection tmp = null;
				String defaultDatabaseServiceName = null;
				String defaultDatabaseSid = null;
				String defaultDatabasePort = null;
				String defaultDatabaseIP = null;
				String oracleSystemUser = null;
				String oraclePassword = null;
				
				if (!debug) {
					defaultDatabaseServiceName = myccpp.substitute("$ORACLE_SERVICE_NAME$");
					defaultDatabaseIP = myccpp.substitute("$ORACLE_IP_ADDRESS$");
					defaultDatabasePort = myccpp.substitute("$ORACLE_PORT$");
					defaultDatabaseSid = myccpp.substitute("$ORACLE_SID$");
					oracleSystemUser = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
					oraclePassword = myccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");
				}
				else {
					//Test values for running the panel stand alone.
					defaultDatabaseServiceName = "ncs";
					defaultDatabaseIP = "203.0.113.10";
					defaultDatabasePort = "1521";
					defaultDatabaseSid = "ncs";
					oracleSystemUser = "system";
					oraclePassword = "PASSWORD_PLACEHOLDER";
				}

				System.err.println("ChoosePrefixPanel: service = " + defaultDatabaseServiceName);
				System.err.println("ChoosePrefixPanel: ip = " + defaultDatabaseIP);
				System.err.println("ChoosePrefixPanel: port = " + defaultDatabasePort);
				System.err.println("ChoosePrefixPanel: sid = " + defaultDatabaseSid);
				System.err.println("ChoosePrefixPanel: sysuser = " + oracleSystemUser);
				System.err.println("ChoosePrefixPanel: syspasswd = ********");
				
				OracleProperties oracleProperties = new OracleProperties(myccpp,
						oracleSystemUser, oraclePassword, defaultDatabaseSid,
						defaultDatabasePort, defaultDatabaseIP);
	        try {
	            tmp = DriverManager.getConnection(oracleProperties
	            		.getThinURL(), oracleSystemUser,
	                    oraclePassword);
	            Statement stmt = tmp.createStatement();
	            ResultSet rs = stmt.executeQuery("SELECT NAME FROM V$DATAFILE");
	            while(rs.next()) {
	                String filename = rs.getString(1);
	                String slash = null;
	                boolean found = false;
	                if (filename.indexOf('/') != -1) {
	                	slash = "/";
	                	found = true;
	                }
	                if (filename.indexOf('\\') != -1) {
	                	slash = "\\";
	                	found = true;
	                }
	                //Once we find the last index, try to get the full
	                //prefix.
	                if (found) {
	                	//Set the variable so that the ZeroGString can be
	                	//constructed with the correct slash.  (In case someone
	                	//does modify the prefix, the slash used by Optivity
	                	//should be the same as the slash used by the existing
	                	//datafiles.
	                	if (!debug) {
	                		myccpp.setVariable("ORACLE_DATAFILE_SLASH", slash);
	                	}
	                    System.err.println("ChoosePrefixPanel: filename: " + filename);
	                    initTablespace = filename.substring(0,filename.lastIndexOf(slash));
	                    System.err.println("ChoosePrefixPanel: prefix: " + initTablespace);
	                    break;
	                }
	            }
	        } catch (SQLException se) {
	            System.err.println(se.getMessage());
	            se.printStackTrace();
	        } finally {
	            if (tmp != null) {
	                try {
	                    tmp.close();
	                } catch (SQLException ce) {
	                    System.err.println(ce.getMessage());
	                }
	            }
	        }
		}
		else { /* Local File System */
			//Use the separator of the local system.
			String slash = File.separator;
			String baseDir;
			String sid;
			if (!debug) {
				baseDir = myccpp.substitute("$ORACLE_BASE$");
				sid = myccpp.substitute("$ORACLE_SID$");
				
				//Set the variables so that the ZeroGString can be constructed
				//correctly.
				myccpp.setVariable("ORACLE_DATAFILE_SLASH", slash);
			}
			else {
				baseDir = "/test/oracle/base";
				sid = "testsid";
				slash = "/";
			}
			initTablespace = new String(baseDir
					 + slash
					 + "oradata"
					 + slash
					 + sid);
		}
		textField.setText(initTablespace);
		//Add the listener that will enable the next button when the
		//user inputs a name.
		textField.addTextListener(this);
		
		//Create the button and the file chooser (JFileChooser).
		//The button.
		chooseButton = new Button("Select...");
		chooseButton.addActionListener(this);
		//The file chooser.
		if (is_oracle_local) {
			chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		//Place all the UI components with a GridBagLayout
		//Create the base panel.
		Panel basePanel = new Panel();
		//Create a GridBagLayout as the panels layout.
		GridBagLayout gridbag = new GridBagLayout();
		basePanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		Insets in = c.insets;

		//Add the instructions label, which spans horizontally all
		//columns, sits at the top of the panel, and is as small as possible.
		//Insets are the default insets of 0,0,0,0.
		//This is the first row.
		c.gridx = 0;
		c.gridy = 0;
		//The instructions span the entire width of the grid.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		//Weight in the x direction is 1, since we will expand the entire
		//panel.
		c.weightx = 1.0;
		//Don't give the component any more weight, since it should be as
		//small as possible so as to call attention to the text components.
		c.weighty = 0;
		//Place the label at the top left.
		c.anchor = GridBagConstraints.NORTHWEST;
		//Let the label grow only horizontally.
		c.fill = GridBagConstraints.HORIZONTAL;
		//Set the constraints for the instruction label and add it to
		//the panel.
		gridbag.setConstraints(instructionLabel, c);
		basePanel.add(instructionLabel);
		
		//Add a filler panel between the instructions and the textfield.
		c.gridy = 1;
		//Give it as much weight as possible.
		c.weighty = 1.0;
		//It will be anchored at the center of the panel.
		c.anchor = GridBagConstraints.CENTER;
		//Let the filler grow in both directions.
		c.fill = GridBagConstraints.BOTH;
		//Add an insets of size INSETS_VALUES so that the edges don't touch.
		c.insets = INSETS;
		Panel centerPanel = new Panel();
		gridbag.setConstraints(centerPanel, c);
		basePanel.add(centerPanel);
		
		c.insets = in;
		//Add the label for the textfield.
		c.gridy = 2;
		//Not wide enough to need to span multiple columns.
		c.gridwidth = 1;
		//The y weight isn't important to a label since a textfield won't
		//change in height.
		c.weightx = 0.0;
		c.weighty = 0.0;
		//Anchor at the west.
		c.anchor = GridBagConstraints.WEST;
		//No need to fill, since it is a label, and won't grow.
		c.fill = GridBagConstraints.NONE;
		//Set the constraints and add the tablespaceLabel.
		gridbag.setConstraints(tablespaceLabel, c);
		basePanel.add(tablespaceLabel);
	
		//Add the textfield for the tablespace prefix.
		//Keep the row same as the label to its left.
		c.gridx = 1;
		c.gridy = 2;
		//Give the textfield lots of horizontal room.
		c.weightx = 1.0;
		//If the textfield is not in the same line as the label
		//anchor it by the center.
		c.anchor = GridBagConstraints.CENTER;
		//Give the textfield lots of horizontal room, since it will
		//need to fill the panel.
		c.fill = GridBagConstraints.HORIZONTAL;
		//Without the chooser button, the textfield takes the rest of
		//the row.
		if (!is_oracle_local) {
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		gridbag.setConstraints(textField, c);
		basePanel.add(textField);
		
		//Add the button that chooses the prefix
		//Keep the row the same.
		if (is_oracle_local) {
			c.gridx = 2;
			//This is the last component in the row.
			c.gridwidth = GridBagConstraints.REMAINDER;
			//Fix the button's width.
			c.weightx = 0.0;
			//If the button appears on a different line, anchor it by
			//east instead of center
			c.anchor = GridBagConstraints.EAST;
			gridbag.setConstraints(chooseButton, c);
			basePanel.add(chooseButton);
		}

		//Create the bottom filler panel and add it to the basePanel.
		//It serves as a buffer so that the prominent components
		//can come to rest near the top of the panel.
		c.insets = INSETS;
		c.gridx = 0;
		c.gridy = 3;
		//Place the remainder of the vertical space here.
		c.gridheight = GridBagConstraints.REMAINDER;
		//Give it as much extra space as possible so that the other
		//rows can compress.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		//Create the panel, set its constraints, and add it.
		Panel bottomPanel = new Panel();
		gridbag.setConstraints(bottomPanel, c);
		basePanel.add(bottomPanel);
		
		//Add the basePanel so that it fills this panel.
		c.insets = INSETS;
		//Reset the grid and give this all of the extra space.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		//Give it as much weight as possible for both directions.
		c.weightx = 1.0;
		c.weighty = 1.0;
		//Anchor at the center
		c.anchor = GridBagConstraints.CENTER;
		//Fill up all of the additional space.
		c.fill = GridBagConstraints.BOTH;
		//Create a GridBagLayout for the main panel.  
		GridBagLayout mainGridBag = new GridBagLayout();
		setLayout(mainGridBag);
		//Add the basePanel to the mainPanel.
		mainGridBag.setConstraints(basePanel, c);
		add(basePanel);
		//Set the setup flag so the components are only created once if
		//the setupUI method is called more than once.
		setup = true;
		if (!debug) {
			setNextButtonEnabled(true);
		}
	}
	
	return true;
}

public void panelIsDisplayed() {}

/*
 *  Validates the entered directory.  A local directory is created if
 *  needed and, on UNIX, handed to the Oracle user and group.
*/
public synchronized boolean okToContinue() {
	String tmpPrefix = textField.getText();
	if (tmpPrefix == null || tmpPrefix.length() <= 0) {
		newDialog("You must specify a directory.");
		return false;
	}
	else {
		if (!debug && is_oracle_local) {
			File prefixFile = new File(tmpPrefix);
			if (prefixFile.exists() == false) {
				System.out.println(prefixFile + " does not exist.");
				boolean created = prefixFile.mkdirs();
				if (!created) {
					newDialog("Could not create the specified directory.  You may not have the proper permissions to create this directory.");
					return false;
				}
			}
			else { /* prefixFile exists */
				System.out.println(prefixFile + " exists.");
				if (!prefixFile.isDirectory()) {
					newDialog("You must specify a directory.");
					return false;
				}
				if (!prefixFile.canWrite()) {
					newDialog("You do not have permission to write to this directory.  Please enter a directory for which you have permission to write.");
					return false;
				}
			}
			
			/* Set the owner and group on UNIX */
			if (myccpp.substitute("$IS_UNIX$").equals("true")) {
				String mydb_name = myccpp.substitute("$ORACLE_UNIX_USER_NAME$");
				String mydb_group = myccpp.substitute("$ORACLE_UNIX_GROUP_NAME$");
				System.out.println("user = " + mydb_name);
				System.out.println("group = " + mydb_group);
				
				String myString = new String("chown -R "
					+ mydb_name
					+ " "
					+ prefixFile.getAbsolutePath());
				try {
					Environment.execWithEnv(myString);
				}
				catch (Exception e) {
					newDialog("Could not set the owner of the specified directory.");
					return false;
				}
	
				String myString2 = new String("chgrp -R "
					+ mydb_group
					+ " "
					+ prefixFile.getAbsolutePath());
				try {
					Environment.execWithEnv(myString2);
				}
				catch (Exception e) {
					newDialog("Could not set the group of the specified directory.");
					return false;
				}
			}
		}
		myccpp.setVariable("ORACLE_TABLESPACE_PREFIX", tmpPrefix);
		return true;
	}
}

/*
 * Title of the panel
 */
public String getTitle() {
	return (TITLE_BAR);
}

/*
 * This method is called whenever the textfield fires a text changed.
 * If the text contained by the textfield is empty, disable the next button.
 * Otherwise, enable it.
 */
public void textValueChanged(TextEvent evt) {
	if (debug) System.out.println(evt);
	if (evt.getSource() == textField) {
		//Check to see if the text is empty.
		String newText = textField.getText();
		if ((newText == null) || (newText.length() <= 0)) {
			if (!debug) setNextButtonEnabled(false);
		}
		else {
			if (!debug) setNextButtonEnabled(true);
		}
	}
}

/*
 *  Handle the action event and enter the directory chosen with the
 *  file chooser in the textfield.
 */
public void actionPerformed(ActionEvent evt) {
	if (debug) System.out.println(evt);
	Frame parent = null;
	Container tmp = this;
	while(tmp.getParent() != null) {
		tmp = tmp.getParent();
		if (tmp instanceof Frame) {
			parent = (Frame) tmp;
			break;
		}
	}
	if (evt.getSource() == chooseButton) {
		int choice = chooser.showOpenDialog(parent);
		if (choice == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			textField.setText(selectedFile.getAbsolutePath());
		}
	}
}


/*
 * In debug mode the next button is left alone and no installer
 * variables are changed.
 */
public void setDebug(boolean debug) {
	this.debug = debug;
}

/*****************StandAlone Testing********************/
/*
 * This method is used to test the panel through a stand alone Frame
 * in debug mode.
 */	
public static void main(String[] args) {
	Frame testFrame = new Frame();
	testFrame.setLayout(new BorderLayout());
	testFrame.setBackground(Color.lightGray);
	testFrame.setSize(300,200);
	ChoosePrefixPanel choosePrefixPanel = new ChoosePrefixPanel();
	choosePrefixPanel.setDebug(true);
	choosePrefixPanel.setupUI(null);
	testFrame.setTitle(choosePrefixPanel.getTitle());
	testFrame.add("Center", choosePrefixPanel);
	testFrame.pack();
	testFrame.show();
}
}

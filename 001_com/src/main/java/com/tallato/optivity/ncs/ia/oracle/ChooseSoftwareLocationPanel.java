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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

import javax.swing.JFileChooser;

public class ChooseSoftwareLocationPanel extends CustomCodePanel implements TextListener, ActionListener {
	
//The title of the panel.
private static final String TITLE_BAR = new String("Specify Oracle Software Location");

//Layout Variables
//Size of the text field and the dialog.
private static final int TEXTFIELD_COLUMNS = 30;
//Stock insets
private static final int INSETS_VALUE = 10;
private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

//UI Components.
//The Oracle software location.
private TextField textField = null;

//Dialogs
//Informative warning dialog.
private Dialog warningDialog = null;

//Member Variables for the class used for InstallAnywhere integration.
private CustomCodePanelProxy myccpp = null;

//Flags and other instance variables.
private boolean debug = false;
private boolean warning = false;
private JFileChooser chooser = null;
private Button chooseButton = null;
private boolean setup = false;

/*
 * Builds the components and the layout of the panel.
 */
public boolean setupUI(CustomCodePanelProxy myccpp) {
	if (!setup) {
		this.myccpp = myccpp;
		//This should not be needed unless we debug the installer
		//through InstallAnywhere.
		if (!debug) {
			setNextButtonEnabled(false);
		}

		//Create the components we will add to the layout.
		//First create all of the text and their labels.
		//Create the instructions.
		String instructions = "Enter the location of the Oracle \"stage\" "
		+ "directory or click \"Select\" to search for it.";
		String initText = "";
		MultiLineLabel instructionLabel = new MultiLineLabel(instructions, Label.LEFT);
		//Now create the textField and its label
		Label tablespaceLabel = new Label("Oracle CD", Label.LEFT);
		textField = new TextField(initText, TEXTFIELD_COLUMNS);
		//Add the listener that will enable the next button when the
		//user inputs a name.	
		textField.addTextListener(this);
		textField.selectAll();
		//Create the button and the file chooser (JFileChooser).
		//The button.
		chooseButton = new Button("Select...");
		chooseButton.addActionListener(this);
		//The file chooser.
		chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		//Place all the UI components with a GridBagLayout
		//Create the base panel.
		Panel basePanel = new Panel();
		//Create a GridBagLayout as the panels layout.
		GridBagLayout gridbag = new GridBagLayout();
		basePanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		Insets in = c.insets;

		//Add the instructions label, which spans horizontally all three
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
		//Set the constraints and add the label.
		gridbag.setConstraints(tablespaceLabel, c);
		basePanel.add(tablespaceLabel);
	
		//Add the textfield for the software location.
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
		gridbag.setConstraints(textField, c);
		basePanel.add(textField);
		
		//Add the button that chooses the location
		//Keep the row the same.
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
	}

	return true;
}

public void panelIsDisplayed() {}

/*
 *  Checks that the entered directory exists and contains products.jar,
 *  then stores the software location variables.
*/
public synchronized boolean okToContinue() {
	String tmpPrefix = textField.getText();
	Frame parent = null;
	Container tmp = this;
	while(tmp.getParent() != null) {
		tmp = tmp.getParent();
		if (tmp instanceof Frame) {
			parent = (Frame) tmp;
			break;
		}
	}
	if (tmpPrefix == null || tmpPrefix.length() <= 0) {
		newDialog(parent, "You must specify the location of the Oracle software.");
		return false;
	}
	else {
		File prefixFile = new File(tmpPrefix);
		if (prefixFile.exists() == false) {
			newDialog(parent, "The specified directory does not exist.");
			return false;
		}
		else { /* prefixFile exists */
			String productsJARloc = new String(prefixFile.getAbsolutePath() + File.separator + "products.jar");
			out("trying " + productsJARloc);
			File productsJARfile = new File(prefixFile.getAbsolutePath() + File.separator + "products.jar");
			if (productsJARfile.exists() == false) {
				newDialog(parent, "Missing products.jar, perhaps you chose the wrong directory?.");
				return false;
			}
			else {
				out("using ORACLE_SOFTWARE " + productsJARfile.getAbsolutePath());
				
				String rootdir = prefixFile.getAbsoluteFile().getParent();
				out("using ORACLE_SOFTWARE_ROOT " + rootdir);
				
				if (!debug) {
					myccpp.setVariable("ORACLE_SOFTWARE", productsJARfile.getAbsolutePath());
			                myccpp.setVariable("ORACLE_SOFTWARE_ROOT",rootdir);
				}
			}
		}
	}
	return true;
}

private void newDialog(Frame parent, String warningString) {
	final Dialog dialog = new Dialog(parent, TITLE_BAR, false);
	dialog.setResizable(false);
	Label label = new Label(warningString, Label.CENTER);
	Button button = new Button("OK");
	button.addActionListener(new DialogActionListener(dialog));
	button.addKeyListener(new ButtonKeyListener(button));
	GridBagLayout gridbag = new GridBagLayout();
	Panel dialogPanel = new Panel();
	dialogPanel.setLayout(gridbag);
	GridBagConstraints c = new GridBagConstraints();
	Insets in = c.insets;
	//Add space on the top that centers the label.
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	//Add a filler panel.
	Panel topPanel = new Panel();
	gridbag.setConstraints(topPanel, c);
	dialogPanel.add(topPanel);

	//Add the label to the dialogPanel below the top filler.
	c.gridy = 1;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.SOUTH;
	c.fill = GridBagConstraints.HORIZONTAL;
	gridbag.setConstraints(label, c);
	dialogPanel.add(label);
	
	//Add a filler panel to the left of the button.
	c.gridx = 0;
	c.gridy = 2;
	//The button row has three single columns: filler, button, filler.
	c.gridwidth = 1;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.BOTH;
	Panel layerPanelLeft = new Panel();
	c.insets = new Insets(5,5,5,5);
	gridbag.setConstraints(layerPanelLeft, c);	
	dialogPanel.add(layerPanelLeft);

	//Add the button in the middle column.
	c.gridx = 1;
	//Do not allow the button to consume additional room.
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(10,0,0,0);
	gridbag.setConstraints(button, c);
	dialogPanel.add(button);

	//Add a filler panel to the right of the button.
	c.gridx = 2;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(5,5,5,5);
	Panel layerPanelRight = new Panel();
	gridbag.setConstraints(layerPanelRight, c);
	dialogPanel.add(layerPanelRight);

	//Add a filler panel as the last row.
	c.gridx = 0;
	c.gridy = 3;
	//Fill the entire row.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	c.insets = in;
	Panel southPanel = new Panel();
	gridbag.setConstraints(southPanel, c);
	dialogPanel.add(southPanel);

	//Place the dialogPanel so that it fills the dialog.
	GridBagLayout totalGridBag = new GridBagLayout();
	dialog.setLayout(totalGridBag);
	c.gridx = 0;
	c.gridy = 0;
	c.gridheight = GridBagConstraints.REMAINDER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	c.insets = INSETS;
	totalGridBag.setConstraints(dialogPanel, c);
	dialog.add(dialogPanel);
	
	dialog.pack();
	
	//Place the dialog at the center of its parent.
	Dimension pSize =  parent.getSize();
	Dimension dSize = dialog.getSize();
	int xpad = (pSize.width - dSize.width) / 2;
	int ypad = (pSize.height - dSize.height) / 2;
	Point p = parent.getLocationOnScreen();
	Point newLocation = new Point(xpad + p.x, ypad + p.y);
	dialog.setLocation(newLocation);	
	dialog.show();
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


private void out(String msg) {
	System.out.println ("ChooseSoftwareLocationPanel: " + msg);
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
	ChooseSoftwareLocationPanel chooseSoftwareLocationPanel = new ChooseSoftwareLocationPanel();
	chooseSoftwareLocationPanel.setDebug(true);
	chooseSoftwareLocationPanel.setupUI(null);
	testFrame.setTitle(chooseSoftwareLocationPanel.getTitle());
	testFrame.add("Center", chooseSoftwareLocationPanel);
	testFrame.pack();
	testFrame.show();
}
}

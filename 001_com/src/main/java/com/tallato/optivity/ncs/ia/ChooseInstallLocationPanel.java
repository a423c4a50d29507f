package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The ChooseInstallLocationPanel provides a way for the user to choose the
 * location where the installation will install to.
 *
 * In the UNIX version what appears in the text area is an unencumbered path.  In the Windows
 * version there is a drive letter like C:\ present.  It should be valid.
 *
 */
public class ChooseInstallLocationPanel extends IAPanel
 implements ActionListener {

  /**
   * The TITLE_BAR is returned by the getTitle() method.  This displays the
   * title of the whole panel.
   */
  protected static final String TITLE_BAR = "Choose Install Folder";

  /**
   * The directions are printed above the textfield where the user can enter
   * (or choose) the installation directory.
   */
  protected static final String DIRECTIONS = "Where Would You Like To Install?";

  /**
   * TEXTFIELD_COLUMNS refers to the number of columns in the installation
   * directory textfield.
   */
  private static final int TEXTFIELD_COLUMNS = 30;

  /**
   * INSETS_VALUE is the integer "nudge factor" for the panel compared to the
   * edges of the panel.
   */
  private static final int INSETS_VALUE = 10;
  private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

  /**
   * The CHOOSE_BUTTON_TEXT is the text of the button that opens the
   * JFileChooser.
   */
  protected static final String CHOOSE_BUTTON_TEXT = "Choose...";

  /**
   * The RESTORE_BUTTON_TEXT is the text of the button that restores the
   * textfield directory to the defaultLocation
   */
  protected static final String RESTORE_BUTTON_TEXT = "Restore Default Folder";

  /**
   * The defaultLocation is determined by substituting the
   * $USER_INSTALL_DIR$ built-in variable.
   */
  protected static String defaultLocation = null;

  /**
   * The myccpp is the proxy for the CustomCodePanel.  It allows access to the
   * substitute() method,which converts built-in variables into their string values.
   */
  protected CustomCodePanelProxy myccpp = null;

  /**
   * The debug switch turns on verbose output.
   */
  private boolean debug = false;

  /**
   * The chooser is the file open component for choosing directories.
   */
  protected JFileChooser chooser = null;

  /**
   * The textField contains the directory where the product will be
   * installed.
   */
  protected JTextField textField = null;

  /**
   * The chooseButton is the "Choose..." button that launches the JFileChooser
   * to allow the user to pick a directory.
   */
  protected Button chooseButton = null;

  /**
   * The restoreButton is the restore "Defaults" button that restores the
   * defaultLocation value to the textField.
   */
  protected Button restoreButton = null;

  /**
   * The unix flag determines the formatting and behavior of some of the
   * components.
   */
  protected boolean unix = false;

  /**
   * The programsDir is the value of the $PROGRAMS_DIR$ variable.
   */
  private String programsDir = "";

  private boolean setup=false;

  Frame _frame=null;

  /**
   * Builds the components only once. Later calls return true without rebuilding.
   */
  public boolean setupUI(CustomCodePanelProxy ccpp) {
   if(setup == false){
      myccpp = ccpp;
		  String isUnixValue;
		  isUnixValue = myccpp.substitute("$IS_UNIX$");
		  programsDir = myccpp.getValue("$PROGRAMS_DIR$");
		  // Any value other than "true" (case ignored) is treated as Windows.
		  if(isUnixValue.compareToIgnoreCase("true") == 0){
			  unix = true;
		  }else{
			  unix = false;
		  }
		  // The text field starts from this value, and Restore goes back to it.
		  defaultLocation = myccpp.substitute("$USER_INSTALL_DIR$");
		  MultiLineLabel label = new MultiLineLabel(getDirections(), Label.LEFT);
		  textField = new JTextField(defaultLocation, TEXTFIELD_COLUMNS);

		  // Make the Restore button and surround it with a listener
		  restoreButton = new Button(RESTORE_BUTTON_TEXT);
		  restoreButton.addActionListener(this);

		  // Make the Choose button and surround it with a listener
		  chooseButton = new Button(CHOOSE_BUTTON_TEXT);
		  chooseButton.addActionListener(this);

		  // Create the file chooser
		  chooser = new JFileChooser();
		  // Restricts the chooser to folders, so Choose always yields a directory path.
		  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		  Panel theContents = new Panel();
		  GridBagLayout gbag = new GridBagLayout();
		  theContents.setLayout(gbag);
		  GridBagConstraints constraints = new GridBagConstraints();
		  Insets insets = constraints.insets;

		  // put the multi-line label on the top row
		  constraints.gridx = 0;
		  constraints.gridy = 0;
		  // REMAINDER makes each row span the full width, so the three rows stack in one column.
		  constraints.gridwidth = GridBagConstraints.REMAINDER;
		  constraints.gridheight = 1;

		  constraints.weightx = 1.0;
		  constraints.weighty = 0.0;
		  constraints.anchor = GridBagConstraints.NORTHWEST;
		  constraints.fill = GridBagConstraints.HORIZONTAL;
		  // GridBagLayout copies the constraints, so the same object is safely changed and reused.
		  gbag.setConstraints(label, constraints);
		  theContents.add(label);

		  // put the textfield (and default button text) on the second row
		  constraints.gridx = 0;
		  constraints.gridy = 1;
		  constraints.gridwidth = GridBagConstraints.REMAINDER;
		  constraints.fill = GridBagConstraints.HORIZONTAL;
		  gbag.setConstraints(textField, constraints);
		  theContents.add(textField);

		  // put the two buttons on the third row
		  Panel thePanel = new Panel();
		  thePanel.add(restoreButton);
		  thePanel.add(chooseButton);
		  constraints.gridy = 2;
		  constraints.gridwidth = GridBagConstraints.REMAINDER;
		  constraints.gridheight = GridBagConstraints.REMAINDER;
		  constraints.weightx = 1.0;
		  // Spare height goes to the button row, which keeps the label and field at the top.
		  constraints.weighty = 1.0;
			constraints.anchor = GridBagConstraints.NORTHEAST;
			constraints.fill = GridBagConstraints.NONE;
		  gbag.setConstraints(thePanel, constraints);
		  theContents.add(thePanel);

		  // put the panel containing the contents onto the whole panel
		  GridBagLayout lbag = new GridBagLayout();
		  setLayout(lbag);
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.BOTH;
			// This 10-pixel margin applies only to the outer placement.
			constraints.insets = INSETS;
			lbag.setConstraints(theContents, constraints);
			add(theContents);
			setup = true;
		}
    return true;
  }

  public void panelIsDisplayed() {}

  /**
   * A false return keeps the user on this panel.
   */
  public synchronized boolean okToContinue() {
    //Get valid displayable frame
    Frame fr = null;
    Container cont = this;
    // Finds the first enclosing Frame and saves it for performEvil. It stays null when there is
    // none.
    while(cont.getParent() != null){
        cont=cont.getParent();
        if(cont instanceof Frame){
            fr = (Frame)cont;
            _frame=fr;
            break;
        }
    }

    // Only an absolute path to an existing directory gets past this check. The path is then also
    // refused if the directory already has entries, so installs go only into empty folders.
    if (isDirValid(textField.getText())) {
      // if the folder is not blank, we fail the panel.
      if(checkInstallationDirExisit(textField.getText())&& !checkInstallationDirEmpty(textField.getText())){
        popError("The installation directory is not empty.  Please choose to install product in an empty directory.");
        return false;
      }

      // $USER_INSTALL_DIR$ is written only after every check has passed.
      myccpp.setVariable("$USER_INSTALL_DIR$", textField.getText());
      System.err.println("***********************************************");
      System.err.println(myccpp.substitute("$USER_SHORTCUTS$"));
      // Only on Windows, and after the install directory has been stored.
      if(!unix)
        performEvil();
      return true;
    } else {
      popError(fr, "You must enter a valid directory in which to install.");
      return false;
    }
  }

  /**
   * The path must name an existing directory. okToContinue calls this only after isDirValid has
   * confirmed that. An empty directory returns true.
   */
  public boolean checkInstallationDirEmpty(String path){
    File installationDir = new File(path);
    String list[] = installationDir.list();
    System.out.println("checkInstallationDirEmpty "+list.toString());
    if(list.length > 0){
    	System.out.println("checkInstallationDirEmpty return false");
      return false;
    }
    System.out.println("checkInstallationDirEmpty return true");
    return true;
  }

  /**
   * True for any existing path, whether a file or a folder.
   */
  public boolean checkInstallationDirExisit(String path){
    File installationDir = new File(path);
    if(installationDir.exists()){
    	System.out.println("checkInstallationDirExisit return true");
      return true;
    }
	 System.out.println("checkInstallationDirExisit return false");
    return false;
  }

  public String getTitle() {
    return TITLE_BAR;
  }

  public void actionPerformed(ActionEvent ae) {
    if (debug)
      System.out.println(ae);

    Frame fr = null;
    Container cont = this;
    while(cont.getParent() != null){
        cont=cont.getParent();
        if(cont instanceof Frame){
            fr = (Frame)cont;
            break;
        }
    }

    // A button has been pressed
    Object o = null;
    o = ae.getSource();
    if(o == chooseButton){
      // Opens the chooser in $PROGRAMS_DIR$ when that is set and non-blank. Otherwise the chooser
      // keeps its current directory.
      Object thispath = myccpp.getVariable("$PROGRAMS_DIR$");
      System.out.println("++++++++++++++++User is choosing install location at:"+thispath);
      if(thispath != null && !thispath.equals(""))
        chooser.setCurrentDirectory(new File(thispath.toString()));

      // fr may be null. The dialog then has no owner frame.
      int ret = chooser.showOpenDialog(fr);
      if(ret == JFileChooser.APPROVE_OPTION){
          String fname = chooser.getSelectedFile().getAbsolutePath();
          textField.setText(fname);
      }
    }else if(o == restoreButton){
        // Restores the static default taken from $USER_INSTALL_DIR$ at setup. That default is
        // shared by all instances.
        textField.setText(this.defaultLocation);
    }

  }

  public void setDebug(boolean flag) {
    debug = flag;
  }

  public static void main(String[] args) {
    Frame f = new Frame();
    f.setLayout(new BorderLayout());
    f.setBackground(Color.lightGray);
    f.setSize(300, 200);
    ChooseInstallLocationPanel cilp = new ChooseInstallLocationPanel();
    cilp.setDebug(true);
    cilp.setupUI(null);
    f.setTitle(cilp.getTitle());
    f.add("Center", cilp);
    f.pack();
    f.show();
  }

  protected void popError(Frame fr, String msg){
		MultiLineLabel mll = new MultiLineLabel( msg, Label.LEFT, 500 );
		JOptionPane dia = new JOptionPane( mll, JOptionPane.WARNING_MESSAGE);
		JDialog dialog = dia.createDialog( fr, "Error" );
		// The dialog is modal, so this call blocks until the user dismisses it.
		dialog.setVisible(true);
	}

  protected String getDirections() {
    return DIRECTIONS;
  }

  /**
   * On Unix the path must be an absolute existing directory. On Windows the first two characters
   * must exist as a path before the full path is tested, and strings shorter than two characters
   * are rejected.
   */
  protected boolean isDirValid(String value){
    if(value != null){
        if(this.unix){
            File dummy = new File(value);
            if(dummy.isDirectory() && dummy.isAbsolute()){
              return true;
            }else{
              return false;
            }
        }else{

	        // if windows: the drive part must exist first
          if(value.length() < 2){
            return false;
          }
          // For "D:\Product" this tests "D:". If that does not exist, the full path is never
          // examined.
          String fname = value.substring(0, 2);
          File dummy = new File(fname);
          if(dummy.exists()){
            dummy = new File(value);
            if(dummy.isDirectory() && dummy.isAbsolute()){
              return true;
            }else{
              return false;
            }
          }else{
            return false;
          }
        }
    }else{
      return false;
    }
  }

   /**
    * Shows a modal error inside the installer's own frame, found through the GUIAccess service,
    * and blocks until the dialog is closed.
    */
   protected void popError(String value) {
       Frame fr = ((GUIAccess) myccpp.getService(GUIAccess.class)).getFrame();
              ZGStandardDialog errorDialog = new ZGStandardDialog (fr, "Error", value);
              errorDialog.setAlertLevel(1);
              errorDialog.setModal(true);
              errorDialog.show();
	}

  // Fills the first text field of each InstallPanel with the product name and version.
  protected void performEvil() {
       // Runs later on the event thread. It uses the _frame saved by okToContinue, which always
       // calls this after setting it.
       SwingUtilities.invokeLater(new Runnable(){
           boolean done = false;
           public void run(){
              if(_frame instanceof JFrame){
                JFrame jf = (JFrame) _frame;
              }
              Component comps[] = getComponents(_frame);
              for(int i = 0; i < comps.length; i++){
                 System.err.println("comp:"+comps[i]);
                 if(comps[i] instanceof InstallPanel){
                     Component c[] = getComponents((Container)comps[i]);
                     // This local hides the Runnable's field. It is reset for each InstallPanel,
                     // so each panel gets only its first TextField filled.
                     int done = 0;
                     for(int j = 0; j < c.length; j++){
                       if(c[j] instanceof TextField){
                            TextField tf = (TextField)c[j];
                            if(done == 0){
                              done = 1;
                              BrandingLoader loader = BrandingLoader.getCurrent();
                              tf.setText(loader.getName()+" "+loader.getVersion());
                            }
                         }
                     }
                 }
              }
          }
       });
  }
}

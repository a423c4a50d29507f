/*
 * Lets the user confirm or change a root folder to integrate with, and saves it into the installer
 * variables only when it passes checks. setupUI reads $IS_UNIX$ and $HPOV_ROOT_DIR$ through the
 * panel proxy, picks a platform fallback when the variable is empty, and builds a label, a text
 * field and two buttons once. actionPerformed handles both buttons: one fills the field from a
 * folders-only chooser, the other puts defaultLocation back. okToContinue trims the entry,
 * requires both the folder and its registration subfolder to exist and be absolute, then writes
 * the result back or shows a warning and keeps the user on the panel.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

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

public class ChooseHPOVInstallationLocationPanel extends IAPanel
    implements ActionListener {

  protected static final String TITLE_BAR = "Specify HPOV Installation Folder";
  protected static String WINDOWS_DIRECTIONS="HP OvenView was found in the location specified below.  If this is not the correct installation to integrate with, please specify the desired location below.";
  protected static String UNIX_DIRECTIONS="Please specify the correct location of HP OpenView integration if different than the default specified below.";
  private static final int TEXTFIELD_COLUMNS = 30;
  private static final int INSETS_VALUE = 10;
  private static final Insets INSETS = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);
  protected static final String CHOOSE_BUTTON_TEXT = "Choose...";
  protected static final String RESTORE_BUTTON_TEXT = "Restore Default Folder";
  /**
   * Unlike the Unix suffix, this one ends with a separator, so Windows checks target
   * "…\registration\C\" while Unix checks target "…/registration/C".
   */
  protected static final String integrationWinDirSuffix = "registration" + File.separator + "C" + File.separator;
  protected static final String integrationUnixDirSuffix = "registration" + File.separator + "C";
  /**
   * Static, so every instance shares it; each first setupUI call overwrites it, and the Restore
   * button reads it.
   */
  protected static String defaultLocation = null;

  protected CustomCodePanelProxy myccpp = null;
  private boolean debug = false;
  protected JFileChooser chooser = null;
  protected JTextField textField = null;
  protected Button chooseButton = null;
  protected Button restoreButton = null;
  /**
   * Chosen in setupUI; it selects the directions text, the fallback path and the suffix that
   * okToContinue appends.
   */
  protected boolean unix = false;
  /**
   * Keeps setupUI from adding the components a second time when the installer calls it again.
   */
  private boolean setup=false;
  /**
   * Holds the Frame that okToContinue finds; performEvil reads it later, so it stays null until
   * okToContinue has run.
   */
  Frame _frame=null;

  /**
   * ccpp must be non-null, because substitute is called on it at once; the method returns true
   * whether or not it built anything.
   */
  public boolean setupUI(CustomCodePanelProxy ccpp) {
      if(setup == false){
          myccpp = ccpp;
          String isUnixValue = myccpp.substitute("$IS_UNIX$");
          // Case-insensitive, so "TRUE" also means Unix; any other value, including an empty one,
          // is treated as Windows.
          if(isUnixValue.compareToIgnoreCase("true") == 0){
            unix = true;
          }else{
            unix = false;
          }
          defaultLocation = myccpp.substitute("$HPOV_ROOT_DIR$");

          // An empty substitution means the variable was not set, so a fixed platform path is used
          // instead.
          if(defaultLocation.equals("")){
              if(unix){
                defaultLocation = File.separator + "etc"
                                        + File.separator + "opt" + File.separator
                                        + "OV" + File.separator + "share"
                                        + File.separator;
              } else {
                // This must run before the label is built below, or the label would show the
                // found-it text; the field is static, so the change also holds for later
                // instances.
                WINDOWS_DIRECTIONS="HP OvenView could not be found.  Please specify the installation to integrate with below.";
                defaultLocation = "C:" + File.separator
                                        + "Program Files" + File.separator + "HP Openview"
                                        + File.separator + "NNM" + File.separator;
              }
          }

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
          // Folders only, so the path copied into the text field is never a plain file.
          chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

          Panel theContents = new Panel();
          GridBagLayout gbag = new GridBagLayout();
          theContents.setLayout(gbag);
          GridBagConstraints constraints = new GridBagConstraints();
          Insets insets = constraints.insets;

          // put the multi-line label on the top row
          constraints.gridx = 0;
          constraints.gridy = 0;
          // REMAINDER makes each row span the whole width, so the label, the field and the button
          // strip stack in one column.
          constraints.gridwidth = GridBagConstraints.REMAINDER;
          constraints.gridheight = 1;

          constraints.weightx = 1.0;
          constraints.weighty = 0.0;
          constraints.anchor = GridBagConstraints.NORTHWEST;
          constraints.fill = GridBagConstraints.HORIZONTAL;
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
          // Taking the remaining height with weighty 1.0 gives the spare vertical space to this
          // row, so the label and field stay at the top; NORTHEAST pushes the buttons to the
          // right.
          constraints.gridheight = GridBagConstraints.REMAINDER;
          constraints.weightx = 1.0;
          constraints.weighty = 1.0;
          constraints.anchor = GridBagConstraints.NORTHEAST;
          constraints.fill = GridBagConstraints.NONE;
          gbag.setConstraints(thePanel, constraints);
          theContents.add(thePanel);

          // put the panel containing the contents onto the whole panel
          GridBagLayout lbag = new GridBagLayout();
          setLayout(lbag);
          // The same constraints object is reused, so every field the outer layout needs is reset
          // here; INSETS gives a 10-pixel margin on each side.
          constraints.gridx = 0;
          constraints.gridy = 0;
          constraints.gridheight = GridBagConstraints.REMAINDER;
          constraints.gridwidth = GridBagConstraints.REMAINDER;
          constraints.weightx = 1.0;
          constraints.weighty = 1.0;
          constraints.anchor = GridBagConstraints.CENTER;
          constraints.fill = GridBagConstraints.BOTH;
          constraints.insets = INSETS;
          lbag.setConstraints(theContents, constraints);
          add(theContents);
          setup = true;
      }
    return true;
  }

  public void panelIsDisplayed() {}

  /**
   * The loop climbs the parent chain to the first Frame; if the panel has no Frame ancestor, fr
   * stays null and _frame keeps its old value.
   */
  public synchronized boolean okToContinue() {
    //Get valid displayable frame
    Frame fr = null;
    Container cont = this;
    while(cont.getParent() != null){
        cont=cont.getParent();
        if(cont instanceof Frame){
            fr = (Frame)cont;
            _frame=fr;
            break;
        }
    }

    String message="";
    String thedir = textField.getText();
    // Only one trailing separator is dropped: on Unix "/opt/ov/" becomes "/opt/ov", and the
    // registration path to check becomes "/opt/ov/registration/C".
    if(thedir.endsWith(File.separator)){
        thedir = thedir.substring(0, thedir.length()-1);
    }
    String dirnew=thedir;

    // The folder must exist, be absolute and contain the registration directory.
    String regDir = dirnew + File.separator + (unix ? integrationUnixDirSuffix : integrationWinDirSuffix);
    // Both checks must pass; a relative entry fails even if it exists relative to the working
    // directory.
    if (isDirValid(dirnew) && isDirValid(regDir)) {
        // Both variables are written only on success, so a rejected entry leaves the earlier
        // values as they were.
        myccpp.setVariable("$HPOV_ROOT_DIR$", dirnew);
        myccpp.setVariable("$HPOV_ROOT_DIR_EXISTS$", "true");
        return true;
    } else {
       	popError(fr, "Could not find the registration directory in the specified directory.  You must enter a valid HPOV installation directory.");
        return false;
    }
     }



  public String getTitle() {
    return TITLE_BAR;
  }

  /**
   * The parent Frame is found on each click so the chooser dialog opens over the installer window;
   * if none is found, fr is null.
   */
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
    // Sources are compared by identity against the two buttons set up in setupUI; any other source
    // is ignored.
    if(o == chooseButton){
        int ret = chooser.showOpenDialog(fr);
        // Cancelling or closing the chooser leaves the text field unchanged.
        if(ret == JFileChooser.APPROVE_OPTION){
            String fname = chooser.getSelectedFile().getAbsolutePath();
            textField.setText(fname);
        }
    }else if(o == restoreButton){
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

  /**
   * createDialog returns a modal dialog, so setVisible blocks until the user closes the warning;
   * the label wraps its text at 500.
   */
  protected void popError(Frame fr, String msg){
		MultiLineLabel mll = new MultiLineLabel( msg, Label.LEFT, 500 );
		JOptionPane dia = new JOptionPane( mll, JOptionPane.WARNING_MESSAGE);
		JDialog dialog = dia.createDialog( null, "Error" );
		dialog.setVisible(true);
	}

  protected String getDirections() {
    return (unix ? UNIX_DIRECTIONS : WINDOWS_DIRECTIONS);
  }

  /**
   * Returns false for null or a path that does not exist; otherwise the answer is File.isAbsolute.
   * It tests existence, not whether the path is a directory.
   */
  protected boolean isDirValid(String value){
    if(value != null){
        File dummy = new File(value);
        if(dummy.exists()){
            return new File(value).isAbsolute();
        }else {
            return false;
        }
    }else{
        return false;
    }
  }

  // Fills the first text field of each InstallPanel with the product name and version.
  protected void performEvil() {
       // The work is put off to the AWT event thread and runs after the current event, such as the
       // Next click that led to okToContinue, has finished.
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
                     // This counter is reset for each InstallPanel, so each panel has its own
                     // first TextField filled, and later fields in that panel are left alone.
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

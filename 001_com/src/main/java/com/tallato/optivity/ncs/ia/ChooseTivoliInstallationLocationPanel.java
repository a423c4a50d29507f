/*
 * Builds an installer panel that asks for the installation folder of the integration target and
 * stores it in installer variables. setupUI runs once, guarded by setup: it reads $IS_UNIX$ and
 * $TIVOLI_DRIVE$ through the CustomCodePanelProxy to build defaultLocation, then lays out
 * directions, a prefilled text field and two buttons. actionPerformed lets the user browse for a
 * folder or put the default back. okToContinue trims one trailing separator, requires an existing
 * absolute path, and only then sets $TIVOLI_ROOT_DIR$ and $TIVOLI_ROOT_DIR_EXISTS$. setupUI must
 * run before the other methods, because they use the components and proxy it stores.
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

public class ChooseTivoliInstallationLocationPanel extends IAPanel
                implements ActionListener {
    
    protected static final String TITLE_BAR			= "Specify Tivoli NetView Installation Folder";
    protected static String WINDOWS_DIRECTIONS		= "Tivoli NetView's installation location is specified below.  If this is not the correct installation to integrate with, please specify the desired location below.";
    protected static String UNIX_DIRECTIONS			= "Please specify the correct location of Tivoli NetView below if different than the default specified below.";
    
    private final static int TEXTFIELD_COLUMNS		= 30;

    private final static int INSETS_VALUE			= 10;
    private final static Insets INSETS				= new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);
    protected final static String CHOOSE_BUTTON_TEXT	= "Choose...";
    protected final static String RESTORE_BUTTON_TEXT	= "Restore Default Folder";
    /**
     * Static, so all instances of this panel share the value the latest setupUI computed; the
     * restore button copies it back into the text field.
     */
    protected static String defaultLocation			= null;
    
    protected CustomCodePanelProxy	myccpp			= null;
    private boolean     		   	debug			= false;
    protected JFileChooser			chooser			= null;
    
    protected JTextField     		textField		= null;
    
    protected Button    			chooseButton	= null;
    protected Button				restoreButton	= null;
    
    protected boolean				unix			= false;
    /**
     * Set at the end of setupUI so that later calls skip rebuilding the layout and adding
     * components twice.
     */
    private boolean					setup			= false;
    
    
    // Get a Frame.
    Frame _frame = null;
    
    public ChooseTivoliInstallationLocationPanel() {}
    
    
    public boolean setupUI(CustomCodePanelProxy ccpp) {
        
        // Only the first call reads installer variables; later calls return true at once, so a
        // changed $TIVOLI_DRIVE$ is not picked up.
        if ( ! setup) {
            myccpp = ccpp;
            
            // compareToIgnoreCase accepts "true" in any letter case; every other value selects the
            // Windows branch.
            if( myccpp.substitute( "$IS_UNIX$" ).compareToIgnoreCase( "true" ) == 0 ) {
                unix = true;
            } else {
                unix = false;
            }

            defaultLocation = myccpp.substitute( "$TIVOLI_DRIVE$" );
            
            // Sets the correct default location.
            if( unix ) { // Unix systems
                // On Unix the drive read above is discarded, and with '/' as separator the default
                // is always /usr/OV/.
                defaultLocation = File.separator + "usr" + File.separator + "OV" + File.separator;
            } else {  // PC systems
                if( defaultLocation.equals( "" ) ) {
                    defaultLocation = "C:";
                }
                defaultLocation = defaultLocation + File.separator + "usr" + File.separator + "ov"+ File.separator;
            }
            
            // Create a textfield to allow the user to specify the file path.
            MultiLineLabel ml = new MultiLineLabel(getDirections(),Label.LEFT);
            
            // The prefilled text ends in a separator, which okToContinue strips before it
            // validates the path.
            textField =  new JTextField	(defaultLocation, TEXTFIELD_COLUMNS /*columns*/);
            
            
            restoreButton = new Button	(RESTORE_BUTTON_TEXT);
            restoreButton.addActionListener	(this);
            chooseButton = new Button	(CHOOSE_BUTTON_TEXT);
            chooseButton.addActionListener	(this);
            
        
            //Create a file chooser.
            chooser = new JFileChooser	();
            // Restricting selection to directories means a browse result is always a folder path,
            // never a file inside it.
            chooser.setFileSelectionMode	(JFileChooser.DIRECTORIES_ONLY);
            
            /**
             * UIPanel
             **/
            Panel UIPanel = new Panel();
            
            GridBagLayout UIPanelGridBag = new GridBagLayout();
            UIPanel.setLayout(UIPanelGridBag);
            GridBagConstraints c = new GridBagConstraints();
            Insets normalInsets = c.insets;
            
            // Row 0 holds the directions across the full width, stretching horizontally but taking
            // no extra height.
            c.gridx		= 0;
            c.gridy		= 0;
            c.gridwidth	= GridBagConstraints.REMAINDER;
            c.gridheight	= 1;
            c.weightx		= 1.0;
            c.weighty		= 0.0;
            c.anchor		= GridBagConstraints.NORTHWEST;
            c.fill			= GridBagConstraints.HORIZONTAL;
            UIPanelGridBag.setConstraints(ml,c);
            UIPanel.add(ml);
            
            
            // Row 1 reuses the row 0 constraints apart from gridy, so the text field also spans
            // the width without growing vertically.
            c.gridx		= 0;
            c.gridy		= 1;
            c.gridwidth	= GridBagConstraints.REMAINDER;
            c.fill			= GridBagConstraints.HORIZONTAL;
            UIPanelGridBag.setConstraints(textField,c);
            UIPanel.add(textField);
            
            
            Panel buttons = new Panel();
            buttons.add(restoreButton);
            buttons.add(chooseButton);
            
            // The button row takes the remaining height and all spare vertical space but is
            // anchored top-right without fill, which keeps the directions and field at the top.
            c.gridy			= 2;
            c.gridwidth		= GridBagConstraints.REMAINDER;
            c.gridheight	= GridBagConstraints.REMAINDER;
            c.weightx			= 1.0;
            c.weighty			= 1.0;
            c.anchor			= GridBagConstraints.NORTHEAST;
            c.fill				= GridBagConstraints.NONE;
            UIPanelGridBag.setConstraints(buttons,c);
            UIPanel.add(buttons);
            
            
            /**
             * Main panel layout
             **/
            
            GridBagLayout thisGridBag = new GridBagLayout();
            setLayout(thisGridBag);
            
            // The inner panel fills this panel completely, with a 10-pixel margin on every side
            // from INSETS.
            c.gridx 		= 0;
            c.gridy 		= 0;
            c.gridheight	= GridBagConstraints.REMAINDER;
            c.gridwidth 	= GridBagConstraints.REMAINDER;
            c.weightx		= 1.0;
            c.weighty		= 1.0;
            c.anchor		= GridBagConstraints.CENTER;
            c.fill			= GridBagConstraints.BOTH;
            c.insets		= INSETS;
            thisGridBag.setConstraints(UIPanel,c);
            add(UIPanel);
            
            setup = true;
        }
        
        return true;
    }
    
    public void panelIsDisplayed(){
    }
    
    public synchronized boolean okToContinue(){
        
        // Get a Frame.
        Frame f      = null;
        // Walks up the parent chain to the first Frame and caches it in _frame, which performEvil
        // later reads; f stays null when no ancestor is a Frame.
        Container cr = this;
        while (cr.getParent() != null) {
            cr = cr.getParent();
            if (cr instanceof Frame) {
              f = (Frame) cr;
              _frame = f;
              break;
            }
        }
        
        String installationRoot = textField.getText();
        
        // Removes the trailing slash.
        if( installationRoot.endsWith( File.separator ) ) {
            installationRoot = installationRoot.substring( 0, installationRoot.length() - 1 );
        }
        // When validation fails, popError blocks in a modal dialog and false is returned, which
        // keeps the user on this panel.
        if( isDirValid( installationRoot ) ){
            myccpp.setVariable( "$TIVOLI_ROOT_DIR$", installationRoot );
            myccpp.setVariable( "$TIVOLI_ROOT_DIR_EXISTS$", "true" );
            return true;
        } else {
            popError(f, "Could not find the registration directory in the specified directory.  You must enter a valid Tivoli NetView installation directory." );
        }

        return false;
    }
    
    public String getTitle(){
        return TITLE_BAR;
    }
    
    
    /**
     * Listener method.
     */
    public void actionPerformed	(ActionEvent e) {
        if (debug)
            System.out.println	(e);
        
        // Get a Frame.
        Frame f      = null;
        Container cr = this;
        // Same parent walk as okToContinue, but the Frame is used only as the chooser's parent and
        // is not cached.
        while (cr.getParent() != null) {
            cr = cr.getParent();
            if (cr instanceof Frame) {
              f = (Frame) cr;
              break;
            }
        }
        
        Object src = e.getSource	();
        
        if (src == chooseButton) {
            // showOpenDialog blocks until the chooser is closed.
            int returnVal = chooser.showOpenDialog	(f); // parent frame
            
        // Cancelling or closing the chooser leaves the text field unchanged.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            textField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
        } else if (src == restoreButton) {
            // Changes the text field to the default location.
            textField.setText( defaultLocation );
        }
    }
    
    
    public void setDebug(boolean b){
        debug = b;
    }
    
    
    
    /**
     * Opens a stand-alone AWT frame that shows a panel created with debug on and a null proxy,
     * sized by pack.
     */
    public static void main(String[] args){
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.setBackground(Color.lightGray);
        f.setSize(300, 200);
        
        ChooseInstallLocationPanel ipp = new ChooseInstallLocationPanel();
        
        ipp.setDebug(true);
        ipp.setupUI(null);
        f.setTitle(ipp.getTitle());
        f.add("Center", ipp);
        f.pack();
        f.show();
    }

    protected void popError(Frame parent, String errMessage ) {
      // The message is wrapped in a MultiLineLabel inside a warning JOptionPane; createDialog
      // gives a modal dialog, so setVisible returns only after the user dismisses it.
      MultiLineLabel mlb = new MultiLineLabel(errMessage, Label.LEFT,500);
      JOptionPane pane = new JOptionPane(mlb, JOptionPane.WARNING_MESSAGE );
      JDialog dialog = pane.createDialog( null, "Error" );
      dialog.setVisible( true );
    }

    /**
     * Method for retriving the directions for the user.
     * @return	The directions for the user.  These directions will depend on
     *		whether the platform is unix or windows based.
     **/
    protected String getDirections() {
        if( unix ) {
            return UNIX_DIRECTIONS;
        } else {
            return WINDOWS_DIRECTIONS;
        }
    }
    
    
    
    
    
    /**
     * This method is used to determine if the specified directory
     * exists and is an absolute path.
     *
     * @param	installDirectory    the installation directory
     * @return	boolean             true if the specified dir exists and is absolute
     */
    protected boolean isDirValid( String installDirectory ) {

        // Null, nonexistent and relative paths all return false; for example, an existing folder
        // typed as usr/ov fails because it is not absolute.
        if( installDirectory != null ) {

            File f = new File( installDirectory );
            if( f.exists() ) {
                if( new File( installDirectory ).isAbsolute() ) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    
    /**
     * Puts the product name and version into the first text field of each
     * install panel found in the frame.
     */
    protected void performEvil() {
        // The Runnable runs later on the event dispatch thread and reads _frame, which only
        // okToContinue assigns.
        SwingUtilities.invokeLater(
            new Runnable() {
                boolean done = false;

                public void run() {
                    if( _frame instanceof JFrame ) {
                        JFrame frame = ( JFrame )_frame;
                    }
                    Component[] comps = getComponents( _frame );
                    int i;
                    // Every component returned is printed to standard error; for each
                    // InstallPanel, only the first TextField among its components receives the
                    // branding name and version, since processorPanelFound is reset for each
                    // panel.
                    for( i = 0; i < comps.length; i++ ) {
                        System.err.println( "comp:" + comps[ i ] );
                        if( comps[ i ] instanceof InstallPanel ) {
                            Component[] cc = getComponents( ( Container )comps[ i ] );
                            int j;
                            boolean processorPanelFound = false;
                            for( j = 0; j < cc.length; j++ ) {
                                if( cc[ j ] instanceof TextField ) {

                                    TextField textField = ( TextField )cc[ j ];
                                    if ( processorPanelFound == false ) {
                                        processorPanelFound = true;
                                        BrandingLoader branding = BrandingLoader.getCurrent();
                                        String text = branding.getName() + " " + branding.getVersion();
                                        textField.setText( text );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        );
    }
}

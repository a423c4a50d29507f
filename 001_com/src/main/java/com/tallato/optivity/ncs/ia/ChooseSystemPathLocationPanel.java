/*
 * An installer panel where the user picks the folder for a shortcut script that must be on the
 * system path. setupUI reads $IS_UNIX$ and the default folder ($SYSTEM$, or /usr/bin on UNIX),
 * then builds a text field with restore and choose buttons that this panel itself handles in
 * actionPerformed. okToContinue validates the field. On UNIX any absolute path passes. Elsewhere
 * the folder must exist, be absolute and match an entry of $lax.nl.env.path$ without regard to
 * case. A folder that passes is stored in $SYSTEM_ROOT_DIR$. performEvil separately fills text
 * fields of install panels with branding text on the event thread.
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

public class ChooseSystemPathLocationPanel extends IAPanel implements ActionListener {

    protected static final String TITLE_BAR = "Specify A System Path Folder";
    protected static final String DIRECTIONS = 
        "An application shortcut script must exist on the system path.  " +
        "Please specify where you would like this script installed to.";

    private static final int TEXTFIELD_COLUMNS = 30;
    private static final int INSETS_VALUE = 10;
    private static final Insets INSETS = new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);

    protected static final String CHOOSE_BUTTON_TEXT = "Choose...";
    protected static final String RESTORE_BUTTON_TEXT = "Restore Default Folder";

    /**
     * This field is static and so shared by all instances. setupUI sets it, and the restore button
     * writes it back into the field.
     */
    protected static String defaultLocation = null;

    protected CustomCodePanelProxy myccpp = null;
    private boolean debug = false;
    protected JFileChooser chooser = null;
    protected JTextField textField = null;
    protected Button chooseButton = null;
    protected Button restoreButton = null;

    /**
     * Set only in setupUI, and read by okToContinue and isDirValid, so both give the intended
     * answer only after setupUI has run.
     */
    protected boolean unix = false;
    
    private boolean setup = false;
    
    private String sysPath = "";

    /**
     * Recorded by okToContinue when it finds the enclosing Frame; performEvil reads it later.
     */
    Frame _frame = null;

    /**Main constructor.*/
    public ChooseSystemPathLocationPanel()
    {
    }

    /**Present the panel*/
    public boolean setupUI(CustomCodePanelProxy myccpp)
    {
        if (setup == false) {
	    this.myccpp = myccpp;
	
	    // No null check here, so this panel needs a real proxy in setupUI.
	    if (myccpp.substitute("$IS_UNIX$").compareToIgnoreCase("true") == 0)
	        unix = true;
	    else
	        unix = false;
    
            defaultLocation = myccpp.substitute("$SYSTEM$");
            // On UNIX the $SYSTEM$ value is discarded; with "/" as the separator the default
            // becomes "/usr/bin".
            if (unix){
                defaultLocation=File.separator+"usr"+File.separator+"bin";
            }
            
            MultiLineLabel directions = new MultiLineLabel(getDirections(), MultiLineLabel.LEFT);
        
            textField = new JTextField(defaultLocation, TEXTFIELD_COLUMNS);
            restoreButton = new Button(RESTORE_BUTTON_TEXT);
            restoreButton.addActionListener(this);
            chooseButton = new Button(CHOOSE_BUTTON_TEXT);
            chooseButton.addActionListener(this);
            // Limited to directories, so the selected file is always a folder path.
            chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	    Panel p = new Panel();

	    GridBagLayout gb = new GridBagLayout();
	    p.setLayout(gb);
       
	    GridBagConstraints gc = new GridBagConstraints();
	    Insets builtins = gc.insets;
    
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    gc.gridheight = 1;
	    gc.weightx = 1.0;
	    gc.weighty = 0.0;
	    gc.anchor = GridBagConstraints.NORTHWEST;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gb.setConstraints(directions, gc);
	    p.add(directions);
    
	    gc.gridx = 0;
	    gc.gridy = 1;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gb.setConstraints(textField, gc);
	    p.add(textField);

	    Panel subpanel = new Panel();
	    subpanel.add(restoreButton);
	    subpanel.add(chooseButton);

	    // The button row takes the remaining height (gridheight REMAINDER, weighty 1.0) and is
	    // anchored NORTHEAST, so the buttons sit at the right, just under the text field.
	    gc.gridy = 2;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    gc.gridheight = GridBagConstraints.REMAINDER;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    gc.anchor = GridBagConstraints.NORTHEAST;
	    gc.fill = GridBagConstraints.NONE;
	    gb.setConstraints(subpanel, gc);
	    p.add(subpanel);
    
	    GridBagLayout layout = new GridBagLayout();
	    setLayout(layout);
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.gridheight = GridBagConstraints.REMAINDER;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    gc.anchor = GridBagConstraints.CENTER;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.insets = INSETS;
	    layout.setConstraints(p, gc);

	    add(p);
    
	    setup = true;
        }
        return true;
    }
    
    /**This is here to fufill the abstract contract.*/
    public void panelIsDisplayed()
    {
    }
    
    /**A synchronized method to validate the system path folder.  It may
       show an error dialog.*/
    public synchronized boolean okToContinue()
    {
        // Get a frame reference
        Frame f = null;
        Container c = this;
        // Same parent walk as in actionPerformed, but the Frame found is also kept in _frame for
        // performEvil.
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                f = (Frame)c;
                _frame = f;
                break;
            }
        }

	    String loc = textField.getText();
        
        // The path is read again on each call, so each check uses the installer's current value.
        sysPath = myccpp.substitute("$lax.nl.env.path$");
        
        String tmpLoc = loc;
        String tsysPath = sysPath;
        
        // Lowercasing both strings makes the path match case-insensitively off UNIX; for example,
        // a field "C:\Tools" matches the entry "c:\tools\". loc keeps its original case for the
        // stored variable.
        if (!unix){
            tmpLoc = tmpLoc.toLowerCase();
            tsysPath = tsysPath.toLowerCase();
        }
    
	    // See if the dir is sufficient
	    if (isDirValid(loc)) {
            if (!unix){
                // Each separate PATH entry is compared against the folder, ignoring quotes and
                // trailing separators.
                if (isOnPath(tsysPath, tmpLoc)) {
                    myccpp.setVariable("$SYSTEM_ROOT_DIR$",loc);
                    return true;
                }else {
                    popError(f,"The specified directory is not in the system path.");
                    return false;
                }
            }else{
                // On UNIX there is no path check; any absolute path is accepted.
                myccpp.setVariable("$SYSTEM_ROOT_DIR$",loc);		
                return true;
            }
	    }
	    else if (isDirValid(loc)) {
            popError(f,"The specified directory is not in the system path.");
            return false;
	    } else {
	        // Reached when isDirValid rejects the text, such as an empty or nonexistent folder off
	        // UNIX, or a relative path on UNIX.
	        popError(f,"Could not find the specified directory.");
            return false;
	    }
    }
    
    public String getTitle()
    {
        return TITLE_BAR;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (debug == true)
	    System.out.println(e);

        // Get a frame reference
        Frame f = null;
        Container c = this;
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                f = (Frame)c;
                break;
            }
        }

        // Buttons are told apart by object identity against the fields set in setupUI.
        Object src = e.getSource();
        if (src == chooseButton) {
	    // Only an approved choice changes the field; cancelling leaves the current text.
	    if (chooser.showOpenDialog(f) == JFileChooser.APPROVE_OPTION) {
	        textField.setText(chooser.getSelectedFile().getAbsolutePath());
	    }
        } else if (src == restoreButton) {
	    // Restores the shared static default, which is the value from the most recent setupUI.
	    textField.setText(defaultLocation);
        }
    }

    public void setDebug(boolean dbg)
    {
        debug = dbg;
    }

    public static void main(String args[])
    {
        // Standard frame
        Frame frame1 = new Frame();
        frame1.setLayout(new BorderLayout());
        frame1.setBackground(Color.lightGray);
        frame1.setSize(300,200);

        // Previews a ChooseInstallLocationPanel, not this class, with debug on and no proxy.
        ChooseInstallLocationPanel cmvp = new ChooseInstallLocationPanel();
        cmvp.setDebug(true);
        cmvp.setupUI(null);
        
        frame1.setTitle(cmvp.getTitle());
        frame1.add("Center",cmvp);
        frame1.pack();
        frame1.show();
    }

/*----------------------------------------------------------------------
                               Pop an error dialog
  ----------------------------------------------------------------------*/
    protected void popError(Frame f,String s)
    {
        MultiLineLabel ms = new MultiLineLabel(s, MultiLineLabel.LEFT, 500);

        JOptionPane pane = new JOptionPane(ms, JOptionPane.WARNING_MESSAGE);
        // The dialog is created with a null parent, and the JOptionPane dialog is modal, so
        // popError returns only after the user closes it.
        JDialog d = pane.createDialog(null, "Error");
        d.setVisible(true);
    }

    /** True when dir equals one of the entries of path, ignoring quotes and trailing separators. */
    private boolean isOnPath(String path, String dir)
    {
        // The target is trimmed and loses trailing slashes or backslashes, so "c:\tools\" and
        // "c:\tools" compare equal.
        String target = stripTrailingSeparators(dir.trim());
        // Entries are separated by ';'. An entry such as "\"c:\tools\\\"" has its quotes removed,
        // becomes "c:\tools\", and then strips to "c:\tools".
        String[] entries = path.split(";");
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.length() >= 2 && entry.startsWith("\"") && entry.endsWith("\""))
                entry = entry.substring(1, entry.length() - 1).trim();
            entry = stripTrailingSeparators(entry);
            // Requiring a non-empty entry means an empty part from ";;" never matches, even when
            // the target strips down to "".
            if (entry.length() > 0 && entry.equals(target))
                return true;
        }
        return false;
    }

    private static String stripTrailingSeparators(String s)
    {
        // Removes every trailing '/' or '\'. For example, "C:\tools\\" becomes "C:\tools", and "/"
        // becomes "".
        while (s.length() > 0 && (s.charAt(s.length() - 1) == '\\' || s.charAt(s.length() - 1) == '/'))
            s = s.substring(0, s.length() - 1);
        return s;
    }

/*----------------------------------------------------------------------
                               Get the directions
  ----------------------------------------------------------------------*/
    protected String getDirections()
    {
        return DIRECTIONS;
    }

/*----------------------------------------------------------------------
                           Check to see if the directory is valid
  ----------------------------------------------------------------------*/
    protected boolean isDirValid(String tstr)
    {
            // A null path is always invalid.
            if (tstr != null) {
                // On UNIX only an absolute path is required.
                if (unix)
                    return (new File(tstr).isAbsolute());

                // Off UNIX, the folder must already exist and must also be an absolute path.
                if ((new File(tstr)).exists()) {
                    return (new File(tstr)).isAbsolute();

                } else
                    return false;
            }
            return false;
    }

   protected void performEvil()
    {
        // The work is queued to the Swing event thread, so it runs after the current event
        // finishes. It uses whatever _frame okToContinue last recorded.
        SwingUtilities.invokeLater(new Runnable() {
            boolean done=false;
            public void run() {
                if(_frame instanceof JFrame){
                    JFrame jf=(JFrame)_frame;
                }
                Component[] cs=ChooseSystemPathLocationPanel.this.getComponents(_frame);
                for(int i=0;i<cs.length;i++){
                    // Each top-level component found is printed to standard error.
                    System.err.println("comp:"+cs[i]);
                    if( cs[i] instanceof InstallPanel){
                        Container cx=(Container)cs[i];
                        Component[] comps=ChooseSystemPathLocationPanel.this.getComponents(cx);
                        // Only the first text field of each install panel gets the product name.
                        boolean set=false;
                        int j=0;
                        while(j<comps.length){
                            if( comps[j] instanceof TextField){
                                TextField tf=(TextField)comps[j];
                                if(!set){
                                    set=true;
                                    BrandingLoader bl=BrandingLoader.getCurrent();
                                    // The text is the current branding name, a space, then the
                                    // version.
                                    tf.setText(bl.getName()+" "+bl.getVersion());
                                }
                            }
                            j++;
                        }
                    }
                }
            }
        });
    }
}

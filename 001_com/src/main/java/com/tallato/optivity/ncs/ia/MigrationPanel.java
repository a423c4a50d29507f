/*
 * Provides an installer wizard panel that asks for the directory of a previous installation and
 * checks that its data can be migrated. setupUI builds the components once and fills the text
 * field from the installer's USER_INSTALL_DIR variable, and the Select button opens a directory
 * chooser that writes into that field. When the user moves on, okToContinue requires datastore.ini
 * and version.ini in the directory, joins the version fields into a string and checks it against a
 * fixed list. It then stores MIGRATE_FROM and MIGRATION_VERSION through the proxy saved by
 * setupUI, so setupUI must run before any other method that touches the proxy. copyFile and
 * newDialog stand apart from this flow.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;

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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;

public class MigrationPanel extends IAPanel implements ActionListener {
    private static final String   TITLE_BAR           = new String("Data Migration");
    
    private static final int      TEXTFIELD_COLUMNS   = 30;
    private static final int      INSETS_VALUE        = 10;
    private static final Insets   INSETS              = new Insets(INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);
    private static final String   DATASTORE_FILENAME  = "datastore.ini";
    /**
     * Each entry is major, release and patch joined with no separators, exactly as okToContinue
     * builds them, so "350" is version 3, release 5, patch 0. The match is exact string equality,
     * so "35" or "3500" never match.
     */
    private static final String[] MIGRATION_VERSIONS  = { "200", "201", "210", "110", "100", "300", "301", "350", "360"};

    /**
     * Set only by setupUI; okToContinue and popError read it, so they need a prior non-debug
     * setupUI.
     */
    private CustomCodePanelProxy          myccpp      = null;
    /**
     * When true, every call on the proxy in setupUI is skipped, which lets main pass a null proxy.
     */
    private boolean                       debug       = false;
    private JFileChooser                  chooser     = null;
    private Label                         oldDirLabel = null;
    private TextField                     textField   = null;
    private Button                        chooseButton= null;
    /**
     * Set only when the installer's N_MACHTYPE substitution is exactly "unix"; null or any other
     * value leaves it false.
     */
    private boolean                       unix        = false;
    /**
     * Guards setupUI so a second call does not add a second copy of every component to the panel.
     */
    private boolean                       setup       = false;

    /**
     * Builds the panel on the first call only and returns true on every call. The Next button
     * stays disabled while components are created and is enabled again at the end. In debug mode
     * it is never touched.
     */
    public boolean setupUI(CustomCodePanelProxy myccpp)
    {
        if (!setup) 
        {
            this.myccpp = myccpp;
            
            // disable the next button until the components are built
            if (!debug)
                setNextButtonEnabled(false);
            
            if (!debug) 
            {
                String machtype = myccpp.substitute("$lax.nl.env.N_MACHTYPE$");
                if (machtype != null && machtype.equals("unix"))
                    unix = true;
            }
            
            // create components for this panel
            MultiLineLabel superText = new MultiLineLabel("Enter location of previous version.", Label.LEFT);
            Panel innerPanel = new Panel();
            GridBagLayout l1 = new GridBagLayout();
            innerPanel.setLayout(l1);
            GridBagConstraints cons = new GridBagConstraints();
            // Kept so the label row can return to the default zero insets after the spacer row
            // sets INSETS.
            Insets defaultInsets = cons.insets;
            
            // set the values for the statement text
            // gridx=0, gridy=0, gridwidth=0, gridheight=1, weightx=1.0, weighty=0.0, anchor=NORTHWEST
            cons.gridx = 0;
            cons.gridy = 0;
            // REMAINDER makes the prompt span every column, including the column that the button
            // row uses further down.
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.gridheight = 1;
            cons.weightx = 1.0;
            cons.weighty = 0.0;
            cons.anchor = GridBagConstraints.NORTHWEST;
            cons.fill = GridBagConstraints.HORIZONTAL;
            l1.setConstraints(superText, cons);
            innerPanel.add(superText);
            
            // spacer panel
            // gridx=0, gridy=1, weighty=1.0, weightx=1.0, anchor=CENTER, fill=BOTH
            cons.gridy = 1;
            cons.weighty = 1.0;
            cons.anchor = GridBagConstraints.CENTER;
            cons.fill = GridBagConstraints.BOTH;
            // Each block below changes only some fields of this one shared constraints object. Any
            // field not reset carries over to the next component, such as gridheight=1 and these
            // insets.
            cons.insets = INSETS;
            Panel cPanel = new Panel();
            l1.setConstraints(cPanel, cons);
            innerPanel.add(cPanel);

            // set up variables
            oldDirLabel = new Label("Previous Installation Directory:", Label.LEFT);
            textField = new TextField(TEXTFIELD_COLUMNS);
            // Pre-fills the field with the current install location, so the user only edits it
            // when the old installation lives elsewhere.
            if (!debug)
                textField.setText(this.myccpp.substitute("$USER_INSTALL_DIR$"));
            chooseButton = new Button("Select...");
            chooseButton.addActionListener(this);
            chooser = new JFileChooser();
            // Only directories can be chosen, because okToContinue appends file names to the
            // chosen path.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                        
            // first label:
            // gridx=0, gridy=2, gridwidth=1, gridheight=1, weightx=0.0, weighty=0.0, anchor=WEST
            cons.insets = defaultInsets;
            cons.gridy = 2;
            cons.gridwidth = 1;
            cons.weightx = 0.0;
            cons.weighty = 0.0;
            cons.anchor = GridBagConstraints.WEST;
            cons.fill = GridBagConstraints.NONE;
            l1.setConstraints(oldDirLabel, cons);
            innerPanel.add(oldDirLabel);

            // text field:
            // gridx=0, gridy=3, gridwidth=GridBagConstraints.RELATIVE, gridheight=1, weightx=1.0, weighty=0.0, anchor=NORTH
            cons.gridx = 0;
            cons.gridy = 3;
            // RELATIVE makes the text field run up to the next-to-last cell, leaving the last cell
            // of row 3 to the button at gridx 3.
            cons.gridwidth = GridBagConstraints.RELATIVE;
            cons.weightx = 1.0;
            cons.anchor = GridBagConstraints.NORTH;
            cons.fill = GridBagConstraints.HORIZONTAL;
            l1.setConstraints(textField, cons);
            innerPanel.add(textField);

            // button:
            //gridx=3, gridy=3, gridwidth=1, gridheight=1, weightx=0.0, weighty=0.0, fill=NONE, anchor=EAST
            cons.gridx = 3;
            cons.gridwidth = 1;
            cons.weightx = 0;
            cons.anchor = GridBagConstraints.EAST;
            cons.fill = GridBagConstraints.NONE;
            l1.setConstraints(chooseButton, cons);
            innerPanel.add(chooseButton);

            // spacer panel along the bottom
            //gridx=0, gridy=4, gridheight=GridBagConstraints.REMAINDER, weighty=1.0, weightx=0.0, fill=BOTH
            cons.insets = INSETS;
            cons.gridx = 0;
            cons.gridy = 4;
            // weighty 1.0 with REMAINDER height lets this empty panel take the spare vertical
            // space, which keeps the rows above packed at the top.
            cons.gridheight = GridBagConstraints.REMAINDER;
            cons.weighty = 1.0;
            cons.fill = GridBagConstraints.BOTH;
            Panel bsPanel = new Panel();
            l1.setConstraints(bsPanel, cons);
            innerPanel.add(bsPanel);

            // add panel to the page
            GridBagLayout l2 = new GridBagLayout();
            setLayout(l2);
            
            // gridx=0, gridy=0, gridheight=GridBagConstraints.REMAINDER, gridwidth=GridBagConstraints.REMAINDER,
            // weightx=1.0, weighty=1.0, anchor=CENTER, fill=BOTH
            cons.gridx = 0;
            cons.gridy = 0;
            cons.gridheight = GridBagConstraints.REMAINDER;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.weightx = 1.0;
            cons.weighty = 1.0;
            cons.anchor = GridBagConstraints.CENTER;
            cons.fill = GridBagConstraints.BOTH;
            cons.insets = INSETS;
            l2.setConstraints(innerPanel, cons);
            add(innerPanel);
         
            setup = true;
            if (!debug)
                setNextButtonEnabled(true);
        }

        return true;

    }
    
    public void panelIsDisplayed()
    {
    }

    /**
     * Decides whether the wizard may leave this panel; each failure shows a modal error and
     * returns false. Checks run in order: datastore.ini must exist, then version.ini must exist
     * and be readable, then the joined version must be in MIGRATION_VERSIONS. The walk up the
     * parents finds the first enclosing Frame, and frame stays null if there is none.
     */
    public synchronized boolean okToContinue() {
        String migrationVersion = "";
        
        Frame frame = null;
        Container c = this;
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                frame = (Frame)c;
                break;
            }
        }
        
        String dir = textField.getText();
        // check for specified file
        File f = new File(dir + File.separator + DATASTORE_FILENAME);
        // The path is built by plain concatenation, so an empty field tests a file name starting
        // at the separator, not the working directory.
        if(f.exists())
        {
            // Stored before the version is checked, so the variable stays set even when this
            // method later returns false.
            myccpp.setVariable("MIGRATE_FROM", dir);

            // Each part defaults to "0" when version.ini has no line for it, so a file with only
            // "version=3" gives "300".
            String major = "0";
            String minor = "0";
            String patch = "0";
            String productName =
                com.ixrolio.optivity.configurator.common.BrandingLoader.getCurrent().getShortName();
            
            f = new File(dir + File.separator + "version.ini");
            if (f.exists())
            {
                BufferedReader r = null;
                try
                {
                    r = new BufferedReader(new FileReader(dir + File.separator + "version.ini"));
                    String line = r.readLine();
                    while (line != null)
                    {
                        // A line is tested against the keys in turn, and the first key found wins.
                        // The value is everything after the first 8 or 6 characters, trimmed, so
                        // "version=3" gives "3" and "release=5" gives "5".
                        if (line.indexOf("version=") != -1)
                        {
                            major = line.substring(8).trim();
                        } else
                        if (line.indexOf("release=") != -1)
                        {
                            minor = line.substring(8).trim();
                        } else
                        if (line.indexOf("patch=") != -1)
                        {
                            patch = line.substring(6).trim();
                        }
                        // read in the next one
                        line = r.readLine();
                    }
                } catch(FileNotFoundException fnfe) {
                    popError(frame,  dir + " does not appear to be a valid " + productName + " installation--it does not contain " + "version.ini");
                    return false;
                }
                catch(IOException ioe) {
                    popError(frame, ioe.getMessage());
                    return false;
                } finally {
                    if (r != null) try { r.close(); } catch (IOException e) {}
                }
                // version 2.1 is treated as 2.0
                if (minor.equals("1") && major.equals("2"))
                {
                    minor = new String("0");
                }
                // bring it together
                migrationVersion = major + minor + patch;
                System.out.println("migration panel: migrationVersion is " + migrationVersion);

                // check against the supported versions
                boolean goodVersion = false;
                // Stops at the first match; when no entry matches, goodVersion stays false and the
                // error below is shown.
                for (int x=0; !goodVersion && x<MIGRATION_VERSIONS.length; x++)
                {
                    if (MIGRATION_VERSIONS[x].equals(migrationVersion))
                    {
                        goodVersion = true;
                    }
                }
                
                if (goodVersion)
                {
                    // Only a supported version is recorded for later installer steps.
                    myccpp.setVariable("MIGRATION_VERSION", migrationVersion);
                    return true;
                }

                // The dotted form reads only the first three characters of the joined version; a
                // shorter version is shown as it is.
                String dotted = migrationVersion.length() < 3 ? migrationVersion
                                : migrationVersion.charAt(0) + "." + migrationVersion.charAt(1) + "." + migrationVersion.charAt(2);
                // Example: "400" is shown as 4.0.0, while a joined string of four or more
                // characters shows only its first three, so "3100" also reads as 3.1.0.
                popError(frame, "The installation of NCS at: " + textField.getText() + " is version "
                                + dotted
                                + ". This version is not supported for data migration.");
                return false;
                
            } else
            {
                popError(frame, dir + " does not appear to be a valid " + productName + " installation--it does not contain " + "version.ini");
                return false;
            }

        } else // not a valid installation directory
        {
            popError(frame, "This directory does not appear to be a valid "
                       + "NCS installation directory (it does not contain " + DATASTORE_FILENAME + ").  "
                       + "Please choose a valid NCS installation directory.");
            return false;
        }
    }

    /**
     * Returns the fixed title that main also uses for its test frame.
     */
    public String getTitle()
    {
        return TITLE_BAR;
    }

    /**
     * Only the Select button is handled; other sources are ignored apart from the debug print. The
     * enclosing Frame is found the same way as in okToContinue and may be null.
     */
    public void actionPerformed( ActionEvent e )
    {
        if(debug) System.out.println(e);
    
        Frame frame = null;
        Container c = this;
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame)
            {
                frame = (Frame)c;
                break;
            }
        }

        if( e.getSource() == chooseButton ) {
            // The text field changes only on approval, so cancelling keeps what the user typed.
            if( chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION ) {
                textField.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        }

    }

    public void setDebug(boolean b)
    {
        debug = b;
    }
    
    /**
     * Shows the panel in a bare AWT frame with no installer. Debug must be set before setupUI
     * because the proxy passed in is null.
     */
    public static void main(String[] args)
    {
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.setBackground(Color.lightGray);
        f.setSize(300,200);

        MigrationPanel ad = new MigrationPanel();
        // DEBUG
        ad.setDebug(true);
        ad.setupUI(null);

        f.setTitle(ad.getTitle());
        f.add("Center", ad);
        f.pack();
        f.show();
    }
    
    /**
     * Builds a non-modal AWT dialog with a message label above an OK button, centered over the
     * given frame. It reads the frame's size and screen position, so the frame must be non-null
     * and already showing. The OK button's listeners come from DialogActionListener and
     * ButtonKeyListener.
     */
    private void newDialog(Frame frame, String text, String dialogTitle)
    {
        Dialog dialog = new Dialog(frame, dialogTitle, false);
        dialog.setResizable(false);
        
        MultiLineLabel ll = new MultiLineLabel(text, Label.LEFT, 500);
        Button button = new Button("OK");
        button.addActionListener(new DialogActionListener(dialog));
        button.addKeyListener(new ButtonKeyListener(button));

        GridBagLayout l1 = new GridBagLayout();
        Panel p1 = new Panel();
        p1.setLayout(l1);
        GridBagConstraints cons = new GridBagConstraints();
        Insets defaultInsets = cons.insets;
        
        // scaler panel to center label
        //gridx=0, gridy=0, gridwidth=0, gridheight=1, weightx=1.0, weighty=1.0, anchor=CENTER, fill=BOTH
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        // An empty weighted panel above the label, paired with the bottom panel, pushes the label
        // and button toward the vertical middle.
        Panel cPanel = new Panel();
        l1.setConstraints(cPanel, cons);
        p1.add(cPanel);

        // insert label
        // gridx=0, gridy=1, gridwidth=0, gridheight=1, weightx=1.0, weighty=0.0, anchor=SOUTH
        cons.gridx = 0;
        cons.gridy = 1;
        cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.SOUTH;
        cons.fill = GridBagConstraints.HORIZONTAL;
        l1.setConstraints(ll, cons);
        p1.add(ll);

        // center button panel
        //gridx=0, gridy=2, gridwidth=1, gridheight=1, weightx=1.0, weighty=1.0, anchor=NORTH, fill=BOTH
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.anchor = GridBagConstraints.NORTH;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(5,5,5,5);
        // Row 2 has an empty panel on each side of the button with equal weightx, which centers
        // the button horizontally.
        Panel cbPanel = new Panel();
        l1.setConstraints(cbPanel, cons);
        p1.add(cbPanel);

        // add button
        //gridx=1, gridy=2, gridwidth=1, gridheight=1, weightx=0.0, weighty=0.0, anchor=NORTH, fill=NONE
        cons.gridx = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.fill = GridBagConstraints.NONE;
        cons.insets = new Insets(10, 0, 0, 0);
        l1.setConstraints(button, cons);
        p1.add(button);

        // right panel
       //gridx=2, gridy=2, gridwidth=1, gridheight=1, weightx=1.0, weighty=1.0, anchor=NORTH, fill=BOTH
        cons.gridx = 2;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(5,5,5,5);
        Panel rPanel = new Panel();
        l1.setConstraints(rPanel, cons);
        p1.add(rPanel);

        // bottom panel
        // gridx=0, gridy=3, gridwidth=0, gridheight=1, weightx=1.0, weighty=1.0, anchor=CENTER, fill=BOTH
        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.CENTER;
        // Restores the default insets saved before row 2 changed them, so the bottom spacer has no
        // margin.
        cons.insets = defaultInsets;
        Panel bPanel = new Panel();
        l1.setConstraints(bPanel, cons);
        p1.add(bPanel);

        // create the dialog
         GridBagLayout l3 = new GridBagLayout();
        dialog.setLayout(l3);
            // add panel to page
        // gridx=0, gridy=0, gridheight=GridBagConstraints.REMAINDER, gridwidth=GridBagConstraints.REMAINDER,
        // weightx=1.0, weighty=1.0, anchor=CENTER, fill=BOTH
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridheight = GridBagConstraints.REMAINDER;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.anchor = GridBagConstraints.CENTER;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = INSETS;
        l3.setConstraints(p1, cons);
        dialog.add(p1);

        // display the dialog
        dialog.pack();

        // Centers the dialog on the frame. For example, a 600x400 frame and a 300x100 dialog give
        // offsets of 150 and 150, which are added to the frame's screen corner. If the dialog is
        // larger than the frame, the offsets go negative and the dialog starts above or left of
        // the frame.
        Dimension d1 = frame.getSize();
        Dimension d2 = dialog.getSize();
        int xdiff = (d1.width - d2.width)/2;
        int ydiff = (d1.height - d2.height)/2;

        Point p = frame.getLocationOnScreen();
        System.err.println("frame x="+p.x+", y="+p.y);
        System.err.println("dialog +x"+xdiff+", +y="+ydiff);
        dialog.setLocation(new Point(xdiff+p.x,ydiff+p.y));
        dialog.show();
    }

    /**
     * The frame argument is not used: the owner is the installer frame obtained from the proxy's
     * GUIAccess service. The dialog is modal, so the caller's return false is not reached until
     * the user closes it.
     */
    protected void popError(Frame frame, String errorString)
    {
            GUIAccess ga = (GUIAccess)myccpp.getService(GUIAccess.class);
            ZGStandardDialog d = new ZGStandardDialog(ga.getFrame(),"Error in Migration", errorString);
            d.setAlertLevel(1);
            d.setModal(true);
            
            d.show();
    }
    
    /**
     * copyFile(InputStream zipFile, File newFile)
     * This method will write the zipFile passed in to the newFile passed in.
     *
     *@param zipFile the InputStream of the file to write
     *@param newFile the File object to use as the copy.
     *
     */
    public void copyFile(InputStream zipFile, File newFile) throws InstallException{
        System.out.println("copy file begin");
        if (newFile == null) {
            System.out.println("copyFile Error: new File none");
            throw new NonfatalInstallException("copyFile Error: new File none");
        }
        if (zipFile==null) {
            System.out.println("copyFile Error: zip File not found:");
            throw new NonfatalInstallException("copyFile Error: zip File not found:");
        }
        // Declared but never assigned or read afterward.
        Object o=null;
        FileOutputStream os = null;
        try {
            // This opens, creating or truncating, the target before any data is read, so a later
            // read failure can leave a partial or empty file behind.
            os = new FileOutputStream(newFile);
        }
        catch (FileNotFoundException e) {
            System.out.println("File not found:"+newFile.getName());
            throw new NonfatalInstallException("File not found:"+newFile.getName());
        }


        System.out.println("copying");

        byte[] buffer = new byte[1024];
        int len;
        try {
            len = zipFile.read(buffer);

            // read returns -1 at end of stream, which ends the loop. Both streams are closed here
            // after a successful copy, and in the finally block on any path.
            while (len > 0) {
                os.write(buffer, 0, len);
                len = zipFile.read(buffer);
            }

            os.close();
            zipFile.close();
        } catch (IOException e) {
            // Only the message text is carried over, so the original IOException's type and stack
            // trace are lost.
            throw new NonfatalInstallException(e.getMessage());
        } finally {
            // These closes can run after the streams are already closed in the try block, and any
            // IOException they throw is ignored.
            try { os.close(); } catch (IOException e) {}
            try { zipFile.close(); } catch (IOException e) {}
        }
    }
    
}

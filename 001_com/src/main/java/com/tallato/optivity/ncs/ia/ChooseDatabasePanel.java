/*
 * Builds an installer wizard panel where the user picks the database to configure, and offers a
 * modal dialog for dealing with a database left by an earlier install. setupUI lays out two
 * radio-style AWT checkboxes once, and okToContinue turns the selected label into the
 * ONCS_DATABASE installer variable. checkOldDatabaseExisit resolves the install directory and
 * records a database directory path in old_database_dir. handleExisitingDatabase then opens a
 * dialog that uses that path to recursively delete or rename the directory. Every method except
 * setupUI and newDialog dereferences the proxy that setupUI stores, so setupUI must run first.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ChooseDatabasePanel extends CustomCodePanel {

  /**
   * Title shown for this panel, returned by getTitle.
   */
  private static final String TITLE_BAR 	= new String("Choose database to install");

  private static final int TEXTFIELD_COLUMNS = 30;

  /**
   * Shared 10-pixel padding used around the panel's content, its filler rows and the dialog's
   * content.
   */
  private static final Insets INSETS = new Insets(10,10,10,10);

  private static final String message =
    "Select the database to configure from the choices given below.";

  /**
   * Top gap, in pixels, between the dialog's message and its delete/rename choices.
   */
  private static final int INSETS_VALUE = 10;


  /**
   * Set on the first setupUI call; variable writes, path substitution and GUIAccess lookups all go
   * through it.
   */
  private CustomCodePanelProxy myccpp = null;
  /**
   * When true, setupUI skips the GUIAccess lookup, so the layout can be built without the proxy's
   * services.
   */
  private boolean debug = false;
  /**
   * Groups the two AWT checkboxes so at most one is selected; okToContinue reads the selection
   * from here.
   */
  private CheckboxGroup cbg = new CheckboxGroup();
  /**
   * Guards setupUI so repeated calls by the wizard do not add the components a second time.
   */
  private boolean setup = false;
  private static final String ORACLE_LABEL = "Oracle";
  private static final String EMBEDDED_LABEL = "Cloudscape";




  /**
   * Written by checkOldDatabaseExisit only when the install directory exists; the dialog uses it
   * as the path to delete or rename and as the base of the default new name.
   */
  private String old_database_dir = "";
  private String installLocation = "";

  /**
   * Dialog controls are fields so the anonymous button listeners created in newDialog can read
   * them when clicked.
   */
  private JCheckBox c1 = null;
  private JCheckBox c2 = null;
  private Dialog d = null;
  private JTextField newDB = null;


  /**
   * Returns true on every call; only the first call builds components, and later calls keep the
   * first proxy.
   */
  public boolean setupUI(CustomCodePanelProxy dccpp) {
    // At this point, we need to set up the GUI.
    if (!setup) {
      myccpp = dccpp;
      // next button is enable

      if (!debug) {
        // Enables Next right away, because the Cloudscape box is preselected and a valid choice
        // therefore already exists.
        GUIAccess ga = (GUIAccess) dccpp.getService(GUIAccess.class);
        ga.setNextButtonEnabled(true);
      }

      MultiLineLabel line = new MultiLineLabel(message, MultiLineLabel.LEFT);

      Checkbox oracle = new Checkbox(ORACLE_LABEL, cbg, false);
      // Cloudscape starts selected, so okToContinue finds a selection unless the user's state is
      // changed elsewhere.
      Checkbox embedded = new Checkbox(EMBEDDED_LABEL, cbg, true);
      oracle.setEnabled(true);
      embedded.setEnabled(true);

        // Start laying out the GridBagLayout.
        Panel gridbag = new Panel();
        GridBagLayout gbag = new GridBagLayout();
        gridbag.setLayout(gbag);
        GridBagConstraints gbc = new GridBagConstraints();

        // Remember the insets of the default GridBagConstraint.
        Insets defaultInsets = gbc.insets;

        // Row 0: the message spans the full width and stretches horizontally only.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbag.setConstraints(line, gbc);
        gridbag.add(line);

        // Row 1 is an empty padded panel with vertical weight, which puts a gap between the
        // message and the choices.
        gbc.gridy = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = INSETS;
        Panel blank = new Panel();
        gbag.setConstraints(blank, gbc);
        gridbag.add(blank);

        // Restores the default insets so the checkboxes in rows 2 and 3 sit flush at the left with
        // no padding.
        gbc.insets = defaultInsets;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbag.setConstraints(embedded, gbc);
        gridbag.add(embedded);

        gbc.gridy = 3;
        gbag.setConstraints(oracle, gbc);
        gridbag.add(oracle);

        // Row 4 takes all remaining rows and weight, so the filler absorbs spare space and keeps
        // the choices near the top.
        gbc.insets = INSETS;
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        Panel blank2 = new Panel();
        gbag.setConstraints(blank2, gbc);
        gridbag.add(blank2);


      // Start laying out the GriBagLayout.
      GridBagLayout gbag2 = new GridBagLayout();
      // The panel itself uses one cell that holds the inner grid with the shared inset on every
      // side.
      setLayout(gbag2);

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = INSETS;
      gbag2.setConstraints(gridbag, gbc);
      add(gridbag);


      // Do not initialize again next time.
      setup = true;
    }

    return true;
  }

  public void panelIsDisplayed() {
  }

  /**
   * Returning false keeps the wizard on this panel; that happens when nothing is selected or the
   * label matches neither constant.
   */
  public boolean okToContinue() {
    Checkbox current = cbg.getSelectedCheckbox();
    if (current == null) {
      return false;
    }

    // The label maps to a lowercase value, e.g. "Oracle" becomes "oracle" and "Cloudscape" becomes
    // "cloudscape".
    String label = current.getLabel();
    if (label.equals(ORACLE_LABEL)) {
      myccpp.setVariable("ONCS_DATABASE","oracle");
    } else if (label.equals(EMBEDDED_LABEL)) {
      myccpp.setVariable("ONCS_DATABASE", "cloudscape");
    } else {
      return false;
    }

    return true;
  }

    /**
     * Returns true only when both the install directory and the derived database directory exist;
     * old_database_dir keeps its previous value when the install directory is missing.
     */
    public boolean checkOldDatabaseExisit(){
       installLocation = myccpp.substitute("$USER_INSTALL_DIR$");
        File path = new File(installLocation);

        if ( path.exists() ){
           String install_path = new String(path.getAbsolutePath());
           // The joined string is passed through substitute so its $-delimited token is resolved
           // before the path is checked.
           String temp_old_db_dir = install_path + "$/$csdb";
           String old_db_dir = myccpp.substitute(temp_old_db_dir);
           old_database_dir = old_db_dir;
           File old_database_path = new File(old_db_dir);
           if(old_database_path.exists()){
                      return true;
           }
       }
    return false;
    }


    /**
     * Builds the warning text from the product-name variable and shows it in the blocking
     * delete/rename dialog over the installer frame.
     */
    public void handleExisitingDatabase(){
        GUIAccess ga2 = (GUIAccess) myccpp.getService(GUIAccess.class);
        Frame f;
        f = ga2.getFrame();
        String pn = myccpp.substitute("$PRODUCT_NAME_MEDIUM$");
        String message = 	"You are trying to install " + pn
                           +" on the directory that a pervious version of BCM installed. " +
                           " Please rename old database directory or delete the old database." ;
        newDialog(f, new String(message),"Old database is found!");
    }

    /**
     * Each call creates a new dialog and replaces the d, c1, c2 and newDB fields; the listeners
     * read those fields, so they act on the latest dialog.
     */
    private void newDialog(Frame f, String message, String title) {

            d = new Dialog(f, title, false);
            d.setResizable(false);
            // Modal, so show() below blocks the caller until a handler disposes the dialog.
            d.setModal(true);
            MultiLineLabel line = new MultiLineLabel(message,MultiLineLabel.LEFT,500);
            Button b1 = new Button(" OK  ");
            Button b2 = new Button("Reset");
            c1 = new JCheckBox("Delete old database",true);
            c2 = new JCheckBox("Rename old database directory to:",false);
            // Default rename target appends "_bak" to the old path, e.g. "/opt/app/csdb" becomes
            // "/opt/app/csdb_bak".
            newDB = new JTextField (old_database_dir + "_bak", 25);

            // OK deletes or renames according to the selected choice; on failure it shows an error
            // and returns with the dialog still open so the user can try again.
            b1.addActionListener(new DialogActionListener(d){
                public void actionPerformed(ActionEvent e){
                      if(c1.isSelected()){
                                    try {
                                        File old_db = new File(old_database_dir);
                                        System.out.println("old_database_dir = " + old_database_dir);
                                        if(old_db.exists()){
                                            System.out.println("old_database_dir exisit.  going to delete it.");
                                            // deleteDir stops at the first entry it cannot remove,
                                            // so a failure can leave the directory partly deleted.
                                            if(!deleteDir(old_db)){
                                                popError("Error happened when to delete old database. " + old_database_dir);
                                                return;
                                            }
                                            d.dispose();
                                        }
                                         d.dispose();
                                    }catch(SecurityException ex) {
                                        popError("Error happened when to delete old database. " + ex.getMessage());
                                    }catch (NullPointerException ex){
                                        popError("Error happened when to delete old database. " + ex.getMessage());
                                    }
                      } else{
                                      try {
                                        File old_db = new File(old_database_dir);
                                        if(old_db.exists()){
                                            String new_db_name = newDB.getText();
                                            // A relative name typed here is resolved against the
                                            // process working directory, not against the install
                                            // directory.
                                            File newName = new File(new_db_name);
                                            // renameTo reports failure only through its boolean
                                            // result, which is why the result is checked here
                                            // instead of relying on the catch blocks.
                                            if(!old_db.renameTo(newName)){
                                                popError("Error happened when to rename old database directory to " + new_db_name);
                                                return;
                                            }
                                            d.dispose();
                                        }
                                          d.dispose();
                                    }catch(SecurityException ex) {
                                        popError("Error happened when to delete old database. " + ex.getMessage());
                                    }catch (NullPointerException ex){
                                        popError("Error happened when to delete old database. " + ex.getMessage());
                                    }
                      }
                }
            });
            b1.addKeyListener(new ButtonKeyListener(b1));
            // Reset only restores the default rename text; it does not change which choice is
            // selected.
            b2.addActionListener(new DialogActionListener(d){
                public void actionPerformed(ActionEvent e){
                    newDB.setText(old_database_dir + "_bak");
                }
            });


            // Start laying out the GridBagLayout.
            GridBagLayout gbag = new GridBagLayout();
            Panel gridbag = new Panel();
            gridbag.setLayout(gbag);
            GridBagConstraints gbc = new GridBagConstraints();
            Insets defaultInsets = gbc.insets;

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.BOTH;
            Panel blank = new Panel();
            gbag.setConstraints(blank, gbc);
            gridbag.add(blank);

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.SOUTH;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbag.setConstraints(line, gbc);
            gridbag.add(line);

            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Only a top inset separates the choices block from the message above it.
            gbc.insets = new Insets(INSETS_VALUE, 0, 0, 0);

            Panel g2 = new Panel();
            GridBagLayout gbag2 = new GridBagLayout();
            g2.setLayout(gbag2);
            GridBagConstraints gbc2 = new GridBagConstraints();

            gbc2.gridx = 0;
            gbc2.gridy = 0;
            gbc2.gridwidth = 1;
            gbc2.gridheight = 1;
            gbc2.weightx = 0;
            gbc2.weighty = 0;
            gbc2.anchor = GridBagConstraints.WEST;
            gbag2.setConstraints(c1, gbc2);
            g2.add(c1);

            // An empty label with horizontal weight in column 1 takes the spare width, so the
            // delete box stays on the left.
            gbc2.weightx = 1;
            gbc2.gridx = 1;
            JLabel space = new JLabel();
            gbag2.setConstraints(space,gbc2);
            g2.add(space);

            gbc2.gridx = 0;
            gbc2.gridy = 1;
            gbc2.weightx = 0;
            gbag2.setConstraints(c2,gbc2);
            g2.add(c2);

            gbc2.gridx = 1;
            gbc2.weightx = 1;
            // The text field takes the stretchable column beside the rename box.
            gbag2.setConstraints(newDB,gbc2);
            g2.add(newDB);

            // ButtonGroup makes the two Swing checkboxes mutually exclusive, so the OK handler
            // only needs to test c1 to know which action is selected.
            ButtonGroup rbuttons = new ButtonGroup();
            rbuttons.add(c1);
            rbuttons.add(c2);

            gbag.setConstraints(g2, gbc);
            gridbag.add(g2);

            // Row 3 has three cells, a weighted blank, the buttons and a weighted blank, so the
            // button panel stays centred between the two fillers.
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5,5,5,5);
            Panel blank2 = new Panel();
            gbag.setConstraints(blank2, gbc);
            gridbag.add(blank2);

            gbc.gridx = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(10, 0, 0, 0);
            Panel b3 = new Panel();
            b3.setLayout(new FlowLayout(FlowLayout.CENTER));
            b3.add(b1);
            b3.add(b2);
            gbag.setConstraints(b3, gbc);
            gridbag.add(b3);


            gbc.gridx = 2;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5,5,5,5);
            Panel blank3 = new Panel();
            gbag.setConstraints(blank3, gbc);
            gridbag.add(blank3);

            // A final full-width row closes the grid with default insets.
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets = defaultInsets;
            Panel blank4 = new Panel();
            gbag.setConstraints(blank4, gbc);
            gridbag.add(blank4);



            // Start laying out the GriBagLayout.
            GridBagLayout gbag3 = new GridBagLayout();
            // The dialog holds the whole grid in one cell, padded by the shared insets.
            d.setLayout(gbag3);

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = INSETS;
            gbag3.setConstraints(gridbag, gbc);
            d.add(gridbag);

            // pack must run before the dialog's size is read, since the centring below uses that
            // size.
            d.pack();
            // Center the dialog over the frame.
            Dimension ds = f.getSize();
            Dimension d2s = d.getSize();
            // Half the size difference centres the dialog, e.g. frame 800x600 and dialog 400x200
            // give dx=200 and dy=200, which are then added to the frame's screen position; a
            // dialog larger than the frame gets negative offsets.
            int dx = (ds.width-d2s.width)/2;
            int dy = (ds.height-d2s.height)/2;
            // getLocationOnScreen requires the frame to be showing on screen.
            Point displayPoint = f.getLocationOnScreen();
            System.err.println("frame x=" + displayPoint.x + ", y=" + displayPoint.y);
            System.err.println("dialog +x" + dx + ", +y=" + dy);
            d.setLocation(new Point(dx + displayPoint.x, dy + displayPoint.y));


            d.show();
        }

  public String getTitle() {
    return TITLE_BAR;
  }

  public void setDebug(boolean b) {
    debug = b;
  }

  /**
   * Shows a blocking error dialog over the installer frame; the caller continues only after the
   * user closes it.
   */
  protected void popError(String message) {
    GUIAccess ga = (GUIAccess) myccpp.getService(GUIAccess.class);
    Frame f = ga.getFrame();

    ZGStandardDialog dialog = new ZGStandardDialog(f, "Error", message);
    dialog.setAlertLevel(1);
    dialog.setModal(true);
    dialog.show();
  }

  /**
   * Deletes depth-first, children before parent, because File.delete removes only empty
   * directories; listFiles returns null for plain files, so they go straight to delete.
   */
  private boolean deleteDir(File dir) {
    File[] files = dir.listFiles();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        // Returns false at the first child that cannot be removed, leaving the remaining entries
        // in place.
        if (!deleteDir(files[i])) {
          return false;
        }
      }
    }
    return dir.delete();
  }

  /**
   * Runs outside the installer and shows the delete/rename dialog over a plain frame with sample
   * text, to check the layout by hand.
   */
  public static void main(String[] args) {
     Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.setBackground(Color.lightGray);
        f.setSize(300,200);
        f.setLocation(300,200);

        // The frame is packed and shown first, because the dialog centring reads its on-screen
        // location.
        f.pack();
        f.show();

        ChooseDatabasePanel cd = new ChooseDatabasePanel();
        cd.newDialog(f ,"trytry jadsfhjahsfdkjahjfdhkjahfuiwyruiwhjhsjahfdjahsjfdhasjfhjashjfhjhdajfhjahf  jhajfhjashfdjahjfdhaj" +
                "sdhfjahsdjfhjahfjdhajdfhwueryewurjhjh", "haelloo");

  }
}

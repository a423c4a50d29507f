/*
 * Installer panel that collects the Oracle global database name and system ID. setupUI builds the
 * form once and prefills both fields: from installer variables read through Variables, or from the
 * Constants defaults when debug is on. Each edit reaches textValueChanged, which records in the
 * dbName and SID flags whether each field is non-empty and enables Next only while both are
 * filled. okToContinue checks presence, length and allowed characters, reports the first failure
 * through newDialog and returns false. It stores ORACLE_SID and ORACLE_GLOBAL_NAME only when every
 * check passes.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Constants;
import com.tallato.optivity.ncs.ia.Variables;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import org.apache.oro.text.perl.Perl5Util;

public class GlobalDBnSIDPanel extends CreateSqlPanel implements TextListener {

   private static final String TITLE_BAR                      = new String("Oracle Global DB Name and System ID");
   private static final int    TEXTFIELD_COLUMNS             = 30;
   /**
    * Fallback prefill, replaced in setupUI by the installer's current values unless debug is on.
    */
   private              String defaultGlobal                 = Constants.DEFAULT_ORACLE_GLOBAL;
   private              String defaultSid                    = Constants.DEFAULT_ORACLE_SID;

   private static final int    INSETS_VALUE                  = 10;
   private static final Insets INSETS                        = new Insets(INSETS_VALUE, INSETS_VALUE,
                                                                    INSETS_VALUE, INSETS_VALUE);

   private TextField databaseTextField                    = null;
   private TextField SIDTextField                       = null;
   private Dialog    warningDialog                      = null;
   private boolean    debug         = false;
   private boolean    warning       = false;
   /**
    * Track whether each field is non-empty; both start true so Next is not held back before the
    * first edit.
    */
   private boolean    dbName        = true;
   private boolean    SID           = true;
   private boolean    setup         = false;
   /**
    * Created in setupUI only outside debug mode, from the installer proxy.
    */
   private Variables  var           = null;

   public GlobalDBnSIDPanel() {
      super();
   }

   public boolean setupUI(CustomCodePanelProxy v) {

      super.setupUI(v);

      if(!setup) {

            // The installer values must be read here, before the text fields below are created
            // with them.
            if (!debug) {
	      setNextButtonEnabled(true);
            var = new Variables(myccpp);
            defaultGlobal = var.getOracleGlobal();
            defaultSid = var.getOracleSid();
            }

      // panel heading
      MultiLineLabel label            = new MultiLineLabel(
                                           "Enter the Oracle Global Database Name and System ID (SID) to be used by this installation.",
                                           MultiLineLabel.LEFT);
      // global database name label
      Label databaseLabel          = new Label("Global Database Name", Label.LEFT);
      // SID label
      Label SIDLabel               = new Label("System ID (SID)", Label.LEFT);

      // global database name text field
      databaseTextField             = new TextField(defaultGlobal, TEXTFIELD_COLUMNS);
      // Selecting the prefilled name lets typing replace it; the SID field is not preselected.
      databaseTextField.selectAll();
      databaseTextField.addTextListener(this);
      // SID text field
      SIDTextField                  = new TextField(defaultSid, TEXTFIELD_COLUMNS);
      SIDTextField.addTextListener(this);

      // create panels for putting the components in
      Panel panel               = new Panel();

      GridBagLayout layout      = new GridBagLayout();
      panel.setLayout(layout);

      GridBagConstraints constraints = new GridBagConstraints();
      // Default insets, restored after each padded spacer row.
      Insets insets = constraints.insets;

      constraints.gridx         = 0;
      constraints.gridy         = 0;
      // A gridwidth of REMAINDER makes the component end its row.
      constraints.gridwidth     = GridBagConstraints.REMAINDER;
      constraints.gridheight    = 1;
      constraints.weightx       = 1.0;
      constraints.weighty       = 0.0;
      constraints.anchor        = GridBagConstraints.NORTHWEST;
      constraints.fill          = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(label, constraints);
      panel.add(label);

      constraints.gridy         = 1;
      constraints.weighty       = 1.0;
      constraints.anchor        = GridBagConstraints.CENTER;
      constraints.fill          = GridBagConstraints.BOTH;
      constraints.insets        = INSETS;
      Panel spacer1             = new Panel();
      layout.setConstraints(spacer1, constraints);
      panel.add(spacer1);

      constraints.insets        = insets;
      constraints.gridy         = 2;
      constraints.gridwidth     = 1;
      constraints.weightx       = 0.0;
      constraints.weighty       = 0.0;
      constraints.anchor        = GridBagConstraints.WEST;
      constraints.fill          = GridBagConstraints.NONE;
      layout.setConstraints(databaseLabel, constraints);
      panel.add(databaseLabel);

      constraints.gridx         = 1;
      constraints.gridy         = 2;
      constraints.gridwidth     = GridBagConstraints.REMAINDER;
      constraints.weightx       = 1.0;
      constraints.anchor        = GridBagConstraints.CENTER;
      constraints.fill          = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(databaseTextField, constraints);
      panel.add(databaseTextField);

      // 2nd spacer
      constraints.insets        = INSETS;
      // gridwidth is still REMAINDER from the name field, so this spacer spans both columns and
      // separates the two field rows.
      constraints.gridx         = 0;
      constraints.gridy         = 3;
      constraints.gridheight    = 1;
      // This and the other two spacers each have weighty 1.0, sharing extra height among the gaps
      // above, between and below the field rows.
      constraints.weighty       = 1.0;
      constraints.fill          = GridBagConstraints.BOTH;
      Panel spacer2             = new Panel();
      layout.setConstraints(spacer2, constraints);
      panel.add(spacer2);

      constraints.insets        = insets;

      constraints.gridy         = 4;
      constraints.gridwidth     = 1;
      constraints.weightx       = 0.0;
      constraints.weighty       = 0.0;
      constraints.anchor        = GridBagConstraints.WEST;
      constraints.fill          = GridBagConstraints.NONE;
      layout.setConstraints(SIDLabel, constraints);
      panel.add(SIDLabel);

      constraints.gridx         = 1;
      constraints.gridy         = 4;
      constraints.gridwidth     = GridBagConstraints.REMAINDER;
      constraints.weightx       = 1.0;
      constraints.anchor        = GridBagConstraints.CENTER;
      constraints.fill          = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(SIDTextField, constraints);
      panel.add(SIDTextField);

       // spacer at bottom to make items show up on top
      constraints.insets        = INSETS;
      constraints.gridx         = 0;
      constraints.gridy         = 5;
      constraints.gridheight    = GridBagConstraints.REMAINDER;
      constraints.weighty       = 1.0;
      constraints.fill          = GridBagConstraints.BOTH;
      Panel spacer3             = new Panel();
      layout.setConstraints(spacer3, constraints);
      panel.add(spacer3);

      // add the inner panel to the outer panel
      GridBagLayout outerLayout = new GridBagLayout();
      // The outer grid holds only the inner panel, filling this panel with INSETS padding.
      setLayout(outerLayout);
      constraints.gridx         = 0;
      constraints.gridy         = 0;
      constraints.gridheight    = GridBagConstraints.REMAINDER;
      constraints.gridwidth     = GridBagConstraints.REMAINDER;
      constraints.weightx       = 1.0;
      constraints.weighty       = 1.0;
      constraints.anchor        = GridBagConstraints.CENTER;
      constraints.fill          = GridBagConstraints.BOTH;
      constraints.insets        = INSETS;
      outerLayout.setConstraints(panel, constraints);
      add(panel);
      setup = true;
      }

      return true;

   }


   public void panelIsDisplayed() {

   }

   /**
    * Checks stop at the first failure in this order: empty name, empty SID, SID over eight
    * characters, name over eight characters, then invalid characters; with both fields empty, the
    * message is about the name.
    */
   public synchronized boolean okToContinue() {

      String  databaseName;
      // This local String hides the boolean field SID for the rest of the method.
      String  SID;
      boolean endValue           = true;

      SID = SIDTextField.getText();
      databaseName = databaseTextField.getText();

      if(databaseName != null && databaseName.length() > 0) {

         if(SID != null && SID.length() > 0) {

             // "ORCL12345", nine characters, is rejected; "ORCL1234" passes this check.
             if(SID.length() > 8) {

	        newDialog("The SID must be eight characters or less.");
                endValue = false;
                return endValue;
             }

             if(databaseName.length() > 8) {

                newDialog("The global database name must be eight characters or less.");
                endValue = false;
                return endValue;
             }

               Perl5Util matcher = new Perl5Util();

	       // \w matches letters, digits and underscore, so "ORCL_1" passes and "my-db" fails; both
	       // values must match for the pair to be stored.
	       if (matcher.match("/^\\w+$/", SID) && matcher.match("/^\\w+$/", databaseName)){
	       if (!debug){

		   // Written only after every check passes, and never in debug mode.
		   myccpp.setVariable("ORACLE_SID", SID);
		   myccpp.setVariable("ORACLE_GLOBAL_NAME", databaseName);

	          }

               } else {
		   newDialog("The SID and global database name can only contain letters, numbers, or the underscore character.");
		   endValue = false;
		   return endValue;
	       }

      	 }
         else {
            newDialog("You must enter a SID.");
            endValue = false;
            return endValue;
         }

      }
      else {
         newDialog("You must enter a global database name.");
         endValue = false;
         return endValue;
      }
      return endValue;

   }

   public String getTitle() {
      return TITLE_BAR;
   }

   /**
    * Keeps Next enabled only while both fields are non-empty, using the flags to remember the
    * field that did not change.
    */
   public void textValueChanged(TextEvent e) {

      if(debug) {
         System.out.println(e);
      }

      Object source  = e.getSource();
      String text    = null;

      if(source == SIDTextField) {

         text        = SIDTextField.getText();

         if(text != null && text.length() > 0) {

            SID = true;

            // Enables Next only if the name field was last seen non-empty.
            if (!debug && dbName)
               setNextButtonEnabled(true);
         }
         else {
            SID = false;

            // Clearing either field disables Next whatever the other holds.
            if (!debug)
               setNextButtonEnabled(false);
         }

      }
      else if(source == databaseTextField) {

         text  = databaseTextField.getText();

         if(text != null && text.length() > 0) {

            dbName = true;

            if (!debug && SID)
               setNextButtonEnabled(true);
         }
         else {
            dbName = false;

            if (!debug)
               setNextButtonEnabled(false);
         }

      }

   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   /**
    * Runs the panel in a plain frame with debug on and no installer proxy, so the Constants
    * defaults are shown and nothing is stored.
    */
   public static void main(String[] args) {
      Frame frame = new Frame();
      frame.setLayout(new BorderLayout());
      frame.setBackground(Color.lightGray);
      frame.setSize(300, 200);
      GlobalDBnSIDPanel panel = new GlobalDBnSIDPanel();
      panel.setDebug(true);
      panel.setupUI(null);
      frame.setTitle(panel.getTitle());
      frame.add("Center", panel);
      frame.pack();
      frame.show();
   }

}

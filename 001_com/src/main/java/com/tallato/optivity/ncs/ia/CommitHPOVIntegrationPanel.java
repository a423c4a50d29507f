/*
 * Shows a panel that asks whether the installer may restart services to finish one or two
 * integrations, and records the answer in installer variables. setupUI runs once: it reads
 * INTEGRATION_CHOICES_1 and INTEGRATION_CHOICES_2 into _isHP and _isTivoli, substitutes installer
 * variables into the messages, sets the frame title and adds a pre-checked checkbox for each
 * selected integration. okToContinue later turns the checkbox states into COMMIT_HPOV_INTEGRATION
 * and COMMIT_TIVOLI_INTEGRATION. In debug mode setupUI makes no proxy calls and uses fixed
 * choices, which lets main preview the panel with a null proxy.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CommitHPOVIntegrationPanel extends IAPanel
                        implements ActionListener {

    protected static final String hp_TITLE_BAR = "Active HP OpenView Integration";
    protected static final String tivoli_TITLE_BAR = "Active Tivoli Netview Integration";

    protected String hp_message =
      "In order to complete the HP OpenView integration, the installer will restart the HP OpenView console and netmon "
      + "service. If you do not want to restart the console and netmon at this time, "
      + "deselect the checkbox below and see the $PRODUCT_NAME_SHORT$ Installation Guide for instructions "
      + "on completing the integration at a later time.";

    protected String tivoli_message =
      "In order to complete the Tivoli Netview integration, the installer will restart the Tivoli Netview "
      + "service. If you do not want to restart the Tivoli Netview at this time, "
      + "deselect the checkbox below and see the $PRODUCT_NAME_SHORT$ Installation Guide for instructions "
      + "on completing the integration at a later time.";

    private final static int INSETS_VALUE           = 10;

    private final static int TEXTFIELD_COLUMNS      = 30;
    private final static Insets INSETS              = new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);
    private CustomCodePanelProxy    myccpp          = null;
    private boolean                 debug           = false;
    private boolean                 setup           = false;

    private static final String HPOV_LABEL      = "Restart HP OpenView's console and netmon service";
    private static final String TIVOLI_LABEL    = "Restart Tivoli NetView's console and netmon service";
    private static boolean INTEGRATE_WITH_HPOV  = false;
    private static boolean INTEGRATE_WITH_TIVOLI  = false;
    private Panel   p 	    = null;
    
    /**
     * Both boxes start unchecked; setupUI checks and adds only the ones for selected integrations,
     * so a box that was never shown stays false and okToContinue writes "false" for it.
     */
    private Checkbox      hpov     = new Checkbox(HPOV_LABEL, false);
    private Checkbox      tivoli     = new Checkbox(TIVOLI_LABEL, false);

    private boolean _isHP = false;
    private boolean _isTivoli = false;

    public CommitHPOVIntegrationPanel() {
    }

    public boolean setupUI(CustomCodePanelProxy ccpp) {

        if ( ! setup) {
            // substitute fills in placeholders such as $PRODUCT_NAME_SHORT$; in debug mode this is
            // skipped, so the preview shows the raw placeholder text.
            if( ! debug ) {
              hp_message = ccpp.substitute(hp_message);
              tivoli_message = ccpp.substitute(tivoli_message);
            }

            myccpp = ccpp;

            hpov.setEnabled( true );
            tivoli.setEnabled( true );

            String integrationString = null;
            if( debug ) {
              integrationString = new String( "HPOV" );
            } else {
              integrationString = ( String )myccpp.getVariable( "INTEGRATION_CHOICES_1" );
            }

            // indexOf is a case-sensitive substring test, so a value such as "HPOV,TIVOLI" still
            // sets _isHP; INTEGRATION_CHOICES_2 is tested the same way for "TIVOLI".
            if ( integrationString.indexOf( "HPOV" ) > -1 ) {
              _isHP = true;
            } else {
              _isHP = false;
            }

            String integrationStringTivoli = null;
            if( debug ) {
              integrationStringTivoli = new String( "TIVOLI" );
            } else {
              integrationStringTivoli = ( String )myccpp.getVariable( "INTEGRATION_CHOICES_2" );
            }

            if ( integrationStringTivoli.indexOf( "TIVOLI" ) > -1 ) {
              _isTivoli = true;
            } else {
              _isTivoli = false;
            }

            if( debug == false ) {
              GUIAccess gui = (GUIAccess)ccpp.getService(GUIAccess.class);

              // When both integrations are selected, the HP title takes precedence.
              if ( _isHP ) {
                gui.getFrame().setTitle(hp_TITLE_BAR);
              } else if( _isTivoli ) {
                gui.getFrame().setTitle(tivoli_TITLE_BAR);
              }

              gui.setExitButtonEnabled(true);
            }

            MultiLineLabel ml1 = null;
            // When both are selected, only hp_message is shown, although both checkboxes are added
            // below.
            if ( _isHP ) {
              ml1 = new MultiLineLabel(hp_message,Label.LEFT);
            } else if( _isTivoli ) {
              ml1 = new MultiLineLabel(tivoli_message,Label.LEFT);
            }
            if ( _isHP ) {
              hpov.setEnabled(true);
              hpov.setState(true);
            }
            if ( _isTivoli ) {
              tivoli.setEnabled(true);
              tivoli.setState(true);
            }

            /**
             * UIPanel
             **/
            p = new Panel();

            GridBagLayout p_gridBag = new GridBagLayout();
            p.setLayout(p_gridBag);
            GridBagConstraints c = new GridBagConstraints();
            Insets normalInsets = c.insets;

            c.gridx     = 0;
            c.gridy     = 0;
            c.gridwidth  = GridBagConstraints.REMAINDER;
            c.gridheight = 1;
            c.weightx    = 1.0;
            c.weighty    = 0.0;
            c.anchor     = GridBagConstraints.NORTHWEST;
            c.fill       = GridBagConstraints.HORIZONTAL;
            p_gridBag.setConstraints(ml1,c);
            p.add(ml1);

            //Add the filler panel
            c.gridy    =1;
            c.weighty  = 1.0;
            c.anchor   = GridBagConstraints.CENTER;
            c.fill     = GridBagConstraints.BOTH;
            c.insets   = INSETS;
            Panel panel = new Panel();
            p_gridBag.setConstraints(panel, c);
            p.add(panel);
            c.insets   = normalInsets;

            c.gridy = 2;
            c.gridwidth  = GridBagConstraints.REMAINDER;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            // The checkboxes go in rows 2 and 3; if only the Tivoli box is added, row 2 is empty
            // and GridBagLayout gives it no height.
            if ( _isHP ) {
              p_gridBag.setConstraints(hpov, c);
              p.add(hpov);
            }

            if ( _isTivoli ) {
              c.gridy = 3;
              p_gridBag.setConstraints(tivoli, c);
              p.add(tivoli);
            }

            // The glue in row 4 also has weighty 1.0, so spare height is split evenly between it
            // and the row 1 filler, which places the checkboxes between them.
            c.insets     = INSETS;
            c.gridx      = 0;
            c.gridy      = 4;
            c.gridwidth  = GridBagConstraints.REMAINDER;
            c.gridheight = GridBagConstraints.REMAINDER;
            c.weightx    = 1.0;
            c.weighty    = 1.0;
            c.anchor     = GridBagConstraints.CENTER;
            c.fill       = GridBagConstraints.BOTH;
            Panel glue = new Panel();
            p_gridBag.setConstraints(glue, c);
            p.add(glue);

            /**
             * Main panel layout
             **/
            GridBagLayout thisGridBag = new GridBagLayout();
            setLayout(thisGridBag);

            // The inner panel fills this panel with a 10-pixel margin on every side.
            c.gridx         = 0;
            c.gridy         = 0;
            c.gridheight    = GridBagConstraints.REMAINDER;
            c.gridwidth     = GridBagConstraints.REMAINDER;
            c.weightx        = 1.0;
            c.weighty        = 1.0;
            c.anchor        = GridBagConstraints.CENTER;
            c.fill          = GridBagConstraints.BOTH;
            c.insets        = INSETS;
            thisGridBag.setConstraints(p,c);
            add(p);

            setup = true;
        }

        return true;
    }

    public void panelIsDisplayed(){
    }

    public boolean okToContinue(){
        // States are read when the user continues, so a box unchecked on this panel writes "false"
        // for its integration; both variables are written on every call.
        if ( hpov.getState() == true ) {
          myccpp.setVariable( "COMMIT_HPOV_INTEGRATION", "true" );
        } else {
          myccpp.setVariable( "COMMIT_HPOV_INTEGRATION", "false" );
        }

        if ( tivoli.getState() == true ) {
          myccpp.setVariable( "COMMIT_TIVOLI_INTEGRATION", "true" );
        } else {
          myccpp.setVariable( "COMMIT_TIVOLI_INTEGRATION", "false" );
        }
        return true;
    }

    public String getTitle(){
      String integrationString = null;
      String integrationStringTivoli = null;

      // With a null proxy, as in main, the title follows the flags: in debug both flags are true,
      // so the HP title is returned.
      if ( myccpp == null ) {
        return ( _isTivoli && ! _isHP ) ? tivoli_TITLE_BAR : hp_TITLE_BAR;
      }
      // Otherwise the variables are read again instead of using the cached flags, HPOV is checked
      // first, and the HP title is the fallback when neither choice matches.
      integrationString = ( String )myccpp.getVariable( "INTEGRATION_CHOICES_1" );;
      if ( integrationString.indexOf( "HPOV" ) > -1 ) {
        return hp_TITLE_BAR;
      } else {
        integrationStringTivoli = ( String )myccpp.getVariable( "INTEGRATION_CHOICES_2" );
        if ( integrationStringTivoli.indexOf( "TIVOLI" ) > -1 ) {
          return tivoli_TITLE_BAR;
        }
      }

      return hp_TITLE_BAR;
    }

    public void setDebug(boolean b){
        debug = b;
    }

    /**
     * Previews the panel in a stand-alone AWT frame with debug on, so setupUI and getTitle never
     * call the null proxy.
     */
    public static void main(String[] args){
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.setBackground(Color.lightGray);
        f.setSize(300, 200);



        CommitHPOVIntegrationPanel ipp = new CommitHPOVIntegrationPanel();

        ipp.setDebug(true);
        ipp.setupUI(null);
        f.setTitle(ipp.getTitle());
        f.add("Center", ipp);
        f.pack();
        f.show();
    }

    /**
     * Listener method.
     */
    public void actionPerformed (ActionEvent e) {
    }

}

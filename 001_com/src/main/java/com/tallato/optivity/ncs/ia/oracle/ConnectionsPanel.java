/*
 * Installer panel that asks for the maximum number of simultaneous Oracle connections and stores
 * it in the ORACLE_MAX_CONNECTIONS variable. setupUI builds the form once, prefilled from the
 * installer variables. It also registers the panel as the text field's listener, so
 * textValueChanged can enable the Next button only while the field holds text. When the user moves
 * on, okToContinue rejects empty, non-numeric or too-small entries, shows a centered warning
 * dialog through newDialog and saves the accepted value. In debug mode the proxy is never used,
 * which lets main show the panel in a plain Frame.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Variables;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConnectionsPanel extends CustomCodePanel implements TextListener {
    private static final String TITLE_BAR             = new String( "Oracle Connections" );
    private static final int TEXTFIELD_COLUMNS        = 30;
    /**
     * Not final: setupUI replaces the default '10' with the value read from the installer
     * variables, and the text field starts with that text.
     */
    private String MAX_CONNECTIONS                    = "10";
    /**
     * Lower bound enforced in okToContinue; no upper bound is checked anywhere.
     */
    private static final String MIN_CONNECTIONS       = "5";
    private static final int INSETS_VALUE             = 10;
    private static final Insets INSETS                = new Insets(INSETS_VALUE,
                                                                   INSETS_VALUE,
                                                                   INSETS_VALUE,
                                                                   INSETS_VALUE);
    private TextField connectionsTextField            = null;
    private Dialog warningDialog                      = null;
    private CustomCodePanelProxy myccpp               = null;

    private boolean debug                             = false;
    private boolean warning                           = false;
    /**
     * Set after the first setupUI call so later calls return true without building the components
     * again.
     */
    private boolean setup                             = false;
	private Variables var = null;

    public ConnectionsPanel() {
    }

    public boolean setupUI(CustomCodePanelProxy ccpp) {

        if ( setup == false ) {

            myccpp = ccpp;

            if (debug == false) {
                // Enabling the exit button lets the user quit the installer from this panel.
                GUIAccess g = (GUIAccess)myccpp.getService(GUIAccess.class);
                g.setExitButtonEnabled(true);

				var = new Variables(myccpp);
                MAX_CONNECTIONS = String.valueOf(var.getOracleMaxConnections());
            }

            MultiLineLabel mLabel = new MultiLineLabel("Enter the maximum number of simultaneous database connections.", Label.LEFT);
            Label cLabel = new Label("Number of Connections",Label.LEFT);
            connectionsTextField = new TextField(MAX_CONNECTIONS,TEXTFIELD_COLUMNS);
            // highlight the text field
            connectionsTextField.selectAll();
            connectionsTextField.addTextListener(this);

            // laying down the first panel
            Panel dPanel = new Panel();
            // Inner panel rows: 0 the description, 1 an empty spacer, 2 the label and the text
            // field, 3 a filler that absorbs leftover height.
            GridBagLayout gbDefine = new GridBagLayout();
            dPanel.setLayout(gbDefine);
            GridBagConstraints gbcDefine = new GridBagConstraints();

            // Save the default insets.
            Insets defaultInsets = gbcDefine.insets;

            gbcDefine.gridx = 0;
            gbcDefine.gridy = 0;
            // gridwidth REMAINDER makes the description span the whole
            // row.
            gbcDefine.gridwidth = GridBagConstraints.REMAINDER;
            gbcDefine.gridheight = 1;
            gbcDefine.weightx = 1;
            gbcDefine.weighty = 0;
            gbcDefine.anchor = GridBagConstraints.NORTHWEST;
            gbcDefine.fill = GridBagConstraints.HORIZONTAL;
            gbDefine.setConstraints(mLabel, gbcDefine);
            dPanel.add(mLabel);

            gbcDefine.gridy = 1;
            // The spacer gets vertical weight and the shared INSETS, pushing the input row away
            // from the description.
            gbcDefine.weighty = 1;
            gbcDefine.anchor = GridBagConstraints.CENTER;
            gbcDefine.fill = GridBagConstraints.BOTH;
            gbcDefine.insets = INSETS;

            Panel temp = new Panel();
            gbDefine.setConstraints(temp, gbcDefine);
            dPanel.add(temp);

            // Restore the default insets.
            gbcDefine.insets = defaultInsets;

            gbcDefine.gridy = 2;
            // Back to one column so the label sits in column 0 while the text field, with
            // REMAINDER width and horizontal fill, stretches across column 1.
            gbcDefine.gridwidth = 1;
            gbcDefine.weightx = 0;
            gbcDefine.weighty = 0;
            gbcDefine.anchor = GridBagConstraints.WEST;
            gbcDefine.fill = GridBagConstraints.NONE;
            gbDefine.setConstraints(cLabel, gbcDefine);
            dPanel.add(cLabel);

            gbcDefine.gridx = 1;
            gbcDefine.gridy = 2;
            gbcDefine.gridwidth = GridBagConstraints.REMAINDER;
            gbcDefine.weightx = 1;
            gbcDefine.anchor = GridBagConstraints.CENTER;
            gbcDefine.fill = GridBagConstraints.HORIZONTAL;
            gbDefine.setConstraints(connectionsTextField, gbcDefine);
            dPanel.add(connectionsTextField);

            gbcDefine.insets = INSETS;
            gbcDefine.gridx = 0;
            gbcDefine.gridy = 3;
            // gridheight REMAINDER makes this filler the last row, so it takes the remaining
            // height.
            gbcDefine.gridheight = GridBagConstraints.REMAINDER;
            gbcDefine.weightx = 1;
            gbcDefine.weighty = 1;
            gbcDefine.fill = GridBagConstraints.BOTH;
            Panel ifill = new Panel();
            gbDefine.setConstraints(ifill, gbcDefine);
            dPanel.add(ifill);

            GridBagLayout gb = new GridBagLayout();
            // The whole inner panel fills this panel through a single-cell GridBagLayout with
            // INSETS around it.
            this.setLayout(gb);

            // add the define panel to the main panel
            gbcDefine.gridx = 0;
            gbcDefine.gridy = 0;
            gbcDefine.gridheight = GridBagConstraints.REMAINDER;
            gbcDefine.gridwidth = GridBagConstraints.REMAINDER;
            gbcDefine.weightx = 1;
            gbcDefine.weighty = 1;
            gbcDefine.anchor = GridBagConstraints.CENTER;
            gbcDefine.fill = GridBagConstraints.BOTH;
            gbcDefine.insets = INSETS;
            gb.setConstraints(dPanel, gbcDefine);
            this.add(dPanel);

            setup = true;
        }

        return true;
    }

    public void panelIsDisplayed() {
    }

    /**
     * Called by the installer before leaving the panel; returning false keeps the user on it.
     */
    public synchronized boolean okToContinue() {
        // retrieve the text that was entered
        String s = connectionsTextField.getText();
        Frame f = null;

        // find the parent Frame so the error dialogs can be shown
        Container con = this;
        // Walks up the container chain and stops at the first Frame; if none is found, the checks
        // still run and can still return false, but no dialog appears.
        while (con.getParent() != null) {
            con = con.getParent();
            if ( con instanceof Frame) {
                f = (Frame)con;
                break;
            }
        }

        if ( s != null && s.length() > 0 ) {
            // Examples: '3' is below 5 and gets the performance warning; 'abc' or ' 7' with a
            // leading space fail to parse and get 'Please enter a number.'; '12' passes.
            int min = Integer.parseInt(MIN_CONNECTIONS,10);
            try {
                Integer iNew = new Integer(s);
                if ( iNew.intValue() < min ) {  // number is too small
                    warning = true;
                    if (f != null) {
                        newDialog(f,"Performance will suffer without at least " +
                                  min + " connections.  Please enter a number " +
                                  "again.");
                    }
                    connectionsTextField.selectAll();
                    return false;
                }
            } catch(NumberFormatException n) {
                // number is not an int
                warning = false;
                if (f != null) {
                    newDialog(f,"Please enter a number.");
                }
                connectionsTextField.selectAll();
                return false;    // number is not an int
            }
        } else {
            // An empty field is rejected as well.
            if (f != null) {
                newDialog(f,"Please enter a number.");
            }
            return false;
        }

        if (debug == false) {
            // The raw text is stored, so '012' is saved as typed rather than as 12.
            myccpp.setVariable("ORACLE_MAX_CONNECTIONS",s);
        }

        return true;
    }

    /**
     * Builds and shows a non-modal dialog holding the message and an OK button wired to
     * DialogActionListener and ButtonKeyListener; because it is not modal, okToContinue returns as
     * soon as it is shown.
     */
    private void newDialog(Frame f,String s) {

        Dialog warningDialog = new Dialog(f,TITLE_BAR,false);
        warningDialog.setResizable(false);

        Label wLabel = new Label(s,Label.CENTER);
        Button b = new Button("OK");
        b.addActionListener(new DialogActionListener(warningDialog));
        b.addKeyListener(new ButtonKeyListener(b));

        // Dialog rows: 0 a top filler, 1 the message, 2 a filler, the button and another filler
        // whose equal weights center the button, 3 a bottom filler.
        GridBagLayout gbbutton = new GridBagLayout();
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(gbbutton);
        GridBagConstraints gbcButtons = new GridBagConstraints();

        // Save the default insets.
        Insets defaultInsets = gbcButtons.insets;

        gbcButtons.gridx = 0;
        gbcButtons.gridy = 0;
        gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
        gbcButtons.gridheight = 1;
        gbcButtons.weightx = 1;
        gbcButtons.weighty = 1;
        gbcButtons.anchor = GridBagConstraints.CENTER;
        gbcButtons.fill = GridBagConstraints.BOTH;
        Panel temp = new Panel();
        gbbutton.setConstraints(temp,gbcButtons);
        buttonPanel.add(temp);

        gbcButtons.gridy = 1;
        gbcButtons.weighty = 0;
        gbcButtons.anchor = GridBagConstraints.SOUTH;
        gbcButtons.fill = GridBagConstraints.HORIZONTAL;
        gbbutton.setConstraints(wLabel,gbcButtons);
        buttonPanel.add(wLabel);

        gbcButtons.gridx = 0;
        gbcButtons.gridy = 2;
        gbcButtons.gridwidth = 1;
        gbcButtons.weightx = 1;
        gbcButtons.weighty = 1;
        gbcButtons.anchor = GridBagConstraints.NORTH;
        gbcButtons.fill = GridBagConstraints.BOTH;
        gbcButtons.insets = new Insets(5,5,5,5);
        Panel ifill = new Panel();
        gbbutton.setConstraints(ifill,gbcButtons);
        buttonPanel.add(ifill);

        gbcButtons.gridx = 1;
        gbcButtons.gridy = 2;
        gbcButtons.gridwidth = 1;
        gbcButtons.weightx = 0;
        gbcButtons.weighty = 0;
        gbcButtons.fill = GridBagConstraints.NONE;
        // Only top padding of 10 separates the button from the message.
        gbcButtons.insets = new Insets(10,0,0,0);
        gbbutton.setConstraints(b,gbcButtons);
        buttonPanel.add(b);

        gbcButtons.gridx = 2;
        gbcButtons.gridy = 2;
        gbcButtons.gridwidth = 1;
        gbcButtons.gridheight = 1;
        gbcButtons.weightx = 1;
        gbcButtons.weighty = 1;
        gbcButtons.fill = GridBagConstraints.BOTH;
        gbcButtons.insets = new Insets(5,5,5,5);
        temp = new Panel();
        gbbutton.setConstraints(temp,gbcButtons);
        buttonPanel.add(temp);

        gbcButtons.gridx = 0;
        gbcButtons.gridy = 3;
        gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
        gbcButtons.gridheight = 1;
        gbcButtons.weightx = 1;
        gbcButtons.anchor = GridBagConstraints.CENTER;
        gbcButtons.insets = defaultInsets;
        temp = new Panel();
        gbbutton.setConstraints(temp,gbcButtons);
        buttonPanel.add(temp);

        GridBagLayout gb = new GridBagLayout();
        warningDialog.setLayout(gb);

        gbcButtons.gridx = 0;
        gbcButtons.gridy = 0;
        gbcButtons.gridheight = GridBagConstraints.REMAINDER;
        gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
        gbcButtons.weightx = 1;
        gbcButtons.weighty = 1;
        gbcButtons.anchor = GridBagConstraints.CENTER;
        gbcButtons.fill = GridBagConstraints.BOTH;
        gbcButtons.insets = INSETS;
        gb.setConstraints(buttonPanel,gbcButtons);
        warningDialog.add(buttonPanel);

        // pack must come first so getSize returns the laid-out size used for centering.
        warningDialog.pack();

        Dimension panelSize = f.getSize();
        Dimension dialogSize = warningDialog.getSize();
        // Centers over the frame: a 600x400 frame at screen (100,50) and a 300x100 dialog give
        // offsets 150 and 150, so the dialog lands at (250,200).
        int offx = (panelSize.width - dialogSize.width) / 2;
        int offy = (panelSize.height - dialogSize.height) / 2;
        Point p = f.getLocationOnScreen();

        warningDialog.setLocation(new Point(offx + p.x, offy + p.y));
        warningDialog.show();
    }

    public String getTitle() {
        return TITLE_BAR;
    }

    /**
     * Fires on every edit of the field and only checks for non-empty text, leaving the number
     * checks to okToContinue.
     */
    public void textValueChanged(TextEvent e) {

        // In debug mode each change also prints the event and runs the full validation, which can
        // open dialogs while typing.
        if (debug == true) {
            System.out.println(e);
            okToContinue();
        }

        if (e.getSource() == this.connectionsTextField) {
            String s = connectionsTextField.getText();
            if ( s != null && s.length() > 0 ) {
                if ( debug == false ) {
                    setNextButtonEnabled(true);
                }
            } else {
                if ( debug == false ) {
                    setNextButtonEnabled(false);
                }
            }
        }
    }

    public void setDebug(boolean b) {
        debug = b;
    }

    /**
     * Stand-alone test: debug is set before setupUI so the null proxy is never used and no
     * installer variable is written.
     */
    static public void main( String argv[]) {
        Frame f = new Frame();
        f.setLayout(new BorderLayout());
        f.setBackground(Color.lightGray);
        f.setSize(300, 200);
        ConnectionsPanel ccp = new ConnectionsPanel();
        ccp.setDebug(true);
        ccp.setupUI(null);
        f.setTitle(ccp.getTitle());
        f.add("Center", ccp);
        f.pack();
        f.show();
    }
}

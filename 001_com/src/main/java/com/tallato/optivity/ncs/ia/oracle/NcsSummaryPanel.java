/*
 * Builds an installer panel that, once shown, starts a background worker to fill in tablespace
 * names, datafile paths, storage settings, system credentials and a service name as installer
 * variables, then lists the resulting values in a read-only text area. setupUI lays out a
 * directions label above the text area once per instance and, unless debug is set, disables the
 * Previous and Next buttons. panelIsDisplayed then starts ReaderWriter, which writes the variables
 * through the panel's CustomCodePanelProxy, may run the listener, sqlnet and tnsnames file
 * actions, and re-enables both buttons when it finishes. newDialog builds a small non-modal
 * message dialog centered over the enclosing frame. In debug mode the worker does nothing, which
 * lets main show the panel with a null proxy.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.IAPanel;
import com.tallato.optivity.ncs.ia.Variables;
import com.tallato.optivity.ncs.ia.event.ButtonKeyListener;
import com.tallato.optivity.ncs.ia.event.DialogActionListener;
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

/** This class is designed as a way to set oracle variables needed by 
 * the installer, and show the user a summary of those variables.
 */
public class NcsSummaryPanel extends IAPanel
{
    // private variable declarations
    private static final String TITLE_BAR =
            new String("Tablespace Summary");
    private static final int TEXTFIELD_COLUMNS = 30;
    private static final int INSETS_VALUE = 10;
    /**
     * One Insets instance is assigned by reference into several constraint objects below; its
     * fields are never changed after construction, and GridBagLayout keeps its own clone of each
     * constraints object.
     */
    private static final Insets INSETS = new Insets(INSETS_VALUE, 
            INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);
    /**
     * Initial text for the directions label, shown until the worker replaces it with progress
     * text.
     */
    private String message = null;
    /**
     * When true, setupUI leaves the navigation buttons enabled and the worker skips all of its
     * work; it is changed only through setDebug, which main uses.
     */
    private boolean debug = false;
    /**
     * Read-only summary area; it is built in setupUI and filled by the worker thread.
     */
    private TextArea13 textArea = null;        
    private MultiLineLabel directions = null;
    /**
     * Guards the one-time component build, so repeated setupUI calls do not add a second set of
     * components to the panel.
     */
    private boolean setup = false;

    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        // The superclass setup runs on every call, before the guard; only this panel's own
        // component building is skipped after the first call.
        super.setupUI(ccpp);

        if (setup == false)
        {
            // Outside debug mode both navigation buttons stay disabled until ReaderWriter
            // re-enables them at the end of its run, so the user cannot move on while variables
            // are still being written.
            if (( debug == false) )
            {
                setPreviousButtonEnabled(false);
                setNextButtonEnabled(false);
            }

            message = 
                    new String("Summarizing data...");

            // labels for the directions
            directions = new MultiLineLabel(message, Label.LEFT);

            // panel for textarea
            Panel tabPanel = new Panel();
            // Inner panel with its own grid: row 0 holds the directions label and row 1 the text
            // area.
            GridBagLayout tabGridbag = new GridBagLayout();
            GridBagConstraints tabGbc = new GridBagConstraints();
            tabPanel.setLayout(tabGridbag);
            tabGbc.insets.top = 0;
            tabGbc.insets.bottom = 0;
            tabGbc.insets.left = 0;
            tabGbc.insets.right = 0;    

            // labels for the directions row
            tabGbc.gridx = 0;
            tabGbc.gridy = 0;
            // REMAINDER makes the label the last cell in
            // its row.
            tabGbc.gridwidth = GridBagConstraints.REMAINDER;
            tabGbc.gridheight = 1;
            // A horizontal weight of 1 lets the label take the full width, while a vertical weight
            // of 0 leaves all extra height to the text area.
            tabGbc.weightx = 1D;
            tabGbc.weighty = 0;
            tabGbc.anchor = GridBagConstraints.NORTHWEST;
            tabGbc.fill = GridBagConstraints.HORIZONTAL;
            // setConstraints stores a clone of tabGbc, so the same constraints object can be
            // edited and reused for each following component without disturbing earlier ones.
            tabGridbag.setConstraints(directions, tabGbc);    
            tabPanel.add(directions);

            // textarea
            textArea = new TextArea13();
            textArea.setEditable(false);
            tabGbc.gridy = 1;
            tabGbc.gridwidth = GridBagConstraints.REMAINDER;
            // REMAINDER in both directions with a vertical weight of 1 lets the text area take
            // every remaining row and all spare height.
            tabGbc.gridheight = GridBagConstraints.REMAINDER;
            tabGbc.weightx = 1D;
            tabGbc.weighty = 1D;
            tabGbc.anchor = GridBagConstraints.WEST;
            tabGbc.fill = GridBagConstraints.BOTH;
            tabGridbag.setConstraints( textArea, tabGbc );
            tabPanel.add( textArea );

            // filler panel below the text area
            tabGbc.insets = INSETS;
            tabGbc.gridx = 0;
            tabGbc.gridy = 1;
            tabGbc.gridwidth = GridBagConstraints.REMAINDER;
            tabGbc.gridheight = GridBagConstraints.REMAINDER;
            tabGbc.weightx = 1D;
            tabGbc.weighty = 1D;
            tabGbc.anchor = GridBagConstraints.CENTER;
            tabGbc.fill = GridBagConstraints.BOTH;
            Panel tabPanel2 = new Panel();
            tabGridbag.setConstraints(tabPanel2, tabGbc);    
            tabPanel.add(tabPanel2);

            // done setting stuff up
            GridBagLayout gridbag = new GridBagLayout();
            // The panel itself gets a one-cell grid that holds only tabPanel.
            this.setLayout(gridbag);

            // placing stuff
            tabGbc.gridx = 0;
            tabGbc.gridy = 0;
            tabGbc.gridheight = GridBagConstraints.REMAINDER;
            tabGbc.gridwidth = GridBagConstraints.REMAINDER;
            tabGbc.weightx = 1D;
            tabGbc.weighty = 1D;
            tabGbc.anchor = GridBagConstraints.CENTER;
            tabGbc.fill = GridBagConstraints.BOTH;
            // The INSETS margin puts 10 pixels between tabPanel and each edge of this panel.
            tabGbc.insets = INSETS;
            gridbag.setConstraints( tabPanel, tabGbc );
            this.add( tabPanel );
            // Set only after every component has been added, so a later call skips the whole
            // block.
            setup = true;
        }
        // Returns true whether or not the components were just built.
        return true;
    }

    /**
     * Returns the proxy field inherited from IAPanel; ReaderWriter reads and writes every
     * installer variable through it.
     */
    public CustomCodePanelProxy getCustomCodePanelProxy()
    {
        return(myccpp);
    }


    /**
     * Returns null until setupUI has built the area; ReaderWriter captures it in its constructor.
     */
    public TextArea13 getTextArea()
    {
        return(textArea);
    }

    /**
     * Same rule as getTextArea: null until setupUI has built the label.
     */
    public MultiLineLabel getLabel()
    {
        return(directions);
    }

    /**
     * Each display starts a new worker, so entering the panel again recomputes and rewrites all
     * variables and rebuilds the summary. The method returns at once; the label, text area and
     * buttons are updated later from the worker's thread.
     */
    public void panelIsDisplayed()
    {
        // The same panel is passed as both owner and source panel.
        ReaderWriter rw = new ReaderWriter(this, this);
        Thread t = new Thread(rw);
        t.start();
    }

    public boolean okToContinue()
    {
        // Moving on is controlled by enabling and disabling the navigation buttons instead of by
        // this check.
        return true; // always ok to advance
    }

    public String getTitle()
    {
        return(TITLE_BAR);
    }

    /**
     * Shows the message with a plain close listener and no proxy.
     */
    public void newDialog(String msg)
    {
        newDialog(msg, false);
    }

    /**
     * Builds and shows a message dialog over the nearest ancestor Frame; when cleanupProxy is true
     * the OK button's listener is also given the proxy and the flag.
     */
    public void newDialog(String msg, boolean cleanupProxy)
    {
        // Stays null if no Frame is found among the ancestors.
        Frame parent = null;
        Container container = this;
        // Walks up the container chain and stops at the first ancestor that is a Frame.
        while (container.getParent() != null)
        {
            container = container.getParent();
            if (container instanceof Frame)
            {
                parent = (Frame)container;
                break;
            }
        }

        // The third argument, false, makes the dialog non-modal, so show returns at once and the
        // caller keeps running.
        Dialog dialog = new Dialog(parent, TITLE_BAR, 
                false);
        dialog.setResizable(false);
        Label label = new Label(msg, Label.CENTER);
        Button button = new Button("OK");

        if (cleanupProxy == true)
        {
            button.addActionListener(
                    new DialogActionListener(dialog, myccpp, cleanupProxy));
        }
        else
        {
            button.addActionListener(
                    new DialogActionListener(dialog));
        }
        // A key listener is added to the OK button alongside the action listener.
        button.addKeyListener(new ButtonKeyListener(button));

        GridBagLayout gridbag = new GridBagLayout();
        Panel panel = new Panel();
        panel.setLayout(gridbag);

        GridBagConstraints gbc = new GridBagConstraints();
        // Keeps a reference to the default Insets object; later steps assign new Insets objects
        // instead of changing its fields, so it still holds the defaults when it is put back for
        // the last filler row.
        Insets insets = gbc.insets;

        // placing dummy panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        Panel dummyLabel0 = new Panel();
        gridbag.setConstraints(dummyLabel0, gbc);    
        panel.add(dummyLabel0);


        // placing message label
        gbc.gridy = 1;
        // The label gets no vertical weight and is anchored SOUTH, so it sits just above the
        // button row while the filler above takes the spare height.
        gbc.weighty = 0D;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(label, gbc);
        panel.add(label);


        // placing dummy panel
        gbc.gridx = 0;
        gbc.gridy = 2;
        // gridwidth drops to 1 so that row 2 can hold three separate cells.
        gbc.gridwidth = 1;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(INSETS_VALUE/2, 
                INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2);
        Panel dummyLabel1 = new Panel();
        gridbag.setConstraints(dummyLabel1, gbc);    
        panel.add(dummyLabel1);


        // placing okayButton
        gbc.gridx = 1;
        gbc.weightx = 0D;
        gbc.weighty = 0D;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(INSETS_VALUE, 0, 0, 0);
        gridbag.setConstraints(button, gbc);
        panel.add(button);


        // placing dummy panel
        gbc.gridx = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(INSETS_VALUE/2, 
                INSETS_VALUE/2, INSETS_VALUE/2, INSETS_VALUE/2);
        Panel dummyLabel3 = new Panel();
        gridbag.setConstraints(dummyLabel3, gbc);    
        panel.add(dummyLabel3);


        // placing dummy panel
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        // Restores the saved default insets, so the bottom filler gets no margin.
        gbc.insets = insets;
        Panel dummyLabel4 = new Panel();
        gridbag.setConstraints(dummyLabel4, gbc);    
        panel.add(dummyLabel4);


        // The dialog wraps the whole panel in one cell with the INSETS margin.
        GridBagLayout dialogGridbag = new GridBagLayout();
        dialog.setLayout(dialogGridbag);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = INSETS;
        dialogGridbag.setConstraints(panel, gbc);
        dialog.add(panel);

        // pack must run before centering, because the dialog has no real size until it is packed.
        dialog.pack();

        // center the dialog over the parent frame
        Dimension frameSize = parent.getSize();
        Dimension dialogSize = dialog.getSize();
        // Example: a 600x400 frame and a 200x100 dialog give offsets of (200, 150), which are
        // added to the frame's screen position. A dialog larger than the frame gets negative
        // offsets and overhangs it equally on both sides.
        int xOffset = (frameSize.width - dialogSize.width) / 2;
        int yOffset = (frameSize.height - dialogSize.height) / 2;
        // getLocationOnScreen needs the frame to be showing on screen; otherwise AWT throws
        // IllegalComponentStateException.
        Point p = parent.getLocationOnScreen();
		System.err.println("frame x=" + p.x + ", y=" + p.y);
        System.err.println("dialog +x" + xOffset + ", +y=" + yOffset);
        dialog.setLocation(new Point(xOffset + p.x, yOffset + p.y));
        dialog.show();
    }

    /**
     * Must be called before setupUI to affect the button state; the worker reads the flag when it
     * runs.
     */
    public void setDebug(boolean b)
    {
        debug = b;
    }

    /**
     * Standalone preview: debug is on, so the buttons are left alone and the worker started by
     * panelIsDisplayed returns without using the null proxy.
     */
    public static void main(String s[])
    {
        Frame frame = new Frame();
        frame.setLayout(new BorderLayout());
        frame.setBackground(Color.lightGray);
        frame.setSize(300, 200);
        NcsSummaryPanel panel = new NcsSummaryPanel();
        panel.setDebug(true);
        panel.setupUI(null);
        panel.panelIsDisplayed();
        frame.setTitle(panel.getTitle());
        frame.add("Center", panel);
        frame.pack();
        frame.show();
    }

    /**
     * Background worker that computes and writes the variables, runs the chosen file actions,
     * fills the summary area and then re-enables navigation. Only its run method is used.
     */
    static class ReaderWriter extends Thread
    {
        private TextArea13 textArea = null;
        private NcsSummaryPanel panel = null;
        private MultiLineLabel directions = null;
        /**
         * Used only to read the debug flag; all other access goes through panel.
         */
        private final NcsSummaryPanel owner;

        /**
         * The text area and label are read once, here, so setupUI must already have built them;
         * otherwise these fields stay null for the whole run.
         */
        public ReaderWriter(NcsSummaryPanel ncs, NcsSummaryPanel p)
        {
            owner = ncs;
            panel = p;
            textArea = p.getTextArea();
            directions = p.getLabel();
        }

        public void run()
        {
            // setting all the various oracle variables

            // grab important stuff and decide if we'll use '/' or '\'
            if (! owner.debug)
            {
                String isUnix = null;
                String message = new String("Setting variables...");
                directions.setText(message);
                CustomCodePanelProxy ccpp = panel.getCustomCodePanelProxy();
                String installType = ccpp.substitute("$ORACLE_INSTALL_TYPE$");
                boolean isUnixBool = false;
                // Only the exact string "true" counts as Unix; null or any other value picks the
                // Windows separator.
                isUnix = ccpp.substitute("$IS_UNIX$");
                if (isUnix != null && isUnix.equals("true"))
                {
                    isUnixBool = true;
                }
                String oracleBase = ccpp.substitute("$ORACLE_BASE$");
                String oracleSid = ccpp.substitute("$ORACLE_SID$");
                // default is '/' for unix and '\' for windows
                String datafileSlash = ccpp.substitute("$ORACLE_DATAFILE_SLASH$");
                // A separator that is blank after trimming is replaced. The name checks below test
                // only the length, so a name made only of spaces is kept as given.
                if ( (datafileSlash == null) || (datafileSlash.trim().equals("")) )
                {
                    if (isUnixBool == true)
                    {
                        datafileSlash = new String("/");
                    }
                    else
                    {
                        datafileSlash = new String("\\");
                    }
                }


                // constructing the template for all the names
                Variables information = new Variables(ccpp);
                // Example: a short product name "Abc" and userId "app" give the template
                // "abc32app"; the default DATA1 name is then "abc32appdata1".
                String prodShort = information.getProductNameShort().toLowerCase();
                String userId = ccpp.substitute("$ORACLE_USERID$");
                String template = new String(prodShort + "32" + userId);

                // filenames for the tablespaces
                String data0Filename = null;
                String data1Filename = null;
                String indx0Filename = null;
                String indx1Filename = null;
                String lob0Filename = null;
                String lob1Filename = null;

                // name of tablespaces
                String data0TsName = ccpp.substitute("$ORACLE_DATA1_NAME$"); 
                // Each of the six names falls back to template plus a fixed suffix when its
                // variable is null or empty; a value that is already set is kept.
                if ( (data0TsName == null) || (data0TsName.length() < 1) )
                {
                    data0TsName = new String(template + "data1");
                }
                String data1TsName = ccpp.substitute("$ORACLE_DATA2_NAME$");
                if ( (data1TsName == null) || (data1TsName.length() < 1) )
                {
                    data1TsName = new String(template + "data2");
                }
                String lob0TsName = ccpp.substitute("$ORACLE_LOB1_NAME$"); 
                if ( (lob0TsName == null) || (lob0TsName.length() < 1) )
                {
                    lob0TsName = new String(template + "lob1");
                }
                String lob1TsName = ccpp.substitute("$ORACLE_LOB2_NAME$"); 
                if ( (lob1TsName == null) || (lob1TsName.length() < 1) )
                {
                    lob1TsName = new String(template + "lob2");
                }
                String indx0TsName = ccpp.substitute("$ORACLE_INDX1_NAME$");
                if ( (indx0TsName == null) || (indx0TsName.length() < 1) )
                {
                    indx0TsName = new String(template + "indx1");
                }
                String indx1TsName = ccpp.substitute("$ORACLE_INDX2_NAME$");
                if ( (indx1TsName == null) || (indx1TsName.length() < 1) )
                {
                    indx1TsName = new String(template + "indx2");
                }
                String tablespacePrefix = 
                        ccpp.substitute("$ORACLE_TABLESPACE_PREFIX$");

                // default prefix is <base>/oradata/<sid>
                if ( (tablespacePrefix == null) || (tablespacePrefix.length() < 1) )
                {
                    tablespacePrefix = new String(oracleBase + 
                            datafileSlash + "oradata" + datafileSlash + oracleSid);
                }
                // Each datafile is prefix, separator, tablespace name and "01.dbf". With the
                // examples above, DATA1 becomes "/opt/base/oradata/db1/abc32appdata101.dbf".
                data0Filename = new String(tablespacePrefix
                        + datafileSlash + data0TsName + "01.dbf");
                data1Filename = new String(tablespacePrefix
                        + datafileSlash + data1TsName + "01.dbf");
                lob0Filename  = new String(tablespacePrefix
                        + datafileSlash + lob0TsName + "01.dbf");
                lob1Filename  = new String(tablespacePrefix
                        + datafileSlash + lob1TsName + "01.dbf");
                indx0Filename = new String(tablespacePrefix
                        + datafileSlash + indx0TsName + "01.dbf");
                indx1Filename = new String(tablespacePrefix
                        + datafileSlash + indx1TsName + "01.dbf");


                // setting datafile variables
                ccpp.setVariable("ORACLE_DATA1_DATAFILE", data0Filename);
                ccpp.setVariable("ORACLE_DATA2_DATAFILE", data1Filename);
                ccpp.setVariable("ORACLE_LOB1_DATAFILE", lob0Filename);
                ccpp.setVariable("ORACLE_LOB2_DATAFILE", lob1Filename);
                ccpp.setVariable("ORACLE_INDX1_DATAFILE", indx0Filename);
                ccpp.setVariable("ORACLE_INDX2_DATAFILE", indx1Filename);


                // setting tablespace name and storage variables
                ccpp.setVariable("ORACLE_DATA1_NAME", data0TsName);
                ccpp.setVariable("ORACLE_DATA1_INITIAL", "512K");
                ccpp.setVariable("ORACLE_DATA1_NEXT", "512K");
                ccpp.setVariable("ORACLE_DATA1_MIN", "1");
                ccpp.setVariable("ORACLE_DATA1_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_DATA1_PCTINCREASE", "0");
                ccpp.setVariable("ORACLE_DATA2_NAME", data1TsName);
                ccpp.setVariable("ORACLE_DATA2_INITIAL", "512K");
                ccpp.setVariable("ORACLE_DATA2_NEXT", "512K");
                ccpp.setVariable("ORACLE_DATA2_MIN", "1");
                ccpp.setVariable("ORACLE_DATA2_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_DATA2_PCTINCREASE", "0");
                ccpp.setVariable("ORACLE_INDX1_NAME", indx0TsName);
                ccpp.setVariable("ORACLE_INDX1_INITIAL", "512K");
                ccpp.setVariable("ORACLE_INDX1_NEXT", "512K");
                ccpp.setVariable("ORACLE_INDX1_MIN", "1");
                ccpp.setVariable("ORACLE_INDX1_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_INDX1_PCTINCREASE", "0");
                ccpp.setVariable("ORACLE_INDX2_NAME", indx1TsName);
                ccpp.setVariable("ORACLE_INDX2_INITIAL", "512K");
                ccpp.setVariable("ORACLE_INDX2_NEXT", "512K");
                ccpp.setVariable("ORACLE_INDX2_MIN", "1");
                ccpp.setVariable("ORACLE_INDX2_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_INDX2_PCTINCREASE", "0");
                ccpp.setVariable("ORACLE_LOB1_NAME", lob0TsName);
                ccpp.setVariable("ORACLE_LOB1_INITIAL", "512K");
                ccpp.setVariable("ORACLE_LOB1_NEXT", "512K");
                ccpp.setVariable("ORACLE_LOB1_MIN", "1");
                ccpp.setVariable("ORACLE_LOB1_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_LOB1_PCTINCREASE", "0");
                ccpp.setVariable("ORACLE_LOB2_NAME", lob1TsName);
                ccpp.setVariable("ORACLE_LOB2_INITIAL", "512K");
                ccpp.setVariable("ORACLE_LOB2_NEXT", "512K");
                ccpp.setVariable("ORACLE_LOB2_MIN", "1");
                ccpp.setVariable("ORACLE_LOB2_MAX", "UNLIMITED");
                ccpp.setVariable("ORACLE_LOB2_PCTINCREASE", "0");

                // system info stuff
                String sysuser = ccpp.substitute("$ORACLE_SYSTEM_USERID$");
                String syspasswd = ccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");
                
                // Defaults for the system user and password are written only when the variable is
                // null or empty.
                if ( (sysuser == null) || (sysuser.length() < 1) )
                {
                    ccpp.setVariable("ORACLE_SYSTEM_USERID", "system");
                }
                if ( (syspasswd == null) || (syspasswd.length() < 1) )
                {
                    ccpp.setVariable("ORACLE_SYSTEM_PASSWORD", "manager");
                }
                // Read again so the log shows the value actually in effect; the password is never
                // printed, only a mask.
                sysuser = ccpp.substitute("$ORACLE_SYSTEM_USERID$");
                syspasswd = ccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");
                System.err.println("NcsSummaryPanel: sysuser = " + sysuser);
                System.err.println("NcsSummaryPanel: syspasswd = ********");
                
                
                // service name
                String servicename = ccpp.substitute("$ORACLE_SERVICE_NAME$");
                // Falls back to the service name supplied by Variables when none is set.
                if ( (servicename == null) || (servicename.length() < 1) )
                {
                    ccpp.setVariable("ORACLE_SERVICE_NAME", information.getOracleServiceName());
                }
                servicename = ccpp.substitute("$ORACLE_SERVICE_NAME$");
                System.err.println("NcsSummaryPanel: servicename = " + servicename);
                
                
                // action stuff
                // the listener action runs only for an old installation.
                // the sqlnet and tnsnames actions run for an old installation
                // or a remote installation that is already installed.
                String alreadyInstalled = ccpp.substitute("$ORACLE_INSTALLED_ALREADY$");
                boolean listenerAction = false;
                boolean sqlnetAction = false;
                boolean tnsnamesAction = false;
                // Decision table: type "old" turns on all three actions, while "remote" with
                // ORACLE_INSTALLED_ALREADY equal to "true" turns on sqlnet and tnsnames only. Any
                // other combination runs none of them.
                if (installType.equals("old"))
                {
                    listenerAction = true;
                    sqlnetAction = true;
                    tnsnamesAction = true;
                }
                if (installType.equals("remote") && alreadyInstalled.equals("true"))
                {
                    sqlnetAction = true;
                    tnsnamesAction = true;
                }
                if (listenerAction == true)
                {
                    // The actions run in a fixed order, listener then sqlnet then tnsnames, on
                    // this worker thread; the summary below is written only after they return.
                    new ListenerFileAction().install(ccpp);
                    System.err.println("NcsSummaryPanel: listener action");
                }
                if (sqlnetAction == true)
                {
                    new SqlnetFileAction().install(ccpp);
                    System.err.println("NcsSummaryPanel: sqlnet action");
                }
                if (tnsnamesAction == true)
                {
                    new TnsNamesFileAction().install(ccpp);
                    System.err.println("NcsSummaryPanel: tnsnames action");
                }

                // Clears the area first, so showing the panel again replaces the previous summary
                // rather than adding to it.
                textArea.setText("");
                // Each summary line reads its value back through substitute, so it shows what the
                // proxy now holds, including the defaults written above.
                textArea.append("ORACLE_BASE=" + oracleBase + "\n");
                // ORACLE_HOME, the IP address and the port are only read for display here; the
                // worker never sets them.
                String oracleHome = ccpp.substitute("$ORACLE_HOME$");
                textArea.append("ORACLE_HOME=" + oracleHome + "\n");
                textArea.append("ORACLE_SID=" + oracleSid + "\n");
                String ipAddress = ccpp.substitute("$ORACLE_IP_ADDRESS$");
                textArea.append("ORACLE_IP_ADDRESS=" + ipAddress + "\n");
                String port = ccpp.substitute("$ORACLE_PORT$");
                textArea.append("ORACLE_PORT=" + port + "\n");
                textArea.append("ORACLE_DATA1_NAME="
                        + ccpp.substitute("$ORACLE_DATA1_NAME$") + "\n");
                textArea.append("ORACLE_DATA1_DATAFILE="
                        + ccpp.substitute("$ORACLE_DATA1_DATAFILE$") + "\n");
                // The SIZE variables are not set by this worker, so these lines show whatever the
                // proxy already holds for them.
                textArea.append("ORACLE_DATA1_SIZE="
                        + ccpp.substitute("$ORACLE_DATA1_SIZE$") + "\n");
                textArea.append("ORACLE_DATA1_INITIAL="
                        + ccpp.substitute("$ORACLE_DATA1_INITIAL$") + "\n");
                textArea.append("ORACLE_DATA1_NEXT="
                        + ccpp.substitute("$ORACLE_DATA1_NEXT$") + "\n");
                textArea.append("ORACLE_DATA1_MIN="
                        + ccpp.substitute("$ORACLE_DATA1_MIN$") + "\n");
                textArea.append("ORACLE_DATA1_MAX="
                        + ccpp.substitute("$ORACLE_DATA1_MAX$") + "\n");
                textArea.append("ORACLE_DATA1_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_DATA1_PCTINCREASE$") + "\n");
                textArea.append("ORACLE_DATA2_NAME="
                        + ccpp.substitute("$ORACLE_DATA2_NAME$") + "\n");
                textArea.append("ORACLE_DATA2_DATAFILE="
                        + ccpp.substitute("$ORACLE_DATA2_DATAFILE$") + "\n");
                textArea.append("ORACLE_DATA2_SIZE="
                        + ccpp.substitute("$ORACLE_DATA2_SIZE$") + "\n");
                textArea.append("ORACLE_DATA2_INITIAL="
                        + ccpp.substitute("$ORACLE_DATA2_INITIAL$") + "\n");
                textArea.append("ORACLE_DATA2_NEXT="
                        + ccpp.substitute("$ORACLE_DATA2_NEXT$") + "\n");
                textArea.append("ORACLE_DATA2_MIN="
                        + ccpp.substitute("$ORACLE_DATA2_MIN$") + "\n");
                textArea.append("ORACLE_DATA2_MAX="
                        + ccpp.substitute("$ORACLE_DATA2_MAX$") + "\n");
                textArea.append("ORACLE_DATA2_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_DATA2_PCTINCREASE$") + "\n");
                textArea.append("ORACLE_INDX1_NAME="
                        + ccpp.substitute("$ORACLE_INDX1_NAME$") + "\n");
                textArea.append("ORACLE_INDX1_DATAFILE="
                        + ccpp.substitute("$ORACLE_INDX1_DATAFILE$") + "\n");
                textArea.append("ORACLE_INDX1_SIZE="
                        + ccpp.substitute("$ORACLE_INDX1_SIZE$") + "\n");
                textArea.append("ORACLE_INDX1_INITIAL="
                        + ccpp.substitute("$ORACLE_INDX1_INITIAL$") + "\n");
                textArea.append("ORACLE_INDX1_NEXT="
                        + ccpp.substitute("$ORACLE_INDX1_NEXT$") + "\n");
                textArea.append("ORACLE_INDX1_MIN="
                        + ccpp.substitute("$ORACLE_INDX1_MIN$") + "\n");
                textArea.append("ORACLE_INDX1_MAX="
                        + ccpp.substitute("$ORACLE_INDX1_MAX$") + "\n");
                textArea.append("ORACLE_INDX1_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_INDX1_PCTINCREASE$") + "\n");
                textArea.append("ORACLE_INDX2_NAME="
                        + ccpp.substitute("$ORACLE_INDX2_NAME$") + "\n");
                textArea.append("ORACLE_INDX2_DATAFILE="
                        + ccpp.substitute("$ORACLE_INDX2_DATAFILE$") + "\n");
                textArea.append("ORACLE_INDX2_SIZE="
                        + ccpp.substitute("$ORACLE_INDX2_SIZE$") + "\n");
                textArea.append("ORACLE_INDX2_INITIAL="
                        + ccpp.substitute("$ORACLE_INDX2_INITIAL$") + "\n");
                textArea.append("ORACLE_INDX2_NEXT="
                        + ccpp.substitute("$ORACLE_INDX2_NEXT$") + "\n");
                textArea.append("ORACLE_INDX2_MIN="
                        + ccpp.substitute("$ORACLE_INDX2_MIN$") + "\n");
                textArea.append("ORACLE_INDX2_MAX="
                        + ccpp.substitute("$ORACLE_INDX2_MAX$") + "\n");
                textArea.append("ORACLE_INDX2_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_INDX2_PCTINCREASE$") + "\n");
                textArea.append("ORACLE_LOB1_NAME="
                        + ccpp.substitute("$ORACLE_LOB1_NAME$") + "\n");
                textArea.append("ORACLE_LOB1_DATAFILE="
                        + ccpp.substitute("$ORACLE_LOB1_DATAFILE$") + "\n");
                textArea.append("ORACLE_LOB1_SIZE="
                        + ccpp.substitute("$ORACLE_LOB1_SIZE$") + "\n");
                textArea.append("ORACLE_LOB1_INITIAL="
                        + ccpp.substitute("$ORACLE_LOB1_INITIAL$") + "\n");
                textArea.append("ORACLE_LOB1_NEXT="
                        + ccpp.substitute("$ORACLE_LOB1_NEXT$") + "\n");
                textArea.append("ORACLE_LOB1_MIN="
                        + ccpp.substitute("$ORACLE_LOB1_MIN$") + "\n");
                textArea.append("ORACLE_LOB1_MAX="
                        + ccpp.substitute("$ORACLE_LOB1_MAX$") + "\n");
                textArea.append("ORACLE_LOB1_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_LOB1_PCTINCREASE$") + "\n");
                textArea.append("ORACLE_LOB2_NAME="
                        + ccpp.substitute("$ORACLE_LOB2_NAME$") + "\n");
                textArea.append("ORACLE_LOB2_DATAFILE="
                        + ccpp.substitute("$ORACLE_LOB2_DATAFILE$") + "\n");
                textArea.append("ORACLE_LOB2_SIZE="
                        + ccpp.substitute("$ORACLE_LOB2_SIZE$") + "\n");
                textArea.append("ORACLE_LOB2_INITIAL="
                        + ccpp.substitute("$ORACLE_LOB2_INITIAL$") + "\n");
                textArea.append("ORACLE_LOB2_NEXT="
                        + ccpp.substitute("$ORACLE_LOB2_NEXT$") + "\n");
                textArea.append("ORACLE_LOB2_MIN="
                        + ccpp.substitute("$ORACLE_LOB2_MIN$") + "\n");
                textArea.append("ORACLE_LOB2_MAX="
                        + ccpp.substitute("$ORACLE_LOB2_MAX$") + "\n");
                textArea.append("ORACLE_LOB2_PCTINCREASE="
                        + ccpp.substitute("$ORACLE_LOB2_PCTINCREASE$") + "\n");
                String despair = new String("Finished setting installation variables.");
                // The final message replaces the progress text once the whole summary is written.
                directions.setText(despair);
                // Navigation is re-enabled last, only after the variables, actions and summary are
                // all complete.
                panel.setNextButtonEnabled(true);
                panel.setPreviousButtonEnabled(true);
            }
        }
    }
}

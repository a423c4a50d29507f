package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Panel to create the database ts.
 *
 * Requirements:
 *  $ORACLE_SYSTEM_USERID$
 *  $ORACLE_SYSTEM_PASSWORD$
 *  $ORACLE_SERVICE_NAME$
 *  $ORACLE_PORT$
 *  $ORACLE_DATA1_SIZE$
 *  $ORACLE_DATA2_SIZE$
 *  $ORACLE_LOB1_SIZE$
 *  $ORACLE_LOB2_SIZE$
 *  $ORACLE_INDX1_SIZE$
 *  $ORACLE_INDX2_SIZE$
 *
 *  $ORACLE_DATA1_SIZE_TOTAL$
 *  $ORACLE_DATA2_SIZE_TOTAL$
 *  $ORACLE_LOB1_SIZE_TOTAL$
 *  $ORACLE_LOB2_SIZE_TOTAL$
 *  $ORACLE_INDX1_SIZE_TOTAL$
 *  $ORACLE_INDX2_SIZE_TOTAL$
 *
 *  $ORACLE_DATA1_DATAFILE$
 *  $ORACLE_DATA2_DATAFILE$
 *  $ORACLE_LOB1_DATAFILE$
 *  $ORACLE_LOB2_DATAFILE$
 *  $ORACLE_INDX1_DATAFILE$
 *  $ORACLE_INDX2_DATAFILE$
 *
 *  $ORACLE_TABLESPACE_PREFIX$
 *  $ORACLE_DATAFILE_SLASH$
 *
 */


public class CreateTableSpacePanel extends SqlProgressPanel implements TextListener, ActionListener {

/*---------------------------------------------------------------------
// PRIVATE DATA
//-------------------------------------------------------------------*/
  private TextArea13 sqlTextArea = null;
  private JCheckBox skip = null;
  private Button defaultButton = null;
  private Dialog warningDialog = null;
  private boolean ip = true;
  private boolean port = true;
  private boolean setup = false;
  private OracleProperties props = null;
  private String installtype = null;
  private Vector datafiles = null;


  //Note: the constructor method doesn't receive yet the dynamic parameters
  public CreateTableSpacePanel() {
    this.urlResource = "com/tallato/optivity/ncs/ia/oracle/create-tablespace.sql";
    urlDropResource = "com/tallato/optivity/ncs/ia/oracle/drop-tablespace.sql";
    sqlout = "create-tablespace.sql";
    TITLE_BAR = new String("Create Database Table Space");
    datafiles = new Vector();
  }


  /**
   * Method for setting up UI
   *
   */
  public boolean setupUI(CustomCodePanelProxy ccpp) {

    super.setupUI(ccpp);
    installtype = "new";
    // In debug mode no substitution is made and props stays null. main passes a null proxy, which
    // is why this branch must be skipped.
    if (!debug) {
      installtype = myccpp.substitute("$ORACLE_INSTALL_TYPE$");

      getDefaultSQL();

      String oracleUserID = myccpp.substitute("$ORACLE_SYSTEM_USERID$");
      String oraclePwd = myccpp.substitute("$ORACLE_SYSTEM_PASSWORD$");
      myccpp.substitute("$ORACLE_SERVICE_NAME$");
      String oracleIP = myccpp.substitute("$ORACLE_IP_ADDRESS$");
      String oraclePort = myccpp.substitute("$ORACLE_PORT$");
      String oracleNAME = myccpp.substitute("$ORACLE_SID$");
      props  = new OracleProperties(myccpp,oracleUserID,oraclePwd,oracleNAME,oraclePort,oracleIP);

    }
    // The component tree is built only on the first call. Later calls only reset the SQL text, so
    // the panel is not added twice.
    if (!setup) {
      if (!debug)
        setNextButtonEnabled(true);

      String s = new String("The following SQL statements ");
      // The output file is named in the label only when getDefaultSQL has set defaultSQLFile.
      if (defaultSQLFile !=  null)
        s = new String(s + "(which have been written to " +
                       defaultSQLFile +
                       ") ");
      String text = new String(s + "will be executed against the Oracle server.  This may take several minutes.");
      MultiLineLabel label = new MultiLineLabel(text, Label.LEFT);

      sqlTextArea = new TextArea13("", 5, CreateSqlPanel.TEXTFIELD_COLUMNS,
                                   TextArea.SCROLLBARS_BOTH);
      sqlTextArea.setText(defaultSQL);
      sqlTextArea.setEditable(false);

      skip = new JCheckBox("Skip this Step", false);

      skip.requestFocus();

      Panel pan1 = new Panel();
      GridBagLayout gbl = new GridBagLayout();
      pan1.setLayout(gbl);
      GridBagConstraints c = new GridBagConstraints();
      // These saved insets are restored after the spacer rows, which use their own insets.
      Insets saveInsets = c.insets;

      // One line text field to display the file path.
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = 1;
      c.weightx = 1.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(label, c);
      pan1.add(label);

      // This spacer row separates the label from the SQL text area.
      c.gridy = 1;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = CreateSqlPanel.SPACER_INSETS;

      Panel spacer2 = new Panel();
      gbl.setConstraints(spacer2, c);
      pan1.add(spacer2);

      // File entry text area
      c.insets = saveInsets;
      // Only the text area has weighty 1.0, so it takes all extra vertical space.
      c.gridy = 2;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.BOTH;
      gbl.setConstraints(sqlTextArea, c);
      pan1.add(sqlTextArea);

      c.gridx = 0;
      c.gridy = 3;
      c.gridheight = 1;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.HORIZONTAL;

      Panel spacer3 = new Panel();
      gbl.setConstraints(spacer3, c);
      pan1.add(spacer3);

      // buttons - set Defaults
      c.insets = new Insets(0, 0, 0, 0);
      c.gridy = 4;
      c.gridwidth = 1;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      // The checkbox sits alone in column 0 of the bottom row, and a stretching spacer fills the
      // rest of the row.
      gbl.setConstraints(skip, c);
      pan1.add(skip);



      c.insets = saveInsets;
      c.gridx = 1;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;

      Panel spacer4 = new Panel();
      gbl.setConstraints(spacer4, c);
      pan1.add(spacer4);

      // buttons - execute now
      c.insets = new Insets(0, 0, 0, 0);
      c.gridx = 2;
      c.gridy = 4;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 0.0;
      c.anchor = GridBagConstraints.EAST;
      c.fill = GridBagConstraints.HORIZONTAL;

      // The panel itself gets a fresh layout, and pan1 fills it completely, inside
      // CreateSqlPanel.INSETS.
      gbl = new GridBagLayout();
      setLayout(gbl);
      c.gridx = 0;
      c.gridy = 0;
      c.gridheight = GridBagConstraints.REMAINDER;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.BOTH;
      c.insets = CreateSqlPanel.INSETS;
      gbl.setConstraints(pan1, c);
      add(pan1);

      setup = true;

    } // if !setup

    else // if setup - restore original defaults
      sqlTextArea.setText(defaultSQL);
    return true;
  } // setupUI


/**
 * okToContinue() is invoked after the form fields are filled out.
 *
 * @return - true if script executed correctly.
 *           false if an error occurs and the proper error handling is
 *                  presented to the user.
 *
 * Local responsibilities:
 * o Show a message indicating we are executing the oracle script
 * o Add the extra data files needed to reach the requested tablespace sizes
 * o On failure, run the drop script and remove the local data files
 *
 */
  public synchronized boolean okToContinue() {

    Container c = this;
    Frame theFrame = null;
    while (c.getParent() != null) {
      c = c.getParent();
      if (c instanceof Frame) {
        theFrame = (Frame)c;
        break;
      }
    }
    System.out.println("enter okToContinue!");

    boolean isSkipped = skip.isSelected();
    if(!isSkipped){
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // The drop script text is fetched before any work starts, so the failure handler can run it
      // without loading it again.
      String dropSql = getURLContent(myccpp.getResource(urlDropResource), true);
      setNextButtonEnabled(false);
      setPreviousButtonEnabled(false);

      // Retrieve what's in the pane
      sql = defaultSQL;// Actual text in panel

      System.out.println("-------------this.sql is" + sql);
      // props is built only when debug is off. A debug run that reaches this point has no
      // connection properties.
      Script script = new Script(props.getProperties());
      ScriptThread st = null;

      try {
        //we should register to be observed by the new script object ..
        script.addObserver(this);
        st = new ScriptThread(this, script, sql);
        st.start();
        showProgressBar(sql);
        long data1TotalSize = 0;
        long data2TotalSize = 0;
        long lob1TotalSize = 0;
        long lob2TotalSize = 0;
        long indx1TotalSize = 0;
        long indx2TotalSize = 0;
        long data1Size = 0;
        long data2Size = 0;
        long lob1Size = 0;
        long lob2Size = 0;
        long indx1Size = 0;
        long indx2Size = 0;

        // A non-numeric size is rethrown as SQLException, so it goes through the same cleanup as a
        // database failure: the drop script runs and the data files are removed.
        try {
          data1TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_DATA1_SIZE_TOTAL$"));
          data2TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_DATA2_SIZE_TOTAL$"));
          lob1TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_LOB1_SIZE_TOTAL$"));
          lob2TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_LOB2_SIZE_TOTAL$"));
          indx1TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_INDX1_SIZE_TOTAL$"));
          indx2TotalSize = Long.parseLong(myccpp.substitute("$ORACLE_INDX2_SIZE_TOTAL$"));
          data1Size = Long.parseLong(myccpp.substitute("$ORACLE_DATA1_SIZE$"));
          data2Size = Long.parseLong(myccpp.substitute("$ORACLE_DATA2_SIZE$"));
          lob1Size = Long.parseLong(myccpp.substitute("$ORACLE_LOB1_SIZE$"));
          lob2Size = Long.parseLong(myccpp.substitute("$ORACLE_LOB2_SIZE$"));
          indx1Size = Long.parseLong(myccpp.substitute("$ORACLE_INDX1_SIZE$"));
          indx2Size = Long.parseLong(myccpp.substitute("$ORACLE_INDX2_SIZE$"));
        }
        catch (NumberFormatException nfe) {
          nfe.printStackTrace();
          throw new SQLException(nfe.getMessage());
        }

        String data1Name = myccpp.substitute("$ORACLE_DATA1_NAME$");
        String data2Name = myccpp.substitute("$ORACLE_DATA2_NAME$");
        String lob1Name = myccpp.substitute("$ORACLE_LOB1_NAME$");
        String lob2Name = myccpp.substitute("$ORACLE_LOB2_NAME$");
        String indx1Name = myccpp.substitute("$ORACLE_INDX1_NAME$");
        String indx2Name = myccpp.substitute("$ORACLE_INDX2_NAME$");

        out("data1TotalSize = " + Long.toString(data1TotalSize));
        out("data2TotalSize = " + Long.toString(data2TotalSize));
        out("lob1TotalSize = " + Long.toString(lob1TotalSize));
        out("lob2TotalSize = " + Long.toString(lob2TotalSize));
        out("indx1TotalSize = " + Long.toString(indx1TotalSize));
        out("indx2TotalSize = " + Long.toString(indx2TotalSize));
        out("data1Size = " + Long.toString(data1Size));
        out("data2Size = " + Long.toString(data2Size));
        out("lob1Size = " + Long.toString(lob1Size));
        out("lob2Size = " + Long.toString(lob2Size));
        out("indx1Size = " + Long.toString(indx1Size));
        out("indx2Size = " + Long.toString(indx2Size));

        // Only the part above the size already in the create script is added. A total of 3000 with
        // a size of 1000 adds 2000M. A total equal to or below the size adds nothing.
        if (data1TotalSize > data1Size) {
          this.addDataFile(data1Name, data1TotalSize - data1Size);
        }
        if (data2TotalSize > data2Size) {
          this.addDataFile(data2Name, data2TotalSize - data2Size);
        }
        if (lob1TotalSize > lob1Size) {
          this.addDataFile(lob1Name, lob1TotalSize - lob1Size);
        }
        if (lob2TotalSize > lob2Size) {
          this.addDataFile(lob2Name, lob2TotalSize - lob2Size);
        }
        if (indx1TotalSize > indx1Size) {
          this.addDataFile(indx1Name, indx1TotalSize - indx1Size);
        }
        if (indx2TotalSize > indx2Size) {
          this.addDataFile(indx2Name, indx2TotalSize - indx2Size);
        }

      }

    catch (SQLException sqle) {
      sqle.printStackTrace();
      String errorMessage = sqle.getMessage();
      previousError = errorMessage;
      System.out.println("1 previousError="+ previousError);
      // Display error to user -
      // show any ORA- errors and/or IZ Script errors
      popError(errorMessage);
      // Unsuccessful install - should remove everything !!
      try {
        // Cleanup is best effort. Errors from the drop script are ignored, and the error shown to
        // the user stays the original one.
        script.exec(dropSql, false);
      }
      catch (SQLException sqle2) {}
      // Local data files are deleted only when the install type is not "remote". In debug mode the
      // type stays "new".
      if (! installtype.equals("remote")) {
        // The six base data files are appended to the ones added by addDataFile. Files that do not
        // exist are skipped, so repeated or missing entries do no harm.
        Vector v = this.datafiles;
        v.addElement(myccpp.substitute("$ORACLE_DATA1_DATAFILE$"));
        v.addElement(myccpp.substitute("$ORACLE_DATA2_DATAFILE$"));
        v.addElement(myccpp.substitute("$ORACLE_LOB1_DATAFILE$"));
        v.addElement(myccpp.substitute("$ORACLE_LOB2_DATAFILE$"));
        v.addElement(myccpp.substitute("$ORACLE_INDX1_DATAFILE$"));
        v.addElement(myccpp.substitute("$ORACLE_INDX2_DATAFILE$"));

        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
          try{
            String filename = (String)e.nextElement();
            File f = new File(filename);
            if (f.exists())
              f.delete();
          }catch (java.lang.ClassCastException cce){
            // not a file name, skip it
          }
        }
      }//end local install
      setNextButtonEnabled(true);
      setPreviousButtonEnabled(true);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      //如果发生ERROR-01543: 表空间已存在,为了能执行后面的步骤,这里置false
      if (errorMessage.indexOf("ORA-01543")>-1){
        System.out.println("scriptErrorOccurred 1 =false ");
        scriptErrorOccurred= false;
      }
      return false;

    }
    catch (Exception e) {
      e.printStackTrace();
      String errorMsg = e.getMessage();
      previousError = errorMsg;
      System.out.println("2 previousError="+ previousError);
      // A null or empty message is replaced so the popup always has text. previousError keeps the
      // raw value.
      if (errorMsg == null || errorMsg.equals("")) {
        errorMsg = new String("Error");
      }
      popError(errorMsg);
      setNextButtonEnabled(true);
      setPreviousButtonEnabled(true);
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      //如果发生ERROR-01543: 表空间已存在,为了能执行后面的步骤,这里置false
      if (errorMsg.indexOf("ORA-01543")>-1){
        System.out.println("scriptErrorOccurred 2 =false ");
        scriptErrorOccurred= false;
      }
      return false;
    }
    // Wait for the script thread to finish.
    try {
      // Waits for the create script thread before the buttons are enabled again. An interrupt ends
      // the wait early and is ignored.
      st.join();
      System.out.println("st thread joined! previousError="+ previousError);
    }
    catch (InterruptedException ie) {}
    System.out.println("st thread joined!");

    setNextButtonEnabled(true);
    setPreviousButtonEnabled(true);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));}//if(!isSkipped)
    System.out.println("Skip has been judged!");
    // A skipped step normally returns the result of the last run. After an earlier ORA-01543
    // failure, it lets the user continue anyway.
    if(isSkipped){
      System.out.println("Skip isSelected");
      System.out.println("previousError="+ previousError);
      //if this failed due to exist ts, then we should not prevent user continue, for it can be done even without error.
      if (previousError != null && previousError.indexOf("ORA-01543") > -1){
        return true;
      }
    }
    // On any later visit the checkbox is already ticked, so the script is not run again unless the
    // user clears it.
    skip.setSelected(true);
    // scriptErrorOccurred is set outside this method, and the ORA-01543 branches clear it. A
    // skipped pass returns whatever value it last held.
    return !scriptErrorOccurred;
  }


 /*--oo-----------------------------------------------------------------
  * Method:      getTitle
  *
  * Description: Implementation of the getTitle method of the
  *              CustomPanel Interface
  *
  * Return:      The title of this panel
  */
  public String getTitle() {
    return TITLE_BAR;
  }


/*--oo-----------------------------------------------------------------
 * Method:      textValueChanged
 *
 * Description: Implementation for TextListener
 *
 * Arguments:   event object
 */
  public void textValueChanged(TextEvent event) {
    if (debug) System.out.println(event);

    event.getSource();
    return;
  }


/*--oo-----------------------------------------------------------------
 * Method:      actionPerformed
 *
 * Description: ActionPerformed for Buttons
 *
 * Arguments:   event object
 */
  public void actionPerformed(ActionEvent event) {
    if (debug) System.out.println(event);

    Object source = event.getSource();
    if (source == defaultButton)
      sqlTextArea.setText(defaultSQL);
  }

    /**
     * Add the data file or data files to the TS. Takes the combined total and figures out
     * how many files need to be created (based on the Oracle file size limit) and if necessary
     * creates as many files as needed.
     *
     * @param tsName The tablespace under consideration
     * @param size The amount of space to be added, in megs
     * @throws java.sql.SQLException If the process fails.
     * @throws java.lang.NullPointerException If tsName is null
     *
     * @see DevicesPanel
     *
     */
    private void addDataFile(String tsName, long size) throws SQLException {
        // We won't create a file with no name, assume we have either
        // not provided a value or data is corrupt.
        if (tsName == null) {
            throw new NullPointerException("tsName cannot be null");
        }
        String filePath = null;
        long oracleFileSizeLimit = DevicesPanel.getFileSizeLimit();
        String datafilePrefix = myccpp.substitute("$ORACLE_TABLESPACE_PREFIX$");
        String slash = myccpp.substitute("$ORACLE_DATAFILE_SLASH$");
        // If either substitution is null, nothing is added and no error is raised.
        if (datafilePrefix != null && slash != null) {
            out("datafilePrefix: " + datafilePrefix);
            out("slash: " + slash);
            out("tsName: " + tsName);
            Script script = new Script(props.getProperties());
            long remaining = size;
            // Suffixes count up from 02, and each file takes at most the size limit. With size
            // 5000 and a limit of 2000, this adds files 02 (2000M), 03 (2000M) and 04 (1000M). A
            // size of zero or less adds no file. The limit must be positive, because remaining
            // only drops by s.
            for (int i = 2; remaining > 0; i++) { // 1 is taken by the first one.
                // Each file is at most the size limit
                long s = remaining > oracleFileSizeLimit ? oracleFileSizeLimit : remaining;
                String i_as_string = formatNumber(i);
                filePath = new String(
                        datafilePrefix + slash + tsName + i_as_string + ".dbf");
                // The path is recorded before the ALTER runs. If the statement throws, the file is
                // still listed, and the failure path in okToContinue deletes it.
                datafiles.addElement(filePath);
                // Prepare AlTER statement
                String insert =
                        new String(
                                "ALTER TABLESPACE "
                                + tsName + " ADD DATAFILE '" + filePath + "' SIZE "
                                + Long.toString(s) + "M;");
                // Each ALTER runs on its own Script built from the same properties. A failure
                // stops the loop, and later files for this tablespace are not attempted.
                script.exec(insert); // throws SQLException
                remaining = remaining - s;
            }
        }
    }


  /**
   * Pads to at least two digits: 2 gives "02", 10 gives "10", 100 gives "100".
   */
  private String formatNumber(int i) {
    if (i > 9)
      return Integer.toString(i);
    else
      return new String("0" + Integer.toString(i));
  }


  public void scriptProgressStarted(String name){
  }



/*--oo-----------------------------------------------------------------
 *** TEST CODE FOLLOWS  ***
 *  main(String argv[])
 *
 * Description: Test main method
 *
 * Arguments:   argv - unused.
 */
  public static void main(String argv[]){
    Frame f = new Frame();
    f.setLayout(new BorderLayout());
    f.setBackground(Color.lightGray);

    f.setSize(300, 200);

    CreateTableSpacePanel ddp = new CreateTableSpacePanel();
    ddp.setDebug(true);
    ddp.setupUI(null);
    f.setTitle(ddp.getTitle());
    f.add("Center", ddp);
    f.pack();
    f.show();
  }
}

/*
 * Installer panel that asks for an estimated number of network devices and turns it into
 * tablespace size settings. setupUI builds the form once: a device field prefilled with 250 and a
 * label that shows the total disk space in MB. Each edit reaches textValueChanged, which
 * recomputes that label and turns the Next button on or off. When the user moves on, okToContinue
 * validates the count. On bad input it shows a non-modal warning through newDialog, centered on
 * the enclosing frame, and returns false. Otherwise it stores the count, the uncapped size of each
 * tablespace and the capped per-file sizes as installer variables through myccpp. The size getters
 * are shared by the live estimate and the stored values.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.IAPanel;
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
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class DevicesPanel extends IAPanel implements TextListener {

   /**
    * Used both as the title of every warning dialog and as the panel title returned by getTitle.
    */
   private static final String TITLE_BAR                = new String("Number of Devices");
   private static final int    TEXTFIELD_COLUMNS       = 30;
   /**
    * Serves as the text the device field starts with and as the count behind the first disk
    * estimate, so the two agree before any edit.
    */
   private static final String MAX_CONNECTIONS         = "250";
   /**
    * Lowest count okToContinue accepts; a smaller number is replaced by this text in the field.
    */
   private static final String MIN_CONNECTIONS         = "1";

   private static final int    INSETS_VALUE            = 10;
   public static final int    MAXIMUM_DATAFILES       = 254;
   /**
    * Shared padding for spacer rows, the inner panel and dialog content; assigning it by reference
    * works because setConstraints keeps its own copy.
    */
   private static final Insets INSETS                  = new Insets(INSETS_VALUE, INSETS_VALUE,
                                                                    INSETS_VALUE, INSETS_VALUE);

   private TextField connectionsTextField               = null;
   private Label     diskField                          = null;
   private Dialog    warningDialog                      = null;
   /**
    * When true, every myccpp and Next-button call is skipped, and each edit also prints the event
    * and runs okToContinue; main turns it on to run the panel outside the installer.
    */
   private boolean    debug         = false;
   private boolean    warning       = false;
   /**
    * Set at the end of the first setupUI so later calls do not add the components a second time.
    */
   private boolean    setup         = false;

   private double deviceSize     = .5859375; // 600MB/1024 = 0.5859375GB
   /**
    * Floor on the device count used for sizing: okToContinue and textValueChanged both raise
    * smaller counts to this value before computing sizes.
    */
   private long   __minimumTsSize = 10;

   public DevicesPanel() {
      super();
   }

   // Total space in MB over all data, LOB and index tablespaces.
   private long getRequiredDiskSpace(long numDevices) {
       // For the default 250 devices: 415 + 0 + 645 + 645 + 67 + 0 = 1772, the figure first shown
       // in the disk label.
       return getData1Size(numDevices) + getData2Size(numDevices) + getLob1Size(numDevices) + getLob2Size(numDevices) +
              getIndx1Size(numDevices) + getIndx2Size(numDevices);
   }

   /**
    * Integer arithmetic: 250 devices gives 40 + 750 / 2 = 415; odd products round down, so 11
    * devices gives 40 + 33 / 2 = 56.
    */
   private long getData1Size(long numDevices) {
       return 40 + ((numDevices * 3) / 2);
   }
   /**
    * Always 0, so the DATA2 variables are stored as 0 for any count.
    */
   private long getData2Size(long numDevices) {
       return 0;
   }
   /**
    * 250 devices gives 20 + 1250 / 2 = 645.
    */
   private long getLob1Size(long numDevices) {
       return 20 + ((numDevices * 5) / 2);
   }
   /**
    * Same size as the first LOB tablespace, so the LOB share of the total is counted twice.
    */
   private long getLob2Size(long numDevices) {
       return getLob1Size(numDevices);
   }
   /**
    * Integer division: 250 / 4 is 62, giving 67; 10 devices gives 5 + 2 = 7.
    */
   private long getIndx1Size(long numDevices) {
       return 5 + (numDevices / 4);
   }
   /**
    * Always 0, like the second data tablespace.
    */
   private long getIndx2Size(long numDevices) {
       return 0;
   }

   /**
    * Builds a grid of heading, spacer, device row, disk row and bottom spacer, then places it as
    * the single cell of an outer grid; its only return value is true.
    */
   public boolean setupUI(CustomCodePanelProxy v) {

      super.setupUI(v);

      if(!setup) {

	  // Next starts enabled because the field opens with a valid count.
	  if (!debug)
            setNextButtonEnabled(true);

      // panel heading
      MultiLineLabel label            = new MultiLineLabel(
                                           "Enter the estimated number of devices in your network.",
                                           MultiLineLabel.LEFT);
      // number of connections label
      Label connectionsLabel          = new Label("Number of Devices", Label.LEFT);
      Label diskLabel                 = new Label("Required Disk Space", Label.LEFT);
      int default_num_devices = new Integer(MAX_CONNECTIONS).intValue();
      // The estimate is in MB and is replaced by textValueChanged on each edit.
      diskField                       = new Label(new Long(getRequiredDiskSpace(default_num_devices)).toString() + "MB");
      // number of connections text field
      connectionsTextField            = new TextField(MAX_CONNECTIONS, TEXTFIELD_COLUMNS);
      // Selecting the prefilled text lets a typed number replace it.
      connectionsTextField.selectAll();
      connectionsTextField.addTextListener(this);

      // create panels for putting the components in
      Panel panel               = new Panel();

      GridBagLayout layout      = new GridBagLayout();
      panel.setLayout(layout);

      GridBagConstraints constraints = new GridBagConstraints();
      // Keeps the default insets so rows placed after a padded spacer can return to them.
      Insets insets = constraints.insets;
      constraints.gridx            = 0;
      constraints.gridy            = 0;
      // A gridwidth of REMAINDER makes the component last in its row.
      constraints.gridwidth        = GridBagConstraints.REMAINDER;
      constraints.gridheight       = 1;
      constraints.weightx          = 1.0;
      constraints.weighty          = 0.0;
      constraints.anchor           = GridBagConstraints.NORTHWEST;
      constraints.fill             = GridBagConstraints.HORIZONTAL;
      // setConstraints stores a copy, which is why one constraints object can be changed and
      // reused for every component.
      layout.setConstraints(label, constraints);
      panel.add(label);

      constraints.gridy            = 1;
      // This spacer and the bottom one both have weighty 1.0, so extra height is split between
      // them and the field rows stay below the heading.
      constraints.weighty          = 1.0;
      constraints.anchor           = GridBagConstraints.CENTER;
      constraints.fill             = GridBagConstraints.BOTH;
      constraints.insets           = INSETS;
      Panel spacer1                = new Panel();
      layout.setConstraints(spacer1, constraints);
      panel.add(spacer1);

      constraints.insets           = insets;
      constraints.gridy            = 2;
      constraints.gridwidth        = 1;
      // Labels get no horizontal weight, so the fields in column 1 take all extra width.
      constraints.weightx          = 0.0;
      constraints.weighty          = 0.0;
      constraints.anchor           = GridBagConstraints.WEST;
      constraints.fill             = GridBagConstraints.NONE;
      layout.setConstraints(connectionsLabel, constraints);
      panel.add(connectionsLabel);

      constraints.gridx            = 1;
      constraints.gridy            = 2;
      constraints.gridwidth        = GridBagConstraints.REMAINDER;
      constraints.weightx          = 1.0;
      constraints.anchor           = GridBagConstraints.CENTER;
      constraints.fill             = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(connectionsTextField, constraints);
      panel.add(connectionsTextField);

      constraints.gridx            = 0;
      constraints.gridy            = 3;
      constraints.gridwidth        = 1;
      constraints.weightx          = 0.0;
      constraints.weighty          = 0.0;
      constraints.anchor           = GridBagConstraints.WEST;
      constraints.fill             = GridBagConstraints.NONE;
      layout.setConstraints(diskLabel, constraints);
      panel.add(diskLabel);

      constraints.gridx            = 1;
      constraints.gridy            = 3;
      constraints.gridwidth        = GridBagConstraints.REMAINDER;
      constraints.weightx          = 1.0;
      constraints.anchor           = GridBagConstraints.CENTER;
      constraints.fill             = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(diskField, constraints);
      panel.add(diskField);

       // spacer at bottom to make items show up on top
      constraints.insets           = INSETS;
      // gridwidth is still REMAINDER from the disk field, so this spacer spans the whole row.
      constraints.gridx            = 0;
      constraints.gridy            = 4;
      constraints.gridheight       = GridBagConstraints.REMAINDER;
      constraints.weighty          = 1.0;
      constraints.fill             = GridBagConstraints.BOTH;
      Panel spacer2                = new Panel();
      layout.setConstraints(spacer2, constraints);
      panel.add(spacer2);

      // add the inner panel to the outer panel
      GridBagLayout outerLayout = new GridBagLayout();
      setLayout(outerLayout);
      constraints.gridx             = 0;
      constraints.gridy             = 0;
      constraints.gridheight        = GridBagConstraints.REMAINDER;
      constraints.gridwidth         = GridBagConstraints.REMAINDER;
      constraints.weightx           = 1.0;
      constraints.weighty           = 1.0;
      constraints.anchor            = GridBagConstraints.CENTER;
      constraints.fill              = GridBagConstraints.BOTH;
      constraints.insets            = INSETS;
      outerLayout.setConstraints(panel, constraints);
      add(panel);
      setup = true;
      }

      return true;

   }


   public void panelIsDisplayed() {

   }

   /**
    * Returns false, keeping the installer on this panel, when the count is empty, not a whole
    * number, below 1 or above 100000; otherwise it writes the installer variables and returns
    * true.
    */
   public synchronized boolean okToContinue() {

      String  numConnectionsString;
      boolean endValue        = true;
      long    max             = 0;
      long    min             = 0;
      long    numConnections  = 0;
      Frame   frame           = null;
      Container container     = this;
      

      // Walks up the parents to the first Frame, which the warnings are centered on; with none,
      // frame stays null and the range checks below show no dialog.
      while(container.getParent() != null) {
         container = container.getParent();
         if(container instanceof Frame) {
            frame = (Frame)container;
            break;
         }
      }


      numConnectionsString = connectionsTextField.getText();

      if(numConnectionsString != null && numConnectionsString.length() > 0) {

         min = Long.parseLong(MIN_CONNECTIONS);
         max = 1; // prevent warning

         try {

            // Whole numbers only: "12.5" or "abc" throws NumberFormatException, while "-3" parses,
            // fails the minimum check and the field text becomes "1".
            numConnections = (new Long(numConnectionsString)).longValue();

            if (numConnections < min) {
               if(frame != null) {
                     newDialog(frame, "You must specify at least 1.");
               }
               connectionsTextField.setText(MIN_CONNECTIONS);
               connectionsTextField.selectAll();
               endValue = false;
               return endValue;
            }

         }
         catch(NumberFormatException nfe) {
            if(frame != null) {
               newDialog(frame, "Please enter a number.");
            }
            // The bad text is selected rather than replaced so it can be retyped.
            connectionsTextField.selectAll();
            endValue = false;
            return endValue;
         }

         if (!debug) {
           // Stored as typed, before the floor of 10 and the upper-limit check: an entry of 5 is
           // saved as "5" while the sizes below are computed for 10 devices.
           myccpp.setVariable("ONCS_DEVICES", numConnectionsString);
         }
 
          // size for at least 10 devices
	 
          if (numConnections < __minimumTsSize) {
	      numConnections = __minimumTsSize;
          }

          // Determine Max number of Devices allowed.

          max = 1000 * 100;

          // 100001 fails here: the field is reset to "100000" and false is returned; 100000 itself
          // is accepted.
          if(numConnections > max) {
          String text = new Long(max).toString();
          if(frame != null)
          newDialog(frame, "You can have no more than " + text +
                        " devices.  This many devices requires more than 125 4G datafiles.");
          connectionsTextField.setText(text);
          endValue = false;
          return endValue;
          }

	  //Determine the size needed in each Tablespace
	   
          System.err.println("DevicesPanel: data1: " + Long.toString(getData1Size(numConnections)));
          System.err.println("DevicesPanel: data2: " + Long.toString(getData2Size(numConnections)));
          System.err.println("DevicesPanel: lob1 : " + Long.toString(getLob1Size(numConnections)));
          System.err.println("DevicesPanel: lob2 : " + Long.toString(getLob2Size(numConnections)));
          System.err.println("DevicesPanel: indx1: " + Long.toString(getIndx1Size(numConnections)));
          System.err.println("DevicesPanel: indx2: " + Long.toString(getIndx2Size(numConnections)));

	  if (!debug){

              // The _TOTAL variables hold each tablespace's uncapped size, e.g. 150040 for DATA1
              // at 100000 devices.
              myccpp.setVariable("ORACLE_DATA1_SIZE_TOTAL", Long.toString(getData1Size(numConnections)));		 
              myccpp.setVariable("ORACLE_DATA2_SIZE_TOTAL", Long.toString(getData2Size(numConnections)));		 
              myccpp.setVariable("ORACLE_INDX1_SIZE_TOTAL", Long.toString(getIndx1Size(numConnections)));		 
              myccpp.setVariable("ORACLE_INDX2_SIZE_TOTAL", Long.toString(getIndx2Size(numConnections)));		 
              myccpp.setVariable("ORACLE_LOB1_SIZE_TOTAL",  Long.toString(getLob1Size(numConnections)));	 
              myccpp.setVariable("ORACLE_LOB2_SIZE_TOTAL",  Long.toString(getLob2Size(numConnections)));	

	      //Determine the size needed for each datafile based on 4G datafiles	 

              long size     = 0;
	   
	      // Per-file variables go through getSizeWithLimit, so that 150040 is stored as 4000,
	      // while 415 for 250 devices is stored unchanged.
	      size     = getSizeWithLimit(getData1Size(numConnections));
              myccpp.setVariable("ORACLE_DATA1_SIZE", Long.toString(size));		 

	      size     = getSizeWithLimit(getData2Size(numConnections));
              myccpp.setVariable("ORACLE_DATA2_SIZE", Long.toString(size));		 

	      size     = getSizeWithLimit(getIndx1Size(numConnections));
              myccpp.setVariable("ORACLE_INDX1_SIZE", Long.toString(size));		 

	      size     = getSizeWithLimit(getIndx2Size(numConnections));
              myccpp.setVariable("ORACLE_INDX2_SIZE", Long.toString(size));		 

	      size     = getSizeWithLimit(getLob1Size(numConnections));
              myccpp.setVariable("ORACLE_LOB1_SIZE", Long.toString(size));		 

	      size     = getSizeWithLimit(getLob2Size(numConnections));
              myccpp.setVariable("ORACLE_LOB2_SIZE", Long.toString(size));		 
	  }

      }
      else {
         // Reached for empty text, which textValueChanged already answers by disabling Next.
         newDialog(frame, "Please enter a number.");
         endValue = false;
         return endValue;
      }

      return endValue;

   }

	// caps the size at the single file limit
	private long getSizeWithLimit(long size)
	  {
	  long singleFileLimit = getFileSizeLimit();
	  // (size / limit) + 1 > 1 holds exactly when size >= limit: 3999 stays 3999, while 4000 and
	  // 10000 both become 4000.
	  if ((size / singleFileLimit) + 1 > 1)
	    size = singleFileLimit;
	  return size;
	  }

   /**
    * Public and static so the cap can be read without a panel; it is in the same units as the size
    * getters.
    */
   public static long getFileSizeLimit() {
	  return 4000;
   }

   private void newDialog(Frame frame, String msg) {

      // The third argument makes the dialog non-modal, so show returns at once and okToContinue
      // returns false while the warning is still open.
      Dialog dialog           = new Dialog(frame, TITLE_BAR, false);
      dialog.setResizable(false);
      Label label             = new Label(msg, Label.CENTER);
      Button button           = new Button("OK");
      button.addActionListener(new DialogActionListener(dialog));
      button.addKeyListener(new ButtonKeyListener(button));
      Panel panel             = new Panel();

      GridBagLayout layout    = new GridBagLayout();
      panel.setLayout(layout);

      GridBagConstraints constraints  = new GridBagConstraints();

      Insets insets = constraints.insets;

      // Row 0 is a stretching spacer, row 1 the message, row 2 the OK button between two
      // stretching spacers that keep it centered, and row 3 a closing spacer.
      constraints.gridx       = 0;
      constraints.gridy       = 0;
      constraints.gridwidth   = GridBagConstraints.REMAINDER;
      constraints.gridheight  = 1;
      constraints.weightx     = 1.0;
      constraints.weighty     = 1.0;
      constraints.anchor       = GridBagConstraints.CENTER;
      constraints.fill        = GridBagConstraints.BOTH;
      Panel spacer1           = new Panel();
      layout.setConstraints(spacer1, constraints);
      panel.add(spacer1);

      constraints.gridy       = 1;
      constraints.weighty     = 0.0;
      constraints.anchor       = GridBagConstraints.SOUTH;
      constraints.fill        = GridBagConstraints.HORIZONTAL;
      layout.setConstraints(label, constraints);
      panel.add(label);

      constraints.gridx       = 0;
      constraints.gridy       = 2;
      constraints.gridwidth   = 1;
      constraints.weightx     = 1.0;
      constraints.weighty     = 1.0;
      constraints.anchor      = GridBagConstraints.NORTH;
      constraints.fill        = GridBagConstraints.BOTH;
      constraints.insets      = new Insets(5, 5, 5, 5);
      Panel spacer2           = new Panel();
      layout.setConstraints(spacer2, constraints);
      panel.add(spacer2);

      constraints.gridx       = 1;
      constraints.weightx     = 0.0;
      constraints.weighty     = 0.0;
      constraints.fill        = GridBagConstraints.NONE;
      // Ten pixels above the button separate it from the message.
      constraints.insets      = new Insets(10, 0, 0, 0);
      layout.setConstraints(button, constraints);
      panel.add(button);

      constraints.gridx       = 2;
      constraints.gridwidth   = 1;
      constraints.gridheight  = 1;
      constraints.weightx     = 1.0;
      constraints.weighty     = 1.0;
      constraints.fill        = GridBagConstraints.BOTH;
      constraints.insets      = new Insets(5, 5, 5, 5);
      Panel spacer3           = new Panel();
      layout.setConstraints(spacer3, constraints);
      panel.add(spacer3);

      constraints.gridx       = 0;
      constraints.gridy       = 3;
      constraints.gridwidth   = GridBagConstraints.REMAINDER;
      constraints.gridheight  = 1;
      constraints.anchor      = GridBagConstraints.CENTER;
      // Restores the default insets saved before the button row changed them.
      constraints.insets      = insets;
      Panel spacer4           = new Panel();
      layout.setConstraints(spacer4, constraints);
      panel.add(spacer4);

      GridBagLayout dialogLayout = new GridBagLayout();
      dialog.setLayout(dialogLayout);
      constraints.gridx        = 0;
      constraints.gridy        = 0;
      constraints.gridheight   = GridBagConstraints.REMAINDER;
      constraints.gridwidth    = GridBagConstraints.REMAINDER;
      constraints.weightx      = 1.0;
      constraints.weighty      = 1.0;
      constraints.anchor       = GridBagConstraints.CENTER;
      constraints.fill         = GridBagConstraints.BOTH;
      constraints.insets       = INSETS;
      dialogLayout.setConstraints(panel, constraints);
      dialog.add(panel);

      dialog.pack();
      // Reads the frame's size and screen position, so a non-null frame is required.
      Dimension frameSize     = frame.getSize();
      Dimension dialogSize    = dialog.getSize();
      int x                   = (frameSize.width - dialogSize.width) / 2;
      int y                   = (frameSize.height - dialogSize.height) / 2;
      // make sure the location is based on the upper-left corner
      // so we don't get dialogs spawning in the upper-left of the
      // screen
      Point location          = frame.getLocationOnScreen();
      // A 300x200 frame and a 200x100 dialog give an offset of (50, 50), added to the frame's
      // top-left corner on screen.
      dialog.setLocation(new Point(x + location.x, y + location.y));

      dialog.show();

   }

   public String getTitle() {
      return TITLE_BAR;
   }

   /**
    * Keeps the disk estimate and the Next button in step with the device field on every edit.
    */
   public void textValueChanged(TextEvent textEvent) {

      if(debug) {
         System.out.println(textEvent);
         // In debug mode each edit also runs full validation, which can open warnings while
         // typing.
         okToContinue();
      }

      Object source  = textEvent.getSource();
      String text    = null;

      if(source == connectionsTextField) {

         text        = connectionsTextField.getText();

         if(text != null && text.length() > 0) {

           try {
               // Text that is not a valid int leaves the previous estimate in place, since the
               // exception is ignored.
               int num_devices = (new Integer(text)).intValue();
	       if (num_devices < __minimumTsSize) {
                   // Counts below the floor are shown as 10 devices: typing 3 gives 55 + 45 + 45 +
                   // 7 = 152MB.
                   num_devices = (int)__minimumTsSize;
               }
               diskField.setText((new Long(getRequiredDiskSpace(num_devices))).toString() + "MB");
           }
           catch (NumberFormatException e) {
           }
          
            // Next is enabled for any non-empty text, even unparseable text; okToContinue rejects
            // it later.
            if (!debug)
               setNextButtonEnabled(true);
         }
         else {
            // An empty field disables Next until something is typed.
            if (!debug)
               setNextButtonEnabled(false);
         }

      }

   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   /**
    * Runs the panel in a plain 300x200 frame with debug on and no installer proxy, so the panel's
    * own myccpp and Next-button calls are skipped.
    */
   public static void main(String[] args) {
      Frame frame = new Frame();
      frame.setLayout(new BorderLayout());
      frame.setBackground(Color.lightGray);
      frame.setSize(300, 200);
      DevicesPanel panel = new DevicesPanel();
      panel.setDebug(true);
      panel.setupUI(null);
      frame.setTitle(panel.getTitle());
      frame.add("Center", panel);
      frame.pack();
      frame.show();
   }

}

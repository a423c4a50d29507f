/*
 * Offers the service choices for the server: a directions label and two checkboxes, one to install
 * as a system service and one to start it at the end. setupUI builds the UI once from the proxy it
 * is given and keeps that proxy for okToContinue. resolveCheckBoxes runs at setup and on each
 * click of the install box, and keeps the start box disabled and cleared unless install is ticked.
 * okToContinue copies both choices into $INSTALL_SERVICE$ and $START_SERVICE$ as "true" or
 * "false". awtRun separately fills branding text into text fields of the enclosing frame on the
 * event thread.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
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

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ServicePanel extends IAPanel implements ActionListener {

  protected static final String TITLE_BAR = "Specify Server as Service Settings";
  protected static String WINDOWS_DIRECTIONS = "Since the server software has been selected, the installer can perform the necessary tasks required to install service files in your system and start the service at installation's end. To register and start your server as a Windows service, execute the following file after installation is complete: ";
  protected static String UNIX_DIRECTIONS = "Since the server software has been selected, the installer can perform the necessary tasks required to install service files in your system and start the service at installation's end. Please  choose your options:";

  public static final String INSTALL_SERVICE_TEXT = "Install Server as system service";
  public static final String START_SERVICE_TEXT = "Start the service at the end of installation";

  private static final int INSETS_VALUE = 10;
  /**
   * Ten-pixel margin on every side around the inner panel.
   */
  private static final Insets INSETS = new Insets (INSETS_VALUE, INSETS_VALUE, INSETS_VALUE, INSETS_VALUE);

  private MultiLineLabel directions ;

  /**
   * Set on the first setupUI call and read again in okToContinue; it stays null until setup runs.
   */
  protected CustomCodePanelProxy myccpp = null;

  private boolean debug = false;
  private boolean setup = false;

  /**
   * Refreshed by getPrimaryFrame on each checkbox action and read by awtRun as the root of its
   * component scan.
   */
  private Frame primaryFrame =null;

  private JCheckBox startServiceCheckBox;
  private JCheckBox installServiceCheckBox;

  public boolean setupUI (CustomCodePanelProxy ccpp) {

    if (!setup) {

      myccpp = ccpp;

      String isUnixString = myccpp.substitute("$IS_UNIX$");
      boolean isUnix      = isUnixString.equalsIgnoreCase("true");

      String userPath = myccpp.substitute("$USER_INSTALL_DIR$");

		directions  = new MultiLineLabel( getDirections(), MultiLineLabel.LEFT );

                
		// Both boxes report to actionPerformed, with this panel as the listener.
		startServiceCheckBox = new JCheckBox (START_SERVICE_TEXT);
		startServiceCheckBox.addActionListener (this);

		installServiceCheckBox = new JCheckBox (INSTALL_SERVICE_TEXT);
		installServiceCheckBox.addActionListener (this);
                
      Panel panel = new Panel ();

      GridBagLayout serviceLayout = new GridBagLayout ();
      panel.setLayout (serviceLayout);

      GridBagConstraints gbc = new GridBagConstraints ();

      // gridheight 1 keeps the directions and install checkbox to one row each; gridwidth is
      // REMAINDER, so each takes the full row.
      gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1;
      // weighty 0 keeps the label and install box at their preferred heights, so the last row
      // takes all the extra vertical space.
      gbc.weightx = 1.0D; gbc.weighty = 0.0D;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      serviceLayout.setConstraints (directions, gbc);
      panel.add (directions);
      
      gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      serviceLayout.setConstraints (installServiceCheckBox, gbc);
      panel.add (installServiceCheckBox);

      // The last row takes REMAINDER height and weighty 1 to absorb leftover space; fill NONE
      // keeps the checkbox at its preferred size, anchored northwest from the earlier setting.
      gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0D; gbc.weighty = 1.0D;
      gbc.fill = GridBagConstraints.NONE;
      serviceLayout.setConstraints (startServiceCheckBox, gbc);
      panel.add (startServiceCheckBox);
      
      
      GridBagLayout layout = new GridBagLayout ();
      setLayout (layout);
      // The same gbc is reused for the outer placement, so every field that matters is reset, and
      // insets are set only here.
      gbc.gridx = 0; gbc.gridy = 0; gbc.gridheight = GridBagConstraints.REMAINDER; gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0D; gbc.weighty = 1.0D;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = INSETS;
      layout.setConstraints (panel, gbc);
      add (panel);

      // Runs once after both boxes exist; a new JCheckBox starts unselected, so the start box
      // begins disabled and cleared.
      resolveCheckBoxes();
      
      setup = true;
    }
    return true;
  }


  public void panelIsDisplayed () {
  }

  public synchronized boolean okToContinue () {

    // Both boxes are created together in setupUI, so a non-null install box means setup has run.
    // For example, install ticked and start unticked stores "true" and "false".
    if (installServiceCheckBox != null) {
      String startService     = String.valueOf (startServiceCheckBox.isSelected());
      String installService  = String.valueOf (installServiceCheckBox.isSelected());

      myccpp.setVariable ("$INSTALL_SERVICE$", installService);
      myccpp.setVariable ("$START_SERVICE$", startService);
    }
    else {

      // Defaults used when the UI was never built: install the service, do not start it.
      myccpp.setVariable ("$INSTALL_SERVICE$", "true");
      myccpp.setVariable ("$START_SERVICE$", "false");
    }

    return true;
  }

  public String getTitle () {
    return TITLE_BAR;
  }

   //ActionListener interface
   public void actionPerformed(ActionEvent ae) {
      if (debug) {
         System.out.println(ae);
      }

      // Updates primaryFrame on every event, before the source is checked.
      getPrimaryFrame();

      // Only clicks on the install box change the start box; clicks on the start box just refresh
      // the frame.
      if (ae.getSource() == installServiceCheckBox) {
         resolveCheckBoxes();
      }
   }

   private void resolveCheckBoxes() {

	// Unticking install disables the start box and clears it, so okToContinue then reports
	// $START_SERVICE$ as "false".
	boolean en = installServiceCheckBox.isSelected();

    startServiceCheckBox.setEnabled(en);
    if (!startServiceCheckBox.isEnabled())
      startServiceCheckBox.setSelected(false);
   }

   public void setDebug( boolean b ) {
	 debug = b;
   }

   /**
    * Walks up the parents from this panel and keeps the first Frame it finds; with no Frame
    * ancestor, primaryFrame keeps its previous value.
    */
   private void getPrimaryFrame() {

	 Frame f = null;
	 Container c = this;

	 while ( c.getParent() != null ) {
	   c = c.getParent();
	   if ( c instanceof Frame ) {
		 primaryFrame = (Frame)c;
		 break;
	   }
	 }
   }

   public static void main(String[] args) {
     Frame frame = new java.awt.Frame();
     frame.setLayout( new BorderLayout() );
     frame.setBackground( java.awt.Color.lightGray );
     frame.setSize( 300, 200 );

     ChooseInstallLocationPanel panel = new ChooseInstallLocationPanel();
     panel.setDebug( true );
     panel.setupUI( null );
     frame.setTitle( panel.getTitle() );
     frame.add( "Center", panel );
     frame.pack();
     frame.show();
   }

  protected void popError ( Frame f, String err ) {
	MultiLineLabel error = new MultiLineLabel ( err, MultiLineLabel.LEFT, 500 );
	JOptionPane p  = new JOptionPane (error, JOptionPane.WARNING_MESSAGE);
	// createDialog with a null parent gives a modal dialog that is not tied to f, and setVisible
	// blocks until the user dismisses it.
	javax.swing.JDialog dialog = p.createDialog(null, "Error");
	dialog.setVisible(true);

  }

	/**
	 * Protected so a subclass can override it; here it always returns the Unix text.
	 */
	protected String getDirections()
	{
		return UNIX_DIRECTIONS ;
	}

  /**
   * Queues work on the AWT event thread. That work scans the components that getComponents returns
   * for primaryFrame and, in each InstallPanel, writes the branding name and version into its
   * first TextField, for example "Name 1.0".
   */
  protected void awtRun() {
  	javax.swing.SwingUtilities.invokeLater( new Runnable() {
		boolean done = false ;
  		public void run() {

int index = 0;
	Component [] rcomps = ServicePanel.this.getComponents( primaryFrame );
	for ( index = 0; index < rcomps.length; index++ ) {
		Component comp = rcomps[ index ];
		System.err.println( "comp:"+comp );
		InstallPanel panel = null;
		if ( rcomps[index] instanceof InstallPanel ) {
			panel = ( InstallPanel)rcomps[ index ];
			Component [] ccomps = ServicePanel.this.getComponents( (Container)panel );
			boolean found = false;
			for ( int i = 0; i < ccomps.length; i++ ) {
				if ( ccomps[i] instanceof TextField ) {
					TextField field = (TextField)ccomps[i];
					// The found flag limits the write to the first TextField in each InstallPanel;
					// later fields are left as they are.
					if ( !found ) {
						found = true;
						BrandingLoader bl = BrandingLoader.getCurrent();
						field.setText( bl.getName()+" "+bl.getVersion() );
					}
				}
			}
		}
	}
		}
  	});
  }
}

/*
 * Shows an installer panel with two radio choices, an existing local server or an existing remote
 * server, and stores the choice in ORACLE_INSTALL_TYPE as "old" or "remote" when Next is pressed.
 * Each setupUI call clears the selection and the variable. Outside debug mode it then looks for a
 * local installation, through the ORACLE_HOME environment value on Unix and through the registry
 * elsewhere. It disables the local choice unless both expected executables exist under that home.
 * The layout is built on the first call only, and Next starts disabled until a button is selected.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.ixrolio.core.app.Environment;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

/**
 * Installer panel that lets the user choose between an existing local or an existing remote Oracle server.
 */
public class ChooseInstallationTypePanel extends CustomCodePanel implements ItemListener
{
  private final static String TITLE_BAR = new String("Oracle Installation Type");

  private final static int TEXTFIELD_COLUMNS = 30;
  private final static java.awt.Insets INSETS = new Insets(10, 10, 10, 10);

  private CustomCodePanelProxy myccpp = null;
  private boolean debug = false;

  /**
   * Makes the two checkboxes act as radio buttons, so at most one of them is selected.
   */
  private CheckboxGroup cbg = new CheckboxGroup();

  private boolean setup = false;

  /**
   * Built once on the first setupUI call, so it reflects only the detection done on that call.
   */
  private String message = null;
  
  private Checkbox oracle_remote = null;
  private Checkbox oracle_local_old = null;
  
  /**
   * These labels are also compared in okToContinue to tell which button is selected, so changing a
   * label's text changes both uses.
   */
  private static final String ORACLE_OLD           = "Existing Local Oracle8i Server";
  private static final String ORACLE_REMOTE        = "Existing Remote Oracle8 or Oracle8i Server";

  public boolean setupUI(CustomCodePanelProxy ccpp)
  {
  	// Goes through the ccpp parameter because myccpp is not yet set on the first call.
  	if (!debug) {
  		ccpp.setVariable("ORACLE_INSTALL_TYPE", "");
  	} // end if
  	
  	if (!setup) {
    this.myccpp = ccpp;
  	
     if (!debug) {
  		setNextButtonEnabled(false);
     } // end if
     
		// radio buttons for install type
   	oracle_remote = new Checkbox(ORACLE_REMOTE, cbg, false);
   	oracle_remote.addItemListener(this);
    	
   	oracle_local_old = new Checkbox(ORACLE_OLD, cbg, false);
   	oracle_local_old.addItemListener(this);
  	}
   	
   	// Clears any earlier choice each time the panel is set up, so the user must choose again after
   	// coming back.
   	cbg.setSelectedCheckbox(null);
   	oracle_remote.setState(false);
   	oracle_local_old.setState(false);

  	if (!debug) {
		myccpp.setVariable("ORACLE_INSTALL_TYPE", "");
  	} // end if

     // Both choices are re-enabled on every call, and the checks below may then disable the local
     // one.
     oracle_remote.setEnabled(true);
     oracle_local_old.setEnabled(true);

  	String oracle_home = null;
  	boolean is_unix = false;
  	boolean oracle_installed_already = false;
  	
     if (!debug) {
         // Only the exact value "true" selects the Unix branch. Anything else, including null,
         // takes the registry branch.
         String is = ccpp.substitute("$IS_UNIX$");
         if ((is!=null)&&(is.equals("true"))) {
       	    is_unix = true;
         } // end if
         
         if (is_unix) {
	  	    oracle_home = Environment.getValue("ORACLE_HOME");
	  	    if ((oracle_home!=null)&&(oracle_home.length()>0)) {
		 	    // netca marks an existing installation, and the local choice also needs the oracle
		 	    // server binary. Example: netca present but oracle missing sets
		 	    // ORACLE_INSTALLED_ALREADY to true and still disables the local choice.
		 	    File f = new File(oracle_home + File.separator + "bin" + File.separator + "netca");
		 	    if (f.exists()) {
		 	    	myccpp.setVariable("ORACLE_INSTALLED_ALREADY", "true");
			 	    oracle_installed_already = true;
		 	    	f = new File(oracle_home + File.separator + "bin" + File.separator + "oracle");
		 	    	if (!f.exists()) {
		 	    		oracle_local_old.setEnabled(false);
		 	    	} // end if
		 	    } else {
		 	    	// not really installed
		 	    	oracle_local_old.setEnabled(false);
		 	    } // end if
	  	    } else {
	  	    	// not installed
	  	    	oracle_local_old.setEnabled(false);
	  	    } // end if
         } else {
            String folder = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";
            // simpleRegistryManager
            SimpleRegistryManager srm = (SimpleRegistryManager) ccpp.getService(SimpleRegistryManager.class);		     
		     try {
		     	// A NullPointerException from this lookup is caught and ignored, which leaves
		     	// oracle_home null and disables the local choice.
		     	oracle_home = (String)srm.getRegistryKeyValue(folder, "ORACLE_HOME");
		     } catch(NullPointerException e) {
		     }
		     
	  	    if ((oracle_home!=null)&&(oracle_home.length()>0)) {
		 	    File f = new File(oracle_home + File.separator + "bin" + File.separator + "launch.exe");
		 	    if (f.exists()) {
		 	    	myccpp.setVariable("ORACLE_INSTALLED_ALREADY", "true");
			 	    oracle_installed_already = true;
		 	    	f = new File(oracle_home + File.separator + "bin" + File.separator + "oracle.exe");
		 	    	if (!f.exists()) {
		 	    		oracle_local_old.setEnabled(false);
		 	    	} // end if
		 	    } else {
		 	    	// not really installed
		 	    	oracle_local_old.setEnabled(false);
		 	    } // end if
	  	    } else {
	  	    	// not installed
	  	    	oracle_local_old.setEnabled(false);
	  	    } // end if
		     
         } // end if
     } // end if

     if (!setup) {
   	message = new String("You can install a new database or choose an existing database.");
   	if (oracle_installed_already) {
   		message = new String(message + "  You cannot install a local Oracle server or client because one or the other is already installed.");
   	} // end if
     
		MultiLineLabel messageLabel = new MultiLineLabel(message, Label.LEFT);

  	Panel p = new Panel();
  	{
		GridBagLayout gridbag = new GridBagLayout();
      p.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();
		Insets orignalInsets = c.insets;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(messageLabel, c);
  		p.add(messageLabel);

		// create an empty panel as a spacer
  		c.gridy = 1;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = INSETS;
      Panel spacer = new Panel();
		gridbag.setConstraints(spacer, c);
		p.add(spacer);
		c.insets = orignalInsets;
		
		// install_type radio buttons
  		c.gridy = 2;
  		c.gridwidth = GridBagConstraints.REMAINDER;
  		c.weightx = 0.0;
  		c.weighty = 0.0;
  		c.anchor = GridBagConstraints.WEST;
  		c.fill = GridBagConstraints.NONE;
  		gridbag.setConstraints(oracle_local_old, c);
  		p.add(oracle_local_old);

  		c.gridy = 3;
  		gridbag.setConstraints(oracle_remote, c);
  		p.add(oracle_remote);

  		c.insets = INSETS;
  		
  		c.gridx = 0;
  		c.gridy = 5;
  		// A gridheight of REMAINDER with weighty 1.0 makes this spacer take all the remaining
  		// height below the buttons.
  		c.gridheight = GridBagConstraints.REMAINDER;
  		c.weightx = 1.0;
  		c.weighty = 1.0;
  		c.anchor = GridBagConstraints.CENTER;
  		c.fill = GridBagConstraints.BOTH;
      Panel spacer2 = new Panel();
		gridbag.setConstraints(spacer2, c);
		p.add(spacer2);
  	}

   GridBagLayout gridbag = new GridBagLayout();
   this.setLayout(gridbag);
		
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridheight = GridBagConstraints.REMAINDER;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	c.insets = INSETS;
	gridbag.setConstraints(p, c);

   this.add(p);			

   setup = true;
     } // end if
		
    return true;
  }

  public void panelIsDisplayed()
  {
  }

  /**
   * Writes "remote" or "old" for the selected label. With nothing selected, or with an unknown
   * label, it writes nothing and returns false.
   */
  public boolean okToContinue()
  {
  	boolean ret = true;

  	Checkbox cb = cbg.getSelectedCheckbox();
  	
  	if (cb!=null) {
  		String label = cb.getLabel();
  		if (label.equals(ORACLE_REMOTE)) {
  			myccpp.setVariable("ORACLE_INSTALL_TYPE", "remote");
  		} else if (label.equals(ORACLE_OLD)) {
  			myccpp.setVariable("ORACLE_INSTALL_TYPE", "old");
  		} else {
  			ret = false;
  		} // end if
  	} else {
  		ret = false;
  	} // end if
  	
  	return ret;
  } // end okToContinue

  public String getTitle()
  {
    return TITLE_BAR;
  }

  public void setDebug(boolean b) {
  	debug = b;
  }

  public void itemStateChanged(ItemEvent e)
  {
  	// Enables Next once either button is selected. This method never disables it.
  	if (oracle_local_old.getState()||oracle_remote.getState()) {
  		setNextButtonEnabled(true);
  	} // end if
 }
  
  /**
   * Shows the panel in a plain frame, in debug mode with a null proxy, so the layout can be seen
   * outside the installer without detection running.
   */
  public static void main(String args[]) { 
  	Frame f = new Frame();
  	f.setLayout(new BorderLayout());
	f.setBackground(Color.lightGray);
	f.setSize(300,200);

	ChooseInstallationTypePanel panel = new ChooseInstallationTypePanel();
	panel.setDebug(true);
	panel.setupUI(null);

	f.setTitle(panel.getTitle());
	f.add("Center", panel);
	f.pack();
	f.show();
  } // end main

} // end ChooseInstallationTypePanel

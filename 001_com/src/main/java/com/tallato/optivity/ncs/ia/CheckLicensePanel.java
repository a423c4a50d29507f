/*
 * Builds an installer panel that collects a license key and decides whether the installer may move
 * on. The Set button and okToContinue both call applyLicense. On migration it first reads the
 * previous key through getPreviousLicenseKey, which also stores the parsed old license in
 * oldLicense for checkDeviceLimit. A non-empty key is parsed against a branding resource picked by
 * product short name, validated, stored in the LICENSEKEY installer variable and checked against
 * the old device limit. An empty key selects evaluation mode, and any rejection shows a modal
 * dialog and disables Next.
 */
package com.tallato.optivity.ncs.ia;

import com.jalrilor.configurator.server.ILicense;
import com.jalrilor.configurator.server.NCSLicense;
import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The installer calls setupUI to build the panel, panelIsDisplayed each time it is shown,
 * okToContinue before leaving and getTitle for the title bar.
 */
public class CheckLicensePanel extends CustomCodePanel 
{
	private static final String TITLE_BAR = new String("Update License Key");
	private static final String EVALUATION_KEY = new String("EVALUATION 250 devices 25 users");
    private static final String INVAILID_KEY = new String("Invalid License Key");
	private static final int TEXTFIELD_COLUMNS = 35;
    /**
     * A 10-pixel margin on every side, shared by the spacer, the bottom filler and the outer
     * placement of the status panel.
     */
    private static final Insets INSETS = new Insets(10,10,10,10);
	private static final String message = 
						   "Input a license key.  If left blank, the Server will run in Evaluation mode.";
	private static final String Migrate_message = 
						   "Input a license key. The number of users and devices allowed by this license key must be greater than that allowed by the previous version's license key.";

    /**
     * Guards setupUI so the components are built and added only once.
     */
    private boolean setup = false;
	private CustomCodePanelProxy localCCPP;

	// User input Components
	private JTextField LicenseTextField;
  
    // User displayed Components
	private ILicense oldLicense = null;
    private JLabel descriptionLabel = new JLabel();
	private JLabel licenseLabel = new JLabel();
	/**
	 * Shows the license mode after a valid key, the evaluation text for an empty key, or the
	 * invalid-key text.
	 */
	private JLabel versionLabel = new JLabel();

    private JButton checkkey = null;

   	String _version = null;

    public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		// Stored before the setup check, so a repeated call still refreshes the proxy used by the
		// Set button listener.
		localCCPP = ccpp;

		if(setup) return true;

		// major panel holding components
		Panel StatusPanel = null;
		MultiLineLabel headerMessage = null;
		
		// This is a substring test, so any value containing true selects the migration text, while
		// applyLicense needs the value to equal true exactly.
		if ((new String(ccpp.substitute("$MIGRATION$"))).indexOf("true") > -1) 
			headerMessage = new MultiLineLabel(Migrate_message,0);
		else
			headerMessage = new MultiLineLabel(message,0);

		String EnterLicenseKey = "Enter the License Key:\t";         
		String LicenseVersion  = "Licensed Version :   ";

		descriptionLabel.setText(EnterLicenseKey);
		LicenseTextField = new JTextField(35);
		licenseLabel.setText(LicenseVersion);
		versionLabel.setText("EVALUATION");
        StatusPanel = new Panel();

		GridBagLayout gb = new GridBagLayout();
		StatusPanel.setLayout(gb);
        GridBagConstraints gbc = new GridBagConstraints();
        // A fresh GridBagConstraints has zero insets; they are kept here so the key and version
        // rows can drop the 10-pixel margin the spacer row uses.
        Insets saveInsets = gbc.insets;

        // buttons
        checkkey = new JButton("Set");
		checkkey.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A JButton's action command defaults to its label, so this matches presses of
					// the Set button.
					if (e.getActionCommand().equals("Set"))
					{
						// Runs the same check as okToContinue, so a user can validate a key and
						// get Next enabled before leaving the panel.
						applyLicense(LicenseTextField.getText(),localCCPP);
					}

				}
			}
		);
				
        // add the components to the panel
		//////////////////////////////////////////////////
		// 1 - Add the header message
        ///////////////////////////////////////////////
		// HEADER PANEL 
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Spans all four grid columns: label in column 0, text field in columns 1 and 2, button in
		// column 3.
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		

		
		// add the components
		gb.setConstraints(headerMessage,gbc);
		StatusPanel.add(headerMessage);

		//////////////////////////////////////////////////////
		// 2 - Add some white space
		//////////////////////////////////////////////////////
		gbc.gridy = 1;
		// The spacer and the bottom filler both take vertical weight, so extra height goes to them
		// and the form rows keep their natural size.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill   = GridBagConstraints.BOTH;
		gbc.insets = INSETS;
        Panel spacer = new Panel();
        gb.setConstraints(spacer, gbc);
		StatusPanel.add(spacer);

		
		/////////////////////////////////////////
		// 3 Add the license key label, text field and Set button,
		//     then the licensed version labels
		gbc.insets = saveInsets;
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// add
		gb.setConstraints(descriptionLabel,gbc);
		StatusPanel.add(descriptionLabel);

	    // the license key text field
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		// The field spans columns 1 and 2 and has the only horizontal weight in this row, so it
		// absorbs any extra width.
		gbc.gridwidth = 2;
		
		gb.setConstraints(LicenseTextField, gbc);
		StatusPanel.add(LicenseTextField);
		// the Set button
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(checkkey, gbc);
		StatusPanel.add(checkkey);
		
		// the licensed version labels
		gbc.gridy = 3;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(licenseLabel,gbc);
		StatusPanel.add(licenseLabel);

		gbc.gridx = 1;
		// The version text spans columns 1 to 3, under both the field and the button.
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gb.setConstraints(versionLabel,gbc);
		StatusPanel.add(versionLabel);

		//////////////////////////////////////////////
		// 4 - The main bottom panel - to absorb changes
		gbc.insets = INSETS;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill   = GridBagConstraints.BOTH;
		Panel MoveOut = new Panel();
		gb.setConstraints(MoveOut,gbc);
		StatusPanel.add(MoveOut);
		
		// The status panel fills this whole panel, inset by the shared 10-pixel margin; the gbc
		// object is reused after its last settings were applied to the filler.
		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = INSETS;

		g.setConstraints(StatusPanel,gbc);
		add(StatusPanel);

        // set flag to true, we are setup
        setup = true;
    
		return true;
    }

	/**
	 * The field is cleared on each showing, so a key must be retyped; leaving it empty means
	 * evaluation mode when okToContinue runs.
	 */
	public void panelIsDisplayed()
	{
		// Any specific actions you need to perform each time the panel
		// is made visible are coded here.
		LicenseTextField.setText("");
		return;
	}

	public boolean okToContinue()
	{
   	  // The result of applyLicense decides whether the installer may proceed; an empty field
   	  // always yields true.
   	  if (applyLicense(LicenseTextField.getText(),localCCPP) == true)
   		return true;
		else
		return false;
	}

	public String getTitle()
	{
		return TITLE_BAR;
	}

    
   	 /**
   	  * Returns the first line of license.nnc in the substituted migrate-from directory, or
   	  * EVALUATION_KEY when the file is missing or cannot be read, or null if the path substitution
   	  * yields null.
   	  */
   	 public String getPreviousLicenseKey(CustomCodePanelProxy ccpp) {
		String previous_license_key = null;
		BufferedReader reader = null;
		String previous_license_file_name = null;

		previous_license_file_name = ccpp.substitute("$MIGRATE_FROM$$/$license.nnc");
		if (previous_license_file_name != null)  {
			File previous_license_file = new File(previous_license_file_name);
			if (previous_license_file.exists()) {	  
				try {
					reader = new BufferedReader (new FileReader(previous_license_file));
					previous_license_key = reader.readLine();
					// Keeping the parsed old license lets checkDeviceLimit read its device limit
					// later.
					oldLicense = new NCSLicense(previous_license_key);
					System.out.println("getPreviousLicense Previous License Key:" + oldLicense);
					reader.close();
				}	
				catch (FileNotFoundException ffe) {
					previous_license_key = EVALUATION_KEY;
				}
				catch (IOException fie) {
					previous_license_key = EVALUATION_KEY;
				}
			}
			else {
				  previous_license_key = EVALUATION_KEY;
			}
		}
		return previous_license_key;
	}


    /**
     * Applies the license key. An empty key selects evaluation mode.
     * Returns false if the key is invalid or its device limit is too small for migration.
     *
     **/
   public boolean applyLicense(String licensekey, CustomCodePanelProxy ccpp)
	{

	boolean retVal = false;
   	InputStream brandingFIS = null;
   	ILicense license = null;
   	String previous_license_key = null;
   	System.out.println("applyLicense licenseKey=" + licensekey);

   	// on migration, read the previous license key
	String is_migration = ccpp.substitute("$MIGRATION$");
   	// Only an exact true value reads the previous key; otherwise previous_license_key stays null
   	// and both branches below skip the device-limit check.
   	if (is_migration.equals("true"))  {
		previous_license_key = getPreviousLicenseKey(ccpp);
		System.out.println("applyLicense oldLicenseKey=" + previous_license_key);
   	}

    System.out.println("------------------->ILicense is:"+license);

   	// A non-empty key is parsed and validated; an empty key goes to the evaluation branch below.
   	if (licensekey.length() > 0) {

      // the product short name selects the branding file
      String productName = new String(ccpp.substitute("$PRODUCT_NAME_SHORT$"));

 		// Stays empty for any product name other than CCM, NCM or BCM.
 		String productBrandingFileName = "";

 		// Need NCM and CCM branding info
 		if (productName.equalsIgnoreCase("CCM")) {
 			productBrandingFileName= "com/tallato/optivity/ncs/ia/ccmbranding.brd";
 			System.out.println("------------------->productBrandingFilePath is:"+productBrandingFileName);
 		}
 		else if (productName.equalsIgnoreCase("NCM") || productName.equalsIgnoreCase("BCM")) {
 			productBrandingFileName= "com/tallato/optivity/ncs/ia/ncmbranding.brd";
 		}

        try { 

  			// Any exception while opening the resource or parsing the key is caught below and
  			// leaves license null, which the next check reports as an invalid key.
  			java.net.URL brandingURL = ccpp.getResource(productBrandingFileName);
  			brandingFIS = brandingURL.openStream();
            // The key is upper-cased both here and when stored in LICENSEKEY, so lower-case input
            // yields the same stored value.
            license = new NCSLicense(licensekey.toUpperCase(),brandingFIS);
            brandingFIS.close();
			System.out.println("applyLicense license =" + license.toString());
        } catch (Exception e) {
			e.printStackTrace();
			System.out.println("applyLicense has errors " + e.toString());
        }
		// Short-circuit evaluation means validation only runs on a parsed license; on success
		// checkLicenseValidation has already put the license mode in versionLabel.
		if (license == null || !checkLicenseValidation(license, ccpp)) 
     		 versionLabel.setText(INVAILID_KEY);
		else {
			System.out.println("------------------->checkLicenseValidation");
			// set the lms installKey into the product so it's available for initialization later on.
			ccpp.setVariable("LICENSEKEY", licensekey.toUpperCase());

			// on migration the device limit must not shrink
			if (previous_license_key != null) {
				// Returns OK or the text of the error to show.
				String msg = checkDeviceLimit(previous_license_key, license);
				if (!msg.equals("OK")) {
					// error.
					LicenseTextField.setText("");
					popError(msg, ccpp);
				}
				else {
					// okay to migrate.
					setNextButton(true, ccpp);
					retVal = true;
				}
			}
			else {
				setNextButton(true, ccpp);
				retVal = true;
			}
		}
   } else { // set to evaluation mode.
		// In evaluation mode the new limit counts as 250, so an old license above 250 devices
		// raises the dialog; evaluation is still applied afterwards, Next is re-enabled and true
		// is returned.
		if (previous_license_key != null) {
			String msg = checkDeviceLimit(previous_license_key, null);
			if (!msg.equals("OK")) {
				// error.
				LicenseTextField.setText("");
				popError(msg, ccpp);
			}
		}
		// put empty key, to evaluation mode.
		ccpp.setVariable("LICENSEKEY", "");
		versionLabel.setText(EVALUATION_KEY);
		setNextButton(true, ccpp);
	
		retVal = true;
	}

	return retVal;

  }

	/**
	 * Despite its name, new_license_device_limit holds the previous limit, and
	 * license_device_limit holds the new one. Example: previous key EVALUATION gives 250, a new
	 * license with 100 devices gives 100 < 250 and returns the message. An equal limit returns OK,
	 * and a null new license counts as 250.
	 */
	public String checkDeviceLimit(String previous_license_key, ILicense new_license) {
		String msg = "OK";
		long origLicenseAgentLimit = 0;
		long origLicenseDeviceLimit = 0;

		long new_license_device_limit = 0;
	
		if (previous_license_key.startsWith("EVALUATION"))
			new_license_device_limit = 250;
		else 
			new_license_device_limit = oldLicense.getDeviceLimit();
		long license_device_limit = 0;

		if (new_license == null)
			license_device_limit = 250;
		 else {
			license_device_limit = new_license.getDeviceLimit();
		}
		if (license_device_limit < new_license_device_limit)  {
			msg =  new String("The device limit of new license is smaller than that of the existing license.  It may cause the failure of migration.  Please input a new lincese with bigger device limit.");
		}
	
		return msg;
	}

	/**
	 * Returns false and shows a dialog when the license reports itself invalid; on success it only
	 * updates the version label.
	 */
	private boolean checkLicenseValidation(ILicense aLicense, CustomCodePanelProxy ccpp)
	{
		System.out.println("------------------->In checkLicenseValidation");

		boolean retVal = true;
        String licenseVersion = null;
		
		licenseVersion = aLicense.getLicenseMode();
		System.out.println("checkLicenseValidation licenseVersion=" + licenseVersion);

        if(aLicense.isLicenseValid()) 
		{			
			versionLabel.setText(licenseVersion);
			System.out.println("checkLicenseValidation: License mode: " + aLicense.getLicenseMode());
		}
		else 
		{
			System.out.println("Invalid License key entered.");
			versionLabel.setText("");
			LicenseTextField.setText("");
			popError("Invalid License key.", ccpp);
			retVal = false;
		}

		return(retVal);
	}
	private void 
popError(String msg, CustomCodePanelProxy ccpp) {
  	// Looks up the installer's GUI service through the lazily cached Class object.
  	GUIAccess ga = (GUIAccess)
            	ccpp.getService(guiAccessClass == null ? 
               		(guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
  	Frame parentComp = ga.getFrame();
  	ZGStandardDialog dialog = new ZGStandardDialog(parentComp,"Invalid License",msg);
  	dialog.setAlertLevel(1);
  	// The modal dialog blocks until it is dismissed, so Next is disabled only after the user
  	// closes it.
  	dialog.setModal(true);
  
  	// make this dialog visible
  	dialog.show();
	setNextButton(false, ccpp);
  	return;
}

	/**
	 * Shows the panel in a plain frame outside the installer.
	 */
	public static void main(String args[])
	{
		// create frame for testing
		Frame frame = new Frame();
		frame.setLayout(new BorderLayout());
		frame.setBackground(Color.lightGray);
		frame.setSize(300,200);

		CheckLicensePanel csp = new CheckLicensePanel();
		csp.setupUI(null);

		frame.setTitle(csp.getTitle());
		frame.add("Center",csp);
		frame.pack();
		frame.show();
	}

	/**
	 * Filled on first use by classForName and reused by popError and setNextButton.
	 */
	static Class guiAccessClass;

	private void setNextButton(boolean beenabled, CustomCodePanelProxy proxy)
	{
      	GUIAccess ga = (GUIAccess) proxy.getService(guiAccessClass == null ? 
               		(guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		ga.setNextButtonEnabled(beenabled);	
		
	}

	 /**
	  * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	  * can use it inside an expression without a try block.
	  */
	 static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


} // end of CheckLicensePanel class

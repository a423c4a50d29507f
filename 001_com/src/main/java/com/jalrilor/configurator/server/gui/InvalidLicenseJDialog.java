/*
 * Shows a license-problem dialog through one shared instance kept in a static field. show() stores
 * the message and the quit flag in static fields and then makes that instance visible.
 * getApplicationPane reads the stored message when it runs and builds two wrapped, read-only text
 * areas. The upper area holds message 212, formatted with the evaluation-day limit, short name and
 * version. The lower area holds the stored message. OK hides the dialog and opens the license key
 * dialog when the message mentions expiry.
 */
package com.jalrilor.configurator.server.gui;

import com.ixrolio.core.gui.dialog.ApplicationDialog;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.util.NsUserMessage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Simple dialog that appears if the user's expiration
 * date has come. Two text areas are shown; one for the license
 * expiration text and one for the explanation dialog.
 */
public class InvalidLicenseJDialog extends ApplicationDialog
{
   /**
    * buttonPressed compares labels against this fixed "OK"; any other label only hides the dialog.
    */
   private static String okText = "OK";
   private	static boolean quitWhenDone = true;
   private static String message = null;
   
   private static InvalidLicenseJDialog theInstance;	
   
   /**
    * Each call overwrites the static message and flag first, so the text shown is whatever the
    * latest call stored.
    */
   public static void show(final String message, final boolean quitWhenDone)
   {
   	InvalidLicenseJDialog.quitWhenDone = quitWhenDone;
   	InvalidLicenseJDialog.message = message; 
   	// Only the first call creates the instance; later calls reuse it and simply make it visible
   	// again.
   	if (theInstance == null)	
   	{
   		theInstance = new InvalidLicenseJDialog();		
   		theInstance.makeVisible();
   	}
   	else
   		theInstance.makeVisible();
   }
   public InvalidLicenseJDialog()
   {
      super(null, ServerContext.serverMC.get(211));
   }
      
	protected String[] getButtonLabels()
	{
		return new String[]{okText};
	}
   public void buttonPressed(String label)
   {
   	if (label.equals(okText))
   		dialogOkButtonPressed();
   	else
	   	this.setVisible(false);
   }   	

	/**
	 * After the superclass handles the event, an action whose source is a MenuItem reopens the
	 * dialog; every other source, or none, returns early.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		super.actionPerformed(actionEvent);
		Object o = actionEvent.getSource();
		if (o == null || !(o instanceof MenuItem))
			return;
			
		this.makeVisible();
			
	}
	

	public Container getApplicationPane()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10,10,5,5));
		JPanel northPanel = new JPanel();
		northPanel.setBorder(new EtchedBorder());
		JPanel southPanel = new JPanel();
		southPanel.setBorder(new EtchedBorder());

      ServerContext.serverMC.get(211);
	  // The evaluation-day limit becomes a decimal string, so a limit of 30 gives "30" as the
	  // first parameter.
	  String expirationText = Integer.toString(BrandingLoader.getCurrent().getMaxEvaluationDays());
      // The order is days first, then short name and version twice, for the five parameters of
      // message 212.
      String[] params = new String [] {expirationText,
	  								   BrandingLoader.getCurrent().getShortName(),
      								   BrandingLoader.getCurrent().getVersion(),
                                       BrandingLoader.getCurrent().getShortName(),
									   BrandingLoader.getCurrent().getVersion(),
								  	  };
      NsUserMessage nsMsg = new NsUserMessage( 4,
                                               212,  // Invalid Licenses Text
                                               params );
      String detail = ServerContext.serverMC.get( nsMsg );

	  // Five rows by thirty columns, with word wrapping, keeps long text within the panel width
	  // instead of one wide line.
	  JTextArea messageArea = new JTextArea(message,5,30);	  
	  messageArea.setEditable(false);
	  messageArea.setLineWrap(true);
	  messageArea.setWrapStyleWord(true);
	  
	  JTextArea licStringArea = new JTextArea(detail,5,30);
	  licStringArea.setEditable(false);
	  licStringArea.setLineWrap(true);
	  licStringArea.setWrapStyleWord(true);
	  
	  northPanel.add(licStringArea);
	  southPanel.add(messageArea);
	  mainPanel.setLayout(new BorderLayout());
	  mainPanel.add(northPanel,BorderLayout.NORTH);
	  mainPanel.add(southPanel,BorderLayout.SOUTH);         
      return mainPanel;
	}
   protected void dialogOkButtonPressed()
   {
      this.hide();
      // The match is a case-sensitive substring test, so "License expired" opens the key dialog
      // but "Expired" does not.
      if(message.indexOf("expired") != -1)
      	LicenseKeyDialog.showLicenseKey(true);
      if( quitWhenDone )
      {
      }
   }
}

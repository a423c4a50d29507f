/*
 * Shows a single-step invalid-license guide dialog that cannot be cancelled. The constructor
 * passes its message to the superclass, and buildGuidePanelVector shows contextObject read-only in
 * a text area. Above that text area sits a detail text formatted from message 212. OK hides the
 * dialog and, when quitWhenDone is set, ends the process with status 1.
 */
package com.jalrilor.configurator.server.gui;

import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.gui.GuideDialog;
import com.jalrilor.gui.GuidePanel;
import com.jalrilor.util.NsUserMessage;

import java.awt.TextArea;
import java.util.Vector;

public class InvalidLicenseDialog extends GuideDialog
{
   private String message;
   private boolean quitWhenDone = true;

   public InvalidLicenseDialog( String message, boolean quitWhenDone )
   {
      super( null, ServerContext.serverMC.get(211), message );
      // Defaults to true, so the process exits on OK unless the caller passes false.
      this.quitWhenDone = quitWhenDone;
   }

   protected java.util.Vector buildGuidePanelVector()
   {
      Vector panelVector = new Vector();

      String title = ServerContext.serverMC.get(211);
      // The four parameters repeat the branding short name and version, in that order, twice.
      String[] params = new String [] { BrandingLoader.getCurrent().getShortName(),
      								    BrandingLoader.getCurrent().getVersion(),
                                        BrandingLoader.getCurrent().getShortName(),
      								    BrandingLoader.getCurrent().getVersion(),
       								  };
      NsUserMessage nsMsg = new NsUserMessage( 4,
                                               212,  // Invalid Licenses Text
                                               params );
      String detail = ServerContext.serverMC.get( nsMsg );

      // The cast expects contextObject to hold a String.
      TextArea licStringArea = new TextArea((String)contextObject);
      licStringArea.setEditable(false);

      GuidePanel invalidGP = new GuidePanel( title, detail, licStringArea );

      panelVector.addElement( invalidGP );
      return panelVector;
   }

   /**
    * With no cancel, OK is the only way to leave the dialog.
    */
   protected boolean canCancel()
   {
      return false;
   }

   protected String getOkButtonLabel()
   {
      return ServerContext.commonMC.get(75);
   }

   protected boolean isMultipleStepGuide ()
   {
      return false;
   }

   protected void dialogOkButtonPressed()
   {
      this.hide();
      if( quitWhenDone )
         System.exit( 1 );
   }
}

/*
 * Builds a one-step guide dialog that describes a notification condition and hosts a ConditionGrid
 * for it. The constructor stores the condition description and the control class name, then calls
 * build(), and buildGuidePanelVector reads both fields. The title is then reset to message 274
 * followed by the subject suffix. OK only hides the dialog, so the same instance can be shown
 * again with makeVisible.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.gui.GuideDialog;
import com.jalrilor.gui.GuidePanel;

import java.util.Vector;

public class EmailNotificationDialog extends GuideDialog
{

   private String whenPredicate;
   private String conditionControlClass;
   
   public static void main(String[] args)
   {
      EmailNotificationDialog dlg = new EmailNotificationDialog(
      											"Test", 
                                                "an email needs to be generated.",
                                                "com.jalrilor.configurator.server.gui.TFTPEmailConditionControl");
      dlg.makeVisible();                                                
   }
   
   public EmailNotificationDialog(String emailSubjectSuffix, 
                                  String conditionDescription,
                                  String conditionControlClassName)
   {
      super(ServerContext.serverMC.get(274));
      whenPredicate = conditionDescription;
      conditionControlClass=conditionControlClassName;
      build();
      // No separator is added, so the suffix "Test" used in main is appended directly to message
      // 274.
      this.setTitle(ServerContext.serverMC.get(274) + emailSubjectSuffix);
   }
   
   public Vector buildGuidePanelVector()
   {
      Vector panelVector = new Vector();

      // The intro text joins message 276, the condition description, a blank line and message 277.
      // The control class name goes to ConditionGrid together with the inherited tabbedItemVector.
      GuidePanel guideIntro = new GuidePanel(
               ServerContext.serverMC.get(275),
               ServerContext.serverMC.get(276)
               + whenPredicate
               + "\n\n"
               + ServerContext.serverMC.get(277),
               new ConditionGrid(tabbedItemVector,conditionControlClass),
               1L);

      panelVector.addElement(guideIntro);

      return panelVector;
   }
   
   public boolean canCancel ()
   {
	   return true;
	}

   /**
    * Hiding rather than disposing keeps this instance reusable.
    */
   public void dialogOkButtonPressed()
   {
         this.hide();
   }
   public String getOkButtonLabel()
   {
      return "Ok";
   }

   public String getCancelButtonLabel()
   {
      return "Cancel";
   }
   
      
}

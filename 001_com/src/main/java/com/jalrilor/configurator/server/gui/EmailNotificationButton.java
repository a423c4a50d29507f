package com.jalrilor.configurator.server.gui;

import java.awt.Button;
import java.awt.Event;

/**
 * This button will appear on the Server Admin panel, and 
 * bring up the dialog enabling the admin to send off a 
 * notification.
 */
public class EmailNotificationButton extends Button 
{
   /**
    * One dialog per button, built when the button is; each press reshows the same dialog, so its
    * contents persist between presses.
    */
   EmailNotificationDialog dialog = null;

   EmailNotificationButton(String emailSubjectSuffix, 
                           String condition,
                           String conditionControl
                          )
   {
      super( "Email..." );
      dialog = new EmailNotificationDialog( emailSubjectSuffix,
                                            condition,
                                            conditionControl
                                          );
   }
   
   public boolean handleEvent(Event event)
   {
      // Only this button's own action opens the dialog; every event still goes on to the base
      // class.
      if (event.target == this && event.id == Event.ACTION_EVENT)
      {
         dialog.makeVisible();
      }         
      return super.handleEvent( event );   
   }
}

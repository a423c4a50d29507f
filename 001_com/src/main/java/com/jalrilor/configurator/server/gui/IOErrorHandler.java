/*
 * Shows a retry-or-abort prompt after an I/O error and holds the constructing thread until the
 * user answers. The constructor makes the dialog visible, then waits on this instance's monitor.
 * Each button handler records the answer in _response, disposes the dialog and notifies that
 * monitor. A retry answer lets the constructor return, so the caller can carry on. An abort answer
 * or an interrupted wait ends the process with status 1.
 */
package com.jalrilor.configurator.server.gui;

import com.ixrolio.core.gui.controls.TextPanel;
import com.ixrolio.core.gui.dialog.ApplicationDialog;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.gui.GuidePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class IOErrorHandler extends ApplicationDialog
{

   private final static int NORESPONSE = 0;
   private final static int RETRY = 1;
   private final static int ABORT = 2;
   private int _response = NORESPONSE;// no response yet
   /**
    * Both labels are read once, when the class loads, and buttonPressed tells the buttons apart by
    * comparing against okText.
    */
   static String okText = ServerContext.serverMC.get(243);
   static String cancelText = ServerContext.serverMC.get(244);

   public IOErrorHandler()
   {
      super(null, ServerContext.serverMC.get(241));
      _response = NORESPONSE;

      makeVisible();

      synchronized(this)
      {
         try
         {
            // block until one of the buttons is pressed
            this.wait();
            // Only ABORT exits here; RETRY falls through and the constructor returns to its
            // caller.
            if( _response == ABORT )
			{
            	System.exit(1);
			}
         } catch( InterruptedException ie )
         {
        	System.exit(1);
         }
      }
   }

   public void buttonPressed( String label )
   {
   	// Any label other than okText, cancelText included, counts as abort.
   	if (label.equals(okText))
   		dialogOkButtonPressed();
   	else
   		dialogCancelButtonPressed();
   }

   protected String[] getButtonLabels()
   {
   	return new String[] { okText, cancelText};
   }

   public Container getApplicationPane()
   {
   	JPanel p = new JPanel();
   	p.setBorder(new EmptyBorder(10,10,10,10));
   	TextPanel tp = new TextPanel();
   	tp.setText(ServerContext.serverMC.get(242));
   	p.setLayout(new BorderLayout());
   	p.add("Center",tp);
   	return p;
   }

   /**
    * Uses the same title and text messages, 241 and 242, as the dialog and getApplicationPane.
    */
   protected Vector buildGuidePanelVector()
   {
      Vector panelVector = new Vector();
      GuidePanel guideIntro = new GuidePanel(
                                      ServerContext.serverMC.get(241),
                                      ServerContext.serverMC.get(242),
                                      null );
      panelVector.addElement( guideIntro );
      return panelVector;
   }

   protected void dialogOkButtonPressed()
   {
      _response = RETRY;
      dispose();

      // The notify must run while holding the same monitor the constructor waits on, or it throws
      // IllegalMonitorStateException.
      synchronized(this)
      {
         this.notify();
      }
   }

   protected void dialogCancelButtonPressed()
   {
      _response = ABORT;
      dispose();
      
      synchronized(this)
      {
         this.notify();
      }      
   }
   
   /**
    * Exits with status 0 only after a retry answer, because abort has already ended the process
    * inside the constructor.
    */
   public static void main(String[] args)
   {
   	new IOErrorHandler();
   	System.exit(0);
   }

} // IOErrorHandler

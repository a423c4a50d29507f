package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.gui.GuideDialog;
import com.jalrilor.gui.GuidePanel;

import java.util.Vector;

/**
 * Dialog box used to show a message to the user, closed with an OK button.
 */
public class MessageDialog extends GuideDialog
{
    /*
     * Construct a message dialog box
     */
    public MessageDialog(String title, String message)
    {
        // The message becomes the context object, which buildGuidePanelVector casts back to
        // String.
        super(null,title,message);
    }

    public Vector buildGuidePanelVector()
    {
        Vector v = new Vector();
        v.addElement(new GuidePanel(title,(String)contextObject,
                                    null));
        return v;
    }

    public String getOkButtonLabel()
    {
        // The OK label comes from common message entry 75.
        return ServerContext.commonMC.get(75);
    }

    public void dialogOkButtonPressed()
    {
        hide();
    }
}

/*
 * Asks the user to confirm leaving the application, with Exit and Cancel buttons; Exit sets a busy
 * cursor and calls quit on the shared application, while any other button just hides the dialog.
 * The message text is picked from the server message catalog according to whether a migration is
 * running.
 */
package com.jalrilor.configurator.server.gui;

import com.ixrolio.core.gui.controls.TextPanel;
import com.ixrolio.core.gui.dialog.ApplicationDialog;
import com.ixrolio.core.gui.util.CursorControl;
import com.ixrolio.optivity.configurator.common.BrandingLoader;
import com.jalrilor.configurator.server.ServerContext;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog asking the user to confirm quitting the application.
 */
public class QuitDialog extends ApplicationDialog
    {
    static String okText = "Exit";
    static String cancelText = "Cancel";


    public QuitDialog()
        {
        super(null,"Quit " + BrandingLoader.getCurrent().getShortName());
        }

    @Override
    protected String[] getButtonLabels()
        {
        return new String [] { okText, cancelText };
        }

    @Override
    public void buttonPressed(final String label)
        {
        // Labels are matched by text, so okText must stay equal to the first label returned by
        // getButtonLabels.
        if (label.equals(okText))
            dialogOkButtonPressed();
        else
            setVisible(false);
        }

    @Override
    public void actionPerformed(final ActionEvent event)
        {
        super.actionPerformed(event);
        Object source = event.getSource();
        // A menu item whose action is sent here reopens the dialog.
        if (source != null && source instanceof MenuItem)
            {
            makeVisible();
            }
        }

    public Container getApplicationPane()
        {
        JPanel panel = new JPanel();

        // set margin of 10 all around the panel
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        TextPanel text = new TextPanel();

        String s = "";

        // Catalog message 147 is shown while a migration runs, message 146 otherwise.
        if (ServerContext.migrationRunning)
            s = ServerContext.serverMC.get(147);
        else
            s = ServerContext.serverMC.get(146);

        text.setText(s);

        panel.setLayout(new BorderLayout());
        panel.add(text, BorderLayout.CENTER);
        return panel;
        }

    protected void dialogOkButtonPressed()
        {
        CursorControl.makeBusy(this);
        ServerContext.application.quit();

        }
    }

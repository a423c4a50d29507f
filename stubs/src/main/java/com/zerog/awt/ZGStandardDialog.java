/*
 * Stand-in for the installer framework's (com.zerog.awt) standard message dialog. No registry
 * serves it; only the members that the project calls are here.
 */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/** A modal message box with the message and an OK button that closes it. */
public class ZGStandardDialog extends Dialog {
    private int alertLevel;

    public ZGStandardDialog(Frame owner, String title, String message) {
        super(owner, title, true);
        setLayout(new BorderLayout());
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel();
        Button ok = new Button("OK");
        ok.addActionListener(e -> dispose());
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public ZGStandardDialog(String title, String message) {
        this(new Frame(), title, message);
    }

    public void setAlertLevel(int level) {
        alertLevel = level;
    }
}

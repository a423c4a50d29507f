/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallPanel;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.SwingUtilities;

/**
 * A custom page. The host shows it in a window whose navigation buttons are AWT Buttons labelled
 * "Next" and "Previous"; the inherited button calls act on the "Next" one.
 */
public abstract class CustomCodePanel extends InstallPanel {
    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public abstract void panelIsDisplayed();

    public abstract String getTitle();

    public boolean okToContinue() {
        return true;
    }

    public void setNextButtonEnabled(boolean enabled) {
        Button next = findButton(SwingUtilities.getWindowAncestor(this), "Next");
        if (next != null)
            next.setEnabled(enabled);
    }

    public void clickNextButton() {
        Button next = findButton(SwingUtilities.getWindowAncestor(this), "Next");
        if (next == null)
            return;
        ActionEvent e = new ActionEvent(next, ActionEvent.ACTION_PERFORMED, next.getActionCommand());
        for (ActionListener l : next.getActionListeners())
            l.actionPerformed(e);
    }

    private static Button findButton(Container c, String label) {
        if (c == null)
            return null;
        for (Component child : c.getComponents()) {
            if (child instanceof Button && label.equals(((Button) child).getLabel()))
                return (Button) child;
            if (child instanceof Container) {
                Button b = findButton((Container) child, label);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}

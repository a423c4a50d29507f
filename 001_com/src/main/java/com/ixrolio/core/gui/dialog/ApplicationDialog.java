package com.ixrolio.core.gui.dialog;

import com.ixrolio.core.gui.util.Center;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the application's dialogs: the subclass's pane (getApplicationPane) in the centre and a
 * row of buttons (getButtonLabels) below; a button press calls buttonPressed with its label. Both
 * are built by the constructor, so subclasses must not rely on their own instance fields there.
 * Every dialog made is listed by getApplicationDialogs until it is disposed.
 */
public abstract class ApplicationDialog extends JDialog implements ActionListener {
    /** getWindowState while the dialog is showing. */
    public static final int WINDOW_SHOWING = 205;
    /** getWindowState while it is not. */
    public static final int WINDOW_HIDDEN = 0;

    private static Vector dialogs = new Vector();

    protected JButton[] buttons;
    protected JPanel buttonPane;

    public ApplicationDialog(Frame owner, String title) {
        this(owner, title, false);
    }

    public ApplicationDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        build();
    }

    /**
     * parent is only used to place the dialog; it may be null.
     */
    public ApplicationDialog(Dialog owner, Component parent, String title, boolean modal) {
        super(owner, title, modal);
        setLocationRelativeTo(parent);
        build();
    }

    private void build() {
        dialogs.addElement(this);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        Container pane = getApplicationPane();
        if (pane != null)
            getContentPane().add(pane, BorderLayout.CENTER);
        buildButtonPane();
    }

    public static Enumeration getApplicationDialogs() {
        return ((Vector)dialogs.clone()).elements();
    }

    public int getWindowState() {
        return isShowing() ? WINDOW_SHOWING : WINDOW_HIDDEN;
    }

    /**
     * The dialog's own content.
     */
    protected abstract Container getApplicationPane();

    protected abstract String[] getButtonLabels();

    public abstract void buttonPressed(String label);

    /**
     * A button for each label, reporting to this dialog.
     */
    protected JButton[] buildButtons() {
        String[] labels = getButtonLabels();
        if (labels == null)
            return new JButton[0];
        JButton[] result = new JButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            result[i] = new JButton(labels[i]);
            result[i].setActionCommand(labels[i]);
            result[i].addActionListener(this);
        }
        return result;
    }

    protected void buildButtonPane() {
        buttons = buildButtons();
        if (buttons.length == 0)
            return;
        buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < buttons.length; i++)
            buttonPane.add(buttons[i]);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
    }

    /**
     * The component that takes the focus when the dialog opens: the first button.
     */
    public Component getFocusComponent() {
        return (buttons != null && buttons.length > 0) ? buttons[0] : null;
    }

    /**
     * A press on one of the buttons goes to buttonPressed with its label.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        for (int i = 0; buttons != null && i < buttons.length; i++) {
            if (source == buttons[i]) {
                buttonPressed(event.getActionCommand());
                return;
            }
        }
    }

    public void makeVisible() {
        pack();
        if (getOwner() == null || !getOwner().isShowing())
            Center.centerOnScreen(this);
        else
            setLocationRelativeTo(getOwner());
        setVisible(true);
        Component focus = getFocusComponent();
        if (focus != null)
            focus.requestFocus();
    }

    public void dispose() {
        dialogs.removeElement(this);
        super.dispose();
    }
}

/*
 * Attaches a single-item pop-up to a text component; Copy copies the selection, or all the text
 * when none is selected.
 */
package com.ixrolio.core.gui.controls;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Gives text components a pop-up menu to copy their text.
 */
public class TextComponentAction {
    private TextComponentAction() {
    }

    public static void registerTextComponent(final JTextComponent c) {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // With nothing selected, selecting all first gives copy something to take, and the
                // whole text stays selected afterwards.
                if (c.getSelectedText() == null)
                    c.selectAll();
                c.copy();
            }
        });
        menu.add(copy);
        c.setComponentPopupMenu(menu);
    }
}

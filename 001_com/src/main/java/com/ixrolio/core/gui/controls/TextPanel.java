package com.ixrolio.core.gui.controls;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A panel showing read-only text, wrapped at word boundaries.
 */
public class TextPanel extends JPanel {
    private JTextArea area = new JTextArea();

    public TextPanel() {
        super(new BorderLayout());
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("Label.font"));
        add(area, BorderLayout.CENTER);
    }

    /**
     * The text is wrapped at 40 columns; the area is sized once so that its preferred height
     * counts the wrapped lines (an area never laid out wraps nothing and asks for 100 pixels).
     */
    public void setText(String text) {
        area.setText(text);
        area.setColumns(40);
        area.setSize(area.getPreferredSize().width, Short.MAX_VALUE);
    }
}

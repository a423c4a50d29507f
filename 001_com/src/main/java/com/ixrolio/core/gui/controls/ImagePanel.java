package com.ixrolio.core.gui.controls;

import java.awt.Graphics;
import java.awt.Image;
import javax.swing.JPanel;

/**
 * A panel that paints one image at its top left corner.
 */
public class ImagePanel extends JPanel {
    private Image image;

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null)
            g.drawImage(image, 0, 0, this);
    }
}

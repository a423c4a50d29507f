/*
 * Static helper that centres a window on the screen size reported by the default toolkit.
 */
package com.ixrolio.core.gui.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Places windows.
 */
public class Center {
    private Center() {
    }

    public static void centerOnScreen(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = w.getSize();
        // Negative offsets are clamped to 0, so a window larger than the screen sits at the top
        // left.
        w.setLocation(Math.max(0, (screen.width - size.width) / 2),
                      Math.max(0, (screen.height - size.height) / 2));
    }
}

package com.ixrolio.core.gui.window;

import java.awt.Frame;

/**
 * Holds the application's shared frame, the owner for windows that have no other.
 */
public class AppWindowRegistry {
    private static Frame sharedFrame;

    private AppWindowRegistry() {
    }

    public static void setSharedFrame(Frame frame) {
        sharedFrame = frame;
    }
}

package com.ixrolio.core.gui.util;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Shows the wait cursor over a component while it is busy.
 */
public class CursorControl {
    private CursorControl() {
    }

    public static void makeBusy(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void stopBusy(Component c) {
        c.setCursor(Cursor.getDefaultCursor());
    }
}

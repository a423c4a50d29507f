/*
 * Holds three colours, their resource names and a font, with no logic of its own. The colours and
 * the font have getters and setters. The three resource names have getters only, so they are set
 * through the protected fields from this package or a subclass.
 */
package com.ixrolio.core.gui.preferences;

import java.awt.Color;
import java.awt.Font;

/**
 * A user's look settings: background, foreground and selection colours, each possibly named by a
 * resource, and the font.
 */
public class UISetting {
    /**
     * Every field starts null, since the constructor assigns nothing; callers must handle an unset
     * colour, font or name.
     */
    protected Color _backgroundColor;
    protected Color _foregroundColor;
    protected Color _selectionColor;
    protected Font _font;
    protected String _backgroundResourceName;
    protected String _foregroundResourceName;
    protected String _selectionResourceName;

    public UISetting() {
    }

    public Color getBackgroundColor() { return _backgroundColor; }
    public void setBackgroundColor(Color c) { _backgroundColor = c; }
    public Color getForegroundColor() { return _foregroundColor; }
    public void setForegroundColor(Color c) { _foregroundColor = c; }
    public Color getSelectionColor() { return _selectionColor; }
    public void setSelectionColor(Color c) { _selectionColor = c; }
    public Font getFont() { return _font; }
    public void setFont(Font f) { _font = f; }
    public String getBackgroundResourceName() { return _backgroundResourceName; }
    public String getForegroundResourceName() { return _foregroundResourceName; }
    public String getSelectionResourceName() { return _selectionResourceName; }
}

/*
 * Keeps a named set of display settings (text font, background, foreground and highlight colours)
 * in three layers: defaults, current values, and cached Font and Color objects. The getters build
 * a cache from the current values on first use, and the setters replace a cache directly.
 * restoreDefaults copies the defaults into the current values, drops every cache and then calls
 * setPreferences on each registered observer. flatten and inflate move the name, the defaults, the
 * display flags and any set caches through an NsTagValueRepresentation. The display flags are a
 * bit mask of adjustable attributes, tested with isSet.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class ConfigurablePreferences implements Serializable {

  public long getVersion() { return 2000; }
  public void migrateTags(NsTagValueRepresentation r, int mytag) {}

  // default values
  private int defaultBackgroundRGB          = new Color( 192, 192, 192).getRGB();
  private int defaultForegroundRGB          = new Color(   0,   0,   0).getRGB();
  private int defaultHighlightBackgroundRGB = new Color(   0,   0,   0).getRGB();
  private int defaultHighlightForegroundRGB = new Color( 255, 255, 255).getRGB();
  private String defaultFontName  = "Helvetica";
  private int defaultFontStyle    = Font.PLAIN;
  private int defaultFontSize     = 12;

  // current values
  private String fontName               = defaultFontName;
  private int fontStyle                 = defaultFontStyle;
  private int fontSize                  = defaultFontSize;
  private int backgroundRGB             = defaultBackgroundRGB;
  private int foregroundRGB             = defaultForegroundRGB;
  private int highlightBackgroundRGB    = defaultHighlightBackgroundRGB;
  private int highlightForegroundRGB    = defaultHighlightForegroundRGB;
  // cached values
  private Font  textFont;
  private Color background;
  private Color foreground;
  private Color highlightBackground;
  private Color highlightForeground;
  private Vector observers         = new Vector();
  private String name       = "";

  // what attributes can be adjusted based on client app
  public static final long BACKGROUND             = 0x01;
  public static final long HIGHLIGHT_BACKGROUND   = 0x02;
  public static final long FONT                   = 0x04;
  public static final long FOREGROUND             = 0x08;
  public static final long HIGHLIGHT_FOREGROUND   = 0x10;
  /**
   * All five adjustable-attribute bits combined, 0x1F. It is used by the constructors that take no
   * flags argument.
   */
  public static long ALL = BACKGROUND | HIGHLIGHT_BACKGROUND | FONT
                         | FOREGROUND | HIGHLIGHT_FOREGROUND;
  /**
   * Only BACKGROUND is set when no flags are given, as in the no-argument constructor, until
   * inflate overwrites it.
   */
  private long display_flags = BACKGROUND;

  public long getFlags() { return display_flags; }
  /**
   * True only when every bit of flag is set. With flags BACKGROUND|FONT (0x05), isSet(FONT) gives
   * 0x04 == 0x04, which is true, while isSet(FONT|FOREGROUND) gives 0x04 != 0x0C, which is false.
   * A zero flag is always true.
   */
  public boolean isSet(long flag) {
    return (display_flags & flag) == flag;
  }

  public NsTagValueRepresentation flatten() {
    NsTagValueRepresentation t= new NsTagValueRepresentation(this.getClass());

    // put ALL values that define this instance into the tvr.
    // other attributes are cached versions of these attributes

    t.addTag("name",name);

    t.addTag("defFontName",defaultFontName);
    t.addTag("defFontSize",defaultFontSize);
    t.addTag("defFontStyle",defaultFontStyle);

    t.addTag("defBackgroundRGB",defaultBackgroundRGB);
    t.addTag("defHighlightRGB",defaultHighlightBackgroundRGB);
    t.addTag("defHighlightForeRGB",defaultHighlightForegroundRGB);
    t.addTag("defForegroundRGB",defaultForegroundRGB);

    // Current font and colours are written only from the caches. A value whose cache is null is
    // left out, and inflate then keeps whatever current value the receiving instance already
    // holds.
    if (textFont != null) {
      t.addTag("textFontName",textFont.getName());
      t.addTag("textFontStyle",textFont.getStyle());
      t.addTag("textFontSize",textFont.getSize());
    }
    if (background != null) t.addTag("backgroundRGB",background.getRGB());
    if (foreground != null) t.addTag("foregroundRGB",foreground.getRGB());
    if (highlightBackground != null) t.addTag("highlightRGB",highlightBackground
                                       .getRGB());
    if (highlightForeground != null) t.addTag("highlightForeRGB",highlightForeground
                                       .getRGB());
    t.addTag("displayFlags", display_flags);

    return t;
  }

  /**
   * Restores the defaults and any saved current values but leaves the caches alone. On a fresh
   * instance the getters build the restored values, while caches already set keep being returned.
   */
  public Serializable inflate(NsTagValueRepresentation t) {

    // restore ALL values that define this serialized instance.
    // other attributes are cached versions of these attributes

    name           = t.getValue("name");

    defaultFontName       = t.getValue("defFontName");
    defaultFontSize       = t.getInt("defFontSize");
    defaultFontStyle      = t.getInt("defFontStyle");

    defaultBackgroundRGB  = t.getInt("defBackgroundRGB");
    defaultForegroundRGB  = t.getInt("defForegroundRGB");
    defaultHighlightBackgroundRGB= t.getInt("defHighlightRGB");
    defaultHighlightForegroundRGB= t.getInt("defHighlightForeRGB");

    // A font is restored only when textFontName is present, which flatten writes only for a cached
    // font. Style and size are then read as well.
    if (t.getValue("textFontName") != null) {
      fontName            = t.getValue("textFontName");
      fontStyle           = t.getInt("textFontStyle");
      fontSize            = t.getInt("textFontSize");
    }

    // if the app saved the current RGB values, then restore them
    if (t.hasTag("backgroundRGB")) backgroundRGB= t.getInt("backgroundRGB");
    if (t.hasTag("foregroundRGB")) foregroundRGB= t.getInt("foregroundRGB");
    if (t.hasTag("highlightRGB")) 
      highlightBackgroundRGB= t.getInt("highlightRGB");
    if (t.hasTag("highlightForeRGB")) 
      highlightForegroundRGB= t.getInt("highlightForeRGB");
    display_flags = t.getLong("displayFlags");
    return this;
  }

  public ConfigurablePreferences() {
  }

  public ConfigurablePreferences( String name ) {
    this( name, ALL );
  }

  public ConfigurablePreferences( String name, long flags ) {
    this.name = name;
    this.display_flags = flags;
    // The observer list is still empty at this point, so restoreDefaults only copies the defaults
    // into the current values.
    restoreDefaults();
  }

  public ConfigurablePreferences( String name, Color background,
                                  Color foreground, Font font,
                                  Color highlightBackground,
                                  Color highlightForeground) {
    this( name, background, foreground, font, highlightBackground,
          highlightForeground, ALL );
  }

  /**
   * The given colours and font become the defaults and restoreDefaults makes them current. A null
   * argument throws NullPointerException, since getRGB or getName is called on it directly.
   */
  public ConfigurablePreferences( String name, Color background,
                                  Color foreground, Font font,
                                  Color highlightBackground,
                                  Color highlightForeground, long flags ) {
    this.name                       = name;
    defaultBackgroundRGB            = background.getRGB();
    defaultForegroundRGB            = foreground.getRGB();
    defaultFontName                 = font.getName();
    defaultFontStyle                = font.getStyle();
    defaultFontSize                 = font.getSize();
    defaultHighlightBackgroundRGB   = highlightBackground.getRGB();
    defaultHighlightForegroundRGB   = highlightForeground.getRGB();
    display_flags                   = flags;
    restoreDefaults();
  }

  public String getName() { return name; }

  public void registerObserver(
    ConfigurablePreferencesObserver o) {
    observers.addElement( o );
  }

  /**
   * Observers are called in registration order, and one registered twice is called twice.
   */
  public void setPreferences() {
    for (int i = 0; i < observers.size(); i++) {
      ((ConfigurablePreferencesObserver) observers.elementAt(i)).setPreferences();
    }
  }

  /**
   * Replaces only the cache, leaving fontName, fontStyle and fontSize unchanged. flatten still
   * saves this font's name, style and size.
   */
  public void setFont(Font f) {
    textFont = f;
  }

  /**
   * Built once from the current fields. A later restoreDefaults clears it, so the next call rebuilds
   * it from the defaults.
   */
  public Font getFont() {
    if (textFont == null) {
      textFont = new Font(fontName,fontStyle,fontSize);
    }
    return textFont;
  }

  public Color getBackground() {
    if (background == null) {
      background = new Color(backgroundRGB);
    }
    return background;
  }

  /**
   * Like the other colour setters, this replaces only the cache. Passing null makes the next get
   * rebuild from backgroundRGB.
   */
  public void setBackground(Color c) {
    background = c;
  }

  public Color getForeground() {
    if (foreground == null) {
      foreground = new Color(foregroundRGB);
    }
    return foreground;
  }

  public void setForeground(Color c) {
    foreground = c;
  }

  public void setHighlight(Color c) {
    highlightBackground = c;
  }

  public Color getHighlight() {
    if (highlightBackground == null) {
      highlightBackground = new Color(highlightBackgroundRGB);
    }
    return highlightBackground;
  }

  public void setHighlightForeground(Color c) {
    highlightForeground = c;
  }

  public Color getHighlightForeground() {
    if (highlightForeground == null) {
      highlightForeground = new Color(highlightForegroundRGB);
    }
    return highlightForeground;
  }

  /**
   * Resets the current values and clears cached Color and Font objects, so getters rebuild
   * them. Observers are notified afterwards.
   */
  public void restoreDefaults() {
    fontName                 = defaultFontName;
    fontStyle                = defaultFontStyle;
    fontSize                 = defaultFontSize;
    backgroundRGB            = defaultBackgroundRGB;
    foregroundRGB            = defaultForegroundRGB;
    highlightBackgroundRGB   = defaultHighlightBackgroundRGB;
    highlightForegroundRGB   = defaultHighlightForegroundRGB;
    textFont                 = null;
    background               = null;
    foreground               = null;
    highlightBackground      = null;
    highlightForeground      = null;
    setPreferences();
  }
}

package com.tallato.optivity.ncs.ia.oracle;

import java.awt.Color;
import java.awt.TextArea;

/**
 * A TextArea that keeps its own background color and returns that
 * color from getBackground() instead of the one inherited from the JDK.
 */

public class TextArea13 extends TextArea {
  /**
   * White is returned until setBackground is first called.
   */
  private Color color = Color.white;

  /**
   * Default constructor.
   */
  public TextArea13() {
   // Nothing needed here.
  }

  public TextArea13(String text, int rows, int columns, int scrollbars) {
    super(text, rows, columns, scrollbars);
  }

  /**
   * This overrides the JDK's background returning the color that was
   * set as the background.
   */
  public Color getBackground() {
    return color;
  }

  /**
   * This sets this instances background color.
   */
  public void setBackground(Color color) {
   // The color is only stored here, because super.setBackground is not called.
   this.color = color;
  }
}

/*
 * Declares how a protocol is drawn: a java.awt Color and whether to highlight it with a circle.
 */
package com.ixrolio.optivity.ncs.topology;

import java.awt.Color;

public interface Style {
    public Color getColor();
    public boolean useCircleHighlight();
}

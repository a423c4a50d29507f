/*
 * Declares a named, labelled protocol with a settable style alongside a default style.
 */
package com.ixrolio.optivity.ncs.topology;

public interface Protocol {
    public String getName();
    public String getInstanceLabel();
    public Style getDefaultStyle();
    public Style getStyle();
    public void setStyle(Style style);
}

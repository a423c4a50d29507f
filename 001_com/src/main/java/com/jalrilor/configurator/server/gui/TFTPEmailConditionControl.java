/*
 * Provides the email trigger choices for TFTP events as a drop-down list, built by init and
 * exposed through asComponent.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.gui.DropDownList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/*****************************************************************************************************
 * TFTP email condition selector
 ****************************************************************************************************/

class TFTPEmailConditionControl implements IEmailConditionControl {
    private DropDownList dropdown;

    public TFTPEmailConditionControl() {
    }

    /**
     * Must run before asComponent, which otherwise returns null.
     */
    public void init(Container parentPanel, Panel emailOptionsPanel) {
        dropdown = new DropDownList(parentPanel, emailOptionsPanel);
        dropdown.addItem("any TFTP error occurs");
        dropdown.addItem("a TFTP access violation occurs");
        dropdown.addItem("a requested file isn't found");
        dropdown.addItem("a \"disk full\" error occurs");
        dropdown.addItem("an illegal TFTP request is received");
        // Selection is by label text, so this string must match an added item exactly.
        dropdown.select("any TFTP error occurs");     // default selection
    }

    public Component asComponent() {
        return dropdown;
    }
}

package com.ixrolio.optivity.configurator.common;

import com.ixrolio.core.gui.controls.BarLayout;
import com.ixrolio.core.gui.controls.ImagePanel;
import com.ixrolio.core.gui.util.Center;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AboutDialog extends MessageDialog {
  /**
   * One dialog is shared by all showAbout() calls. The text argument takes effect only when no
   * instance exists yet.
   */
  private static AboutDialog theInstance;
  ImagePanel imagePanel;

  /**
   * Show About Dialog.
   * @param text an explanatory message
   * @param parent the parent component (Frame) for key bindings
   */
  public static void showAbout(String text, Component parent) {
    if (theInstance == null)
      theInstance = new AboutDialog(text, parent);

    theInstance.makeVisible();
  }

  /**
   * Constructor.
   * @param text an explanatory message
   * @param parent the parent component (Frame) for key bindings
   */
  protected AboutDialog(String text, Component parent) {
    this(text, parent, false);
  }

  /**
   * Constructor.
   * @param text an explanatory message
   * @param parent the parent component (Frame) for key bindings
   * @param modal modal (true) or modeless (false)
   */
  protected AboutDialog(String text, Component parent, boolean modal) {
    super(text,
      parent,
      "About " + BrandingLoader.getCurrent().getName(),
      false, 1, modal);
    Font f = new Font("SansSerif", Font.PLAIN, 12);
    // MessageDialog supplies either a Swing or an AWT text area. The AWT one is used when the
    // Swing one is null.
    if (textArea != null) {
      textArea.setLineWrap(false);
      textArea.setFont(f);
      textArea.setColumns(40);
      textArea.setRows(12);
    } else {
      awtTextArea.setFont(f);
      awtTextArea.setColumns(40);
      awtTextArea.setRows(12);
    }
  }

  /**
   * Set about display text.
   * @param text an explanatory message
   */
  void setText(String text) {
    if (htmlArea != null) {
      htmlArea.setText(text);
    } else if (textArea != null) {
      textArea.setText(text);
    } else
      awtTextArea.setText(text);
  }

  public String getLabelForType(int type) {
    return "";
  }

  /**
   * Listen for "Ok"
   */
  public void buttonPressed(String type) {
    super.buttonPressed(type);
    // Any button clears the shared instance, so the next showAbout() builds a new dialog with the
    // text given then.
    theInstance = null;
  }

  /**
   * Provide the application-specific container.
   */
  protected Container getApplicationPane() {
    JPanel aboutHeader = new JPanel();
    aboutHeader.setBorder(BorderFactory.createEmptyBorder(8, 10, 0, 10));
    JTabbedPane tabs = new JTabbedPane();
    // getImage() returns null in this class, and its width and height are read below. Subclasses
    // must return a loaded image.
    Image image = getImage();
    imagePanel = new ImagePanel();
    imagePanel.setImage(image);
    imagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    imagePanel.setSize(image.getWidth(this), image.getHeight(this));
    imagePanel.setPreferredSize(new Dimension(image.getWidth(this),
      image.getHeight(this)));

    // The dialog's standard content becomes the second tab, "Info", after the branding image tab.
    Container about = super.getApplicationPane();

    String name = BrandingLoader.getCurrent().getShortName();
    JPanel splash = new JPanel();
    splash.setLayout(new FlowLayout());
    splash.setBorder(BorderFactory.createEmptyBorder(8, 4, 5, 3));
    splash.add("Center", imagePanel);
    tabs.addTab(name, splash);

    aboutHeader.setLayout(new BorderLayout(0, 0));
    aboutHeader.add("Center", tabs);
    tabs.add("Info", about);
    return aboutHeader;
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }

  protected Image getImage() {
    return null;
  }

  /**
   * Show the about dialog.
   */
  public void makeVisible() {
    // pack() lays out the components first. The fixed 468x396 size then overrides the packed size.
    pack();
    setSize(468, 396);
    setResizable(false);
    com.ixrolio.core.gui.util.Center.centerOnScreen(this);
    setVisible(true);
    if (!isModal())
      toFront();
  }

  /**
   * Build the button pane from the dialog's buttons.
   */
  protected void buildButtonPane() {
    buttons = buildButtons();
    // With no buttons, no button bar is added.
    if (buttons == null || buttons.length <= 0)
      return;
    buttonPane = new JPanel();
    buttonPane.setLayout(new BarLayout(2));
    buttonPane.setBorder(BorderFactory.createEmptyBorder(12, 10, 10, 10));
    for (int i = 0; i < buttons.length; i++)
      buttonPane.add(buttons[i]);
    getContentPane().add(buttonPane, BorderLayout.SOUTH);
  }
}

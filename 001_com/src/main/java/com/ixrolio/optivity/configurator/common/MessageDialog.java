package com.ixrolio.optivity.configurator.common;

import com.ixrolio.core.gui.controls.TextComponentAction;
import com.ixrolio.core.gui.dialog.ApplicationDialog;
import com.jalrilor.configurator.common.ClientContext;
import com.jalrilor.configurator.common.UserMessageCommand;
import com.jalrilor.util.NsUserMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A standard dialog for messages
 */
public class MessageDialog extends ApplicationDialog {
  protected JPanel mainPane;
  protected JTextArea textArea;
  protected TextArea awtTextArea;
  protected JEditorPane htmlArea;
  /**
   * One open dialog per caller key; showErrorMessage fills it and only removeErrorDialog or
   * clearErrorDialogs drop entries. Hashtable rejects null keys.
   */
  static Hashtable _errorDialogs = new Hashtable();

  /**
   * main
   *
   * @param args
   */
  public static void main(String args[]) {
    // Shows a fixed sample message with no parent component.
    showMessage("Now is the time for all good women to come to the aid of their country.");
  }

  /**
   * show the message based on the NsUserMessage
   *
   * @return MessageDialog
   */
  public static MessageDialog showMessage(NsUserMessage msg) {
    return showMessage(msg, null);
  }

  /**
   * show the message based on the NsUserDialog
   *
   * @return MessageDialog
   */
  public static MessageDialog showMessage(NsUserMessage msg, Component c) {
    return showMessage(msg, c, false);
  }

  /**
   * show the message based on the NsUserDialog and the give parent component
   *
   * @return MessageDialog
   */
  public static MessageDialog showMessage(NsUserMessage msg, Component j, boolean modal) {
    String showTitle = "";
    int showType;

    // Severity 1 is critical, 2 error, 3 warning; any other value, including 0, is shown as an
    // information message.
    switch (msg.severity) {
      case 1:
        showTitle = "Critical Error";
        showType = JOptionPane.ERROR_MESSAGE;
        break;
      case 2:
        showTitle = "Error";
        showType = JOptionPane.ERROR_MESSAGE;
        break;
      case 3:
        showTitle = "Warning";
        showType = JOptionPane.WARNING_MESSAGE;
        break;
      default:
        showTitle = "Message";
        showType = JOptionPane.INFORMATION_MESSAGE;
    }

    // Use the localized text when a message ID is set, otherwise the raw message.
    String showMessage = msg.messageID > 0 ? ClientContext.commonMC.get(msg) : msg.message;

    if (msg.details != null)
      showMessage = showMessage + "\n" + msg.details;

    return showMessage(showMessage, j, showTitle, modal, showType);
  }

  /**
   * return the formatted message string
   *
   * @return String
   */
  public static String getMessage(NsUserMessage msg) {
    // Same text as the dialog built by showMessage(NsUserMessage, Component, boolean); keep the
    // two in step.
    String showMessage = msg.messageID > 0 ? ClientContext.commonMC.get(msg) : msg.message;
    if (msg.details != null)
      showMessage = showMessage + "\n" + msg.details;

    return showMessage;
  }

  /**
   * show the message based on the UserMessage command with no parent component
   *
   * @return MessageDialog
   */
  public static MessageDialog showMessage(UserMessageCommand cmd) {
    return showMessage(cmd, null);
  }

  /**
   * show the message based on the UserMessage command with  parent component
   *
   * @return MessageDialog 
   */
  public static MessageDialog showMessage(UserMessageCommand cmd, Component c) {
    return showMessage(cmd.getMessage(), c);
  }

  /**
   * show the message based on the String with no parent component
   *
   * @return MessageDialog 
   */
  public static MessageDialog showMessage(String s) {
    return showMessage(s, null);
  }

  /**
   * show the message based on the String with  parent component
   *
   * @return MessageDialog 
   */
  public static MessageDialog showMessage(String s, Component c) {
    return showMessage(s, c, "Message", false, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * show the message 
   *
   * @return MessageDialog 
   */
  public static MessageDialog showMessage(String s, Component c, String title, boolean modal, int type) {
    Enumeration en = ApplicationDialog.getApplicationDialogs();
    JDialog d = null;
    MessageDialog md = null;
    Component comp = null;
    int window_state = -1;

    // Use the first application dialog in window state WINDOW_SHOWING as the parent
    while (en.hasMoreElements()) {
      Object obj = en.nextElement();
      // Every registered dialog is cast to JDialog before the instanceof test, so each must be a
      // JDialog.
      d = (JDialog) obj;

      if (obj instanceof ApplicationDialog) {
        window_state =
            ((ApplicationDialog) d).getWindowState();

        if (window_state == WINDOW_SHOWING) {
          comp = d;
          break;
        }
      }
    }

    // With no such dialog, the caller's component is used, and it may be null.
    if (comp == null)
      comp = c;

    // A JDialog owner uses the constructor that parents the message on that dialog; anything else
    // is resolved to its enclosing Frame.
    if (comp instanceof JDialog) {
      d = (JDialog) comp;
      md = new MessageDialog(s, d, title, modal, type, false, d);
    } else
      md = new MessageDialog(s, c, title, modal, type);

    // Shown before being raised, so toFront acts on a visible window.
    md.makeVisible();
    md.setFocusable(true);
    md.toFront();

    return md;
  }

  /**
   * MessageDialog Constructor
   *
   * @param Component c
   * @param String title
   * @param boolean modal
   * @param int type
   */
  public MessageDialog(String s, Component c, String title, boolean modal, int type) {
    this(s, c, title, modal, type, false);
  }

  /**
   * MessageDialog Constructor
   *
   * @param String s
   * @param Component c
   * @param String title
   * @param boolean modal
   * @param int type
   * @param boolean html indicates whether the string s is HTML
   * @param JDialog d
   */
  public MessageDialog(String s, Component c, String title, boolean modal, int type, boolean html, JDialog d) {
    super(d, null, title, modal);

    // Put the label at the top of the dialog
    JLabel label = new JLabel(getLabelForType(type), getIconForType(type), SwingConstants.LEFT);
    // mainPane is assigned only in getApplicationPane, so this needs that method to have run
    // during super(...).
    mainPane.add(label, "North");

    // Without clipboard access an AWT TextArea is used instead of the Swing areas registered with
    // TextComponentAction.
    if (hasCopyAccess()) {
      textArea = new JTextArea(s, 8, 32);

      if (html) {
        htmlArea = new JEditorPane();
        htmlArea.setContentType("text/html");
        htmlArea.setEditable(false);
        htmlArea.setText(s);
        TextComponentAction.registerTextComponent(htmlArea);
        mainPane.add(new JScrollPane(htmlArea), "Center");
      } else {
        TextComponentAction.registerTextComponent(textArea);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        mainPane.add(new JScrollPane(textArea), "Center");
      }
    } else {
      awtTextArea = new TextArea(s, 8, 32);
      awtTextArea.setEditable(false);
      mainPane.add(awtTextArea, "Center");
    }
  }

  /**
   * MessageDialog Constructor
   *
   * @param String s
   * @param Component c
   * @param String title
   * @param boolean modal
   * @param int type
   * @param boolean html indicates whether the string s is HTML
   */
  public MessageDialog(String s, Component c, String title, boolean modal, int type, boolean html) {
    // The owner is the nearest Frame enclosing c, or null when c is null or has none.
    super(frameFor(c), title, modal);

    // Put the label at the top of the dialog
    JLabel label = new JLabel(getLabelForType(type), getIconForType(type), SwingConstants.LEFT);
    mainPane.add(label, "North");

    if (hasCopyAccess()) {
      textArea = new JTextArea(s, 8, 32);

      if (html) {
        htmlArea = new JEditorPane();
        htmlArea.setContentType("text/html");
        htmlArea.setEditable(false);
        htmlArea.setText(s);
        TextComponentAction.registerTextComponent(htmlArea);
        mainPane.add(new JScrollPane(htmlArea), "Center");
      } else {
        TextComponentAction.registerTextComponent(textArea);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        mainPane.add(new JScrollPane(textArea), "Center");
      }
    } else {
      awtTextArea = new TextArea(s, 8, 32);
      awtTextArea.setEditable(false);
      mainPane.add(awtTextArea, "Center");
    }
  }

  /**
   * Create the content pane for the dialog; the constructors add the
   * label and the text area to it.
   */
  protected Container getApplicationPane() {
    mainPane = new JPanel();
    mainPane.setLayout(new BorderLayout(5, 5));
    mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    return mainPane;
  }

  /**
   * the array of action buttons on the dialog
   *
   * @return String[]
   */
  protected String[] getButtonLabels() {
    // A single OK button; buttonPressed closes on any label.
    String[] buttons = {"OK"};
    return buttons;
  }

  /**
   * when the button is pressed
   *
   * @param String button
   */
  public void buttonPressed(String button) {
    // No matter which button was pressed, close the window.
    this.setVisible(false);
    dispose();
  }

  /**
   * determine whether we have the ability to copy and paste from this dialog
   *
   * @return boolean
   */
  public static boolean hasCopyAccess() {
    SecurityManager sm = System.getSecurityManager();

    // No security manager means clipboard access is unrestricted.
    if (sm == null)
      return true;

    // Any SecurityException or other Throwable from the check is treated as no access.
    try {
      sm.checkPermission(new java.awt.AWTPermission("accessClipboard"));
      return true;
    } catch (SecurityException se) {
      return false;
    } catch (Throwable e) {
      return false;
    }
  }


  private static Frame frameFor(Component c) {
    Component ancestor = c;

    // Climbs getParent until a Frame; a null start returns null at once.
    while (ancestor != null && !(ancestor instanceof Frame)) {
      ancestor = ancestor.getParent();
    }
    return (Frame) ancestor;
  }

  /**
   * get the appropriate icon for the message type
   *
   * @param int type
   * @return Icon
   */
  public Icon getIconForType(int type) {
    switch (type) {
      case JOptionPane.ERROR_MESSAGE:
        return UIManager.getIcon("OptionPane.errorIcon");
      case JOptionPane.INFORMATION_MESSAGE:
        return UIManager.getIcon("OptionPane.informationIcon");
      case JOptionPane.WARNING_MESSAGE:
        return UIManager.getIcon("OptionPane.warningIcon");
      case JOptionPane.QUESTION_MESSAGE:
        return UIManager.getIcon("OptionPane.questionIcon");
    }// end switch

    // Types outside the four JOptionPane message types, such as PLAIN_MESSAGE, get no icon.
    return null;
  }

  /**
   * get the appropriate String label for the message type
   *
   * @param int type
   * @return String
   */
  public String getLabelForType(int type) {
    switch (type) {
      case JOptionPane.ERROR_MESSAGE:
        return "An error has occurred:";
      case JOptionPane.INFORMATION_MESSAGE:
        return "Message from server:";
      case JOptionPane.WARNING_MESSAGE:
        return "The server issued a warning message:";
      case JOptionPane.QUESTION_MESSAGE:
        return "A question follows:";
    }// end switch

    // Other types get the same label as information messages.
    return "Message from server:";
  }

  /**
   * add text to the existing text present in the dialog
   *
   * @param String s
   */
  public void appendText(String s) {
    // Must give the same answer as when the dialog was built, since only one of textArea and
    // awtTextArea exists.
    if (hasCopyAccess()) {
      textArea.append(s + "\n");
    } else {
      awtTextArea.append(s + "\n");
    }
  }

  /**
   * show the string of the message in the dialog if the key isn't
   * there otherwise append the string to the text in the existing dialog
   *
   * @param Object key
   * @param NsUserMessage msg
   */
  public static void showErrorMessage(Object key, NsUserMessage msg) {
    MessageDialog dlg = (MessageDialog) _errorDialogs.get(key);

    // The first message for a key opens a new dialog; later ones are appended to it.
    if (dlg == null) {
      dlg = showMessage(msg);
      _errorDialogs.put(key, dlg);
    } else {
      dlg.appendText(getMessage(msg));
      // A dialog closed with OK stays in the table, so the next message for its key reopens it
      // with the old text plus the new.
      dlg.makeVisible();
      dlg.toFront();
    }
  }

  /**
   * remove the key and thus error Dialog from the _errorDialog table
   *
   * @param Object key
   */
  public static void removeErrorDialog(Object key) {
    _errorDialogs.remove(key);
  }

  /**
   * clear all the error dialogs from the _errorDialog table
   */
  public static void clearErrorDialogs() {
    // Open dialogs are not closed; they are only forgotten, so the next message for any key opens
    // a new one.
    _errorDialogs = new Hashtable();
  }
}

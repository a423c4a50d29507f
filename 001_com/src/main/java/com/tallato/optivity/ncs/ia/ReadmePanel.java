/*
 * Builds an installer panel that shows a README as read-only HTML inside a scroll pane. setupUI
 * calls the superclass setup first. On its first call only, it finds the README location from an
 * installer variable, reads the content with getURLContent and lays the editor out so it fills the
 * panel. The setup flag makes later calls return at once. In debug mode a fixed test page replaces
 * the lookup, and main uses that mode to preview the panel in a plain frame.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ReadmePanel extends IAPanel {

  /**
   * setupUI replaces this instance with a fresh editor before anything is added, so only the
   * editor built there is ever shown.
   */
  private JEditorPane editor = new JEditorPane ();

  /**
   * Guards setupUI so components are built and added once; without it every repeated call would
   * add another scroll pane to this panel.
   */
  private boolean setup = false;
  private static final String TITLE_BAR = "Important Information";

  public boolean setupUI (CustomCodePanelProxy ccpp) {

    super.setupUI(ccpp);

    if (!setup) {

      String text = "";
      // Debug mode skips the proxy lookups below, which is what lets main call setupUI with a null
      // proxy.
      if (!getDebug()) {
        setNextButtonEnabled (true);

        String urlToContent = myccpp.substitute("$ONCS_README_URL$");

        if (urlToContent == null) {
          urlToContent = "README";
        }

        out("readme url is " + urlToContent);
        // The name is resolved as a resource through the proxy; a null URL gives an inline error
        // page instead of an exception.
        URL url = myccpp.getResource (urlToContent);
        if (url == null)
          text = "<html><body>Display of README failed.</body></html>";
        else
          text = getURLContent (url);
      }
      else {
        text = "<html><body><font size=\"2\"><p>This is a <i>test</i>.</p><p>Hello World</p></font></body></html>";
      }
      editor = new JEditorPane ();
      editor.setEditable (false);
      editor.setContentType ("text/html");
      editor.setText (text);
      // make sure the beginning of text is in view
      editor.setCaretPosition (0);
      // Nesting is editor in scroll pane in an inner GridBag panel, and that inner panel in turn
      // fills this one.
      JScrollPane scrollpane = new JScrollPane (editor);
      Panel readmePanel = new Panel ();
      GridBagLayout readmePanelLayout = new GridBagLayout ();
      readmePanel.setLayout (readmePanelLayout);
      GridBagConstraints constraints = new GridBagConstraints ();
      Insets insets = constraints.insets;
      constraints.gridx = 0;
      constraints.gridy = 0;
      // REMAINDER in both directions, so the scroll pane takes the whole row and column.
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = GridBagConstraints.REMAINDER;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.BOTH;
      readmePanelLayout.setConstraints (scrollpane, constraints);
      readmePanel.add (scrollpane);
      // The same constraints object is reused for the outer layout, so each field is set again;
      // apart from the anchor, only the inherited INSETS margin differs from the inner placement.
      GridBagLayout layout = new GridBagLayout ();
      setLayout (layout);
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridheight = GridBagConstraints.REMAINDER;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = INSETS;
      layout.setConstraints (readmePanel, constraints);
      add (readmePanel);

      setup = true;
    }

    // Returns true on every call, whether or not the UI was built this time.
    return true;
  }

  public void panelIsDisplayed () {
  }

  public synchronized boolean okToContinue () {
    return true;
  }

  public String getTitle () {
    return TITLE_BAR;
  }

   public static void main(String[] args) {
     Frame frame = new java.awt.Frame();
     frame.setLayout( new BorderLayout() );
     frame.setBackground( java.awt.Color.lightGray );
     frame.setSize( 300, 200 );

     ReadmePanel panel = new ReadmePanel();
     panel.setDebug( true );
     panel.setupUI( null );
     frame.setTitle( panel.getTitle() );
     frame.add( "Center", panel );
     frame.pack();
     frame.show();
   }
}

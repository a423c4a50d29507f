/*
 * Installer panel that asks for an Oracle Net Service Name, prefilled with the project's default
 * SID constant. setupUI stores the proxy and builds the AWT form once. textValueChanged keeps the
 * installer's Next button enabled only while the field has text. okToContinue stores any non-empty
 * entry as the installer variable ORACLE_SERVICE_NAME. The layout matches the SID panel: a message
 * row, a stretching filler, a label/field row, and a second filler.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.tallato.optivity.ncs.ia.Constants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ServiceNamePanel extends CustomCodePanel implements TextListener, KeyListener
{

  private static final String TITLE_BAR = new String("Oracle Net Service Name");
  private static final int TEXTFIELD_COLUMNS = 30;
  private static final String SID = Constants.DEFAULT_ORACLE_SID;
  private static final Insets INSETS = new Insets(10, 10, 10, 10);
  private TextField systemIDTextField = null;
  /**
   * Assigned only on the first setupUI; okToContinue and textValueChanged reach the installer
   * through it.
   */
  private CustomCodePanelProxy myccpp = null;
  private boolean debug = false;
  /**
   * Set after the first build so repeated setupUI calls return true without duplicating components
   * or replacing the stored proxy.
   */
  private boolean setup = false;

  public boolean setupUI(CustomCodePanelProxy myccpp)
  {

    if (setup == false)
    {
      this.myccpp = myccpp;
      if (debug == false)
        ((GUIAccess) myccpp.getService(GUIAccess.class)).setNextButtonEnabled(true);
      MultiLineLabel mlLabel = new MultiLineLabel("Please enter the Oracle Net Service Name.  Local Net Service Names can be created with Oracle's Net Configuration Assistant.", MultiLineLabel.LEFT);
      Label sidLabel = new Label("Net Service Name", Label.LEFT);
      // Prefilled with the default SID constant, selected so typing replaces it.
      systemIDTextField = new TextField(SID, TEXTFIELD_COLUMNS);
      systemIDTextField.selectAll();
      systemIDTextField.addTextListener(this);
      systemIDTextField.addKeyListener(this);

      Panel panel = new Panel();
      GridBagLayout panelGBL = new GridBagLayout();
      panel.setLayout(panelGBL);
      GridBagConstraints gbc = new GridBagConstraints();
      // Saved so the label/field row can drop the filler's 10-pixel insets after row 1.
      Insets origInsets = gbc.insets;

      // multiline label
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panelGBL.setConstraints(mlLabel, gbc);
      panel.add(mlLabel);

      // fill
      gbc.gridy = 1;
      // Rows 1 and 3 both get weighty 1.0, so spare height is split between them and the
      // label/field row stays vertically centered.
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = INSETS;
      Panel filler1 = new Panel();
      panelGBL.setConstraints(filler1, gbc);
      panel.add(filler1);
      gbc.insets = origInsets;

      // sid label
      gbc.gridy = 2;
      // gridx remains 0; width 1 and weightx 0 keep the label at preferred size while the field in
      // column 1 absorbs the extra width.
      gbc.gridwidth = 1;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      panelGBL.setConstraints(sidLabel, gbc);
      panel.add(sidLabel);

      // sid textfield
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panelGBL.setConstraints(systemIDTextField, gbc);
      panel.add(systemIDTextField);

      // fill
      gbc.insets = INSETS;
      gbc.gridx = 0;
      gbc.gridy = 3;
      // gridwidth is still REMAINDER from the field, so this filler spans the full width and all
      // remaining rows.
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      Panel filler2 = new Panel();
      panelGBL.setConstraints(filler2, gbc);
      panel.add(filler2);

      // add the panel to this component
      GridBagLayout myGBL = new GridBagLayout();
      setLayout(myGBL);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = INSETS;
      myGBL.setConstraints(panel, gbc);
      add(panel);

      this.setup = true;
    }
    return true;
  }


  public void panelIsDisplayed()
  {
    // Focus is requested only when the field is empty; a prefilled value is left selected as set
    // up.
    if ((systemIDTextField != null) && (systemIDTextField.getText().length() == 0))
    {
      systemIDTextField.requestFocusInWindow();
    }
  }


  /**
   * No format or length check is made: "ORCL.world" or "x" are stored as typed. Empty text returns
   * false without a dialog, keeping the installer on this panel.
   */
  public boolean okToContinue()
  {
    String sid = systemIDTextField.getText();
    if (sid.length() > 0)
    {
      myccpp.setVariable("ORACLE_SERVICE_NAME", sid);
      return true;
    }
    else
    {
      return false;
    }
  }


  public String getTitle()
  {
    return this.TITLE_BAR;
  }

  // For KeyListener interface
  public void keyPressed(KeyEvent e)
  {}

  // For KeyListener interface
  public void keyReleased(KeyEvent e)
  {}

  // For KeyListener interface
  public void keyTyped(KeyEvent e)
  {
    if (debug)
      System.out.println(e);
  }


  public void textValueChanged(TextEvent e)
  {
    if (debug)
      System.out.println(e);
    if (e.getSource() == systemIDTextField)
    {
      // Enables Next for any non-empty text and disables it when the field is cleared; setupUI
      // enabled it regardless of the initial value.
      String sid = systemIDTextField.getText();
      if ((sid != null) && (sid.length() > 0))
      {
        if (debug == false)
          ((GUIAccess) myccpp.getService(GUIAccess.class)).setNextButtonEnabled(true);
      }
      else
      {
        if (debug == false)
          ((GUIAccess) myccpp.getService(GUIAccess.class)).setNextButtonEnabled(false);
      }
    }
  }


  public void setDebug(boolean debug)
  {
    this.debug = debug;
  }


  /**
   * With debug on, the GUIAccess calls in setupUI are skipped, so the form builds in a plain AWT
   * frame with a null proxy.
   */
  public static void main(String[] args)
  {
    Frame f = new Frame();
    f.setLayout(new BorderLayout());
    f.setBackground(Color.lightGray);
    f.setSize(300, 200);
    ServiceNamePanel panel = new ServiceNamePanel();
    panel.setDebug(true);
    panel.setupUI(null);
    f.setTitle(panel.getTitle());
    f.add(BorderLayout.CENTER, panel);
    f.pack();
    f.show();
  }

}

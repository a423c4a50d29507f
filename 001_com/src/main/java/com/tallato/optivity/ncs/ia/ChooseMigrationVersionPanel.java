/*
 * An installer panel that asks one yes/no question, whether to migrate data, with two AWT
 * checkboxes in a CheckboxGroup. The group makes the checkboxes behave as radio buttons, with "No"
 * preselected. setupUI substitutes installer variables into the question, builds the layout once
 * and stores the proxy. okToContinue then reads the selected box through the shared group and
 * writes MIGRATION as "true" or "false". main previews the panel with debug on and no proxy.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/** This panel confirms that the user desires to have the migration utility run.
  */
public class ChooseMigrationVersionPanel extends CustomCodePanel {

    private static final String TITLE_BAR = new String("Data Migration");
    private static final int TEXTFIELD_COLUMNS = 30;
    private static final Insets INSETS = new Insets(10,10,10,10);
    /**
     * This field is not final: the first setupUI call that has a proxy overwrites it with the
     * substituted text, and every later instance shares that text.
     */
    private static String message=
        "Do you wish to migrate data from a previous version of $PRODUCT_NAME_SHORT$?";

    private CustomCodePanelProxy myccpp = null;
    private boolean debug = false;
    /**
     * The checkboxes are locals in setupUI, so okToContinue can reach the user's choice only
     * through this group.
     */
    private CheckboxGroup cbg = new CheckboxGroup();
    private boolean setup = false;

    /**Main constructor.*/
    public ChooseMigrationVersionPanel()
    {
    }

    /**Present the panel*/
    public boolean setupUI(CustomCodePanelProxy myccpp)
    {
        if (setup == false) {
            // The null check lets main build the panel without a proxy; the debug flag likewise
            // skips the GUIAccess call below.
            if (myccpp != null) {
                message=myccpp.substitute(message);
            }
            this.myccpp = myccpp;
            if (debug == false) {
                ((GUIAccess)myccpp.getService(com.zerog.ia.api.pub.GUIAccess.class)).setNextButtonEnabled(true);
            }

            MultiLineLabel messagetxt = new MultiLineLabel(message, MultiLineLabel.LEFT);

            Checkbox yescb = new Checkbox("Yes", cbg, false);
            // Starting on "No" means that if the user does nothing, MIGRATION is written as
            // "false".
            Checkbox nocb = new Checkbox("No", cbg, true);

            Panel p = new Panel();
            GridBagLayout gb = new GridBagLayout();
            p.setLayout(gb);
            GridBagConstraints gc = new GridBagConstraints();
            Insets builtins = gc.insets;

            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.gridheight = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gb.setConstraints(messagetxt, gc);
            p.add(messagetxt);

            // Row 1 is an empty panel and the counterweight at row 5 is another; both have weighty
            // 1.0, so the spare height is split evenly above and below the checkboxes. Row 4 holds
            // no component and takes no height.
            gc.gridy = 1;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = INSETS;
            Panel placeholder = new Panel();
            gb.setConstraints(placeholder, gc);
            p.add(placeholder);

            // The checkbox rows go back to the default insets saved above; INSETS applies only to
            // the filler rows.
            gc.insets = builtins;

            gc.gridy = 2;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gb.setConstraints(yescb, gc);
            p.add(yescb);

            gc.gridy = 3;
            gb.setConstraints(nocb, gc);
            p.add(nocb);

            gc.insets = INSETS;

            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.gridheight = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.fill = GridBagConstraints.BOTH;
            Panel counterweight = new Panel();
            gb.setConstraints(counterweight, gc);
            p.add(counterweight);

            // The outer layout places the inner panel in a single cell that fills this panel, with
            // 10-pixel margins.
            GridBagLayout layout = new GridBagLayout();
            setLayout(layout);
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridheight = GridBagConstraints.REMAINDER;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = INSETS;
            layout.setConstraints(p, gc);

            add(p);
            setup = true;
        }
        return true;
    }

    /**This is here to fufill the abstract contract.*/
    public void panelIsDisplayed()
    {
    }

    public boolean okToContinue()
    {
        Checkbox c = cbg.getSelectedCheckbox();
        // A null means no box in the group is selected; returning false keeps the user on this
        // panel.
        if (c == null) {
            return false;
        }

        // The choice is decided by comparing label text, so renaming the "Yes" checkbox means
        // changing this string too; any other label maps to "false".
        if (c.getLabel().equals("Yes")) {
            myccpp.setVariable("MIGRATION", "true");
        } else {
            myccpp.setVariable("MIGRATION", "false");
        }
        return true;
    }

    public String getTitle()
    {
        return TITLE_BAR;
    }

    public void setDebug(boolean dbg)
    {
        debug = dbg;
    }
    
    /**
     * Previews the panel in a frame; setupUI(null) works here because setDebug(true) runs first.
     */
    public static void main(String args[])
     {
        // Standard frame
        Frame frame1 = new Frame();
        frame1.setLayout(new BorderLayout());
        frame1.setBackground(Color.lightGray);
        frame1.setSize(300,200);

        ChooseMigrationVersionPanel cmvp = new ChooseMigrationVersionPanel();
        cmvp.setDebug(true);
        cmvp.setupUI(null);
        
        frame1.setTitle(cmvp.getTitle());
        frame1.add("Center",cmvp);
        frame1.pack();
        frame1.show();
    }
}

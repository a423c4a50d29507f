/*
 * An installer panel that offers three mutually exclusive radio buttons, two integration targets
 * plus a preselected "Do not integrate", and records the choice in installer variables when the
 * user moves on. setupUI builds the layout once, guarded by the setup flag, and stores the proxy
 * that okToContinue later uses to write INTEGRATION_POINTS_EXIST, INTEGRATION_CHOICES_1 and
 * INTEGRATION_CHOICES_2. setupUI must therefore run with a real proxy before okToContinue. main
 * builds the panel with debug on and no proxy, only to preview the layout in a plain frame.
 */
package com.tallato.optivity.ncs.ia;

import com.tallato.optivity.ncs.awt.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ChooseIntegrationPointsPanel extends CustomCodePanel {
    private static final String TITLE_BAR = new String("Choose Integration Points");
    private static final int TEXTFIELD_COLUMNS = 30;
    private static final Insets INSETS = new Insets(10,10,10,10);
    private static final String message=
        "To integrate with a 3rd party network management application " +
        "that is currently installed on the system, select from the choices given below:";

    /**
     * Null until setupUI stores it; okToContinue dereferences it without a check, so setupUI must
     * run first.
     */
    private CustomCodePanelProxy myccpp = null;
    /**
     * When true, setupUI skips the GUIAccess lookup, which lets the panel be built with a null
     * proxy as main does.
     */
    private boolean debug = false;
    /**
     * Makes setupUI run its body once; later calls return true without adding a second set of
     * components.
     */
    private boolean setup = false;

    private static final String HPOV_LABEL   = "HP OpenView";
    private static final String TIVOLI_LABEL = "Tivoli NetView";
    
    private static boolean INTEGRATE_WITH_HPOV = false;
    private static boolean INTEGRATE_WITH_TIVOLI = false;

    private Panel p = null;
    private JRadioButton hpov = new JRadioButton(HPOV_LABEL, false);
    private JRadioButton tivoli = new JRadioButton(TIVOLI_LABEL, false);
    /**
     * This button starts selected, so if the user changes nothing, okToContinue writes "false" and
     * two empty choice values.
     */
    private JRadioButton none = new JRadioButton("Do not integrate", true);
    
    private ButtonGroup group = new ButtonGroup();
        
    public ChooseIntegrationPointsPanel()
    {
        super();
    }


    /**Present the panel*/
    public boolean setupUI(CustomCodePanelProxy myccpp)
    {
        if (setup == false) {
        
        // Set up the button group for the JRadioButtons
        ButtonGroup group = new ButtonGroup();
         group.add(hpov);
           group.add(tivoli);
            group.add(none);
            
            
            this.myccpp = myccpp;
            
            // Enables the installer's Next button through the proxy's GUIAccess service; this is
            // the step that needs a non-null proxy.
            if (debug == false) {
                ((GUIAccess)myccpp.getService(com.zerog.ia.api.pub.GUIAccess.class)).setNextButtonEnabled(true);
            }

            MultiLineLabel messagetxt = new MultiLineLabel(message, MultiLineLabel.LEFT);

            hpov.setEnabled(true);
            tivoli.setEnabled(true);
            
            p = new Panel();
            
            GridBagLayout gb = new GridBagLayout();
            p.setLayout(gb);
            
			GridBagConstraints gc = new GridBagConstraints();
            // Keeps the default insets so the radio button rows can return to them after the
            // placeholder row borrows the 10-pixel INSETS.
            Insets builtins = gc.insets;
            
			gc.gridx = 0;
            gc.gridy = 0;
			// A gridwidth of REMAINDER makes every component fill its own
			// row in a single column.
			gc.gridwidth = GridBagConstraints.REMAINDER;
           
			gc.gridheight = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gb.setConstraints(messagetxt, gc);
            
            p.add(messagetxt);
                        
            // Row 1 is an empty panel with weighty 1.0; together with the counterweight in row 5,
            // which also has weighty 1.0, it splits the spare height evenly, so the buttons stay
            // vertically centred.
            gc.gridy = 1;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = INSETS;
            
			Panel placeholder = new Panel();
            gb.setConstraints(placeholder, gc);
            
            p.add(placeholder);
            
            gc.insets = builtins;
            
            // Rows 2 to 4 hold the buttons at their preferred size, with no fill and no weight,
            // anchored west so they line up on the left edge.
            gc.gridy = 2;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gb.setConstraints(hpov, gc);
            p.add(hpov);
			
			gc.gridy = 3;
            gb.setConstraints(tivoli, gc);
            p.add(tivoli);

			gc.gridy = 4;
            gb.setConstraints(none, gc);
            p.add(none);

			gc.insets = INSETS;

			gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            // A gridheight of REMAINDER makes this the last row.
            gc.gridheight = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.fill = GridBagConstraints.BOTH;
            Panel counterweight = new Panel();
            gb.setConstraints(counterweight, gc);
            p.add(counterweight);
            
            // The outer layout puts the whole inner panel in one cell that fills this panel, with
            // a 10-pixel margin on every side.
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
    
    /**Collect the data and stuff the variable store.*/
    public boolean okToContinue()
    {
		boolean integratingWithHPOV   = false;
		boolean integratingWithTivoli = false;
		
		// Only the two target buttons are read; the "none" button matters only because selecting
		// it clears the other two.
		integratingWithHPOV = hpov.isSelected();
		integratingWithTivoli = tivoli.isSelected();
                
        // The flag is "true" if either target is chosen; for example, with "Do not integrate"
        // selected both reads are false, so it becomes "false".
        if (integratingWithHPOV == false && integratingWithTivoli == false)
		{
			myccpp.setVariable("INTEGRATION_POINTS_EXIST", "false");
		}
		else
		{
			myccpp.setVariable("INTEGRATION_POINTS_EXIST", "true");
		}
		
		// Each choice variable is written on every call, either its token or an empty string, so
		// both variables always match the current selection.
		if (integratingWithHPOV == true)
		{
			myccpp.setVariable("INTEGRATION_CHOICES_1", "HPOV");
		}
		else
		{
			myccpp.setVariable("INTEGRATION_CHOICES_1", "");
		}
		
		if (integratingWithTivoli == true)
		{
			myccpp.setVariable("INTEGRATION_CHOICES_2", "TIVOLI");
		}
		else
		{
			myccpp.setVariable("INTEGRATION_CHOICES_2", "");
		}
                
        
        // Always returns true, because every state of the group is a valid answer.
        return true;
    }

    /**Return the title for this panel*/
    public String getTitle()
    {
        return TITLE_BAR;
    }

    public void setDebug(boolean dbg)
    {
        debug = dbg;
    }

    /**
     * Runs safely with a null proxy only because debug is set first; okToContinue is never called
     * here.
     */
    public static void main(String args[])
    {
           // Standard frame
           Frame frame1 = new Frame();
           frame1.setLayout(new BorderLayout());
           frame1.setBackground(Color.lightGray);
           frame1.setSize(300,200);

           ChooseIntegrationPointsPanel cmvp = new ChooseIntegrationPointsPanel();
           cmvp.setDebug(true);
           cmvp.setupUI(null);
           
           frame1.setTitle(cmvp.getTitle());
           frame1.add("Center", cmvp);
           frame1.pack();
           frame1.show();
     }
}

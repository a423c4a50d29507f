/*
 * Shows a small progress dialog while a SQL script runs, acting as the ScriptObserver that the
 * script runner reports to. scriptProgressStarted counts the script's statements to size the bar
 * and opens the dialog. Each scriptProgressChanged moves the bar one step, and
 * scriptProgressFinished hides the dialog, so started must come before finished. On failure,
 * scriptProgressError keeps the message in previousError, hides the dialog, shows the message
 * through an ErrorThread and waits for it, then sets scriptErrorOccurred, which panelIsDisplayed
 * clears. The dialog is held in a static field, so every instance shares the last one opened.
 */
package com.tallato.optivity.ncs.ia.oracle;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class SqlProgressPanel extends CreateSqlPanel implements ScriptObserver {
    protected JProgressBar progressBar = new JProgressBar(); 
    /**
     * Number of steps reported so far; reset to zero each time a new script starts.
     */
    private int progress = 0;
    private static JDialog dialog = null;
    private Panel panel = null;
    private JLabel label = null;
    protected ScriptThread st = null;
    /**
     * Set at the end of scriptProgressError and cleared whenever the panel is shown again.
     */
    protected boolean scriptErrorOccurred = false;
    /**
     * Copy of the last message passed to setErrorMessage, after any replacement made in
     * scriptProgressError.
     */
    public String previousError = null ;

    public boolean setupUI(CustomCodePanelProxy p) {
        super.setupUI(p);
        progressBar.setStringPainted(true);
        return true;
    }

    public void panelIsDisplayed() {
        scriptErrorOccurred = false;
    }   

    protected int countLinesInSql(String sql) {
	// It is named with the word "lines" in it but it is actually counting the procedure
	// calls and also the number of non-procedure statements as one. The sql statements are
	// being split on ';'. So, each time there is an addtional ';' there is an additional 'line'
        StringTokenizer st = new StringTokenizer(sql,";");
        // StringTokenizer drops empty tokens, so ";;" adds nothing and an empty script yields 0.
        // Example: "CREATE X;BEGIN a;b;END;DROP Y" splits into five tokens, and the three from
        // BEGIN through END fold into one, giving 3.
        int numOfLines = 0 ;
        String curStatement = null;
	while(st.hasMoreTokens()) {
	        curStatement = st.nextToken();
	    // Matching is a case-sensitive substring test, so any token containing BEGIN opens a block
	    // and the first later token containing END closes it.
	    if (curStatement.indexOf("BEGIN")!= -1) {
	        // We have the beginning of a procedure, so walk forward until the end of the block.
	        while (curStatement.indexOf("END") < 0)  {
	            // While not the end of the procedure, pick a new statement, search, and rinse repeat.
                    curStatement = st.nextToken();
                }
            }
            // The whole procedure block counts as a single line.
            numOfLines++;   
        }
        System.out.println("numOfLines = " + numOfLines);
        return numOfLines;
    }

    protected void showProgressBar(String sql) {
        Container c = this;
        Frame f = null; 
        // Climb the component tree to the first enclosing Frame to own the dialog; if none is
        // found, the dialog is created with a null owner.
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                f = (Frame)c;
                break;
            }
        }
        progressBar.setValue(0);     
        progress = 0;
        // The bar's maximum equals the statement count, so it reads full once
        // scriptProgressChanged has been called that many times.
        progressBar.setMaximum(countLinesInSql(sql));
        JOptionPane o = new JOptionPane();
        dialog = o.createDialog(f,"SQL Script Progress");
        if (dialog == null)
            System.out.println("dialog == null");
        setupDialog(dialog);
        // The dialog from JOptionPane.createDialog is modal, so this call blocks until
        // scriptProgressFinished or scriptProgressError hides it.
        dialog.setVisible(true);
    }

    private void setupDialog(JDialog dialog) {
        // The label on row 1 stretches both ways, and the progress bar on row 2 of the same column
        // stretches only horizontally.
        panel = new Panel();
        label = new JLabel("Please wait...", JLabel.CENTER);
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = gbc.insets;
        gbc.gridx = 1;  
        gbc.gridy = 1; 
        gbc.weightx = 1;  
        gbc.weighty = 1;  
        gbc.anchor = GridBagConstraints.CENTER; 
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(label, gbc);
        panel.add(label);
        gbc.gridy = 2; 
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(progressBar, gbc);
        panel.add(progressBar);
        dialog.getContentPane().add(panel);
        dialog.setSize(300,100);
    }

    public void scriptProgressStarted(String sql) {
        showProgressBar(sql);
    }

    public void scriptProgressChanged() {
        // Pre-increment, so the first report already shows one step done.
        progressBar.setValue(++progress);
    }

    public void scriptProgressFinished(){
        dialog.setVisible(false);
    }

    public void scriptProgressError(String message) {
       
	System.out.println("got in scriptProgressError");
        System.out.println("errorMsg = " + message);
	// If the message contains either code, the raw text is replaced with advice to pick another
	// username, and that replacement is what gets stored and shown.
	if (message.indexOf("01920") > -1 || message.indexOf("01543") > -1) {
	    message = new String("The Oracle username you have specified is not unique to the database. "
	            + "Please return to the \"Oracle Username and Password\" panel and input a different username. ");
	}
        setErrorMessage(message);
        if (dialog != null)
            dialog.setVisible(false);
        else
       	    System.out.println("dialog is null");
	System.out.println("got past dialog.setVisible(false)");
        if (message != null)
            System.err.println("ERROR: " + message);
        else
            System.err.println("ERROR: An unknown error has occurred");

        // The flag set here is read back and cleared by Thread.interrupted() below, then restored
        // after the join, so the caller finishes with its thread interrupted.
        Thread t = Thread.currentThread();
        if (t != null)
            t.interrupt();
        else
            System.out.println("currentThread == null");

        Frame f=null;
        Container c = this;
        while (c.getParent() != null) {
            c = c.getParent();
            if (c instanceof Frame) {
                f=(Frame)c;
                break;
            }
        }
        if (f == null)
            System.out.println("f == null");

        ErrorThread et = null;        
        if (message != null)
            et = new ErrorThread(f,message);
        else
            et = new ErrorThread(f,"An unknown error has occurred");
        if (et != null) 
            et.start();
        else
            System.out.println("et == null");
        // Clearing the flag first matters because join() on an interrupted thread throws at once
        // instead of waiting for the error dialog.
        boolean wasInterrupted = Thread.interrupted();
        try {
            et.join();
        } catch (InterruptedException ie) {
            System.err.println("InterruptedException caught: " + ie);
            wasInterrupted = true;
        }
        if (wasInterrupted)
            Thread.currentThread().interrupt();
        scriptErrorOccurred = true;
    }

    protected void popError(String errorMsg) {
        // Gets the installer's own frame through the GUIAccess service rather than walking the
        // component tree.
        GUIAccess guia = (GUIAccess)myccpp.getService(GUIAccess.class);
        Frame f = guia.getFrame();
        ZGStandardDialog dlg = new ZGStandardDialog(f, "Error", errorMsg);
        dlg.setAlertLevel(1);
        dlg.setModal(true);
        dlg.show();
    }

    public void setErrorMessage(String errMsg){
        previousError = new String(errMsg);
    }
}

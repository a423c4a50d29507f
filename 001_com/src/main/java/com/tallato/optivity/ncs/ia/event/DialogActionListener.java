/*
 * Closes a dialog when an action fires; if it was built with an installer panel proxy and abort
 * set, it also aborts the installation with code 1 after disposing the dialog.
 */
package com.tallato.optivity.ncs.ia.event;

public class DialogActionListener implements java.awt.event.ActionListener {

    private java.awt.Dialog dialog = null;
    private com.zerog.ia.api.pub.CustomCodePanelProxy proxy = null;
    private boolean abort = false;

    /**
     * This constructor leaves the proxy null and abort false, so an action only closes the dialog.
     */
    public DialogActionListener(java.awt.Dialog d) {
	dialog=d;
    }

    public DialogActionListener(java.awt.Dialog d, com.zerog.ia.api.pub.CustomCodePanelProxy ccpp, boolean abort) {
	dialog=d;
	proxy=ccpp;
	this.abort=abort;
    }

    public void actionPerformed( java.awt.event.ActionEvent actionEvent ) {
	System.out.println(actionEvent);
	dialog.dispose();
	if (abort) {
	    proxy.abortInstallation(1);
	}
    }

}

/*
 * Thread that, when started, shows a modal Swing error dialog titled "SQL Error" with the stored
 * message over the stored parent frame.
 */
package com.tallato.optivity.ncs.ia.oracle;

import java.awt.Frame;

import javax.swing.JOptionPane;

/** A class to display swing error dialogs. */
public class ErrorThread extends Thread {
	private String errorMsg = null;
	private Frame parentFrame = null;

	public ErrorThread(Frame parentFrame, String errorMsg){
		super();
		this.errorMsg = errorMsg;
		this.parentFrame = parentFrame;
	}

	public void run(){
		JOptionPane.showMessageDialog(parentFrame, errorMsg, "SQL Error", JOptionPane.ERROR_MESSAGE);
	}
}

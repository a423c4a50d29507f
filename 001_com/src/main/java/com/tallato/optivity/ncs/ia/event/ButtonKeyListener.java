/*
 * Turns the Enter key into a left mouse click on one AWT button: pressing Enter sends the button a
 * synthetic mouse press and releasing Enter sends the matching release, both at position 0,0 with
 * a click count of 1.
 */
package com.tallato.optivity.ncs.ia.event;

public class ButtonKeyListener implements java.awt.event.KeyListener {

    private java.awt.Button button = null;

    public ButtonKeyListener( java.awt.Button b ) {
	button=b;
    }

    public void keyPressed( java.awt.event.KeyEvent keyEvent ) {
	if (keyEvent.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER) {
	    // The event is dispatched to the button itself, so its own mouse listeners receive it.
	    button.dispatchEvent( new java.awt.event.MouseEvent( button, java.awt.event.MouseEvent.MOUSE_PRESSED, new java.util.Date().getTime(), java.awt.event.InputEvent.BUTTON1_MASK, 0, 0, 1, false ) );
	}
    }
 
    public void keyReleased( java.awt.event.KeyEvent keyEvent ) {
	if (keyEvent.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER) {
	    button.dispatchEvent( new java.awt.event.MouseEvent( button, java.awt.event.MouseEvent.MOUSE_RELEASED, new java.util.Date().getTime(), java.awt.event.InputEvent.BUTTON1_MASK, 0, 0, 1, false ) );
	}
    }
 
    public void keyTyped( java.awt.event.KeyEvent keyEvent ) {
    }

}

/*
 * Shows a message, such as command line usage, in a text area with an OK button, centered on
 * screen. Pressing OK or closing the window ends the whole application.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.configurator.server.ServerContext;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;

public class CommandLineOptionsDialog
	extends Frame
{

	public CommandLineOptionsDialog( String message)
	{
		super( "Command Line Options");

		TextArea panel	= new TextArea( );
		add( panel, "Center");
		panel.setText( message);
		Panel buttonPanel= new Panel( );

		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5));
		Button button1	= new Button( "OK");
		buttonPanel.add( button1);

		add( buttonPanel, "South");

		setBackground( Color.lightGray);
		pack( );
		resize( 640, 480);

		// center the dialog
		Toolkit toolkit	= Toolkit.getDefaultToolkit( );
		Dimension d		= toolkit.getScreenSize( );
		Dimension dSize	= size( );

		// Centering uses the size after resize; on a 1024x768 screen the 640x480 window lands at
		// (192, 144).
		move( (d.width - dSize.width) / 2, (d.height - dSize.height) / 2);

		show( );
	}

	public boolean handleEvent( Event event)
	{
		// ServerContext.application must be set before this window receives such an event.
		if ((event.id == Event.ACTION_EVENT) || (event.id == Event.WINDOW_DESTROY))
			ServerContext.application.quit( );
		return super.handleEvent( event);
	}
}

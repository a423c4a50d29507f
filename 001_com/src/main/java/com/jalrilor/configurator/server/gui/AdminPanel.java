/*
 * A panel filled entirely by a console; when the flag is set, log output is also routed to that
 * console.
 */
package com.jalrilor.configurator.server.gui;

import com.jalrilor.util.NsConsole;
import com.jalrilor.util.NsLog;

import java.awt.BorderLayout;
import java.awt.Panel;

public class	AdminPanel
	extends	Panel
{

	public	AdminPanel(boolean useAsLogConsole)
	{
		setLayout( new BorderLayout( ));

		NsConsole console	= new NsConsole( );

		if (useAsLogConsole)
			NsLog.useConsole( console);

		add( "Center", console);
	}
}

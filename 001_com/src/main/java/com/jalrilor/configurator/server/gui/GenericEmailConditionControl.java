package com.jalrilor.configurator.server.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/**
 * Entry conditioncontrol if none
 * passed to the Email Notification
 * control. Simply displays a button.
 */

class GenericEmailConditionControl implements IEmailConditionControl
{
	/**
	 * No setup; each asComponent() call returns a new Button.
	 */
	public void init(Container parent, Panel extraPanel)
	{
		// none needed
	}
	public Component asComponent()
	{
		return new Button("TFTP Error");
	}
}

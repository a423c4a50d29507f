package com.jalrilor.configurator.server.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/**
 * Condition control for the
 * Email Notification panel
 */

public interface IEmailConditionControl 
{
	/**
	 * Implementations are named by fully qualified class name in EmailNotificationDialog.
	 */
	public void init(Container parent, Panel optionPanel);
	public Component asComponent();
}

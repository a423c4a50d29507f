package com.jalrilor.gui;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Timer;

/**
 * A label showing the time of day, updated every second while it is on screen.
 */
public class DigitalClock extends Label
{
	private Timer timer = new Timer(1000, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			setText(now());
		}
	});

	public DigitalClock()
	{
		super(now(), Label.CENTER);
	}

	private static String now()
	{
		return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date());
	}

	public void addNotify()
	{
		super.addNotify();
		timer.start();
	}

	public void removeNotify()
	{
		timer.stop();
		super.removeNotify();
	}
}

package com.jalrilor.gui;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;

/**
 * A small window with a line of text and a progress bar, shown while the server starts. The text
 * is changed with changeText and the bar set with update.
 */
public class ProgressFrame extends Frame
{
	private Label textLabel;
	private Bar bar;

	/**
	 * The callers pass (RELATIVE, text, false, true, false); what the three flags stand for is a
	 * guess: whether the frame can be resized, whether the percentage is written on the bar and
	 * whether the frame stays above other windows.
	 *
	 * @param type how update values are read; RELATIVE takes percentages
	 * @param text the frame's title and first line of text
	 */
	public ProgressFrame(ProgressType type, String text, boolean resizable, boolean showPercent, boolean alwaysOnTop)
	{
		super(text);
		setLayout(new BorderLayout(10, 10));
		textLabel = new Label(text);
		bar = new Bar(showPercent);
		add("North", textLabel);
		add("Center", bar);
		setResizable(resizable);
		setAlwaysOnTop(alwaysOnTop);
		pack();
	}

	public void changeText(String text)
	{
		textLabel.setText(text);
	}

	/**
	 * @param percent the share done, 0 to 100; values outside are taken as 0 or 100
	 */
	public void update(int percent)
	{
		bar.setPercent(Math.max(0, Math.min(100, percent)));
	}

	/**
	 * Places the frame over the middle of c (of the screen when c is null).
	 */
	public void moveTo(Component c)
	{
		pack();
		setLocationRelativeTo(c);
	}

	/** The bar: filled from the left to the share done. */
	private static class Bar extends Canvas
	{
		private boolean showPercent;
		private int percent;

		Bar(boolean showPercent)
		{
			this.showPercent = showPercent;
		}

		void setPercent(int percent)
		{
			this.percent = percent;
			repaint();
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(300, 20);
		}

		public void paint(Graphics g)
		{
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			g.setColor(Color.blue);
			g.fillRect(0, 0, w * percent / 100, h);
			g.setColor(Color.black);
			g.drawRect(0, 0, w, h);
			if (showPercent)
				g.drawString(percent + "%", w / 2 - 10, h - 5);
		}
	}
}

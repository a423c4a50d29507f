package com.jalrilor.gui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Fits a window's saved place and size to the screen. fit leaves its answer in the static fields
 * x_location, y_location, width and height, which the caller reads back.
 */
public class Screen
{
	public static int x_location;
	public static int y_location;
	public static int width;
	public static int height;

	/**
	 * The size becomes at least minWidth by minHeight. Where there is a screen, the window is then
	 * made no larger than the screen and moved so that it lies wholly on it; without one (a headless
	 * server) place and size are kept apart from the minimum.
	 */
	public static void fit(int x, int y, int w, int h, int minWidth, int minHeight)
	{
		w = Math.max(w, minWidth);
		h = Math.max(h, minHeight);
		if (!GraphicsEnvironment.isHeadless())
		{
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			w = Math.min(w, screen.width);
			h = Math.min(h, screen.height);
			x = Math.max(0, Math.min(x, screen.width - w));
			y = Math.max(0, Math.min(y, screen.height - h));
		}
		x_location = x;
		y_location = y;
		width = w;
		height = h;
	}
}

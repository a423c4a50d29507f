package com.jalrilor.gui;

import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Holds one or more ComponentBars, one above the other.
 */
public class ComponentBarContainer extends Panel
{
	public ComponentBarContainer(ComponentBar[] bars)
	{
		super(new GridLayout(0, 1));
		for (int i = 0; i < bars.length; i++)
			add(bars[i]);
	}

	public ComponentBarContainer(ComponentBar bar)
	{
		this(new ComponentBar[] { bar });
	}
}

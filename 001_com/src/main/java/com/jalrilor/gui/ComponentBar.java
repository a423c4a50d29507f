package com.jalrilor.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * A row of components (buttons, a clock) laid out left to right with the given gaps.
 */
public class ComponentBar extends Panel
{
	public ComponentBar(Component[] components, int hgap, int vgap)
	{
		super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		for (int i = 0; i < components.length; i++)
			add(components[i]);
	}

	public ComponentBar(Component component, int hgap, int vgap)
	{
		this(new Component[] { component }, hgap, vgap);
	}
}

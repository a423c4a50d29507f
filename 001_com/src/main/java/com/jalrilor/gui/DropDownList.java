package com.jalrilor.gui;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Panel;

/**
 * A drop-down list of text items (addItem, select by text), as the e-mail condition controls
 * offer them. It is an AWT Choice, which pops up its own list, so the containers the constructor
 * is given (the control's parent and its option panel) need no part in it.
 */
public class DropDownList extends Choice
{
	public DropDownList(Container parent, Panel optionPanel)
	{
	}
}

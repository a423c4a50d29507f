package com.jalrilor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.StringTokenizer;

/**
 * One page of a GuideDialog: a heading, a text that explains the page, and the page's own
 * component (a form, a grid, a text area) or none.
 */
public class GuidePanel extends Panel
{
	/** the text's width in characters; longer lines wrap */
	private static final int TEXT_COLUMNS = 60;

	private Component defaultFocusComponent;

	public GuidePanel(String title, String text, Component component)
	{
		this(title, text, component, 0L);
	}

	/**
	 * @param fill how the component is laid out (what the callers' 0, 1 and 2 stand for is a
	 *        guess): 0 keeps it at its preferred height under the text, any other value lets it
	 *        fill the rest of the page
	 */
	public GuidePanel(String title, String text, Component component, long fill)
	{
		setLayout(new BorderLayout(0, 10));
		Panel top = new Panel(new BorderLayout(0, 5));
		Label heading = new Label(title);
		heading.setFont(new Font("Dialog", Font.BOLD, 14));
		top.add("North", heading);
		if (text != null && text.length() > 0)
		{
			TextArea textArea = new TextArea(text, rows(text), TEXT_COLUMNS, TextArea.SCROLLBARS_NONE);
			textArea.setEditable(false);
			textArea.setFocusable(false);
			top.add("Center", textArea);
		}
		add("North", top);
		if (component != null)
		{
			if (fill == 0L)
			{
				Panel holder = new Panel(new BorderLayout());
				holder.add("North", component);
				add("Center", holder);
			}
			else
				add("Center", component);
		}
	}

	/** the rows the text takes when wrapped at TEXT_COLUMNS */
	private static int rows(String text)
	{
		int rows = 0;
		StringTokenizer lines = new StringTokenizer(text, "\n", true);
		boolean lastWasBreak = true;
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken();
			if (line.equals("\n"))
			{
				if (lastWasBreak)
					rows++; // an empty line
				lastWasBreak = true;
			}
			else
			{
				rows += (line.length() + TEXT_COLUMNS - 1) / TEXT_COLUMNS;
				lastWasBreak = false;
			}
		}
		return Math.max(1, rows);
	}

	/**
	 * The component that takes the focus when the page is shown.
	 */
	public void setDefaultFocusComponent(Component c)
	{
		defaultFocusComponent = c;
	}

	Component getDefaultFocusComponent()
	{
		return defaultFocusComponent;
	}
}

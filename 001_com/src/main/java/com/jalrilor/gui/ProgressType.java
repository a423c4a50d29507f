package com.jalrilor.gui;

/**
 * The kind of progress a ProgressFrame shows. RELATIVE, the only kind: the values given to
 * ProgressFrame.update are percentages of the whole (0 to 100).
 */
public class ProgressType
{
	public static final ProgressType RELATIVE = new ProgressType();

	private ProgressType()
	{
	}
}

/*
 * Base class for installer custom panels; setupUI stores the installer proxy and switches Swing to
 * the platform look and feel, and must run before any variable substitution through that proxy.
 * Its button helpers climb to the top-level container, collect every nested component recursively,
 * and pick the first AWT Button whose label contains "previous" or "next", caching it in a field.
 * getURLContent reads a resource line by line, optionally substituting installer variables, and
 * isUnix caches the machine type statically across all instances.
 */
package com.tallato.optivity.ncs.ia;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This is the base class to be used for all CustomCodePanels.
 */
abstract public class IAPanel extends CustomCodePanel
{
	/**
	 * Set by setupUI; getURLContent with filter true dereferences it, so setupUI must be called
	 * first.
	 */
	public CustomCodePanelProxy myccpp = null;

	public static final int TEXTFIELD_COLUMNS = 30;
	public static final int INSETS_VALUE = 10;
	public static final Insets INSETS = new Insets(INSETS_VALUE,INSETS_VALUE,INSETS_VALUE,INSETS_VALUE);
	public static final Insets SPACER_INSETS = new Insets(INSETS_VALUE/2,INSETS_VALUE/2,INSETS_VALUE/2,INSETS_VALUE/2);

	public IAPanel()
	{
	}
	/**
	* This method is called just before the panel is displayed.
	* @param ccpp Gives access to the installer
	* @returns true if the initialization is good to continue
	*/
	public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		myccpp = ccpp;
		try {
			// Any failure to switch look and feel is ignored and setup still reports success.
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		}
		catch(UnsupportedLookAndFeelException ignored) {}
		catch(IllegalAccessException ignored) {}
		catch(ClassNotFoundException ignored) {}
		catch(InstantiationException ignored) {}

		return true;
	}
	
	private static String __N_MACHTYPE = null;

	public boolean isUnix(CustomCodePanelProxy pv)
	{
		// The first non-null answer is cached for every panel; a null result is looked up again on
		// the next call, and only the exact value "unix" yields true.
		if (__N_MACHTYPE == null)
			__N_MACHTYPE = pv.substitute("$lax.nl.env.N_MACHTYPE$");
		if (__N_MACHTYPE == null)
			return false;
		return __N_MACHTYPE.equals("unix");
	}

	private Button __previousButton = null;
	private Button __nextButton = null;
	
	public Button getPreviousButton()
	{
		// While no button is found the search is repeated on each call; a RuntimeException during
		// the search leaves null to be returned.
		try {
			if (__previousButton==null)
				__previousButton = getButton("previous",false);	
		}
		catch (RuntimeException ignored){}
		return __previousButton;
	}

	public Button getNextButton()
	{
		try {
			if (__nextButton == null)
				__nextButton = getButton("next", false);
		}
		catch (RuntimeException ignored){}
		return __nextButton;
	}
	
	public void setPreviousButtonEnabled(boolean bFlag)
	{
		try {
			if (__previousButton==null)
				__previousButton = getButton("previous",false);
			// When no matching button exists the call does nothing.
			if (__previousButton!=null)
				__previousButton.setEnabled(bFlag);
		}
		catch (RuntimeException ignored){}
	}
	
	public String getURLContent(URL url)
	{
		return getURLContent(url, false);
	}
	
	public String getURLContent(URL url, boolean filter)
	{
		StringBuffer buf = new StringBuffer();
		InputStream is = null;
		
		// If an IOException occurs, the text read so far is returned and the streams are left
		// open; if opening fails the result is empty.
		try {
			is = url.openStream();
			InputStreamReader isr = new InputStreamReader(is);
			LineNumberReader lnr = new LineNumberReader(isr);
			String s = lnr.readLine();
			while (s!=null)
			{
				// Substitution is per line, so a variable split across two lines is not replaced.
				if (filter)
					s = myccpp.substitute(s);
				// Each line ends with Constants.eol whatever terminator the source used.
				buf.append(s+Constants.eol);	
				s = lnr.readLine();	
			}
			lnr.close();
			isr.close();
			is.close();
		}
		catch(IOException ignored){};
		
		return buf.toString();
	}

	private boolean __debug = false;

	/**
	 * Sets the classes for debug output.
	 *
	 * @param debug The debugging on or off
	 */
	public void setDebug(boolean debug)
	{
		__debug = debug;
	}

	/**
	 * Returns the classes for debug setting.
	 */
	public boolean getDebug()
	{
		return __debug;
	}
	public void out(String msg)
	{
		System.out.println(getClass().getName()+": "+msg);
	}
	protected Container getMainContainer()
	{
		// Starting from the panel itself, the result is the top-level ancestor, or the panel when
		// it has no parent.
		Container base = this;
		while(true)
		{
			Container parent = base.getParent();
			if (parent==null)
				return base;
			base = parent;
		}
	}

	private Button getButton(String sName, boolean bEqualCheck)
	{
		Container container = getMainContainer();
		if (container == null)
			return null;
		Button []buttons = getButtons(container);
		for (int nCount = 0; nCount < buttons.length; nCount++)
		{
			Button button = buttons[nCount];
			String sLabel = button.getLabel();
			if (sLabel!=null)
			{
				// Exact mode compares case-sensitively; otherwise a trimmed, lowercased substring
				// test, so "previous" matches "< Previous".
				if (bEqualCheck)
				{
					if (sName.equals(sLabel))
						return button;
				}
				else if (sLabel.toLowerCase().indexOf(sName.toLowerCase().trim())>-1)
					return button;
			}
		}
		return null;
	}

	private Button[] getButtons(Container container)
	{
		Component []components = getComponents(container);
		
		Vector vector = new Vector();
		for (int nCount = 0; nCount < components.length; nCount++)
			if (components[nCount] instanceof Button)
				vector.addElement(components[nCount]);
		Button []buttons = new Button[vector.size()];
		vector.copyInto(buttons);
		return buttons;
	}

	protected Component[] getComponents(Container container)
	{
		// Direct children come first, then each child container's descendants are appended:
		// children [A holding B, C] with C not a container give [A, C, B]. Containers appear in
		// the result themselves too.
		Component []components = container.getComponents();
		Component []results = components;
		for (int nCount = 0; nCount < components.length; nCount++)
		{
			Component component = components[nCount];
			if (component instanceof Container)
				results = merge(results, getComponents((Container)component));
		}
		return results;
	}

	private Component[] merge(Component []left, Component []right)
	{
		// Combine two arrays into one
		Vector vector = new Vector();
		for (int nCount = 0; nCount < left.length; nCount++)
			vector.addElement(left[nCount]);
		for (int nCount = 0; nCount < right.length; nCount++)
			vector.addElement(right[nCount]);
		Component []results = new Component[vector.size()];
		vector.copyInto(results);
		return results;
	}
}

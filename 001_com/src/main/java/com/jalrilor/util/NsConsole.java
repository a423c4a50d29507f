package com.jalrilor.util;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * The log view of the server window: a text area that NsLog writes to (NsLog.useConsole). Each
 * key typed in it is passed to the registered console observers.
 */
public class NsConsole extends Panel
{
	private final TextArea _text;
	private final Vector _observers = new Vector();

	public NsConsole()
	{
		this(false);
	}

	/**
	 * @param editable whether the user may edit the logged text
	 */
	public NsConsole(boolean editable)
	{
		setLayout(new BorderLayout());
		_text = new TextArea();
		_text.setEditable(editable);
		_text.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				notifyObservers(e.getKeyChar());
			}
		});
		add("Center", _text);
	}

	/**
	 * Appends one line to the log view.
	 *
	 * @param level the NsLog level of the message
	 */
	public void logText(String text, int level)
	{
		_text.append(text + "\n");
	}

	public void clear()
	{
		_text.setText("");
	}

	public void addConsoleObserver(IConsoleObserver observer)
	{
		if (!_observers.contains(observer))
			_observers.addElement(observer);
	}

	public void removeConsoleObserver(IConsoleObserver observer)
	{
		_observers.removeElement(observer);
	}

	private void notifyObservers(char key)
	{
		Vector observers = (Vector) _observers.clone();
		for (int i = 0; i < observers.size(); i++)
			((IConsoleObserver) observers.elementAt(i)).notify(key);
	}
}

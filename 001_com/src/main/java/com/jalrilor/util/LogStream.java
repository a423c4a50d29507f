package com.jalrilor.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * The stream behind NsLog.err, to which the server redirects System.err. Each complete line goes
 * to the error log queue only (as an "ErrorTrace" error), not to the console.
 */
public class LogStream extends OutputStream
{
	private final ByteArrayOutputStream _line = new ByteArrayOutputStream();

	public void write(int b)
	{
		String line = null;
		synchronized (this)
		{
			if (b == '\n')
			{
				line = _line.toString();
				_line.reset();
				if (line.endsWith("\r"))
					line = line.substring(0, line.length() - 1);
			}
			else
			{
				_line.write(b);
			}
		}
		// Logged outside the lock, so a thread inside NsLog that writes to System.err cannot
		// deadlock with this one.
		if (line != null)
			NsLog.error("ErrorTrace", line);
	}
}

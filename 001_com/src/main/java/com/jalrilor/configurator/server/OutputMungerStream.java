package com.jalrilor.configurator.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream of a user context (its status or its error stream) whose text goes to that
 * user's client output log, line by line, through OutputMunger, with the stream's kind ("INFO"
 * or "ERROR") as the source. flush and close send an unfinished line too; writing after close
 * fails.
 */
public class OutputMungerStream extends OutputStream
{
	private NsConfigurationUserContext userContext;
	private String kind;
	private ByteArrayOutputStream line = new ByteArrayOutputStream();
	private boolean closed = false;

	public OutputMungerStream(NsConfigurationUserContext userContext, String kind)
	{
		this.userContext = userContext;
		this.kind = kind;
	}

	public synchronized void write(int b) throws IOException
	{
		if (closed)
			throw new IOException("stream closed");
		if (b == '\n')
			sendLine();
		else
			line.write(b);
	}

	public synchronized void flush()
	{
		if (line.size() > 0)
			sendLine();
	}

	public synchronized void close()
	{
		if (!closed)
		{
			flush();
			closed = true;
		}
	}

	private void sendLine()
	{
		String text = line.toString();
		line.reset();
		if (text.endsWith("\r"))
			text = text.substring(0, text.length() - 1);
		OutputMunger.send(userContext, kind, text);
	}
}

package com.jalrilor.net.terminals;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * The settings of a terminal window (telnet or shell), kept with the user's client context.
 * It holds no setting yet, so it flattens to its class tag only.
 */
public class TerminalSettings implements Serializable
{
	public TerminalSettings()
	{
	}

	public NsTagValueRepresentation flatten()
	{
		return(new NsTagValueRepresentation(this.getClass()));
	}

	public Serializable inflate(NsTagValueRepresentation data)
	{
		return(this);
	}

	public long getVersion()
	{
		return(1);
	}

	public void migrateTags(NsTagValueRepresentation rep, int theVersion)
	{
	}
}

/*
 * Holds a user message (severity, numeric ID, optional text, string arguments and details) and
 * converts it to and from a tag/value representation. The constructors chain down to the
 * five-argument one. flatten writes severity, ID and argument count, then every argument under the
 * same "arg" tag. inflate therefore rebuilds the array by reading that tag argsNum times in order.
 */
package com.jalrilor.util;

public class NsUserMessage
	implements Serializable
{
	public NsUserMessage()
	{
	}

	public NsUserMessage(int severity, int id, String[] args)
	{
		this(severity, id, null, args);
	}

	public NsUserMessage(int severity, String message, String[] args)
	{
		this(severity, 0, message, args);
	}

	/**
	 * Text-only messages arrive here with ID 0, and details default to an empty string.
	 */
	public NsUserMessage(int severity, int id, String message, String[] args)
	{
		this(severity, id, message, args, "");
	}
		
	public NsUserMessage(int severity, int id, String message, String[] args, String details)
	{
		this.severity = severity;
		this.message = message;
		messageID = id;
		this.args = args;
		this.details = details;
	}

	@Override
	public NsTagValueRepresentation flatten()
	{
		NsTagValueRepresentation flatRep = new NsTagValueRepresentation(getClass());
		flatRep.addTag("severity", this.severity);
		flatRep.addTag("messageID", this.messageID);
		// A null args array makes this line throw; the field's one-element default keeps the
		// no-argument constructor usable.
		flatRep.addTag("argsNum", this.args.length);

		// Add the message only if it is set
		if (message != null) {
			flatRep.addTag("message", this.message);
		}

		for (int i = 0; i < args.length; i++) {
			flatRep.addTag("arg", args[i]);
		}
		if (details != null)
		{
			flatRep.addTag("details", details);
		}
		return flatRep;
	}
	
	@Override
	public Serializable inflate(NsTagValueRepresentation flatRep)
	{
		this.messageID = flatRep.getInt("messageID");
		this.severity = flatRep.getInt("severity");
		int argsNum = flatRep.getInt("argsNum");
		message = flatRep.getValue("message");
		// The array length comes from the stored count, not from how many "arg" tags exist.
		args = new String[argsNum];
		for (int i = 0; i < argsNum; i++) {
			args[i] = flatRep.getValue("arg"); // No name string. Use the order.
		}
		details = flatRep.getValue("details");
		return this;
	}

	@Override
	public void migrateTags(NsTagValueRepresentation flatRep, int version)
	{
	}

	@Override
	public long getVersion() {
		return 2000; 
	}

	/**
	 * Holds the ID of the message
	 */
	public int messageID; 

	public String message;

	/**
	 * Holds the arguments of the error message
	 */
	public String[] args = new String[] {"<none>"};

	/**
	 * Holds details on the error 
	 */
	public String details = "";

	/**
	 * Holds the severity of the error/warning
	 */
	public int severity;
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ParserProgressCommand extends GenericCommand
{
	/**
	 * Creates a new instance of ParserProgressCommand 
	 */
	public ParserProgressCommand() 
	{
	}
	
   /**
	 * Creates a new instance of ParserProgressCommand 
	 */
	public ParserProgressCommand(String text, int progress) 
	{
		// Progress is passed through as given. No range is enforced here.
		this.progress = progress;
		this.action = text;
	}

	/**
	 * Flatten the command into a tag/value representation.
	 *
	 * @return The flat representation of this object.
	 */
	 public NsTagValueRepresentation flatten()
	 {
	 	NsTagValueRepresentation network = 
	 	   new NsTagValueRepresentation(getClass());

		// The tag names "action" and "progress" must match the ones inflate reads.
		network.addTag("action", action);
		network.addTag("progress", progress);

	 	return(network);
	 }
	 
	/**
	 * Inflate the command from a NsTagValueRepresentation,
	 * which has the values of the object.
	 */
	public Serializable inflate(NsTagValueRepresentation value)
	{
		// Action starts as null, so a command built without arguments carries a null action.
		action = value.getValue("action");
		progress = value.getInt("progress");

		return(this);		
	}
	
	public int progress = 0;		
   public String action = null;
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ParserCancelCommand extends GenericCommand
{
	/**
	 * Creates a new instance of ParserCancelCommand 
	 */
	public ParserCancelCommand() 
	{
	}
	
	/**
	 * Flatten the command into a tag/value representation.
	 *
	 * @return The flat representation of this object.
	 */
	 public NsTagValueRepresentation flatten()
	 {
	 	// Only the name is carried. The tag string here must match the one inflate reads.
	 	NsTagValueRepresentation network = 
	 	   new NsTagValueRepresentation(getClass());
		 	   
		network.addTag("name", name);
		 	   
	 	return(network);
	 }
	 
	/**
	 * Inflate the command from a NsTagValueRepresentation,
	 * which has the values of the object.
	 */
	public Serializable inflate(NsTagValueRepresentation value)
	{
		// Replaces the default empty name with the stored value.
		name = value.getValue("name");
		
		return(this);		
	}
	
	 public String name = "";
}

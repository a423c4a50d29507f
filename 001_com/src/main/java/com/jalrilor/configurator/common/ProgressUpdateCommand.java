package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ProgressUpdateCommand extends GenericCommand
{
	/**
	 * Creates a new instance of ProgressUpdateCommand 
	 */
	public ProgressUpdateCommand() 
	{
	}
	
	/**
	 * Creates a new instance of ProgressUpdateCommand with an empty
	 * frame title and message.
    */
	public ProgressUpdateCommand(String operationId, int progress) 
	{
		// Title and message default to empty strings rather than null. The type stays at its
		// UPDATE default.
		_operationId = operationId;
		
		_progress = progress;
		
		_progressFrameTitle = "";
		
		_message = "";
	}
	
	/**
	 * Creates a new instance of ProgressUpdateCommand 
	 */
	public ProgressUpdateCommand( String operationId,
                                 String frameTitle,
                                 String message,
                                 int progress,
                                 int type) 
	{
		// Chains through the four-argument constructor, then replaces the default UPDATE type, for
		// example with ERROR.
		this(operationId, frameTitle, message, progress);

      _type = type;
   }

   public ProgressUpdateCommand( String operationId,
                                 String frameTitle,
                                 String message,
                                 int progress)
	{
		// Sets the defaults first, then replaces title and message with the given values, which
		// are stored even if null.
		this(operationId, progress);
		
		_progressFrameTitle = frameTitle;
		
		_message = message;
	}

	public String getOperationId()
	{
		return(_operationId);
	}
	
   public int getType()
	{
		return(_type);
	}

	public String getFrameTitle()
	{
		return(_progressFrameTitle);
	}
	
	public String getMessage()
	{
		return(_message);
	}
	
	public int getProgress()
	{
		return(_progress);
	}


	/**
	 * Flatten the command into a tag/value representation.
	 *
	 * @return The flat representation of this object.
	 */
	 public NsTagValueRepresentation flatten()
	 {
	 	// Every tag name written here must match the name inflate reads. Inflate reads by name in
	 	// a different order.
	 	NsTagValueRepresentation network = 
	 	   new NsTagValueRepresentation(getClass());
		 	   
		network.addTag("operationId", _operationId);
		
		network.addTag("progressFrameTitle", _progressFrameTitle);
		
		network.addTag("message", _message);
		
		network.addTag("progress", _progress);
       
      network.addTag("type", _type);
		
	 	return(network);
	 }
	 
	/**
	 * Inflate the command from a NsTagValueRepresentation,
	 * which has the values of the object.
	 */
	public Serializable inflate(NsTagValueRepresentation value)
	{
		_operationId = value.getValue("operationId");
		
		_message = value.getValue("message");
		
		_progress = value.getInt("progress");
		
		_progressFrameTitle = value.getValue("progressFrameTitle");

      _type = value.getInt("type");

		return(this);		
	}
	
	private String _operationId;
	
	private String _progressFrameTitle;
	
	private int _progress;
	
	private String _message;
   
   /**
    * Values for _type. UPDATE is used whenever no type is given.
    */
   public static final int UPDATE = 0;
   
   public static final int ERROR = 1;

   private int _type = UPDATE;
}

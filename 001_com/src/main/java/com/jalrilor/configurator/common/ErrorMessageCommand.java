package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsUserMessage;

/**
 * Command carrying an error message for the user.
 */
public class ErrorMessageCommand extends GenericCommand{
      
    // Field names for the data which is carried by the generic command
    private static final String _message = "message";
    /**
     * Used as the details for every constructor that takes no details.
     */
    private static final String _noDetails ="";
    
    private static final String _id = "id";
    
    /**
     * Create a user message with empty text.
     */
    public ErrorMessageCommand() {
        init(0, "", null,_noDetails);
    }
    
       /**
     * Create a user message with the given text.
     * @param str the text for the message
     */
    public ErrorMessageCommand(String str) {
        init(0, str, null,_noDetails);
    }
    
    /**
     * @param str the base string of the text message
     * @param params parameters to format the message with
     */
    public ErrorMessageCommand(String str, String[] params) {
        init(0, str, params,_noDetails);
    }

    /**
     * @param code the status or error code representing the exact exception
     * @param params parameters to format the message with
     */
    public ErrorMessageCommand(int code, String[] params) {
        // No base text; the message is built from the code and the params.
        init(code, null, params ,_noDetails);
    }
    
    /*
     * @param str the base string of the text message
     * @param code the status or error code representing the exact exception
     * @param params parameters to format the message with
     */
    public ErrorMessageCommand(int code, String str, String[] params) {
        init(code, str, params ,_noDetails);
    }
    
       /*
     * @param str the base string of the text message
     * @param code the status or error code representing the exact exception
     * @param params parameters to format the message with
     * @param details the details of the message
     */
    public ErrorMessageCommand(int code, String str, String[] params, String details) {
        init(code, str, params, details);
    }
    
    /**
     * Null params become an empty array, so NsUserMessage always gets an array.
     */
    private void init(int code, String str, String[] params, String details) {
        if (params == null) {
            params = new String[0];
        }
              
        // setting the message value
        NsUserMessage userMessage = new NsUserMessage(2,code,str, params, details);
        set(_message,userMessage);
        
        // setting the id value
        String id = Thread.currentThread().getName();
        // This keeps the id tag a non-null string.
        if (id == null) {
            id = "";
        }
        set(_id, id);
    }

    public NsUserMessage getUserMessage() {
        return (NsUserMessage)get(_message);
    }
    
    /**
      * The name of the thread that created the command.
      */
    public String getId() {
        return (String)get(_id);
    }
}

/*
 * Wraps one text under the "UserMessage" name: the one-argument constructor stores it and
 * getMessage reads it back through getString.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

public class UserMessageCommand extends GenericCommand {

   public static final String _message = "UserMessage";

   
   public UserMessageCommand() {
      super();
   }

   public UserMessageCommand(String message) {
      set(_message, message);
   }
   
   public String getMessage() {
      return getString(_message);
   }


}

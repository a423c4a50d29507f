/*
 * Reports which of the undo and redo actions are available, with display text for each, stored as
 * keyed values through set. getExecutorType names the server class that carries the command out,
 * given as a string.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

/**
* The idea is that this command is sent to control whether or not the undo/redo actions are sensitive
 */
public class UndoRedoCommand extends GenericCommand implements IPointCastCommand {

   public static final String undoTarget = "undoTarget";
   public static final String redoTarget = "redoTarget";
   public static final String action = "action";

   public static final int actionUndo = 0;
   public static final int actionRedo = 1;
   public static final int actionNoneAvailable = 2;
   public static final int actionUndoAvailable = 3;
   public static final int actionRedoAvailable = 4;
   public static final int actionBothAvailable = 5;

   /**
    * Leaves every key unset.
    */
   public UndoRedoCommand() {};

   public UndoRedoCommand(int action,String undoDisplayText,String redoDisplayText) {
        // The parameter hides the key constant, so the class name is needed to reach the action
        // key.
        this.set(UndoRedoCommand.action,action);
        // Example: actionUndoAvailable (3) stores undoTarget only, actionBothAvailable (5) stores
        // both texts, and actionNoneAvailable stores just the action code.
        if (action == actionUndoAvailable || action == actionBothAvailable ) {
             this.set(undoTarget,undoDisplayText);
        };
        if (action == actionRedoAvailable || action == actionBothAvailable ) {
             this.set(redoTarget,redoDisplayText);
        };
   }

   public String getExecutorType() {
      return "com.jalrilor.configurator.server.UndoRedoOperation";
   }
}

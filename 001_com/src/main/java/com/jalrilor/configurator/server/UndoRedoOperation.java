package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.UndoRedoCommand;

/**
 * Answers an UndoRedoCommand with an UndoRedoCommand saying which of undo and redo the user has
 * available (LowLevelServices.undoAvailable/redoAvailable). LowLevelServices keeps no undo
 * history for clients, so an undo or redo request changes nothing.
 */
public class UndoRedoOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		boolean undo = lowLevelServices.undoAvailable(userContext);
		boolean redo = lowLevelServices.redoAvailable(userContext);
		int action = UndoRedoCommand.actionNoneAvailable;
		if (undo && redo)
			action = UndoRedoCommand.actionBothAvailable;
		else if (undo)
			action = UndoRedoCommand.actionUndoAvailable;
		else if (redo)
			action = UndoRedoCommand.actionRedoAvailable;
		send(new UndoRedoCommand(action, "", ""));
	}
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

/**
 * Command to clear 'modified' flags from a subtree.
 *
 */

public class ClearModifiedCommand extends GenericCommand implements IPointCastCommand {

	private static final String _keys = "keys";

	public ClearModifiedCommand() {}

	/**
	 * A single key is stored as a one-element Vector, so both constructors keep a Vector under
	 * keys.
	 */
	public ClearModifiedCommand(NsKey oid) {
		Vector oids = new Vector();
		oids.addElement(oid);
		init(oids);
	}

	public ClearModifiedCommand(Vector keys) {
		init(keys);
	}

	private void init(Vector keys) {
		set(_keys, keys);
	}

	public Vector getKeys() {
		return (Vector) get(_keys);
	}

	/**
	 * Return the class name of the Iexecutor that
	 * will execute this command.
	 */
	public String getExecutorType() {
		// The executor is named by a string, so moving or renaming that class requires updating it
		// here.
		return "com.jalrilor.configurator.drivers.system.constraints.device." +
			"ClearModifiedOperation";
	}
}

/*
 * Describes a request to move one or more source keys under a destination key. All values are
 * stored through GenericCommand's set and get under three private names. Both argument
 * constructors set the executor type to the server MoveOperation class name.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class MoveCommand
    extends GenericCommand
    implements IPointCastCommand
{
    private static final String _sourceKeys = "sourceKeys";
    private static final String _destinationKey = "destinationKey";
    private static final String _executorType = "executorType";
    public MoveCommand() {}

    private void init(Vector sourceKeys, NsKey destinationKey)
    {
	set(_executorType, "com.jalrilor.configurator.server.MoveOperation");
	set(_sourceKeys, sourceKeys);
	set(_destinationKey, destinationKey);
    }

    public MoveCommand(NsKey source, NsKey destination)
    {
	// Wrapping the single key lets getSourceKeys return a Vector whichever constructor was used.
	Vector items = new Vector();
	items.addElement(source);
	init(items, destination);
    }

    public MoveCommand(Vector sourceKeys, NsKey destinationKey)
    {
	init(sourceKeys, destinationKey);
    }

    public String getExecutorType()
    {
	return getString(_executorType);
    }

    public Vector getSourceKeys()
    {
	return (Vector)get(_sourceKeys);
    }

    public NsKey getDestinationKey()
    {
	return (NsKey)get(_destinationKey);
    }
}

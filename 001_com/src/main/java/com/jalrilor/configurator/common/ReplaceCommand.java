/*
 * A command that carries a list of source keys, a list of destination keys and an executor type
 * naming the server-side replace operation class. Both keyed constructors store all three values
 * in the inherited GenericCommand storage under fixed names, and the getters read them back. The
 * no-argument constructor stores nothing.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.IPointCastCommand;

import java.util.Vector;

public class ReplaceCommand extends GenericCommand implements IPointCastCommand {
    private static final String _sourceKeys = "sourceKeys";
    private static final String _destinationKeys = "destinationKeys";
    private static final String _executorType = "executorType";

    
    public ReplaceCommand() {}
    
    private void init(Vector sourceKeys, Vector destinationKeys) {
        set(_executorType, "com.jalrilor.configurator.server.ReplaceOperation");
        set(_sourceKeys, sourceKeys);
        set(_destinationKeys, destinationKeys);
    }
    
    /**
     * Single keys are wrapped in one-element Vectors, so readers always get Vectors.
     */
    public ReplaceCommand(NsKey sourceKey, NsKey destinationKey) {
	Vector sourceKeys = new Vector();
	sourceKeys.addElement(sourceKey);
	Vector destinationKeys = new Vector();
	destinationKeys.addElement(destinationKey);	
        init(sourceKeys, destinationKeys);
    }
    
    public ReplaceCommand(Vector sourceKeys, Vector destinationKeys) {
        init(sourceKeys, destinationKeys);
    }
    
    
    //- IPointCastCommand methods ---------------------------------------------
    
    public String getExecutorType() {
        return getString(_executorType);
    }
    
    
    //- Extended public methods -----------------------------------------------    
    public Vector getSourceKeys() {
        return (Vector)get(_sourceKeys);
    }
    public Vector getDestinationKeys() {
        return (Vector)get(_destinationKeys);
    }
}

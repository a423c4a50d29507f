package com.ixrolio.optivity.ncs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of a driver's generated type models: each subclass registers its attribute ids under
 * their "TABLE.COLUMN" names in its constructor.
 */
public class Model {
    private Vector ids = new Vector();
    private Hashtable byName = new Hashtable();

    public Model() {
    }

    protected void addAttributeID(String name, AttributeID id) {
        Object old = byName.put(name, id);
        if (old == null)
            ids.addElement(id);
        else
            ids.setElementAt(id, ids.indexOf(old));
    }

    /**
     * In the order they were added.
     */
    public AttributeID[] getAttributeIDs() {
        AttributeID[] result = new AttributeID[ids.size()];
        ids.copyInto(result);
        return result;
    }

    /**
     * Null when the model has no attribute of that name.
     */
    public AttributeID getAttributeID(String name) {
        return (AttributeID)byName.get(name);
    }
}

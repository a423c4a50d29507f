/*
 * Records one attribute difference as a node of the change tree, storing the old and new values as
 * strings with a name and description; long and boolean overloads convert through String.valueOf
 * so every form prints alike.
 */
package com.jalrilor.configurator.common.tools;

/**
 * Comparator tool classes
 * class that holds changes to an attribute value
 *  
 */

class AttribChange extends DataChanges {
    public AttribChange(String oldvalue, String newvalue, String name, String descr) {
        this.oldvalue = oldvalue;
        this.newvalue = newvalue;
        this.name = name;
        this.descr = descr;
    }

    public AttribChange(long oldvalue, long newvalue, String name, String descr) {
        this(String.valueOf(oldvalue), String.valueOf(newvalue), name, descr);
    }

    /**
     * Leaves the new value and description empty.
     */
    public AttribChange(String oldvalue, String name) {
        this(oldvalue, "", name, "");
    }

    public AttribChange(boolean oldvalue, boolean newvalue, String name, String descr) {
        this(String.valueOf(oldvalue), String.valueOf(newvalue), name, descr);
    }

}

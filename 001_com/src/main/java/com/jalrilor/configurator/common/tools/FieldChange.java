/*
 * Records one changed field with a description; its children are AttribChange entries, and size
 * counts them.
 */
package com.jalrilor.configurator.common.tools;

class FieldChange extends DataChanges {
    public FieldChange(String name, String descr) {
        this.name = name;
        this.descr = descr;
    }

    public void addAttrChange(AttribChange ac) {
        this.myChildren.addElement(ac);
    }

    public final String toString() {
        // The name x with the description changed renders as "field   x    changed".
        StringBuffer to_r = new StringBuffer("field   ");
        to_r.append(this.name).append("    ").append(this.descr);
        return to_r.toString();
    }

    public long size() {
        return this.myChildren.size();
    }
}

/*
 * Records one changed property, with FieldChange children and optionally its old and new values,
 * and formats it as one report line.
 */
package com.jalrilor.configurator.common.tools;

import java.util.Vector;

class PropertyChange extends DataChanges {
    public PropertyChange(String name, String descr) {
        this.name = name;
        this.descr = descr;
    }

    public PropertyChange(String name, String descr, String oldv, String newv) {
        this.name = name;
        this.descr = descr;
        this.oldvalue=oldv;
        this.newvalue=newv;
    }


    public void addFieldChange(FieldChange fc) {
        this.myChildren.addElement(fc);
    }

    /**
     * Holds the given vector itself as the child list, replacing any children added before.
     */
    public void setFieldChanges(Vector fieldChanges) {
        this.myChildren = fieldChanges;
    }

    public final String toString() {
        StringBuffer to_r = new StringBuffer("property   ");
        to_r.append(this.name);        
        // When the new value differs from the old one and is not empty, the line reports a move,
        // for example "property   p  moved  from  a  to  b". Equal values or an empty new value
        // show the description instead.
        if (!oldvalue.equals(newvalue) && !newvalue.equals("")) {
            to_r.append("  moved  from  ");
            to_r.append(this.oldvalue);
            to_r.append("  to  ");
            to_r.append(this.newvalue);
        } else {
            to_r.append("    ").append(this.descr);
        }
        return to_r.toString();
    }
}

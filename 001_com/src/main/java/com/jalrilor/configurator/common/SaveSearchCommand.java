/*
 * Command that saves a search under a name together with its keys. The search goes either into a
 * chosen folder (targetKey with option SELECTED_FOLDER) or into a new folder, which is the
 * default. flatten and inflate carry all of this as tagged values.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

import java.util.Vector;

public class SaveSearchCommand extends GenericCommand{
    public String searchName;
    public NsKey   keys[];
    public NsKey   targetKey;
    public static int SELECTED_FOLDER = 0;
    public static int NEW_FOLDER      = 1;

    public int option = NEW_FOLDER;

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
        r.addTag("searchName",searchName);
        r.addTag("option",option);
        // The target key is written only for SELECTED_FOLDER, so inflate reads it only in that
        // case.
        if (option == SELECTED_FOLDER) {
            r.addTag("targetKey",targetKey);
        }
        for (int i = 0; i < keys.length; i++) {
            r.addTag("key",keys[i]);
        }
        return r;
    }

    public Serializable inflate(NsTagValueRepresentation tvr) {
        NsTagValueRepresentation next;
        searchName = tvr.getValue("searchName");
        Vector v = new Vector();
        while ((next = tvr.getSubTag("key")) != null)
            v.addElement(next.inflate());
        // Keys are gathered into a Vector first because their count is unknown until the subtags
        // run out.
        keys = new NsKey[v.size()];
        v.copyInto(keys);
        this.option = tvr.getInt("option");
        if (option == SELECTED_FOLDER) {
            next = tvr.getSubTag("targetKey");
            if (next != null)
                targetKey = (NsKey) next.inflate();
        }
        return this;
    }
}

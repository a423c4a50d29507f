/*
 * Command carrying a count of objects searched, written and read as the long tag
 * "objectsSearched".
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class SearchProgressCommand extends GenericCommand {
    public long objectsSearched = 0;

    public NsTagValueRepresentation flatten() {
         NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
	 r.addTag("objectsSearched",objectsSearched);
	 return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
         // Read as a long to match the long value written by flatten.
         this.objectsSearched=r.getLong("objectsSearched");
         return this;
    }
}

/*
 * Command naming a search to cancel; flatten and inflate carry the name as the single "name" tag.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class SearchCancelCommand extends GenericCommand {
    /**
     * Starts as an empty string rather than null.
     */
    public String name="";

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
        r.addTag("name",name);
        return r;
    }

    public Serializable inflate(NsTagValueRepresentation r) {
        this.name = r.getValue("name");
        return this;
    }
}

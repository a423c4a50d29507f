/*
 * Command carrying a key and a configurable-object representation. Both are kept in the inherited
 * GenericCommand value store under "theKey" and "theORep" and read back by the typed getters.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

/**
 * ReplaceObjectRepresentationCommand.java
 *
 * Replaces the object representation stored under a key
 *
 */
public class ReplaceObjectRepresentationCommand extends GenericCommand {
    public ReplaceObjectRepresentationCommand() {
    }

    public ReplaceObjectRepresentationCommand(NsKey k,
ConfigurableObjectRepresentation r) {
        set("theKey",k);
        set("theORep",r);
    }

    /**
     * Cast back to NsKey, so the value stored under "theKey" must be an NsKey.
     */
    public NsKey getKey() {return (NsKey)get("theKey");}
    public ConfigurableObjectRepresentation getRepresentation() {
        return (ConfigurableObjectRepresentation) get("theORep");
    }
}

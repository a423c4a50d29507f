/*
 * Command pairing a key with a Vector of palette entries, stored in the inherited value store
 * under "key" and "palette".
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;

import java.util.Vector;

public class SetFolderPaletteCommand extends GenericCommand {
    private final static String _key="key";
    private final static String _palette="palette";

    public SetFolderPaletteCommand() {}

    public SetFolderPaletteCommand(NsKey key, Vector paletteEntries) {
        init(key, paletteEntries);
    }

    /**
     * Public so that an instance built with the no-argument constructor can be filled in
     * afterwards.
     */
    public void init( NsKey key, Vector paletteEntries) {
        set(_key, key);
        set(_palette, paletteEntries);
    }

    public Vector getPalette() {
        return (Vector) get(_palette);
    }

    public NsKey getKey() {
        return (NsKey) get(_key);
    }

}

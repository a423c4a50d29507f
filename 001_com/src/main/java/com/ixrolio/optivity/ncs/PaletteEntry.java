package com.ixrolio.optivity.ncs;

/**
 * An entry of a directory entry's palette, the list of types that can be created under it.
 */
public interface PaletteEntry {
}

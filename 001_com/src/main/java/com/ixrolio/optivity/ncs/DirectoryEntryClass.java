/*
 * Exposes the Java Class behind a serializable kind of entry.
 */
package com.ixrolio.optivity.ncs;

import java.io.Serializable;

public interface DirectoryEntryClass extends Serializable {
    public Class getDirectoryEntryClass();
}

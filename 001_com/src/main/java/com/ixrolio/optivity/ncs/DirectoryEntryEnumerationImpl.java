/*
 * A single-pass cursor over a Vector of entries: index only moves forward, and a null vector
 * behaves as empty.
 */
package com.ixrolio.optivity.ncs;

import java.util.NoSuchElementException;
import java.util.Vector;

public final class DirectoryEntryEnumerationImpl implements DirectoryEntryEnumeration {

    private int index=0;
    private Vector vector;

    public DirectoryEntryEnumerationImpl() {
    }

    public DirectoryEntryEnumerationImpl(DirectoryEntry entry) {
        vector = new Vector();
        vector.addElement(entry);
    }

    public DirectoryEntryEnumerationImpl(DirectoryEntry[] entries) {
        vector = new Vector();
        for(int i=0;i<entries.length;i++)
            vector.addElement(entries[i]);
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it show through this enumeration.
     */
    public DirectoryEntryEnumerationImpl(Vector vector) { this.vector = vector; }

    public boolean hasMoreElements() {
        return vector==null? false:
            (index>=vector.size()? false:true);
    }

    public DirectoryEntry nextElement()
            throws NoSuchElementException {
        if(!hasMoreElements())
            throw new NoSuchElementException();
        return (DirectoryEntry)vector.elementAt(index++);
    }

    /**
     * Counts all entries, not the remaining ones: three entries after two nextElement calls still
     * give 3.
     */
    public int size() {
        return (vector==null)? 0:vector.size();
    }
}

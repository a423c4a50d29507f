/*
 * Stand-in for the container library's (jgl) HashSet, which no registry serves: a set whose
 * BinaryPredicate decides which elements are equal, backed by java.util.
 */
package jgl;

import java.util.Enumeration;
import java.util.Vector;

public class HashSet {
    private final BinaryPredicate comparator;
    private final Vector<Object> elements = new Vector<>();

    public HashSet(BinaryPredicate comparator) {
        this.comparator = comparator;
    }

    /** Adds object unless an equal one is there; returns null when added, else the one found. */
    public synchronized Object add(Object object) {
        for (Object o : elements)
            if (comparator.execute(o, object))
                return o;
        elements.addElement(object);
        return null;
    }

    public synchronized Enumeration elements() {
        return new Vector<>(elements).elements();
    }
}

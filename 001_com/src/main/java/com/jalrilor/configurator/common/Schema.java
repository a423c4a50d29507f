/*
 * Interface for element collections that can be listed, looked up by key, added to and filtered
 * through a Filter. Its nested base classes default to empty results or to accepting everything.
 */
package com.jalrilor.configurator.common;

import java.util.Enumeration;
import java.util.Vector;

public interface Schema {

    // Common methods
    public Object[] elements();
    public Enumeration select(Filter filter);
    public Object getElement(Object key);

    public abstract class Adapter {
        /**
         * Both Adapter methods return an empty enumeration, whatever filter is given.
         */
        public Enumeration elements(Filter filter) {
            Vector v = new Vector();
            return v.elements();
        }
        public Enumeration select(Filter filter) {
            Vector v = new Vector();
            return v.elements();
        }
    }

    public void addElements(Object[] elements);

    // Filter
    public interface Filter {
        public boolean accepts(Object field);

        public abstract class Adapter implements Filter {
            public boolean accepts(Object c) { return true; }
        }
    }
}

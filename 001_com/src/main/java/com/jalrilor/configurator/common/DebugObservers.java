/*
 * Holds two static lists of debug observers, one for event observers and one for compare
 * observers. Each addition replaces the list with a copy one slot longer that ends with the new
 * observer. Observers come in as objects, or as a semicolon-separated list of class names that are
 * loaded and instantiated.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.debug.DebugCompareObserver;
import com.ixrolio.optivity.ncs.debug.DebugEventObserver;
import com.ixrolio.optivity.ncs.debug.DebugObserver;

import java.util.StringTokenizer;

public class DebugObservers {
    public static DebugEventObserver[] _eventObservers = 
	new DebugEventObserver[0];
    public static DebugCompareObserver[] _compareObservers =
	new DebugCompareObserver[0];
    
    public static void addDebugObserver(DebugObserver observer) {
	// An observer that implements both interfaces goes only into the event list, because this
	// check comes first.
	if (observer instanceof DebugEventObserver) {
	    DebugEventObserver[] copy = 
		new DebugEventObserver[_eventObservers.length + 1];
	    int i = 0;
	    for (; i < _eventObservers.length; i++) {
		copy[i] = _eventObservers[i];
	    }
	    copy[i] = (DebugEventObserver) observer;
	    _eventObservers  = copy;
	} else {

	    if (observer instanceof DebugCompareObserver) {
		DebugCompareObserver[] copy = 
		    new DebugCompareObserver[_compareObservers.length + 1];
		int i = 0;
		for (; i < _compareObservers.length; i++) {
		    copy[i] = _compareObservers[i];
		}
		copy[i] = (DebugCompareObserver) observer;
		_compareObservers  = copy;
	    } else {
		// Any other observer type is reported here and not stored.
		System.err.println
		    ("unknown debug observer type: " + observer);
	    }
	}
    }

    /**
     * A name that fails to load or instantiate, or whose instance is not a DebugObserver, has its
     * stack trace printed and the remaining names are still added. An empty string adds nothing.
     */
    public static void addDebugObserver(String observerList) {
	StringTokenizer st = new StringTokenizer(observerList, ";");
	while (st.hasMoreElements()) {
	    String debugObserver = st.nextToken(); 
	    try {
		addDebugObserver((DebugObserver)
				 Class.forName(debugObserver).newInstance());
	    } catch (Exception c) {
		c.printStackTrace();
	    }
	}
    }
}

package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.DirectoryEntryEnumeration;
import com.ixrolio.optivity.ncs.IntegralAttributeID;
import com.ixrolio.optivity.ncs.events.CopyEvent;
import com.ixrolio.optivity.ncs.events.CreateEvent;
import com.ixrolio.optivity.ncs.events.CreateReferenceEvent;
import com.ixrolio.optivity.ncs.events.DeleteEvent;
import com.ixrolio.optivity.ncs.events.DeleteReferenceEvent;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.LifecycleListener;
import com.ixrolio.optivity.ncs.events.ListenerResult;
import com.ixrolio.optivity.ncs.events.MoveEvent;

/**
  * Assigns sequential values of an integral attribute to entries of a type,
  * optionally renumbering them within a scope.
  */
public class Sequencer implements LifecycleListener {

    private DirectoryEntryClass sequencedType;
    private DirectoryEntryClass scope;
    private IntegralAttributeID attribute;

    private DirectoryEntryClass[] targetClasses;
    private int startValue;
    private boolean overrideStartValue = false;

    public Sequencer(DirectoryEntryClass sequencedType, DirectoryEntryClass scope, IntegralAttributeID attribute) {
        init(sequencedType, scope, attribute);
    }

    public Sequencer(DirectoryEntryClass sequencedType, DirectoryEntryClass scope, IntegralAttributeID attribute, int start) {
        init(sequencedType, scope, attribute);
        setStartValue(start);
    }
    
    private void init(DirectoryEntryClass sequencedType, DirectoryEntryClass scope, IntegralAttributeID attribute) {
	this.sequencedType = sequencedType;
	this.scope = scope;
	this.attribute = attribute;

	// With a scope, the listener also watches the scope class, so creating a scope entry renumbers
	// the sequenced entries found under it.
	if (scope == null) {
	    targetClasses = new DirectoryEntryClass[1];
	    targetClasses[0] = sequencedType;
	} else {
	    targetClasses = new DirectoryEntryClass[2];
	    targetClasses[0] = sequencedType;
	    targetClasses[1] = scope;
	}
    }
    
    /**
     * Starting capacity of the value buffer; grow doubles it, giving 16, then 32, then 64.
     */
    private static final int BLOCK = 16;

    private static int[] grow(int[] array) {
	final int[] newArray = new int[array.length << 1];
	System.arraycopy(array, 0, newArray, 0, array.length);
	return newArray;
    }

    /**
     * Sorts array[x..y] inclusive; with y below x, as when no other entries exist, it does
     * nothing.
     */
    private static void quicksort(int[] array, int x, int y) {
	if (x < y) {
	    int pivot = partition(array, x, y);
	    quicksort(array, x, pivot);
	    quicksort(array, pivot+1, y);
	}
    }

    /**
     * Partitions around the first element and returns j with x <= j < y, so both recursive ranges
     * shrink and the recursion ends.
     */
    private static int partition(int[] array, int x, int y) {
	int i = x - 1;
	int j = y + 1;
	int pivot = array[x];
	while (true) {
	    do {
		--j;
	    } while (array[j] > pivot);
	    do {
		i++;
	    } while (array[i] < pivot);
	    if (i < j) {
		exchange(array, i, j);
	    } else {
		return j;
	    }
	}
    }

    private static void exchange(int[] array, int x, int y) {
	int temp = array[x];
	array[x] = array[y];
	array[y] = temp;
    }

    private void setStartValue(int v) {
        this.startValue=v;
        overrideStartValue = true;
    }

    public DirectoryEntryClass[] getTargetClasses() {
	return targetClasses;
    }
    
    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleDeleteEvent(DeleteEvent e) {
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCreateEvent(CreateEvent e) {
	// Any failure is printed and swallowed; the event still answers OK.
	try {
	    DirectoryEntry entry = e.getTarget();
	    if (scope != null && entry.isa(scope)) {
		    DirectoryEntryEnumeration entries = entry.find(sequencedType);
		    // A base of -1 means no base has been chosen yet; the first element found fixes it.
		    long base = -1;
		    while (entries.hasMoreElements()) {
			DirectoryEntry element = entries.nextElement();
			if (base == -1) {
                            if(overrideStartValue) {
                                base = startValue;
                            } else {
                                base = element.getAttributeRange(attribute).getMin();
                            }
			}
			// Numbers are consecutive in enumeration order, for example 1, 2 and 3 for three
			// entries with a start value of 1.
			element.setAttributeValue(attribute, base++);
		    }
	    } else if (entry.isa(sequencedType) && (e.createdFromPalette() == true)) {
		// With no scope, the gap search covers the sequenced entries under the new entry's parent;
		// otherwise it covers those under the nearest scope ancestor.
		DirectoryEntry scopeEntry = entry.getParent();
		if (scope != null) {
		    while (!scopeEntry.isa(scope)) {
			scopeEntry = scopeEntry.getParent();
		    }
		}
		DirectoryEntryEnumeration entries = scopeEntry.find(sequencedType);
		long base = 0;
		int[] array = new int[BLOCK];
		int index = 0;
		while (entries.hasMoreElements()) {
		    DirectoryEntry element = entries.nextElement();
		    // The new entry's own value is left out so it cannot occupy the slot being chosen.
		    if (element.equals(entry) == true) {
			continue;
		    }
		    long value = element.getAttributeValue(attribute);
		    if (index == array.length) {
			array = grow(array);
		    }
		    // Values are cast to int, so values outside the int range are truncated.
		    array[index++] = (int)value;
		}
                if(overrideStartValue) {
                    base = startValue;
                } else {
                    // The range minimum is taken from the new entry, not from its siblings.
                    base = entry.getAttributeRange(attribute).getMin();
                }
                // index now points at the last filled slot, or is -1 when there are no siblings,
                // in which case the new entry gets base.
                index--;
		quicksort(array, 0, index);
		// use the first gap in the sorted values, or the next value after them
		int previous = index;
		boolean found = false;
		// With base 1 and sibling values 4, 1 and 2, the sorted values 1, 2, 4 first mismatch at i
		// = 2, so 3 is assigned; with 1, 2, 3 there is no gap and 4 is assigned.
		for (int i = 0; i < previous + 1; i++) {
		    if (array[i] != i+base) {
			entry.setAttributeValue(attribute, i+base);
			found = true;
			break;
		    }
		}
		if (found == false) {
		    entry.setAttributeValue(attribute, previous+1+base);
		}
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	}
	return EventListener.OK;
    }
    
    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCreateReferenceEvent(CreateReferenceEvent e) {
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleDeleteReferenceEvent(DeleteReferenceEvent e) {
	return EventListener.OK;
    }

    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleMoveEvent(MoveEvent e) {
	return EventListener.OK;
    }


    /**
      * Method(s) called when an instance of event (or subclass thereof) is 
      * handled by listener on target, and the event is not cancellable.
      */
    public ListenerResult handleCopyEvent(CopyEvent e) {
	return EventListener.OK;
    }


}

/*
 * On a rename, works out one new name and writes it to every entry returned by the renamed entry's
 * getReferences. The name comes from the Namer when one was given, otherwise from the renamed
 * entry's own name. The listener targets the single class passed to either constructor.
 */
package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.DirectoryEntryEnumeration;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.ListenerResult;
import com.ixrolio.optivity.ncs.events.RenameEvent;
import com.ixrolio.optivity.ncs.events.RenameListener;

/**
  * Gives all references of an entry the entry's new name when it is renamed.
  */
public class ReferenceNamer implements RenameListener {

    /**
     * Stays null with the one-argument constructor, which makes handleRenameEvent fall back to the
     * entry's own name.
     */
    private Namer theNamer = null;

    private DirectoryEntryClass[] targetClasses;

    public ReferenceNamer(DirectoryEntryClass spat) {
	targetClasses = new DirectoryEntryClass[1];
	targetClasses[0] = spat;
    }

    public ReferenceNamer(DirectoryEntryClass spat, Namer theNamer) {
	targetClasses = new DirectoryEntryClass[1];
	targetClasses[0] = spat;
        this.theNamer=theNamer;
    }

    public ListenerResult handleRenameEvent(RenameEvent e) {
	DirectoryEntryEnumeration refs = e.getTarget().getReferences();
	// The empty string is always replaced by one of the two branches below.
	String newName = "";
        
        if(theNamer != null) {
            newName = theNamer.getName(e.getTarget());
        } else newName = e.getTarget().getName();

	// Every reference gets the same name, in enumeration order; with no references nothing is
	// changed and OK is still returned.
	while (refs.hasMoreElements()) {
	    DirectoryEntry ref = refs.nextElement();
	    ref.setName(newName);
	}
	return EventListener.OK;
    }

    public DirectoryEntryClass[] getTargetClasses() {
	return targetClasses;
    }


}

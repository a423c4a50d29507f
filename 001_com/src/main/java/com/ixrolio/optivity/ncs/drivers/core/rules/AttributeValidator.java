/*
 * Listens for attribute changes and, when the changed attribute is one the assertion depends on,
 * evaluates the assertion on the changed entry and marks every target attribute valid or invalid
 * to match. The constructor takes the entry type and the source attributes from the assertion and
 * builds both justifications once. Only target attributes whose validity differs from the result
 * are written, each with the justification for that outcome.
 */
package com.ixrolio.optivity.ncs.drivers.core.rules;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Justification;
import com.ixrolio.optivity.ncs.Requester;
import com.ixrolio.optivity.ncs.events.ChangeAttributeEvent;
import com.ixrolio.optivity.ncs.events.ChangeAttributeListener;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.ListenerResult;

/**
  * Mark one or more attributes of a type valid or invalid based on if a
  * given assertion is true.
  */
public class AttributeValidator implements ChangeAttributeListener, Requester {

    /**
     * Always one element, filled in the constructor from the assertion's target type and returned
     * as is by getTargetClasses.
     */
    private DirectoryEntryClass[] _targets = new DirectoryEntryClass[1];

    private AttributeID[] _targetAttributes;
    private AttributeID[] _sourceAttributes;
    private DirectoryEntryAttributeAssertion _assertion;
    private Justification _satisfied;
    private Justification _unsatisfied;

    public AttributeValidator(DirectoryEntryAttributeAssertion assertion,
			      AttributeID[] targetAttributes) {
	_targets[0] = assertion.getTargetType();
	_targetAttributes = targetAttributes;
	_sourceAttributes = assertion.getAttributeIDs();
        _assertion = assertion;
        // For example, if whenInvalid returns "no port is set", the unsatisfied text is "This
        // field is invalid because no port is set.".
        _satisfied = new Justification(this, "This field is valid because " + _assertion.whenValid() + ".");
        _unsatisfied = new Justification(this, "This field is invalid because " + _assertion.whenInvalid() + ".");
    }

    public DirectoryEntryClass[] getTargetClasses() {
        return _targets;
    }

    public ListenerResult handleChangeAttributeEvent(ChangeAttributeEvent event) {
        // Entries not of the target type are ignored and the event passes with OK.
        if(!event.getTarget().isa(_targets[0])) {
            return EventListener.OK;
        }

        boolean matches = false;
        AttributeID eventAttribute = event.getAttributeID();
        // Attributes are matched by reference identity, not equals, and every source attribute is
        // checked.
        for(int i=0; i<_sourceAttributes.length; i++) {
            if(eventAttribute == _sourceAttributes[i]) {
                matches = true;
            }
        }
        if(!matches) {
            return EventListener.OK;
        }
            
        DirectoryEntry entry = event.getTarget();
        boolean isValid = _assertion.isValid(entry);
        Justification just;
        if(isValid) {
            just = _satisfied;
        } else {
            just = _unsatisfied;
        }


        for(int i=0; i<_targetAttributes.length; i++) {
            // Attributes already marked as wanted are skipped, so setAttributeValid is only called
            // on a real change.
            if(isValid != entry.isAttributeValid(_targetAttributes[i])) {
                entry.setAttributeValid(_targetAttributes[i], isValid, just);
            }
        }
        // The result is OK on every path; this listener never vetoes the change.
        return EventListener.OK;
    }
}

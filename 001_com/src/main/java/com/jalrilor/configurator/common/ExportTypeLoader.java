/*
 * Sets up each configurable object type handed to initializeType and registers, under the type's
 * key, a property set describing how its defaults differ from those of its Java superclass.
 * initializeType builds a throwaway instance of the superclass, hands both default property sets
 * to diffPropertySets, and stores the result with the current PropertySetService. diffPropertySets
 * changes the child set in place in four passes: it inserts placeholders for parent properties the
 * child lacks, tags child-only properties with their position, marks properties whose field help
 * differs, and drops properties equal to the parent's.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.PropertySetService;

import java.io.IOException;
import java.util.Vector;

public class ExportTypeLoader extends TypeLoader {

    public ExportTypeLoader(String file) throws IOException {
	super(file);
    }

    protected void initializeType(NsConfigurableObject type)
	throws java.lang.ClassNotFoundException,
	       java.lang.IllegalAccessException,
	       java.lang.InstantiationException {

	// Starts as the type's full default set and is replaced by the diffed set only when a
	// superclass instance could be built.
	PropertySet propertySet = type.getDefaultPropertyVector();
	NsConfigurableObject obj = null;

        try {
	System.out.println(type.getClass().getName());
	// The base class itself gets no parent to compare against, so its full default set is
	// registered unchanged.
	if ((type.getClass().getSuperclass() != null) &&
	    (!type.getClass().getName().equals("com.jalrilor.configurator.common.NsConfigurableObject")))
	    {
	    // Reflection needs an accessible no-argument constructor; an InstantiationException is
	    // caught below, while IllegalAccessException goes to the caller.
	    obj = (NsConfigurableObject)type.getClass().getSuperclass().newInstance();
	}

	type.setDisplayText(type.getDefaultDisplayText());	    
	type.setAutoText(type.getDefaultAutoText());	    

	if (obj != null) {
	    PropertySet objSet = obj.getDefaultPropertyVector();
	    propertySet = this.diffPropertySets(propertySet,
						objSet,type,obj);
	    PropertySetService.getCurrent().setPropertySet(propertySet,type.getKey());
	} else {
	    PropertySetService.getCurrent().setPropertySet(propertySet, type.getKey());
	}
  	type.setHyperLinkVector(type.getDefaultURLVector());
        }
        catch (InstantiationException iex) {
            // Unable to instantiate the specified superclass
	    System.out.println("Couldn't instantiate superclass");
	    // Registers the undiffed defaults; when newInstance failed, display text, auto text and
	    // hyperlinks are not set on this path.
	    PropertySetService.getCurrent().setPropertySet(propertySet, type.getKey());
        }
    }

    /**
     * Precondition: child must hold at least one property, since the first two passes read
     * child.elementAt before checking its size. Those passes only scan the child forward, so they
     * expect shared properties in the same order as in the parent.
     */
    public static PropertySet diffPropertySets(PropertySet child,
					       PropertySet parent,
					       NsConfigurableObject c,
					       NsConfigurableObject p) {
	int i = 0, j = 0, k = 0;


	/* First do inserts */
	for (i = 0, k = 0; i < parent.size(); i++) {
	    NsProperty parentProperty = (NsProperty) parent.elementAt(i);
	    NsProperty childProperty = (NsProperty) child.elementAt(k);
	    j = k;

	    while (!parentProperty.getId().equals(childProperty.getId())) {
		if (++k >= child.size()) {
		    break;
		}
		childProperty = (NsProperty) child.elementAt(k);
	    }
	    // Not found: rewind to where the scan started and insert an empty placeholder with the
	    // parent's id there, so the next parent searches from that point.
	    if (k >= child.size()) {
		k = j;
		Vector fieldVector = new Vector();
		NsSingleProperty nSP =
		  new NsSingleProperty(parentProperty.getId(),
				       "", fieldVector, "~");
		child.insertElementAt(nSP,k);
		System.out.println("***  "+c.getClass().getName()+"   "+parentProperty.getId());
	    }
	    // Once the child is used up, the remaining parent properties get no placeholder.
	    if (++k >= child.size()) {
		break;
	    }
	}

	// Now loop through the lists tagging them for groups  
	for (i = 0, j = 0; i < parent.size(); i++) {
	    NsProperty parentProperty = (NsProperty) parent.elementAt(i);
	    // Each child property passed over before the next parent match gets '%n%' put in front of
	    // its group, n being its 1-based position. Example: parent [A,B], child [A,X,B] gives X
	    // the prefix %2%.
	    NsProperty childProperty = (NsProperty) child.elementAt(j);
	    k = j;

	    while (!parentProperty.getId().equals(childProperty.getId())) {
		childProperty.setGroup("%"+String.valueOf(j+1)+"%"+childProperty.getGroup());
		if (++j >= child.size()) {
		    j = k;
		    System.out.println("***  "+c.getClass().getName()+"   "+parentProperty.getId());
		}
		childProperty = (NsProperty) child.elementAt(j);
	    }
	    if (++j >= child.size()) {
		break;
	    }
	}

	// Help is compared per field of the parent property, using the id form property.field on the
	// child object c and the parent object p.
	for (i = 0; i < parent.size(); i++) {
	    NsProperty parentProperty = (NsProperty) parent.elementAt(i);
	    // Loop through child props to mark all with
	    // '&' that aren't equal
	    for (k = 0; k < child.size(); k++) {
		NsProperty childProperty = (NsProperty) child.elementAt(k);
		if (parentProperty.getId().equals(childProperty.getId())) {
		    // Check for any field diffs (including helps)
		    String s = parentProperty.getId();
		    Vector fields = new Vector();
		    // Single properties supply their own field vector and multiple properties their
		    // reference fields; any other kind leaves the vector empty, so nothing is marked.
		    if (parentProperty instanceof NsSingleProperty) {
			fields = ((NsSingleProperty)parentProperty).getFieldVector();
		    } else {
			if (parentProperty instanceof NsMultipleProperty) {
			    fields = ((NsMultipleProperty)parentProperty).getReferencePropertyFieldVector();
			}
		    }
		    for (int u = 0; u < fields.size(); u++) {
			NsPropertyField parentField = (NsPropertyField) fields.elementAt(u);
			// Now compare them
			String fieldID = s+"."+parentField.getId();
			String parentHelp = 
			  c.getPopupHelp(0, fieldID);
			String childHelp = 
			  p.getPopupHelp(0, fieldID);
			// Help present on only one side, or different on both, marks the property once and
			// stops checking its fields; null on both sides counts as equal.
			if ((parentHelp != null) || (childHelp != null)) {
			    if (parentHelp == null || childHelp == null) {
				childProperty.setGroup("&"+childProperty.getGroup());
				break;
			    } else {
				if (!parentHelp.equals(childHelp)) {
				    childProperty.setGroup("&"+childProperty.getGroup());
				    break;
				}
			    }
			}
		    }
		    // Only the first child property with the parent's id is examined.
		    break;
		}
	    }
	}
	// Now remove every child property identical to its parent's
	for (i = 0; i < parent.size(); i++) {
	    NsProperty parentProperty = (NsProperty) parent.elementAt(i);
	    for (k = 0; k < child.size(); k++) {
		NsProperty childProperty = (NsProperty) child.elementAt(k);
		if (parentProperty.getId().equals(childProperty.getId())) {
		    // The break right after removal ends the scan before the shifted index could skip an
		    // element; a mismatch only prints a message and keeps the property.
		    if (parentProperty.equals(childProperty)) {
			child.removeElementAt(k);
		    } else {
			System.out.println("Parent and Child of ID "+parentProperty.getId()+" did not match");
		    }
		    break;
		}
	    }
	}

	return child;
    }
}

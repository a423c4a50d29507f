/*
 * Merges several property sets into one editable set for multi-item editing, then writes the
 * user's edits back to the originals. mergePropertySets clones the inputs into _sets and keeps
 * only the single properties and fields present in every set; with a reference set, a field must
 * also appear among its property.field ids. Kept fields are reset to their defaults and then given
 * any value that all sets share, and mergeFlags combines their flags from every set. The merged
 * set is stored in _propertySetTable against the original sets. setMergedValues later copies its
 * changed fields into those originals and empties the table, so a merge must come before the
 * write-back.
 */
package com.jalrilor.configurator.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PropertySetMerger {

    /**
     * Result of the most recent merge; each mergePropertySets call replaces it.
     */
    PropertySet merged;
    /**
     * Clones of the sets being merged; the replication checks and the common-value lookup read
     * these, not the caller's objects.
     */
    PropertySet [] _sets;
    /**
     * Maps each merged set that has not been written back yet to the Vector of original sets that
     * its values go into.
     */
    Hashtable _propertySetTable;

    // ids ("property.field") of the reference property set, if one was given
    Vector referenceVector = null;

    Hashtable cfv = new Hashtable();
    long totalcfv = 0;

    public PropertySet getMerged() { return merged; }

    public static String getDescription()
    {
	return "Property changed will apply to all selected items.";
    }

    public PropertySetMerger()
    {
	_propertySetTable = new Hashtable();
    }

    //a merge call with refernce property set.
    public PropertySet mergePropertySets(PropertySet refPS, PropertySet [] sets) {
        
        // refPS must not be null; its ids limit which fields isFieldReplicated keeps, on top of
        // the every-set check.
        String ids[] = refPS.getAllIDs();

        this.referenceVector = new Vector();
        for(int i=0; i < ids.length; i++) {
            this.referenceVector.add(ids[i]);
        }

        return this.mergePropertySets(sets);
    }

    
    public PropertySet mergePropertySets(PropertySet [] sets)
    {

	// Clone all incoming property sets.  Create a vector of original
	// property sets to use as a key into the _propertySetTable.
	// Whenever setMergedValues() is called look in the _propertySetTable
	// to get the list of original property sets to poke the values in.
	PropertySet [] cloneSets = new PropertySet[sets.length];
	Vector originalSets = new Vector();
	for(int i = 0; i < sets.length; ++i) { 
	    originalSets.addElement(sets[i]);
	    cloneSets[i] = (PropertySet)(sets[i].clone());
	}


	merged = new PropertySet();

	_sets = cloneSets;
	// sets must hold at least one set, and the first set's property order becomes the merged set's
	// order.
	PropertySet sampleSet = sets[0];

	for(int i = 0; i < sampleSet.size(); ++i) {
	
	    NsProperty property = (NsProperty) sampleSet.elementAt(i);
	    // Properties missing from any set, and all multiple properties, are left out of the merged
	    // set.
	    if(isPropertyReplicated(property)) {
		NsSingleProperty newProperty = (NsSingleProperty)property.clone();
		// Fields start at their defaults, so a field whose values differ between sets shows its
		// default rather than any one item's value.
		newProperty = clear(newProperty);
		merged.addElement(newProperty);

		Vector pfields = newProperty.getFieldVector();
		for(int j = 0; j < pfields.size(); ++j) {
		    NsPropertyField field = (NsPropertyField)pfields.elementAt(j);
		    // Fields not present in every set, or not named by the reference set, are removed from
		    // the merged copy.
		    if(!isFieldReplicated(newProperty.getId(), field)) {
			NsPropertyField child = newProperty.getPropertyField(field.getId());
			Vector v = newProperty.getFieldVector();
			v.removeElement(child);
			newProperty.setFieldVector(v);
		    }
		    else {
			NsPropertyField child = newProperty.getPropertyField(field.getId());
			// null means the sets disagree, and the field then keeps the default set by clear; for
			// example, values "on","on" give "on", while "on","off" give null.
			String x = getCommonFieldValue(child, property.getId(), field.getId());
			if(x != null)
			    child.setFieldValue(x);
		    }
		}
	    }
	}

	// put the original property sets into the _propertySetTable with
	// the merged property set as the key.
	_propertySetTable.put(merged,originalSets);

	return merged;
    }

    public PropertySetMerger(PropertySet [] sets)
    {
	_propertySetTable = new Hashtable();	
	// The table must exist before merging, because mergePropertySets stores its result in it.
	mergePropertySets(sets);
    }

    private boolean isPropertyReplicated(NsProperty property)
    {

	if(property instanceof NsMultipleProperty)
	    return false;

	NsSingleProperty singleProperty = (NsSingleProperty)property;

	// Checks by id only: the property counts as replicated when every clone has a property with
	// that id.
	for(int i = 0; i < _sets.length; ++i) {
	    if(_sets[i].getProperty(property.getId()) == null)
		return false;
	}

	return true;
    }

    private boolean isFieldReplicated( String propertyId, NsPropertyField field)
    {

        // if a reference property set was used and the current field is not
        // in any of the referenced properties
        if(this.referenceVector != null && 
           !referenceVector.contains(propertyId + "." + field.getId())) {
            return false;
        }

	// Both the property and a field with the same id must exist in every set; one set without them
	// drops the field.
	for(int i = 0; i < _sets.length; ++i) {
	    NsProperty property = _sets[i].getProperty(propertyId);
	    if(property == null) {
		return false;
	    }

	    boolean isFieldReplicated = false;
	    Vector vec = ((NsSingleProperty)property).getFieldVector();
	    for(int j = 0; j < vec.size(); ++j) {
		NsPropertyField x = (NsPropertyField)vec.elementAt(j);
		if(x.getId().equals(field.getId())) {
		    isFieldReplicated = true;
		}
	    }
	    if(!isFieldReplicated) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Adjacent sets are compared pairwise, so one mismatch anywhere gives null. With a single set
     * the loop never runs: the result is that set's value and no flags are merged. getValue must not return
     * null.
     */
    private String getCommonFieldValue(NsPropertyField field, String propertyId,String fieldId)
    {
	boolean equalValues = true;
	String commonValue = _sets[0].getValue(propertyId + "." + fieldId);
	for(int i = 0; i < _sets.length - 1; ++i) {
	    PropertySet ps1 = _sets[i];
	    PropertySet ps2 = _sets[i+1];
	    String compositeId = propertyId + "." + fieldId;

	    String a = ps1.getValue(compositeId);
	    String b = ps2.getValue(compositeId);

	    // Flags are merged into field, the merged set's own copy; f1 and f2 are expected to exist
	    // because isFieldReplicated already checked every set.
	    NsPropertyField f1 = ps1.getField(compositeId);
	    NsPropertyField f2 = ps2.getField(compositeId);

	    // Set 0 is merged only on the first pair and set i+1 on every pair, so each set's flags
	    // are merged exactly once.
	    if (i==0) {
		mergeFlags(field,f1);
	    }
	    mergeFlags(field,f2);

	    if(a.equals(b)) {
		commonValue = a;
	    }
	    else {
		equalValues = false;
	    }
	}

	if(equalValues)
	    return commonValue;
	else
	    return null;
    }

    /**
     * DISABLED, SECRET, MODIFIED_BY_VALIDATOR, IS_ADVANCED, IS_DIFFERENT and CONFIRMED are set if
     * any set has them; IS_VALID, IS_VISIBLE and BLANK_ALLOWED stay only if every set has them.
     */
    private void mergeFlags(NsPropertyField field1, NsPropertyField field2)
    {
	if (field2.isSet(NsPropertyField.DISABLED))
	    field1.setFlag(NsPropertyField.DISABLED);

	if (field2.isSet(NsPropertyField.SECRET))
	    field1.setFlag(NsPropertyField.SECRET);

	if (!field2.isSet(NsPropertyField.IS_VALID))
	    field1.unsetFlag(NsPropertyField.IS_VALID);

	if (!field2.isSet(NsPropertyField.IS_VISIBLE))
	    field1.unsetFlag(NsPropertyField.IS_VISIBLE);

	if (!field2.isSet(NsPropertyField.BLANK_ALLOWED))
	    field1.unsetFlag(NsPropertyField.BLANK_ALLOWED);

	if (field2.isSet(NsPropertyField.MODIFIED_BY_VALIDATOR))
	    field1.setFlag(NsPropertyField.MODIFIED_BY_VALIDATOR);

	// flag 128 is only tested, never copied
	if (field2.isSet(NsPropertyField.MODIFIED))
	    field1.isSet(NsPropertyField.MODIFIED);

	if (field2.isSet(NsPropertyField.IS_ADVANCED))
	    field1.setFlag(NsPropertyField.IS_ADVANCED);

	if (field2.isSet(NsPropertyField.IS_DIFFERENT))
	    field1.setFlag(NsPropertyField.IS_DIFFERENT);

	if (field2.isSet(NsPropertyField.CONFIRMED))
	    field1.setFlag(NsPropertyField.CONFIRMED);
    }

    /**
     * Resets each field of p in place to its default value and returns the same object.
     */
    private NsSingleProperty clear(NsSingleProperty p)
    {
	Vector v = p.getFieldVector();
	for(int i = 0; i < v.size(); ++i) {
	    NsPropertyField a =(NsPropertyField)v.elementAt(i);
	    a.setFieldValue(a.getDefaultFieldValue());
	}
	return p;
    }

    public void setMergedValues()
    {

	    // Every pending merged set is written to all its originals; the table is cleared
	    // afterwards, so a second call does nothing until another merge.
	    Enumeration enumeration = _propertySetTable.keys();
	    if(enumeration == null)
		return;

	    while(enumeration.hasMoreElements()){

            PropertySet mergedPropertySet = 
                        (PropertySet)enumeration.nextElement();

            Vector vec = (Vector)_propertySetTable.get(mergedPropertySet);

            for(int i = 0; i <  vec.size(); ++i) {
                copyProperties(mergedPropertySet,(PropertySet)vec.elementAt(i));
            }
	    }

	    _propertySetTable.clear();
    }

    private void copyProperties(PropertySet mergedPropertySet, 
                                PropertySet targetPropertySet) {

        //Copy only those properties which are not default.

        for(int i = 0; i < mergedPropertySet.size(); ++i) {

            NsProperty property = (NsProperty) mergedPropertySet.elementAt(i);

            if(property instanceof NsSingleProperty) {
                NsSingleProperty sProperty = (NsSingleProperty) property;
                Vector pfields = sProperty.getFieldVector();

                for(int j = 0; j < pfields.size(); ++j) {

                    //We will only copy nondefault fields.

                    NsPropertyField field =(NsPropertyField)pfields.elementAt(j);
                    String defaultValue = field.getDefaultFieldValue();
                    String fieldValue = field.getFieldValue();
                    String oldFieldValue = field.getOldFieldValue();

                    // && binds tighter than ||: a field is copied when its value differs from its
                    // default, or when it is not a text field and has a non-null old value, so a
                    // changed non-text field set back to its default still reaches the targets.
                    // fieldValue must not be null.
                    if (!(fieldValue.equals(defaultValue)) || 
                        isNotTextProperty(field) && 
                        (oldFieldValue != null)) {
                        
                        // The property is looked up by id in the original set; it was present
                        // there at merge time, because the merged set only holds properties found
                        // in all sets.
                        NsProperty targetProperty = targetPropertySet.getProperty(property.getId());

                        ((NsSingleProperty)targetProperty).getField(field.getId()).
                                                            setFieldValue(fieldValue);
                    }
                }
            }
        }
    }

    private boolean isNotTextProperty(NsPropertyField field) {
        // Subclasses of NsTextPropertyField also count as text.
        return !(field instanceof NsTextPropertyField);
    }
}

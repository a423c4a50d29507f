/*
 * Computes the differences between the property sets of two configurable objects as vectors of
 * change records. The constructor loads each object's properties once, and compareEm runs two
 * passes. The first looks each property of the first object up on the second object, superclasses
 * included, to report deleted, moved or changed entries. The second reverses the lookup to report
 * added or moved ones. Matching properties are diffed field by field, and matching fields
 * attribute by attribute according to their concrete type. Lookups report superclass hits through
 * shared fields, so those must be read right after each lookup, and empty results come back as
 * null rather than empty vectors.
 */
package com.jalrilor.configurator.common.tools;

import com.jalrilor.configurator.common.DateField;
import com.jalrilor.configurator.common.DigitalClockField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * Comparator tool classes compare two objects propertyset not the individual
 * attributes.
 * 
 *  
 */

class ComparePropertySet {

    /**
     * Filled once by the constructor from the first object and iterated by the first pass for
     * deletions and changes.
     */
    PropertySet pSet_1 = new PropertySet();

    /**
     * Filled from the second object and iterated by the second pass for additions.
     */
    PropertySet pSet_2 = new PropertySet();

    NsConfigurableObject nco1 = null; //first objects

    NsConfigurableObject nco2 = null; //second objects

    /**
     * Result of the last compareEm call, a vector of PropertyChange entries or null when nothing
     * differed.
     */
    Vector pobjs = null;

    boolean compareOk = false;

    /**
     * Written by every lookupProperty call: true only when the key was absent from the object's
     * own properties and supplied by a superclass; callers must read it before the next lookup
     * overwrites it.
     */
    boolean foundInSuperclass = false;

    /**
     * Name of the superclass behind the last superclass hit; only meaningful while
     * foundInSuperclass is true, otherwise it keeps an older value.
     */
    String superClassName = "";

    /**
     * Both objects must be non-null, otherwise a CompObjsException is thrown before any property
     * is loaded.
     */
    public ComparePropertySet(NsConfigurableObject o1, NsConfigurableObject o2) throws CompObjsException {
        nco1 = o1;
        nco2 = o2;

        //Now load up pSet_1, pSet_2 with properties from the objects
        if (nco1 == null || nco2 == null)
                throw new CompObjsException(nco1, nco2, "object to compare is null");
        // The two sets are filled only here, while lookupProperty re-reads the objects on every
        // call.
        nco1.populatePropertySet(pSet_1);
        nco2.populatePropertySet(pSet_2);

        if (pSet_1 == null || pSet_2 == null)
                throw new CompObjsException(pSet_1, pSet_2, "object to compare is null");

    }

    /**
     * Each call redoes the whole comparison and replaces pobjs.
     */
    public Vector compareEm() throws CompObjsException {
        //traverse both set and determine the changes
        pobjs = findPropertyChanges(pSet_1, pSet_2);

        return (pobjs);

    }

    /**
     * This function returns a VectorObject representing the properties that have:
     *
     * Added - this property is present in nco2 only Deleted - this property is missing in nco2
     * Changed - this property exists in both nco1 and nco2, but one or more of its values are different. Refer to ConfigureableProperty type and their respective methods for type information.
     */
    protected Vector findPropertyChanges(PropertySet ps1, PropertySet ps2) throws CompObjsException {
        Vector cpVector = new Vector();

        NsProperty cp2 = null;
        PropertyChange pChange = null;
        String id1 = "";

        //Check if properties present in pSet1 are present in pSet2

        Enumeration pSet_1_enum = ps1.elements();
        // First pass: each property of the first set is searched on the second object itself,
        // including its superclasses, rather than only in pSet_2.
        while (pSet_1_enum.hasMoreElements()) {
            NsProperty cp1 = (NsProperty) pSet_1_enum.nextElement();
            id1 = cp1.getId();
            if ((cp2 = lookupProperty(id1, nco2)) == null) {
                // This property is missing in nco2
                cpVector.addElement(new PropertyChange(id1, "deleted"));
            }
            else {

                pChange = null;

                if (foundInSuperclass == true) {

                    // The hit came from a superclass of the second object, so a moved entry naming
                    // that object's class and the superclass is made, and any field differences
                    // are attached to it instead of to a separate changed entry.
                    pChange = new PropertyChange(id1, "moved", nco2.getClass()
                              .getName(), superClassName);
                }

                Vector pChanges = null;

                // Null when all fields match, so a property present in both own sets with
                // identical fields yields no entry.
                pChanges = findFieldChanges(cp1, cp2);

                // pChanges may be added to pChange. If pChange!=null
                if (pChanges != null && pChange == null) {
                    // A changed entry is made only when field differences exist and no moved entry
                    // was created.
                    pChange = new PropertyChange(id1, "changed");

                }

                //if there are any changes found add them to the result vector.
                if (pChange != null) {
                    // A moved property without field differences gets null attached here.
                    pChange.setFieldChanges(pChanges);
                    cpVector.addElement(pChange);
                }

            }
        }
        // Check if properties present in pSet2 are present in pSet1
        Enumeration pSet_2_enum = ps2.elements();
        while (pSet_2_enum.hasMoreElements()) {

            NsProperty cp2enu = (NsProperty) pSet_2_enum.nextElement();
            id1 = cp2enu.getId();

            // Properties found in the first object's own set produce nothing here, having been
            // handled by the first pass; only missing ones (added) and superclass hits (moved,
            // naming the first object's class) are recorded.
            if ((lookupProperty(id1, nco1)) == null) {
                cpVector.addElement(new PropertyChange(id1, "added"));

            }
            else {
                if (foundInSuperclass == true) {
                    cpVector.addElement(new PropertyChange(id1, "moved", nco1
                              .getClass().getName(), superClassName));
                }
            }

        }
        // Null instead of an empty vector signals that no differences were found.
        if (cpVector.size() > 0) { //if any changes were found
            return (cpVector);
        }
        else {
            return (null);
        }
    }

    /**
     * Will go thru the base class as well.
     */
    protected NsProperty lookupProperty(String key, NsConfigurableObject nco) {
        Class[] superClasses = null;
        NsProperty retObj = null;
        NsConfigurableObject currObj = null;
        PropertySet ps = null;
        // Reset on every call so the flag describes this lookup only.
        foundInSuperclass = false;
        currObj = nco;
        ps = new PropertySet();
        // The object's own properties are rebuilt on each call into a fresh set.
        nco.populatePropertySet(ps);
        retObj = ps.getProperty(key);
        if (retObj != null) {
            return (retObj);
        }
        //not found, try base classes

        superClasses = nco.getSuperClasses(nco.getClass(), false, null);

        // Each superclass is instantiated through its no-argument constructor and merged into the
        // same set; because the key was absent before, a hit means this superclass supplied it, so
        // the first one in array order wins.
        for (int i = 0; i < superClasses.length; i++) {
            //Create a instance of them and access them to find the propertyset
            try {
                currObj = (NsConfigurableObject) superClasses[i].newInstance();
                currObj.populatePropertySet(ps);
                retObj = ps.getProperty(key);
            }
            catch (Exception e) {
                // A superclass that cannot be instantiated or populated is logged and skipped, and
                // the search continues with the next.
                e.printStackTrace();
            }
            if (retObj != null) {
                foundInSuperclass = true;

                superClassName = currObj.getClass().getName();
                break;
            }
        }
        // Null when neither the object nor any of its superclasses has the key.
        return (retObj);
    }

    /**
     * Accepts two different configurable property objects and returns a vector if any differences in the propertyfields have occured.
     */
    protected Vector findFieldChanges(NsProperty cp1, NsProperty cp2)
              throws CompObjsException {
        String id1 = "";
        FieldChange fChange = null;
        Vector cpVector = new Vector();

        // first check for any deletions or changes
        if (cp1 instanceof NsSingleProperty) {
            // Deletion and change pass: each field of the first property is matched by id in the
            // second, using getField(-1, id) when the second is a multiple property.
            Vector fieldVec = ((NsSingleProperty) cp1).getFieldVector();
            for (int i = 0; i < fieldVec.size(); i++) {
                NsPropertyField field1 = (NsPropertyField) fieldVec.elementAt(i);
                NsPropertyField field2 = null;
                if (cp2 instanceof NsSingleProperty) {
                    field2 = ((NsSingleProperty) cp2).getField(field1.getId());
                }
                else {
                    // Any property that is not an NsSingleProperty is cast to NsMultipleProperty,
                    // so another property type fails here with ClassCastException.
                    NsMultipleProperty ctagp = (NsMultipleProperty) cp2;
                    field2 = ctagp.getField(-1, field1.getId());
                }

                if (field2 == null) {
                    // this field has been deleted in nco2
                    fChange = new FieldChange(field1.getId(), "deleted");
                    cpVector.addElement(fChange);
                }
                else {
                    fChange = compareFields(field1, field2);
                    if (fChange != null) {
                        cpVector.addElement(fChange);
                    }
                }
            }
        }
        else { // multipleProperties
            NsMultipleProperty ctagp = (NsMultipleProperty) cp1;
            long len = ctagp.getSubPropertyCount();
            // For a multiple first property only the reference field vector is scanned, not the
            // per-sub-property vectors.
            Vector rt = ctagp.getReferencePropertyFieldVector();
            for (int i = 0; i < rt.size(); i++) {
                NsPropertyField field1 = (NsPropertyField) rt.elementAt(i);
                NsPropertyField field2 = null;
                if (cp2 instanceof NsSingleProperty) {
                    field2 = ((NsSingleProperty) cp2).getField(field1.getId());

                }
                else {
                    NsMultipleProperty ctagp2 = (NsMultipleProperty) cp2;
                    field2 = ctagp2.getField(-1, field1.getId());
                }
                if (field2 == null) {
                    // this field has been deleted in nco2
                    fChange = new FieldChange(field1.getId(), "deleted");
                    cpVector.addElement(fChange);

                }
                else {
                    fChange = compareFields(field1, field2);
                    if (fChange != null) {

                        cpVector.addElement(fChange);
                    }
                }
            }
        }
        // check for additions.
        if (cp2 instanceof NsSingleProperty) {
            // Addition pass: fields of the second property with no counterpart in the first are
            // reported as added; fields present in both were compared above.
            Vector fieldVec = ((NsSingleProperty) cp2).getFieldVector();
            for (int i = 0; i < fieldVec.size(); i++) { //for each field
                NsPropertyField field2 = (NsPropertyField) fieldVec.elementAt(i);
                NsPropertyField field1 = null;
                if (cp1 instanceof NsSingleProperty) {
                    // distinguish NsMultipleProperty and NsSingle from here
                    field1 = ((NsSingleProperty) cp1).getField(field2.getId());
                }
                else {
                    NsMultipleProperty ctagp = (NsMultipleProperty) cp1;
                    field1 = ctagp.getField(-1, field2.getId());
                }
                if (field1 == null) {
                    //this field has been added in nco2, treat as a change
                    fChange = new FieldChange(field2.getId(), "added");
                    cpVector.addElement(fChange);
                }
            }
        }
        else {
            NsMultipleProperty ctagp = (NsMultipleProperty) cp2;
            long len = ctagp.getSubPropertyCount();
            // For a multiple second property every sub-property's field vector is scanned, so a
            // missing id is reported once per sub-property holding it, e.g. three sub-properties
            // with field x give three added entries.
            for (int i = 0; i < len; i++) {
                Vector fieldVec2 = ctagp.getFieldVector(i);
                for (int j = 0; j < fieldVec2.size(); j++) {
                    NsPropertyField field2 = (NsPropertyField) fieldVec2.elementAt(j);
                    NsPropertyField field1 = null;
                    if (cp1 instanceof NsSingleProperty) {

                        field1 = ((NsSingleProperty) cp1).getField(field2
                                  .getId());
                    }
                    else {

                        NsMultipleProperty ctagp2 = (NsMultipleProperty) cp1;
                        field1 = ctagp2.getField(-1, field2.getId());
                    }
                    if (field1 == null) {
                        //this field has been added in nco2, treat as a change
                        fChange = new FieldChange(field2.getId(), "added");
                        cpVector.addElement(fChange);
                    }
                }
            }
        }
        if (cpVector.size() > 0) {
            return (cpVector);
        }
        else {
            // Null when neither pass recorded anything.
            return (null);
        }
    }

    protected boolean classesSame(Object o1, Object o2) {
        // Compares runtime class names, so an object and an instance of its subclass count as
        // different.
        if (o1.getClass().getName().equals(o2.getClass().getName())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Accepts two different ConfigurableProperty objects and returns a field change object if any differences in the propertyfields have occured.
     */
    protected FieldChange compareFields(NsPropertyField c1, NsPropertyField c2)
              throws CompObjsException {
        //Both fields must be same type
        if (!classesSame(c1, c2)) {
            // Fields of different classes are logged to standard error and treated as unchanged by
            // returning null.
            System.err.println("***** ERROR  cannot compare dissimilar fields");
            System.err.println("id1->" + c1.getId() + ", class->"
                      + c1.getClass().getName() + ", id2->" + c2.getId() + ", class->"
                      + c2.getClass().getName());
            return (null);
        }

        FieldChange fChange = null;

        // The record is built up front and dropped at the end if it stays empty.
        fChange = new FieldChange(c1.getId(), "changed");

        // equals is called on the first field's default value, so that value must not be null.
        if (!c1.getDefaultFieldValue().equals(c2.getDefaultFieldValue())) {
            fChange.addAttrChange(new AttribChange(c1.getDefaultFieldValue(), c2
                      .getDefaultFieldValue(), "defaultValue", "changed"));
        }

        // type specific attributes: NumericField, DigitalClockField, etc.

        if (c1 instanceof NumericField) {

            NumericField nc1 = (NumericField) c1;
            // Casting c2 relies on classesSame having confirmed both fields share one class.
            NumericField nc2 = (NumericField) c2;
            if (nc1.getMin() != nc2.getMin()) {
                fChange.addAttrChange(new AttribChange(nc1.getMin(), nc2
                          .getMin(), "min", "changed"));
            }
            if (nc1.getMax() != nc2.getMax()) {
                fChange.addAttrChange(new AttribChange(nc1.getMax(), nc2
                          .getMax(), "max", "changed"));
            }
            if (nc1.getRadix() != nc2.getRadix()) {
                fChange.addAttrChange(new AttribChange(nc1.getRadix(), nc2
                          .getRadix(), "radix", "changed"));
            }
        }

        // The type checks are separate ifs, so a field matching several types receives every
        // matching check.
        if (c1 instanceof DigitalClockField) {

            DigitalClockField nc1 = (DigitalClockField) c1;
            DigitalClockField nc2 = (DigitalClockField) c2;
            if (nc1.getMin() != nc2.getMin()) {
                fChange.addAttrChange(new AttribChange(nc1.getMin(), nc2
                          .getMin(), "min", "changed"));
            }
            if (nc1.getMax() != nc2.getMax()) {
                fChange.addAttrChange(new AttribChange(nc1.getMax(), nc2
                          .getMax(), "max", "changed"));
            }

        }

        if (c1 instanceof NsChoicePropertyField) {

            NsChoicePropertyField nc1 = (NsChoicePropertyField) c1;
            NsChoicePropertyField nc2 = (NsChoicePropertyField) c2;
            // Choices are compared as sets: duplicates collapse and order is ignored, so [a, b]
            // against [b, c] records a as removed and c as added, while [a, b] against [b, a]
            // records nothing.
            Hashtable nc1Table = new Hashtable();
            Hashtable nc2Table = new Hashtable();
            Enumeration enu1 = nc1.getChoiceVector().elements();
            while (enu1.hasMoreElements()) {
                nc1Table.put((String) enu1.nextElement(), "");
            }
            enu1 = nc2.getChoiceVector().elements();
            while (enu1.hasMoreElements()) {
                nc2Table.put((String) enu1.nextElement(), "");
            }
            Enumeration enu2 = nc1Table.keys();
            while (enu2.hasMoreElements()) {
                String strKey = (String) enu2.nextElement();
                if (nc2Table.get(strKey) == null) { //this key was deleted
                    // The choice goes in the old-value slot with an empty new value; the
                    // description tells removed from added.
                    fChange.addAttrChange(new AttribChange(strKey, "",
                              "choiceVector", "removed"));
                }
            }
            enu1 = nc2Table.keys();
            while (enu1.hasMoreElements()) {
                String strKey = (String) enu1.nextElement();
                if (nc1Table.get(strKey) == null) { //this key was added
                    fChange.addAttrChange(new AttribChange(strKey, "",
                              "choiceVector", "added"));
                }
            }
        }

        if (c1 instanceof DateField) {

            DateField nc1 = (DateField) c1;
            DateField nc2 = (DateField) c2;
            if (nc1.getMin() != nc2.getMin()) {
                fChange.addAttrChange(new AttribChange(nc1.getMin(), nc2
                          .getMin(), "min", "changed"));
            }
            if (nc1.getMax() != nc2.getMax()) {
                fChange.addAttrChange(new AttribChange(nc1.getMax(), nc2
                          .getMax(), "max", "changed"));
            }

        }

        if (c1 instanceof NsMultiLineTextPropertyField) {

            NsMultiLineTextPropertyField nc1 = (NsMultiLineTextPropertyField) c1;
            NsMultiLineTextPropertyField nc2 = (NsMultiLineTextPropertyField) c2;
            // Objects.equals lets either title be null without failing.
            if (!Objects.equals(nc1.getDialogTitle(), nc2.getDialogTitle())) {
                fChange.addAttrChange(new AttribChange(nc1.getDialogTitle(),
                          nc2.getDialogTitle(), "_dialogTitle", "changed"));
            }
            if (!Objects.equals(nc1.getDialogDescription(), nc2.getDialogDescription())) {
                fChange.addAttrChange(new AttribChange(nc1
                          .getDialogDescription(), nc2.getDialogDescription(),
                          "_dialogDescription", "changed"));
            }
            if (!Objects.equals(nc1.getDialogTabText(), nc2.getDialogTabText())) {
                fChange.addAttrChange(new AttribChange(nc1.getDialogTabText(),
                          nc2.getDialogTabText(), "_tabText", "changed"));
            }

            if (nc1.isEditable() != nc2.isEditable()) {
                // Boolean flags go through the boolean constructor, giving values such as true and
                // false as strings.
                fChange.addAttrChange(new AttribChange(nc1.isEditable(), nc2
                          .isEditable(), "_editable", "changed"));
            }
        }

        //if the change descriptor doesn't contain anything we don't need to send it.
        if (fChange.isEmpty()) {
            // An empty record is discarded so only fields with at least one attribute difference
            // reach the caller.
            return (null);
        }

        return (fChange);
    }

    public static void main(String[] args) {

    }

}

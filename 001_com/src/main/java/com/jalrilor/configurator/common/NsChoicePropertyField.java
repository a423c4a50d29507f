package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A property field whose value is one of a vector of String choices. Setting a value outside the
 * choices adds it to them, so the choices can grow but setFieldValue never shrinks them.
 */
public class NsChoicePropertyField extends NsPropertyField {

    private String currentValue= "";
    protected Vector choiceVector;

    // Used for reflective instantiation in fromXML().
    public NsChoicePropertyField() {
    }

    /**
     * @param id              The id which you can use to later retrieve this prop field.
     * @param displayText     The text to show to the user next to this field.
     * @param choices         A Vector of Strings from which the user will choose this
     *                        field's value.
     * @param defaultValue    The default choice.
     **/
    public NsChoicePropertyField(
        String id,
        String displayText,
        Vector choices,
        String defaultValue) {
        super(id, displayText);

        // The field keeps its own copy because setFieldValue may append to it, so the caller's
        // vector is not changed. A null choices vector throws NullPointerException here.
        choiceVector= (Vector)choices.clone();
        // Since currentValue starts as "", a null or empty default returns early and leaves the
        // value as "".
        setDefaultFieldValue(defaultValue);
        setFieldValue(defaultValue);
    }

    public NsChoicePropertyField(
        String id,
        String dTxt,
        Vector choices,
        String defSel,
        long flgs) {
        super(id, dTxt);

        choiceVector= (Vector)choices.clone();
        setFieldValue(defSel);
        setDefaultFieldValue( defSel );
        
        // Add the requested flags to those set by the superclass constructor.
        resetFlags(getFlags() | flgs);
    }

    /**
     * @return  A fully-duplicated instance of this prop field.
     **/
    public Object clone() {
        // The constructor copies choiceVector, so the clone never shares the choices with this
        // field.
        NsChoicePropertyField clone= new NsChoicePropertyField
            (getId(), getDisplayText(), choiceVector,
             getDefaultFieldValue(), getFlags());
        // The constructor selected the default; this restores the current selection.
        clone.setFieldValue( getFieldValue() );
        // The constructor ORs the flags into whatever the superclass set, so they are reset here
        // to match this field exactly.
        clone.resetFlags( getFlags() );
        return clone;
    }

    /**
     * @return True if this choice prop field is "identical" to the
     *          specified object.  Criteria for equality include the
     *          choice vector.  Additionally, all of the parent class
     *          members must match the parent objects compared.
     * @param o The second object with which to compare this prop field.
     **/
    public boolean equals(Object o) {
        if (o==null) return false;
        try {
            // Choices are compared in order, so the same strings in a different order make the
            // fields unequal. An object of another class lands in the ClassCastException handler
            // and compares unequal.
            Vector otherChoiceVec= ((NsChoicePropertyField)o).choiceVector;
            int count= choiceVector.size();
            // choice vectors are different if size is different.
            if (count!=otherChoiceVec.size()) return false;
            for (int i=0; i<count; i++) {
                if (!choiceVector.elementAt(i).equals
                    (otherChoiceVec.elementAt(i))) return false;
            }
            return super.equals(o);
        } catch (ClassCastException e) {
        }
        return false;
    }

    /**
     * Sets the value of this choice field.
     *
     * @param value    The String containing the value.
     *
     * @return  True if the field value was changed by this operation, false
     *          if the value was the same as that currently in the field.
     **/
    public boolean setFieldValue(String value) {
        String newValue= "";
        // A null value is treated as "" for the checks below.
        if (value!=null) newValue= value;
        if (newValue.equals(currentValue)) return false;
        if (choiceVector.contains(newValue)==false) {
            // An empty value that is not one of the choices is ignored.
            if (newValue.equals("")) {
                return false;
            } 
            // Force new value to be in the set of valid choices.
            choiceVector.addElement(newValue);
        }
        // _oldValue records the previous value only on an actual change; the early returns above
        // leave it untouched.
        _oldValue=currentValue;
        currentValue= newValue;
        return true;
    }

    /**
     * @return A vector containing list of choices presented to the
     *          user in order to choose the value of this prop field.
     **/
    public final Vector getChoiceVector() {
        // Returns a copy; changing it does not change this field's choices.
        return (Vector)choiceVector.clone();
    }

    /**
     * Replaces the choices of this prop field.  The specified vector
     * is used directly, not copied.
     *
     * @return False only if both the previous and the specified
     *          choices are null, true otherwise.
     *
     * @note    A vector containing the empty String is not the same
     *          as an empty vector (size()==0).  The empty String is
     *          a valid choice vector entry.  If the choice vector
     *          is empty, then there is no valid selection.
     *
     * @param choices    The vector of Strings to use as choices.
     **/
    public final boolean setChoices(Vector choices) {
        Vector old= choiceVector;
        choiceVector= choices;
        // A null vector is stored as is and the current value is left alone.
        if (choiceVector!=null) {
            if (choiceVector.size()>0) {
                // A current value that is still a choice is kept. Otherwise the default is
                // preferred over the first choice; e.g. with choices [a, b], current x and default
                // b, the value becomes b.
                if (choiceVector.contains(currentValue)==false) {
                    // The old value isn't in the new vector so set it to something
                    // that is if possible.
                    if (choiceVector.contains(getDefaultFieldValue())) {
                        setFieldValue(getDefaultFieldValue());
                    } else {
                        // Choices must be Strings; another element type throws ClassCastException
                        // here.
                        setFieldValue((String)choiceVector.elementAt(0));
                    }
                }
            } else {
                setFieldValue("");
            }
        }
        
        // The XOR is true when exactly one of the old and new vectors is null.
        if ((old==null)^(choices==null)) return true;
        if (old==null && choices==null) return false;
        return true;
    }

    //
    // Serializable interface
    //
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation tag= super.flatten();
        // One "choice" tag per entry in vector order, then the "value" tag; inflate reads them
        // back in that order.
        for (int i=0; i<choiceVector.size(); i++) {
            tag.addTag("choice", (String)choiceVector.elementAt(i));
        }
        tag.addTag("value", currentValue);
        return tag;
    }

    //
    // Serializable interface
    //
    public Serializable inflate(NsTagValueRepresentation tag) {
        super.inflate(tag);
        choiceVector= new Vector();

        if (tag.hasTag("choice")) {
            String value;
            // The loop ends only when getValue returns null, so it relies on successive calls
            // yielding successive "choice" entries.
            while((value= tag.getValue("choice"))!=null) {
                choiceVector.addElement(value);
            }
        } else if (_metaData!=null) {
            choiceVector= (Vector)
                ((NsChoicePropertyField)_metaData).choiceVector.clone();
        }
        
        // Assigned directly, so an inflated value is not added to the choices the way
        // setFieldValue would add it.
        currentValue= tag.getString("value");
        if (currentValue==null && _metaData!=null) {
            currentValue= ((NsChoicePropertyField)_metaData).currentValue;
        }
        return this;
    }

    public int getFieldType() {
        return fieldTypeChoice;
    }

    public String getFieldValue( ) {
        return currentValue;
    }

    //
    // XML stuff
    //

    /**
     * istr is String to insert at beginning of line to do indent.
     */
    public String toXML(String istr, boolean compactMode) {
        Object dfltValue= null, curValue= null;
        String indent= istr;
        
        String fieldToken= "choicefield";
        String optToken= "option";
        if (compactMode) {
            fieldToken= "cf";
            optToken= "opt";
        }

        String ans= indent+"<"+fieldToken+" "+
            getGenericXML("", compactMode)+">\n";

        for (int i=0; i<choiceVector.size(); i++) {
            String nthChoice= (String)choiceVector.elementAt(i);
            // compare current selection to each choice value
            if (nthChoice.equals( getFieldValue()) ) {
                // this choice is the current field selection...
                ans+= indent+"    <"+optToken+" selected=\"yes\" "+
                    "value=\""+XmlMunger.convertToXml(nthChoice)+"\"/>\n";
            } else {
                // else not current selection...
                ans+= indent+"    <"+optToken+" "+
                    "value=\""+XmlMunger.convertToXml(nthChoice)+"\"/>\n";
            }
        }
        
        ans+= indent+"</"+fieldToken+">\n";
        return ans;
    }

    /**
     * Reads an element in the form toXML writes. The id, text and default attributes must exist,
     * and in full mode also runtimeclass; a missing one throws NullPointerException.
     */
    public static NsChoicePropertyField fromXML(Node node, boolean compactMode) {
        NsChoicePropertyField field= null;

        String id= null, dspTxt= null, defSel= null, dflt= null;
        long flgs= 0L;

        NamedNodeMap attrs= node.getAttributes();
        Attr a= (Attr)attrs.getNamedItem("id");
        id= a.getValue();

        a= (Attr)attrs.getNamedItem("text");
        dspTxt= XmlMunger.restoreFromXml(a.getValue());

        String defToken= "default";
        if (compactMode) {
            defToken= "def";
        }
        // The default attribute must be present; it sets the default, and a selected option sets
        // the value.
        a= (Attr)attrs.getNamedItem(defToken);
        dflt= XmlMunger.restoreFromXml(a.getValue());

        String optToken= "option";
        if (compactMode) {
            optToken= "opt";
        }

        Vector choices= new Vector();
        NodeList children= node.getChildNodes();
        for (int i=0; i<children.getLength(); i++) {
            Node n= children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                // getLocalName is null for elements parsed without namespace awareness, so this
                // needs a namespace-aware DOM.
                if (n.getLocalName().equals(optToken)) {
                    NamedNodeMap amap= n.getAttributes();
                    a= (Attr)amap.getNamedItem("value");
                    String ov= null;
                    // An option without a value attribute is not a choice; if it is marked
                    // selected, the selection becomes null.
                    if (a!=null) {
                        ov= a.getValue();
                        choices.addElement(ov);
                    }
                    a= (Attr)amap.getNamedItem("selected");
                    if (a!=null) {
                        if (a.getValue().equals("yes")) {
                            defSel= ov;
                        }
                    }
                }
            }
        }

        if (compactMode==false) {
            flgs= NsPropertyField.flagsFromXML(attrs);

            // The runtime class names the concrete field class to instantiate.
            String implClass= ( (Attr)attrs.getNamedItem("runtimeclass"))
                .getValue();
            try {
                // The class is loaded without running its static initializers. The check below
                // keeps an unrelated class from being instantiated.
                Class cls= Class.forName(implClass, false,
                    NsChoicePropertyField.class.getClassLoader());
                if (!NsChoicePropertyField.class.isAssignableFrom(cls)) {
                    throw new ClassCastException(implClass);
                }
                // Now create a real instance of the class.
                field= (NsChoicePropertyField)cls.newInstance();
                field.setId(id);
                field.setDisplayText(dspTxt);
                // setChoices must come before setFieldValue, which reads choiceVector and would
                // fail while it is still null.
                field.setChoices(choices);
                field.setFieldValue(defSel);
                field.setDefaultFieldValue(defSel);
                field.setFlags(flgs);
            } catch (ClassNotFoundException cnfe) {
                // On lookup or instantiation failure the error is logged and a plain
                // NsChoicePropertyField is built instead.
                NsLog.error("ClassNotFoundException caught in"+
                                   " NsChoicePropertyField::fromXML()", cnfe);
                field= new NsChoicePropertyField(id, dspTxt, choices,
                    defSel, flgs);
            } catch (InstantiationException ie) {
                NsLog.error("InstantiationException caught in"+
                                   " NsChoicePropertyField::fromXML()", ie);
                field= new NsChoicePropertyField(id, dspTxt, choices,
                    defSel, flgs);
            } catch (IllegalAccessException iae) {
                NsLog.error("IllegalAccessException caught in"+
                                   " NsChoicePropertyField::fromXML()", iae);
                field= new NsChoicePropertyField(id, dspTxt, choices,
                    defSel, flgs);
            }
        } else {
            a= (Attr)attrs.getNamedItem("flags");
            // Compact mode carries the flags as one decimal long; a non-numeric value throws
            // NumberFormatException. No runtime class is read, so the result is always this class.
            flgs= Long.parseLong(a.getValue());
            field= new NsChoicePropertyField(id, dspTxt, choices,
                defSel);
            field.setFlags(flgs);
        }
        field.setDefaultFieldValue(dflt);
        return field;
    }

    /**
     * Double dispatch: the visitor receives this field through its choice-specific method.
     */
    public boolean visit(PropertySetVisitor v, Object cx) throws Exception {
        return v.visitChoiceField(this, cx);
    }
}

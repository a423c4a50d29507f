/*
 * Holds a string property value that must fit an edit mask. The mask text is kept alongside a
 * transient EditMask that does the matching. Constructors and fromXML set the mask before the
 * value, so setFieldValue can check the value against it, and getDefaultFieldValue substitutes the
 * mask's literals when the stored default does not match. flatten/inflate and toXML/fromXML carry
 * the mask and current value. inflate falls back to the metadata field for missing tags, and
 * fromXML picks short or long attribute names by the compact flag.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.core.gui.controls.editmask.EditMask;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EditMaskPropertyField extends NsPropertyField {

    /**
     * Kept as text so it survives flattening and XML, while validator is rebuilt from it.
     */
    private String editMask;

    // Checks values against the edit mask.
    private transient EditMask validator;

    private String currentValue;

    public EditMaskPropertyField() {
    }

    public EditMaskPropertyField(String id, String displayText, String def,
                                 String mask) {
        super(id, displayText);
        // The mask is set first so the following setFieldValue checks def against it; a non-empty
        // def the mask rejects leaves the value unset.
        setEditMask(mask);
        setDefaultFieldValue(def);
        setFieldValue(def);
    }

    public EditMaskPropertyField(String id, String displayText, String def,
                                 String mask, long flags) {
        super(id, displayText);
        setEditMask(mask);
        setDefaultFieldValue(def);
        setFieldValue(def);
        // ORs the caller's flags into the superclass's initial flags rather than replacing them.
        resetFlags(getFlags() | flags);
    }

    public EditMaskPropertyField(String id, String displayText, String def,
                                 String mask, String value, long flags) {
        super(id, displayText);
        setEditMask(mask);
        setDefaultFieldValue(def);
        setFieldValue(value);
        resetFlags(getFlags() | flags);
    }

    public void setEditMask(String mask) {
        editMask = mask;
        validator = new EditMask(editMask);
    }

    public String getEditMask() {
        return editMask;
    }

    /**
     * Returns the default value of the property field.
     * If the default does not match the mask, the literals
     * of the mask are returned instead.
     *
     * @return a String representing the default value for the property field.
     */
    public String getDefaultFieldValue() {
        String val = super.getDefaultFieldValue();
        // validator is transient, so after deserialization it can be null; it is rebuilt from
        // editMask before use.
        if (validator ==  null) {
            setEditMask(editMask);
        }
        if (validator.matches(val)) {
            return val;
        } else {
            // A stored default that the mask rejects yields the mask's literal characters instead.
            return validator.getLiteralsString();
        }
    }

    /**
     * Overridden to test the input against the EditMask and
     * only set the value if it is approved by the EditMask.
     *
     * @param value the new value to be set
     */
    public boolean setFieldValue(String value) {
        // Without a validator, any value, null included, is accepted as is.
        boolean aproved = (validator == null) ? true : false;

        if (!aproved) {
            if (value == null) {
                // With a validator, null is stored as an empty string, so setFieldValue(null)
                // leaves currentValue as "".
                value = "";
            }
            aproved = validator.matches(value);
        }

        // An empty value is always accepted.
        if (!aproved && (value == null || value.equals(""))) {
            aproved = true;
        }

        boolean didSet = false;

        if (aproved) {
            // The previous value is recorded before overwriting, and an accepted value returns
            // true even when it equals the current one.
            _oldValue = getFieldValue();
            currentValue = value;
            didSet = true;
        }

        return didSet;
    }


    /**
     * Overridden to provide the type specific creation of the
     * cloned object.
     *
     * @return an Object containing the clone of this object
     */
    public Object clone() {
        // The copy may get the mask literals rather than the raw default, and currentValue reaches
        // it only if the mask accepts it or it is empty.
        NsPropertyField field = new EditMaskPropertyField(getId(), getDisplayText(),
                                                          getDefaultFieldValue(),
                                                          editMask,
                                                      currentValue,
                                                      getFlags());
        // The constructor ORs flags into the new field's initial ones; resetting makes the copy's
        // flags exactly this field's.
        field.resetFlags(getFlags());
        return field;
    }


    /**
     * Compares the edit mask and the superclass fields.
     *
     * @param obj the object to be compared against
     */
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj != null) {
            try {
                EditMaskPropertyField sField = (EditMaskPropertyField) obj;
                // Masks count as equal when both are null or the strings are equal; a mismatch
                // returns false without consulting super.equals.
                if (editMask == null) {
                    if (sField.getEditMask() == null) {
                        b = super.equals(obj);
                    } else {
                        b = false;
                    }
                } else {
                    if (editMask.equals(sField.getEditMask())) {
                        b = super.equals(obj);
                    }
                }
            } catch (ClassCastException cce) {
                return false;
            }
        }
        return b;
    }

    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation tag = super.flatten();

        // When the mask is null the tag is omitted; inflate then treats it as missing and takes
        // the mask from the metadata.
        if (editMask != null) {
            tag.addTag("editMask", editMask);
        }

        tag.addTag("value", currentValue);
        return tag;
    }

    public Serializable inflate(NsTagValueRepresentation tag) {
        super.inflate(tag);

        editMask = tag.getValue("editMask");
        if ((editMask == null) && (_metaData != null)) {
            editMask = ((EditMaskPropertyField) _metaData).editMask;
        }

        currentValue = tag.getValue("value");
        if ((currentValue == null) && (_metaData != null)) {
            currentValue = ((EditMaskPropertyField) _metaData).currentValue;
        }

        return this;
    }

    public String toString() {
        String s = super.toString();
        s = s + " editMask: " + editMask;
        return s;
    }


    public int getFieldType() {
        return fieldTypeEditMask;
    }

    public String getFieldValue() {
        return currentValue;
    }

    public String toXML(String indent, boolean compact) {

        String ret = null;
        String tag = null;
        String emAttr = null;

        // The short names written when compact is true are the ones fromXML reads back in its
        // compact branch.
        if (compact) {
            tag = "emf";
            emAttr = "em";
        } else {
            tag = "editmaskfield";
            emAttr = "editmask";
        }

        ret = indent + "<" + tag + " " +
              getGenericXML("", compact) +
              " value=\"" + XmlMunger.convertToXml(currentValue) + "\"" +
              " " + emAttr + "=\"" + XmlMunger.convertToXml(editMask) + "\"" +
              "/>\n";
        return ret;
    }

    public static EditMaskPropertyField fromXML(Node parent, boolean compact) {
        String id = null;
        String text = null;
        String value = null;
        String def = null;
        EditMaskPropertyField field = null;

        NamedNodeMap attributes = parent.getAttributes();
        long flags = 0;
        // getNamedItem returns null for an absent attribute, so id, text, value and the default
        // must be present or getValue throws.
        id = ((Attr) attributes.getNamedItem("id")).getValue();
        text = ((Attr) attributes.getNamedItem("text")).getValue();
        text = XmlMunger.restoreFromXml(text);

        value = ((Attr) attributes.getNamedItem("value")).getValue();
        value = XmlMunger.restoreFromXml(value);

        def = ((Attr) attributes.getNamedItem(compact ? "def" : "default")).getValue();
        def = XmlMunger.restoreFromXml(def);

        if (compact) {
            // A non-numeric flags attribute throws NumberFormatException, which is not caught
            // here.
            flags = Long.parseLong(((Attr) attributes.getNamedItem("flags")).getValue());
            String s = ((Attr) attributes.getNamedItem("em")).getValue();
            s = XmlMunger.restoreFromXml(s);
            field = new EditMaskPropertyField(id, text, def, s, value, flags);
            // Replaces the flags the constructor ORed in, so the field keeps exactly the stored
            // flags.
            field.setFlags(flags);
        } else {
            flags = flagsFromXML(attributes);
            String runClass = ((Attr) attributes.getNamedItem("runtimeclass")).getValue();
            String s = ((Attr) attributes.getNamedItem("editmask")).getValue();
            s = XmlMunger.restoreFromXml(s);
            try {
                // Instantiates the class named by runtimeclass through its no-argument
                // constructor; on failure the error is logged and a plain EditMaskPropertyField is
                // built instead.
                field = (EditMaskPropertyField) Class.forName(runClass).newInstance();
                field.setId(id);
                field.setDisplayText(text);
                field.setDefaultFieldValue(def);
                field.setFlags(flags);
                field.setEditMask(s);
            } catch (ClassNotFoundException cnfe) {
                NsLog.error("ClassNotFoundException caught in EditMaskPropertyField::fromXML()", cnfe);
                field = new EditMaskPropertyField(id, text, def, s, value, flags);
            } catch (InstantiationException ie) {
                NsLog.error("InstantiationException caught in EditMaskPropertyField::fromXML()", ie);
                field = new EditMaskPropertyField(id, text, def, s, value, flags);
            } catch (IllegalAccessException iae) {
                NsLog.error("IllegalAccessException caught in EditMaskPropertyField::fromXML()", iae);
                field = new EditMaskPropertyField(id, text, def, s, value, flags);
            }
        }
        // Runs on both paths. For the reflective one it is the only place the value is set, and it
        // comes after the mask so the value is checked.
        field.setFieldValue(value);
        return field;
    }

    public boolean visit(PropertySetVisitor v, Object o) throws Exception {
        // Double dispatch: the visitor receives this field as an edit-mask field.
        return v.visitEditMaskField(this, o);
    }
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An NsPropertyField subclass used to store clock values, with an
 * optional min/max range.
 */
public class DigitalClockField extends NsPropertyField {

    private long min;  // min value stored in digitalclock, -1 means no bound
    private long max;  // max value stored in digitalclock, -1 means no bound

    /**
     * Starts at CURRENT_TIME, so setNativeFieldValue(CURRENT_TIME) on a new field returns false
     * and leaves _oldValue untouched.
     */
    private long currentValue  = CURRENT_TIME;

    /**
        Value that stands for the current time.
    */
    public static final long CURRENT_TIME = -1;

    /**
     * fromXML creates run-time subclasses through this public no-argument constructor; min and max
     * stay 0 until set.
     */
    public DigitalClockField() {
    }

    /**
     * The given flags are ORed into the flags the superclass already set, so its defaults are
     * kept. When both bounds are given (neither is -1), min must be strictly below max; for
     * example min 10, max 10 throws IllegalArgumentException.
     */
    public DigitalClockField(String id, String displayText,
                             long value, long min, long max, long flags) {
        super(id, displayText);

        resetFlags(getFlags() | flags);

        if (min == -1 || max == -1)
            ;  // -1 is a special ignore value
        else {
            if (min >= max)
                throw new IllegalArgumentException("DigitalClock field (" + getDisplayText() +
                                                   ") min >= max: " + min + " >= " + max);

            if (max <= min)
                throw new IllegalArgumentException("DigitalClock field (" + getDisplayText() +
                                                   ") max <= min: " + max + " <= " + min);
        }

        setMin(min);
        setMax(max);

        // The default is kept as a decimal string, for example 90 becomes "90"; clone parses it
        // back with Long.parseLong.
        setNativeFieldValue(value);
        setDefaultFieldValue(String.valueOf(value));
    }

    /**
     * Same as the flag-taking constructor, but it leaves the superclass flags as they are.
     */
    public DigitalClockField(String id, String displayText,
                             long value, long min, long max) {
        super(id, displayText);

        if (min == -1 || max == -1)
            ;  // -1 is a special ignore value
        else {
            if (min >= max)
                throw new IllegalArgumentException("DigitalClock field (" + getDisplayText() +
                                                   ") min >= max: " + min + " >= " + max);

            if (max <= min)
                throw new IllegalArgumentException("DigitalClock field (" + getDisplayText() +
                                                   ") max <= min: " + max + " <= " + min);
        }

        setMin(min);
        setMax(max);

        setNativeFieldValue(value);
        setDefaultFieldValue(String.valueOf(value));
    }

    public String toString() {
        String s = super.toString();
        s = s + " min:" + min + " max:" + max;
        return s;
    }

    /**
     * Compares the min and max values and the superclass fields.
     */
    public boolean equals(Object obj) {
        // Compares only min, max and the superclass state, not currentValue. Any object that is
        // not a DigitalClockField gives false.
        if (obj != null) {
            try {
                DigitalClockField cf = (DigitalClockField) obj;
                return ((this.min == cf.min) &&
                        (this.max == cf.max) &&
                        (super.equals(obj)));
            } catch (ClassCastException cce) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Takes string as to allow GUI to pass in empty string.
     * Sets the value to 0 if the string is zero length.
     */
    public final boolean setFieldValue(String value) {
        boolean b;

        if (value == null) {
            b = false;
        }
        else if (value.length() == 0) {
            b = setNativeFieldValue(0);
        }
        else {
            try {
                b = setNativeFieldValue(Long.parseLong(value));
            } catch (NumberFormatException nfe) {
                b = false;
            }
        }

        return b;
    }

    /**
     * Sets the min range of the digitalclock field.
     * <p>
     * @param newMin the new min value of the digitalclock field.
     */
    public void setMin(long newMin) {
        min = newMin;
    }

    /**
     * Sets the max range of the digitalclock field.
     * <p>
     * @param newMax the new max value of the digitalclock field.
     */
    public void setMax(long newMax) {
        max = newMax;
    }

    /**
     * Returns the min range of the digitalclock field.
     * @return the min range of the digitalclock field.
     */
    public long getMin() {
        return min;
    }

    /**
     * Returns the max range of the digitalclock field.
     * @return the max range of the digitalclock field.
     */
    public long getMax() {
        return max;
    }

    /**
     * Tests to see whether or not this value is in the range set
     * for this field.  Returns true if value is greater or equal to min and
     * is less or equal to or equal to max, otherwise false.
     * @return  true if in range false otherwise
     */
    public boolean inRange(long value) {
        // Both ends are inclusive; with min 0 and max 59, 59 is in range and 60 is not.
        return (value >= min && (max == -1 || value <= max));
    }

    /**
     * Returns a DigitalClockField object identical to the one specified.
     * @returns the newly created DigitalClockField
     */
    public Object clone() {
        // A default that is empty or unparsable is cloned as 0.
        long defaultval = 0;

        try {
            if (getDefaultFieldValue().equals("")) {
                defaultval = 0;
            } else {
                defaultval = Long.parseLong(getDefaultFieldValue());
            }
        } catch (NumberFormatException e) {
            defaultval = 0;
        }
        DigitalClockField clock = new DigitalClockField(getId(), getDisplayText(),
                                          defaultval, getMin(), getMax(), getFlags());
        // Copies the live value, which may differ from the default the constructor just set.
        clock.setNativeFieldValue(this.currentValue);
        // The constructor ORs flags onto the superclass defaults; this resets them to exactly this
        // field's flags.
        clock.resetFlags(getFlags());
        return clock;
    }

    /**
     * Validates the current string contained in the field value.
     */
    public boolean fieldValiDigitalClock() {
        return fieldValiDigitalClock(getFieldValue());
    }

    /**
     * value must not be null. An empty string counts as valid, and unparsable text counts as
     * invalid.
     */
    public boolean fieldValiDigitalClock(String value) {
        boolean valid = false;

        if (value.length() == 0) {
            valid = true;
        } else {
            try {
                valid = inRange(Long.parseLong(value));
            } catch (NumberFormatException e) {
                ;
            }
        }
        return valid;
    }

    /**
     * The tag names min, max and value must match the names that inflate reads.
     */
    public NsTagValueRepresentation flatten() {
        NsTagValueRepresentation tag = super.flatten();

        tag.addTag("min", min);
        tag.addTag("max", max);
        tag.addTag("value", currentValue);

        return tag;
    }

    /**
     * Each tag that is missing falls back to the same field of _metaData, which must then be a
     * DigitalClockField. With no _metaData the field keeps its current value.
     */
    public Serializable inflate(NsTagValueRepresentation tag) {
        super.inflate(tag);

        if (tag.hasTag("min"))
            min = tag.getLong("min");
        else if (_metaData != null)
            min = ((DigitalClockField) _metaData).min;

        if (tag.hasTag("max"))
            max = tag.getLong("max");
        else if (_metaData != null)
            max = ((DigitalClockField) _metaData).max;

        if (tag.hasTag("value"))
            currentValue = tag.getLong("value");
        else if (_metaData != null)
            currentValue = ((DigitalClockField) _metaData).currentValue;

        return this;
    }

    /**
     * Each field class returns its own type code; EditMaskPropertyField returns 5.
     */
    public int getFieldType() {
        return fieldTypeDigitalClock;
    }

    public String getFieldValue() {
        return Long.toString(currentValue);
    }

    public long getNativeFieldValue() {
        return currentValue;
    }

    /**
     * Sets the value, remembering the previous one.
     * @return false if the value is unchanged.
     */
    public boolean setNativeFieldValue(long value) {
        // An unchanged value returns false and keeps _oldValue as it was.
        if (value == currentValue)
            return false;

        // This must happen before the assignment, because getFieldValue reads currentValue.
        _oldValue = getFieldValue();
        currentValue = value;
        return true;
    }

    /**
     * The numbers are written as plain decimals. The compact form only shortens the element name.
     */
    public String toXML(String indent, boolean compact) {
        String ret = null;
        String tag = null;

        tag = compact ? "dcf" : "digitalclockfield";

        ret = indent + "<" + tag + " " +
              getGenericXML("", compact) +
              " value=\"" + getFieldValue() + "\"" +
              " min=\"" + min + "\"" +
              " max=\"" + max + "\"" +
              "/>\n";

        return ret;
    }

    /**
     * Every attribute read here must be present, including flags (compact) or runtimeclass (full).
     * Unparsable numbers become 0, and unparsable compact flags become 0x1C.
     */
    public static DigitalClockField fromXML(Node parent, boolean compact) {
        String id = null;
        String text = null;

        DigitalClockField clock = null;

        NamedNodeMap attributes = parent.getAttributes();

        id = ((Attr) attributes.getNamedItem("id")).getValue();
        text = ((Attr) attributes.getNamedItem("text")).getValue();
        text = XmlMunger.restoreFromXml(text);

        String value = ((Attr) attributes.getNamedItem("value")).getValue();
        long longval = 0;
        try {
            longval = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }

        value = ((Attr) attributes.getNamedItem("min")).getValue();
        long minValue = 0;
        try {
            minValue = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }

        value = ((Attr) attributes.getNamedItem("max")).getValue();
        long maxValue = 0;
        try {
            maxValue = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }
        // A max of -1 with min at -1 or above is widened; for example min 0, max -1 gives max
        // Long.MAX_VALUE.
        if (maxValue == -1 && maxValue <= minValue) maxValue = Long.MAX_VALUE;

        value = ((Attr) attributes.getNamedItem(compact ? "def" : "default")).getValue();
        long defaultValue = 0;
        try {
            defaultValue = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }

        if (compact) {
            value = ((Attr) attributes.getNamedItem("flags")).getValue();
            long flags = 0x1C;  // default flags
            try {
                flags = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
            }

            clock = new DigitalClockField(id, text, defaultValue,
                                          minValue, maxValue);
            // This replaces the flags outright, not ORed with the defaults.
            clock.setFlags(flags);
        } else {
            long flags = flagsFromXML(attributes);

            String runClass = ((Attr) attributes.getNamedItem("runtimeclass")).getValue();
            try {
                // runtimeclass must name DigitalClockField or a subclass with a public no-argument
                // constructor. Each of the three reflection failures is logged and falls back to a
                // plain DigitalClockField.
                clock = (DigitalClockField) Class.forName(runClass).newInstance();
                clock.setId(id);
                clock.setDisplayText(text);
                clock.setFlags(flags);
                clock.setMin(minValue);
                clock.setMax(maxValue);
                clock.setDefaultFieldValue(String.valueOf(defaultValue));
            } catch (ClassNotFoundException cnfe) {
                NsLog.error("ClassNotFoundException caught in DigitalClockField::fromXML()", cnfe);
                clock = new DigitalClockField(id, text, defaultValue,
                                              minValue, maxValue, flags);
            } catch (InstantiationException ie) {
                NsLog.error("InstantiationException caught in DigitalClockField::fromXML()", ie);
                clock = new DigitalClockField(id, text, defaultValue,
                                              minValue, maxValue, flags);
            } catch (IllegalAccessException iae) {
                NsLog.error("IllegalAccessException caught in DigitalClockField::fromXML()", iae);
                clock = new DigitalClockField(id, text, defaultValue,
                                              minValue, maxValue, flags);
            }
        }

        // Applied last on every path, so the stored value overrides the default the constructors
        // set.
        clock.setNativeFieldValue(longval);

        return clock;
    }

    public boolean visit(PropertySetVisitor v, Object o) throws Exception {
        return v.visitDigitalClockField(this, o);
    }
}

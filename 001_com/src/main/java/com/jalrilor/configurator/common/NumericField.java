/*
 * Holds a whole-number property value as a long, bounded by an inclusive min and max, and shows or
 * parses it as text in a chosen radix. The argument-taking constructors set the radix and bounds
 * before the value. They must, because setFieldValue checks the range against min and max and
 * records the previous text form in _oldValue. The same state goes through flatten and inflate as
 * tagged values, and through toXML and fromXML as attributes. There min, max and radix are
 * decimal, while the value is text in the field's radix. visit hands the field to the visitor's
 * numeric handler.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NumericField extends NsPropertyField {
   /**
    * Inclusive bounds; the setters accept any pair, and only the constructors check their order.
    */
   private long    min;
   private long    max;
   /**
    * Kept as a native long, so changing radix changes the text from getFieldValue but not this
    * number.
    */
   private long    currentValue = 0;
   private int     radix        = 10; 

   public NumericField() {
   }

   /**
    * Same checks as the constructor below, but it also ORs the given flags into those the
    * superclass already holds.
    */
   public NumericField(String id, 
		       String text, 
		       int radix, 
		       boolean useDefault, 
		       long defaultValue, 
		       long minVal, 
		       long maxVal, 
		       long flags) {
      super(id, text); 
      setRadix(radix);
      resetFlags(getFlags() | flags);

      // A max of -1 with min >= max means no upper limit: min 0, max -1 becomes max
      // Long.MAX_VALUE. With min -5, max -1 the pair is already ordered, so -1 stays a real bound.
      // Any other unordered pair throws.
      if ( minVal >= maxVal ) {
	 if ( maxVal == -1 ) {
	    maxVal = Long.MAX_VALUE;
	 } else {
	    throw new IllegalArgumentException("Numeric field ("+getDisplayText()+") min >= max: "+minVal+" >= "+maxVal);
	 }
      }
      setMin(minVal);
      setMax(maxVal);

      // Without a default the value stays 0, because empty text maps to 0 and setting an unchanged
      // value is a no-op; the default text is then empty, which clone tests for.
      if ( useDefault ) {
	 setFieldValue(defaultValue);
	 // The default text uses the given radix, e.g. 255 with radix 16 is stored as "ff".
	 setDefaultFieldValue(Long.toString(defaultValue, radix));
      } else {
	 setFieldValue("");
	 setDefaultFieldValue("");
      }
   }

   /**
    * Leaves the superclass flags as they are.
    */
   public NumericField(String id, 
		       String text, 
		       int radix, 
		       boolean useDefault, 
		       long defaultValue, 
		       long minVal, 
		       long maxVal) {
      super(id, text);
      setRadix(radix);

      if ( minVal >= maxVal ) {
	 if ( maxVal == -1 ) {
	    maxVal = Long.MAX_VALUE;
	 } else {
	    throw new IllegalArgumentException("Numeric field ("+getDisplayText()+") min >= max: "+minVal+" >= "+maxVal);
	 }
      }
      setMin(minVal);
      setMax(maxVal);

      if ( useDefault ) {
	 setFieldValue(defaultValue);
	 setDefaultFieldValue(Long.toString(defaultValue, radix));
      } else {
	 setFieldValue("");
	 setDefaultFieldValue("");
      }
   }

   public String toString() {
      String s = super.toString();
      return s+ " min:"+min+" max:"+max+" radix:"+radix;
   }

   /**
    * Equal only to another NumericField (a failed cast answers false) with the same bounds and
    * radix, plus whatever the superclass compares; currentValue is not compared here.
    */
   public boolean equals(Object o) {
      if ( o == null ) return false;
      try {
	 NumericField o1 = (NumericField)o;
	 if ( min != o1.min ||
	      max != o1.max ||
	      radix != o1.radix ) {
	    return false;
	 }
	 return super.equals(o);
      } catch ( ClassCastException anException ) {
	 return false;
      }
   }

   /**
    * Returns true only when the value actually changes: an equal value or one outside [min, max]
    * leaves both the field and _oldValue untouched. _oldValue gets the previous value as text in
    * the current radix.
    */
   public final boolean setFieldValue(long newValue) {
      if ( currentValue == newValue ) return false;
      if ( ( newValue > max ) ||
	   ( newValue < min ) ) {
	 return false;
      }
      _oldValue = getFieldValue();
      currentValue = newValue;
      return true;
   }

   public String getFieldValue() {
      return Long.toString(currentValue, radix);
   }

   /**
    * Text is parsed in the field's radix, so with radix 16 "1A" sets 26. Empty text means 0, while
    * null or unparsable text returns false without change.
    */
   public final boolean setFieldValue(String newValue) {
      long val;
      if ( newValue == null ) {
	 return false;
      }
      if ( newValue.length() == 0 ) {
	 return setFieldValue((long) 0);
      }
      try {
	 val = Long.parseLong(newValue, radix);
	 return setFieldValue(val);
      } catch ( NumberFormatException x ) {
	 return false;
      }
   }

   public boolean setRadix(int newRadix) {
      final int oldRadix = radix;

      // Only radixes 2 through 36 are accepted, the range Long.toString and Long.parseLong
      // support. Returns whether the radix changed.
      if ( ( newRadix < Character.MIN_RADIX ) ||
	   ( newRadix > Character.MAX_RADIX ) ) {
	 throw new IllegalArgumentException("Numeric field ("+getDisplayText()+") Radix of "+newRadix+
					    "out of range; "+Character.MIN_RADIX+" <= radix <="+Character.MAX_RADIX);
      }
      radix = newRadix;
      return oldRadix != newRadix;
   }

   public int getRadix() {
      return radix;
   }

   public boolean setMinMax(long minVal, long maxVal) {
      // Uses | rather than || so setMax runs even when setMin already reported a change. Neither
      // setter rechecks the current value against the new bounds.
      return (setMin(minVal) | setMax(maxVal));
   }

   public boolean setMin(long minVal) {
      final long oldMin = min;
      min = minVal;
      return oldMin != minVal;
   }

   public boolean setMax(long maxVal) {
      final long oldMax = max;
      max = maxVal;
      return oldMax != maxVal;
   }

   public long getMin() {
      return min;
   }

   public long getMax() {
      return max;
   }

   public boolean inRange(long aCandidate) {
      if ( ( aCandidate >= min ) &&
	   ( aCandidate <= max ) ) {
	 return true;
      }
      return false;
   }

   /**
    * Throws NumberFormatException for text that is not a number in aRadix, and tooSmall, tooBig
    * and fieldValidate(String) pass it on to their callers.
    */
   private long calculateValue(String aCandidate, int aRadix) {
      return Long.parseLong(aCandidate, aRadix);
   }

   public long getNativeFieldValue() {
      return currentValue;
   }

   public boolean tooSmall(String aCandidate) {
      return calculateValue(aCandidate, radix) < min;
   }

   public boolean tooBig(String aCandidate) {
      return calculateValue(aCandidate, radix) > max;
   }

   /**
    * Rebuilds the copy through the flag-merging constructor, taking an empty default text to mean
    * no default, and parses the default text back in the field's radix. The value is copied as
    * text, then resetFlags replaces the merged flags so the copy carries exactly this field's
    * flags.
    */
   public Object clone() {
      NumericField temp;
      if ( getDefaultFieldValue().equals("") ) {
	 temp =  new NumericField(getId(), getDisplayText(), getRadix(), false, 0, getMin(), getMax(), getFlags());
	 temp.setFieldValue(getFieldValue());
	 temp.resetFlags(getFlags());
	 return temp;
      }
      temp = new NumericField(getId(), getDisplayText(), getRadix(), true, 
			      Long.parseLong(getDefaultFieldValue(), getRadix()),  
			      getMin(), getMax(), getFlags());
      temp.setFieldValue(getFieldValue());
      temp.resetFlags(getFlags());
      return temp;
   }

   public boolean fieldValidate() {
      return inRange(currentValue);
   }

   /**
    * Empty text counts as valid with no range check; null throws NullPointerException from
    * length().
    */
   public boolean fieldValidate(String val) {
      if ( val.length() == 0 ) {
	 return true;
      }
      return inRange(calculateValue(val, radix));
   }


   /**
    * Adds the bounds, radix and native value to the superclass tags under the names inflate reads
    * back.
    */
   public NsTagValueRepresentation flatten() {
      NsTagValueRepresentation aTvr = super.flatten();
      aTvr.addTag("min",min);
      aTvr.addTag("max",max);
      aTvr.addTag("radix",radix);
      aTvr.addTag("value",currentValue);

      return aTvr;
   }

   public Serializable inflate(NsTagValueRepresentation aTvr) {
      // The superclass is inflated first. When _metaData holds a NumericField, each of the four
      // tags missing here falls back to its value; otherwise all four are read directly.
      super.inflate(aTvr);
      NumericField mData = (NumericField)_metaData;
      if(mData == null) {
	 min = aTvr.getLong("min");
	 max = aTvr.getLong("max");
	 radix = aTvr.getInt("radix");
	 currentValue = aTvr.getLong("value");
      }
      else {
	 min = (aTvr.hasTag("min") ? aTvr.getLong("min") : 
		mData.min);
	 max = (aTvr.hasTag("max") ? aTvr.getLong("max") : 
		mData.max);
	 radix = (aTvr.hasTag("radix") ? aTvr.getInt("radix") : 
		   mData.radix);
	 currentValue = (aTvr.hasTag("value") ? aTvr.getLong("value") : 
		   mData.currentValue);
      }
      return this;
   }

   public int getFieldType() {
      return fieldTypeNumeric;
   }

   /**
    * Writes min, max and radix in decimal but the value in the field's radix, the form fromXML
    * expects; abbreviate picks the short element name.
    */
   public String toXML(String indent, boolean abbreviate) {
      String elementName = null;
      if ( abbreviate ){
	 elementName = "nf";
      } else {
	 elementName = "numericfield";
      }
      StringBuffer xml = new StringBuffer();
      xml.append(indent+"<"+elementName+" ");
      xml.append(getGenericXML("", abbreviate)+" ");
      xml.append("min=\""+min+"\" ");
      xml.append("max=\""+max+"\" ");
      xml.append("radix=\""+radix+"\" ");
      xml.append("value=\""+getFieldValue()+"\"");
      xml.append("/>\n");
      return xml.toString();
   }

   static public NumericField fromXML(Node element, 
				      boolean abbreviated) {
      NumericField numField = null;
      // All numbers below except the value and the default are read as decimal, and text that
      // fails to parse keeps the local default. Every attribute read must be present, since
      // getNamedItem returns null for a missing one.
      long  flags = 28L;
      NamedNodeMap atts = element.getAttributes();
      Attr attrib = null;
      attrib = (Attr)atts.getNamedItem("id");
      String id = attrib.getValue();
      attrib = (Attr)atts.getNamedItem("text");
      String text = XmlMunger.restoreFromXml(attrib.getValue());
      attrib = (Attr)atts.getNamedItem("value");
      String valueStr = attrib.getValue();
      long value = 0;
      try {
	 value = Long.parseLong(valueStr);
      } catch (NumberFormatException x) {}
      attrib = (Attr)atts.getNamedItem("min");
      String minStr = attrib.getValue();
      long min = 0;
      try {
	 min = Long.parseLong(minStr);
      }  catch (NumberFormatException x) {}
      attrib = (Attr)atts.getNamedItem("max");
      String maxStr = attrib.getValue();
      // An unparsable or -1 max becomes Long.MAX_VALUE whenever min is -1 or more, e.g. min 0;
      // with min -5 it stays -1.
      long max = -1;
      try {
	 max = Long.parseLong(maxStr);
      }  catch (NumberFormatException x) {}
      if ( max == -1 && max <= min ) {
	 max = Long.MAX_VALUE;
      }
      attrib = (Attr)atts.getNamedItem("radix");
      String str = attrib.getValue();
      int radix = 10;
      try {
	 radix = Integer.parseInt(str);
      } catch (NumberFormatException x) {}
      attrib = (Attr)atts.getNamedItem(abbreviated ? "def" : "default");
      String defaultStr = attrib.getValue();
      long defaultValue = 0;
      // Parsed in the radix just read. A radix outside 2..36 makes parseLong throw
      // NumberFormatException, caught here, and building the field below then throws
      // IllegalArgumentException.
      try {
	 defaultValue = Long.parseLong(defaultStr, radix);
      } catch ( NumberFormatException x ) {}
      if ( abbreviated ) {
	 attrib = (Attr)atts.getNamedItem("flags");
	 str = attrib.getValue();
	 try {
	    flags = Long.parseLong(str);
	 }  catch (NumberFormatException x) {}
	 // Uses the constructor that leaves superclass flags alone, then setFlags applies the parsed
	 // ones; the field is always built with a default.
	 numField = new  NumericField(id, text, radix, true, 
				      defaultValue, min,  max); 
	 numField.setFlags(flags);
      } else {
	 flags = flagsFromXML(atts);
	 attrib = (Attr)atts.getNamedItem("runtimeclass");
	 String runtimeClass = attrib.getValue();
	 try {
	    // Creates the class named by runtimeclass through its no-argument constructor and fills it
	    // in with setters. setMin and setMax reparse the raw attribute text, so the -1 to
	    // Long.MAX_VALUE substitution above does not apply on this path.
	    numField = (NumericField)Class.forName(runtimeClass).newInstance();
	    numField.setId(id);
	    numField.setDisplayText(text);
	    numField.setFlags(flags);
	    numField.setRadix(radix);
	    numField.setMin(Long.parseLong(minStr));
	    numField.setMax(Long.parseLong(maxStr));
	    numField.setDefaultFieldValue(defaultStr);
	 } catch (ClassNotFoundException x) {
	    // Each reflection failure is logged and falls back to a plain NumericField built from the
	    // parsed values with merged flags.
	    NsLog.error("ClassNotFoundException caught in NumericField::fromXML()",x);
	    numField = new  NumericField(id, text, radix, true, 
				      defaultValue, min,  max, flags); 
	 } catch (InstantiationException x) {
	    NsLog.error("InstantiationException caught in NumericField::fromXML()",x);
	    numField = new  NumericField(id, text, radix, true, 
				      defaultValue, min,  max, flags); 
	 } catch (IllegalAccessException x) {
	    NsLog.error("IllegalAccessException caught in NumericField::fromXML()",x);
	    numField = new  NumericField(id, text, radix, true, 
				      defaultValue, min,  max, flags); 
	 }
      }

      // Set last so the value is parsed in the field's radix and checked against the final bounds.
      // An out-of-range or unparsable value is ignored and the field keeps its earlier value.
      numField.setFieldValue(valueStr);
      return numField;
   }

   /**
    * Double dispatch: the visitor's numeric handler decides the result.
    */
   public boolean visit(PropertySetVisitor v, Object otherInputs) throws Exception {
      return v.visitNumericField(this, otherInputs);
   }
}

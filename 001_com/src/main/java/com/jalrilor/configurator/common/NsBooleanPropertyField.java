/*
 * Holds a boolean property value that is exposed as the strings true and false. String input is
 * parsed case-insensitively, and every change records the previous string in _oldValue. The value
 * travels through flatten and inflate as a value tag. It is written and read as XML in two forms:
 * a namespaced one (bof, def, numeric flags) and a plain one (booleanfield, default, flag
 * attributes and a runtimeclass naming the subclass to build). visit hands the field to the
 * visitor's boolean callback.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*
 *
 * The NsBooleanPropertyField extends the generic property field with the notion
 * of the value being on (true) or off (false).
 *
 **/


public class NsBooleanPropertyField extends NsPropertyField {
   public static final  String        TRUE = "true";
   public static final  String        FALSE = "false";
   private              boolean       currentValue;


   /**
    * The no-argument constructor lets fromXML create subclasses reflectively with newInstance.
    */
   public NsBooleanPropertyField()
   {
       currentValue = false;
   }


   public NsBooleanPropertyField(String id, String text, String defaultVal)
   {
      super(id, text);
      // The current value is set before the default; a null defaultVal throws NullPointerException
      // inside setFieldValue's equalsIgnoreCase.
      setFieldValue(defaultVal);
      setDefaultFieldValue(defaultVal);
   }

   public NsBooleanPropertyField(String id, String text, String defaultVal, long fields)
   {
      super(id, text);
      setFieldValue(defaultVal);
      setDefaultFieldValue(defaultVal);
      // The given bits are OR-ed onto the flags already present rather than replacing them.
      resetFlags(getFlags() | fields);
   }


   /**
    * Builds a fresh field from the id, text, default and flags, hands it to the superclass clone,
    * and then copies in the current value, which may differ from the default.
    */
   public Object clone ()
   {
      NsBooleanPropertyField the_clone;
      the_clone = (NsBooleanPropertyField)
                  super.clone (new NsBooleanPropertyField (getId(),
                                                           getDisplayText(),
                                getDefaultFieldValue(),
                                          getFlags()));
      the_clone.setNativeFieldValue (currentValue);
      return the_clone;
   }


   public boolean setFieldValue (String fieldValue)
   {
      // Only a case-insensitive match of true gives true; for example True gives true, while yes,
      // 1 or an empty string all give false.
      return setNativeFieldValue (fieldValue.equalsIgnoreCase (TRUE) ? true : false);
   }


    /*
     * This method does not attempt to translate fieldValue in any way.  Will
     * set the value and return true for a value change and false
     * for no change.
     */

   public boolean setNativeFieldValue (boolean _currentValue) {
      // When nothing changes it returns false and leaves _oldValue as it was. For example, going
      // from false to true stores false in _oldValue and returns true.
      if (currentValue == _currentValue)
         return false;

      _oldValue = currentValue ? TRUE : FALSE;
      currentValue = _currentValue;
      return true;
   }


   public int  getFieldType() {
      return fieldTypeBoolean;
   }


   public String  getFieldValue () {
      return currentValue ? TRUE : FALSE;
   }


   public boolean getNativeFieldValue () {
      return currentValue;
   }


   public NsTagValueRepresentation flatten () {
      NsTagValueRepresentation repr = super.flatten ();

      repr.addTag ("value", currentValue);

      return repr;
   }


   public Serializable inflate (NsTagValueRepresentation repr) {
      super.inflate (repr);


      // A value tag takes precedence, then the value of the _metaData field; if neither exists,
      // the current value is kept.
      if (repr.hasTag ("value"))
         currentValue = repr.getBoolean ("value");
      else if (_metaData != null)
         currentValue = ((NsBooleanPropertyField) _metaData).currentValue;


      return this;
   }


   public String toXML (String indent, boolean nameSpaced) {
      String tagName = null;
   
      if (nameSpaced) {
         tagName = "bof";
      }
      else {
         tagName = "booleanfield";
      }
      
      // Produces one self-closing element, for example <booleanfield followed by the generic
      // attributes and value="true"/>.
      String s = indent + "<" + tagName + " ";
      s += getGenericXML("", nameSpaced);
      s += " value=\"" + getFieldValue() + "\"";
      s += "/>\n";
      return s;
   }
   
   /**
    * Each attribute is read with getNamedItem, which returns null when the attribute is absent, so
    * a missing id, text, default, value, flags or runtimeclass attribute ends in
    * NullPointerException.
    */
   public static NsBooleanPropertyField fromXML(Node node, boolean nameSpaced) {
      NsBooleanPropertyField bpf = null;
      
      String id = null;
      String text = null;
      String def = null;
      String val = null;
      String flagsStr = null;
      String bpfSubclassRuntimeClass = null;
      long flags = 0; 
      
      NamedNodeMap attrs = node.getAttributes();

      id = ((Attr) attrs.getNamedItem("id")).getValue();
      text = XmlMunger.restoreFromXml(((Attr) attrs.getNamedItem("text")).getValue());
      if (nameSpaced) {
         def = ((Attr) attrs.getNamedItem("def")).getValue();
      }
      else {
         def = ((Attr) attrs.getNamedItem("default")).getValue();
      }
      val = ((Attr) attrs.getNamedItem("value")).getValue();
     
      if (nameSpaced) {
         flagsStr = ((Attr) attrs.getNamedItem("flags")).getValue();
         flags = Long.parseLong(flagsStr);
         bpf = new NsBooleanPropertyField(id, text, def);
         bpf.setFlags(flags);
      }
      else {
         // The plain form builds the class named in runtimeclass with its no-argument constructor.
         // If that class cannot be loaded or created, the error is logged and a plain
         // NsBooleanPropertyField is built from the parsed id, text, default and flags.
         flags = NsPropertyField.flagsFromXML(attrs);
         bpfSubclassRuntimeClass = ((Attr) attrs.getNamedItem("runtimeclass")).getValue();
         try {
            Class c = Class.forName(bpfSubclassRuntimeClass);
            bpf = (NsBooleanPropertyField) c.newInstance();
            bpf.setId(id);

            bpf.setDisplayText(text);

            bpf.setDefaultFieldValue(def);

            bpf.setFieldValue(val);
            
            bpf.setFlags(flags);
         }
         catch (ClassNotFoundException e) { 
            NsLog.error("ClassNotFoundException caught in NsBooleanPropertyField::fromXML()", e);
            bpf = new NsBooleanPropertyField(id, text, def, flags);
         }
         catch (InstantiationException  e) { 
            NsLog.error("InstantiationException caught in NsBooleanPropertyField::fromXML()", e);
            bpf = new NsBooleanPropertyField(id, text, def, flags);
         }
         catch (IllegalAccessException e) { 
            NsLog.error("IllegalAccessException caught in NsBooleanPropertyField::fromXML()", e);
            bpf = new NsBooleanPropertyField(id, text, def, flags);
         }   
      }

      // now that id exists:
      bpf.setFieldValue(val);
      
      return bpf;
   }
   
   /**
    * Double dispatch: the visitor's boolean-specific method decides what to do, and its result is
    * returned unchanged.
    */
   public boolean visit (PropertySetVisitor visitor, Object param) throws Exception {
      return visitor.visitBooleanField (this, param);
   }

}

package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.AttributeID;
import com.jalrilor.util.Flags;
import com.jalrilor.util.Resettable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents objects created from the XML definitions
 *  
 */
public class XmlObject extends NsConfigurableObject implements Resettable {

     private String _typeName;

     private String _defaultText;

     private String _autoText;

     private String _icon;

     private String _paletteParent;

     private boolean _isAbstract;

     private Vector _signatureVector;

     private Vector _orderedTableVector;

     private DefaultObject[] _defaults;

     private AcceptsObject[] _accepts;

     private NsProperty[] _properties;

     /**
      * Help texts keyed by property path. A clone shares this table with its source until
      * setHelpText copies it.
      */
     private Hashtable _helpSet = new Hashtable();

     /**
      * While true, the next setHelpText copies _helpSet before writing. It also starts true, so
      * even an unshared table is copied once on its first write.
      */
     private boolean isSharedHelpSet = true;

     /**
      * Clears every section for reuse and gives the object a fresh, empty help table.
      * isSharedHelpSet and flags are left as they are.
      */
     public void reset() {

          _typeName = null;
          _defaultText = null;
          _autoText = null;
          _icon = null;
          _paletteParent = null;
          _isAbstract = false;
          _signatureVector = null;
          _orderedTableVector = null;
          _defaults = null;
          _accepts = null;
          _properties = null;

          _helpSet = new Hashtable();

     }

     /**
      * Sets only the scalar header fields; the sections and the help set are left untouched. A
      * null typeName is stored and then rejected, and the fields after it are not assigned.
      */
     void reset(boolean isAbstract, String typeName, String defaultText,
               String autoText, String icon, String paletteParent) {

          _typeName = typeName;
          if (_typeName == null) throw new NullPointerException(
                    "Null class name...");

          _defaultText = defaultText;
          _autoText = autoText;
          _icon = icon;
          _paletteParent = paletteParent;
          _isAbstract = isAbstract;

     }

     /**
      * This version of clone duplicates the signature, ordered table, defaults
      * and accepts sections; the properties and the help set are shared.
      *  
      */

     public final synchronized Object clone() {

          XmlObject xo;

          try {
               // super.clone() is a field-by-field copy. The steps below replace the parts that
               // must not stay shared.
               xo = (XmlObject) super.clone();
               xo.reset(_isAbstract, _typeName, _defaultText, _autoText, _icon,
                         _paletteParent);
               // Vector and array clones are shallow: the clone gets its own list, but the element
               // objects are the same instances. All four sections must be set, or this throws
               // NullPointerException.
               xo._signatureVector = (Vector) _signatureVector.clone();
               xo._orderedTableVector = (Vector) _orderedTableVector.clone();
               xo._defaults = (DefaultObject[]) _defaults.clone();
               xo._accepts = (AcceptsObject[]) _accepts.clone();
               xo._properties = this._properties;
               // New Flags built from the long value, so flag changes on the clone do not reach
               // this object.
               xo.flags = new Flags(flags.asLong());
               xo._helpSet = _helpSet;
               xo.isSharedHelpSet = true;
               isSharedHelpSet = true;
          }
          catch (Throwable t) {
               // rethrow never returns. Writing "throw" makes the compiler treat this branch as
               // ending, and checked exceptions such as CloneNotSupportedException pass through
               // unwrapped.
               throw rethrow(t);
          }
          return xo;
     }

     // parent methods

     /**
      * The application's name of the object to be configured
      * 
      * @return
      */
     public String getTypeName() {
          return _typeName;
     }

     /**
      * Gets all the properties supported by this object
      * 
      * @param ps
      */
     public void populatePropertySet(PropertySet ps) {
          // Merges into ps, adding each property as a clone rather than the shared instance from
          // _properties. An id not yet in ps is added. Two single properties merge field by field.
          // Two multiple properties merge their reference fields. A single and a multiple with the
          // same id leave ps unchanged.
          for (int i = 0; i < _properties.length; i++) {
               NsProperty newProp = (NsProperty) _properties[i].clone();

               NsProperty oldProp = ps.getProperty(newProp.getId());
               if (oldProp == null)
                    ps.addElement(newProp);
               else if ((oldProp instanceof NsSingleProperty)
                         && (newProp instanceof NsSingleProperty)) {
                    Vector newFieldV = ((NsSingleProperty) newProp)
                              .getFieldVector();
                    Vector oldFieldV = ((NsSingleProperty) oldProp)
                              .getFieldVector();

                    for (Iterator i2 = newFieldV.iterator(); i2.hasNext();) {
                         NsPropertyField newField = (NsPropertyField) i2.next();

                         // setPropertyField returning false means no field with that id was
                         // replaced, so the field is appended.
                         if (((NsSingleProperty) oldProp)
                                   .setPropertyField(newField) == false)
                              ((NsSingleProperty) oldProp).addField(newField);

                    }

               }

               else if ((oldProp instanceof NsMultipleProperty)
                         && (newProp instanceof NsMultipleProperty)) {

                    NsMultipleProperty oldMuti = ((NsMultipleProperty) oldProp);
                    NsMultipleProperty newMuti = ((NsMultipleProperty) newProp);

                    Vector oldProtyvector = oldMuti
                              .getReferencePropertyFieldVector();
                    Vector newPropVector = newMuti
                              .getReferencePropertyFieldVector();

                    for (Iterator vectorIte = newPropVector.iterator(); vectorIte
                              .hasNext();) {

                         NsPropertyField newField = (NsPropertyField) vectorIte
                                   .next();
                         String newFieldId = newField.getId();

                         int index = 0;
                         boolean isExist = false;
                         // Vector.set is not a structural change, so replacing while iterating
                         // does not fail. The loop does not stop at the first match, so every
                         // entry with this id is replaced.
                         for (Iterator vectorIte2 = oldProtyvector.iterator(); vectorIte2
                                   .hasNext();) {

                              NsPropertyField oldField = (NsPropertyField) vectorIte2
                                        .next();
                              if (oldField.getId().equals(newFieldId)) {
                                   isExist = true;
                                   oldProtyvector.set(index, newField);

                              }
                              index++;

                         }

                         if (!isExist) oldProtyvector.addElement(newField);

                         // reinit runs after each merged field, not once per property.
                         oldMuti.reinit();

                    }
               }
          }
     }

     /**
      * Gets all the valid attribute connections for this object
      * 
      * @param accepts
      */
     public void populateAcceptsVector(Vector accepts) {
          // Accepts entries are handed out as clones.
          for (int i = 0; i < _accepts.length; i++)
               accepts.addElement(_accepts[i].clone());
     }

     /**
      * Gets all the possible children for this parent object
      * 
      * @param children
      */
     public void populateChildVector(Vector children) {
          // Defaults are added as the same instances, not clones.
          for (int i = 0; i < _defaults.length; i++)
               children.addElement(_defaults[i]);
     }

     /**
      * Returns the internal vector itself, so callers' edits change this object.
      */
     public Vector getSignature() {
          return _signatureVector;
     }

     public Vector getOrderDependentProperties() {
          return _orderedTableVector;
     }

     // "new" methods

     /**
      * The application's default name prefix for an object added to the topo
      * 
      * @return String
      */
     public String getDefaultText() {
          return _defaultText;
     }

     /**
      * The application's intelligent default name for an object added to the
      * topo
      * 
      * @return String
      */
     public String getAutoText() {
          return _autoText;
     }

     /**
      * set the application's intelligent default name for an object added to
      * the topo
      * 
      * @param newAutoText
      */
     public void setAutoText(String newAutoText) {
          _autoText = newAutoText;
     }

     /**
      * The application's default icon for the NsConfigurable object
      * 
      * @return String - url of icon
      */
     public String getDefaultIcon() {
          return _icon;
     }

     /**
      * Is the object abstract
      * 
      * @return boolean
      */
     public boolean isAbstract() {
          return _isAbstract;
     }

     /**
      * The name of the object to be configured by this object
      * 
      * @return String
      */
     public String getPaletteParent() {
          return _paletteParent;
     }

     /**
      * Gets the ID or handle of the attribute it represents
      * 
      * <param> attrName String - name of the attribute
      * <return> AttributeID - id of the named attribute
      */
     public AttributeID getAttributeID(String attrName) {
          return getTypeFactory().getAttributeID(_typeName, attrName);
     }

     /**
      * This gets the help text for a particular property or attribute
      *  
      */
     public String getHelpText(int language, String propertyId) {
          // The language argument is not used; the result is null when no text is stored for
          // propertyId.
          return (String) _helpSet.get(propertyId); // ignore language for now
     }

     /**
      * Gets all the URLs (hyperlinks) for children of this object
      * 
      * @param urlVector Vector receiving the URL's
      */
     public void populateURLVector(Vector urlVector) {

          Vector sourceVec = getHyperLinkVector();
          int vlen = sourceVec.size();

          for (int i = 0; i < vlen; i++) {

               urlVector.addElement(sourceVec.elementAt(i));
          }

     }

     // setters to organize the data held by XmlObject.

     public void setProperties(NsProperty[] properties) {

          this._properties = properties;
     }

     public void setAccepts(AcceptsObject[] accepts) {

          this._accepts = accepts;
     }

     public void setDefaults(DefaultObject[] defaults) {

          this._defaults = defaults;
     }

     public void setSignatureVector(Vector signatureVector) {

          this._signatureVector = signatureVector;

     }

     public void setOrderedTableVector(Vector orderedTableVector) {

          this._orderedTableVector = orderedTableVector;
     }

     // print method.

     public String toString() {

          // Needs signature, accepts and defaults to be set. The display, auto and icon lines come
          // from the inherited getters, not the fields here.
          String st = "";

          st += "\n name: " + _typeName;
          st += "\n disp: " + getDefaultDisplayText();
          st += "\n auto: " + getDefaultAutoText();
          st += "\n icon: " + getDefaultIconURL();
          st += "\n palt: " + getPaletteParent();
          st += "\n abst: " + isAbstract();

          // bases superclass tree
          st += "\n bases: ";
          String[] bases = getSuperClasses();
          for (int i = 0; i < bases.length; i++)
               st += "\n  " + bases[i];
          // signature
          st += "\n signature:";
          Vector sig = getSignature();
          int slen = sig.size();
          for (int i = 0; i < slen; i++)
               st += "\n  " + sig.elementAt(i);

          // accepts
          st += "\n accepts: ";
          for (int i = 0; i < _accepts.length; i++)
               st += "\n  " + _accepts[i].objectClassName;
          // defaults
          st += "\n defaults: ";
          for (int i = 0; i < _defaults.length; i++)
               st += "\n  " + _defaults[i].objectClassName;

          // flags
          st += "\nflags: " + "\n" + flagsToString();

          return st;
     }

     void setHelpText(int language, String propertyPath, String helpText) {
          // Copy-on-write: the table shared with a clone or source is copied before the first
          // write, so that write does not reach the other object.
          if (isSharedHelpSet) {
               _helpSet = (Hashtable) _helpSet.clone();
               isSharedHelpSet = false;
          }

          _helpSet.put(propertyPath, helpText);
     }

     // rethrows the given exception unwrapped, checked or not
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
          // The cast to T is erased and never checked, so any Throwable, checked or not, leaves
          // without being declared. The RuntimeException return type only lets callers write
          // "throw rethrow(t)".
          throw (T) thrown;
     }

}

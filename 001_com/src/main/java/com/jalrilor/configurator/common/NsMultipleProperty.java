/*
 * Models a table-shaped property: a template row at index -1 plus an ordered list of data rows,
 * each an NsSubProperty holding its own vector of NsPropertyField cells. Single cells are
 * addressed by row index and field id through getField, which most getters and setters use, while
 * the bulk flag methods walk the template and then each row in turn. Rows are cloned from the
 * template, either up front as minCount blank rows or on demand when a setter finds no such field.
 * Deletion has two phases: rows are first marked deleted, then physically removed by
 * removeDeletedRows or deletePropertyFieldVector. The same state is written and read back as
 * tag/value pairs by flatten/inflate and as XML by toXML/fromXML.
 */
package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NsMultipleProperty extends NsProperty {
   /**
    * Lower row bound: init and reinit() create this many blank rows, but no add, insert or delete
    * method here checks the row count against it.
    */
   protected int minCount;
   /**
    * Upper row bound: only stored, copied, serialized and returned here; adding rows never
    * compares against it.
    */
   protected int maxCount;
   /**
    * Template row at sub-property index -1: its field vector defines the columns and is cloned to
    * make every new row.
    */
   protected NsSubProperty referenceSubProperty;
   /**
    * Data rows in display order; insertion and swap renumber rows so that a row's sub-property
    * index matches its position here.
    */
   protected Vector propertyVector = new Vector();

   /**
    * The template must exist before init runs, because init builds the blank rows from the
    * template's field vector.
    */
   public NsMultipleProperty(String id, String displayText, Vector propertyFieldVector, int minCount, int maxCount) {
      super(id, displayText);
      referenceSubProperty = new NsSubProperty(propertyFieldVector);
      // Index -1 lets getField, getSubProperty and setPropertyField address the template
      // separately from rows 0..size-1.
      referenceSubProperty.setSubPropertyIndex(-1);
      init(minCount, maxCount);
   }

   /**
    * Same as the previous constructor, also passing groupName to the superclass.
    */
   public NsMultipleProperty(String id, String displayText, Vector propertyFieldVector, int minCount, int maxCount, String groupName) {
      super(id, displayText, groupName);
      referenceSubProperty = new NsSubProperty(propertyFieldVector);
      referenceSubProperty.setSubPropertyIndex(-1);
      init(minCount, maxCount);
   }

   /**
    * The caller's sub property becomes the template itself, and its index is overwritten with -1.
    */
   public NsMultipleProperty(String id, String displayText, NsSubProperty refProp, int minCount, int maxCount, String groupName) {
      super(id, displayText, groupName);
      referenceSubProperty = refProp;
      referenceSubProperty.setSubPropertyIndex(-1);
      init(minCount, maxCount);
   }

   /**
    * With initSub false, init is skipped, so minCount and maxCount stay 0 and no rows exist until
    * setMinMax and addSubProperty supply them, as fromXML does.
    */
   public NsMultipleProperty(String id, String displayText, NsSubProperty refProp, int minCount, int maxCount, String groupName, boolean initSub) {
      super(id, displayText, groupName);
      referenceSubProperty = refProp;
      referenceSubProperty.setSubPropertyIndex(-1);
      if (initSub) {
        init(minCount, maxCount);
      }
   }

   /**
    * Single-column variant: the one field is wrapped in a new vector that becomes the template's
    * field list.
    */
   public NsMultipleProperty(String id, String displayText, NsPropertyField propertyField, int minCount, int maxCount) {
      super(id, displayText);
      Vector v = new Vector();
      v.addElement(propertyField);
      referenceSubProperty = new NsSubProperty(v);
      referenceSubProperty.setSubPropertyIndex(-1);
      init(minCount, maxCount);
   }

   public NsMultipleProperty(String id, String displayText, NsPropertyField propertyField, int minCount, int maxCount, String groupName) {
      super(id, displayText, groupName);
      Vector v = new Vector();
      v.addElement(propertyField);
      referenceSubProperty = new NsSubProperty(v);
      referenceSubProperty.setSubPropertyIndex(-1);
      init(minCount, maxCount);
   }

   /**
    * Changes only the bounds and leaves existing rows as they are; call reinit() afterwards to
    * rebuild the rows to the new minCount.
    */
   public void reinit(int minCount, int maxCount) {
      this.minCount = minCount;
      this.maxCount = maxCount;
   }

   /**
    * Discards all existing rows and creates minCount blank rows from the template's fields,
    * numbered from 0; for example, minCount 2 gives rows 0 and 1, each carrying this property's
    * key.
    */
   public void reinit() {
      propertyVector = new Vector();
      for (int i = 0; i < minCount; i++) {
         NsSubProperty newSub = new NsSubProperty(referenceSubProperty.propertyFieldVector);
         newSub.setPropertyKey(getPropertyKey());
         newSub.setSubPropertyIndex(i);
         propertyVector.addElement(newSub);
      }
   }

   /**
    * Used by the constructors; it stores the bounds and builds the initial rows the same way
    * reinit() does.
    */
   private void init(int minCount, int maxCount) {
      this.minCount = minCount;
      this.maxCount = maxCount;
      propertyVector = new Vector();
      for (int i = 0; i < minCount; i++) {
         NsSubProperty newSub = new NsSubProperty(referenceSubProperty.propertyFieldVector);
         newSub.setPropertyKey(getPropertyKey());
         newSub.setSubPropertyIndex(i);
         propertyVector.addElement(newSub);
      }
   }

   /**
    * Cell getters go through getField, so index -1 reads the template and a row past the end, or a
    * missing field id, yields null.
    */
   public String getFieldValue(String fieldID, int index) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) return null;
      else return propertyField.getFieldValue();
   }

   public String getOldFieldValue(String fieldID, int index) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) return null;
      else return propertyField.getOldFieldValue();
   }

   public String getDefaultFieldValue(String fieldID, int index) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) return null;
      else return propertyField.getDefaultFieldValue();
   }

   public String getDisplayText(String fieldID, int index) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) return null;
      else return propertyField.getDisplayText();
   }

   /**
    * Returns true only when the old and new texts are both non-null and differ; a change to or
    * from null still updates the field but reports false.
    */
   public boolean setDisplayText(String fieldID, String text, int index) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) return false;
      String oldValue = propertyField.getDisplayText();
      propertyField.setDisplayText(text);
      if (oldValue != null && text != null) {
         return !oldValue.equals(text);
      }

      return false;
   }

   /**
    * sets the choices for the NsPropertyField with the given id
    * if there is no such NsPropertyField it will be created
    *
    * @param fieldID
    * @param index   the row you are addressing
    * @param choices
    * @return if the new choices differ from the old choices or they are created for the first time
    */
   public boolean setChoices(String fieldID, int index, Vector choices) {
      NsPropertyField propertyField = getField(index, fieldID);
      // A missing field causes a fresh template row to be inserted at index, then the lookup is
      // repeated at the same index. For example, with 3 rows, index 3 appends row 3 and finds the
      // field, index 5 also appends at 3 so the retry fails, and index 1 pushes the old row 1 down
      // to 2.
      if (propertyField == null) {
         addPropertyFieldVector(index);
         propertyField = getField(index, fieldID);
      }
      if (propertyField != null) {
         // Only choice and radio-button fields accept choices; any other type returns false, even
         // though a row may already have been inserted above.
         if (propertyField instanceof NsChoicePropertyField) {
            return ((NsChoicePropertyField) propertyField).setChoices(choices);
         }
         else if (propertyField instanceof RadioButtonPropertyField) {
            return ((RadioButtonPropertyField) propertyField).setChoices(choices);
         }
      }
      return false;
   }

   /**
    * sets the min and max values the value of the NsPropertyField with the given id can take
    *
    * @param fieldID
    * @param index   the row you are addressing
    * @param min
    * @param max
    * @return if the new min or max differ from the old min or max
    */
   public boolean setMinMax(String fieldID, int index, long min, long max) {
      // The field is cast to NumericField, so the id must name a numeric field; the
      // non-short-circuit |= applies both bounds even when the first call reports a change, and
      // unlike setChoices no row is created.
      NsPropertyField propertyField = getField(index, fieldID);
      boolean changed = false;
      if (propertyField != null) {
         changed |= ((NumericField) propertyField).setMin(min);
         changed |= ((NumericField) propertyField).setMax(max);
         return changed;
      } else
         return false;
   }

   /**
    * As in setChoices, a missing field makes a new template row be inserted at index before the
    * retry; the result is whatever the field's own setter reports.
    */
   public boolean setFieldValue(String fieldID, int index, String value) {
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) {
         addPropertyFieldVector(index);
         propertyField = getField(index, fieldID);
      }
      if (propertyField != null) return propertyField.setFieldValue(value);
      else return false;
   }

   // This doesn't set the value, just the default value
   public boolean setDefaultFieldValue(String fieldID, int index, String value) {
      // A missing field is handled by the same row insertion and retry as in setFieldValue.
      NsPropertyField propertyField = getField(index, fieldID);
      if (propertyField == null) {
         addPropertyFieldVector(index);
         propertyField = getField(index, fieldID);
      }
      if (propertyField != null) return propertyField.setDefaultFieldValue(value);
      return false;
   }

   /**
    * A missing row or field reads as no flags set, i.e. 0.
    */
   public long getFieldFlags(String fieldID, int index) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? 0 : f.getFlags();
   }

   /**
    * Each per-cell flag method returns false when the row or field id is not found, and otherwise
    * the field's own result.
    */
   public boolean resetFieldFlags(String fieldID, int index, long flags) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? false : f.resetFlags(flags);
   }

   public boolean setFieldFlag(String fieldID, int index, long flag) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? false : f.setFlag(flag);
   }

   public boolean setFieldFlag(String fieldID, int index, long flag, Justification just) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? false : f.setFlag(flag, just);
   }

   public boolean unsetFieldFlag(String fieldID, int index, long flag) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? false : f.unsetFlag(flag);
   }

   public boolean unsetFieldFlag(String fieldID, int index, long flag, Justification just) {
      NsPropertyField f = getField(index, fieldID);
      return (f == null) ? false : f.unsetFlag(flag, just);
   }

   /**
    * Row-wide flag methods index propertyVector directly, so index must be 0..size-1: elementAt
    * throws for anything else, including -1, and the null check only covers a null element.
    */
   public boolean unsetFieldFlag(int index, long flag) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      return (sp == null) ? false : sp.unsetFieldFlag(flag);
   }

   public boolean setFieldFlag(int index, long flag) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);

      return (sp == null) ? false : sp.setFieldFlag(flag);
   }

   public boolean unsetFieldFlag(int index, long flag, Justification j) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      return (sp == null) ? false : sp.unsetFieldFlag(flag, j);
   }

   public boolean setFieldFlag(int index, long flag, Justification j) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      return (sp == null) ? false : sp.setFieldFlag(flag, j);
   }

   // This resets all the field flags of a field for all subproperties
   public boolean resetFieldFlags(String fieldID, long flags) {
      Vector propertyFieldVector;
      boolean changed = false;
      // Index -1 stands for the template, so the walk covers the template first and then rows
      // 0..size-1. In each one only the first field with the id is touched, and changed is true if
      // any of them reported a change.
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               changed |= p.resetFlags(flags);
               break;
            }
         }
      }

      return changed;
   }

   /**
    * Appends a new last column: a separate clone of field goes to the template and to each row,
    * stamped with this key, its row index (-1 for the template) and the non-persisted state. Rows
    * whose field vector is null are skipped.
    */
   public void addField(NsPropertyField field) {
      Vector propertyFieldVector;
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;

         if (propertyFieldVector != null) {
            // Each row needs its own copy; one shared field object would carry one value and one
            // index stamp for all rows.
            NsPropertyField clone = (NsPropertyField) field.clone();
            clone.setPropertyKey(getPropertyKey());
            clone.setSubPropertyIndex(index);
            if (nonPersisted()) {
               clone.setNonPersisted();
            }
            propertyFieldVector.addElement(clone);
         }
      }
   }

   /**
    * Only rows are checked, never the template, so an empty table reports unmodified.
    */
   public boolean isModified() {
      for (int index = 0; index < propertyVector.size(); index++) {
         if (((NsSubProperty) propertyVector.elementAt(index)).isModified()) return true;
      }

      return false;
   }

   /**
    * Sets the flag on the named field of the template and of each row, using the same -1-first
    * walk as resetFieldFlags.
    */
   public boolean setFieldFlag(String fieldID, long flag) {
      Vector propertyFieldVector;
      boolean changed = false;
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               changed |= p.setFlag(flag);
               break;
            }
         }
      }
      return changed;
   }

   /**
    * Same walk as the previous method, passing the justification through to each field.
    */
   public boolean setFieldFlag(String fieldID, long flag, Justification just) {
      Vector propertyFieldVector;
      boolean changed = false;
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               changed |= p.setFlag(flag, just);
               break;
            }
         }
      }

      return changed;
   }

   /**
    * Clears the flag on the first field with the id in the template and in each row.
    */
   public boolean unsetFieldFlag(String fieldID, long flag) {
      Vector propertyFieldVector;
      boolean changed = false;
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               changed |= p.unsetFlag(flag);
               break;
            }
         }
      }
      return changed;
   }

   /**
    * Same walk as the previous method, passing the justification through to each field.
    */
   public boolean unsetFieldFlag(String fieldID, long flag, Justification just) {
      Vector propertyFieldVector;
      boolean changed = false;
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               changed |= p.unsetFlag(flag, just);
               break;
            }
         }
      }
      return changed;
   }

   /************************************************************************************************************
    * Method: isSet                                                                                            *
    * Description: Checks whether the first field with the given field id has the given flag set               *
    ************************************************************************************************************/
   public boolean isSet(String fieldID, long flag) {
      Vector propertyFieldVector;
      // Because the template is searched first, the answer comes from the template whenever it has
      // the field; rows are consulted only when it does not.
      for (int index = -1; index < propertyVector.size(); index++) {
         if (index == -1)
            propertyFieldVector = referenceSubProperty.propertyFieldVector;
         else
            propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            if (p.getId().equals(fieldID)) {
               return p.isSet(flag);
            }
         }
      }
      return false;
   }

   /************************************************************************************************************
    * Method: isSet                                                                                            *
    * Description: Checks whether the first sub property has the given flag set                                *
    ************************************************************************************************************/
   public boolean isSet(long flag) {
      NsSubProperty s = null;
      // Only the first non-null row decides; the template is not consulted and an empty table
      // yields false.
      for (int index = 0; index < propertyVector.size(); index++) {
         s = getSubProperty(index);
         if (s != null) {
            return s.isSet(flag);
         }
      }
      return false;
   }

   /**
    * Clears MODIFIED on every field of every row but leaves the template alone; returns true if
    * any field reported a change.
    */
   public boolean unSetModified() {
      Vector propertyFieldVector;
      boolean changed = false;
      for (int index = 0; index < propertyVector.size(); index++) {
         propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
         for (int i = 0; i < propertyFieldVector.size(); i++) {
            NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
            // clear the modified flag
            changed |= p.unsetFlag(NsPropertyField.MODIFIED);
         }
      }

      return changed;
   }

   /************************************************************************************************************
    * Method: removeDeletedRows                                                                                *
    * Description: Iterates through the sub properties of the table and physically removes the rows marked      *
    *              as deleted.                                                                                 *
    ************************************************************************************************************/
   public boolean removeDeletedRows() {
      boolean changed = false;
      // Walking from the end keeps the indices of rows not yet visited stable as earlier rows are
      // removed; the remaining rows' sub-property indices are not renumbered here.
      for (int i = propertyVector.size() - 1; i >= 0; i--) {
         if (isDeleted(i)) {
            deletePropertyFieldVector(i);
            changed = true;
         }
      }
      return changed;
   }

   /************************************************************************************************************
    * Method: unsetFieldFlag                                                                                   *
    * Description: unsets a flag for all sub properties                                                        *
    ************************************************************************************************************/
   public boolean unsetFieldFlag(long flag) {
      NsSubProperty s = null;
      boolean changed = false;
      // Applies the unset to each row through the sub property, leaving the template out.
      for (int index = 0; index < propertyVector.size(); index++) {
         s = getSubProperty(index);
         if (s != null) {
            changed |= s.unsetFieldFlag(flag);
         }
      }
      return changed;
   }

   /**
    * Leaves the template null, so setReferenceSubProperty must run before anything that reads it,
    * such as getField(-1, ...), clone or flatten.
    */
   public NsMultipleProperty() {
   }

   public NsMultipleProperty(String id, String displayText) {
      super(id, displayText);
   }

   /**
    * An existing template is kept and ref is ignored; either way the template ends up with index
    * -1, and with both null this throws.
    */
   public void setReferenceSubProperty(NsSubProperty ref) {
      if (referenceSubProperty == null)
         referenceSubProperty = ref;

      referenceSubProperty.setSubPropertyIndex(-1);
   }

   /**
    * Same effect as reinit(int, int): the bounds change and the rows do not.
    */
   public void setMinMax(int min, int max) {
      minCount = min;
      maxCount = max;
   }

   /**
    * The copy gets its own template and its own row vector filled with cloned rows, so adding or
    * removing rows on the copy leaves the original's vector alone.
    */
   public Object clone() {
      NsMultipleProperty p = (NsMultipleProperty) super.clone();

      p.minCount = minCount;
      p.maxCount = maxCount;
      p.referenceSubProperty = (NsSubProperty) referenceSubProperty.clone();
      p.propertyVector = new Vector();
      for (int i = 0; i < propertyVector.size(); i++)
         p.propertyVector.addElement(((NsSubProperty) propertyVector.elementAt(i)).clone());

      return p;
   }

   /**
    * Returns the template's live field vector, not a copy.
    */
   public Vector getReferencePropertyFieldVector() {
      return referenceSubProperty.propertyFieldVector;
   }

   /**
    * Column titles are the template fields' display texts, in field order.
    */
   public Vector getColumnTitles() {
      Vector v = new Vector();
      Vector p = referenceSubProperty.propertyFieldVector;

      for (int i = 0; i < p.size(); i++) {
         v.addElement(((NsPropertyField) p.elementAt(i)).getDisplayText());
      }
      return v;
   }

   public int getColumnCount() {
      return referenceSubProperty.propertyFieldVector.size();
   }

   /**
    * Returns the row's own field vector, or null when index is at or past the end.
    */
   public Vector getFieldVector(int index) {
      if (index >= propertyVector.size()) return null;
      else return ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;
   }

   /**
    * Index -1 returns the template; an index at or past the end returns null.
    */
   public NsSubProperty getSubProperty(int index) {
      if (index >= propertyVector.size()) return null;
      else if (index == -1) return referenceSubProperty;
      else return (NsSubProperty) propertyVector.elementAt(index);
   }

   /**
    * Appends the row without touching its sub-property index; only the key and the non-persisted
    * state are copied from this property.
    */
   public void addSubProperty(NsSubProperty nsp) {
      nsp.setPropertyKey(getPropertyKey());
      if (nonPersisted()) {
         nsp.setNonPersisted();
      }
      propertyVector.addElement(nsp);
   }

   /**
    * Replace a sub property at a specific index
    *
    * @param index       the index to replace
    * @param subProperty the new sub property
    * @return true if the index was found, false otherwise
    */
   public boolean replaceSubProperty(int index, NsSubProperty subProperty) {
      if (index >= propertyVector.size()) return false;
      // Unlike addSubProperty, the replacement also takes index as its sub-property index.
      subProperty.setPropertyKey(getPropertyKey());
      subProperty.setSubPropertyIndex(index);
      if (nonPersisted()) {
         subProperty.setNonPersisted();
      }
      propertyVector.setElementAt(subProperty, index);
      return true;
   }

   public int getSubPropertyCount() {
      return propertyVector.size();
   }

   /**
    * Pulls rows whose field value equals row i's up to just after row i, keeping groups in
    * first-seen order. For example, A,B,A,C,A first moves row 2 to 1 (A,A,B,C,A), then row 4 to 2
    * (A,A,A,B,C). Every row must hold a non-null value for the field, since equals is called on
    * it.
    */
   public boolean groupSubPropertiesByField(String fieldId) {
      boolean changed = false;
      for (int i = 0; i < propertyVector.size(); i++) {
         for (int j = i + 1; j < propertyVector.size(); j++) {
            if (getFieldValue(fieldId, j).equals(getFieldValue(fieldId, i))) {
               NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(j);
               propertyVector.removeElementAt(j);
               propertyVector.insertElementAt(sp, i + 1);
               changed = true;
               // Advancing i makes the next match land after the row just moved instead of before
               // it.
               i++;
            }
         }
      }
      return changed;
   }

   /**
    * For each row i, an equal earlier row found scanning down from j = i-2 makes row i move to
    * just after it; j = i-1 is skipped because moving there would leave the row in place. For
    * example, A,B,A at i=2 matches j=0 and becomes A,A,B.
    */
   public boolean sortSubPropertiesByField(String fieldId) {
      boolean changed = false;
      for (int i = 0; i < propertyVector.size(); i++) {
         // move this one to sort properly
         for (int j = i - 2; j >= 0; j--) {
            if (getFieldValue(fieldId, j).equals(getFieldValue(fieldId, i))) {
               NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(i);
               propertyVector.removeElementAt(i);
               propertyVector.insertElementAt(sp, j + 1);
               changed = true;
            }
         }
      }

      return changed;
   }

   /**
    * Moves each deleted row to the front. Each is inserted at 0, so deleted rows end in reverse of
    * their original order, and a deleted row already at 0 still counts as a change.
    */
   public boolean sortSubProperties() {
      boolean changed = false;
      for (int i = 0; i < propertyVector.size(); i++) {
         // move this one to top
         if (isDeleted(i)) {
            NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(i);
            propertyVector.removeElementAt(i);
            propertyVector.insertElementAt(sp, 0);
            changed = true;
         }
      }

      return changed;
   }


   /**
    * The first field with a matching id wins; index -1 selects the template, an index past the end
    * gives null, and any other negative index makes elementAt throw.
    */
   public NsPropertyField getField(int index, String id) {
      if (index >= propertyVector.size()) return null;
      Vector propertyFieldVector;
      if (index == -1)
         propertyFieldVector = referenceSubProperty.propertyFieldVector;
      else
         propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;

      for (int i = 0; i < propertyFieldVector.size(); i++) {
         NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
         if (p.getId().equals(id))
            return p;
      }
      return null;
   }

   /**
    * Replaces the field whose id matches propertyField's and stamps the new field with this key
    * and the row index, but not the non-persisted state. Returns false when the row is past the
    * end or no field has that id.
    */
   public boolean setPropertyField(int index, NsPropertyField propertyField) {
      if (index >= propertyVector.size()) return false;
      Vector propertyFieldVector;
      if (index == -1)
         propertyFieldVector = referenceSubProperty.propertyFieldVector;
      else
         propertyFieldVector = ((NsSubProperty) propertyVector.elementAt(index)).propertyFieldVector;

      for (int i = 0; i < propertyFieldVector.size(); i++) {
         NsPropertyField p = (NsPropertyField) propertyFieldVector.elementAt(i);
         if (p.getId().equals(propertyField.getId())) {
            propertyField.setPropertyKey(getPropertyKey());
            propertyField.setSubPropertyIndex(index);
            propertyFieldVector.setElementAt(propertyField, i);
            return true;
         }
      }
      return false;
   }

   // returns the index of the added property field vector
   public int addPropertyFieldVector() {
      // The new row is a template clone numbered with the current size; with 3 rows it becomes row
      // 3, and 3 is returned.
      NsSubProperty clone = (NsSubProperty) referenceSubProperty.clone();
      clone.setPropertyKey(getPropertyKey());
      int index = propertyVector.size();
      clone.setSubPropertyIndex(index);
      if (nonPersisted()) {
         clone.setNonPersisted();
      }
      propertyVector.addElement(clone);
      return index;
   }

   public int addPropertyFieldVector(int index) {
      // An index past the end, or any negative index including -1, appends instead, so the
      // returned index can differ from the argument.
      if (index >= propertyVector.size() || index < 0) {
         index = addPropertyFieldVector();
         return index;
      }
      NsSubProperty clone = (NsSubProperty) referenceSubProperty.clone();
      clone.setPropertyKey(getPropertyKey());
      clone.setSubPropertyIndex(index);
      if (nonPersisted()) {
         clone.setNonPersisted();
      }
      propertyVector.insertElementAt(clone, index);
      NsSubProperty sub;
      // Later rows move down one place and are renumbered; inserting at 1 among rows 0-2 turns the
      // old rows 1 and 2 into 2 and 3.
      for (int i = index + 1; i < propertyVector.size(); i++) {
         sub = (NsSubProperty) propertyVector.elementAt(i);
         sub.setSubPropertyIndex(i);
      }
      return index;
   }

   /**
    * Only marks the row deleted; it stays in place and in every count until removeDeletedRows or
    * deletePropertyFieldVector removes it.
    */
   public void removePropertyFieldVector(int index) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      sp.deleted = true;
   }

   /************************************************************************************************************
    * Method: markRowDeleted                                                                                   *
    * Description: marks a row deleted.  The row stays in the field vector of the property until it is         *
    *              physically removed, e.g. by removeDeletedRows.                                              *
    ************************************************************************************************************/
   public void markRowDeleted(int index) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      sp.deleted = true;
   }

   /**
    * Only sets the row's added marker; the row is neither moved nor copied.
    */
   public void markRowAdded(int index) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      sp.added = true;
   }

   /**
    * The index must be 0..size-1, or elementAt throws; removeDeletedRows and sortSubProperties
    * pass only indices in that range.
    */
   public boolean isDeleted(int index) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      return sp.deleted;
   }

   public boolean isAdded(int index) {
      NsSubProperty sp = (NsSubProperty) propertyVector.elementAt(index);
      return sp.added;
   }

   /**
    * Physically removes the row and silently ignores an out-of-range index; later rows move up one
    * but keep their old sub-property index.
    */
   public void deletePropertyFieldVector(int index) {
      if (index < 0 || index >= propertyVector.size()) {
         return;
      }
      propertyVector.removeElementAt(index);
   }

   /**
    * The bounds are written only when there is no metadata or they differ from it, which lets
    * inflate fall back to the metadata. The template and then each row, in order, are always added
    * as nested tags.
    */
   public NsTagValueRepresentation flatten() {
      NsTagValueRepresentation tags = super.flatten();
      if (_metaData == null || minCount != ((NsMultipleProperty) _metaData).minCount) {
         tags.addTag("minCount", minCount);
      }
      if (_metaData == null || maxCount != ((NsMultipleProperty) _metaData).maxCount) {
         tags.addTag("maxCount", maxCount);
      }

      tags.addTag("referenceSubProperty", referenceSubProperty.flatten());
      for (int i = 0; i < propertyVector.size(); i++) {
         tags.addTag("subProperty", ((NsSubProperty) propertyVector.elementAt(i)).flatten());
      }
      return tags;
   }

   /**
    * Reverses flatten: a bound with no tag takes the metadata's value, or keeps its current value
    * when there is no metadata.
    */
   public Serializable inflate(NsTagValueRepresentation tags) {
      super.inflate(tags);
      if (tags.hasTag("minCount")) {
         minCount = tags.getInt("minCount");
      }
      else if (_metaData != null) {
         minCount = ((NsMultipleProperty) _metaData).minCount;
      }

      if (tags.hasTag("maxCount")) {
         maxCount = tags.getInt("maxCount");
      }
      else if (_metaData != null) {
         maxCount = ((NsMultipleProperty) _metaData).maxCount;
      }

      NsTagValueRepresentation subTag;
      // Without metadata the referenceSubProperty tag must be present; with metadata the template
      // is the metadata's own object, shared by reference rather than copied.
      if (_metaData == null) {
         subTag = tags.getSubTag("referenceSubProperty");
         referenceSubProperty = (NsSubProperty) subTag.inflate();
      }
      else {
         referenceSubProperty = ((NsMultipleProperty) _metaData).referenceSubProperty;
      }

      // Rows are appended to whatever propertyVector already holds, one per subProperty tag, until
      // getSubTag returns null.
      while ((subTag = tags.getSubTag("subProperty")) != null) {
         propertyVector.addElement((NsSubProperty) (subTag.inflate()));
      }

      return this;
   }

   public int getMinCount() {
      return minCount;
   }

   public int getMaxCount() {
      return maxCount;
   }

   /**
    * Method for getting all the Table Sub-Property objects being
    * managed by this MultipleProperty object.  You probably should
    * be using the accessor methods, rather than directly working
    * with this vector, or the objects inside it.
    *
    * @return A Vector object containing the Table Sub-Property
    * objects of this property Table.
    * @see #getColumnCount
    * @see #getColumnTitles
    * @see #getField
    * @see #getFieldValue
    * @see #getSubPropertyCount
    */
   public Vector getPropertyVector() {
      return propertyVector;
   }

   public int size() {
      return propertyVector.size();
   }

   /**
    * Matching uses equals, and -2 is returned when nothing matches because -1 already means the
    * template.
    */
   public int getIndexForSubProperty(NsSubProperty subProperty) {
      int length = propertyVector.size();
      for (int i = 0; i < length; i++) {
         if (subProperty.equals((NsSubProperty) propertyVector.elementAt(i)))
            return i;
      }
      return -2;
   }

   public int insertSubPropertyAt(int index) {
      return addPropertyFieldVector(index);
   }

   public void markSubPropertyAsDeleted(int index) {
      removePropertyFieldVector(index);
   }

   public void subPropertyModified(int indexModified) {
      // do nothing for MultipleProperty
   }

   /**
    * swaps two sub properties
    *
    * @param index1
    * @param index2
    */
   public void swap(int index1, int index2) {
      int max, min;
      max = Math.max(index1, index2);
      min = Math.min(index1, index2);
      // Only the upper bound is checked; when it is past the end, nothing changes.
      if (max > propertyVector.size() - 1) return;

      NsSubProperty spMin = this.getSubProperty(min);
      NsSubProperty spMax = this.getSubProperty(max);

      // Replacing at max first leaves the position of min unchanged for the second replacement;
      // swap(1,3) on A,B,C,D puts B at 3 and then D at 1, giving A,D,C,B.
      propertyVector.removeElementAt(max);
      propertyVector.insertElementAt(spMin, max);

      propertyVector.removeElementAt(min);
      propertyVector.insertElementAt(spMax, min);

      // The two rows trade sub-property indices so each index matches its new position.
      spMin.setSubPropertyIndex(max);
      spMax.setSubPropertyIndex(min);
   }

   /**
    * Method for determining whether a given multiple
    * property is to be displayed.
    *
    * @return True if the NsMultipleProperty is visible,
    * and false otherwise.
    */
   public boolean isVisible() {
      // Visibility comes from the template's flags alone; the rows do not affect it.
      if (referenceSubProperty.isSet(NsPropertyField.IS_VISIBLE)) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Enumerates a shallow copy with the template first, so callers can walk it while rows are
    * added or removed, though the row objects themselves are shared.
    */
   public Enumeration getSubProperties() {
      Vector temp = (Vector) propertyVector.clone();
      temp.insertElementAt(referenceSubProperty, 0);
      return temp.elements();
   }

   /**
    * The superclass key is set first; with no template yet the method returns there, so the rows
    * are not updated either.
    */
   public void setPropertyKey(long key) {
      super.setPropertyKey(key);

      if (referenceSubProperty == null) {
         return;
      }

      referenceSubProperty.setPropertyKey(key);
      for (int i = 0; (propertyVector != null) && (i < propertyVector.size()); i++) {
         NsSubProperty sub = (NsSubProperty) propertyVector.elementAt(i);
         sub.setPropertyKey(key);
      }
   }

   /**
    * Accepts a visitor for this type of property; the visitor's result is returned as is.
    */
   public boolean visit(PropertySetVisitor visitor, Object context) throws Exception {
      return visitor.visitMultipleProperty(this, context);
   }

   /**
    * Clears the added/deleted markers and the field flags 32 and 256 of the template row and of
    * every row.
    */
   public void clearTransientAttributes() {
      // Handles the template first and then each row, using each sub property's own
      // clearTransientAttributes.
      referenceSubProperty.clearTransientAttributes();
      for (int i = 0; i < propertyVector.size(); i++)
         ((NsSubProperty) propertyVector.elementAt(i)).clearTransientAttributes();
   }

   /**
    * Marks only the rows that already exist, not the template; rows added later by addSubProperty,
    * replaceSubProperty or addPropertyFieldVector check nonPersisted() themselves.
    */
   public void setNonPersisted() {
      super.setNonPersisted();
      NsSubProperty sub;
      for (int i = 0; (propertyVector != null) && (i < propertyVector.size()); i++) {
         sub = (NsSubProperty) propertyVector.elementAt(i);
         sub.setNonPersisted();
      }
   }

   public String toXML(String prefix, boolean compact) {
      String multipleproperty = null;
      String displayText = null;
      // Compact mode uses short element and attribute names; fromXML must be called with the same
      // flag to find the display text and the sub-property children.
      if (compact) {
         multipleproperty = "mulp";
         displayText = "disp";
      }
      else {
         multipleproperty = "multipleproperty";
         displayText = "displayText";
      }

      // The display text passes through XmlMunger.convertToXml, while the id and the bounds are
      // written as they are.
      String xml = prefix + "<" + multipleproperty + " id=\"" + id + "\" " + displayText + "=\"" + XmlMunger.convertToXml(this.displayText) + "\" min=\"" + minCount + "\" max=\"" + maxCount + "\">\n";

      Enumeration subProperties = this.getSubProperties();
      NsSubProperty subProp;
      boolean processedReference = false;

      // getSubProperties yields the template first, so the first child element is the template
      // that fromXML takes as the template; each child is indented four more spaces.
      while (subProperties.hasMoreElements()) {
         subProp = (NsSubProperty) subProperties.nextElement();
         xml += subProp.toXML(prefix + "    ", compact);
      }

      xml += prefix + "</" + multipleproperty + ">\n";
      return xml;
   }

   /**
    * Creates a NS MultipleProperty from a given XML Node.
    * Recurses through all sub-properties and all SubProperties
    * to create the sub-property fields.
    *
    * @param node       an Xml node containing the info to create this NS MultipleProperty
    * @param groupName  the name of the group to which this multiple property will belong to
    * @param compact    whether to look for compact elements or not
    * @return The created multiple property or null on failure
    */
   public static NsMultipleProperty fromXML(Node node, String groupName, boolean compact) {
      NsMultipleProperty result = null;

      // The id, display-text, min and max attributes must all be present, and min and max must
      // parse as integers; otherwise this throws rather than returning null.
      NamedNodeMap attrMap = node.getAttributes();
      Attr attrId = (Attr) attrMap.getNamedItem("id");
      String idTxt = attrId.getValue();
      Attr attrDispTxt = (Attr) attrMap.getNamedItem(compact ? "disp" : "displayText");
      String dispTxt = attrDispTxt.getValue();
      Attr attrMin = (Attr) attrMap.getNamedItem("min");
      String minStr = attrMin.getValue();
      int min = Integer.parseInt(minStr);
      Attr attrMax = (Attr) attrMap.getNamedItem("max");
      String maxStr = attrMax.getValue();
      int max = Integer.parseInt(maxStr);

      NodeList subs = node.getChildNodes();

      for (int i = 0; i < subs.getLength(); ++i) {
         Node sub = subs.item(i);
         // Text, comment and other non-element children are skipped, and elements with any other
         // name are ignored.
         if (sub.getNodeType() != Node.ELEMENT_NODE) {
            continue;
         }

         String nodeName = sub.getNodeName();
         if (nodeName.equals(compact ? "subp" : "subproperty")) {
            NsSubProperty subProp = NsSubProperty.fromXML(sub, compact);

            if (subProp == null) {
               NsLog.error("NsMultipleProperty::fromXML() couldn't create sub property for " + dispTxt);
               continue;
            }

            // The first child that parses becomes the template. No blank rows are created from
            // it, and each later child is appended as a row with its index left as parsed. If no
            // child parses, null is returned.
            if (result == null) {
               result = new NsMultipleProperty(idTxt, dispTxt, subProp, min, max, groupName, false);
               // initSub false left both bounds at 0, so they are set here explicitly.
               result.setMinMax(min, max);
            }
            else {
               result.addSubProperty(subProp);
            }
         }
      }

      return result;
   }
}

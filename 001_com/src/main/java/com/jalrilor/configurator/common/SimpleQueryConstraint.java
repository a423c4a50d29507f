/*
 * Tests whether a property set, or one property field, meets a single comparison against either a
 * number or a string pattern, optionally narrowed to a property ID, a field ID pattern and a field
 * name pattern. matches(PropertySet) finds candidate fields, by direct lookup when a property ID
 * is set or by scanning every property otherwise, and passes each one to matches(NsPropertyField),
 * which picks a numeric, date or string test by field type. IDs and names go through the inherited
 * matchPattern, with the constraint's value as the first argument.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.configurator.server.CloudscapeStorage;
import com.jalrilor.configurator.server.OracleStorage;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

public class SimpleQueryConstraint extends QueryConstraint {
  private String fieldID = null;
  private String propID = null;
  private String fieldName = null;
  private long numValue;
  private String stringPattern =  null;
  private boolean caseSensitive = true;
  /**
   * Static, so it is shared by every instance and holds what the latest constructor found; it
   * keeps its previous value when the current storage is neither of the two checked kinds.
   */
  private static int databaseType = 0;
  private static final int databaseTypeNone = 0;
  private static final int databaseTypeOracle = 1;
  private static final int databaseTypeCloudscape = 2;

  /**
   * Numeric form: stringPattern stays null, which valid() requires for numeric comparators and
   * which makes date and clock fields compare numValue.
   */
  public SimpleQueryConstraint(String propID, String fieldID,
                               String fieldName, 
                               int comparator, long numValue) {
    this.propID = propID;
    this.fieldID = fieldID;
    this.fieldName = fieldName;
    this.comparator = comparator;
    this.numValue = numValue;
    init();
  }

  public SimpleQueryConstraint(String propID, String fieldID, String fieldName,
                               int comparator, String stringPattern) {
    this.propID = propID;
    this.fieldID = fieldID;
    this.fieldName = fieldName;
    this.comparator = comparator;
    this.stringPattern = stringPattern;
    init();
  }

  public SimpleQueryConstraint(String propID, String fieldID,
                               String fieldName,
                               int comparator, 
                               boolean caseSensitive,
                               String stringPattern) {
    this.propID = propID;
    this.fieldID = fieldID;
    this.fieldName = fieldName;
    this.comparator = comparator;
    this.stringPattern = stringPattern;
    this.caseSensitive = caseSensitive;
    init();
  }

  private void init() {
    if (StorageMechanism.getCurrent().storage instanceof OracleStorage)
      databaseType = databaseTypeOracle;
    else if (StorageMechanism.getCurrent().storage instanceof CloudscapeStorage)
      databaseType = databaseTypeCloudscape;
  }

  public String toSql() {
    return "";
  }

  /**
   * When case is ignored and both strings are present, both are lower-cased first, so pattern
   * 'ETH0' and value 'Eth0' are both matched as 'eth0'; a null on either side goes to matchPattern
   * unchanged.
   */
  private boolean matchStringPattern(String value) {
    if (caseSensitive || stringPattern == null || value == null)
      return matchPattern(stringPattern, value);
    return matchPattern(stringPattern.toLowerCase(), value.toLowerCase());
  }

  /**
   * True only when the value kind agrees with the comparator: numeric comparators need a null
   * pattern and string comparators a non-null one; any other comparator gives false.
   */
  public boolean valid() {
    boolean result = false;
    switch (comparator) {
      case numEquals:
      case numGreaterThan:
      case numLessThan:
        result = (stringPattern == null);
        break;
      case stringEquals: 
      case stringNotEquals: 
      case stringLike:
        result = (stringPattern != null);
        break;
    }
    return result;
  }

  public String toString() {
    return toSql();
  }

  public String fieldID() {
    return fieldID;
  }

  public String propID() {
    return propID;
  }

  public String fieldName() {
    return fieldName;
  }

  /**
   * User name and client host take no part in the result.
   */
  public boolean matches(PropertySet pset, String userName, String clientHost) {
    return matches(pset);
  }

  public boolean matches(PropertySet pset) {
    if (pset == null) return false;

    NsProperty prop;
    NsPropertyField field;

    // With a property ID, only that property is examined. As a single property, its field is
    // fetched by fieldID and must also match the name pattern when one is set; any other property
    // fails the cast and is handled as a multiple property in the catch.
    if (propID != null) {
      prop = pset.getProperty(propID);
      if (prop == null) return false;
      try {
        field = ((NsSingleProperty)prop).getField(fieldID);
        if (field == null) return false;

        if (fieldName != null) {
          if (matchPattern(fieldName, field.getDisplayText()) && matches(field))
             return true;
          else
            return false;
        } else if (matches(field)) {
          return true;
        } else {
          return false;
        }
      } catch(ClassCastException cce) {
        // Every field of every sub property after the first is a candidate. With a field ID, the
        // field's ID must match; with a field name, its display text must match. The first field
        // that passes matches(field) ends the search.
        Enumeration subprops = ((NsMultipleProperty)prop).getSubProperties();
        // the first sub property is skipped
        subprops.nextElement();

        while (subprops.hasMoreElements()) {
           Vector fields = ((NsSubProperty)subprops.nextElement()).propertyFieldVector;

          for (int j=0; j<fields.size(); j++) {
            field = (NsPropertyField) fields.elementAt(j);

            if (fieldID != null) {
              if (matchPattern(fieldID, field.getId())) {
                if (fieldName != null) {
                  if (matchPattern(fieldName, field.getDisplayText()) &&
                      matches(field))
                    return true;
                } else if (matches(field)) {
                  return true;
                }
              }
            } else if (fieldName != null) {
              if (matchPattern(fieldName, field.getDisplayText()) && 
                  matches(field))
                return true;
            } else if (matches(field)) {
              return true;
            }
          }
        }
        return false;
      }
    }

    NsSingleProperty sprop;
    Enumeration fields;
    // Without a property ID, every property is scanned in order. With a field name, a property
    // whose display text fails the pattern is skipped before its fields are read, and each field
    // must match the name too.
    for (int i=0; i<pset.size(); i++) {
       prop = (NsProperty) pset.elementAt(i);

       if (fieldName != null) {
          if (!matchPattern(fieldName, prop.displayText)) continue;
       }

       try {
         sprop = ((NsSingleProperty) prop);
         fields = sprop.getFields();
         while (fields.hasMoreElements()) {
           field = (NsPropertyField) fields.nextElement();
           if (fieldID != null) {
             if (matchPattern(fieldID, field.getId())) {
               if (fieldName != null) {
                 if (matchPattern(fieldName, field.getDisplayText()) &&
                     matches(field))
                    return true;
               } else if (matches(field)) {
                 return true;
               }
             }
           } else if (fieldName != null) {
             if (matchPattern(fieldName, field.getDisplayText()) && 
                 matches(field))
               return true;
           } else if (matches(field)) {
             return true;
           }
         }
       } catch(ClassCastException cce) {
         Enumeration subprops = ((NsMultipleProperty)prop).getSubProperties();
         // the first sub property is skipped
         subprops.nextElement();
         Vector fieldVector;
         while (subprops.hasMoreElements()) {
           fieldVector = ((NsSubProperty)subprops.nextElement()).propertyFieldVector;

           for (int j=0; j<fieldVector.size(); j++) {
             field = (NsPropertyField) fieldVector.elementAt(j);

             if (fieldID != null) {
               if (matchPattern(fieldID, field.getId())) {
                 if (fieldName != null) {
                   if (matchPattern(fieldName, field.getDisplayText()) &&
                       matches(field))
                     return true;
                 } else if (matches(field)) {
                   return true;
                 }
               }
             } else if (fieldName != null) {
               if (matchPattern(fieldName, field.getDisplayText()) && 
                   matches(field))
                 return true;
             } else if (matches(field)) {
               return true;
             }
           }
         }
       }
    }
    
    // Reached when no field matched, including for an empty set.
    return false;
  }

  /**
   * fieldTypeDiff fields and any type not listed here never match.
   */
  public boolean matches(NsPropertyField field) {
    boolean result = false;
    switch (field.getFieldType()) {
      case NsPropertyField.fieldTypeButton:
        result = matchStringPattern(field.getDisplayText());
        break;
      case NsPropertyField.fieldTypeDiff: 
        result = false;
        break;
      case NsPropertyField.fieldTypeDate:
        // Without a string pattern, numValue is compared with the field's native value. Otherwise
        // the pattern is parsed in the default locale's short date-time format and its
        // milliseconds are compared; an unparseable pattern means no match.
        if (stringPattern == null) {
          result = matchNumber(numValue, ((DateField) field).getNativeFieldValue());
        } else {
          try {
            long l = DateFormat.getInstance().parse(stringPattern).getTime();
            result = matchNumber(l, ((DateField) field).getNativeFieldValue());
          } catch(ParseException pe) {
            result = false;
          }
        }
        break;
      case NsPropertyField.fieldTypeDigitalClock:
        if (stringPattern == null) {
          result = matchNumber(numValue, ((DigitalClockField) field).getNativeFieldValue());
        } else {
          try {
            long l = DateFormat.getInstance().parse(stringPattern).getTime(); 
            result = matchNumber(l, ((DigitalClockField) field).getNativeFieldValue());
          } catch(ParseException pe) {
            result = false;
          }
        }
        break;
      case NsPropertyField.fieldTypeMultiLineText: 
      case NsPropertyField.fieldTypeEditMask:
      case NsPropertyField.fieldTypeText:
      case NsPropertyField.fieldTypeChoice: 
      case NsPropertyField.fieldTypeRadioButton: 
      case NsPropertyField.fieldTypeGrid:
        // Fields flagged SECRET never match, whatever their value.
        if (field.isSet(NsPropertyField.SECRET)) {
          result = false;
          break;
        }
        result = matchStringPattern(field.getFieldValue());
        break;
      case NsPropertyField.fieldTypeBoolean:
        // Case-insensitive comparison with the pattern; a null pattern gives false.
        result = (field.getFieldValue()).equalsIgnoreCase(stringPattern);
        break;
      case NsPropertyField.fieldTypeNumeric:
          // Numeric fields compare numValue even when the constraint holds a string pattern.
          result = matchNumber(numValue, ((NumericField) field).getNativeFieldValue());
        break;
    }
    return result;
  }
}

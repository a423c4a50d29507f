package com.jalrilor.configurator.common;

import com.ixrolio.optivity.ncs.Justification;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

/**
 * Base class of all property fields.  Each field can be flagged with some
 * combination of the following:
 * <br>DISABLED: read-only
 * <br>IS_VISIBLE: shown to the user
 * <br>BLANK_ALLOWED: string value can be blank
 * <br>IS_VALID: string value is valid
 * <br>SECRET: plaintext value is not visible [eg. passwords]
 */

public abstract class NsPropertyField implements Flagged,
                                                    java.io.Serializable,
                                                    Serializable,
                                                    PropertySetNode
{

  /**
   * Each flag is a distinct bit, so masks can be combined with |, for example IS_VALID |
   * IS_VISIBLE == 0x0C.
   */
  public static final long NONE = 0;
  public static final long SECRET = 0x01;
  public static final long DISABLED = 0x02;
  public static final long IS_VALID = 0x04;
  public static final long IS_VISIBLE = 0x08;
  public static final long BLANK_ALLOWED = 0x10;
  public static final long MODIFIED_BY_VALIDATOR = 0x0020;
  public static final long IS_ADVANCED = 0x0040;
  public static final long MODIFIED = 0x80;
  public static final long IS_DIFFERENT = 0x0100;
  public static final long CONFIRMED = 0x0200;
  public static final long IS_HIDDEN_FEATURE = 0x0400;
   
  private long flags = NONE;
  protected long field_id = -1;
  protected String _oldValue = null;
      
  protected int fieldIndex = -1;

  /**
   * Key of the property row this field belongs to, -1 until storage or the owning property sets
   * it. The sub-property index is 0 for fields of a single property and the row index (-1 for the
   * template row) for fields of a multiple property.
   */
  protected long propertyKey = -1;
  protected int subPropertyIndex = 0;

  /** The possible runtime field types available */

  public static final int fieldTypeButton = 0;
  public static final int fieldTypeDiff = 1;
  public static final int fieldTypeDate = 2;
  public static final int fieldTypeDigitalClock = 3;
  public static final int fieldTypeMultiLineText = 4;
  public static final int fieldTypeEditMask = 5;
  public static final int fieldTypeText = 6;
  public static final int fieldTypeBoolean = 7;
  public static final int fieldTypeNumeric = 8;
  public static final int fieldTypeChoice = 9;
  public static final int fieldTypeRadioButton = 10;
  public static final int fieldTypeGrid = 11;

  private boolean nonPersisted = false;

 /** 
  * Every flaggable field keeps track of each flag's justifications about
  * why, in fact, the flag is set.
  */
  private Hashtable justificationTable;

  protected NsPropertyField _metaData;

  private String id = "";
  private String displayText = "";
  private String defaultValue = "";

  public abstract int getFieldType();

  public String flagsToString() {

    String output = "";

    if (this.isSet(SECRET))
      output += "secret ";
    else
      output += "<strike>secret</strike> ";
    if (this.isSet(DISABLED))
      output += "disabled ";
    else
      output += "<strike>disabled</strike> ";
    if (this.isSet(IS_VALID))
      output += "valid ";
    else
      output += "<strike>valid</strike> ";
    if (this.isSet(IS_VISIBLE))
      output += "visible ";
    else
      output += "<strike>visible</strike> ";
    if (this.isSet(BLANK_ALLOWED))
      output += "blankOk ";
    else
      output += "<strike>blankOk</strike> ";
    if (this.isSet(IS_ADVANCED))
      output += "advanced ";
    else
      output += "<strike>advanced</strike> ";
    if (this.isSet(MODIFIED))
      output += "modified ";
    if (this.isSet(MODIFIED_BY_VALIDATOR))
      output += "modified_by_validator ";

    if (output.equals(""))
      return "-";
    return output;
  }

 /**
  * Describes the field's id, title, flags, value and default.
  */
  public String toString() {

    String output = "   " + this.getClass().getName()+":\n";
    output += "     id: " + id;
    output += "     title " + displayText;
    output += "     flags " + this.getFlags();
    output += "     value " + getFieldValue();
    output += "     default " + defaultValue;
    return output;
  }

 /**
  * Two fields are equal if the id, text, flags, default string and
  * value are equal.
  * @param obj is the Object to compare with
  * @return boolean true if all of these are equal
  */
  public boolean equals(Object obj) {

    if (obj == null)
      return false;

    NsPropertyField nsFieldObj;
    try
    {
      nsFieldObj = (NsPropertyField)obj;
    }
    catch (ClassCastException e)
    {
      return false;
    }
    if (!this.id.equals(nsFieldObj.getId()))
      return false;
    if (!this.displayText.equals(nsFieldObj.getDisplayText()))
      return false;
    if (this.flags != nsFieldObj.getFlags())
      return false;
    if (!this.defaultValue.equals(nsFieldObj.getDefaultFieldValue()))
      return false;

    if (getFieldValue() == null && nsFieldObj.getFieldValue() == null)
      return true;
    if (getFieldValue() == null || nsFieldObj.getFieldValue() == null)
      return false;
    if (!this.getFieldValue().equals(nsFieldObj.getFieldValue()))
      return false;

    return true;
  }

 /**
  * Returns true is a string is different from another.
  * Note: null strings can be compared!
  */
  public static final boolean isDifferent(String a, String b) {

    // if only one is null, the string is automatically diff
    if ((a == null) ^ (b == null))
      return true;

    // if both are null, then the strings are equal
    if (a == null && b == null)
      return false;

    // String's equals method
    return !(a.equals(b));
  }

 /**
  * @param strId is the id we identify ourselves by
  * @param strText is the display text
  */
  public NsPropertyField(String strId, String strText) {

    // A null id is only logged with a stack trace, and the construction still goes ahead.
    if (strId == null) {
      NsLog.error("id is NULL!!!!!");
      new Throwable().printStackTrace(System.err);
    }

    this.id = strId;
    this.displayText = strText;
    // New fields start as valid, visible and allowed blank, which is the default state that
    // getDefaultState describes.
    resetFlags(IS_VALID | IS_VISIBLE | BLANK_ALLOWED);
  }

 /**
  * Construct an NsPropertyField with no arguments.
  */
  public NsPropertyField() {

  }

 /**
  * Returns a copy of this field.
  * @see java.lang.Object#clone
  */
  abstract public Object clone();

 /**
  * Copies this field's state into the supplied object and returns it.
  */
  protected Object clone(NsPropertyField newone) {

    newone.id = this.id;
    newone.displayText = this.displayText;
    newone.flags = this.flags;
    newone.defaultValue = this.defaultValue;
    if (justificationTable != null) {
      newone.justificationTable = (Hashtable)justificationTable.clone();
      for (Enumeration e = justificationTable.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        newone.justificationTable.put(key, ((Vector)justificationTable.get(key)).clone());
      }
    }
    return newone;
  }

 /**
  * Set the id of this
  * @param id String
  */
  public final void setId(String id) {

    this.id = id;
  }

 /**
  * Returns a long field which has flags set representing how this field may be
  * used and how it is set.
  * @return long the currently set flags
  */
  public final long getFlags() {

    return this.flags;
  }

 /**
  * Sets this fields flags with the long integer passed
  * in.
  * @param flagsPos long
  */
  public final boolean setFlags(long flagsPos) {

    return resetFlags(flagsPos);
  }

 /**
  * Resets the flags to the specified flags.
  * @returns true if anything has changed.
  */
  public final boolean resetFlags(long flagsPos) {

    boolean ret = (this.flags != flagsPos);
    this.flags = flagsPos;
    justificationTable = null;
    return ret;
  }

 /**
  * Determines if the passed in flag mask is set.
  * @param flagsPos long
  * @return boolean
  * True if all of the bits match the flags bits
  * @see #flags
  */
  public boolean isSet(long flagsPos) {

    return ((this.flags & flagsPos) == flagsPos);
  }

 /**
  * Sets specified flags to true.
  * @param flagsPos long
  * @see #flags
  * @returns true if something has changed.
  */
  public boolean setFlag(long flagsPos) {

    long isSetNoAlready = (this.flags & flagsPos);

    this.flags |= flagsPos;
    boolean changed = (isSetNoAlready != flagsPos);
    if (changed)
      clearJustifications(flagsPos);
    return changed;
  }

  /**
   * Set a flag with a justification.  Any previous justifications made by
   * this same source will not survive.
   */
  public boolean setFlag(long flag, Justification justification) {

    if (isSet(flag)) {
      setJustification(flag, justification);
      return false;
    }

    if (getJustifications(flag) == null) {
      boolean changed = setFlag(flag);
      setJustification(flag, justification);
      return changed;
    }

    // The check runs before removeJustification, so this requester's own earlier entry is still in
    // the list, but filterRequester ignores it.
    boolean changeOK = isFlagChangeAllowed(flag, justification);
    if (getDefaultState(flag)) 
      removeJustification(flag, justification);
    if (changeOK) {
      boolean changed = setFlag(flag);
      // For flags that are off by default, the justification is kept only for the direction that
      // departs from the default. Setting a flag that starts out on needs no record.
      if ( ! getDefaultState(flag)   ) 
         setJustification(flag, justification);
      return changed;
    } else {
      return false;
    }
  }

 /**
  * unsets the flags in the long integer passed
  * in.
  * @param bitsPos long
  * @see #flags
  * @returns true if the flag was set.
  */
  public boolean unsetFlag(long bitsPos) {

    long isSetAlready = (this.flags & bitsPos);
    this.flags &= ~bitsPos;
    boolean changed = (isSetAlready == bitsPos);
    if (changed)
      clearJustifications(bitsPos);
    return changed;
  }

  /**
   * Unsets a flag with a justification.  Any previous justifications made by
   * this same source will not survive.
   */
  public boolean unsetFlag(long flag, Justification justification) {

    if (!isSet(flag)) {
      setJustification(flag, justification);
      return false;
    }

    if (getJustifications(flag) == null) {
      boolean changed = unsetFlag(flag);
      setJustification(flag, justification);
      return changed;
    }

    boolean changeOK = isFlagChangeAllowed(flag, justification);
    if ( ! getDefaultState(flag) ) 
      removeJustification(flag, justification);
    if (changeOK) {
      boolean changed = unsetFlag(flag);
      if (getDefaultState(flag))
        setJustification(flag, justification);
      return changed;
    } else {
      return false;
    }
  }

  /**
   * True for the three flags the two-argument constructor turns on. The non-short-circuit | still
   * yields a correct boolean.
   */
  private boolean getDefaultState(long flag) {

    return (flag == IS_VALID | flag == IS_VISIBLE | flag == BLANK_ALLOWED);
  }

 /**
  * Remove the first instance of the flag change that was requested by
  * this requester.
  */
  private void removeJustification(long flag, Justification flagJust) {

    Vector v = getJustifications(flag);
    if (v == null || v.size() == 0)
      return;

    ClassBasedRequester appRequester = (ClassBasedRequester) getClassBasedFlagJustification(flagJust).getRequester(); 

    for (int i = 0; i < v.size(); ++i) 
       if (appRequester.equals(((Justification) v.elementAt(i)).getRequester())) {
         v.remove(i);
         break;
       }
  }

 /**
  * If the change will be successful based on any previous requests, then
  * return true.
  */
  public boolean isFlagChangeAllowed(long flag, Justification flagJust) {

    Vector v = getJustifications(flag);
    if (v == null || v.size() == 0)
      return true;

     // so there *are* justifications
    ClassBasedRequester appRequester = (ClassBasedRequester) getClassBasedFlagJustification(flagJust).getRequester();
    Vector vRequestersOnly = filterRequester(v, appRequester);
    boolean sourceOk = (vRequestersOnly.size() == 0);
    boolean currentlySet = isSet(flag);
    if (flag == SECRET) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == DISABLED) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == IS_VALID) {
      if (currentlySet) {
        return true; 
      } else {
        return sourceOk;
      }
    } else if (flag == IS_VISIBLE) {
      if (currentlySet) {
        return true;
      } else {
        return sourceOk;
      }
    } else if (flag == BLANK_ALLOWED) {
      if (currentlySet) {
        return true;
      } else {
        return sourceOk;
      }
    } else if (flag == MODIFIED_BY_VALIDATOR) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == IS_ADVANCED) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == MODIFIED) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == IS_DIFFERENT) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } else if (flag == CONFIRMED) {
      if (currentlySet) {
        return sourceOk;
      } else {
        return true;
      }
    } 
    // any other flag may always change
    return true;
  }

  /**
   * Returns a new Vector with the justifications of the given vector
   * that were not made by the given requester.
   */
  private Vector filterRequester(Vector vReduce, ClassBasedRequester caller) {

    Vector reduced = new Vector();
    for (int i = 0; i < vReduce.size(); ++i) {
      Justification just = (Justification)vReduce.elementAt(i);
      if ( ! caller.equals(just.getRequester()) ) 
        reduced.addElement(just);
    }
    return reduced;
  }

 /**
  * Gets the id of this
  * @return String
  */
  public final String getId() {

    return this.id;
  }

 /**
  * Gets the numeric field id of this
  * @return long
  */
  public final long getFieldId() {

    return this.field_id;
  }

 /**
  * Sets the numeric field id (not the text)
  * @param id long
  */
  public final void setFieldId(long id) {

    this.field_id = id;
  }

 /**
  * Gets the text of this
  * @return String
  * @see #displayText
  */
  public final String getDisplayText() {

    return this.displayText;
  }

 /**
  * Sets this display text (not the id)
  * @param text String
  * @see #displayText
  */
  public final boolean setDisplayText(String text) {

    String oldTxt = this.displayText;
    this.displayText = text;
    return isDifferent(oldTxt, text);
  }

 /**
  * Returns the strategy corresponding to this item.  For this class it
  * returns the same text as <code>getDisplayText</code>.
  * @see #getDisplayText
  */
  public String  getStrategyText() {

    return getDisplayText();
  }

 /**
  * Returns <code>false</code> if the current field component value is invalid.  This method always returns
  * true by default, but can be overridden.
  */
  public boolean fieldValidate(String value) {

    return true;
  }

 /**
  * Returns <code>false</code> if the current field component value is invalid.  This method always returns
  * true by default, but can be overridden.
  */
  public boolean fieldValidate() {

    return fieldValidate(getFieldValue());
  }

 /**
  * Sets the value of this field.
  * @param fieldValuePos String
  */
  abstract public boolean setFieldValue(String fieldValuePos);

 /**
  * Gets the value of the field
  * @return String
  */
  abstract public String getFieldValue();

 /**
  * Sets the default value for this <code>NsPropertyField</code>
  * @param defaultValue String
  * @see #defaultValue
  */
  public final boolean setDefaultFieldValue(String defaultValue) {

    String old = this.defaultValue;
    this.defaultValue = defaultValue;
    return isDifferent(old, defaultValue);
  }

 /**
  * Gets the default value of this NsPropertyField
  * @return String
  * @see #defaultValue
  */
  public String getDefaultFieldValue() {

    return this.defaultValue;
  }

 /**
  * Returns the justifications for a flag, or null if there are none.
  */
  public final Vector getJustifications(long flag) {

    if (this.justificationTable != null) {
      Long iFlag = new Long(flag);
      return (Vector)this.justificationTable.get(iFlag);
    }
    return null;
  }

 /**
  * Returns the reasons of the justifications for a flag, or null if there
  * are none.
  */
  public final Vector getReasons(long flag) {

    Vector v = getJustifications(flag);
    Vector reasons = null;
    if (v != null) {
      reasons = new Vector();
      for (int i = 0; i < v.size(); ++i) {
        reasons.addElement(((Justification)v.elementAt(i)).getReason());
      }
    }
    return reasons;
  }

 /**
  * Gets a clone of the Justification Hashtable, so that this field keeps
  * control over the list of justifications as flag changes occur.
  * @return Hashtable that maps flags to Vectors of
  * <code>Justification</code>s, or null if there are none.
  */
  public final Hashtable getJustifications() {

    Hashtable jhcl = null;
    if (justificationTable != null)
      jhcl = (Hashtable)justificationTable.clone();
    return jhcl;
  }
      
  protected final void clearJustifications(long flag) {

    if (this.justificationTable != null) {
      Long iFlag = new Long(flag);
      Vector vJust = (Vector)this.justificationTable.get(iFlag);
      if (vJust != null)
        vJust.removeAllElements();
    }
  }

  /**
   * Requesters are wrapped in ClassBasedRequester before being stored and compared.
   * filterRequester builds a new Vector without this requester's entries, so each requester keeps
   * at most one justification per flag, and the newest one replaces the old.
   */
  protected final void setJustification(long flag, Justification just) {

    Justification cbJust = new Justification(
      new ClassBasedRequester(just.getRequester()), just.getReason());

    if (this.justificationTable == null)
      this.justificationTable = new Hashtable();
    Long iFlag = new Long(flag);
    Vector vJust = (Vector)this.justificationTable.get(iFlag);
    if (vJust == null) {
      vJust = new Vector();
    } else {
      vJust = filterRequester(vJust, (ClassBasedRequester) cbJust.getRequester()); 
    }
    vJust.addElement(cbJust);
    this.justificationTable.put(iFlag, vJust);
  }

  private final Justification getClassBasedFlagJustification(Justification flagJust) {

    String reason = flagJust.getReason();
    ClassBasedRequester appRequester = new ClassBasedRequester(flagJust.getRequester());
    return new Justification(appRequester, reason);
  }

  /**
   * Sets the Justifications hashtable.
   */
  public void setJustifications(Hashtable justificationTable) {

    this.justificationTable = justificationTable;
  }

 /**
  * Stores this field's id, title, flags, default, old value and
  * justifications as tags.
  */
  public NsTagValueRepresentation flatten() {

    NsTagValueRepresentation nsVal = new NsTagValueRepresentation(this.getClass());
    nsVal.addTag("id", this.id);
    nsVal.addTag("title", this.displayText);
    nsVal.addTag("flags", this.getFlags());
    nsVal.addTag("default", this.defaultValue);
    if (_oldValue != null) nsVal.addTag("oldValue", _oldValue);
    if (justificationTable != null)
      nsVal.addTag("justifications", justificationTable);
    return nsVal;
  }

 /**
  * Restores this field from tags, taking missing values from the current
  * meta data field with the same id.
  */
  public Serializable inflate(NsTagValueRepresentation nsVal) {

    this.id = nsVal.getValue("id");
    _metaData = PropertyMetaData.getCurrentMetaDataField(id);
    
    this.displayText = nsVal.getValue("title");
    if (this.displayText == null) {
      if (_metaData != null)
        this.displayText = _metaData.displayText;
      else
        this.displayText = "";
    }
    
    if (nsVal.hasTag("flags"))
      this.flags = nsVal.getLong("flags");
    else if (_metaData != null)
      this.flags = _metaData.getFlags();
    
    this.defaultValue = nsVal.getValue("default");
    if (this.defaultValue == null) {
      if (_metaData != null)
        this.defaultValue = _metaData.defaultValue;
      else
        this.defaultValue = "";
    }
    _oldValue = nsVal.getValue("oldValue");
    // Stays null when no justifications were flattened, which matches flatten omitting the tag.
    this.justificationTable = (Hashtable)nsVal.getSerializedObject("justifications");
    return this;
  }

  public void migrateTags(NsTagValueRepresentation nsVal, int version) {

  }

 /**
  * @return long the serialization version of this object.
  */
  public long getVersion() {

    return 2000;
  }

  public void setOldFieldValue(String value) {

    _oldValue = value;
  }

  public String getOldFieldValue() {

    return _oldValue;
  }

  public void setFieldIndex(int index) {

    fieldIndex = index;
  }

  public int getFieldIndex() {

    return fieldIndex;
  }

 /**
  * The storage key of this field's row; the same number as getFieldId.
  */
  public long getPropertyFieldKey() {

    return field_id;
  }

  public void setPropertyFieldKey(long key) {

    field_id = key;
  }

  public long getPropertyKey() {

    return propertyKey;
  }

  public void setPropertyKey(long key) {

    propertyKey = key;
  }

  public int getSubPropertyIndex() {

    return subPropertyIndex;
  }

  public void setSubPropertyIndex(int index) {

    subPropertyIndex = index;
  }

  public boolean nonPersisted() {

    return nonPersisted;   
  }

  public void setNonPersisted() {
  
    nonPersisted = true;   
  }

  /**
   * Returns this field as XML.
   * @param indent the value of this is tab/space characters to make the xml more readable.
   */
  abstract public String toXML(String indent, boolean fullXml);

  protected String getGenericXML(String indent, boolean compact) {

    String strVal = null;
    // The compact form writes the raw flag number under "def". The full form writes one attribute
    // per flag and the runtime class name.
    if (compact)
    {
      strVal = indent+"id=\""+id+"\" flags=\""+flags
        +"\" text=\""+XmlMunger.convertToXml(displayText)+"\" def=\""+XmlMunger.convertToXml(defaultValue)+"\"";
    }
    else
    {
      strVal = indent+"id=\""+id+"\" "+flagsToXML()
        +" runtimeclass=\""+this.getClass().getName()
        +"\" text=\""+XmlMunger.convertToXml(displayText)+"\" default=\""+XmlMunger.convertToXml(defaultValue)+"\"";
    }
    return strVal;
  }

  private String flagsToXML() {

    String xmlForm = "";

    // enabled and required are written inverted, as the negation of DISABLED and BLANK_ALLOWED.
    xmlForm += "enabled=\"" + (this.isSet(DISABLED) ? "no" : "yes") + "\" ";
    xmlForm += "visible=\"" + (this.isSet(IS_VISIBLE) ? "yes" : "no") + "\" ";
    xmlForm += "valid=\"" + (this.isSet(IS_VALID) ? "yes" : "no") + "\" ";
    xmlForm += "required=\"" + (this.isSet(BLANK_ALLOWED) ? "no" : "yes") + "\" ";
    xmlForm += "advanced=\"" + (this.isSet(IS_ADVANCED) ? "yes" : "no") + "\" ";
    xmlForm += "confirmed=\"" + (this.isSet(CONFIRMED) ? "yes" : "no") + "\" ";
    xmlForm += "secret=\"" + (this.isSet(SECRET) ? "yes" : "no") + "\"";

    return xmlForm;
  }

  /**
   * This is the inverse of flagsToXML. Every attribute must be present, since getNamedItem returns
   * null for a missing one. Only the seven flags written there can be restored, so MODIFIED,
   * IS_DIFFERENT and the others are lost.
   */
  protected static long flagsFromXML(NamedNodeMap nnm) {

    long flags = NONE; 
    if (((Attr)nnm.getNamedItem("enabled")).getValue().equals("no")) flags |= DISABLED;
    if (((Attr)nnm.getNamedItem("visible")).getValue().equals("yes")) flags |= IS_VISIBLE;
    if (((Attr)nnm.getNamedItem("valid")).getValue().equals("yes")) flags |= IS_VALID;
    if (((Attr)nnm.getNamedItem("required")).getValue().equals("no")) flags |= BLANK_ALLOWED;
    if (((Attr)nnm.getNamedItem("advanced")).getValue().equals("yes")) flags |= IS_ADVANCED;
    if (((Attr)nnm.getNamedItem("confirmed")).getValue().equals("yes")) flags |= CONFIRMED;
    if (((Attr)nnm.getNamedItem("secret")).getValue().equals("yes")) flags |= SECRET;
    return flags;
  }
}

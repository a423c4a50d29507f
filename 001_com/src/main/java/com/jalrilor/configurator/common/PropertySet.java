/*
 * Keeps an ordered list of configuration properties, each found by a dotted ID whose first part
 * names the property and whose second part names a field in it. Every ID-based accessor first
 * calls split to parse the ID into shared transient fields, then finds the property through a
 * lazily built hash table that the Vector overrides keep in step. Single properties are addressed
 * by field ID alone, multiple properties by field ID plus a row index. Mutators that report a
 * change build an event and pass it to each registered listener. The set can also be flattened to
 * tag-value form, written to and read from XML, cloned, merged with another set, and converted
 * from single to multiple form.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Elements are expected to be NsProperty objects: the add overrides drop anything else, and
 * methods throughout cast elements to NsProperty, NsSingleProperty or NsMultipleProperty without
 * checking.
 */
public class PropertySet
extends Vector
implements Serializable, Flagged
{
  /**
   * Being transient, this is not restored by Java serialization, which is why addListener and
   * removeListener create it when it is null.
   */
  private transient Vector _listenerVector = null;
  private transient Listener[] _listeners = null;

  /**
   * Base of the three event kinds passed to Listener; notifyListeners picks the callback from the
   * runtime subclass. As an inner class, each event also holds a reference to the enclosing
   * PropertySet.
   */
  public
  abstract class ChangeEvent
  {
    private String id;

    ChangeEvent(String id)
    {
      this.id = id;
    }

    public String getID()
    {
      return id;
    }
  }

  /**
   * Carries the full dotted ID the caller passed, the row index (-1 from the single-property
   * methods) and the field object as it stands after the change.
   */
  public
  class FieldEvent
  extends ChangeEvent
  {
    private int index;
    private NsPropertyField field;

    FieldEvent(String id,int index,NsPropertyField field)
    {
      super(id);
      this.index=index;
      this.field=field;
    }

    public int getIndex()
    {
      return index;
    }

    public NsPropertyField getField()
    {
      return field;
    }
  }

  /**
   * Uses the property's own ID as the event ID.
   */
  public
  class PropertyEvent
  extends ChangeEvent
  {
    private NsProperty property;

    PropertyEvent(NsProperty property)
    {
      super(property.getId());
      this.property=property;
    }

    public NsProperty getProperty()
    {
      return property;
    }
  }

  /**
   * Fired for membership changes from insert and add(PropertySet); its ID is always the empty
   * string.
   */
  public
  class PropertySetEvent
  extends ChangeEvent
  {
    private PropertySet propertySet;

    PropertySetEvent(PropertySet set)
    {
      super("");
      propertySet=set;
    }

    public PropertySet getPropertySet()
    {
      return propertySet;
    }
  }

  /**
   * Exactly one of these callbacks runs per event, chosen by the event's subclass.
   */
  public
  interface Listener
  {
    void notifyFieldChanged(FieldEvent event);
    void notifyPropertyChanged(PropertyEvent event);
    void notifyPropertySetChanged(PropertySetEvent event);
  }

  /**
   * Duplicates are not filtered, so a listener added twice is called twice per event. The vector
   * is created before the lock because there is nothing to lock on until it exists.
   */
  public
  void addListener(Listener listener)
  {
    if (_listenerVector == null)
      _listenerVector = new Vector();

    synchronized (_listenerVector)
    {
      _listenerVector.addElement(listener);
      _listeners = null;
    }
  }

  /**
   * Removes only the first matching registration, as Vector.removeElement does.
   */
  public
  synchronized
  void removeListener(Listener listener)
  {
    if (_listenerVector == null)
      _listenerVector = new Vector();

    synchronized (_listenerVector)
    {
      _listenerVector.removeElement(listener);
      _listeners = null;
    }
  }

  /**
   * Iterates over a clone of the listener vector, so a listener may add or remove listeners during
   * its callback without disturbing this loop; such changes take effect from the next event.
   */
  private
  void notifyListeners(ChangeEvent event)
  {
    if (_listenerVector == null || _listenerVector.size() <= 0)
      return;

    Vector listenersCopy = (Vector) _listenerVector.clone();
    Listener listener = null;

    for (int c = 0; c < listenersCopy.size(); c++)
    {
      listener = (Listener) listenersCopy.elementAt(c);

      if (event instanceof FieldEvent)
        listener.notifyFieldChanged(((FieldEvent) event));
      else if (event instanceof PropertyEvent)
        listener.notifyPropertyChanged((PropertyEvent) event);

      else if (event instanceof PropertySetEvent)
        listener.notifyPropertySetChanged((PropertySetEvent) event);
    }
  }

  /**
   * Checks for listeners before building the event, so no event object is created when nobody is
   * registered; the other two fire methods follow the same pattern.
   */
  private
  void fireFieldEvent(String id,int index,NsPropertyField field)
  {
    if (_listenerVector == null || _listenerVector.size() <= 0)
      return;

    notifyListeners(new FieldEvent(id,index,field));
  }

  private
  void firePropertyEvent(NsProperty property)
  {
    if (_listenerVector == null || _listenerVector.size() <= 0)
      return;

    notifyListeners(new PropertyEvent(property));
  }

  private
  void firePropertySetEvent()
  {
    if (_listenerVector == null || _listenerVector.size() <= 0)
      return;

    notifyListeners(new PropertySetEvent(this));
  }

  /**
   * Returns "show_modified " (with a trailing space) when SHOW_MODIFIED is set, otherwise "-"; no
   * other bit is reported.
   */
  public
  String flagsToString()
  {
    String s = "";
    if (isSet(SHOW_MODIFIED))
      s += "show_modified ";
    if (s.equals(""))
      return "-";

    return s;
  }

  /**
   * Replaces the whole mask and reports whether it differed; for example, flags 1 reset to 1
   * returns false and reset to 0 returns true.
   */
  public final
  boolean resetFlags(long flags)
  {
    if (this.flags != flags)
    {
      this.flags = flags;
      return true;
    }
    else
      return false;
  }

  /**
   * Because isSet requires every bit of flag, a multi-bit flag that is only partly set gets its
   * missing bits added and true is returned.
   */
  public final
  boolean setFlag(long flag)
  {
    if (isSet(flag) == false)
    {
      flags |= flag;
      return true;
    }
    return false;
  }

  /**
   * Clears only when every bit of flag is set: with flags 1, unsetFlag(3) finds isSet(3) false,
   * leaves bit 1 in place and returns false.
   */
  public final
  boolean unsetFlag(long flag)
  {
    if (isSet(flag) == true)
    {
      flags &= ~flag;
      return true;
    }
    return false;
  }

  /**
   * True only if all bits of flag are present, so isSet(NONE) is always true because (flags & 0)
   * == 0.
   */
  public final
  boolean isSet(long flag)
  {
    return (flags &flag) == flag;
  }

  /**
   * Delegates to the property's field-level check; an ID without a field part, or one naming an
   * unknown property, yields false.
   */
  public
  boolean isSet(String id,long flag)
  {
    split(id);

    NsProperty sp = getProperty(pID);
    if (sp != null && isFieldId)
      return sp.isSet(fID,flag);

    return false;
  }

  public final
  long getFlags()
  {
    return flags;
  }

  /**
   * Same effect as resetFlags(long); both return whether the mask changed.
   */
  public final
  boolean setFlags(long flags)
  {
    long oldValue = this.flags;
    this.flags = flags;
    return (oldValue != flags);
  }

  public static final
  long NONE          = 0;
  public static final
  long SHOW_MODIFIED = 1;

  /**
   * Set-level mask; the constructor starts it at SHOW_MODIFIED and inflate overwrites it from the
   * "flags" tag.
   */
  private
  long flags;

  /**
   * Scratch results of split, shared by every ID-based method. These methods depend on call order:
   * each one reads the fields right after its own split call, before any other split can overwrite
   * them.
   */
  private transient
  String pID;
  private transient
  String fID;
  private transient
  boolean isFieldId;

  //
  // Constructor
  //
  public
  PropertySet()
  {
    // Creates the listener vector up front; SHOW_MODIFIED is the starting set-level flag.
    _listenerVector = new Vector();
    resetFlags(SHOW_MODIFIED);
  }

  //
  // Methods
  //

  public
  String getValue(String id)
  {
    // An ID like "ip.address" reads field "address" of property "ip". The ID must name a single
    // property, because a multiple one makes the cast throw ClassCastException; an unknown
    // property gives null.
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null)
      return sp.getFieldValue(fID);
    else
      return null;
  }

  public
  String getOldValue(String id)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null)
      return sp.getOldFieldValue(fID);
    else
      return null;
  }

  public
  String getDefaultValue(String id)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null)
      return sp.getDefaultFieldValue(fID);
    else
      return null;
  }

  public
  String getDisplayText(String id)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null)
      return sp.getDisplayText(fID);
    else
      return null;
  }

  /**
   * Fires a property-level event rather than a field event, and only when the property reports
   * that the text was set.
   */
  public
  boolean setDisplayText(String id,String text)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null && sp.setDisplayText(fID,text) == true)
    {
      firePropertyEvent(sp);
      return true;
    }
    else
      return false;
  }

  /**
   * Row-indexed variant; the ID must name a multiple property, or the cast throws
   * ClassCastException.
   */
  public
  boolean setDisplayText(String id,String text,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && mp.setDisplayText(fID,text,index))
    {
      firePropertyEvent(mp);
      return true;
    }
    else
      return false;
  }

  /**
   * Row-indexed reads for multiple properties; the cast throws ClassCastException if the ID names
   * a single property, and an unknown property gives null.
   */
  public
  String getValue(String id,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null)
      return mp.getFieldValue(fID,index);
    else
      return null;
  }

  public
  String getOldValue(String id,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null)
      return mp.getOldFieldValue(fID,index);
    else
      return null;
  }

  public
  String getDefaultValue(String id,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null)
      return mp.getDefaultFieldValue(fID,index);
    else
      return null;
  }

  public
  String getDisplayText(String id,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null)
      return mp.getDisplayText(fID,index);
    else
      return null;
  }

  /**
   * Returns false for an unknown property, an ID with no field part, or a value the property
   * rejects. An accepted value fires a field event with index -1 only if it changed: old "5" set
   * to "5" returns true silently, while old "5" set to "6", or an old null, notifies listeners.
   */
  public
  boolean setValue(String id,String value)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    // getValue splits the same ID again, which leaves pID and fID as they were, so they stay valid
    // below.
    String oldValue = getValue(id);
    if (sp != null && isFieldId)
    {
      if (sp.setFieldValue(fID,value) == false)
        return false;
      else if (oldValue == null || oldValue.equals(sp.getFieldValue(fID)) == false)
        fireFieldEvent(id,-1,sp.getField(fID));
      return true;
    }
    else
      return false;
  }

  /**
   * The && chain runs setDefaultFieldValue only for a known property with a field part, and the
   * event fires only when that call reports success; setMinMax and setChoices follow the same
   * pattern.
   */
  public
  boolean setDefaultValue(String id,String value)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null && isFieldId && sp.setDefaultFieldValue(fID,value))
    {
      fireFieldEvent(id,-1,sp.getField(fID));
      return true;
    }
    return false;
  }

  public
  boolean setMinMax(String id,long min,long max)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null && isFieldId && sp.setMinMax(fID,min,max))
    {
      fireFieldEvent(id,-1,sp.getField(fID));
      return true;
    }
    return false;
  }

  public
  boolean setMinMax(String id,int index,long min,long max)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId && mp.setMinMax(fID,index,min,max))
    {
      // The multiple property's getField takes the index first and the field ID second, the
      // reverse of the value accessors.
      fireFieldEvent(id,index,mp.getField(index,fID));
      return true;
    }
    return false;
  }

  public
  boolean setChoices(String id,Vector choices)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null && isFieldId && sp.setChoices(fID,choices))
    {
      fireFieldEvent(id,-1,sp.getField(fID));
      return true;
    }
    return false;
  }

  /**
   * The old value is read before the write so the change test compares the row before and after;
   * events follow the same rule as setValue(String,String).
   */
  public
  boolean setValue(String id,int index,String value)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId)
    {
      String oldValue = mp.getFieldValue(fID,index);
      if (mp.setFieldValue(fID,index,value) == false)
        return false;
      else if (oldValue == null || oldValue.equals(mp.getFieldValue(fID,index)) == false)
        fireFieldEvent(id,index,mp.getField(index,fID));
      return true;
    }
    else
      return false;
  }

  public
  boolean setDefaultValue(String id,int index,String value)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId && mp.setDefaultFieldValue(fID,index,value))
    {
      fireFieldEvent(id,index,mp.getField(index,fID));
      return true;
    }
    return false;
  }

  public
  boolean setChoices(String id,int index,Vector choices)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId && mp.setChoices(fID,index,choices))
    {
      fireFieldEvent(id,index,mp.getField(index,fID));
      return true;
    }
    return false;
  }

  /**
   * Returns 0 for an unknown property, which cannot be told apart from a field with no flags set.
   */
  public
  long getFlags(String id)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null)
      return sp.getFieldFlags(fID);
    else
      return 0;
  }

  public
  long getFlags(String id,int index)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId)
      return mp.getFieldFlags(fID,index);
    else
      return 0;
  }

  /**
   * Uses |= rather than || so every ID is processed even after one reports a change; the result is
   * true if any changed, and an empty array returns false.
   */
  public
  boolean resetFlags(String[] id,long flags)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= resetFlags(id[i],flags);

    return changed;
  }

  /**
   * Fires a field event with index -1 only when resetFieldFlags reports a change.
   */
  public
  boolean resetFlags(String id,long flags)
  {
    split(id);
    NsSingleProperty sp = (NsSingleProperty)getProperty(pID);
    if (sp != null && isFieldId && sp.resetFieldFlags(fID,flags))
    {
      fireFieldEvent(id,-1,sp.getField(fID));
      return true;
    }
    return false;
  }

  /**
   * Same accumulate-over-all-IDs pattern as resetFlags(String[],long).
   */
  public
  boolean resetFlags(String[] id,int index,long flags)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= resetFlags(id[i],index,flags);

    return changed;
  }

  public
  boolean resetFlags(String id,int index,long flags)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null && isFieldId && mp.resetFieldFlags(fID,index,flags))
    {
      fireFieldEvent(id,index,mp.getField(index,fID));
      return true;
    }
    return false;
  }

  /**
   * An index of -1 asks the property to set the flag through its property-wide setFieldFlag(fID,
   * flag); any other index targets one row. In both cases the event's field comes from
   * getField(index, fID), so -1 is passed there too.
   */
  public
  boolean setFlag(String id,int index,long flag)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    boolean set = false;
    if (mp != null && isFieldId)
    {
      if (index == -1)
        set = mp.setFieldFlag(fID,flag);
      else
        set = mp.setFieldFlag(fID,index,flag);
      if (set)
        fireFieldEvent(id,index,mp.getField(index,fID));
    }
    return set;
  }

  /**
   * Same dispatch as the three-argument version, with the Justification passed through.
   */
  public
  boolean setFlag(String id,int index,long flag,com.ixrolio.optivity.ncs.Justification just)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    boolean set = false;
    if (mp != null && isFieldId)
    {
      if (index == -1)
        set = mp.setFieldFlag(fID,flag,just);
      else
        set = mp.setFieldFlag(fID,index,flag,just);
      if (set)
        fireFieldEvent(id,index,mp.getField(index,fID));
    }
    return set;
  }

  public
  boolean setFlag(String[] id,int index,long flag)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= setFlag(id[i],index,flag);

    return changed;
  }

  /**
   * Works on either kind of property through NsProperty: a single property gets a field event with
   * index -1, while a multiple one gets a property-level event because no row is named.
   */
  public
  boolean setFlag(String id,long flag)
  {
    split(id);
    NsProperty p = getProperty(pID);
    if (p != null  && isFieldId)
    {
      if (p.setFieldFlag(fID,flag))
      {
        if (p instanceof NsSingleProperty)
          fireFieldEvent(id,-1,((NsSingleProperty) p).getField(fID));
        else
          firePropertyEvent(p);
        return true;
      }
    }
    return false;
  }

  public
  boolean setFlag(String id,long flag,com.ixrolio.optivity.ncs.Justification just)
  {
    split(id);
    NsProperty p = getProperty(pID);
    if (p != null  && isFieldId)
    {
      if (p.setFieldFlag(fID,flag,just))
      {
        if (p instanceof NsSingleProperty)
          fireFieldEvent(id,-1,((NsSingleProperty) p).getField(fID));
        else
          firePropertyEvent(p);
        return true;
      }
    }
    return false;
  }

  public
  boolean setFlag(String[] id,long flag)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= setFlag(id[i],flag);

    return changed;
  }

  /**
   * Mirror of setFlag(String,int,long): -1 selects the property-wide unset, and the result says
   * whether anything was cleared.
   */
  public
  boolean unsetFlag(String id,int index,long flag)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    boolean set = false;
    if (mp != null && isFieldId)
    {
      if (index == -1)
        set = mp.unsetFieldFlag(fID,flag);
      else
        set = mp.unsetFieldFlag(fID,index,flag);
      if (set)
        fireFieldEvent(id,index,mp.getField(index,fID));
    }
    return set;
  }

  public
  boolean unsetFlag(String id,int index,long flag,com.ixrolio.optivity.ncs.Justification just)
  {
    split(id);
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    boolean set = false;
    if (mp != null && isFieldId)
    {
      if (index == -1)
        set = mp.unsetFieldFlag(fID,flag,just);
      else
        set = mp.unsetFieldFlag(fID,index,flag,just);
      if (set)
        fireFieldEvent(id,index,mp.getField(index,fID));
    }
    return set;
  }

  public
  boolean unsetFlag(String[] id,int index,long flag)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= unsetFlag(id[i],index,flag);

    return changed;
  }

  /**
   * Mirror of setFlag(String,long), with the same choice between a field event and a property
   * event.
   */
  public
  boolean unsetFlag(String id,long flag)
  {
    split(id);
    NsProperty sp = getProperty(pID);
    if (sp != null && isFieldId)
    {
      if (sp.unsetFieldFlag(fID,flag))
      {
        if (sp instanceof NsSingleProperty)
          fireFieldEvent(id,-1,((NsSingleProperty) sp).getField(fID));
        else
          firePropertyEvent(sp);

        return true;
      }
    }
    return false;
  }

  public
  boolean unsetFlag(String id,long flag,com.ixrolio.optivity.ncs.Justification just)
  {
    split(id);
    NsProperty sp = getProperty(pID);
    if (sp != null && isFieldId)
    {
      if (sp.unsetFieldFlag(fID,flag,just))
      {
        if (sp instanceof NsSingleProperty)
          fireFieldEvent(id,-1,((NsSingleProperty) sp).getField(fID));
        else
          firePropertyEvent(sp);

        return true;
      }
    }
    return false;
  }

  public
  boolean unsetFlag(String[] id,long flag)
  {
    boolean changed = false;

    for (int i = 0; i < id.length; i++)
      changed |= unsetFlag(id[i],flag);

    return changed;
  }

  /**
   * Takes a bare property ID and clears MODIFIED through the property's own unsetFieldFlag(flag)
   * without naming a field; listeners get a property-level event.
   */
  public
  boolean unsetModified(String pID)
  {
    NsProperty p = getProperty(pID);
    if (p != null)
    {
      if (p.unsetFieldFlag(NsPropertyField.MODIFIED))
      {
        firePropertyEvent(p);
        return true;
      }
    }
    return false;
  }

  /**
   * Row-specific variant; the property must be multiple, or the cast throws ClassCastException.
   */
  public
  boolean unsetModified(String pID,int index)
  {
    NsMultipleProperty mp = (NsMultipleProperty)getProperty(pID);
    if (mp != null)
    {
      if (mp.unsetFieldFlag(index,NsPropertyField.MODIFIED))
      {
        firePropertyEvent(mp);
        return true;
      }
    }
    return false;
  }

  /**
   * Places the new property just before the first existing property whose ID equals propertyID:
   * inserting X with propertyID "b" into [a, b, c] gives [a, X, b, c], and with no match X is
   * appended. One set-level event follows either way.
   */
  public
  void insert(String propertyID,NsProperty property)
  {
    boolean inserted = false;
    NsProperty p;

    for (int i=0, size = size(); i<size; i++)
    {
      p = (NsProperty)elementAt(i);
      if (p.getId().equals(propertyID))
      {
        // --------------
        // This overriden method calls NsProperty's setNonPersisted if this object is non persisted,
        // therefore there is no need to call it again
        // --------------
        insertElementAt(property,i);
        inserted = true;
        break;
      }
    }

    if (inserted!=true)
      // --------------
      // This overriden method calls NsProperty's setNonPersisted if this object is non persisted,
      // therefore there is no need to call it again
      // --------------
      addElement(property);

    // insertElementAt and addElement have already added this entry to the lookup, so this put
    // writes it again.
    if (propertyLookup != null)
      propertyLookup.put(property.getId(),property);

    firePropertySetEvent();
  }

  /**
   * Returns null, with no event, when the property is unknown.
   */
  public
  NsProperty addField(String propertyID,NsPropertyField field)
  {
    NsProperty p = getProperty(propertyID);

    if (p != null)
    {
      p.addField(field);
      firePropertyEvent(p);
    }

    return p;
  }

  /**
   * Swaps in a property with the same ID at the same position, carrying over the keys of the one
   * it replaces. The event and the return value both use the replaced property, not the new one;
   * null is returned if property is null or no element has its ID.
   */
  public
  NsProperty replaceProperty(NsProperty property)
  {
    NsSubProperty oldSubProp, subProp;
    NsPropertyField field, oldField;
    oldSubProp=subProp=null;
    field=oldField=null;

    if (property == null)
      return null;

    String pid = property.getId();
    for (int i=0, s = size(); i<s; i++)
    {
      NsProperty p = (NsProperty)elementAt(i);

      if (p.getId().equals(pid))
      {
        // Copies the old property key onto the replacement before it goes into the list.
        property.setPropertyKey(p.getPropertyKey());

        // The branch follows the new property's type and casts the old one to the same type, so
        // replacing across kinds throws ClassCastException.
        if (property instanceof NsMultipleProperty)
        {
          NsMultipleProperty mps = (NsMultipleProperty) property;
          Enumeration subProps = mps.getSubProperties();
          NsMultipleProperty oldMps = (NsMultipleProperty) p;
          Enumeration oldSubProps = oldMps.getSubProperties();

          // The first sub-property of each enumeration is skipped, and the rest of the new
          // property's sub-properties are renumbered from 0: for sub-properties [R, A, B], R is
          // skipped, A gets index 0 and B index 1.
          if (subProps.hasMoreElements())
          {
            subProps.nextElement();
          }

          if (oldSubProps.hasMoreElements())
          {
            oldSubProps.nextElement();
          }

          int index = 0;
          while (subProps.hasMoreElements())
          {
            subProp = (NsSubProperty) subProps.nextElement();
            subProp.setSubPropertyIndex(index);
            index++;
          }
        }
        else
        {
          NsSingleProperty sProp = (NsSingleProperty) property;
          NsSingleProperty oldProp = (NsSingleProperty) p;
          Enumeration fields = sProp.getFields();
          Enumeration oldEnum = oldProp.getFields();

          // Field keys are copied pairwise in enumeration order, so the n-th new field takes the
          // n-th old field's key; the old property needs at least as many fields, or nextElement
          // throws NoSuchElementException.
          while (fields.hasMoreElements())
          {
            field = (NsPropertyField) fields.nextElement();
            oldField = (NsPropertyField) oldEnum.nextElement();
            field.setPropertyFieldKey(oldField.getPropertyFieldKey());
          }
        }

        // --------------
        // This overriden method calls NsProperty's setNonPersisted if this object is non persisted,
        // therefore there is no need to call it again
        // --------------
        setElementAt(property,i);

        if (propertyLookup != null)
          propertyLookup.put(pid,property);

        firePropertyEvent(p);
        return p;
      }
    }

    return null;
  }

  //
  // The lookup table is built lazily here whenever it has been nullified.
  //
  public
  NsProperty getProperty(String ID)
  {
    if (propertyLookup == null)
    {
      propertyLookup = new Hashtable();

      for (int i = 0, s = size(); i<s; i++)
      {
        NsProperty p = (NsProperty)elementAt(i);
        propertyLookup.put(p.getId(),p);
      }
    }

    // Any field part is stripped first, so "ip.address" and "ip" find the same property. If two
    // elements share an ID, the rebuilt table keeps the later one.
    String propID = getPropertyIdFromId(ID);
    return (NsProperty) propertyLookup.get(propID);
  }

  //
  // Strip any field ID part from an ID, keeping only the text before the first ".".
  //
  private
  String getPropertyIdFromId(String id)
  {
    // StringTokenizer skips empty tokens, so "a.b.c" gives "a" and ".x" gives "x"; only an empty
    // or all-dot ID yields "".
    StringTokenizer st = new StringTokenizer(id,".");
    if (st.hasMoreTokens())
      return st.nextToken();
    else
      return "";
  }

  /**
   * Maps property ID to property. Null means stale, and getProperty rebuilds it from the elements
   * on next use; being transient, it is also null after Java deserialization.
   */
  private transient
  Hashtable propertyLookup = null;

  /**
   * Suffix appended to multiple-property IDs by getAllIDs and getAllVisibleIDs. split reads only
   * the first two dotted tokens, so such an ID still resolves to its property and field.
   */
  public static final
  String multiplePropertyString = "(multiple-property)";

  //
  // The overrides below keep the lookup table in step with the PropertySet,
  // either by updating it or by nullifying it so that it gets rebuilt.
  //
  public
  void addElement(Object o)
  {
    // Anything that is not an NsProperty is dropped without notice, and add(Object) still returns
    // true for it.
    if (o instanceof NsProperty)
    {
      super.addElement(o);

      if (propertyLookup != null)
      {
       NsProperty p = (NsProperty)o;
       propertyLookup.put(p.getId(),p);
      }

      // Properties that join a non-persisted set are marked non-persisted too.
      if (this.nonPersisted() == true)
        ((NsProperty)o).setNonPersisted();
    }
  }

  public
  void insertElementAt(Object obj,int index)
  {
    if (obj instanceof NsProperty)
    {
      super.insertElementAt(obj,index);

      if (propertyLookup != null)
      {
       NsProperty p = (NsProperty)obj;
       propertyLookup.put(p.getId(),p);
      }

      if (this.nonPersisted() == true)
        ((NsProperty)obj).setNonPersisted();
    }
  }

  public
  void setElementAt(Object obj,int index)
  {
    if (obj instanceof NsProperty)
    {
      // The ID of the replaced element is not removed from the lookup; replaceProperty passes a
      // property with the same ID, so the put below overwrites that entry.
      super.setElementAt(obj,index);

      if (propertyLookup != null)
      {
       NsProperty p = (NsProperty)obj;
       propertyLookup.put(p.getId(),p);
      }

      if (this.nonPersisted() == true)
        ((NsProperty)obj).setNonPersisted();
    }
  }

  public
  void add(int index,Object element)
  {
    insertElementAt(element,index);
  }

  public
  boolean add(Object o)
  {
    addElement(o);
    return true;
  }

  public
  boolean addAll(Collection c)
  {
    // Instead of updating the table per element, bulk additions drop it so the next getProperty
    // rebuilds it from the elements.
    propertyLookup = null;
    return super.addAll(c);
  }

  public
  boolean addAll(int index,Collection c)
  {
    propertyLookup = null;
    return super.addAll(index,c);
  }

  public
  void copyInto(Object[] anArray)
  {
    propertyLookup = null;
    super.copyInto(anArray);
  }

  /**
   * Only single properties are searched; a multiple or unknown property yields null.
   */
  public
  NsPropertyField getField(String ID)
  {
    split(ID);

    NsProperty p = getProperty(pID);
    if (p != null && p instanceof NsSingleProperty)
      return ((NsSingleProperty)p).getField(fID);
    else
      return null;
  }

  // --------------
  // An index of -1 looks the field up in a single property; any other index
  // selects the corresponding row of a multiple property.
  // --------------
  public
  NsPropertyField getField(String ID,int index)
  {
    NsPropertyField field = null;
    split(ID);

    if (index == -1)
    {
      field = getField(ID);
    }
    else
    {
      NsProperty p = getProperty(pID);
      if (p != null && p instanceof NsMultipleProperty)
      {
        field = ((NsMultipleProperty)p).getField(index,fID);
      }
    }

    return field;
  }

  public
  boolean isDeleted(String propertyID,int index)
  {
    NsProperty p = getProperty(propertyID);

    if (p != null)
    {
      // propertyID must name a multiple property, or the cast throws ClassCastException; an
      // unknown ID returns false. isAdded follows the same rules.
      return ((NsMultipleProperty)p).isDeleted(index);
    }

    return false;
  }

  public
  boolean isAdded(String propertyID,int index)
  {
    NsProperty p = getProperty(propertyID);

    if (p != null)
    {
      return ((NsMultipleProperty)p).isAdded(index);
    }

    return false;
  }

  public
  boolean sortSubProperties(String propertyID)
  {
    NsProperty p = getProperty(propertyID);

    if (p != null)
    {
      // A property event fires only when the sort reports a change.
      if (((NsMultipleProperty)p).sortSubProperties())
      {
        firePropertyEvent(p);
        return true;
      }
    }

    return false;
  }

  /**
   * Takes the first token as the property ID and the second as the field ID; later tokens are
   * ignored, so "port.speed.(multiple-property)" sets pID "port" and fID "speed". With a single
   * token, fID becomes null and isFieldId false.
   */
  private
  void split(String id)
  {
    StringTokenizer st = new StringTokenizer(id,".");

    if (st.hasMoreTokens())
       pID = st.nextToken();

    if (st.hasMoreTokens())
    {
       fID = st.nextToken();
       isFieldId = true;
    }
    else
    {
      fID = null;
      isFieldId = false;
    }
  }

  /**
   * ID must be a bare property ID, because unlike getProperty it is not stripped of a field part.
   * The lookup entry is removed before the scan, only the first matching element is removed, and
   * no event is fired.
   */
  public
  NsProperty removeProperty(String ID)
  {
    if (propertyLookup != null)
      propertyLookup.remove(ID);

    for (int i=0,size=size();i<size;i++)
    {
      NsProperty p = (NsProperty)elementAt(i);
      if (p.getId().equals(ID))
      {
        removeElementAt(i);
        return p;
      }
    }

    return null;
  }

  /**
   * Writes each property as a "property" tag in list order, then the set flags; disposeMetaData is
   * called on each property after it has been tagged.
   */
  public
  NsTagValueRepresentation flatten()
  {
    NsTagValueRepresentation tags = new NsTagValueRepresentation(getClass());
    int size = size();
    for (int i = 0; i < size; i++)
    {
      NsProperty p = (NsProperty) elementAt(i);
      tags.addTag("property",(Serializable) p);
      p.disposeMetaData();
    }
    tags.addTag("flags",getFlags());
    return tags;
  }

  /**
   * Appends properties through addElement, so the lookup and non-persisted marking stay in step,
   * and existing elements are kept. The loop ends when getSubTag returns null, and the flags are
   * replaced by the stored mask.
   */
  public
  Serializable inflate(NsTagValueRepresentation tags)
  {
    NsTagValueRepresentation subTag;
    while ((subTag = tags.getSubTag("property")) != null)
    {
      NsProperty p = (NsProperty) subTag.inflate();
      addElement(p);
      p.disposeMetaData();
    }
    flags = tags.getLong("flags");
    return this;
  }

  /**
   * Deep copy: each property is cloned into a fresh set and the flags are copied. Listeners and
   * the non-persisted mark are not carried over, because the new set starts from the constructor's
   * state.
   */
  public
  final
  synchronized
  Object clone()
  {
    PropertySet ps = new PropertySet();
    for (int i = 0; i < size(); i++)
      ps.addElement(((NsProperty) elementAt(i)).clone());
    ps.flags = flags;
    return ps;
  }

  /**
   * Adds the other set's property objects themselves, so both sets then share them, and duplicate
   * IDs are not checked. Only one set-level event fires for the whole batch.
   */
  public
  void add(PropertySet propertySet)
  {
    for (int i = 0; i < propertySet.size(); i++)
    {
      NsProperty p = (NsProperty) propertySet.elementAt(i);
      addElement(p);
      if (this.nonPersisted()==true)
        p.setNonPersisted();
    }
    firePropertySetEvent();
  }

  /**
   * Each of this set's properties replaces the same-ID property in ps, and properties ps lacks are
   * skipped because replaceProperty returns null. replaceProperty writes ps's keys onto these
   * objects, which end up shared by both sets. A failure on one property is printed and the loop
   * continues.
   */
  public
  void copyPropertiesTo(PropertySet ps)
  {
    if (ps != null)
    {
      for (int i = 0; i < size(); i++)
      {
        try
        {
          NsProperty thisProp = (NsProperty) elementAt(i);
          ps.replaceProperty(thisProp);
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Mirror of copyPropertiesTo: ps's properties replace same-ID ones here and take this set's
   * keys.
   */
  public
  void copyPropertiesFrom(PropertySet ps)
  {
    if (ps != null)
    {
      for (int i = 0; i < ps.size(); i++)
      {
        try
        {
          NsProperty otherProp = (NsProperty) ps.elementAt(i);
          replaceProperty(otherProp);
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public
  void migrateTags(NsTagValueRepresentation tags,int fromBuild)
  {
  }

  public
  long getVersion()
  {
    return 2000;
  }

  /**
   * Replaces a single property with a multiple property of the same ID at the same position, built
   * from the original fields reset to their defaults. If any field had a non-default value, row 0
   * is then written from a copy taken before the reset. For example, with mode "auto" (default
   * "auto") and speed "100" (default "10"), speed differs, so row 0 gets mode "auto" and speed
   * "100".
   */
  public
  void migrateSingleToMultipleProperty(String propertyID)
  {
    NsProperty prop = getProperty(propertyID);
    // A property that is already multiple is left as it is.
    if (prop instanceof NsMultipleProperty)
      return;

    NsSingleProperty sProp = (NsSingleProperty) prop;
    int i = 0;
    for (i = 0; i < this.size(); i++)
    {
      if (((NsProperty) this.elementAt(i)).getId().equals(propertyID))
      {
        this.removeElementAt(i);
        break;
      }
    }
    // If no element matched, i equals size() here and the new property is appended.
    int offset = i;

    Vector fields = sProp.getFieldVector();
    // The clone keeps the original values, because the loop below writes defaults into the fields
    // vector, and that same vector is handed to the new property.
    Vector origFields = ((NsSingleProperty) sProp.clone()).getFieldVector();
    boolean addSubProp = false;
    NsPropertyField field;
    for (i = 0; i < fields.size(); i++)
    {
      field = (NsPropertyField) fields.elementAt(i);
      if (!field.getFieldValue().equals(field.getDefaultFieldValue()))
        addSubProp = true;

      field.setFieldValue(field.getDefaultFieldValue());
    }

    NsMultipleProperty mProp;
    mProp = new NsMultipleProperty(propertyID,
                                   sProp.getDisplayText(),
                                   fields,
                                   0,
                                   -1,
                                   sProp.getGroup());

    this.insertElementAt(mProp,offset);

    if (addSubProp)
    {
      for (i = 0; i < fields.size(); i++)
      {
        field = (NsPropertyField) origFields.elementAt(i);
        // setValue takes the usual path, so each changed field fires a field event for row 0.
        this.setValue(propertyID + "." + field.getId(),0,field.getFieldValue());
      }
    }

    // removeElementAt is not overridden and does not touch the table, so the table is dropped and
    // the next getProperty rebuilds it from the new element list.
    propertyLookup = null;
  }


  //
  //  getAllVisibleIDs
  //  This method returns a String array of IDs of all PropertyFields
  //  whose flags mask contains flag 8.  The array represents all the
  //  fields considered "visible" in the client's property table.
  //
  public
  synchronized
  String[] getAllVisibleIDs()
  {
    // A multiple property contributes one ID per reference-row field, suffixed with
    // multiplePropertyString, rather than one per row.
    Vector idList = new Vector();
    String[] ids = null;
    int size = size();
    for (int c = 0; c < size; c++)
    {
      NsProperty property = (NsProperty) elementAt(c);
      String propertyID = property.getId();
      NsPropertyField[] fields = null;
      if (property instanceof NsSingleProperty)
      {
        NsSingleProperty singleProperty = (NsSingleProperty) property;
        Vector fieldVector = singleProperty.getFieldVector();
        fields = new NsPropertyField[fieldVector.size()];
        fieldVector.copyInto(fields);
        for (int n = 0; n < fields.length; n++)
        {
          if (fields[n].isSet(NsPropertyField.IS_VISIBLE))
            idList.addElement(propertyID + "." + fields[n].getId());
        }
      }
      else if (property instanceof NsMultipleProperty)
      {
        NsMultipleProperty multiple = (NsMultipleProperty) property;
        Vector referenceRow = multiple.getReferencePropertyFieldVector();
        fields = new NsPropertyField[referenceRow.size()];
        referenceRow.copyInto(fields);
        for (int n = 0; n < fields.length; n++)
        {
          if (fields[n].isSet(NsPropertyField.IS_VISIBLE))
            idList.addElement(propertyID + "." + fields[n].getId() + "." + multiplePropertyString);
        }
      }
    }

    ids = new String[idList.size()];
    idList.copyInto(ids);
    return ids;
  }

  /**
   * Same ID format as getAllVisibleIDs without the visibility filter: a single "ip" with field
   * "address" gives "ip.address", and a multiple "port" with field "speed" gives
   * "port.speed.(multiple-property)".
   */
  public
  synchronized
  String[] getAllIDs()
  {
    Vector idList = new Vector();
    String[] ids = null;
    for (int c = 0, size = size(); c < size; c++)
    {
      NsProperty property = (NsProperty) elementAt(c);
      String propertyID = property.getId();
      NsPropertyField[] fields = null;
      if (property instanceof NsSingleProperty)
      {
        NsSingleProperty singleProperty = (NsSingleProperty) property;
        Vector fieldVector = singleProperty.getFieldVector();
        fields = new NsPropertyField[fieldVector.size()];
        fieldVector.copyInto(fields);
        for (int n = 0; n < fields.length; n++)
        {
          idList.addElement(propertyID + "." + fields[n].getId());
        }
      }
      else if (property instanceof NsMultipleProperty)
      {
        NsMultipleProperty multiple = (NsMultipleProperty) property;
        Vector referenceRow = multiple.getReferencePropertyFieldVector();
        fields = new NsPropertyField[referenceRow.size()];
        referenceRow.copyInto(fields);
        for (int n = 0; n < fields.length; n++)
        {
          idList.addElement(propertyID + "." + fields[n].getId() + "." + multiplePropertyString);
        }
      }
    }
    ids = new String[idList.size()];
    idList.copyInto(ids);
    return ids;
  }

  /**
   * Concatenates each property's toString with no separator.
   */
  public
  String asString()
  {
    String r = "";

    for (int i = 0, size = size(); i < size; i++)
    {
      NsProperty p = (NsProperty)elementAt(i);
      r += p.toString();
    }

    return r;
  }

  /**
   * Set by setNonPersisted; the add overrides read it to mark incoming properties.
   */
  private
  boolean nonPersisted = false;
  public
  boolean nonPersisted()
  {
    return nonPersisted;
  }
  public
  void setNonPersisted()
  {
    nonPersisted = true;
    for (int i = 0, size=size();i<size;i++)
    {
       NsProperty p = (NsProperty)elementAt(i);
       p.setNonPersisted();
    }
  }

  /**
   * Groups properties by getGroup and writes one group element per group, holding that group's
   * properties in list order. Group order follows Hashtable key enumeration, not list order.
   * compact selects the short tag names "ps" and "gp"; groups are indented four spaces past prefix
   * and properties eight.
   */
  public String toXML( String prefix, boolean compact)
   {
     String result;
     String propertyset = null;
     String group = null;

     if ( compact )
     {
       propertyset = "ps";
       group="gp";
     }
     else
     {
       propertyset = "propertyset";
       group="group";
     }

     result = prefix + "<" + propertyset + ">\n";
     java.util.Hashtable groups = new java.util.Hashtable();
     for ( int i = 0; i < size(); i++ )
     {
         NsProperty prop = (NsProperty)elementAt(i);
         String aGroup = prop.getGroup();
         Vector propertiesInGroup = (Vector) groups.get(aGroup);
         if (propertiesInGroup == null)
         {
           propertiesInGroup = new Vector();
           groups.put(aGroup,propertiesInGroup);
         }
         propertiesInGroup.addElement(prop);
     }

     Enumeration enumeration = groups.keys();
     while (enumeration.hasMoreElements())
     {
       String aGroup = (String)enumeration.nextElement();
       result = result + prefix + "    " + "<"+group+" name=\"" + XmlMunger.convertToXml(aGroup) + "\">\n";
       Vector props = (Vector) groups.get(aGroup);
       for (int k = 0;( props != null ) && (k < props.size()); k++)
       {
          NsProperty prop = (NsProperty)props.elementAt(k);
          result = result + prop.toXML(prefix + "        ",compact);
       }
       result = result + prefix + "    " + "</"+group+">\n";
     }
     result += prefix + "</"+propertyset+">\n";
     return result;
   }

   /**
    * Reads child elements named "gp" or "group" (chosen by compact), each of which needs a name
    * attribute, and within them "sinp"/"singleproperty" and "mulp"/"multipleproperty" children;
    * other nodes, such as whitespace text, are skipped. The name of node itself is not checked and
    * no flags are read, so the result keeps the constructor's SHOW_MODIFIED.
    */
   public static PropertySet fromXML(org.w3c.dom.Node node, boolean compact)
   {
     PropertySet result  = new PropertySet();

     org.w3c.dom.NodeList groups = node.getChildNodes();

     for (int i = 0; i < groups.getLength(); i++)
     {
        org.w3c.dom.Node group = groups.item(i);

        if  ((group.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
             (group.getNodeName().equals(compact?"gp":"group") ))
        {
           org.w3c.dom.NamedNodeMap groupAttrMap = group.getAttributes();
           org.w3c.dom.Attr groupNameAttr = (org.w3c.dom.Attr) groupAttrMap.getNamedItem("name");
           String groupName = groupNameAttr.getValue();
           org.w3c.dom.NodeList groupProperties = group.getChildNodes();
           for (int k = 0; k < groupProperties.getLength(); k++)
           {
              org.w3c.dom.Node property = groupProperties.item(k);

              if ( property.getNodeName().equals(compact?"sinp":"singleproperty"))
              {
                 NsSingleProperty sProp = NsSingleProperty.fromXML(property,groupName,compact);
                 result.add(sProp);
              }
              else if ( property.getNodeName().equals(compact?"mulp":"multipleproperty"))
              {
                 NsMultipleProperty mProp = NsMultipleProperty.fromXML(property,groupName,compact);
                 result.add(mProp);
              }
           }
        }
     }
     return result;
  }

  /**
   * Adds to this set whatever other has that this set lacks, without changing values present in
   * both; returns true if anything was added. No listener events are fired.
   */
  public boolean unionWith(PropertySet other)
  {
    boolean changes = false;
    //
    // Iterate over the ids in the PropertySet to be unioned with this PropertySet
    //
    for (int i = 0; i < other.size(); i++)
    {
      NsProperty otherProp = (NsProperty) other.elementAt(i);
      String otherPropID = otherProp.getId();
      NsProperty thisProp = getProperty(otherPropID);
      //
      // If there is a corresponding property id in this PropertySet
      //
      if (thisProp != null)
      {
        // The single-property path is tried first, and a ClassCastException from its casts
        // switches to the multiple-property path.
        try
        {
          //
          // Get each field of the other SINGLE property
          //
          NsSingleProperty sOtherProp;
          sOtherProp = (NsSingleProperty) otherProp;
          NsSingleProperty sMyProp = (NsSingleProperty) thisProp;
          Enumeration fields = sOtherProp.getFields();
          while (fields.hasMoreElements())
          {
            NsPropertyField otherField;
            otherField = (NsPropertyField) fields.nextElement();
            String fieldID = otherField.getId();
            NsPropertyField myField = sMyProp.getField(fieldID);
            //
            // If this PropertySet does not contain corresponding field, add it
            //
            if (myField == null)
            {
              // The other set's field is cloned so that the two sets do not share it.
              myField = (NsPropertyField) otherField.clone();
              sMyProp.addField(myField);
              changes = true;
            }
          }
        }
        catch (ClassCastException e)
        {
          //
          // Get each field of the other MULTIPLE property
          //
          NsMultipleProperty mOtherProp, mMyProp;
          mOtherProp = (NsMultipleProperty) otherProp;
          mMyProp = (NsMultipleProperty) thisProp;
          //
          // Get reference property field vector (index -1)
          //
          NsSubProperty otherReference = mOtherProp.getSubProperty(-1);
          mMyProp.getSubProperty(-1);
          for (int k = 0; k < otherReference.propertyFieldVector.size(); k++)
          {
            NsPropertyField defField;
            NsPropertyField otherField = (NsPropertyField) otherReference.propertyFieldVector.elementAt(k);
            String fieldID = otherField.getId();
            NsPropertyField myField = mMyProp.getField(-1,fieldID);
            if (myField == null)
            {
              // A newly added reference field starts at its default value.
              defField = (NsPropertyField) otherField.clone();
              defField.setFieldValue(defField.getDefaultFieldValue());
              mMyProp.addField(defField); 
              changes = true;
            }
          }

          // Rows are appended with addPropertyFieldVector, not copied from other, until this
          // property has as many sub-properties as the other.
          while (mMyProp.getSubPropertyCount() < mOtherProp.getSubPropertyCount())
          {
            mMyProp.addPropertyFieldVector();
            changes = true;
          }
        }
      }
      else
      {
        //
        // There was no corresponding property id in the PropertySet, so add
        // property being unionned
        //
        addElement(otherProp.clone());
        changes = true;
      }
    }
    return changes;
  }
}

/*
 * Manages the property sets stored for configurable objects. It maps each object key to the
 * matching key in the property table, then loads, creates, copies, saves, deletes and compares
 * those sets through LowLevelServices. When the calling thread is a ServerOperation, it uses the
 * transactional overloads with that operation's user context and transaction id. It also builds
 * multi-change objects: the default properties common to a group of objects go onto a temporary
 * MultiChange child, the group's keys are kept in a static registry, and later field-change events
 * on that child are copied to every member. As a serialization listener it fills the property
 * metadata from the owning object's defaults around each property-set read or write while
 * tag-value streaming is on.
 */
package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.DataEventObserver;
import com.jalrilor.configurator.common.EventObjectBinding;
import com.jalrilor.configurator.common.FieldChangedDataEvent;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsSubProperty;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.configurator.common.PropertyMetaData;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.PropertySetMerger;
import com.jalrilor.configurator.common.types.MultiChange;
import com.jalrilor.util.Application;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.SerializationListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Normally reached through getCurrent; the instance fields belong to one service, while the
 * multicast registry is static and shared by all instances.
 */
public class PropertySetService implements SerializationListener, DataEventObserver {
  /**
   * Reassigned by every constructor call, so the most recently built service is the one getCurrent
   * returns.
   */
  private static PropertySetService singleton = null;
  
  /**
   * Null until bind is called, and every load, save, copy and delete path dereferences it, so bind
   * must come first.
   */
  protected LowLevelServices lowLevelServices;
  
  /**
   * A single metadata slot: the before-read and before-write callbacks fill it and the after
   * callbacks reset it to null, so it reflects only the property set most recently announced.
   */
  private PropertyMetaData _metaData = PropertyMetaData.newPropertyMetaData();
  // multicast object key -> keys of the objects it changes
  private static final java.util.Hashtable _multiChangeRegistry = new java.util.Hashtable();

  
  public PropertySetService() {
    super();

    // Registering here gives every constructed instance serialization callbacks, whether or not
    // bind has run on it yet.
    ServerContext.serializationRegistry.addSerializationListener(this);
    singleton = this;
  }
  /**
   * Stores the storage handle and subscribes to field-change and deletion events for MultiChange
   * objects, which are what later reach notify.
   */
  public void bind(LowLevelServices db) {
    lowLevelServices = db;
    // observe field changes and deletions of multicast objects
    EventObjectBinding[] bindings = {
                                    new EventObjectBinding(FieldChangedDataEvent.class.getName(), MultiChange.class.getName()), 
                                    new EventObjectBinding(ObjectDeletedDataEvent.class.getName(), MultiChange.class.getName())
                                    };
    lowLevelServices.register(this, bindings);
  }
  
  /**
   * Only the two bindings made in bind deliver events here, so any event that is not a deletion is
   * cast as a field change; removing a key that was never registered does nothing.
   */
  public void notify(DataEvent event) {
    if (event instanceof ObjectDeletedDataEvent) {
      // the multicast object is gone, forget its targets
      _multiChangeRegistry.remove(event.key);
    } else {
      updateMulticastEntry((FieldChangedDataEvent)event);
    }
  }
  /**
   * Copies one changed field of a multicast object to each registered target; events for objects
   * missing from the registry are ignored. The new value is read back from the reloaded multicast
   * object, not taken from the event. An index of -1 marks a field of a single property; any other
   * index is reported and skipped. A target that cannot be loaded is skipped, and an access
   * failure on one target only shows a status message, so the remaining targets are still updated.
   */
  private void updateMulticastEntry(FieldChangedDataEvent event) {
    try {
      NsKey[] keys = (NsKey[])_multiChangeRegistry.get(event.key);
      if (keys != null) {
        NsConfigurationUserContext userContext = NsConfigurationUserContext.getUserContext();
        
        CConfigurable multiChangeObject = CConfigurable.loadConfigurable(event.key, lowLevelServices, userContext);
        if (event.getIndex() == -1)
        {
          String field = event.getField();
          String value = multiChangeObject.getFieldValue(event.getField());
        
          for (int c=0; c<keys.length; c++) {
            CConfigurable object = CConfigurable.loadConfigurable(keys[c], lowLevelServices, userContext);
            try {
              if (object != null) object.setFieldValue(field, value);
            } catch (AccessViolationException ave) {
              userContext.showStatus("You no longer have access rights to object: "+object.fullName());
            }
          }
        } else {
          // multiple properties are not handled
          System.err.println("Unable to multichange multiple property: " + event.getField());
        }
      }
    } catch (AccessViolationException ave) {
      // An access failure while loading the multicast object itself is printed and the whole
      // propagation is abandoned.
      ave.printStackTrace();
    }
  }
    
  /**
   * Lazily creates the service on first use; an instance created here has no storage handle until
   * bind is called on it.
   */
  public static PropertySetService getCurrent() {
    if (singleton == null) singleton = new PropertySetService();
    return singleton;
  }    
  public String getDescription() {
    return "PropertySet service";
  }

  /**
   * On a ServerOperation thread the deletion joins that operation's transaction; otherwise the
   * property-table key is built here and deleted without a transaction id.
   */
  public void deletePropertySet(NsKey key) {
    if (Thread.currentThread() instanceof ServerOperation) {
      ServerOperation oper = (ServerOperation)Thread.currentThread();
      deletePropertySet(oper.getUserContext(), key, oper.getTransactID());
    } else {
      // The property set shares server, database and object id with its owner and differs only in
      // the table, so one object id names both the object and its property set.
      NsKey propertySetKey = new NsKey(
                                       key.getServer(),
                                       key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                       key.getObject()
                                       );
      lowLevelServices.deletePropertySet(propertySetKey);
    }
  }
  /**
   * Transactional form, called directly by holders of a transaction and by the thread-dispatching
   * overload above.
   */
  public void deletePropertySet(NsConfigurationUserContext user, NsKey key, int transactID) {
    NsKey propertySetKey = new NsKey(
                                     key.getServer(),
                                     key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                     key.getObject()
                                     );
    lowLevelServices.deletePropertySet(propertySetKey, transactID);
  }
  /**
   * Copies by cloning the source set and creating the clone under the target's property key; if
   * the source has no stored set nothing is written and no default is generated.
   */
  public void copyPropertySet(NsKey fromKey, NsKey toKey) {
    if (Thread.currentThread() instanceof ServerOperation) {
      ServerOperation oper = (ServerOperation)Thread.currentThread();
      copyPropertySet(oper.getUserContext(), fromKey, toKey, oper.getTransactID());
    } else {
      NsKey fromPropertySetKey = new NsKey(
                                           fromKey.getServer(),
                                           fromKey.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                           fromKey.getObject()
                                           );
      NsKey toPropertySetKey = new NsKey(
                                         toKey.getServer(),
                                         toKey.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                         toKey.getObject()
                                         );
      NsLog.trace("PropertySetService copy  toKey: " + toPropertySetKey.toString() + "  fromKey: " + fromPropertySetKey.toString());
      // Outside a transaction the source is read with the generic loadObject and cast, bypassing
      // the create-on-missing logic of loadPropertySet.
      PropertySet fromPropertySet = (PropertySet)lowLevelServices.loadObject(fromPropertySetKey);
      if (fromPropertySet != null) {
        PropertySet toPropertySet = (PropertySet)fromPropertySet.clone();
        lowLevelServices.createPropertySet(toPropertySet, toPropertySetKey);
      }
    }
  }
  public void copyPropertySet(NsConfigurationUserContext user, NsKey fromKey, NsKey toKey, int transactID) {
    NsKey fromPropertySetKey = new NsKey(
                                         fromKey.getServer(),
                                         fromKey.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                         fromKey.getObject()
                                         );
    NsKey toPropertySetKey = new NsKey(
                                       toKey.getServer(),
                                       toKey.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                       toKey.getObject()
                                       );
    NsLog.trace("PropertySetService copy  toKey: " + toPropertySetKey.toString() + "  fromKey: " + fromPropertySetKey.toString());
    PropertySet fromPropertySet = lowLevelServices.loadPropertySet(fromPropertySetKey, transactID);
    if (fromPropertySet != null) {
      PropertySet toPropertySet = (PropertySet)fromPropertySet.clone();
      lowLevelServices.createPropertySet(toPropertySet, toPropertySetKey, transactID);
    }
  }
  
  /**
   * Builds the default property set shared by a group of objects and wraps it in a new MultiChange
   * object under the temp root. It counts, for every class in each loaded object's type hierarchy,
   * how many objects have it, keeps the classes counted once per key, prunes classes related by
   * isa, and gathers the non-multiple defaults of the survivors. Returns null if the temp root or
   * child cannot be made, or if an access or class lookup fails.
   */
  MultiChangeRecord getMultiChanger(NsKey[] keys, NsConfigurationUserContext userContext) {
    MultiChangeRecord multiChangeRecord = null;
    
    try {
      // Maps a class name to the number of loaded objects whose type or superclasses include it.
      java.util.Hashtable unique = new java.util.Hashtable();
      for (int c=0; c<keys.length; c++)
      {
        if (keys[c] != null) {
          CConfigurable configurable = CConfigurable.loadConfigurable(keys[c], lowLevelServices, userContext);
          if (configurable != null) {
            String type = configurable.type();
            // The object's own type goes first, followed by its superclasses, so the type itself
            // is counted as well.
            String[] superclasses0 = NsConfigurableObject.getSuperClasses(type);
            String[] superclasses = new String[superclasses0.length+1];
            superclasses[0] = type;
            System.arraycopy(superclasses0, 0, superclasses, 1, superclasses0.length);
            for (int k=0; k<superclasses.length; k++)
            {
              String aClass = superclasses[k];
              Integer count = (Integer)unique.get(aClass);
              if (count == null)
              {
                count = new Integer(1);
              } else {
                count = new Integer(count.intValue()+1);
              }
              unique.put(aClass, count);
            }
          }
        }
      }
      java.util.Enumeration classes = unique.keys();
      java.util.Vector factor = new java.util.Vector(); // classes shared by all objects
      while (classes.hasMoreElements())
      {
        String aClass = (String)classes.nextElement();
        Integer count = (Integer)unique.get(aClass);
        // The test uses keys.length, so a null key or an object that fails to load lowers the
        // reachable count and can leave no class shared. Example: keys load as types X and Y, each
        // with superclass list {Base}; counts become X=1, Y=1, Base=2, and with two keys only Base
        // is kept.
        if (count.intValue() == keys.length)
        {
          factor.addElement(aClass);
        }
      }
      String[] factorArray = new String[factor.size()];
      factor.copyInto(factorArray);
      // Pairwise pruning: whenever isa(a, b) holds for two distinct remaining entries, b is nulled
      // in place. For example, with factor {Mid, Base} and isa(Mid, Base) true, Base is removed
      // and Mid stays; nulled entries are skipped in later comparisons.
      for (int c=0; c<factorArray.length; c++)
      {
        for (int k=0; k<factorArray.length; k++)
        {
          if (k != c)
          {
            String a = factorArray[c];
            String b = factorArray[k];
            if (a != null && b != null)
            {
              if (NsConfigurableObject.isa(a, b))
              {
                factorArray[k] = null;
              }
            }
          }
        }
      }
      PropertySet propertySet = new PropertySet();
      for (int c=0; c<factorArray.length; c++)
      {
        String aFactor = factorArray[c];
        if (aFactor != null)
        {
          NsConfigurableObject object = NsConfigurableObject.newInstance(aFactor);
          PropertySet aPropertySet = object.getDefaultPropertyVector();
          Object[] properties = new Object[aPropertySet.size()];
          aPropertySet.copyInto(properties);
          for (int k=0; k<properties.length; k++)
          {
            // Multiple properties are left out, which matches updateMulticastEntry, since it only
            // propagates field changes with index -1.
            if (!(properties[k] instanceof NsMultipleProperty))
            {
              propertySet.addElement(properties[k]);
            }
          }
        }
      }
      // The multicast object is created as a child of the server's temp object, with a fixed name
      // and the MultiChange type that bind subscribed to.
      CConfigurable tempObject = CConfigurable.loadConfigurable(ServerContext.tempKey, lowLevelServices, userContext);
      if (tempObject != null) {
        CConfigurable multicastObject = tempObject.newChild(MultiChange.class.getName(), "whoa");
        if (multicastObject != null) {
          multicastObject.setPropertySet(propertySet);
          
          multiChangeRecord = new MultiChangeRecord(propertySet, multicastObject.key());
          // Registering the targets routes later field changes on the multicast object through
          // notify to every key; the caller's array itself is stored, so later edits to it change
          // the targets.
          _multiChangeRegistry.put(multicastObject.key(), keys);
        }
      }
    } catch (AccessViolationException  ave) {
      ave.printStackTrace();
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
    return multiChangeRecord;
  }
  
  
  /**
   * Transactional variant. It starts from the class-based defaults of getMultiChangerByClass, then
   * merges in the current property set of every key, so the MultiChange object begins with merged
   * values rather than bare defaults. Returns null when the class step fails; any exception after
   * that point is printed and also yields null.
   */
  MultiChangeRecord getMultiChanger(NsKey[] keys, NsConfigurationUserContext userContext, int transactID) {
    
    MultiChangeRecord classBasedRecord = getMultiChangerByClass(keys, userContext, transactID);
    if (classBasedRecord == null) return null;
    PropertySet defaultPropertySet = classBasedRecord.propertySet;
    MultiChangeRecord multiChangeRecord = null;
    
    Vector sets = new Vector();
    
    try {

      for (int i = 0; i < keys.length; i++) {			
        // getPropertySet creates and stores a default set for a key that has none, so this loop
        // can write to storage inside the transaction; a key whose object cannot be loaded
        // contributes a null.
        PropertySet ps = getPropertySet(userContext, keys[i], transactID);
        sets.add(ps);
      }
      PropertySet[] psarray = new PropertySet[sets.size()];
      // psarray holds one entry per key, in the order of keys.
      sets.copyInto(psarray);
      PropertySetMerger merger = new PropertySetMerger();
      PropertySet merged = merger.mergePropertySets(defaultPropertySet, psarray);
      
      CConfigurable tempObject = CConfigurable.loadConfigurable(ServerContext.tempKey, lowLevelServices, userContext, transactID);
      if (tempObject != null) {
        // The extra arguments create the child inside the given transaction.
        CConfigurable multicastObject = tempObject.newChild(MultiChange.class.getName(), "whoa", false, null, transactID);
        if (multicastObject != null) {
          multicastObject.setPropertySet(merged, transactID);
          
          multiChangeRecord = new MultiChangeRecord(merged, multicastObject.key()); 
          _multiChangeRegistry.put(multicastObject.key(), keys);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return multiChangeRecord;
  }
          

  /**
   * Runs the same counting and pruning as the non-transactional getMultiChanger, but reads types
   * within the transaction and stops after collecting defaults. It creates no MultiChange object
   * and registers nothing.
   */
  MultiChangeRecord getMultiChangerByClass(NsKey[] keys, NsConfigurationUserContext userContext, int transactID) {
    MultiChangeRecord multiChangeRecord = null;
    
    try {
      java.util.Hashtable unique = new java.util.Hashtable();
      for (int c=0; c<keys.length; c++)
      {
        if (keys[c] != null) {
          CConfigurable configurable = CConfigurable.loadConfigurable(keys[c], lowLevelServices, userContext, transactID);
          if (configurable != null) {
            String type = configurable.type(transactID);
            String[] superclasses0 = NsConfigurableObject.getSuperClasses(type);
            String[] superclasses = new String[superclasses0.length+1];
            superclasses[0] = type;
            System.arraycopy(superclasses0, 0, superclasses, 1, superclasses0.length);
            for (int k=0; k<superclasses.length; k++)
            {
              String aClass = superclasses[k];
              Integer count = (Integer)unique.get(aClass);
              if (count == null)
              {
                count = new Integer(1);
              } else {
                count = new Integer(count.intValue()+1);
              }
              unique.put(aClass, count);
            }
          }
        }
      }
      java.util.Enumeration classes = unique.keys();
      java.util.Vector factor = new java.util.Vector(); // classes shared by all objects
      while (classes.hasMoreElements())
      {
        String aClass = (String)classes.nextElement();
        Integer count = (Integer)unique.get(aClass);
        if (count.intValue() == keys.length)
        {
          factor.addElement(aClass);
        }
      }
      String[] factorArray = new String[factor.size()];
      factor.copyInto(factorArray);
      for (int c=0; c<factorArray.length; c++)
      {
        for (int k=0; k<factorArray.length; k++)
        {
          if (k != c)
          {
            String a = factorArray[c];
            String b = factorArray[k];
            if (a != null && b != null)
            {
              if (NsConfigurableObject.isa(a, b))
              {
                factorArray[k] = null;
              }
            }
          }
        }
      }
      PropertySet propertySet = new PropertySet();
      for (int c=0; c<factorArray.length; c++)
      {
        String aFactor = factorArray[c];
        if (aFactor != null)
        {
          NsConfigurableObject object = NsConfigurableObject.newInstance(aFactor);
          PropertySet aPropertySet = object.getDefaultPropertyVector();
          Object[] properties = new Object[aPropertySet.size()];
          aPropertySet.copyInto(properties);
          for (int k=0; k<properties.length; k++)
          {
            if (!(properties[k] instanceof NsMultipleProperty))
            {
              propertySet.addElement(properties[k]);
            }
          }
        }
      }
      // The null key marks a defaults-only record; getMultiChanger reads just its propertySet.
      multiChangeRecord = new MultiChangeRecord(propertySet, null); 
    } catch (AccessViolationException  ave) {
      ave.printStackTrace();
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
    return multiChangeRecord;
  }
  
  
  /**
   * Class-object form of the same algorithm. Hierarchy entries are loaded classes, isa is called
   * on classes, and defaults come from reflective instantiation. An instantiation or access
   * failure stops the gathering loop but keeps the properties collected so far, and the multicast
   * object is still created and registered with that partial set.
   */
  MultiChangeRecord old_getMultiChanger(NsKey[] keys, NsConfigurationUserContext userContext) {
    MultiChangeRecord multiChangeRecord = null;
    
    try {
      java.util.Hashtable unique = new java.util.Hashtable();
      for (int c=0; c<keys.length; c++)
      {
        if (keys[c] != null) {
          CConfigurable configurable = CConfigurable.loadConfigurable(keys[c], lowLevelServices, userContext);
          if ( configurable != null ) {
            // A ClassNotFoundException from loading the type abandons the whole call and returns
            // null.
            Class type = Application.loadClass(configurable.type());
            Class[] superclasses0 = NsConfigurableObject.getSuperclasses(type);
            Class[] superclasses = new Class[superclasses0.length+1];
            superclasses[0] = type;
            System.arraycopy(superclasses0, 0, superclasses, 1, superclasses0.length);
            for (int k=0; k<superclasses.length; k++)
            {
              Class aClass = superclasses[k];
              Integer count = (Integer)unique.get(aClass);
              if (count == null)
              {
                count = new Integer(1);
              } else {
                count = new Integer(count.intValue()+1);
              }
              unique.put(aClass, count);
            }
          }
        }
      }
      java.util.Enumeration classes = unique.keys();
      java.util.Vector factor = new java.util.Vector(); // classes shared by all objects
      while (classes.hasMoreElements())
      {
        Class aClass = (Class)classes.nextElement();
        Integer count = (Integer)unique.get(aClass);
        if (count.intValue() == keys.length)
        {
          factor.addElement(aClass);
        }
      }
      Class[] factorArray = new Class[factor.size()];
      factor.copyInto(factorArray);
      for (int c=0; c<factorArray.length; c++)
      {
        for (int k=0; k<factorArray.length; k++)
        {
          if (k != c)
          {
            Class a = factorArray[c];
            Class b = factorArray[k];
            if (a != null && b != null)
            {
              if (NsConfigurableObject.isa(a, b))
              {
                factorArray[k] = null;
              }
            }
          }
        }
      }
      PropertySet propertySet = new PropertySet();
      try
      {
        for (int c=0; c<factorArray.length; c++)
        {
          Class aFactor = factorArray[c];
          if (aFactor != null)
          {
            NsConfigurableObject object = (NsConfigurableObject)aFactor.newInstance();
            PropertySet aPropertySet = object.getDefaultPropertyVector();
            Object[] properties = new Object[aPropertySet.size()];
            aPropertySet.copyInto(properties);
            for (int k=0; k<properties.length; k++)
            {
              if (!(properties[k] instanceof NsMultipleProperty))
              {
                propertySet.addElement(properties[k]);
              }
            }
          }
        }
      } catch (InstantiationException ie) {
        ie.printStackTrace();
      } catch (IllegalAccessException iae) {
        iae.printStackTrace();
      }
      CConfigurable tempObject = CConfigurable.loadConfigurable(ServerContext.tempKey, lowLevelServices, userContext);
      if (tempObject != null) {
        CConfigurable multicastObject = tempObject.newChild(MultiChange.class.getName(), "whoa");
        if (multicastObject != null) {
          multicastObject.setPropertySet(propertySet);
          
          multiChangeRecord = new MultiChangeRecord(propertySet, multicastObject.key());
          _multiChangeRegistry.put(multicastObject.key(), keys);
        }
      }
    } catch ( ClassNotFoundException cnfe ) {
      cnfe.printStackTrace();
    } catch (AccessViolationException  ave) {
      ave.printStackTrace();
    }
    return multiChangeRecord;
  }
  
  /**
   * Public entry that always goes through the create-on-missing transactional load.
   */
  public PropertySet getPropertySet(NsConfigurationUserContext user, NsKey key, int transactID) {
    return loadPropertySet(user, key, transactID);
  }
   /**
    * Returns the defaults of a fresh instance of the named class; the result is null for a null
    * name, a null instance, or an unknown class, whose lookup failure is swallowed.
    */
   protected PropertySet getPropertySet(String className) {
    PropertySet propertySet = null;
    if (className != null) {
      try {
        NsConfigurableObject object = NsConfigurableObject.newInstance(className);
        if (object != null) {
          propertySet = object.getDefaultPropertyVector();
        }
      } catch (ClassNotFoundException cnfe) {
      }
    }
    return propertySet;
  }
  /**
   * Writes through updatePropertySet, so unlike loading, no new set is created here.
   */
  public void setPropertySet(PropertySet propertySet, NsKey key) {
    savePropertySet(key, propertySet);
  }
  public void setPropertySet(NsConfigurationUserContext user, PropertySet propertySet, NsKey key, int transactID) {
    savePropertySet(user, key, propertySet, transactID);
  }
  /**
   * The local root key has no stored set and gets a new empty one on each call, which is never
   * saved. On a ServerOperation thread the transactional load is used. Otherwise a missing set is
   * built from the owning object's defaults, stored and returned, and null is returned when the
   * owning object cannot be loaded either.
   */
  private PropertySet loadPropertySet(NsKey key) {
  
    if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
      return new PropertySet();
    }
    
    /*
     *  let's see if we have a real one in the db, otherwise we make one ...
     */
    if (Thread.currentThread() instanceof ServerOperation) {
      ServerOperation oper = (ServerOperation)Thread.currentThread();
      return loadPropertySet(oper.getUserContext(), key, oper.getTransactID());
    } else {
      NsKey propertySetKey = new NsKey(
                                       key.getServer(),
                                       key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                       key.getObject()
                                       );
      PropertySet thePropertySet = lowLevelServices.loadPropertySet(propertySetKey);
      if (thePropertySet == null) {
        NsLog.trace("PropertySetService::loadPropertySet called ... property set not found ... create it ...");
        /*
         * need to get the object to set up the properties.
         */
        NsConfigurableObject object = lowLevelServices.loadRealConfigurableObject(key);
        if (object == null) {
          return null;
        } 
         else {
          thePropertySet = object.getDefaultPropertyVector();
          // Storing the generated defaults means the next load finds them instead of building them
          // again.
          lowLevelServices.createPropertySet(thePropertySet, propertySetKey);
        }
      }
      return thePropertySet;
    }
  }
  /**
   * Same rules as the non-transactional load, with the lookup, the owner load and the creation all
   * done within transactID.
   */
  private PropertySet loadPropertySet(NsConfigurationUserContext user, NsKey key, int transactID) {
  
    if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
      return new PropertySet();
    }
    
    /*
     *  let's see if we have a real one in the db, otherwise we make one ...
     */
    NsKey propertySetKey = new NsKey(
                                     key.getServer(),
                                     key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                     key.getObject()
                                     );
    PropertySet thePropertySet = lowLevelServices.loadPropertySet(propertySetKey, transactID);
    if (thePropertySet == null) {
      NsLog.trace("PropertySetService::loadPropertySet called ... property set not found ... create it ...");
      /*
       * need to get the object to set up the properties.
       */
      NsConfigurableObject object = lowLevelServices.loadRealConfigurableObject(user, key, transactID);
      if (object == null) {
        return null;
      } 
       else {
        thePropertySet = object.getDefaultPropertyVector();
        lowLevelServices.createPropertySet(thePropertySet, propertySetKey, transactID);
      }
    }
    return thePropertySet;
  }
  /**
   * Reads a stored version by id and, unlike loadPropertySet, creates nothing when it is absent;
   * the local root key still yields a fresh empty set.
   */
  public PropertySet loadPropertySetVersion(NsConfigurationUserContext user, NsKey key, long versionID, int transactID) {
  
    if (key.equals(NsConstants.LOCAL_ROOT_KEY)) {
      return new PropertySet();
    }
    
    NsKey propertySetKey = new NsKey(
                                     key.getServer(),
                                     key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                     key.getObject()
                                     );
    return lowLevelServices.getPropertySetVersion(propertySetKey, transactID, versionID);
  }
  
  /**
   * Transactional save on a ServerOperation thread, direct update otherwise, following the same
   * dispatch as the other thread-aware methods.
   */
  private void savePropertySet(NsKey key, PropertySet propertySet) {
    if (Thread.currentThread() instanceof ServerOperation) {
      ServerOperation oper = (ServerOperation)Thread.currentThread();
      savePropertySet(oper.getUserContext(), key, propertySet, oper.getTransactID());
    } else {
      NsKey propertySetKey = new NsKey(
                                       key.getServer(),
                                       key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                       key.getObject()
                                       );
      lowLevelServices.updatePropertySet(propertySetKey, propertySet);
    }
  }
  private void savePropertySet(NsConfigurationUserContext user, NsKey key, PropertySet propertySet, int transactID) {
    NsKey propertySetKey = new NsKey(
                                     key.getServer(),
                                     key.getDatabase(),NsConstants.TABLE_NAME__PROPERTY,
                                     key.getObject()
                                     );
    lowLevelServices.updatePropertySet(propertySetKey, propertySet, transactID);
  }
  /**
   * Before a property set is written with tag-value streaming on, the owner's key is rebuilt on
   * the configurable-object table from the property key, and the owner's default properties become
   * the current metadata. If the owner cannot be loaded, the metadata keeps whatever it last held.
   */
  public void notifyBeforeWrite(Object key, Object object) {
    if (object instanceof PropertySet && NsTagValueRepresentation.stream) {
      // load the owning object to provide the property metadata
      NsKey pKey = (NsKey)key;
      NsKey objectKey = new NsKey(pKey.getServer(), pKey.getDatabase(),NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, pKey.getObject());
      
      NsConfigurableObject obj = null;
      if (Thread.currentThread() instanceof ServerOperation) {
        ServerOperation oper = (ServerOperation)Thread.currentThread();
        obj = lowLevelServices.loadRealConfigurableObject(oper.getUserContext(), objectKey, oper.getTransactID());
      } else {
        obj = lowLevelServices.loadRealConfigurableObject(objectKey);
      }
      if (obj != null) {
        _metaData.setMetaData(obj.getDefaultPropertyVector());
      }
    }
  }
  /**
   * Clears the metadata set by notifyBeforeWrite, so the two calls must bracket each write.
   */
  public void notifyAfterWrite(Object key, Object object) {
    if (object instanceof PropertySet && NsTagValueRepresentation.stream) {
      _metaData.setMetaData(null);
    }
  }
  /**
   * Before a read the object does not exist yet, so the property table name on the key decides
   * whether this is a property set.
   */
  public void notifyBeforeRead(Object key) {
    if (key instanceof NsKey && ((NsKey)key).getTable().equals(NsConstants.TABLE_NAME__PROPERTY) && NsTagValueRepresentation.stream) {
      // load the owning object to provide the property metadata
      NsKey pKey = (NsKey)key;
      NsKey objectKey = new NsKey(pKey.getServer(), pKey.getDatabase(),NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, pKey.getObject());
      
      NsConfigurableObject obj = null;
      if (Thread.currentThread() instanceof ServerOperation) {
        ServerOperation oper = (ServerOperation)Thread.currentThread();
        obj = lowLevelServices.loadRealConfigurableObject(oper.getUserContext(), objectKey, oper.getTransactID());
      } else {
        obj = lowLevelServices.loadRealConfigurableObject(objectKey);
      }
      if (obj != null) {
        _metaData.setMetaData(obj.getDefaultPropertyVector());
      }
    }
  }
  /**
   * Resets the metadata once the object that was read turns out to be a PropertySet.
   */
  public void notifyAfterRead(Object key, Object object) {
    if (object instanceof PropertySet && NsTagValueRepresentation.stream) {
      _metaData.setMetaData(null);
    }
  }
  /**
   * Returns the shared slot itself, so callers see later before and after updates.
   */
  public PropertyMetaData getMetaData() {
    return _metaData;
  }
  /**
   * Returns ids of fields whose values differ, plus ids present only in ps2. A null set counts as
   * empty, so null against non-null yields every id of the other set. Single-property fields are
   * named property.field and fields of multiple properties property.field[index].
   */
  public Vector differences(PropertySet ps1, PropertySet ps2) {
    Vector result = new Vector();
    Hashtable ps1ids = new Hashtable();
    if (ps1 == null) {
      if (ps2 == null) {
        // both props null
        return result;
      } else {
        // ps1 null, ps2 non-null
        return getAllIDs(ps2);
      }
    }
    if (ps2 == null) {
      // ps2 null, ps1 non-null
      return getAllIDs(ps1);
    }
    for (int i = 0; i < ps1.size(); i++) {
      NsProperty p = (NsProperty)ps1.elementAt(i);
      if (p instanceof NsSingleProperty) {
        NsSingleProperty sProp = (NsSingleProperty)p;
        Enumeration fields = sProp.getFields();
        while (fields.hasMoreElements()) {
          NsPropertyField field = (NsPropertyField)fields.nextElement();
          String fieldID = field.getId();
          String val1 = field.getFieldValue();
          String val2 = ps2.getValue(sProp.getId()+"."+field.getId());
          // val2 may be null, that's ok
          String id = sProp.getId()+"."+fieldID;
          // val2 is null when ps2 lacks the field, so a missing field counts as a difference.
          // Example: ps1 has Color.value red and ps2 has blue, giving Color.value; if ps2 had no
          // Color property the id would still be added.
          if (!val1.equals(val2)) {
            result.addElement(id);
          }
          // Every id seen in ps1 is recorded, so the final pass only adds ids that exist in ps2
          // alone.
          ps1ids.put(id, id);
        }
      } else {
        NsMultipleProperty mProp = (NsMultipleProperty)p;
        Enumeration subs = mProp.getSubProperties();
        // index counts from the sub-property after the skipped one: for subs s0, s1, s2 of
        // property P, field f of s2 is named P.f[1].
        int index = 0;
            // skip first
            if (subs.hasMoreElements()) {
                subs.nextElement();
            }
        while (subs.hasMoreElements()) {
          NsSubProperty sub = (NsSubProperty)subs.nextElement();
          for (int k = 0; k < sub.propertyFieldVector.size(); k++) {
            NsPropertyField field = (NsPropertyField)sub.propertyFieldVector.elementAt(k);
            String fieldID = field.getId();
            String val1 = field.getFieldValue();
            String val2 = ps2.getValue(mProp.getId()+"."+field.getId(), index);
            // val2 may be null, that's ok
            String id = mProp.getId()+"."+fieldID+"[" +index+ "]";
            if (!val1.equals(val2)) {
              result.addElement(id);
            }
            ps1ids.put(id, id);
          }
        index++;
        }
      }
    }
    // This pass catches fields that ps1 lacks entirely; ids already reported as different are in
    // ps1ids and are not repeated.
    Vector ps2ids = getAllIDs(ps2);
    for (int n = 0; n < ps2ids.size(); n++) {
      String id = (String)ps2ids.elementAt(n);
      if (!ps1ids.containsKey(id)) {
        result.addElement(id);
      }
    }
    return result;
  }
  
  /**
   * Lists every field id of a set with the same naming and first-sub-property skipping as
   * differences, so ids from both methods match.
   */
  private Vector getAllIDs(PropertySet ps) {
    Vector result = new Vector();
    for (int i = 0; i < ps.size(); i++) {
      NsProperty p = (NsProperty)ps.elementAt(i);
      String propertyID = p.getId();
      if (p instanceof NsSingleProperty) {
        NsSingleProperty sProp = (NsSingleProperty)p;
        Enumeration fields = sProp.getFields();
        while (fields.hasMoreElements()) {
          NsPropertyField field = (NsPropertyField)fields.nextElement();
          String fieldID = field.getId();
          result.addElement(propertyID+"."+fieldID);
        }
      } else {
        NsMultipleProperty mProp = (NsMultipleProperty)p;
        Enumeration subs = mProp.getSubProperties();
        int index = 0;
            // skip first
            if (subs.hasMoreElements()) {
                subs.nextElement();
            }
        while (subs.hasMoreElements()) {
          NsSubProperty sub = (NsSubProperty)subs.nextElement();
          for (int k = 0; k < sub.propertyFieldVector.size(); k++) {
            NsPropertyField field = (NsPropertyField)sub.propertyFieldVector.elementAt(k);
            String fieldID = field.getId();
            result.addElement(propertyID+"."+fieldID+"[" +index+ "]");
          }
          index++;
        }
      }
    }
    return result;
  }
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.FileClassRegistry;
import com.jalrilor.util.ServerMC;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance per process. It instantiates every class named in a registry file and keeps one
 * stored object per class name.
 */
public class TypeLoader
{
  private ServerMC servermessage = new ServerMC();
  private NsConfigurableObject typeArray[];
  private static TypeLoader singleton = null;
  private Hashtable hashtable = new Hashtable();

  public TypeLoader(String registry) throws java.io.IOException
  {
    // Constructing a second time throws Error. singleton is set before loading starts, so
    // getTypeLoader() returns this object even while loading is still running.
    if (singleton != null)
      throw new Error("Attempted to construct TypeLoader more than once.");
    singleton = this;

    Runnable worker = new TypeLoader.Initializer(registry, this);
    Thread initializer = new Thread(worker);

    // With fastStart the registry loads on a background thread. Otherwise it loads in the
    // constructor's thread before the constructor returns.
    if (NsConstants.fastStart)
      initializer.start();
    else
      initializer.run();
  }

  synchronized void setTypeArray(NsConfigurableObject a[])
  {
    typeArray = a;
    // notify wakes one waiter; any others see the array after their 3-second timeout.
    this.notify();
  }

  //-------------------------------------------------------------------

  public final synchronized NsConfigurableObject [] getTypeArray()
  {
    // Blocks in 3-second waits until the array is published. If loading failed, an empty array
    // is published; an interrupt is remembered and restored once the array is available.
    boolean interrupted = false;
    while (typeArray == null) {
      try {
        wait(3000);
      } catch (java.lang.InterruptedException e) { interrupted = true; }
    }
    if (interrupted)
      Thread.currentThread().interrupt();
    return typeArray;
  }

  public final int getTypeCount()
  {
    NsConfigurableObject a[] = getTypeArray();
    return a.length;
  }

  //-------------------------------------------------------------------

  public Vector filter(Vector acceptsVector)
  {
    Vector filteredVector = new Vector();

    for(int i=0;i<acceptsVector.size();i++)
    {
      AcceptsObject accepts = (AcceptsObject)acceptsVector.elementAt(i);

      // Entries accepting the base class add nothing. Every other entry adds one item per loaded
      // non-abstract type that isa its class name, so a type can appear once per matching entry.
      if(!accepts.objectClassName.equals("com.jalrilor.configurator.common.NsConfigurableObject"))
      {
        NsConfigurableObject typeArray[] = getTypeArray();
        // check each NsConfigurableObject
        for (int j = 0; j < typeArray.length; j++)
        {
          NsConfigurableObject item = typeArray[j];
          if(item.isa(accepts.objectClassName) && !item.isAbstract())
          {
            String objectName = item.getClass().getName();
            filteredVector.addElement(
              new PaletteItemRepresentation(objectName, item.getDisplayText(), item.getIcon(), accepts.flags));
          }
        }
      }
    }
    return filteredVector;
  }

  //--------------------------------------------------------------------

  private NsConfigurableObject getInstanceOfType(String className)
  {
    // this will make sure that it is fully initialized, in the case it
    // was running in fast start mode.
    getTypeArray();

    // now get the type
    TypeLoaderElement tle = (TypeLoaderElement)hashtable.get(className);
    // TypeNotFoundException needs no throws clause here, so it is unchecked.
    if (tle == null)
      throw new TypeNotFoundException(className);

    // Defaults are filled in lazily, the first time a type is requested.
    if (!tle.initialized)
      initializeType(tle);

    return tle.instance;
  }

  //-----------------------------------------------------------------------

  // needs to clone to avoid changing the available types data store
  public NsConfigurableObject instantiateFromClassName(String className)
    throws TypeNotFoundException
  {
    NsConfigurableObject instance = getInstanceOfType(className);
    return (NsConfigurableObject)instance.clone();
  }

  //-----------------------------------------------------------------------

  public int countDefaultChildren(String className)
  {
    NsConfigurableObject instance = getInstanceOfType(className);
    Vector children = instance.getDefaultChildrenVector();
    return children.size();
  }

  //-----------------------------------------------------------------------

  // get the TypeLoader instance (null until one has been constructed)
  public static final TypeLoader getTypeLoader()
  {
    return singleton;
  }

  //-----------------------------------------------------------------------

  protected void initializeType(TypeLoaderElement tle)
  {
    tle.instance.setDisplayText(tle.instance.getDefaultDisplayText());
    tle.instance.setHyperLinkVector(tle.instance.getDefaultURLVector());
    tle.initialized = true;
  }

  //-----------------------------------------------------------------------

  private class TypeLoaderElement
  {
    NsConfigurableObject instance;
    boolean initialized = false;

    TypeLoaderElement(NsConfigurableObject instance)
    {
      this.instance = instance;
    }
  }

  //-------------------------------------------------------------------
  class Initializer implements Runnable
  {
    private String _registryName;
    private TypeLoader _typeLoader;

    Initializer(String registryName, TypeLoader typeLoader)
    {
      _registryName = registryName;
      _typeLoader = typeLoader;
    }

    public void run()
    {
      NsConfigurableObject a[] = null;
      try {
        FileClassRegistry r = new FileClassRegistry(_registryName);
        String  classNames[] = r.getClassNameArray();
        a = new NsConfigurableObject[classNames.length];

        // instantiate each class and stuff it in the array
        for(int i=0;i<classNames.length;i++)
        {
          String  className = classNames[i];

          // Each registry name must be an NsConfigurableObject with an accessible no-arg
          // constructor. Any failure skips the remaining names and publishes an empty array.
          NsConfigurableObject instance =
            (NsConfigurableObject)Class.forName(className).newInstance();
          a[i] = instance;

          Object obj = TypeLoader.this.hashtable.put(className, new TypeLoaderElement(instance));
          // A duplicate registry name is an Error, which the catch below prints before publishing
          // an empty array.
          if (obj != null) {
            System.err.println(((TypeLoaderElement)obj).instance.getClass().getName());
            throw new Error("Hashtable collision in TypeLoader for class: "+className);
          }
        }
        _typeLoader.setTypeArray(a);

      } catch (Throwable e) {
        e.printStackTrace();
        _typeLoader.setTypeArray(new NsConfigurableObject[0]);
      }
    }
  }
}

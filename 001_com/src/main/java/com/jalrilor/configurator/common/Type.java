/*
 * Describes one configurable type: its class name, its display and palette details, and the set of
 * type names it counts as, which is itself plus the given superclasses. Instances come from
 * newType or from Java deserialization, and newInstance creates a configurable object by
 * reflection from the class name. The is-a set is a Hashtable keyed by name. writeObject stores it
 * as a count followed by the names, and readObject puts the type's own class name back in while
 * reading.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Application;
import com.jalrilor.util.Invariant;
import com.jalrilor.util.NsLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class Type implements java.io.Serializable {
	private static final long serialVersionUID = 3903966248113987376L;     
	
	private String _className;
  private String _paletteParent;
  private boolean _isAbstract;
  private String _displayText;
  private String _autotext;
  private String _icon;
  /**
   * Names this type is-a, each mapped to itself; for instances from newType or deserialization it
   * always holds _className.
   */
  private Hashtable _isa;
  private volatile boolean _initialized = false;

  /**
   * A null paletteParent or icon becomes an empty string, and superclasses must not be null.
   * Duplicates collapse in the is-a set, so {"A","A"} adds one entry.
   */
  private Type(String className, String paletteParent, String icon,
              String displayText, String autotext, boolean isAbstract,
              String superclasses[])
  {
		_className = className;
		Invariant.NsAssert(_className != null, "Null type class name");
    _paletteParent = ((paletteParent == null) ? "" : paletteParent);
    _isAbstract = isAbstract;
    _icon = (icon == null) ? "" : icon;
    _displayText = displayText;
    _autotext = autotext;
    _isa = new Hashtable();
    _isa.put(className, className);
    for (int i = 0; i < superclasses.length; ++i) {
      _isa.put(superclasses[i], superclasses[i]);
    }
	}

	public NsConfigurableObject newInstance()
    throws ClassNotFoundException
  {
    NsConfigurableObject obj = null;

    try {
			// Any object that is not an NsConfigurableObject becomes ClassNotFoundException.
			// Access and instantiation failures are also rethrown as ClassNotFoundException.
			Object o = Application.newInstance(_className);
      if(o instanceof NsConfigurableObject) {
        obj = (NsConfigurableObject)o;
      }
    if(obj == null) {
      NsLog.severe("Type not found: " + _className);
      throw new ClassNotFoundException(_className);
    }
  } catch (IllegalAccessException e){throw new ClassNotFoundException(_className, e);} catch (InstantiationException e){throw new ClassNotFoundException(_className, e);}
    // Set only after a successful creation; a failure leaves the flag as it was.
    _initialized = true;
		return obj;
	}

  public String getName()
  {
    return _className;
  }

  public String getIcon()
  {
    return _icon;
  }

  public String getText()
  {
    return _displayText;
  }

  public String getAutoText()
  {
    return _autotext;
  }

  public String getPaletteParent()
  {
    return _paletteParent;
  }

  public boolean isAbstract()
  {
    return _isAbstract;
  }

  public boolean isInstantiable()
  {
    return !_isAbstract;
  }

  public boolean isa(String superClassName)
  {
    // Exact name match only: the answer covers just the names given at construction or read from
    // the stream.
    return _isa.containsKey(superClassName);
  }

  public String toString()
  {
    String s = "\n Type:" +
        "\n    class-name     = " + _className +
        "\n    display-text   = " + _displayText +
        "\n    auto-text      = " + _autotext +
        "\n    icon           = " + _icon +
        "\n    palette-parent = " + _paletteParent +
        "\n    is-abstract    = " + _isAbstract;

    s += "\n    isa            = {";

    for (Enumeration e = _isa.elements(); e.hasMoreElements();) {
      s += "\n                        " + ((String)(e.nextElement()));
    }
    s += "\n                     }";
    return s;
  }

	/**
	 * Leaves the String fields and the is-a set unset, so their getters return null and
	 * superClasses returns null for such an instance.
	 */
	public Type()
  {
  }

	public static final Type newType(String className, String paletteParent,
              String icon, String displayText, String autotext,
              boolean isAbstract, String superclasses[])
  {
		return new Type(className, paletteParent, icon,
                    displayText, autotext, isAbstract, superclasses);
	}


	private synchronized void readObject(java.io.ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    _className = (String)in.readObject();
		_paletteParent = (String)in.readObject();
		_isAbstract = in.readBoolean();
		_icon = (String)in.readObject();
		_displayText = (String)in.readObject();
    _autotext = (String)in.readObject();

    // The written count already includes _className, so putting it again here still leaves one
    // entry in the Hashtable.
    int isa_size = in.readInt();
    _isa = new Hashtable();

    _isa.put(_className, _className);
		for (int i = 0; i < isa_size; ++i) {
      String superclass = (String)in.readObject();
			_isa.put(superclass, superclass);
		}
	}


	private synchronized void writeObject(java.io.ObjectOutputStream out)
    throws IOException
  {
    out.writeObject(_className);
    out.writeObject(_paletteParent);
    out.writeBoolean(_isAbstract);
    out.writeObject(_icon);
    out.writeObject(_displayText);
    out.writeObject(_autotext);

		// Names are written in Hashtable order, which can differ between runs; readObject only
		// rebuilds the set, so the order does not matter.
		out.writeInt(_isa.size());
		for (Enumeration i = _isa.elements(); i.hasMoreElements();) {
			out.writeObject(i.nextElement());
		}
	}
	
	
	/**
	 * Returns null only for an instance made by the no-arg constructor that was never
	 * deserialized.
	 */
	public Enumeration superClasses()
	{
		if (_isa == null) {
			return null;
		}
		
		return _isa.keys();
	}
 }

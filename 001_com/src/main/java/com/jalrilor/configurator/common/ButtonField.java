package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommandSink;
import com.jalrilor.util.NsLog;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;
import com.jalrilor.util.XmlMunger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents a button field.
 */
public class ButtonField extends NsPropertyField
{
  /**
   * The constructor's text is stored here, and performAction loads this same string as a class
   * name, so it must name an IButtonAction implementation.
   */
  private String                        currentValue;

  /**
   * For Serializable interface.
   */
  public ButtonField ()
  {
  }

  /**
   * Constructor.
   * @param id the id of the field.
   * @param label the label for this field.
   * @param text the button text.
   * @param flags bitmask containing field flags.
   */
  public ButtonField (String id, String label, String text, long flags)
  {
    super (id, label);
    setFieldValue (text);
    setDefaultFieldValue (text);
    // ORs the caller's flags into those already set by the superclass instead of replacing them.
    resetFlags (getFlags () | flags);
  }
  
  /** 
   * Returns an int representing the field type,
   * such as (EDITTEXTFIELD, MENUFIELD, etc.)
   * @return the type of the field
   */
  public int getFieldType ()
  {
    return (fieldTypeButton);
  }

  /**
   * Performs the requested action.
   * @param key the target of the action.
   * @param com a command sink.
   */
  public void performAction (NsKey key, ICommandSink com)
  {
    try
    {
      if (com != null)
      {
        // Each call creates a new action through the public no-argument constructor, sets its
        // target and sends it. Nothing happens when com is null.
        IButtonAction button = (IButtonAction) Class.forName (getFieldValue ()).newInstance ();
        if (button != null)
          button.setTarget (key);
        com.send (button);
      }
    }
    catch (ClassNotFoundException e)
    {
      // Lookup, access, instantiation and cast failures are logged and not rethrown.
      NsLog.error ("Class " + getFieldValue () + " not found.");
      e.printStackTrace ();
    }
    catch (IllegalAccessException e)
    {
      NsLog.error ("Class " + getFieldValue () + " not accessible.");
      e.printStackTrace ();
    }
    catch (InstantiationException e)
    {
      NsLog.error ("Class " + getFieldValue () + " cannot be instantiated.");
      e.printStackTrace ();
    }
    catch (ClassCastException e)
    {
      NsLog.error ("Class " + getFieldValue () + " does not implement the IButtonAction interface.");
      e.printStackTrace ();
    }
    
    return;
  }

  /**
   * Method to clone the field.
   * @return A cloned field.
   */
  public Object clone ()
  {
    // The constructor ORs in the new object's own flags, and resetFlags then makes the copy's
    // flags exactly equal to this field's. The copy is always a plain ButtonField.
    NsPropertyField f =
      new ButtonField (getId (), getDisplayText (), getFieldValue (), getFlags ());
    f.resetFlags (getFlags ());
    return f;
  }

  /**
   * Gets the value of the field.
   * @return the value of the field.
   */
  public String getFieldValue ()
  {
    return (currentValue);
  }

  /**
   * Sets a new value for the field
   * @param newValue the new value of the field.
   * @return true if a new value is set, false otherwise
   */
  public boolean setFieldValue (String newValue)
  {
    // null becomes "" only when the current value is non-empty. Otherwise the call returns false
    // and leaves the value alone.
    if (newValue == null)
    {
      if (currentValue != null && !currentValue.equals (""))
      {
        newValue = new String ("");
        NsLog.trace ("Warning: Field value set to null");
      }
      else
        return (false);
    }
    // The check is against currentValue, the value now in place, not against _oldValue.
    if ((currentValue != null) && (currentValue.equals (newValue)))
      return (false);
    _oldValue = getFieldValue ();
    currentValue = newValue;
    return (true);
  }

  /**
   * Flatten a ButtonField.
   */
  public NsTagValueRepresentation flatten ()
  {
    NsTagValueRepresentation n = super.flatten ();
    n.addTag ("value", currentValue);
    return (n);
  }

  /**
   * Inflate a ButtonField.
   */
  public Serializable inflate (NsTagValueRepresentation n)
  {
    super.inflate (n);
    // A missing "value" tag leaves null. When metadata exists, its value then replaces the null,
    // so _metaData must be a ButtonField.
    currentValue = n.getValue ("value");

    // if null, use the metadata to initialize the current value
    if (currentValue == null && _metaData != null)
      currentValue = ((ButtonField) _metaData).currentValue;

    return (this);
  }

  /**
   * Provides an XML repesentation of this object
   */
  public String toXML (String padding, boolean bufferMode)
  {
    String tag = (bufferMode ? "buf" : "buttonfield");
    // type records the runtime class so that fromXML can recreate a subclass in buffer mode.
    return (padding + "<" + tag + " " + getGenericXML ("", bufferMode) +
      " type=\"" + this.getClass ().getName () + "\"" +
      " value=\"" + XmlMunger.convertToXml (this.getFieldValue ()) + "\"/>\n");
  }

  /**
   * Restores a PropertyField from its XML representation
   */
  public static ButtonField fromXML (Node n, boolean bufferMode)
  {
    ButtonField f = null;
    long flags = 0;

    // Information shared by Buffer and from configuration file
    NamedNodeMap attrs = n.getAttributes ();
    // id, text, value and type must be present. getNamedItem returns null for a missing attribute,
    // and the cast-and-getValue chain then fails.
    String id = ((Attr) attrs.getNamedItem ("id")).getValue ();
    String label = XmlMunger.restoreFromXml (((Attr) attrs.getNamedItem ("text")).getValue ());

    String value = ((Attr) attrs.getNamedItem ("value")).getValue ();
    String className = ((Attr) attrs.getNamedItem ("type")).getValue ();
    String def = null;

    // Buffer mode reads a numeric flags attribute and takes the class from type. Configuration
    // mode uses flagsFromXML and the runtimeclass attribute.
    if (bufferMode)
    {
      flags = Long.parseLong (((Attr) attrs.getNamedItem ("flags")).getValue ());

      try
      {
        // If the class cannot be loaded or created, a plain ButtonField is built instead, without
        // logging here.
        f = (ButtonField) Class.forName (className).newInstance ();
        f.setId (id);
        f.setDisplayText (label);
        f.setFieldValue (value);
      }
      catch (ClassNotFoundException e)
      {
        f = new ButtonField (id, label, value, flags);
      }
      catch (InstantiationException e)
      {
        f = new ButtonField (id, label, value, flags);
      }
      catch (IllegalAccessException e)
      {
        f = new ButtonField (id, label, value, flags);
      }

      // Applied after the try so the flags hold for both the reflective object and the fallback
      // object.
      f.setFlags (flags);
    }

    else // Working from Configuration File.
    {
      flags = flagsFromXML (attrs);
      String rutimeClassName = ((Attr) attrs.getNamedItem ("runtimeclass")).getValue ();

      try
      {
        f = (ButtonField) Class.forName (rutimeClassName).newInstance ();
        f.setId (id);
        f.setDisplayText (label);
        f.setFieldValue (value);
        f.setFlags (flags);
      }
      catch (ClassNotFoundException e)
      {
        NsLog.error ("ClassNotFoundException caught in ButtonField::fromXML()", e);
        f = new ButtonField (id, label, value, flags);
      }
      catch (InstantiationException e)
      {
        NsLog.error ("InstantiationException caught in ButtonField::fromXML()", e);
        f = new ButtonField (id, label, value, flags);
      }
      catch (IllegalAccessException e)
      {
        NsLog.error ("IllegalAccessException caught in ButtonField::fromXML()", e);
        f = new ButtonField (id, label, value, flags);
      }
    }

    // The default attribute is named def in buffer mode and default otherwise, and it is required
    // in both.
    def = ((Attr) attrs.getNamedItem ((bufferMode ? "def" : "default"))).getValue ();
    def = XmlMunger.restoreFromXml (def);
    f.setDefaultFieldValue (def);

    return (f);
  }

  /**
   * Calls the appropriate 'visit' method depending on the field type.
   * This is just part of the visitor and must call the proper method.
   *
   * @param visitor the visitor looking at the model.
   * @param customData data passed through to the visitor.
   * @return true if the visitor wants to continue, false otherwise.
   */
  public boolean visit (PropertySetVisitor visitor, Object customData) throws Exception
  {
    return (visitor.visitButtonField (this, customData));
  }
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

/**
 * Command used to set a Property Set as the defined property set for
 * a device class.
 * @see PropertySet
 */
public class SetDefPropertySetCommand extends GenericCommand {

  private String      className;
  private PropertySet propertySet;

  public SetDefPropertySetCommand() {
      // default constructor for inflatation
  }

  public SetDefPropertySetCommand(String className, PropertySet propertySet) {
     this.className   = className;
     this.propertySet = propertySet;
  }

  /**
   * Return the class name the property set should be used as the
   * default for.
   */
  public String getClassName() {
     return className;
  }

  /**
   * Return the property set this command is trying to set as the
   * default for the class specified by getClassName().
   */
  public PropertySet getPropertySet() {
     return propertySet;
  }

  public NsTagValueRepresentation flatten() {
	 NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());
	 r.addTag("className",className);
         // A null property set writes no tag, and inflate then sets propertySet to null, so null
         // round-trips as absent.
         if (propertySet!=null) r.addTag("propertySet",propertySet);
	 return r;
  }

  public Serializable inflate(NsTagValueRepresentation r) {
	 // className is read as a plain value, while propertySet is a nested tag that inflates into
	 // its own object.
	 this.className = r.getValue("className");
         NsTagValueRepresentation tvr = r.getSubTag("propertySet");
         if (tvr!=null) propertySet = (PropertySet) tvr.inflate();
         else propertySet=null;
	 return this;
  }
}

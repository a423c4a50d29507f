/*
 * Holds the display description of one configurable object: its names, icon, keys, location,
 * access rights, flags, and whether it is a shortcut or has children. flatten writes the fields as
 * named tags into an NsTagValueRepresentation, and inflate reads the same tag names back, so a tag
 * added to one must be added to the other. The shortcut flag decides whether realObjectAccess is
 * written and read at all.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.AccessControl;
import com.jalrilor.util.Flags;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ConfigurableObjectRepresentation
  implements Serializable, java.io.Serializable {

  public String  className;
  public String  name;
  public String  icon;
  public NsKey   key;
  public NsKey   realKey;
  public boolean isShortcut  = false;
  public boolean hasChildren = false;
  public String  location    = "";
  public AccessControl access = null;
  public AccessControl realObjectAccess = null;
  public Flags   flags;

  public ConfigurableObjectRepresentation() {
    flags = new Flags();
    access=new AccessControl(AccessControl.DEFAULT);
    realObjectAccess=new AccessControl(AccessControl.DEFAULT);
  }

  /**
   * With shared true, both access fields point at the AccessControl.DEFAULT object itself, so
   * every such instance refers to that one object. With false, each gets its own instance built
   * from DEFAULT, as the no-argument constructor does.
   */
  public ConfigurableObjectRepresentation(boolean shared) {
    flags = new Flags();
    if (shared) {
      access=AccessControl.DEFAULT;
      realObjectAccess=AccessControl.DEFAULT;
    } else {
      access=new AccessControl(AccessControl.DEFAULT);
      realObjectAccess=new AccessControl(AccessControl.DEFAULT);
    }
  }

  public void clear() {
    className       = null;
    name            = null;
    icon            = null;
    key             = null;
    realKey         = null;
    isShortcut      = false;
    hasChildren     = false;
    flags           = new Flags();
    access          = new AccessControl(AccessControl.DEFAULT);
  }

  public long getVersion() { return 2000; }

  public void migrateTags(NsTagValueRepresentation r, int mytag) {
  }

  public Serializable inflate(NsTagValueRepresentation tvr) {

    className = tvr.getValue("className");
    name      = tvr.getValue("name");
    icon      = tvr.getValue("icon");
    location  = tvr.getValue("location");
    key       = (NsKey) tvr.getSubTag("key").inflate();
    realKey   = (NsKey) tvr.getSubTag("realKey").inflate();
    access    = (AccessControl) tvr.getSubTag("access").inflate();
    flags     = new Flags(tvr.getLong("flags"));

    isShortcut = tvr.getBoolean("shortcut");

    hasChildren = tvr.getBoolean("children");

    // flatten writes realObjectAccess only for a shortcut, so it is read only then and set to null
    // otherwise.
    if (isShortcut) {
      realObjectAccess = 
	(AccessControl) tvr.getSubTag("realObjectAccess").inflate();
    } else {
      realObjectAccess = null;
    }

    return this;

  }

  public NsTagValueRepresentation flatten() {
    NsTagValueRepresentation tvr = 
      new NsTagValueRepresentation(this.getClass());
    tvr.addTag("className",className);
    tvr.addTag("name",name);
    tvr.addTag("icon",icon);
    tvr.addTag("key",key);
    tvr.addTag("realKey",realKey);
    tvr.addTag("access",access);
    tvr.addTag("location",location);
    // Flags are stored as their long value and rebuilt with new Flags(long) in inflate.
    tvr.addTag("flags",flags.asLong());
    if (isShortcut) {
      tvr.addTag("shortcut",true);
      tvr.addTag("realObjectAccess",realObjectAccess);
    } else {
      tvr.addTag("shortcut",false);
    }
    tvr.addTag("children",hasChildren);
    return tvr;
  }
}

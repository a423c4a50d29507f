/*
 * Defines a concrete folder type with one boolean Active property that defaults to "true" and no
 * help text. Through populateAcceptsVector it declares one AcceptsObject entry that names the
 * NsConfigurableObject class and passes -1, 0 and 31L.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class TempFolder
        extends NsConfigurableObject
        implements TempFolderConstants {

  public String getDefaultText() {
    return "TempFolder";
  }

  public String getDefaultIcon() {
    return "icons/folder.gif";
  }

  public String getHelpText(int curInstance, String fieldName) {
    // Returns null for every field, ACTIVE.ACTIVE included.
    return null;
  }

  public void populatePropertySet(PropertySet props) {
    props.addElement(new NsSingleProperty(ACTIVE, "Active", new NsBooleanPropertyField(ACTIVE, "Active", "true", 0L)));
  }

  public void populateAcceptsVector(Vector vAcceptsObject) {
    // The class is named by a fully qualified string, so the compiler will not catch a package
    // rename here.
    vAcceptsObject.addElement(new AcceptsObject("com.jalrilor.configurator.common.NsConfigurableObject", -1, 0, 31L));
  }

  public boolean isAbstract() { return false; }
}

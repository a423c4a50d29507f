/*
 * Describes an abstract VLAN port whose palette parent is given as a class name string. Renaming
 * Interface requires changing that string, since the compiler does not check it.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
  * A VLANPort
  *
  */
final public class  VLANPort
    extends NsConfigurableObject
    implements VLANPortConstants
{
    public boolean isAbstract()
    {
        return true;
    }

    public String getDefaultText()
    {
        return "VLAN Port";
    }

    public String inheritancePaletteParent()
    {
        return( "com.jalrilor.configurator.common.types.Interface" );
    }
}  // VLANPort

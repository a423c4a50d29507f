package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract encapsulation type with no properties, help or validation of its own. It only names
 * EncapsulationType as its base and gives display text and icon.
 */
public final class EncapsulationTypeStandard
    extends NsConfigurableObject
    implements EncapsulationTypeStandardConstants 
{
    /**
     * Static fields initialise in order, so the null test is always true here and loadClass always
     * runs.
     */
    private static final Class[] baseClasses ={
        (EncapsulationTypeStandard.encapsulationTypeClass==null)?(encapsulationTypeClass = loadClass("com.jalrilor.configurator.common.types.EncapsulationType")):EncapsulationTypeStandard.encapsulationTypeClass};
    static Class encapsulationTypeClass;

    public Class[] inheritsFrom()
    {
        return baseClasses;
    }

    public String getDefaultText()
    {
        return "Encapsulation - Standard";
    }

    public String getDefaultIcon()
    {
        return "icons/standard_interface.gif";
    }

    public boolean isAbstract()
    {
	return true;
    }

    /**
     * Wraps the checked exception so it can be used from the static initialiser above.
     */
    static Class loadClass(String className)
    {
	try
        {
	    return Class.forName(className);
        }
	catch (ClassNotFoundException e)
        {
	    throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

/*
 * Abstract standard encapsulation type placed under EncapsulationType, with a label and icon and
 * no populatePropertySet of its own.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class EncapsulationTypeStandard
    extends NsConfigurableObject
    implements EncapsulationTypeStandardConstants 
{
    private static final Class[] baseClasses ={
        EncapsulationType.class};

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
}

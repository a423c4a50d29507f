/*
 * Abstract configurable type labelled Slot that defines no properties, no help text and no
 * inheritsFrom override.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class Slot
	extends NsConfigurableObject
	implements SlotConstants
{
	public boolean isAbstract()
	{
		return true;
	}
	
	public String getDefaultText()
	{
		return "Slot";
	}
	
}

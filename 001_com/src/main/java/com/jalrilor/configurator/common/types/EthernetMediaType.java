/*
 * Abstract type offering one choice property, aui or 10baseT, with aui as default, plus help text
 * for that field.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class EthernetMediaType extends NsConfigurableObject implements EthernetMediaTypeConstants {

	public boolean isAbstract()
	{
		return true;
	}

    public String getHelpText(int psetID,String fieldID)
    {
	if (fieldID.equals(MEDIA_TYPE__MEDIA_TYPE))
		return "The type of media this Ethernet Interface is connected to.";
	else
		return null;
    }

    public void populatePropertySet(
        PropertySet propset)
    {
        Vector val=new Vector();
	val.addElement("aui");
	val.addElement("10baseT");

	// Property and field both use MEDIA_TYPE, matching the two halves of MEDIA_TYPE.MEDIA_TYPE
	// that getHelpText tests. Unlike the SMDS lists, this one has no blank first entry.
	propset.addElement(
		new NsSingleProperty
		(MEDIA_TYPE,
		 "Media Type",
		 new NsChoicePropertyField
		(MEDIA_TYPE,
		 "Media Type",
		 val,
		 "aui")));
    }
}

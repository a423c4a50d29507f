/*
 * Visits each listed key's object and its non-shortcut descendants depth first, changing them
 * through CConfigurable, which checks the user's privileges on each.
 */
package com.jalrilor.configurator.drivers.system.constraints.device;

import com.jalrilor.configurator.common.ClearModifiedCommand;
import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.AccessViolationException;
import com.jalrilor.configurator.server.CConfigurable;
import com.jalrilor.configurator.server.ServerOperation;
import com.jalrilor.util.Flags;

import java.util.Vector;

/**
 * Clears the 'modified' marks of subtrees (ClearModifiedCommand): the MODIFIED and
 * HAS_MODIFIED_SUBOBJECTS flags of each object and the modified flags of its properties, for the
 * given objects and every object below them (shortcuts excluded).
 */
public class ClearModifiedOperation extends ServerOperation
{
	protected void execute() throws Exception
	{
		// A key whose object fails to load is skipped; an AccessViolationException on any object
		// ends the walk there.
		Vector keys = ((ClearModifiedCommand) command).getKeys();
		for (int i = 0; i < keys.size(); i++)
		{
			CConfigurable object = loadConfigurable((NsKey) keys.elementAt(i));
			if (object != null)
				clear(object);
		}
	}

	private void clear(CConfigurable object) throws AccessViolationException
	{
		Flags flags = object.flags();
		// Saving only when a flag is set keeps unmarked objects from being written and from
		// sending a FlagsChangedDataEvent.
		if (flags.isSet(NsConfigurableObjectAbstract.MODIFIED)
			|| flags.isSet(NsConfigurableObjectAbstract.HAS_MODIFIED_SUBOBJECTS))
		{
			// flags() returns a copy, so the cleared bits count only once setFlags stores them.
			flags.unset(NsConfigurableObjectAbstract.MODIFIED);
			flags.unset(NsConfigurableObjectAbstract.HAS_MODIFIED_SUBOBJECTS);
			object.setFlags(flags);
		}
		PropertySet properties = object.getPropertySet(transactID);
		boolean changed = false;
		for (int i = 0; properties != null && i < properties.size(); i++)
		{
			NsProperty property = (NsProperty) properties.elementAt(i);
			if (property.isModified())
			{
				property.unSetModified();
				changed = true;
			}
		}
		// The set is stored once for all cleared properties, and not at all when none was
		// modified.
		if (changed)
			object.setPropertySet(properties, transactID);
		// A shortcut's children() would list its target's children, so shortcuts are not followed.
		CConfigurable[] children = object.children(transactID);
		for (int i = 0; i < children.length; i++)
			if (!children[i].isShortcut())
				clear(children[i]);
	}
}

/*
 * Defines an abstract SNMP configurable object whose base is ManagementProtocol.
 * populatePropertySet builds the editable properties: single text fields for contact and location,
 * and repeating community and trap-host entries made of several sub-fields each. getHelpText maps
 * a dotted PROPERTY.FIELD name to help text. validate checks an edited community string against
 * the other entries, sets or clears a flag on it, and then, unless a duplicate was found, passes
 * the set to the current PropertySetService.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.HostnameORAddressField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Vector;

public final class DeviceSNMP extends NsConfigurableObject
	implements DeviceSNMPConstants
{
	private static final Class[] baseClasses =
	{
		ManagementProtocol.class
	};

	public Class[] inheritsFrom()
	{
		return baseClasses;
	}

	public boolean isAbstract()
	{
		return true;
	}

	public String getDefaultText()
	{
		return "SNMP";
	}

	/**
	 * Matches the full dotted PROPERTY.FIELD name and ignores index, so every entry of a repeating
	 * property gets the same text; any unmatched name yields null.
	 */
	public String getHelpText(int index, String propertyName)
	{
		if (propertyName.equals("SNMP_SERVER_COMMUNITY.ACCESS"))
		{
			return "The access rights associated with the community string.  read-only  read-write";
		}
		if (propertyName.equals("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING"))
		{
			return "A community access string.  The string acts like a password to permit access to the SNMP protocol.";
		}
		if (propertyName.equals("SNMP_SERVER_CONTACT.SNMP_SERVER_CONTACT"))
		{
			return "Sets the system contact (SYSCONTACT) string.";
		}
		if (propertyName.equals("SNMP_SERVER_LOCATION.SNMP_SERVER_LOCATION"))
		{
			return "Sets the system location (SYSLOCATION) string.";
		}
		if (propertyName.equals("SNMP_SERVER_TRAP_HOST.COMMUNITY_STRING"))
		{
			return "Community string to send with the trap operation.";
		}
		if (propertyName.equals("SNMP_SERVER_TRAP_HOST.HOST"))
		{
			return "Specifies the recipient of an SNMP trap operation.  An IP address or hostname.";
		}
		if (propertyName.equals("SNMP_SERVER_TRAP_HOST.TRAP_TYPE"))
		{
			return "The type of trap to send.";
		}
		return null;
	}

	/**
	 * Appends four top-level properties in order. A sub-field's name joined to its parent's name
	 * forms the dotted names used by getHelpText and validate; for example, SNMP_SERVER_TRAP_HOST
	 * with HOST gives SNMP_SERVER_TRAP_HOST.HOST.
	 */
	public void populatePropertySet(PropertySet set)
	{
		set.addElement(new NsSingleProperty("SNMP_SERVER_CONTACT", "Contact", new NsTextPropertyField("SNMP_SERVER_CONTACT", "Text", "", 16L)));
		set.addElement(new NsSingleProperty("SNMP_SERVER_LOCATION", "Location", new NsTextPropertyField("SNMP_SERVER_LOCATION", "Text", "", 16L)));
		Vector accessChoices = new Vector();
		accessChoices.addElement("Read Only");
		accessChoices.addElement("Read//Write");
		Vector communityFields = new Vector();
		communityFields.addElement(new NsTextPropertyField("COMMUNITY_STRING", "Community String", ""));
		communityFields.addElement(new NsChoicePropertyField("ACCESS", "Access", accessChoices, "Read Only"));
		set.addElement(new NsMultipleProperty("SNMP_SERVER_COMMUNITY", "Community", communityFields, 0, -1));
		Vector trapTypes = new Vector();
		trapTypes.addElement("all-types");
		trapTypes.addElement("envmon");
		trapTypes.addElement("frame-relay");
		trapTypes.addElement("isdn");
		trapTypes.addElement("sdlc");
		trapTypes.addElement("snmp");
		trapTypes.addElement("tty");
		trapTypes.addElement("x25");
		Vector trapHostFields = new Vector();
		trapHostFields.addElement(new HostnameORAddressField("HOST", "Hostname or Address", ""));
		// This field has the same name as the community entries' COMMUNITY_STRING but sits under a
		// different parent, so validate's uniqueness check does not cover it.
		trapHostFields.addElement(new NsTextPropertyField("COMMUNITY_STRING", "Community", ""));
		trapHostFields.addElement(new NsChoicePropertyField("TRAP_TYPE", "Trap type", trapTypes, "all-types"));
		set.addElement(new NsMultipleProperty("SNMP_SERVER_TRAP_HOST", "Trap host", trapHostFields, 0, -1));
	}

	/**
	 * Returns true only for the community-string field; for any other name it still stores the set
	 * and returns false.
	 */
	public boolean validate(String propertyName, int index, PropertySet set, NsKey key)
	{
		boolean handled = false;
		if (propertyName.equals("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING"))
		{
			handled = true;
			// Community strings must be unique across all entries
			String communityString = set.getValue("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING", index);
			NsMultipleProperty communities = (NsMultipleProperty) set.getProperty("SNMP_SERVER_COMMUNITY");
			// Compares the edited entry with every other entry; for example, with entries public,
			// private, public and index 2 being edited, the scan matches at index 0 and stops.
			for (int other = 0; other < communities.getSubPropertyCount(); other++)
			{
				if (index != other && set.getValue("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING", other).equals(communityString))
				{
					// On a match, flag 4 is cleared on the edited entry and the method returns
					// true without calling setPropertySet.
					set.unsetFlag("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING", index, 4L);
					return handled;
				}
			}
			// Reached only when no other entry matches, so flag 4 is set on the edited entry.
			set.setFlag("SNMP_SERVER_COMMUNITY.COMMUNITY_STRING", index, 4L);
		}
		PropertySetService.getCurrent().setPropertySet(set, key);
		return handled;
	}
}

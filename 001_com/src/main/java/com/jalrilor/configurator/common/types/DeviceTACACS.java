/*
 * Describes a device's TACACS settings as named properties with typed fields, and switches
 * dependent fields on or off as values change. populatePropertySet fills a PropertySet with twelve
 * properties such as TACACS_SERVER_HOST, each holding fields whose full keys take the form
 * PROPERTY.FIELD. getHelpText and validate look fields up by those same dotted keys. validate
 * receives the key of a changed field, sets or clears flag 2 on one dependent field through the
 * private enable and disable helpers, and then passes the whole set to the current
 * PropertySetService. The class reports itself as abstract and names DeviceNetworkProtocol as its
 * sole base through inheritsFrom.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.HostnameORAddressField;
import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.server.PropertySetService;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains the definitions of Property Fields for the TACACS settings of a device.
 */

public final class DeviceTACACS extends NsConfigurableObject implements DeviceTACACSConstants
{
    /**
     * inheritsFrom returns this static array itself, with DeviceNetworkProtocol as its only entry.
     */
    private static final Class []	baseClasses ={
								DeviceNetworkProtocol.class,
							};

    private static Hashtable _english = new Hashtable();

    static private final Hashtable [] _languageHelp = { _english };

	public	Class[]		inheritsFrom()
	{
		return baseClasses;
	}

	/**
	 * Compares the dotted key against fixed literals and returns English text whatever languageId
	 * is passed. Every field created in populatePropertySet has an entry here, and because equals
	 * is case-sensitive, the property and field names must match those literals exactly.
	 */
	public String	getHelpText(int languageId, String propertyKey)
	{
		
		if (propertyKey.equals("ENABLE_USE_TACACS.ENABLED")) {
			return "Enables TACACS";
		}
		if (propertyKey.equals("TACACS_SERVER_ATTEMPTS.COUNT")) {
			return "Number of times user may attempt to login";
		}
		if (propertyKey.equals("TACACS_SERVER_AUTHENTICATE.ACCESS_LISTS")) {
			return "Tells server to authenticate while using an access-list";
		}
		if (propertyKey.equals("TACACS_SERVER_AUTHENTICATE.ALWAYS")) {
			return "Tells server to always authenticate";
		}
		if (propertyKey.equals("TACACS_SERVER_AUTHENTICATE.USER_CONNECTION_MODE")) {
			return "Mode of user-connection";
		}
		if (propertyKey.equals("TACACS_SERVER_DIRECTED_REQUEST.ENABLED")) {
			return "Enables user to specify server to use with @server";
		}
		if (propertyKey.equals("TACACS_SERVER_EXTENDED.ENABLED")) {
			return "Enables extended TACACS";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.HOSTNAME")) {
			return "Hostname of TACACS server.";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.KEY")) {
			return "Enables encryption";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.KEY_VALUE")) {
			return "Encryption Key";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.PORT")) {
			return "Enable port number for TACACS server";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.PORT_NUMBER")) {
			return "TACACS server port number";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.SINGLE_CONNECTION")) {
			return "Enables single connection";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.TIMEOUT")) {
			return "Enables server timeout";
		}
		if (propertyKey.equals("TACACS_SERVER_HOST.TIMEOUT_VALUE")) {
			return "Amount of time to wait for the TACACS server to reply";
		}
		if (propertyKey.equals("TACACS_SERVER_KEY.KEY")) {
			return "TACACS Server Key";
		}
		if (propertyKey.equals("TACACS_SERVER_LAST_RESORT.ENABLE_ACCESS_MODE")) {
			return "Last resort enable access mode";
		}
		if (propertyKey.equals("TACACS_SERVER_NOTIFY.ALWAYS")) {
			return "Enables server to always notify";
		}
		if (propertyKey.equals("TACACS_SERVER_NOTIFY.NOTIFICATION_CRITERIA")) {
			return "Notification criteris for server to follow";
		}
		if (propertyKey.equals("TACACS_SERVER_OPTIONAL_PASSWORD.ENABLED")) {
			return "Allows first TACACS request to be made without password verification";
		}
		if (propertyKey.equals("TACACS_SERVER_RETRANSMIT.RETRIES")) {
			return "The number of times the server can search the TACACS list.";
		}
		if (propertyKey.equals("TACACS_SERVER_TIMEOUT.SECONDS")) {
			return "Amount of time to wait for the TACACS server to reply";
		}
	
	
		
		// Reached for any key not matched above, so callers must be ready for a null result.
		return null;
	}
	
	public	String	getDefaultText()
	{
		return "Device TACACS";
	}
	
	public	boolean		isAbstract()
	{
		return true;
	}
	
	public String	getDefaultIcon()
	{
		return "icons/access_control.gif";
	}
	
	/**
	 * Adds the properties in a fixed order, each inside its own block with a fresh fields Vector
	 * so the local names can be reused. Every property receives the string "Tacacs" as its last
	 * constructor argument.
	 */
	public	void		populatePropertySet(PropertySet propertySet)
	{
		{
			// ENABLE_USE_TACACS
			Vector fields = new Vector();
			// Boolean defaults are given as the strings "true" or "false". validate compares
			// stored switch values against the lower-case "true" with equals, so these spellings
			// matter.
			fields.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "false",
										            (long) 0));
			propertySet.addElement(new NsSingleProperty("ENABLE_USE_TACACS",
			                                            "Use TACACS",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_ATTEMPTS
			Vector fields = new Vector();
			// Unlike every other numeric field here, which passes 0 and Long.MAX_VALUE in the
			// sixth and seventh positions, this one passes 1 and 10, with 3 in the fifth.
			fields.addElement(new NumericField("COUNT", "Count", 10, true, (long) 3, (long) 1, (long) 10, (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_ATTEMPTS",
			                                            "Attempts",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_AUTHENTICATE
			Vector fields = new Vector();
			// The choices keep a space on each side, and the default " connection " is one of
			// them. validate tests for exactly " connection " to decide whether ACCESS_LISTS is
			// enabled, so changing the padding here would break that test.
			Vector v = new Vector();
			v.addElement(" connection ");
			v.addElement(" slip ");
			fields.addElement(new NsChoicePropertyField("USER_CONNECTION_MODE", "Connection Mode", 
										v, " connection ",
							   (long) 0));
			fields.addElement(new NsBooleanPropertyField("ALWAYS", "Always", "true", (long) 0));
			fields.addElement(new NsBooleanPropertyField("ACCESS_LISTS",
												         "Access Lists",
										                 "true",
											(long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_AUTHENTICATE",
			                                            "Authenticate",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_DIRECTED_REQUEST
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "true", (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_DIRECTED_REQUEST",
			                                            "Directed Request",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_EXTENDED
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("ENABLED", "Enabled", "true", (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_EXTENDED",
			                                            "Extended",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_HOST
			Vector fields = new Vector();
			fields.addElement(new HostnameORAddressField("HOSTNAME", "Hostname", ""));
			fields.addElement(new NsBooleanPropertyField("SINGLE_CONNECTION",
												         "Single Connection",
										                 "false",
											(long) 0));
			// PORT, TIMEOUT and KEY each act as a switch for a later field of the same entry. When
			// one of them changes, validate enables or disables PORT_NUMBER, TIMEOUT_VALUE or
			// KEY_VALUE respectively.
			fields.addElement(new NsBooleanPropertyField("PORT", "Port", "false", (long) 0));
			fields.addElement(new NumericField("PORT_NUMBER",
									           "Port Number",
									           10,
								               true,
											   (long) 0,
											   (long) 0,
											   Long.MAX_VALUE,
											   (long) 0));
			fields.addElement(new NsBooleanPropertyField("TIMEOUT", "Timeout", "false", (long) 0));
			fields.addElement(new NumericField("TIMEOUT_VALUE",
									           "Timeout Value",
									           10,
								               true,
											   (long) 0,
											   (long) 0,
											   Long.MAX_VALUE,
											   (long) 0));
			fields.addElement(new NsBooleanPropertyField("KEY", "Key", "false", (long) 0));
			fields.addElement(new NsTextPropertyField("KEY_VALUE", "Key Value", "", (long) 0));
			// This is the only property built as NsMultipleProperty. Its fields are therefore the
			// only ones validate reads and flags with an index, so each host entry switches its
			// own dependent fields independently.
			propertySet.addElement(new NsMultipleProperty("TACACS_SERVER_HOST",
			                                              "Host",
														  fields,
														  0,
														  -1,
														  "Tacacs"));
		}

		{
			// TACACS_SERVER_KEY
			Vector fields = new Vector();
			fields.addElement(new NsTextPropertyField("KEY", "Key", "", (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_KEY",
			                                            "Key",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_LAST_RESORT
			Vector fields = new Vector();
			Vector v = new Vector();
			v.addElement(" password ");
			v.addElement(" succeed ");
			fields.addElement(new NsChoicePropertyField("ENABLE_ACCESS_MODE",
											            "Access Mode",
											            v,
										                " password ",
											(long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_LAST_RESORT",
			                                            "Last Resort",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_NOTIFY
			Vector fields = new Vector();
			// The default " connection " is not " enable ", so by validate's rule ALWAYS stays
			// enabled with the default. Choosing " enable " disables it.
			Vector v = new Vector();
			v.addElement(" connection ");
			v.addElement(" enable ");
			v.addElement(" logout ");
			v.addElement(" slip ");
			fields.addElement(new NsChoicePropertyField("NOTIFICATION_CRITERIA",
											            "Notification Criteria",
											            v,
										                " connection ",
											(long) 0));
			fields.addElement(new NsBooleanPropertyField("ALWAYS", "Always", "true", (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_NOTIFY",
			                                            "Notify",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_OPTIONAL_PASSWORD
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("ENABLED", "enabled", "false", (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_OPTIONAL_PASSWORD",
			                                            "Optional Password",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_RETRANSMIT
			Vector fields = new Vector();
			// The fifth argument is the only numeric argument that differs among RETRIES, SECONDS
			// and PORT_NUMBER: 2 here, 5 for SECONDS and 0 for PORT_NUMBER.
			fields.addElement(new NumericField("RETRIES",
									           "Retries",
									           10,
								               true,
											   (long) 2,
											   (long) 0,
											   Long.MAX_VALUE,
											   (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_RETRANSMIT",
			                                            "Retransmit",
								                        fields,
											            "Tacacs"));
		}

		{
			// TACACS_SERVER_TIMEOUT
			Vector fields = new Vector();
			fields.addElement(new NumericField("SECONDS",
									           "Seconds",
									           10,
								               true,
											   (long) 5,
											   (long) 0,
											   Long.MAX_VALUE,
											   (long) 0));
			propertySet.addElement(new NsSingleProperty("TACACS_SERVER_TIMEOUT",
			                                            "Timeout",
								                        fields,
											            "Tacacs"));
		}
	}

	
	/**
	 * enable clears flag value 2 on the keyed field and disable sets it. Both act on the field as
	 * a whole, which suits single properties.
	 */
	private void	enable(PropertySet propertySet, String key)
	{
		propertySet.unsetFlag(key, (long) 2);
	}

	private void	disable(PropertySet propertySet, String key)
	{
		propertySet.setFlag(key, (long) 2);
	}

	/**
	 * These overloads act on one entry of a multiple property, identified by index, and leave the
	 * other entries' flags alone.
	 */
	private void	enable(PropertySet propertySet, String key, int index)
	{
		propertySet.unsetFlag(key, index, (long) 2);
	}

	private void	disable(PropertySet propertySet, String key, int index)
	{
		propertySet.setFlag(key, index, (long) 2);
	}

	/**
	 * Handles changes to five switch fields, reading each new value and flagging one dependent
	 * field. Any other key leaves wasHandled false. The return value only reports whether key was
	 * one of the five; the set is passed on regardless.
	 */
	public boolean	validate(String key, int index, PropertySet propertySet, NsKey modifiedObjectKey)
	{
		boolean	wasHandled = false;

		// TACACS_SERVER_AUTHENTICATE
		if (key.equals("TACACS_SERVER_AUTHENTICATE.USER_CONNECTION_MODE"))
		{
			wasHandled = true;
			// Read without an index because AUTHENTICATE is a single property. For example, "
			// connection " enables ACCESS_LISTS, while " slip " disables it.
			if (propertySet.getValue(key).equals(" connection "))
			{
				// enable properties in this category
				enable(propertySet, "TACACS_SERVER_AUTHENTICATE.ACCESS_LISTS");
			}
			else
			{
				// disable properties in this category
				disable(propertySet, "TACACS_SERVER_AUTHENTICATE.ACCESS_LISTS");
			}
		}

		// TACACS_SERVER_HOST
		if (key.equals("TACACS_SERVER_HOST.PORT"))
		{
			wasHandled = true;
			// Reads PORT of entry index. "true" enables PORT_NUMBER of that same entry; any other
			// value, including "false", disables it. The TIMEOUT and KEY branches below follow the
			// same pattern.
			if (propertySet.getValue(key, index).equals("true"))
			{
				// enable properties in this category
				enable(propertySet, "TACACS_SERVER_HOST.PORT_NUMBER", index);
			}
			else
			{
				// disable properties in this category
				disable(propertySet, "TACACS_SERVER_HOST.PORT_NUMBER", index);
			}
		}
		if (key.equals("TACACS_SERVER_HOST.TIMEOUT"))
		{
			wasHandled = true;
			if (propertySet.getValue(key, index).equals("true"))
			{
				// enable properties in this category
				enable(propertySet, "TACACS_SERVER_HOST.TIMEOUT_VALUE", index);
			}
			else
			{
				// disable properties in this category
				disable(propertySet, "TACACS_SERVER_HOST.TIMEOUT_VALUE", index);
			}
		}
		if (key.equals("TACACS_SERVER_HOST.KEY"))
		{
			wasHandled = true;
			if (propertySet.getValue(key, index).equals("true"))
			{
				// enable properties in this category
				enable(propertySet, "TACACS_SERVER_HOST.KEY_VALUE", index);
			}
			else
			{
				// disable properties in this category
				disable(propertySet, "TACACS_SERVER_HOST.KEY_VALUE", index);
			}
		}

		// TACACS_SERVER_NOTIFY
		if (key.equals("TACACS_SERVER_NOTIFY.NOTIFICATION_CRITERIA"))
		{
			wasHandled = true;
			// This branch works the other way round from the rest: the " enable " choice disables
			// ALWAYS, and each other choice (" connection ", " logout ", " slip ") enables it.
			if (propertySet.getValue(key).equals(" enable "))
			{
				// disable properties in this category
				disable(propertySet, "TACACS_SERVER_NOTIFY.ALWAYS");
			}
			else
			{
				// enable properties in this category
				enable(propertySet, "TACACS_SERVER_NOTIFY.ALWAYS");
			}
		}

		// Runs after every branch, so even an unhandled key sends the set, along with
		// modifiedObjectKey, to the current PropertySetService.
		PropertySetService.getCurrent().setPropertySet(propertySet, modifiedObjectKey);

		return wasHandled;
	}
}

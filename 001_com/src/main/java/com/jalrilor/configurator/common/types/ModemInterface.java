/*
 * Describes an abstract modem interface type for a configuration tool. It reports Interface as its
 * only base class, gives a display name, an icon path and per-property help text, and builds the
 * list of editable settings with their defaults and allowed values. populatePropertySet creates
 * one NsSingleProperty per setting, each holding a single field whose name equals the property
 * name. getHelpText answers lookups keyed as that name repeated on both sides of a dot. The two
 * methods share no state and agree only through these strings, so renaming a property means
 * changing both places.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

/**
 * Declared final, so no subclass can change this property layout; implementing
 * ModemInterfaceConstants brings that interface's members into scope.
 */
public final class ModemInterface
	extends		NsConfigurableObject
	implements	ModemInterfaceConstants{

	/**
	 * Single array shared by every instance, created once when the class is initialised, naming
	 * the one type this object derives from.
	 */
	private static final Class [] baseClasses = new Class []{
		Interface.class
	};

	/**
	 * Returns the same static array instance on every call rather than building a new one.
	 */
	public Class [] inheritsFrom(){
		return baseClasses;
	}

	/**
	 * Always true, so this type reports itself as abstract to any caller that consults isAbstract.
	 */
	public boolean isAbstract(){
		return true;
	}

	public String getDefaultText(){
		return "Modem";
	}

	/**
	 * Returns a relative path string; the code here does not resolve or load it.
	 */
	public String getDefaultIcon(){
		return "icons/serial_interface.gif";
	}

	/**
	 * Compares specified against each known key with exact, case-sensitive equals and returns the
	 * text of the first match; context is never read. Because matching is exact, the order of the
	 * tests has no effect: BOFL_TIMEOUT.BOFL_TIMEOUT is tested before BOFL.BOFL, but neither key
	 * can match the other. specified must be non-null, since equals is invoked on it.
	 */
	public String getHelpText(int context, String specified){
		if(specified.equals("ASYNC_BAUD_RATE.ASYNC_BAUD_RATE"))
		return "Specifies the asnyc baud rate.";
		// Several keys return an empty string rather than null, so a caller can tell a known
		// property that has no text apart from an unknown key.
		if(specified.equals("BCHANNEL_RATE_ADAPTION.BCHANNEL_RATE_ADAPTION"))
		return "";
		if(specified.equals("BCHAN_OVERRIDE.BCHAN_OVERRIDE"))
		return "";
		if(specified.equals("BOFL_TIMEOUT.BOFL_TIMEOUT"))
		return "Specifies the number of seconds for the BOFL timer";
		if(specified.equals("BOFL.BOFL"))
		return "Allows the breath-of-life polls to be disabled";
		if(specified.equals("BURST_COUNT.BURST_COUNT"))
		return "Burst count";
		if(specified.equals("CLOCK_SOURCE.CLOCK_SOURCE"))
		return "Specifies the clock source for the interface";
		if(specified.equals("COUNTRY_CODE.COUNTRY_CODE"))
		return "";
		if(specified.equals("CRC_SIZE.CRC_SIZE"))
		return "Specifies the CRC size";
		if(specified.equals("EIA_RESET.EIA_RESET"))
		return "EIA reset state";
		if(specified.equals("EXTERNAL_CLOCK_SPEED.EXTERNAL_CLOCK_SPEED"))
		return "Specifies the external clock speed";
		if(specified.equals("FACTORY_DEFAULTS_LOAD.FACTORY_DEFAULTS_LOAD"))
		return "";
		if(specified.equals("HOLD_DOWN_TIME.HOLD_DOWN_TIME"))
		return "Seconds to wait before bringing the line up";
		if(specified.equals("INIT_STRING.INIT_STRING"))
		return "";
		if(specified.equals("INTERNAL_CLOCK_SPEED.INTERNAL_CLOCK_SPEED"))
		return "Specifies the internal clock speed";
		if(specified.equals("LOCAL_ADDRESS.LOCAL_ADDRESS"))
		return "";
		if(specified.equals("MEDIA_TYPE.MEDIA_TYPE"))
		return "";
		if(specified.equals("MINIMUM_FRAME_SPACE.MINIMUM_FRAME_SPACE"))
		return "";
		if(specified.equals("MODEM_TYPE.MODEM_TYPE"))
		return "";
		if(specified.equals("MTU.MTU"))
		return "Specifies the interface's Max Transmit Unit";
		if(specified.equals("PASSTHRU_LOCAL.PASSTHRU_LOCAL"))
		return "";
		if(specified.equals("PASSTHRU_REMOTE.PASSTHRU_REMOTE"))
		return "";
		if(specified.equals("PHONE_NUMBER.PHONE_NUMBER"))
		return "";
		if(specified.equals("PRIORITY.PRIORITY"))
		return "";
		if(specified.equals("PROMISCUOUS.PROMISCUOUS"))
		return "When enabled, all frames --local and remote-- are received";
		if(specified.equals("REMOTE_ADDRESS.REMOTE_ADDRESS"))
		return "";
		if(specified.equals("REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION"))
		return "Enablement of Remote Loopback Detection";
		if(specified.equals("RTS_ENABLE.RTS_ENABLE"))
		return "Enables the detection of RTS signals";
		if(specified.equals("SERVICE.SERVICE"))
		return "Service type for this circuit";
		if(specified.equals("SIGNAL_MODE.SIGNAL_MODE"))
		return "Specifies the transmission mode of the interface";
		if(specified.equals("SYNC_LINE_CODING.SYNC_LINE_CODING"))
		return "Line Coding for the sync interface";
		if(specified.equals("UNIT_RESET.UNIT_RESET"))
		return "";
		if(specified.equals("WAN_TYPE.WAN_TYPE"))
		return "";
		// Reached for any key not listed above, including a bare name such as "MTU" without the
		// repeated suffix. Every property built in populatePropertySet has a key here, so a new
		// property needs a matching entry or its lookup falls through to null.
		return null;
	}

	/**
	 * Appends the settings to the given set in the fixed order of the blocks below. This method
	 * neither clears the set nor looks for names that are already present.
	 */
	public void populatePropertySet(PropertySet properties){
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("crc16bit");
			choices.addElement("crc32bit");
			// Every choice field in this method passes a default that appears in its own choices
			// list, as crc16bit does here.
			fields.addElement(new NsChoicePropertyField("CRC_SIZE", "CRC Size", choices, "crc16bit", 0));
			properties.addElement(new NsSingleProperty("CRC_SIZE", "CRC Size", fields, ""));
		}
		{
			Vector fields = new Vector();
			// In every NumericField here the first of the three numbers lies between the next two.
			// For example, 1 lies within 1 to 50 here, and for MTU 1600 lies within 3 to 4608.
			fields.addElement(new NumericField("MODEM_TYPE", "Modem Type", 10, true, 1, 1, 50, 0));
			properties.addElement(new NsSingleProperty("MODEM_TYPE", "Modem Type", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("disabled");
			choices.addElement("enabled");
			choices.addElement("unlimited");
			// The default is the middle entry, enabled, not the first, so the position of a choice
			// does not pick the default.
			fields.addElement(new NsChoicePropertyField("BURST_COUNT", "Burst Count", choices, "enabled", 0));
			properties.addElement(new NsSingleProperty("BURST_COUNT", "Burst Count", fields, ""));
		}
		{
			Vector fields = new Vector();
			// The upper number is larger than Integer.MAX_VALUE (2147483647), so it needs the L
			// suffix. That shows this argument position accepts a long.
			fields.addElement(new NumericField("HOLD_DOWN_TIME", "Hold Down Time", 10, true, 0, 0, 3736928711L, 0));
			properties.addElement(new NsSingleProperty("HOLD_DOWN_TIME", "Hold Down Time", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("bchannel1");
			choices.addElement("bchannel2");
			choices.addElement("default");
			choices.addElement("floatingb");
			// Here the default is the third of four entries, so a default can sit anywhere in its
			// list.
			fields.addElement(new NsChoicePropertyField("BCHAN_OVERRIDE", "Bchan Override", choices, "default", 0));
			properties.addElement(new NsSingleProperty("BCHAN_OVERRIDE", "Bchan Override", fields, ""));
		}
		{
			Vector fields = new Vector();
			// Boolean defaults are passed as the strings "true" or "false", not as boolean values.
			fields.addElement(new NsBooleanPropertyField("PROMISCUOUS", "Promiscuous", "false", 0));
			properties.addElement(new NsSingleProperty("PROMISCUOUS", "Promiscuous", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("external");
			choices.addElement("internal");
			fields.addElement(new NsChoicePropertyField("CLOCK_SOURCE", "Clock Source", choices, "external", 0));
			properties.addElement(new NsSingleProperty("CLOCK_SOURCE", "Clock Source", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("FACTORY_DEFAULTS_LOAD", "Factory Defaults Load", "true", 0));
			properties.addElement(new NsSingleProperty("FACTORY_DEFAULTS_LOAD", "Factory Defaults Load", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NumericField("MINIMUM_FRAME_SPACE", "Minimum Frame Space", 10, true, 1, 1, 32, 0));
			properties.addElement(new NsSingleProperty("MINIMUM_FRAME_SPACE", "Minimum Frame Space", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("disabled");
			choices.addElement("enabled");
			choices.addElement("kg84aenabled");
			fields.addElement(new NsChoicePropertyField("RTS_ENABLE", "RTS Enable", choices, "disabled", 0));
			properties.addElement(new NsSingleProperty("RTS_ENABLE", "RTS Enable", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("REMOTE_LOOPBACK_DETECTION", "Remote Loopback Detection", "false", 0));
			properties.addElement(new NsSingleProperty("REMOTE_LOOPBACK_DETECTION", "Remote Loopback Detection", fields, ""));
		}
		{
			Vector fields = new Vector();
			// Text fields start from an empty string default, and nothing in this method limits
			// what may be entered. PHONE_NUMBER, INIT_STRING and the two passthru fields all use
			// this form.
			fields.addElement(new NsTextPropertyField("PHONE_NUMBER", "Phone Number", "", 0));
			properties.addElement(new NsSingleProperty("PHONE_NUMBER", "Phone Number", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("balanced");
			choices.addElement("unbalanced");
			fields.addElement(new NsChoicePropertyField("SIGNAL_MODE", "Signal Mode", choices, "balanced", 0));
			properties.addElement(new NsSingleProperty("SIGNAL_MODE", "Signal Mode", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("nrz");
			choices.addElement("nrzi");
			choices.addElement("nrzimark");
			fields.addElement(new NsChoicePropertyField("SYNC_LINE_CODING", "Sync Line Coding", choices, "nrz", 0));
			properties.addElement(new NsSingleProperty("SYNC_LINE_CODING", "Sync Line Coding", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("clk1200b");
			choices.addElement("clk125k");
			choices.addElement("clk19200b");
			choices.addElement("clk1mb");
			choices.addElement("clk230k");
			choices.addElement("clk2400b");
			choices.addElement("clk2mb");
			choices.addElement("clk32000b");
			choices.addElement("clk38400b");
			choices.addElement("clk420k");
			choices.addElement("clk4800b");
			choices.addElement("clk56k");
			choices.addElement("clk5mb");
			choices.addElement("clk625k");
			choices.addElement("clk64k");
			choices.addElement("clk7200b");
			choices.addElement("clk833k");
			choices.addElement("clk9600b");
			// The list is in plain string order, not numeric order. clk1200b comes before clk125k
			// because at the first difference '0' sorts before '5', so entries do not run in
			// ascending speed.
			fields.addElement(new NsChoicePropertyField("INTERNAL_CLOCK_SPEED", "Internal Clock Speed", choices, "clk64k", 0));
			properties.addElement(new NsSingleProperty("INTERNAL_CLOCK_SPEED", "Internal Clock Speed", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("asynchronous");
			choices.addElement("pasynchronous");
			choices.addElement("synchronous");
			fields.addElement(new NsChoicePropertyField("WAN_TYPE", "WAN Type", choices, "synchronous", 0));
			properties.addElement(new NsSingleProperty("WAN_TYPE", "WAN Type", fields, ""));
		}
		{
			Vector fields = new Vector();
			// The default of 1600 lies well inside the 3 to 4608 span passed next to it, unlike
			// MODEM_TYPE and HOLD_DOWN_TIME, where the default equals the lower number.
			fields.addElement(new NumericField("MTU", "MTU", 10, true, 1600, 3, 4608, 0));
			properties.addElement(new NsSingleProperty("MTU", "MTU", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NumericField("BOFL_TIMEOUT", "Bofl Timeout", 10, true, 5, 1, 60, 0));
			properties.addElement(new NsSingleProperty("BOFL_TIMEOUT", "Bofl Timeout", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsTextPropertyField("INIT_STRING", "Init String", "", 0));
			properties.addElement(new NsSingleProperty("INIT_STRING", "Init String", fields, ""));
		}
		{
			Vector fields = new Vector();
			// Unlike the other numeric fields, these values are written as long literals even
			// though each would fit in an int.
			fields.addElement(new NumericField("EXTERNAL_CLOCK_SPEED", "External Clock Speed", 10, true, 64102L, 1200L, 6000000L, 0));
			properties.addElement(new NsSingleProperty("EXTERNAL_CLOCK_SPEED", "External Clock Speed", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("germany");
			choices.addElement("japan");
			choices.addElement("northamerica");
			choices.addElement("uk");
			// The default, northamerica, is the third of four entries and not the first.
			fields.addElement(new NsChoicePropertyField("COUNTRY_CODE", "Country Code", choices, "northamerica", 0));
			properties.addElement(new NsSingleProperty("COUNTRY_CODE", "Country Code", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("addressdce");
			choices.addElement("addressdte");
			choices.addElement("addressexplicit");
			// REMOTE_ADDRESS below repeats this choice list and default in a separate vector.
			// Editing one list leaves the other unchanged.
			fields.addElement(new NsChoicePropertyField("LOCAL_ADDRESS", "Local Address", choices, "addressexplicit", 0));
			properties.addElement(new NsSingleProperty("LOCAL_ADDRESS", "Local Address", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NumericField("PRIORITY", "Priority", 10, true, 1, 1, 50, 0));
			properties.addElement(new NsSingleProperty("PRIORITY", "Priority", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsBooleanPropertyField("BOFL", "Bofl", "true", 0));
			properties.addElement(new NsSingleProperty("BOFL", "Bofl", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("115k");
			choices.addElement("12000b");
			choices.addElement("1200b");
			choices.addElement("14400b");
			choices.addElement("19200b");
			choices.addElement("2400b");
			choices.addElement("28800b");
			choices.addElement("38k");
			choices.addElement("4800b");
			choices.addElement("56k");
			choices.addElement("64k");
			choices.addElement("7200b");
			choices.addElement("76k");
			choices.addElement("9600b");
			choices.addElement("96k");
			// String order again, not numeric: 12000b precedes 1200b because '0' sorts before 'b'.
			// The default, 115k, happens to be the first entry.
			fields.addElement(new NsChoicePropertyField("ASYNC_BAUD_RATE", "Async Baud Rate", choices, "115k", 0));
			properties.addElement(new NsSingleProperty("ASYNC_BAUD_RATE", "Async Baud Rate", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("bri");
			choices.addElement("default");
			choices.addElement("e1");
			choices.addElement("hayes");
			choices.addElement("isdnleased");
			choices.addElement("raisedtr");
			choices.addElement("t1");
			choices.addElement("v25bis");
			// MEDIA_TYPE, like BCHAN_OVERRIDE, defaults to the literal entry "default", which is a
			// real list item rather than an absent value.
			fields.addElement(new NsChoicePropertyField("MEDIA_TYPE", "Media Type", choices, "default", 0));
			properties.addElement(new NsSingleProperty("MEDIA_TYPE", "Media Type", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("cleared");
			choices.addElement("reset");
			// UNIT_RESET and EIA_RESET both offer reset, but each defaults to its non-reset entry,
			// cleared here and noaction below.
			fields.addElement(new NsChoicePropertyField("UNIT_RESET", "Unit Reset", choices, "cleared", 0));
			properties.addElement(new NsSingleProperty("UNIT_RESET", "Unit Reset", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("noaction");
			choices.addElement("reset");
			fields.addElement(new NsChoicePropertyField("EIA_RESET", "EIA Reset", choices, "noaction", 0));
			properties.addElement(new NsSingleProperty("EIA_RESET", "EIA Reset", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("llc1");
			choices.addElement("llc2");
			choices.addElement("transparent");
			// The default, llc1, is the first of the three service entries.
			fields.addElement(new NsChoicePropertyField("SERVICE", "Service", choices, "llc1", 0));
			properties.addElement(new NsSingleProperty("SERVICE", "Service", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("adaption128k");
			choices.addElement("adaption64k");
			// The default here is the last entry, adaption64k, unlike ASYNC_BAUD_RATE, whose
			// default is first.
			fields.addElement(new NsChoicePropertyField("BCHANNEL_RATE_ADAPTION", "Bchannel Rate Adaption", choices, "adaption64k", 0));
			properties.addElement(new NsSingleProperty("BCHANNEL_RATE_ADAPTION", "Bchannel Rate Adaption", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsTextPropertyField("PASSTHRU_LOCAL", "Passthru Local", "", 0));
			properties.addElement(new NsSingleProperty("PASSTHRU_LOCAL", "Passthru Local", fields, ""));
		}
		{
			Vector fields = new Vector();
			fields.addElement(new NsTextPropertyField("PASSTHRU_REMOTE", "Passthru Remote", "", 0));
			properties.addElement(new NsSingleProperty("PASSTHRU_REMOTE", "Passthru Remote", fields, ""));
		}
		{
			Vector fields = new Vector();
			Vector choices;
			choices = new Vector();
			choices.addElement("addressdce");
			choices.addElement("addressdte");
			choices.addElement("addressexplicit");
			// The final block; the set ends with REMOTE_ADDRESS, matching the copy of the
			// LOCAL_ADDRESS choices and default built earlier.
			fields.addElement(new NsChoicePropertyField("REMOTE_ADDRESS", "Remote Address", choices, "addressexplicit", 0));
			properties.addElement(new NsSingleProperty("REMOTE_ADDRESS", "Remote Address", fields, ""));
		}
	}
}

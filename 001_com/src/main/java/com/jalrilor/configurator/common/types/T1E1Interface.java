/*
 * Abstract T1/E1 interface type derived from Interface. populatePropertySet strips DESCRIPTION
 * entries from the set it receives and then appends sixteen properties covering clocking, FDL,
 * alarm thresholds, MTU, line framing and coding, loopback, buffer credits and logging. Each
 * property is built as a one-field Vector wrapped in an NsSingleProperty. getHelpText maps each of
 * those sixteen field ids to a help string and returns null for ids it does not know.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public final class T1E1Interface
	extends NsConfigurableObject
	implements T1E1InterfaceConstants
{
	/**
	 * Single base class. inheritsFrom returns this same shared array on every call.
	 */
	private static final Class[] baseClasses =
	{
		Interface.class,
	};
	
	public Class[] inheritsFrom()
	{
		return baseClasses;
	}
	
	public boolean isAbstract()
	{
		return true;
	}
	
	/**
	 * Chains equals tests over the sixteen field ids this class adds. Several known ids return an
	 * empty string rather than null, so a known field without text can be told apart from an
	 * unknown id, which yields null. fieldId must not be null.
	 */
	public String getHelpText(int instanceId, java.lang.String fieldId)
	{
		if (fieldId.equals(ACCEPT_LOOPBACK_REQUEST__ACCEPT_LOOPBACK_REQUEST)) {
			return "";
		} else if (fieldId.equals(CLEAR_ALARM_THRESHOLD__CLEAR_ALARM_THRESHOLD)) {
			return "";
		} else if (fieldId.equals(EXTERNAL_CLOCK_STATE__EXTERNAL_CLOCK_STATE)) {
			return "Indicates whether the External clock is operational.";
		} else if (fieldId.equals(FDL_LOOP_INTERFRAME_FILL__FDL_LOOP_INTERFRAME_FILL)) {
			return "";
		} else if (fieldId.equals(FDL_TARGET_HDLC_ADDRESS__FDL_TARGET_HDLC_ADDRESS)) {
			return "";
		} else if (fieldId.equals(LOG_ENABLE_MASK__LOG_ENABLE_MASK)) {
			return "The mask for enabling logging.";
		} else if (fieldId.equals(LOOP_CLOCK_STATE__LOOP_CLOCK_STATE)) {
			return "Specifies this ports Loop Clock Status, PRESENT (UP) or NOTPRESENT (DOWN).";
		} else if (fieldId.equals(MTU__MTU)) {
			return "";
		} else if (fieldId.equals(PORT_LINE_CODING__PORT_LINE_CODING)) {
			return "This variable describes the variety of Zero Code Suppression used on the link, which in turn affects a number of its characteristics. It should be set to match the carrier.";
		} else if (fieldId.equals(PORT_LINE_FRAMING__PORT_LINE_FRAMING)) {
			return "The number of seconds that have elapsed since the beginning of the current error-measurement period.";
		} else if (fieldId.equals(PRIMARY_CLOCK__PRIMARY_CLOCK)) {
			return "Specifies the primary source for transmit timing.";
		} else if (fieldId.equals(RECEIVE_BUFFER_USE_CREDITS__RECEIVE_BUFFER_USE_CREDITS)) {
			return "Configured Receive Buffer Credits. Values other than zero over-ride the router selected values. A value of zero has a special meaning. Zero causes router based default values to be used. Values larger than the compiled ring size are truncated to the compiled ring size. Sets to this attribute may take up to one minute to take effect.";
		} else if (fieldId.equals(RELAY_CONTROL__RELAY_CONTROL)) {
			return "";
		} else if (fieldId.equals(SECONDARY_CLOCK__SECONDARY_CLOCK)) {
			return "Specifies the secondary source for transmit timing.";
		} else if (fieldId.equals(SETUP_ALARM_THRESHOLD__SETUP_ALARM_THRESHOLD)) {
			return "";
		} else if (fieldId.equals(TRANSMIT_BUFFER_USE_CREDITS__TRANSMIT_BUFFER_USE_CREDITS)) {
			return "Configured Transmit Buffer Credits. Values other than zero over-ride the router selected values. A value of zero has a special meaning. Zero causes router based default values to be used. All values are accepted. Care should be taken not to set this to a value which is much greater than the default. The default can be read out of the wfDs1E1ModuleTxBufferUseCredits attribute when the router is running with this attribute set to zero. Sets to this attribute may take up to one minute to take effect.";
		}
		return null;
	}
	
	public void populatePropertySet(PropertySet propertySet)
	{
		// Shared by the two FDL properties below, so both carry the same fourth argument.
		String sid_FDL_TARGET_HDLC_ADDRESS = "FDL";
		// Walks the incoming set by index and removes any entry whose id equals DESCRIPTION, so
		// that property does not sit alongside the ones added below.
		for (int lcv = 0; lcv< propertySet.size(); lcv++) {
			if (((NsProperty)propertySet.elementAt(lcv)).getId().equals(DESCRIPTION)) {
				propertySet.removeElementAt(lcv);
			}
		}
		// Every property below follows one pattern: a fresh one-element Vector holds the field,
		// and an NsSingleProperty with the same id wraps it and is appended after whatever the set
		// already holds. Loop clock state offers absent or present, selects present and is tagged
		// Clocking.
		Vector value_LOOP_CLOCK_STATE = new Vector();
		Vector choices_LOOP_CLOCK_STATE = new Vector();
		choices_LOOP_CLOCK_STATE.addElement("absent");
		choices_LOOP_CLOCK_STATE.addElement("present");
		value_LOOP_CLOCK_STATE.addElement(new NsChoicePropertyField(LOOP_CLOCK_STATE, "Loop Clock State", choices_LOOP_CLOCK_STATE, "present", 0L));
		propertySet.addElement(new NsSingleProperty(LOOP_CLOCK_STATE, "Loop Clock State", value_LOOP_CLOCK_STATE, "Clocking"));
		// The secondary and primary clocks share the list external, internal, loop1, loop2. The
		// secondary selects internal, while the primary further down selects loop1.
		Vector value_SECONDARY_CLOCK = new Vector();
		Vector choices_SECONDARY_CLOCK = new Vector();
		choices_SECONDARY_CLOCK.addElement("external");
		choices_SECONDARY_CLOCK.addElement("internal");
		choices_SECONDARY_CLOCK.addElement("loop1");
		choices_SECONDARY_CLOCK.addElement("loop2");
		value_SECONDARY_CLOCK.addElement(new NsChoicePropertyField(SECONDARY_CLOCK, "Secondary Clock", choices_SECONDARY_CLOCK, "internal", 0L));
		propertySet.addElement(new NsSingleProperty(SECONDARY_CLOCK, "Secondary Clock", value_SECONDARY_CLOCK, "Clocking"));
		// Choices az and by, with by selected. The field label spells Fdl while the property label
		// spells FDL.
		Vector value_FDL_TARGET_HDLC_ADDRESS = new Vector();
		Vector choices_FDL_TARGET_HDLC_ADDRESS = new Vector();
		choices_FDL_TARGET_HDLC_ADDRESS.addElement("az");
		choices_FDL_TARGET_HDLC_ADDRESS.addElement("by");
		value_FDL_TARGET_HDLC_ADDRESS.addElement(new NsChoicePropertyField(FDL_TARGET_HDLC_ADDRESS, "Fdl Target HDLC Address", choices_FDL_TARGET_HDLC_ADDRESS, "by", 0L));
		propertySet.addElement(new NsSingleProperty(FDL_TARGET_HDLC_ADDRESS, "FDL Target HDLC Address", value_FDL_TARGET_HDLC_ADDRESS, sid_FDL_TARGET_HDLC_ADDRESS));
		// In every NumericField here the first numeric value lies within the span of the next two.
		// For this threshold that means 2 sitting at the bottom of 2 to 10.
		Vector value_SETUP_ALARM_THRESHOLD = new Vector();
		value_SETUP_ALARM_THRESHOLD.addElement(new NumericField(SETUP_ALARM_THRESHOLD, "Setup Alarm Threshold", 10, true, 2L, 2L, 10L, 0L));
		propertySet.addElement(new NsSingleProperty(SETUP_ALARM_THRESHOLD, "Setup Alarm Threshold", value_SETUP_ALARM_THRESHOLD, ""));
		// The first numeric value is 1600, inside the span 3 to 4608. The empty fourth argument
		// matches the thresholds, relay control, framing, loopback and log mask.
		Vector value_MTU = new Vector();
		value_MTU.addElement(new NumericField(MTU, "MTU", 10, true, 1600L, 3L, 4608L, 0L));
		propertySet.addElement(new NsSingleProperty(MTU, "MTU", value_MTU, ""));
		// Same absent/present pair and present selection as the loop clock state, and also tagged
		// Clocking.
		Vector value_EXTERNAL_CLOCK_STATE = new Vector();
		Vector choices_EXTERNAL_CLOCK_STATE = new Vector();
		choices_EXTERNAL_CLOCK_STATE.addElement("absent");
		choices_EXTERNAL_CLOCK_STATE.addElement("present");
		value_EXTERNAL_CLOCK_STATE.addElement(new NsChoicePropertyField(EXTERNAL_CLOCK_STATE, "External Clock State", choices_EXTERNAL_CLOCK_STATE, "present", 0L));
		propertySet.addElement(new NsSingleProperty(EXTERNAL_CLOCK_STATE, "External Clock State", value_EXTERNAL_CLOCK_STATE, "Clocking"));
		// Relay control selects loop out of loop and no-loop.
		Vector value_RELAY_CONTROL = new Vector();
		Vector choices_RELAY_CONTROL = new Vector();
		choices_RELAY_CONTROL.addElement("loop");
		choices_RELAY_CONTROL.addElement("no-loop");
		value_RELAY_CONTROL.addElement(new NsChoicePropertyField(RELAY_CONTROL, "Relay Control", choices_RELAY_CONTROL, "loop", 0L));
		propertySet.addElement(new NsSingleProperty(RELAY_CONTROL, "Relay Control", value_RELAY_CONTROL, ""));
		// Reuses the FDL string from the target address property rather than a literal. Choices
		// are loop-retention and mark, with mark selected.
		Vector value_FDL_LOOP_INTERFRAME_FILL = new Vector();
		Vector choices_FDL_LOOP_INTERFRAME_FILL = new Vector();
		choices_FDL_LOOP_INTERFRAME_FILL.addElement("loop-retention");
		choices_FDL_LOOP_INTERFRAME_FILL.addElement("mark");
		value_FDL_LOOP_INTERFRAME_FILL.addElement(new NsChoicePropertyField(FDL_LOOP_INTERFRAME_FILL, "Fdl Loop Interframe Fill", choices_FDL_LOOP_INTERFRAME_FILL, "mark", 0L));
		propertySet.addElement(new NsSingleProperty(FDL_LOOP_INTERFRAME_FILL, "FDL Loop Interframe Fill", value_FDL_LOOP_INTERFRAME_FILL, sid_FDL_TARGET_HDLC_ADDRESS));
		// Same numeric arguments as the setup threshold: 2 within 2 to 10.
		Vector value_CLEAR_ALARM_THRESHOLD = new Vector();
		value_CLEAR_ALARM_THRESHOLD.addElement(new NumericField(CLEAR_ALARM_THRESHOLD, "Clear Alarm Threshold", 10, true, 2L, 2L, 10L, 0L));
		propertySet.addElement(new NsSingleProperty(CLEAR_ALARM_THRESHOLD, "Clear Alarm Threshold", value_CLEAR_ALARM_THRESHOLD, ""));
		// Eight framing choices mixing E1 and T1 variants, with esf selected.
		Vector value_PORT_LINE_FRAMING = new Vector();
		Vector choices_PORT_LINE_FRAMING = new Vector();
		choices_PORT_LINE_FRAMING.addElement("e1");
		choices_PORT_LINE_FRAMING.addElement("e1-crc");
		choices_PORT_LINE_FRAMING.addElement("e1-crmf");
		choices_PORT_LINE_FRAMING.addElement("e1-mf");
		choices_PORT_LINE_FRAMING.addElement("esf");
		choices_PORT_LINE_FRAMING.addElement("sf");
		choices_PORT_LINE_FRAMING.addElement("unframed-e1");
		choices_PORT_LINE_FRAMING.addElement("unframed-t1");
		value_PORT_LINE_FRAMING.addElement(new NsChoicePropertyField(PORT_LINE_FRAMING, "Port Line Framing", choices_PORT_LINE_FRAMING, "esf", 0L));
		propertySet.addElement(new NsSingleProperty(PORT_LINE_FRAMING, "Port Line Framing", value_PORT_LINE_FRAMING, ""));
		// Coding choices ami, b8zs and hdb3, with hdb3 selected. It is tagged Clocking like the
		// clock properties.
		Vector value_PORT_LINE_CODING = new Vector();
		Vector choices_PORT_LINE_CODING = new Vector();
		choices_PORT_LINE_CODING.addElement("ami");
		choices_PORT_LINE_CODING.addElement("b8zs");
		choices_PORT_LINE_CODING.addElement("hdb3");
		value_PORT_LINE_CODING.addElement(new NsChoicePropertyField(PORT_LINE_CODING, "Port Line Coding", choices_PORT_LINE_CODING, "hdb3", 0L));
		propertySet.addElement(new NsSingleProperty(PORT_LINE_CODING, "Port Line Coding", value_PORT_LINE_CODING, "Clocking"));
		// Same four sources as the secondary clock, here selecting loop1.
		Vector value_PRIMARY_CLOCK = new Vector();
		Vector choices_PRIMARY_CLOCK = new Vector();
		choices_PRIMARY_CLOCK.addElement("external");
		choices_PRIMARY_CLOCK.addElement("internal");
		choices_PRIMARY_CLOCK.addElement("loop1");
		choices_PRIMARY_CLOCK.addElement("loop2");
		value_PRIMARY_CLOCK.addElement(new NsChoicePropertyField(PRIMARY_CLOCK, "Primary Clock", choices_PRIMARY_CLOCK, "loop1", 0L));
		propertySet.addElement(new NsSingleProperty(PRIMARY_CLOCK, "Primary Clock", value_PRIMARY_CLOCK, "Clocking"));
		// The boolean field is passed the string "true" as its third argument, not a boolean
		// value.
		Vector value_ACCEPT_LOOPBACK_REQUEST = new Vector();
		value_ACCEPT_LOOPBACK_REQUEST.addElement(new NsBooleanPropertyField(ACCEPT_LOOPBACK_REQUEST, "Accept Loopback Request", "true", 0L));
		propertySet.addElement(new NsSingleProperty(ACCEPT_LOOPBACK_REQUEST, "Accept Loopback Request", value_ACCEPT_LOOPBACK_REQUEST, ""));
		// Both buffer credit properties span 0 to 512 with 0 as the first value, which their help
		// text says leaves router default values in force. Both are tagged Buffers.
		Vector value_TRANSMIT_BUFFER_USE_CREDITS = new Vector();
		value_TRANSMIT_BUFFER_USE_CREDITS.addElement(new NumericField(TRANSMIT_BUFFER_USE_CREDITS, "Transmit Buffer Use Credits", 10, true, 0L, 0L, 512L, 0L));
		propertySet.addElement(new NsSingleProperty(TRANSMIT_BUFFER_USE_CREDITS, "Transmit Buffer Use Credits", value_TRANSMIT_BUFFER_USE_CREDITS, "Buffers"));
		// First value 0, the same low end as the buffer credits, with its own upper bound.
		Vector value_LOG_ENABLE_MASK = new Vector();
		value_LOG_ENABLE_MASK.addElement(new NumericField(LOG_ENABLE_MASK, "Log Enable Mask", 10, true, 0L, 0L, 3736928711L, 0L));
		propertySet.addElement(new NsSingleProperty(LOG_ENABLE_MASK, "Log Enable Mask", value_LOG_ENABLE_MASK, ""));
		// Added last, and mirrors the transmit credits in range, first value and Buffers tag.
		Vector value_RECEIVE_BUFFER_USE_CREDITS = new Vector();
		value_RECEIVE_BUFFER_USE_CREDITS.addElement(new NumericField(RECEIVE_BUFFER_USE_CREDITS, "Receive Buffer Use Credits", 10, true, 0L, 0L, 512L, 0L));
		propertySet.addElement(new NsSingleProperty(RECEIVE_BUFFER_USE_CREDITS, "Receive Buffer Use Credits", value_RECEIVE_BUFFER_USE_CREDITS, "Buffers"));
	}
	
}

/*
 * Declares string keys for sixteen interface settings, so code can refer to them through constants
 * instead of typing the text. Each setting has two keys: a bare property name and a
 * double-underscore constant whose value is the dotted name.name path to the same-named field
 * inside that property. Anything declared in InterfaceConstants is also available to every
 * implementer of this interface.
 */
package com.jalrilor.configurator.common.types;

/**
 *  A container to make field names meta-searchable and to eliminate the need to type them in
 */
public interface T1E1InterfaceConstants extends InterfaceConstants {
	/**
	 * Interface fields are implicitly static, so public final here still makes these compile-time
	 * constants. In every pair, the double-underscore form repeats the name on both sides of the
	 * dot.
	 */
	public final String LOOP_CLOCK_STATE__LOOP_CLOCK_STATE = "LOOP_CLOCK_STATE.LOOP_CLOCK_STATE";
	public final String LOOP_CLOCK_STATE = "LOOP_CLOCK_STATE";
	public final String PORT_LINE_CODING__PORT_LINE_CODING = "PORT_LINE_CODING.PORT_LINE_CODING";
	public final String PORT_LINE_CODING = "PORT_LINE_CODING";
	public final String PRIMARY_CLOCK__PRIMARY_CLOCK = "PRIMARY_CLOCK.PRIMARY_CLOCK";
	public final String PRIMARY_CLOCK = "PRIMARY_CLOCK";
	public final String FDL_TARGET_HDLC_ADDRESS__FDL_TARGET_HDLC_ADDRESS = "FDL_TARGET_HDLC_ADDRESS.FDL_TARGET_HDLC_ADDRESS";
	public final String FDL_TARGET_HDLC_ADDRESS = "FDL_TARGET_HDLC_ADDRESS";
	public final String TRANSMIT_BUFFER_USE_CREDITS__TRANSMIT_BUFFER_USE_CREDITS = "TRANSMIT_BUFFER_USE_CREDITS.TRANSMIT_BUFFER_USE_CREDITS";
	public final String TRANSMIT_BUFFER_USE_CREDITS = "TRANSMIT_BUFFER_USE_CREDITS";
	public final String RECEIVE_BUFFER_USE_CREDITS__RECEIVE_BUFFER_USE_CREDITS = "RECEIVE_BUFFER_USE_CREDITS.RECEIVE_BUFFER_USE_CREDITS";
	public final String RECEIVE_BUFFER_USE_CREDITS = "RECEIVE_BUFFER_USE_CREDITS";
	public final String PORT_LINE_FRAMING__PORT_LINE_FRAMING = "PORT_LINE_FRAMING.PORT_LINE_FRAMING";
	public final String PORT_LINE_FRAMING = "PORT_LINE_FRAMING";
	public final String SECONDARY_CLOCK__SECONDARY_CLOCK = "SECONDARY_CLOCK.SECONDARY_CLOCK";
	public final String SECONDARY_CLOCK = "SECONDARY_CLOCK";
	/**
	 * MTU is a different string from the MTU_SIZE key in T1E1LLConstants, so the two never name
	 * the same property.
	 */
	public final String MTU__MTU = "MTU.MTU";
	public final String MTU = "MTU";
	public final String ACCEPT_LOOPBACK_REQUEST__ACCEPT_LOOPBACK_REQUEST = "ACCEPT_LOOPBACK_REQUEST.ACCEPT_LOOPBACK_REQUEST";
	public final String ACCEPT_LOOPBACK_REQUEST = "ACCEPT_LOOPBACK_REQUEST";
	public final String RELAY_CONTROL__RELAY_CONTROL = "RELAY_CONTROL.RELAY_CONTROL";
	public final String RELAY_CONTROL = "RELAY_CONTROL";
	public final String LOG_ENABLE_MASK__LOG_ENABLE_MASK = "LOG_ENABLE_MASK.LOG_ENABLE_MASK";
	public final String LOG_ENABLE_MASK = "LOG_ENABLE_MASK";
	/**
	 * Setup and clear alarm thresholds are separate keys, each with its own path form, as every
	 * other setting here has.
	 */
	public final String SETUP_ALARM_THRESHOLD__SETUP_ALARM_THRESHOLD = "SETUP_ALARM_THRESHOLD.SETUP_ALARM_THRESHOLD";
	public final String SETUP_ALARM_THRESHOLD = "SETUP_ALARM_THRESHOLD";
	public final String EXTERNAL_CLOCK_STATE__EXTERNAL_CLOCK_STATE = "EXTERNAL_CLOCK_STATE.EXTERNAL_CLOCK_STATE";
	public final String EXTERNAL_CLOCK_STATE = "EXTERNAL_CLOCK_STATE";
	public final String FDL_LOOP_INTERFRAME_FILL__FDL_LOOP_INTERFRAME_FILL = "FDL_LOOP_INTERFRAME_FILL.FDL_LOOP_INTERFRAME_FILL";
	public final String FDL_LOOP_INTERFRAME_FILL = "FDL_LOOP_INTERFRAME_FILL";
	public final String CLEAR_ALARM_THRESHOLD__CLEAR_ALARM_THRESHOLD = "CLEAR_ALARM_THRESHOLD.CLEAR_ALARM_THRESHOLD";
	public final String CLEAR_ALARM_THRESHOLD = "CLEAR_ALARM_THRESHOLD";
}

/*
 * Names each property and field path that T1E1LL builds, so code can search for or set values
 * through constants instead of retyping strings. Each setting has a plain property name and a
 * double-underscore constant whose value is the dotted property.field path, the form getHelpText
 * compares against and unsetFlag receives. Interface fields are implicitly static and final.
 * T1E1LL implements this interface, so the names resolve there without qualification. Unlike
 * T1E1InterfaceConstants, this interface extends nothing, so it supplies only the pairs listed
 * here.
 */
package com.jalrilor.configurator.common.types;

/**
 *  fields for use in searchin/setting etc.
 */

public interface T1E1LLConstants {

	/**
	 * The only pair whose two halves differ: the CIRCUIT_NAME field nested inside the LOGICAL_LINE
	 * property. This is the path on which T1E1LL clears flag 16L.
	 */
	public final static String LOGICAL_LINE__CIRCUIT_NAME = "LOGICAL_LINE.CIRCUIT_NAME";
	public final static String LOGICAL_LINE = "LOGICAL_LINE";
	public final static String CRC_SIZE__CRC_SIZE = "CRC_SIZE.CRC_SIZE";
	public final static String CRC_SIZE = "CRC_SIZE";
	/**
	 * CIRCUIT_NAME also names a separate top-level property, so CIRCUIT_NAME.CIRCUIT_NAME and
	 * LOGICAL_LINE.CIRCUIT_NAME are two distinct paths ending in the same field name.
	 */
	public final static String CIRCUIT_NAME__CIRCUIT_NAME = "CIRCUIT_NAME.CIRCUIT_NAME";
	public final static String CIRCUIT_NAME = "CIRCUIT_NAME";
	public final static String BOFL__BOFL = "BOFL.BOFL";
	public final static String BOFL = "BOFL";
	public final static String RECEIVE_QUEUE_LENGTH__RECEIVE_QUEUE_LENGTH = "RECEIVE_QUEUE_LENGTH.RECEIVE_QUEUE_LENGTH";
	public final static String RECEIVE_QUEUE_LENGTH = "RECEIVE_QUEUE_LENGTH";
	public final static String LOCAL_HDLC_ADDRESS__LOCAL_HDLC_ADDRESS = "LOCAL_HDLC_ADDRESS.LOCAL_HDLC_ADDRESS";
	public final static String LOCAL_HDLC_ADDRESS = "LOCAL_HDLC_ADDRESS";
	public final static String INTERFRAME_CHARACTER__INTERFRAME_CHARACTER = "INTERFRAME_CHARACTER.INTERFRAME_CHARACTER";
	public final static String INTERFRAME_CHARACTER = "INTERFRAME_CHARACTER";
	public final static String REMOTE_HDLC_ADDRESS__REMOTE_HDLC_ADDRESS = "REMOTE_HDLC_ADDRESS.REMOTE_HDLC_ADDRESS";
	public final static String REMOTE_HDLC_ADDRESS = "REMOTE_HDLC_ADDRESS";
	public final static String RATE_ADAPTION__RATE_ADAPTION = "RATE_ADAPTION.RATE_ADAPTION";
	public final static String RATE_ADAPTION = "RATE_ADAPTION";
	public final static String ACCEPT_FRACTIONAL_LOOP_CODE__ACCEPT_FRACTIONAL_LOOP_CODE = 
					"ACCEPT_FRACTIONAL_LOOP_CODE.ACCEPT_FRACTIONAL_LOOP_CODE";
	public final static String ACCEPT_FRACTIONAL_LOOP_CODE = "ACCEPT_FRACTIONAL_LOOP_CODE";
	public final static String REMOTE_LOOPBACK_DETECTION__REMOTE_LOOPBACK_DETECTION = "REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION";
	public final static String REMOTE_LOOPBACK_DETECTION = "REMOTE_LOOPBACK_DETECTION";
	/**
	 * T1E1LL builds TIME_SLOTS as its one multiple-value property; the constant itself is an
	 * ordinary name like the rest.
	 */
	public final static String TIME_SLOTS__TIME_SLOTS = "TIME_SLOTS.TIME_SLOTS";
	public final static String TIME_SLOTS = "TIME_SLOTS";
	public final static String NRZI_TYPE__NRZI_TYPE = "NRZI_TYPE.NRZI_TYPE";
	public final static String NRZI_TYPE = "NRZI_TYPE";
	public final static String TRANSMIT_QUEUE_LENGTH__TRANSMIT_QUEUE_LENGTH = "TRANSMIT_QUEUE_LENGTH.TRANSMIT_QUEUE_LENGTH";
	public final static String TRANSMIT_QUEUE_LENGTH = "TRANSMIT_QUEUE_LENGTH";
	public final static String NRZI_ENCODING__NRZI_ENCODING = "NRZI_ENCODING.NRZI_ENCODING";
	public final static String NRZI_ENCODING = "NRZI_ENCODING";
	public final static String BOFL_TIMEOUT__BOFL_TIMEOUT = "BOFL_TIMEOUT.BOFL_TIMEOUT";
	public final static String BOFL_TIMEOUT = "BOFL_TIMEOUT";
	public final static String HDLC_SERVICE__HDLC_SERVICE = "HDLC_SERVICE.HDLC_SERVICE";
	public final static String HDLC_SERVICE = "HDLC_SERVICE";
	public final static String FRACTIONAL_LOOPBACK__FRACTIONAL_LOOPBACK = "FRACTIONAL_LOOPBACK.FRACTIONAL_LOOPBACK";
	public final static String FRACTIONAL_LOOPBACK = "FRACTIONAL_LOOPBACK";
	/**
	 * MTU_SIZE is a different string from the MTU key in T1E1InterfaceConstants.
	 */
	public final static String MTU_SIZE__MTU_SIZE = "MTU_SIZE.MTU_SIZE";
	public final static String MTU_SIZE = "MTU_SIZE";
}

/*
 * Describes a configurable logical line by filling a PropertySet with its settings and answering
 * help-text lookups for them. populatePropertySet adds nineteen properties. Each is built from a
 * fresh Vector of fields and wrapped in an NsSingleProperty, or an NsMultipleProperty for time
 * slots, then tagged with a category string, which is Advanced for thirteen of them. getHelpText
 * accepts the same property.field paths those properties produce. Both methods therefore stay tied
 * to the names in T1E1LLConstants, which the class implements so it can use them unqualified.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsBooleanPropertyField;
import com.jalrilor.configurator.common.NsChoicePropertyField;
import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.NumericField;
import com.jalrilor.configurator.common.PropertySet;

import java.util.Vector;

public class T1E1LL extends NsConfigurableObject
	 implements T1E1LLConstants {
	public T1E1LL() {
		super();
	}
	/**
	 * Always returns true; no state is consulted.
	 */
	public boolean isAbstract() {
		return (true);
	}
	public String getDefaultIcon() {
		return ("icons/serial_interface.gif");
	}
	public String getDefaultText() {
		return ("Logical Line");
	}
	/**
	 * Matches fieldname against literal property.field paths with String.equals, so a null
	 * fieldname throws NullPointerException and case must match exactly; num is not used. Each of
	 * the nineteen known paths returns a string, only two of them with actual text, while an
	 * unknown path falls through to null. For example, MTU_SIZE.MTU_SIZE gives an empty string but
	 * MTU.MTU gives null.
	 */
	public String getHelpText(int num, String fieldname) {
		if (fieldname.equals("ACCEPT_FRACTIONAL_LOOP_CODE.ACCEPT_FRACTIONAL_LOOP_CODE")) {
			return ("");
		}
		else if (fieldname.equals("BOFL_TIMEOUT.BOFL_TIMEOUT")) {
			return ("");
		}
		else if (fieldname.equals("BOFL.BOFL")) {
			return ("");
		}
		else if (fieldname.equals("CIRCUIT_NAME.CIRCUIT_NAME")) {
			return ("Circuit Name of this port");
		}
		else if (fieldname.equals("CRC_SIZE.CRC_SIZE")) {
			return ("");
		}
		else if (fieldname.equals("FRACTIONAL_LOOPBACK.FRACTIONAL_LOOPBACK")) {
			return ("");
		}
		else if (fieldname.equals("HDLC_SERVICE.HDLC_SERVICE")) {
			return ("");
		}
		else if (fieldname.equals("INTERFRAME_CHARACTER.INTERFRAME_CHARACTER")) {
			return ("");
		}
		else if (fieldname.equals("LOCAL_HDLC_ADDRESS.LOCAL_HDLC_ADDRESS")) {
			return ("");
		}
		else if (fieldname.equals("LOGICAL_LINE.CIRCUIT_NAME")) {
			return ("Circuit Name of this port");
		}
		else if (fieldname.equals("MTU_SIZE.MTU_SIZE")) {
			return ("");
		}
		else if (fieldname.equals("NRZI_ENCODING.NRZI_ENCODING")) {
			return ("");
		}
		else if (fieldname.equals("NRZI_TYPE.NRZI_TYPE")) {
			return ("");
		}
		else if (fieldname.equals("RATE_ADAPTION.RATE_ADAPTION")) {
			return ("");
		}
		else if (fieldname.equals("RECEIVE_QUEUE_LENGTH.RECEIVE_QUEUE_LENGTH")) {
			return ("");
		}
		else if (fieldname.equals("REMOTE_HDLC_ADDRESS.REMOTE_HDLC_ADDRESS")) {
			return ("");
		}
		else if (fieldname.equals("REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION")) {
			return ("");
		}
		else if (fieldname.equals("TIME_SLOTS.TIME_SLOTS")) {
			return ("");
		}
		else if (fieldname.equals("TRANSMIT_QUEUE_LENGTH.TRANSMIT_QUEUE_LENGTH")) {
			return ("");
		}
		else return (null);
	}
	/**
	 * Appends properties to p one brace-scoped block at a time, which lets each block reuse the
	 * names v and choices for its own new Vectors. Each field reuses its property's constant as
	 * its name, except under LOGICAL_LINE, giving paths like CRC_SIZE.CRC_SIZE that match
	 * T1E1LLConstants and getHelpText.
	 */
	public void populatePropertySet(PropertySet p) {
		{
			// LOGICAL_LINE.CIRCUIT_NAME
			// Notes
			// Circuit Name of this port
			Vector v = new Vector();
			// The field is named CIRCUIT_NAME but sits inside LOGICAL_LINE, so its path is
			// LOGICAL_LINE.CIRCUIT_NAME rather than the CIRCUIT_NAME.CIRCUIT_NAME of the separate
			// property added further down.
			v.addElement(
				new NsTextPropertyField(
					CIRCUIT_NAME,
					"Circuit Name",
					"",
					0));
			p.addElement(
				new NsSingleProperty(
					LOGICAL_LINE,
					"Logical Line",
					v,
					""));
			// Runs after the property is added and clears 16L on this path only; no other property
			// in this method gets an unsetFlag call.
			p.unsetFlag(LOGICAL_LINE__CIRCUIT_NAME,16L);
		}
		{
			// CRC_SIZE.CRC_SIZE
			Vector v = new Vector();
			// Choices keep insertion order, and the default 16 passed below is the first entry.
			Vector choices = new Vector();
			choices.addElement(
				"16");
			choices.addElement(
				"32");
			v.addElement(
				new NsChoicePropertyField(
					CRC_SIZE,
					"CRC Size",
					choices,
					"16",
					0));
			p.addElement(
				new NsSingleProperty(
					CRC_SIZE,
					"CRC Size",
					v,
					""));
		}
		{
			// CIRCUIT_NAME.CIRCUIT_NAME
			Vector v = new Vector();
			v.addElement(
				new NsTextPropertyField(
					CIRCUIT_NAME,
					"Circuit Name",
					"",
					0));
			p.addElement(
				new NsSingleProperty(
					CIRCUIT_NAME,
					"Circuit Name",
					v,
					""));
		}
		{
			// BOFL.BOFL
			Vector v = new Vector();
			v.addElement(
				new NsBooleanPropertyField(
					BOFL,
					"Bofl",
					"true",
					0));
			p.addElement(
				new NsSingleProperty(
					BOFL,
					"Bofl",
					v,
					""));
		}
		{
			// RECEIVE_QUEUE_LENGTH.RECEIVE_QUEUE_LENGTH
			Vector v = new Vector();
			// Built with the same NumericField arguments as TRANSMIT_QUEUE_LENGTH below, so
			// editing one does not change the other.
			v.addElement(
				new NumericField(
					RECEIVE_QUEUE_LENGTH,
					"Receive Queue Length",
					10,
					true,
					0,
					0,
					512,
					0));
			// First property tagged Advanced. The properties left with an empty category are
			// LOGICAL_LINE, CRC_SIZE, CIRCUIT_NAME, BOFL, BOFL_TIMEOUT and MTU_SIZE.
			p.addElement(
				new NsSingleProperty(
					RECEIVE_QUEUE_LENGTH,
					"Receive Queue Length",
					v,
					"Advanced"));
		}
		{
			// LOCAL_HDLC_ADDRESS.LOCAL_HDLC_ADDRESS
			Vector v = new Vector();
			// LOCAL_HDLC_ADDRESS and REMOTE_HDLC_ADDRESS use the same three choices in the same
			// order, and both default to seven.
			Vector choices = new Vector();
			choices.addElement(
				"dce");
			choices.addElement(
				"dte");
			choices.addElement(
				"seven");
			v.addElement(
				new NsChoicePropertyField(
					LOCAL_HDLC_ADDRESS,
					"Local HDLC Address",
					choices,
					"seven",
					0));
			p.addElement(
				new NsSingleProperty(
					LOCAL_HDLC_ADDRESS,
					"Local HDLC Address",
					v,
					"Advanced"));
		}
		{
			// INTERFRAME_CHARACTER.INTERFRAME_CHARACTER
			Vector v = new Vector();
			Vector choices = new Vector();
			choices.addElement(
				"flags");
			choices.addElement(
				"idles");
			v.addElement(
				new NsChoicePropertyField(
					INTERFRAME_CHARACTER,
					"Interframe Character",
					choices,
					"flags",
					0));
			p.addElement(
				new NsSingleProperty(
					INTERFRAME_CHARACTER,
					"Interframe Character",
					v,
					"Advanced"));
		}
		{
			// REMOTE_HDLC_ADDRESS.REMOTE_HDLC_ADDRESS
			Vector v = new Vector();
			Vector choices = new Vector();
			choices.addElement(
				"dce");
			choices.addElement(
				"dte");
			choices.addElement(
				"seven");
			v.addElement(
				new NsChoicePropertyField(
					REMOTE_HDLC_ADDRESS,
					"Remote HDLC Address",
					choices,
					"seven",
					0));
			p.addElement(
				new NsSingleProperty(
					REMOTE_HDLC_ADDRESS,
					"Remote HDLC Address",
					v,
					"Advanced"));
		}
		{
			// RATE_ADAPTION.RATE_ADAPTION
			Vector v = new Vector();
			Vector choices = new Vector();
			// Entries are in plain string order, not by rate, so 9.6k comes last; the default
			// 56klsb is the second entry.
			choices.addElement(
				"19.2k");
			choices.addElement(
				"56klsb");
			choices.addElement(
				"56kmsb");
			choices.addElement(
				"64k");
			choices.addElement(
				"9.6k");
			v.addElement(
				new NsChoicePropertyField(
					RATE_ADAPTION,
					"Rate Adaption",
					choices,
					"56klsb",
					0));
			p.addElement(
				new NsSingleProperty(
					RATE_ADAPTION,
					"Rate Adaption",
					v,
					"Advanced"));
		}
		{
			// ACCEPT_FRACTIONAL_LOOP_CODE.ACCEPT_FRACTIONAL_LOOP_CODE
			Vector v = new Vector();
			// Boolean defaults are passed as the strings true or false rather than as boolean
			// values.
			v.addElement(
				new NsBooleanPropertyField(
					ACCEPT_FRACTIONAL_LOOP_CODE,
					"Accept Fractional Loop Code",
					"true",
					0));
			p.addElement(
				new NsSingleProperty(
					ACCEPT_FRACTIONAL_LOOP_CODE,
					"Accept Fractional Loop Code",
					v,
					"Advanced"));
		}
		{
			// REMOTE_LOOPBACK_DETECTION.REMOTE_LOOPBACK_DETECTION
			Vector v = new Vector();
			v.addElement(
				new NsBooleanPropertyField(
					REMOTE_LOOPBACK_DETECTION,
					"Remote Loopback Detection",
					"false",
					0));
			p.addElement(
				new NsSingleProperty(
					REMOTE_LOOPBACK_DETECTION,
					"Remote Loopback Detection",
					v,
					"Advanced"));
		}
		{
			// TIME_SLOTS.TIME_SLOTS
			Vector v = new Vector();
			// The choice list holds a single entry, none.
			Vector choices = new Vector();
			choices.addElement(
				"none");
			v.addElement(
				new NsChoicePropertyField(
					TIME_SLOTS,
					"Time Slots",
					choices,
					"",
					0));
			// The only property built as NsMultipleProperty. It takes two int arguments, 0 and -1,
			// ahead of the category, which the single-value properties do not have.
			p.addElement(
				new NsMultipleProperty(
					TIME_SLOTS,
					"Time Slots",
					v,
					0,
					-1,
					"Advanced"));
		}
		{
			// NRZI_TYPE.NRZI_TYPE
			Vector v = new Vector();
			Vector choices = new Vector();
			choices.addElement(
				"mark");
			choices.addElement(
				"space");
			v.addElement(
				new NsChoicePropertyField(
					NRZI_TYPE,
					"NRZI Type",
					choices,
					"mark",
					0));
			p.addElement(
				new NsSingleProperty(
					NRZI_TYPE,
					"NRZI Type",
					v,
					"Advanced"));
		}
		{
			// TRANSMIT_QUEUE_LENGTH.TRANSMIT_QUEUE_LENGTH
			Vector v = new Vector();
			v.addElement(
				new NumericField(
					TRANSMIT_QUEUE_LENGTH,
					"Transmit Queue Length",
					10,
					true,
					0,
					0,
					512,
					0));
			p.addElement(
				new NsSingleProperty(
					TRANSMIT_QUEUE_LENGTH,
					"Transmit Queue Length",
					v,
					"Advanced"));
		}
		{
			// NRZI_ENCODING.NRZI_ENCODING
			Vector v = new Vector();
			v.addElement(
				new NsBooleanPropertyField(
					NRZI_ENCODING,
					"NRZI Encoding",
					"false",
					0));
			p.addElement(
				new NsSingleProperty(
					NRZI_ENCODING,
					"NRZI Encoding",
					v,
					"Advanced"));
		}
		{
			// BOFL_TIMEOUT.BOFL_TIMEOUT
			Vector v = new Vector();
			// BOFL_TIMEOUT keeps an empty category like BOFL. Its NumericField takes 5, 1 and 60
			// where the queue lengths take 0, 0 and 512.
			v.addElement(
				new NumericField(
					BOFL_TIMEOUT,
					"Bofl Timeout",
					10,
					true,
					5,
					1,
					60,
					0));
			p.addElement(
				new NsSingleProperty(
					BOFL_TIMEOUT,
					"Bofl Timeout",
					v,
					""));
		}
		{
			// HDLC_SERVICE.HDLC_SERVICE
			Vector v = new Vector();
			Vector choices = new Vector();
			choices.addElement(
				"llc1");
			choices.addElement(
				"transparent");
			v.addElement(
				new NsChoicePropertyField(
					HDLC_SERVICE,
					"HDLC Service",
					choices,
					"llc1",
					0));
			p.addElement(
				new NsSingleProperty(
					HDLC_SERVICE,
					"HDLC Service",
					v,
					"Advanced"));
		}
		{
			// FRACTIONAL_LOOPBACK.FRACTIONAL_LOOPBACK
			Vector v = new Vector();
			v.addElement(
				new NsBooleanPropertyField(
					FRACTIONAL_LOOPBACK,
					"Fractional Loopback",
					"false",
					0));
			p.addElement(
				new NsSingleProperty(
					FRACTIONAL_LOOPBACK,
					"Fractional Loopback",
					v,
					"Advanced"));
		}
		{
			// MTU_SIZE.MTU_SIZE
			Vector v = new Vector();
			// Last block of the method; its NumericField takes 1600, 3 and 4608 in those same
			// argument positions.
			v.addElement(
				new NumericField(
					MTU_SIZE,
					"MTU Size",
					10,
					true,
					1600,
					3,
					4608,
					0));
			p.addElement(
				new NsSingleProperty(
					MTU_SIZE,
					"MTU Size",
					v,
					""));
		}
	}
}

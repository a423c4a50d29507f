/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPInvalidDataTypeException extends SNMPException {
	public SNMPInvalidDataTypeException(String s) {
		super(s);
	}

}

/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPBadValueException extends SNMPException {
	public SNMPBadValueException(String s) {
		super(s);
	}
	
}

/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPNoSuchNameException extends SNMPException {
	public SNMPNoSuchNameException(String s) {
		super(s);
	}

}

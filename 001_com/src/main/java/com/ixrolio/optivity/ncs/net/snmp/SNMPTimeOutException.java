/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPTimeOutException extends SNMPException {
	public SNMPTimeOutException(String s) {
		super(s);
	}

}

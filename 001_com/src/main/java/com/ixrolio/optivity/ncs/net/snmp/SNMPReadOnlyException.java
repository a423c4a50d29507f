/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPReadOnlyException extends SNMPException {
	public SNMPReadOnlyException(String s) {
		super(s);
	}

}

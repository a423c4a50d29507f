/*
 * Base of these SNMP exceptions, passing its message to DriverIOException.
 */
package com.ixrolio.optivity.ncs.net.snmp;

import com.ixrolio.optivity.ncs.io.DriverIOException;

public class SNMPException extends DriverIOException {
	public SNMPException(String s) {
		super(s);
	}

}

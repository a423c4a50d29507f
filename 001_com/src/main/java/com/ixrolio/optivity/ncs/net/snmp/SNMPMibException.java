/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPMibException extends SNMPException
{
	public SNMPMibException(String s) 
          {
		super(s);
          }
}

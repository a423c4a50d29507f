/*
 * SNMPException subtype with only a message, catchable on its own.
 */
package com.ixrolio.optivity.ncs.net.snmp;

public class SNMPPduTooBigException extends SNMPException
{
	public SNMPPduTooBigException(String s) 
          {
		super(s);
          }
}

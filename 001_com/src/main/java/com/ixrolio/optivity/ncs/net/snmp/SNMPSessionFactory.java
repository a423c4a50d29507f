package com.ixrolio.optivity.ncs.net.snmp;

import java.net.InetAddress;

/**
 * Makes the SNMP values behind ObjectIdentifier and VariableBinding, and opens SNMP sessions
 * to devices.
 */
public interface SNMPSessionFactory {
    public ObjectIdentifier createObjectIdentifier(String oid, SNMPType type);
    public VariableBinding createVariableBinding(ObjectIdentifier oid, String value);

    /**
     * A session with the SNMP agent at host:port, reading with the given community.
     */
    public SNMPSession openSNMPSession(InetAddress host, int port, String community) throws SNMPException;
}

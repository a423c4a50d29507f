package com.ixrolio.optivity.ncs.net.snmp;

/**
 * An SNMP session with one agent (SNMPSessionFactory.openSNMPSession).
 */
public interface SNMPSession {
    /**
     * Reads the variable oid from the agent: the binding holds its value as text. An unknown
     * variable throws SNMPNoSuchNameException, a silent agent SNMPTimeOutException.
     */
    public VariableBinding get(ObjectIdentifier oid) throws SNMPException;

    public void close();
}

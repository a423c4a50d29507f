package com.ixrolio.optivity.ncs.net.snmp;

/**
 * Makes the SNMP values behind ObjectIdentifier and VariableBinding.
 */
public interface SNMPSessionFactory {
    public ObjectIdentifier createObjectIdentifier(String oid, SNMPType type);
    public VariableBinding createVariableBinding(ObjectIdentifier oid, String value);
}

/*
 * Gathers four factories, one per way of reaching a device: telnet sessions, TFTP file reads, the
 * host's serial ports and SNMP sessions.
 */
package com.ixrolio.optivity.ncs.net;

import com.ixrolio.optivity.ncs.net.serial.SerialConsoleFactory;
import com.ixrolio.optivity.ncs.net.snmp.SNMPSessionFactory;
import com.ixrolio.optivity.ncs.net.telnet.TelnetSessionFactory;
import com.ixrolio.optivity.ncs.net.tftp.TFTPStreamFactory;

/**
 * Hands the drivers the factories for talking to devices (NCS.getNetworkServices()).
 */
public interface NetworkServices {
    public TelnetSessionFactory getTelnetSessionFactory();
    public TFTPStreamFactory getTFTPStreamFactory();
    public SerialConsoleFactory getSerialConsoleFactory();
    /**
     * SNMP values and sessions both come from this one factory.
     */
    public SNMPSessionFactory getSNMPSessionFactory();
}

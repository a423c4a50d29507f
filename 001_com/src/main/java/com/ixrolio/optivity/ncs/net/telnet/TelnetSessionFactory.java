/*
 * Opens telnet sessions whose streams carry the device's traffic; opening may throw IOException.
 */
package com.ixrolio.optivity.ncs.net.telnet;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Opens telnet sessions to devices.
 */
public interface TelnetSessionFactory {
    public TelnetSession openTelnetSession(InetAddress host, int port) throws IOException;
}

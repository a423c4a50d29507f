package com.ixrolio.optivity.ncs.net.serial;

import java.util.List;

/**
 * Knows the serial ports of the server host.
 */
public interface SerialConsoleFactory {
    /**
     * The port names, as Strings.
     */
    public List getPortList();
}

package com.ixrolio.optivity.ncs;

import com.ixrolio.optivity.ncs.events.EventMonitor;
import com.ixrolio.optivity.ncs.net.NetworkServices;

/**
 * Where drivers find the server's services. The server sets them at start-up.
 */
public class NCS {
    private static EventMonitor eventMonitor;
    private static NetworkServices networkServices;
    private static Object systemServices;

    private NCS() {
    }

    public static EventMonitor getEventMonitor() { return eventMonitor; }

    public static void setEventMonitor(EventMonitor monitor) { eventMonitor = monitor; }

    public static NetworkServices getNetworkServices() { return networkServices; }

    public static void setNetworkServices(NetworkServices services) { networkServices = services; }

    /**
     * The server's system services (SDKSystemServices).
     */
    public static void setSystemServices(Object services) { systemServices = services; }
}

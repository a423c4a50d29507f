/*
 * Names the EIGRP property and field ids; each dotted constant joins a property id and one of its
 * field ids, the form that getHelpText, validate and setFlag in DeviceIPX_EIGRP compare against.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPX_EIGRPConstants extends DeviceIPXRoutingProtocolConstants
{
    public final static String IPX_ROUTER = "IPX_ROUTER";
    public final static String IPX_ROUTER__SYSTEM_NUMBER = "IPX_ROUTER.SYSTEM_NUMBER";
    public final static String SYSTEM_NUMBER = "SYSTEM_NUMBER";

    public final static String LOG_NEIGHBOR_CHANGES = "LOG_NEIGHBOR_CHANGES";
    public final static String LOG_NEIGHBOR_CHANGES__ENABLED = "LOG_NEIGHBOR_CHANGES.ENABLED";
    public final static String ENABLED = "ENABLED";

    public final static String NETWORK = "NETWORK";
    public final static String NETWORK__ALL = "NETWORK.ALL";
    public final static String ALL = "ALL";
    public final static String NETWORK__NETWORK_NUMBER = "NETWORK.NETWORK_NUMBER";
    public final static String NETWORK_NUMBER = "NETWORK_NUMBER";

}

/*
 * Defines the string keys for tunnel interface properties, extending the interface-level
 * constants. Each property group has a plain name such as TUNNEL_KEY and a compound key formed
 * from the group name, a dot and the field name, such as TUNNEL_KEY.TUNNEL_KEY. Both forms must
 * stay in step if either is renamed.
 */
package com.jalrilor.configurator.common.types;

public interface TunnelInterfaceConstants
    extends InterfaceConstants
{
    public static final String INTERFACE = "INTERFACE";

    public static final String ENABLED = "ENABLED";

    public static final String IP_ADDRESS = "IP_ADDRESS";

    public static final String SOURCE_TYPE = "SOURCE_TYPE";

    public static final String TUNNEL_CHECKSUM = "TUNNEL_CHECKSUM";

    public static final String TUNNEL_CHECKSUM__ENABLED = "TUNNEL_CHECKSUM.ENABLED";

    public static final String TUNNEL_DEST = "TUNNEL_DEST";

    public static final String TUNNEL_DEST__TUNNEL_DEST = "TUNNEL_DEST.TUNNEL_DEST";

    public static final String TUNNEL_KEY = "TUNNEL_KEY";

    public static final String TUNNEL_KEY__TUNNEL_KEY = "TUNNEL_KEY.TUNNEL_KEY";

    public static final String TUNNEL_MODE = "TUNNEL_MODE";

    public static final String TUNNEL_MODE__TUNNEL_MODE = "TUNNEL_MODE.TUNNEL_MODE";

    public static final String TUNNEL_SEQ_DATAGRAMS = "TUNNEL_SEQ_DATAGRAMS";

    public static final String TUNNEL_SEQ_DATAGRAMS__ENABLED = "TUNNEL_SEQ_DATAGRAMS.ENABLED";

    /**
     * TUNNEL_SOURCE is the only group here with three fields, and its compound keys reuse the
     * plain field names INTERFACE, IP_ADDRESS and SOURCE_TYPE declared above.
     */
    public static final String TUNNEL_SOURCE = "TUNNEL_SOURCE";

    public static final String TUNNEL_SOURCE__INTERFACE = "TUNNEL_SOURCE.INTERFACE";

    public static final String TUNNEL_SOURCE__IP_ADDRESS = "TUNNEL_SOURCE.IP_ADDRESS";

    public static final String TUNNEL_SOURCE__SOURCE_TYPE = "TUNNEL_SOURCE.SOURCE_TYPE";
}  // TunnelInterfaceConstants

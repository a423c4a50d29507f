/*
 * Declares ATM DXI keys in two forms: bare field and group names used when building fields, and
 * dotted group.field keys used for help lookup.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeATMDXIConstants extends
        EncapsulationTypeConstants {
    /** Encapsulation fields for ATMDXI. */
    public final static String ENCAPSULATION_TYPE = "ENCAPSULATION_TYPE";

    /**
     * VPI and VCI are shared by the PVC_DXI and MAP_DXI groups.
     */
    public final static String VPI = "VPI";

    public final static String VCI = "VCI";

    /**
     * A dotted key is the group name, a dot, then the field name: PVC_DXI plus VPI gives
     * PVC_DXI.VPI.
     */
    public final static String PVC_DXI = "PVC_DXI";

    public final static String PVC_DXI__ENCAPSULATION_TYPE = "PVC_DXI.ENCAPSULATION_TYPE";

    public final static String PVC_DXI__VPI = "PVC_DXI.VPI";

    public final static String PVC_DXI__VCI = "PVC_DXI.VCI";

    public final static String PROTOCOL_ADDRESS = "PROTOCOL_ADDRESS";

    public final static String PROTOCOL = "PROTOCOL";

    public final static String MAP_DXI = "MAP_DXI";

    public final static String MAP_DXI__PROTOCOL_ADDRESS = "MAP_DXI.PROTOCOL_ADDRESS";

    public final static String MAP_DXI__PROTOCOL = "MAP_DXI.PROTOCOL";

    public final static String MAP_DXI__VPI = "MAP_DXI.VPI";

    public final static String MAP_DXI__VCI = "MAP_DXI.VCI";

    public final static String BROADCAST_ENABLED = "BROADCAST_ENABLED";

    public final static String MAP_DXI__BROADCAST_ENABLED = "MAP_DXI.BROADCAST_ENABLED";
}

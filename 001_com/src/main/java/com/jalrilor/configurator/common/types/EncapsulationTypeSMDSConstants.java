/*
 * Names the SMDS property ids, the generic field ids FIELD_0 to FIELD_3 reused across properties,
 * and the dotted PROPERTY.FIELD ids used for help and validation. It also inherits the
 * encapsulation constants.
 */
package com.jalrilor.configurator.common.types;

public interface EncapsulationTypeSMDSConstants extends EncapsulationTypeConstants {

    /**
     * A field id alone is ambiguous across properties, so getHelpText and validate compare against
     * the dotted forms below.
     */
    String FIELD_0 = "FIELD_0";
    String FIELD_1 = "FIELD_1";
    String FIELD_2 = "FIELD_2";
    String FIELD_3 = "FIELD_3";
    String SMDS_ADDRESS = "SMDS_ADDRESS";
    /**
     * Each dotted id is its property id, a dot, then its field id.
     */
    String SMDS_ADDRESS__FIELD_0 = "SMDS_ADDRESS.FIELD_0";
    String SMDS_ENABLE_ARP = "SMDS_ENABLE_ARP";
    String SMDS_ENABLE_ARP__FIELD_0 = "SMDS_ENABLE_ARP.FIELD_0";
    String SMDS_MODE = "SMDS_MODE";
    String SMDS_MODE__FIELD_0 = "SMDS_MODE.FIELD_0";
    String SMDS_MODE__FIELD_1 = "SMDS_MODE.FIELD_1";
    String SMDS_MODE__FIELD_2 = "SMDS_MODE.FIELD_2";
    String SMDS_MULTICAST = "SMDS_MULTICAST";
    String SMDS_MULTICAST__FIELD_0 = "SMDS_MULTICAST.FIELD_0";
    String SMDS_MULTICAST__FIELD_1 = "SMDS_MULTICAST.FIELD_1";
    String SMDS_MULTICAST__FIELD_2 = "SMDS_MULTICAST.FIELD_2";
    String SMDS_MULTICAST__FIELD_3 = "SMDS_MULTICAST.FIELD_3";
    String SMDS_STATIC_MAP = "SMDS_STATIC_MAP";
    String SMDS_STATIC_MAP__FIELD_0 = "SMDS_STATIC_MAP.FIELD_0";
    String SMDS_STATIC_MAP__FIELD_1 = "SMDS_STATIC_MAP.FIELD_1";
    String SMDS_STATIC_MAP__FIELD_2 = "SMDS_STATIC_MAP.FIELD_2";
    String SMDS_STATIC_MAP__FIELD_3 = "SMDS_STATIC_MAP.FIELD_3";
}

/*
 * Defines string keys for configuring EIGRP on a device, available unqualified to any class that
 * implements this interface. Most entries come in pairs: a bare name, and a dotted key made of a
 * property name, a dot and one of that property's field names, such as
 * EIGRP_DISTANCE.INTERNAL_DISTANCE. The FTP, HTTP and IGMP types compare keys of this dotted form
 * in getHelpText, so a dotted key is useful only if both halves exactly match the names given to
 * the property and to its field. Field names such as ENABLED, DISABLED, NAME and ACCESS_LIST are
 * reused under several properties.
 */
package com.jalrilor.configurator.common.types;

/**
 * Extending the routing protocol constants lets an implementing class use those keys and these
 * directly. Interface fields are compile-time constants, so their values are copied into the
 * classes that use them, and changing a value here means rebuilding those classes.
 */
public interface DeviceEIGRPConstants extends DeviceIPRoutingProtocolConstants {
    /**
     * Bare name of the protocol itself; it has no dotted partner in this interface.
     */
    String EIGRP                                   = "EIGRP";
    String EIGRP_BANDWIDTH                         = "EIGRP_BANDWIDTH";
    /**
     * The REDISTRIBUTE keys place five EIGRP-prefixed fields under the REDISTRIBUTE property:
     * bandwidth, delay, effective bandwidth, MTU and reliability. The plain BANDWIDTH, DELAY,
     * RELIABILITY, LOADING and MTU names declared among them are the fields of
     * EIGRP_DEFAULT_METRIC further down.
     */
    String REDISTRIBUTE__EIGRP_BANDWIDTH           = "REDISTRIBUTE.EIGRP_BANDWIDTH";
    String BANDWIDTH                               = "BANDWIDTH";
    String REDISTRIBUTE                            = "REDISTRIBUTE";
    String EIGRP_DELAY_METRIC                      = "EIGRP_DELAY_METRIC";
    String REDISTRIBUTE__EIGRP_DELAY_METRIC        = "REDISTRIBUTE.EIGRP_DELAY_METRIC";
    String DELAY                                   = "DELAY";
    String REDISTRIBUTE__EIGRP_EFFECTIVE_BANDWIDTH_METRIC = "REDISTRIBUTE.EIGRP_EFFECTIVE_BANDWIDTH_METRIC";
    String RELIABILITY                             = "RELIABILITY";
    String EIGRP_EFFECTIVE_BANDWIDTH_METRIC        = "EIGRP_EFFECTIVE_BANDWIDTH_METRIC";
    String LOADING                                 = "LOADING";
    String MTU                                     = "MTU";
    String EIGRP_MTU                               = "EIGRP_MTU";
    String REDISTRIBUTE__EIGRP_MTU                 = "REDISTRIBUTE.EIGRP_MTU";
    String EIGRP_RELIABILITY_METRIC                = "EIGRP_RELIABILITY_METRIC";
    String REDISTRIBUTE__EIGRP_RELIABILITY_METRIC  = "REDISTRIBUTE.EIGRP_RELIABILITY_METRIC";
    String ENABLED                                 = "ENABLED";
    String EIGRP_ROUTER                            = "EIGRP_ROUTER";
    /**
     * Router settings: an ENABLED flag and the system number, both fields of EIGRP_ROUTER.
     */
    String EIGRP_ROUTER__ENABLED                   = "EIGRP_ROUTER.ENABLED";
    String EIGRP_SYSTEM_NUMBER                     = "EIGRP_SYSTEM_NUMBER";
    String EIGRP_ROUTER__EIGRP_SYSTEM_NUMBER       = "EIGRP_ROUTER.EIGRP_SYSTEM_NUMBER";
    String DISABLED                                = "DISABLED";
    /**
     * Distance property: a DISABLED field plus separate external and internal distance values.
     */
    String EIGRP_DISTANCE                          = "EIGRP_DISTANCE";
    String EIGRP_DISTANCE__DISABLED                = "EIGRP_DISTANCE.DISABLED";
    String EXTERNAL_DISTANCE                       = "EXTERNAL_DISTANCE";
    String EIGRP_DISTANCE__EXTERNAL_DISTANCE       = "EIGRP_DISTANCE.EXTERNAL_DISTANCE";
    String INTERNAL_DISTANCE                       = "INTERNAL_DISTANCE";
    String EIGRP_DISTANCE__INTERNAL_DISTANCE       = "EIGRP_DISTANCE.INTERNAL_DISTANCE";
    String ALLOWED                                 = "ALLOWED";
    /**
     * Default-information keys: an ALLOWED flag, a DIRECTION, a NAME, an ACCESS_LIST and a
     * DISABLED field, all under one property.
     */
    String EIGRP_DEFAULT_INFORMATION               = "EIGRP_DEFAULT_INFORMATION";
    String EIGRP_DEFAULT_INFORMATION__ALLOWED      = "EIGRP_DEFAULT_INFORMATION.ALLOWED";
    String DIRECTION                               = "DIRECTION";
    String EIGRP_DEFAULT_INFORMATION__DIRECTION    = "EIGRP_DEFAULT_INFORMATION.DIRECTION";
    String NAME                                    = "NAME";
    String EIGRP_DEFAULT_INFORMATION__NAME         = "EIGRP_DEFAULT_INFORMATION.NAME";
    String ACCESS_LIST                             = "ACCESS_LIST";
    String EIGRP_DEFAULT_INFORMATION__ACCESS_LIST  = "EIGRP_DEFAULT_INFORMATION.ACCESS_LIST";
    String EIGRP_DEFAULT_INFORMATION__DISABLED     = "EIGRP_DEFAULT_INFORMATION.DISABLED";
    String EIGRP_DEFAULT_METRIC                    = "EIGRP_DEFAULT_METRIC";
    String EIGRP_DEFAULT_METRIC__BANDWIDTH         = "EIGRP_DEFAULT_METRIC.BANDWIDTH";
    String EIGRP_DEFAULT_METRIC__DELAY             = "EIGRP_DEFAULT_METRIC.DELAY";
    String EIGRP_DEFAULT_METRIC__RELIABILITY       = "EIGRP_DEFAULT_METRIC.RELIABILITY";
    String EIGRP_DEFAULT_METRIC__LOADING           = "EIGRP_DEFAULT_METRIC.LOADING";
    String EIGRP_DEFAULT_METRIC__MTU               = "EIGRP_DEFAULT_METRIC.MTU";
    /**
     * Holddown has only an ENABLED field, while max hops pairs a DISABLED field with the MAX_HOPS
     * value.
     */
    String EIGRP_METRIC_HOLDDOWN                   = "EIGRP_METRIC_HOLDDOWN";
    String EIGRP_METRIC_HOLDDOWN__ENABLED          = "EIGRP_METRIC_HOLDDOWN.ENABLED";
    String EIGRP_METRIC_MAX_HOPS                   = "EIGRP_METRIC_MAX_HOPS";
    String EIGRP_METRIC_MAX_HOPS__DISABLED         = "EIGRP_METRIC_MAX_HOPS.DISABLED";
    String MAX_HOPS                                = "MAX_HOPS";
    String EIGRP_METRIC_MAX_HOPS__MAX_HOPS         = "EIGRP_METRIC_MAX_HOPS.MAX_HOPS";
    /**
     * Metric weights: a TOS field, the five weights K1 to K5 and a DISABLED field, giving seven
     * dotted keys under EIGRP_METRIC_WEIGHTS.
     */
    String EIGRP_METRIC_WEIGHTS                    = "EIGRP_METRIC_WEIGHTS";
    String TOS                                     = "TOS";
    String EIGRP_METRIC_WEIGHTS__TOS               = "EIGRP_METRIC_WEIGHTS.TOS";
    String K1                                      = "K1";
    String EIGRP_METRIC_WEIGHTS__K1                = "EIGRP_METRIC_WEIGHTS.K1";
    String K2                                      = "K2";
    String EIGRP_METRIC_WEIGHTS__K2                = "EIGRP_METRIC_WEIGHTS.K2";
    String K3                                      = "K3";
    String EIGRP_METRIC_WEIGHTS__K3                = "EIGRP_METRIC_WEIGHTS.K3";
    String K4                                      = "K4";
    String EIGRP_METRIC_WEIGHTS__K4                = "EIGRP_METRIC_WEIGHTS.K4";
    String K5                                      = "K5";
    String EIGRP_METRIC_WEIGHTS__K5                = "EIGRP_METRIC_WEIGHTS.K5";
    String EIGRP_METRIC_WEIGHTS__DISABLED          = "EIGRP_METRIC_WEIGHTS.DISABLED";
    /**
     * Neighbor entries are keyed by IP_ADDRESS and have their own DISABLED field.
     */
    String IP_ADDRESS                              = "IP_ADDRESS";
    String EIGRP_NEIGHBOR                          = "EIGRP_NEIGHBOR";
    String EIGRP_NEIGHBOR__IP_ADDRESS              = "EIGRP_NEIGHBOR.IP_ADDRESS";
    String EIGRP_NEIGHBOR__DISABLED                = "EIGRP_NEIGHBOR.DISABLED";
    String INTERFACE_TYPE                          = "INTERFACE_TYPE";
    /**
     * Offset-list keys name an interface by type and number, then add METRICS_DIRECTION,
     * ACCESS_LIST, OFFSET, NAME and DISABLED fields; INTERFACE_TYPE and INTERFACE_NUMBER also
     * serve the passive interface entry.
     */
    String EIGRP_OFFSET_LIST                       = "EIGRP_OFFSET_LIST";
    String EIGRP_OFFSET_LIST__INTERFACE_TYPE       = "EIGRP_OFFSET_LIST.INTERFACE_TYPE";
    String INTERFACE_NUMBER                        = "INTERFACE_NUMBER";
    String EIGRP_OFFSET_LIST__INTERFACE_NUMBER     = "EIGRP_OFFSET_LIST.INTERFACE_NUMBER";
    String METRICS_DIRECTION                       = "METRICS_DIRECTION";
    String EIGRP_OFFSET_LIST__METRICS_DIRECTION    = "EIGRP_OFFSET_LIST.METRICS_DIRECTION";
    String EIGRP_OFFSET_LIST__ACCESS_LIST          = "EIGRP_OFFSET_LIST.ACCESS_LIST";
    String OFFSET                                  = "OFFSET";
    String EIGRP_OFFSET_LIST__OFFSET               = "EIGRP_OFFSET_LIST.OFFSET";
    String EIGRP_OFFSET_LIST__NAME                 = "EIGRP_OFFSET_LIST.NAME";
    String EIGRP_OFFSET_LIST__DISABLED             = "EIGRP_OFFSET_LIST.DISABLED";
    /**
     * Passive interface has only the interface type and number, with no DISABLED key.
     */
    String EIGRP_PASSIVE_INTERFACE                 = "EIGRP_PASSIVE_INTERFACE";
    String EIGRP_PASSIVE_INTERFACE__INTERFACE_TYPE = "EIGRP_PASSIVE_INTERFACE.INTERFACE_TYPE";
    String EIGRP_PASSIVE_INTERFACE__INTERFACE_NUMBER = "EIGRP_PASSIVE_INTERFACE.INTERFACE_NUMBER";
    /**
     * Basic timers: four fields, HOLDDOWN, UPDATE, INVALID and FLUSH, each dotted under
     * EIGRP_TIMERS_BASIC.
     */
    String EIGRP_TIMERS_BASIC                      = "EIGRP_TIMERS_BASIC";
    String HOLDDOWN                                = "HOLDDOWN";
    String EIGRP_TIMERS_BASIC__HOLDDOWN            = "EIGRP_TIMERS_BASIC.HOLDDOWN";
    String UPDATE                                  = "UPDATE";
    String EIGRP_TIMERS_BASIC__UPDATE              = "EIGRP_TIMERS_BASIC.UPDATE";
    String INVALID                                 = "INVALID";
    String EIGRP_TIMERS_BASIC__INVALID             = "EIGRP_TIMERS_BASIC.INVALID";
    String FLUSH                                   = "FLUSH";
    String EIGRP_TIMERS_BASIC__FLUSH               = "EIGRP_TIMERS_BASIC.FLUSH";
}

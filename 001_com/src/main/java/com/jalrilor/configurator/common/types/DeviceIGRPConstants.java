/*
 * Names the IGRP properties, their field ids and the dotted "PROPERTY.FIELD" keys that DeviceIGRP
 * uses to build, describe and validate its property set. Each constant with a double underscore
 * joins a property name and a field id with a dot, as in IGRP_TIMERS_BASIC__FLUSH becoming
 * "IGRP_TIMERS_BASIC.FLUSH". Everything declared here is inherited by DeviceIGRP through
 * implementation, together with the constants of DeviceIPRoutingProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIGRPConstants
  extends DeviceIPRoutingProtocolConstants {

  /**
   * Bare field ids carry no property part; the same id, such as DISABLED, occurs in several
   * properties, so only the dotted keys identify one field.
   */
  public static final String ACCESS_LIST = "ACCESS_LIST";
  public static final String ALLOWED = "ALLOWED";
  public static final String BANDWIDTH = "BANDWIDTH";
  public static final String DELAY = "DELAY";
  public static final String DIRECTION = "DIRECTION";
  public static final String DISABLED = "DISABLED";
  public static final String ENABLED = "ENABLED";
  public static final String FLUSH = "FLUSH";
  public static final String HOLDDOWN = "HOLDDOWN";
  /**
   * Each property is listed first by its own name and then by its dotted keys; getHelpText
   * compares against the dotted forms only.
   */
  public static final String IGRP_DEFAULT_INFORMATION = "IGRP_DEFAULT_INFORMATION";
  public static final String IGRP_DEFAULT_INFORMATION__ACCESS_LIST = "IGRP_DEFAULT_INFORMATION.ACCESS_LIST";
  public static final String IGRP_DEFAULT_INFORMATION__ALLOWED = "IGRP_DEFAULT_INFORMATION.ALLOWED";
  public static final String IGRP_DEFAULT_INFORMATION__DIRECTION = "IGRP_DEFAULT_INFORMATION.DIRECTION";
  public static final String IGRP_DEFAULT_INFORMATION__DISABLED = "IGRP_DEFAULT_INFORMATION.DISABLED";
  public static final String IGRP_DEFAULT_METRIC = "IGRP_DEFAULT_METRIC";
  public static final String IGRP_DEFAULT_METRIC__BANDWIDTH = "IGRP_DEFAULT_METRIC.BANDWIDTH";
  public static final String IGRP_DEFAULT_METRIC__DELAY = "IGRP_DEFAULT_METRIC.DELAY";
  public static final String IGRP_DEFAULT_METRIC__LOADING = "IGRP_DEFAULT_METRIC.LOADING";
  public static final String IGRP_DEFAULT_METRIC__MTU = "IGRP_DEFAULT_METRIC.MTU";
  public static final String IGRP_DEFAULT_METRIC__RELIABILITY = "IGRP_DEFAULT_METRIC.RELIABILITY";
  public static final String IGRP_METRIC_HOLDDOWN = "IGRP_METRIC_HOLDDOWN";
  /**
   * The holddown property has the single field ENABLED, matching the one-field constructor used
   * when it is added.
   */
  public static final String IGRP_METRIC_HOLDDOWN__ENABLED = "IGRP_METRIC_HOLDDOWN.ENABLED";
  public static final String IGRP_METRIC_MAX_HOPS = "IGRP_METRIC_MAX_HOPS";
  public static final String IGRP_METRIC_MAX_HOPS__MAX_HOPS = "IGRP_METRIC_MAX_HOPS.MAX_HOPS";
  public static final String IGRP_METRIC_WEIGHTS = "IGRP_METRIC_WEIGHTS";
  public static final String IGRP_METRIC_WEIGHTS__DISABLED = "IGRP_METRIC_WEIGHTS.DISABLED";
  public static final String IGRP_METRIC_WEIGHTS__K1 = "IGRP_METRIC_WEIGHTS.K1";
  public static final String IGRP_METRIC_WEIGHTS__K2 = "IGRP_METRIC_WEIGHTS.K2";
  public static final String IGRP_METRIC_WEIGHTS__K3 = "IGRP_METRIC_WEIGHTS.K3";
  public static final String IGRP_METRIC_WEIGHTS__K4 = "IGRP_METRIC_WEIGHTS.K4";
  public static final String IGRP_METRIC_WEIGHTS__K5 = "IGRP_METRIC_WEIGHTS.K5";
  public static final String IGRP_METRIC_WEIGHTS__TOS = "IGRP_METRIC_WEIGHTS.TOS";
  public static final String IGRP_NEIGHBOR = "IGRP_NEIGHBOR";
  public static final String IGRP_NEIGHBOR__DISABLED = "IGRP_NEIGHBOR.DISABLED";
  public static final String IGRP_NEIGHBOR__IP_ADDRESS = "IGRP_NEIGHBOR.IP_ADDRESS";
  /**
   * The interface-type and interface-number keys of this group are the ones validate reads and
   * constrains, per entry index.
   */
  public static final String IGRP_OFFSET_LIST = "IGRP_OFFSET_LIST";
  public static final String IGRP_OFFSET_LIST__ACCESS_LIST = "IGRP_OFFSET_LIST.ACCESS_LIST";
  public static final String IGRP_OFFSET_LIST__DIRECTION = "IGRP_OFFSET_LIST.DIRECTION";
  public static final String IGRP_OFFSET_LIST__DISABLED = "IGRP_OFFSET_LIST.DISABLED";
  public static final String IGRP_OFFSET_LIST__INTERFACE_NUMBER = "IGRP_OFFSET_LIST.INTERFACE_NUMBER";
  public static final String IGRP_OFFSET_LIST__INTERFACE_TYPE = "IGRP_OFFSET_LIST.INTERFACE_TYPE";
  public static final String IGRP_OFFSET_LIST__OFFSET = "IGRP_OFFSET_LIST.OFFSET";
  /**
   * IGRP_ROUTER__IGRP_SYSTEM_NUMBER is the one key whose property is added without the "IGRP"
   * prefix.
   */
  public static final String IGRP_ROUTER = "IGRP_ROUTER";
  public static final String IGRP_ROUTER__IGRP_SYSTEM_NUMBER = "IGRP_ROUTER.IGRP_SYSTEM_NUMBER";
  /**
   * The value equals the field id passed as a literal when the router property is built.
   */
  public static final String IGRP_SYSTEM_NUMBER = "IGRP_SYSTEM_NUMBER";
  public static final String IGRP_TIMERS_BASIC = "IGRP_TIMERS_BASIC";
  public static final String IGRP_TIMERS_BASIC__DISABLED = "IGRP_TIMERS_BASIC.DISABLED";
  public static final String IGRP_TIMERS_BASIC__FLUSH = "IGRP_TIMERS_BASIC.FLUSH";
  public static final String IGRP_TIMERS_BASIC__HOLDDOWN = "IGRP_TIMERS_BASIC.HOLDDOWN";
  public static final String IGRP_TIMERS_BASIC__INVALID = "IGRP_TIMERS_BASIC.INVALID";
  public static final String IGRP_TIMERS_BASIC__UPDATE = "IGRP_TIMERS_BASIC.UPDATE";
  public static final String INTERFACE_NUMBER = "INTERFACE_NUMBER";
  public static final String INTERFACE_TYPE = "INTERFACE_TYPE";
  public static final String INVALID = "INVALID";
  public static final String IP_ADDRESS = "IP_ADDRESS";
  /**
   * K1 to K5 are the five metric-weight field ids; their dotted keys all map to one shared help
   * sentence.
   */
  public static final String K1 = "K1";
  public static final String K2 = "K2";
  public static final String K3 = "K3";
  public static final String K4 = "K4";
  public static final String K5 = "K5";
  /**
   * LOADING, MTU and RELIABILITY are the field ids that DeviceIGRP passes as constants rather than
   * literals.
   */
  public static final String LOADING = "LOADING";
  public static final String MAX_HOPS = "MAX_HOPS";
  public static final String MTU = "MTU";
  public static final String OFFSET = "OFFSET";
  public static final String RELIABILITY = "RELIABILITY";
  public static final String TOS = "TOS";
  public static final String UPDATE = "UPDATE";
} // DeviceIGRPConstants

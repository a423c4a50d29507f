/*
 * Names every ISIS property and field as a string constant so callers can refer to them without
 * literals. Bare names such as ISIS_METRIC and FIELD_0 equal the values used when InterfaceISIS
 * builds its properties and fields. Each double-underscore constant holds the dotted key that
 * getHelpText in InterfaceISIS matches: property name, then a dot, then field name. Because this
 * interface extends InterfaceIPRoutingProtocolConstants, implementers also inherit those
 * constants.
 */
package com.jalrilor.configurator.common.types;

public abstract interface InterfaceISISConstants
  extends InterfaceIPRoutingProtocolConstants
{
  public static final String IP_ROUTER_ISIS = "IP_ROUTER_ISIS";
  public static final String ISIS_ADJACENCY = "ISIS_ADJACENCY";
  public static final String ISIS_CIRCUIT_TYPE = "ISIS_CIRCUIT_TYPE";
  public static final String ISIS_CSNP_INTERVAL = "ISIS_CSNP_INTERVAL";
  public static final String ISIS_HELLO_INTERVAL = "ISIS_HELLO_INTERVAL";
  public static final String ISIS_HELLO_MULTIPLIER = "ISIS_HELLO_MULTIPLIER";
  public static final String ISIS_LSP_INTERVAL = "ISIS_LSP_INTERVAL";
  public static final String ISIS_MESH_GROUP = "ISIS_MESH_GROUP";
  public static final String ISIS_METRIC = "ISIS_METRIC";
  public static final String ISIS_PASSWORD = "ISIS_PASSWORD";
  public static final String ISIS_PRIORITY = "ISIS_PRIORITY";
  public static final String ISIS_RETRANSMIT_INTERVAL = "ISIS_RETRANSMIT_INTERVAL";
  public static final String ISIS_RETRANSMIT_THROTTLE_INTERVAL = "ISIS_RETRANSMIT_THROTTLE_INTERVAL";
  /**
   * Field names repeat across properties, so FIELD_0 alone does not identify a field; the property
   * prefix is needed for a unique key.
   */
  public static final String FIELD_0 = "FIELD_0";
  public static final String FIELD_1 = "FIELD_1";
  /**
   * There are 24 dotted keys, one for each field added in InterfaceISIS.populatePropertySet and
   * one for each branch of its getHelpText. A field added there without a matching branch would
   * get null help rather than an empty string.
   */
  public static final String ISIS_RETRANSMIT_THROTTLE_INTERVAL__FIELD_0 = "ISIS_RETRANSMIT_THROTTLE_INTERVAL.FIELD_0";
  public static final String ISIS_METRIC__FIELD_4 = "ISIS_METRIC.FIELD_4";
  public static final String ISIS_MESH_GROUP__FIELD_1 = "ISIS_MESH_GROUP.FIELD_1";
  public static final String ISIS_CSNP_INTERVAL__FIELD_1 = "ISIS_CSNP_INTERVAL.FIELD_1";
  public static final String ISIS_HELLO_INTERVAL__FIELD_1 = "ISIS_HELLO_INTERVAL.FIELD_1";
  public static final String ISIS_HELLO_MULTIPLIER__FIELD_1 = "ISIS_HELLO_MULTIPLIER.FIELD_1";
  public static final String ISIS_PASSWORD__FIELD_1 = "ISIS_PASSWORD.FIELD_1";
  public static final String ISIS_PRIORITY__FIELD_1 = "ISIS_PRIORITY.FIELD_1";
  public static final String ISIS_ADJACENCY__FIELD_1 = "ISIS_ADJACENCY.FIELD_1";
  /**
   * FIELD_2 to FIELD_4 are used only by the metric property, the only one with more than two
   * fields.
   */
  public static final String FIELD_2 = "FIELD_2";
  public static final String FIELD_3 = "FIELD_3";
  public static final String FIELD_4 = "FIELD_4";
  public static final String ISIS_METRIC__FIELD_3 = "ISIS_METRIC.FIELD_3";
  public static final String ISIS_MESH_GROUP__FIELD_0 = "ISIS_MESH_GROUP.FIELD_0";
  public static final String ISIS_LSP_INTERVAL__FIELD_0 = "ISIS_LSP_INTERVAL.FIELD_0";
  public static final String ISIS_METRIC__FIELD_2 = "ISIS_METRIC.FIELD_2";
  public static final String ISIS_PASSWORD__FIELD_0 = "ISIS_PASSWORD.FIELD_0";
  public static final String IP_ROUTER_ISIS__FIELD_0 = "IP_ROUTER_ISIS.FIELD_0";
  public static final String ISIS_CIRCUIT_TYPE__FIELD_0 = "ISIS_CIRCUIT_TYPE.FIELD_0";
  public static final String ISIS_RETRANSMIT_INTERVAL__FIELD_0 = "ISIS_RETRANSMIT_INTERVAL.FIELD_0";
  public static final String ISIS_METRIC__FIELD_1 = "ISIS_METRIC.FIELD_1";
  public static final String ISIS_CSNP_INTERVAL__FIELD_0 = "ISIS_CSNP_INTERVAL.FIELD_0";
  public static final String ISIS_HELLO_INTERVAL__FIELD_0 = "ISIS_HELLO_INTERVAL.FIELD_0";
  public static final String ISIS_HELLO_MULTIPLIER__FIELD_0 = "ISIS_HELLO_MULTIPLIER.FIELD_0";
  public static final String ISIS_PRIORITY__FIELD_0 = "ISIS_PRIORITY.FIELD_0";
  public static final String ISIS_METRIC__FIELD_0 = "ISIS_METRIC.FIELD_0";
  public static final String ISIS_ADJACENCY__FIELD_0 = "ISIS_ADJACENCY.FIELD_0";
}

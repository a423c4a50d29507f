/*
 * Holds the string keys for ATM map list settings: a map list name property and two data
 * properties, one for SVC entries and one for PVC entries.
 */
package com.jalrilor.configurator.common.types;

public interface ATMMapListConstants
{
  static final String MAP_LIST_NAME = "MAP_LIST_NAME";
  /**
   * Compound keys join a property name and one of its field names with a dot, so each one
   * addresses a single field inside a property set.
   */
  static final String MAP_LIST_NAME__MAP_LIST_NAME = "MAP_LIST_NAME.MAP_LIST_NAME";
  static final String SVC_MAP_LIST_DATA = "SVC_MAP_LIST_DATA";
  static final String SVC_MAP_LIST_DATA__BROADCAST = "SVC_MAP_LIST_DATA.BROADCAST";
  static final String SVC_MAP_LIST_DATA__PROTOCOL = "SVC_MAP_LIST_DATA.PROTOCOL";
  static final String SVC_MAP_LIST_DATA__PROTOCOL_ADDRESS = "SVC_MAP_LIST_DATA.PROTOCOL_ADDRESS";
  static final String SVC_MAP_LIST_DATA__NSAP = "SVC_MAP_LIST_DATA.NSAP";
  static final String SVC_MAP_LIST_DATA__CLASS_NAME = "SVC_MAP_LIST_DATA.CLASS_NAME";
  static final String PVC_MAP_LIST_DATA = "PVC_MAP_LIST_DATA";
  static final String PVC_MAP_LIST_DATA__BROADCAST = "PVC_MAP_LIST_DATA.BROADCAST";
  static final String PVC_MAP_LIST_DATA__PROTOCOL = "PVC_MAP_LIST_DATA.PROTOCOL";
  static final String PVC_MAP_LIST_DATA__PROTOCOL_ADDRESS = "PVC_MAP_LIST_DATA.PROTOCOL_ADDRESS";
  static final String PVC_MAP_LIST_DATA__VCD = "PVC_MAP_LIST_DATA.VCD";
  /**
   * Bare field names shared by both data properties; only SVC data has NSAP and CLASS_NAME, and
   * only PVC data has VCD.
   */
  static final String BROADCAST = "BROADCAST";
  static final String PROTOCOL = "PROTOCOL";
  static final String PROTOCOL_ADDRESS = "PROTOCOL_ADDRESS";
  static final String NSAP = "NSAP";
  static final String CLASS_NAME = "CLASS_NAME";
  static final String VCD = "VCD";

}

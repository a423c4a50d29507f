/*
 * Holds the channel group property name, its three dotted field keys and the bare field names, on
 * top of the inherited serial interface keys.
 */
package com.jalrilor.configurator.common.types;

public interface ChannelGroupConstants extends SerialInterfaceConstants
{

  final static String CHANNEL_GROUP = "CHANNEL_GROUP";
  final static String CHANNEL_GROUP__GROUP = "CHANNEL_GROUP.GROUP";
  final static String CHANNEL_GROUP__TIMESLOT = "CHANNEL_GROUP.TIMESLOT";
  final static String CHANNEL_GROUP__SPEED = "CHANNEL_GROUP.SPEED";

  final static String GROUP = "GROUP";
  final static String TIMESLOT = "TIMESLOT";
  final static String SPEED = "SPEED";

}

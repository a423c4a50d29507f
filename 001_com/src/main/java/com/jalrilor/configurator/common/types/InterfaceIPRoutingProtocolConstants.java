/*
 * Adds no keys; the EIGRP and IGRP constant interfaces extend it.
 */
package com.jalrilor.configurator.common.types;

public interface InterfaceIPRoutingProtocolConstants extends InterfaceRoutingProtocolConstants {

}

/*
 * Empty constants interface; unlike most here, it extends nothing.
 */
package com.jalrilor.configurator.common.types;

public interface EthernetHubConstants {}

package com.ixrolio.optivity.ncs.drivers.core.model;

/**
 * Constants of the core Device type. The server's own Device type (common.types.Device) is the
 * same device, so its constants are these; drivers' device constants extend this interface.
 */
public interface DeviceConstants extends com.jalrilor.configurator.common.types.DeviceConstants {
}

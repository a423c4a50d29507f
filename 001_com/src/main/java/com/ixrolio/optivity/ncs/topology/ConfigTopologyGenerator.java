/*
 * Declares how devices are picked from a full device list and how each device's own protocols and
 * interfaces are obtained.
 */
package com.ixrolio.optivity.ncs.topology;

import com.ixrolio.optivity.ncs.DirectoryEntry;

public interface ConfigTopologyGenerator {
    public DirectoryEntry[] getDevices(DirectoryEntry[] allDevices);
    public Protocol[] getDeviceLevelProtocols(DirectoryEntry device);
    public Interface[] getInterfaces(DirectoryEntry device);
}

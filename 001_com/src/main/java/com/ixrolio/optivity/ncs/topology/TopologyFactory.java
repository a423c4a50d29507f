/*
 * Declares the factory that builds topology objects: protocols from their addressing or peering
 * settings, interfaces of each link type for a given device, and encapsulations for a device.
 */
package com.ixrolio.optivity.ncs.topology;

import com.ixrolio.optivity.ncs.DirectoryEntry;

import java.util.Enumeration;

public interface TopologyFactory {
    /**
     * Returns a raw Enumeration, so the element type is not fixed here and callers must cast each
     * element.
     */
    public Enumeration getSystemLevelProtocols();

    /**
     * The mask bits and the address are both passed as strings, not numbers.
     */
    public Protocol getIPProtocol(String maskBits, String ipAddress);
    public Protocol getIPXProtocol(String network);
    public Protocol getOSPFAreaProtocol(String area, String authType, String authKey);
    /**
     * Describes a DLSw peer by its end device, the physical interfaces it uses, a link name and
     * two separate keep-alive switches.
     */
    public Protocol getDLSWPeerProtocol(String endDevice, String[] physicalInterfaces, String linkName, boolean keepAlive, boolean tcpKeepAlive);

    /**
     * Each interface factory below shares this signature: an interface name and the DirectoryEntry
     * of the device it belongs to.
     */
    public Interface getEthernetInterface(String name, DirectoryEntry device);
    public Interface getFastEthernetInterface(String name, DirectoryEntry device);
    public Interface getGigabitEthernetInterface(String name, DirectoryEntry device);
    public Interface getTokenRingInterface(String name, DirectoryEntry device);
    public Interface getLoopbackInterface(String name, DirectoryEntry device);
    public Interface getSerialInterface(String name, DirectoryEntry device);
    public Interface getHSSIInterface(String name, DirectoryEntry device);
    public Interface getT1Interface(String name, DirectoryEntry device);
    public Interface getFDDIInterface(String name, DirectoryEntry device);
    public Interface getISDNInterface(String name, DirectoryEntry device);

    /**
     * Encapsulation factories take a single device entry.
     */
    public Encapsulation getFrameRelayEncapsulation(DirectoryEntry device);
    public Encapsulation getATMDXIEncapsulation(DirectoryEntry device);
    public Encapsulation getPPPEncapsulation(DirectoryEntry device);
    public Encapsulation getSDLCEncapsulation(DirectoryEntry device);
    public Encapsulation getHDLCEncapsulation(DirectoryEntry device);
    public Encapsulation getStandardEncapsulation(DirectoryEntry device);
}

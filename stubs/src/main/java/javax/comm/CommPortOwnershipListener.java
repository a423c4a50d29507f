/*
 * Stand-in for the serial-port API javax.comm, which no registry serves. A port is played by a
 * TCP connection to a device stand-in on this machine: the system property javax.comm.ports
 * lists the ports as name=host:port pairs separated by commas (for example COM1=127.0.0.1:7001).
 */
package javax.comm;

public interface CommPortOwnershipListener {
    int PORT_OWNERSHIP_REQUESTED = 3;

    void ownershipChange(int type);
}

/*
 * Stand-in for the serial-port API javax.comm, which no registry serves. A port is played by a
 * TCP connection to a device stand-in on this machine: the system property javax.comm.ports
 * lists the ports as name=host:port pairs separated by commas (for example COM1=127.0.0.1:7001).
 */
package javax.comm;

public class PortInUseException extends Exception {
    public PortInUseException(String currentOwner) {
        super("Port currently owned by " + currentOwner);
    }
}

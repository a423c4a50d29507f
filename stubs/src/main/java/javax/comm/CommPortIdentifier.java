/*
 * Stand-in for the serial-port API javax.comm, which no registry serves. A port is played by a
 * TCP connection to a device stand-in on this machine: the system property javax.comm.ports
 * lists the ports as name=host:port pairs separated by commas (for example COM1=127.0.0.1:7001).
 */
package javax.comm;

import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommPortIdentifier {
    private static final Hashtable<String, CommPortIdentifier> ports = new Hashtable<>();

    private final String name;
    private final String host;
    private final int port;
    private final Vector<CommPortOwnershipListener> listeners = new Vector<>();
    private String owner;
    private SerialPort open;

    private CommPortIdentifier(String name, String address) {
        this.name = name;
        int colon = address.lastIndexOf(':');
        this.host = address.substring(0, colon);
        this.port = Integer.parseInt(address.substring(colon + 1));
    }

    /**
     * Ports come from the javax.comm.ports property rather than from serial drivers. Entries are
     * only ever added, so a name later dropped from the property stays listed.
     */
    public static synchronized Enumeration getPortIdentifiers() {
        String list = System.getProperty("javax.comm.ports", "");
        for (String entry : list.split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && !ports.containsKey(entry.substring(0, eq).trim()))
                ports.put(entry.substring(0, eq).trim(), new CommPortIdentifier(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim()));
        }
        return new Vector<>(ports.values()).elements();
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        getPortIdentifiers();
        CommPortIdentifier id = ports.get(name);
        if (id == null)
            throw new NoSuchPortException(name);
        return id;
    }

    public String getName() {
        return name;
    }

    /** Opens the port for appName, waiting up to timeout milliseconds for its owner to close it. */
    public synchronized SerialPort open(String appName, int timeout) throws PortInUseException {
        if (owner != null) {
            for (CommPortOwnershipListener l : new Vector<>(listeners))
                l.ownershipChange(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
            long end = System.currentTimeMillis() + timeout;
            while (owner != null && System.currentTimeMillis() < end) {
                try {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (owner != null)
                throw new PortInUseException(owner);
        }
        try {
            open = new SerialPort(this, new Socket(host, port));
        } catch (IOException e) {
            throw new PortInUseException(e.getMessage());
        }
        // Unlike javax.comm, listeners get no PORT_OWNED event here and no PORT_UNOWNED event on
        // release; only PORT_OWNERSHIP_REQUESTED is sent.
        owner = appName;
        return open;
    }

    synchronized void release(SerialPort p) {
        if (p == open) {
            owner = null;
            open = null;
            notifyAll();
        }
    }

    public void addPortOwnershipListener(CommPortOwnershipListener l) {
        listeners.addElement(l);
    }

    public void removePortOwnershipListener(CommPortOwnershipListener l) {
        listeners.removeElement(l);
    }
}

/*
 * Stand-in for the serial-port API javax.comm, which no registry serves. A port is played by a
 * TCP connection to a device stand-in on this machine: the system property javax.comm.ports
 * lists the ports as name=host:port pairs separated by commas (for example COM1=127.0.0.1:7001).
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SerialPort {
    private final CommPortIdentifier id;
    private final Socket socket;

    SerialPort(CommPortIdentifier id, Socket socket) {
        this.id = id;
        this.socket = socket;
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        id.release(this);
    }
}

package com.jalrilor.net.tftp;

import com.jalrilor.util.NsLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * <b>Description:</b> TFTPServer is a "general-purpose" server for TFTP service of any kind.
 * It listens on its own socket for TFTP protocol activity and hands each read or write request
 * to a separate service thread.  An optional TFTPObserver is passed on to those services and
 * is notified of errors.
 *
 */

public class TFTPServer extends Thread implements Runnable {

    public static final int RUNNING = 1;
    public static final int STOPPED = 2;
    public static final int FAILED = 3;

    private TFTPSocket tftpSocket;
    private TFTPObserver observer;
    private DatagramPacket datagram;
    /**
     * Static, so only one receive loop runs per JVM. Another instance's run returns at once with
     * status RUNNING.
     */
    private static volatile boolean running = false;
    private int status = STOPPED;
    private int serverPort;
    private InetAddress inetaddr = null;
    /**
     * run notifies this on exit, and quit waits on it before closing the socket.
     */
    public Integer monitorLock = new Integer(0);

    /**
     * The routine which is used when the TFTP server is being utilized as an application rather than
     * a service initiated by another host function, such as a configuration manager.
     */
    public static void main(String[] argv) {
        int port;
        try {
            TFTPTrace.status = true;
            TFTPServer tftpServer;
            // With no argument, port 69 is used; ports below 1024 usually need privileges on Unix.
            if (argv.length == 0)	// defaults to port 69
                tftpServer = new TFTPServer(null, TFTPProtocol.DEFAULT_PORT);
            else {
                port = Integer.parseInt(argv[0]);
                tftpServer = new TFTPServer(null, port);
            }
            // Called directly, so the server runs on the main thread.
            tftpServer.run();
        } catch (NumberFormatException nfe) {
            TFTPTrace.trace("Invalid parameter: port must be a number.");
            TFTPTrace.trace(nfe.toString());
            TFTPTrace.trace("Usage: java TFTPServer [port]");
            System.exit(1);
        } catch (Throwable T) {
            TFTPTrace.trace("Error:");
            TFTPTrace.trace(T.toString());
            T.printStackTrace();
            TFTPTrace.trace("Usage: java TFTPServer [port]");
            System.exit(1);
        }
    }

    /**
     * Constructor
     *
     * @param observer Object which wants to be notified on each transfer
     * @param port     Port on which to listen for incoming connections.
     */
    public TFTPServer(TFTPObserver observer, int port) {
        super("TFTP Server");
        this.observer = observer;
        serverPort = port;
    }

    /**
     * Constructor
     *
     * @param observer Object which wants to be notified on each transfer
     * @param inetaddr Address of server host
     * @param port     Port on which to listen for incoming connections.
     */
    public TFTPServer(TFTPObserver observer, InetAddress inetaddr, int port) {
        super("TFTP Server");
        this.observer = observer;
        serverPort = port;
        this.inetaddr = inetaddr;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Waits on a TFTPSocket object for datagrams and handles each one on reception:
     * a WRQ or an RRQ starts a service thread, an ERROR is reported.
     */
    public void run() {

        // If a loop is already running, this run reports RUNNING without binding a socket.
        status = STOPPED;

        if (running) {
            status = RUNNING;
            return;
        }

        try {
            if (inetaddr != null) {
                tftpSocket = new TFTPSocket(serverPort, inetaddr);
            } else {
                tftpSocket = new TFTPSocket(serverPort);
            }
        } catch (BindException be) {
            System.err.println("Port " + serverPort + " already in use by another application; " +
                    "tftpd could not start.");
            System.err.println("Is another TFTP server running on this machine?");
            tftpSocket = null;
            status = FAILED;
            return;
        } catch (SocketException se) {
            System.err.println("Unable to start tftpd on port " + serverPort + ": " + se.toString());
            tftpSocket = null;
            status = FAILED;
            return;
        }

        // Set only after binding succeeds, so quit before that returns without doing anything.
        running = true;
        status = RUNNING;

        while (running) {
            try {
                // Blocks until a datagram arrives; quit's one-byte datagram wakes it so the flag
                // is checked again.
                datagram = tftpSocket.receive();

                // Opcodes other than RRQ, WRQ and ERROR are dropped.
                switch (TFTPProtocol.getOpCode(datagram)) {
                    // Each request gets its own thread with its own datagram; the field is
                    // overwritten on the next receive.
                    case TFTPProtocol.RRQ:
                        (new TFTPReadService(observer, datagram)).start();
                        break;
                    case TFTPProtocol.WRQ:
                        (new TFTPWriteService(observer, datagram)).start();
                        break;
                    case TFTPProtocol.ERROR:

                        int errorCode = TFTPProtocol.getErrorCode(datagram);
                        String errorMsg = TFTPProtocol.getErrorMessage(datagram);
                        TFTPException te = new TFTPException(errorCode, errorMsg);
                        error(te.toString());
                        break;
                }
            } catch (TFTPException te) {
                // Errors are reported and the loop keeps going. Only clearing running ends it.
                error(te.toString());
            } catch (FileNotFoundException fnfe) {
                error(fnfe.toString());
            } catch (Throwable T) {
                error("Error: " + T.toString());
                T.printStackTrace();
            }
        }
        // Wakes quit, which waits up to 5 seconds before closing the socket.
        synchronized (monitorLock) {
            NsLog.trace(Thread.currentThread() + " is about to notify waiting threads of its termination");
            monitorLock.notify();
        }
    }

    public boolean isRunning() {
        return running;
    }


    /**
     * Kill the TFTP server thread.  This is accomplished by setting the running parameter
     * to false and sending a dummy datagram to the TFTP socket so that the run() method will
     * return from the socket's receive() call and the running flag will be checked again.
     */
    public void quit() {

        if (!running)
            return;

        // Cleared before the wake-up datagram is sent, so the loop exits after that receive.
        running = false;
        status = STOPPED;

        try {
            // create a dummy to send to the server so it will
            // break out of the read operation on the server socket
            // and recheck its running condition...
            byte[] data = new byte[1];
            // The target is the socket's own address, else the local host, else loopback.
            InetAddress serverAddress = null;
            try {
                if (tftpSocket != null)
                    serverAddress = tftpSocket.getAddress();
                if (serverAddress == null) {
                    serverAddress = InetAddress.getLocalHost();
                }
            } catch (UnknownHostException uhe) {
                // fall back to the loopback address for the shutdown packet
                serverAddress = InetAddress.getByName("127.0.0.1");
            }
            if (tftpSocket != null) {
                DatagramPacket shutdownDatagram = new DatagramPacket(data, 1, serverAddress,
                        tftpSocket.getLocalPort());
                tftpSocket.send(shutdownDatagram);
                synchronized (monitorLock) {
                    try {
                        // If run notifies before this wait begins, the wait lasts the full 5
                        // seconds.
                        monitorLock.wait(5000);
                    } catch (InterruptedException e) {
                    }
                }
                // The socket is closed even when the wait timed out.
                tftpSocket.close();
            }
        } catch (IOException ioe) {
            System.err.println("Network I/O error during TFTP shutdown:" + ioe);
        }
    }		// quit()

    /**
     * Always traced; the observer is optional.
     */
    private void error(String message) {
        TFTPTrace.trace(message);
        if (observer != null)
            observer.error(message);
    }
}

package com.jalrilor.net.tftp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * <b>Description:</b> The datagram socket of a TFTP server or of one transfer. Each receive
 * returns a datagram with a fresh buffer large enough for any RFC 1350 packet, so a caller may
 * keep the datagram while the socket goes on receiving.
 */
public class TFTPSocket {

    /**
     * A DATA packet is the largest: opcode, block number and one block of payload.
     */
    private static final int PACKETSIZE = TFTPProtocol.BLOCKSIZE + 4;

    private DatagramSocket socket;
    private InetAddress address;

    /**
     * Bound to the port on every local address; port 0 picks a free port.
     */
    public TFTPSocket(int port) throws SocketException {
        socket = new DatagramSocket(port);
    }

    public TFTPSocket(int port, InetAddress address) throws SocketException {
        socket = new DatagramSocket(port, address);
        this.address = address;
    }

    /**
     * Blocks until a datagram arrives, or until the timeout set by setTimeout expires
     * (java.net.SocketTimeoutException).
     */
    public DatagramPacket receive() throws IOException {
        DatagramPacket datagram = new DatagramPacket(new byte[PACKETSIZE], PACKETSIZE);
        socket.receive(datagram);
        return datagram;
    }

    public void send(DatagramPacket datagram) throws IOException {
        socket.send(datagram);
    }

    /**
     * @param secs Seconds that receive waits; 0 waits for ever.
     */
    public void setTimeout(int secs) throws SocketException {
        socket.setSoTimeout(secs * 1000);
    }

    /**
     * The address given to the constructor, or null when the socket listens on every address.
     */
    public InetAddress getAddress() {
        return address;
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }
}

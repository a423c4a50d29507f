/*
 * Runs a TFTPServer on a free loopback port and drives it with a hand-built octet-mode client. A
 * write request and three DATA blocks store 1300 bytes in a temporary location, and a read request
 * then streams them back block by block. The helpers build request packets, receive into a buffer
 * sized for the largest packet and decode the big-endian block number. The location is static
 * TFTPProtocol state, so it is set before the server starts and reset to the current folder in the
 * finally block.
 */
package com.jalrilor.net.tftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TFTP job: a client speaking RFC 1350 (octet mode) writes a file to TFTPServer over
 * loopback and reads it back; the file lands in the TFTP location folder.
 */
class TFTPServerTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @Test
    void writeThenReadAFileOverLoopback(@TempDir Path location) throws Exception {
        TFTPProtocol.setLocation(location.toString());
        int port;
        // Port 0 makes the system pick a free port; closing the probe frees that port for the
        // server to bind.
        try (DatagramSocket probe = new DatagramSocket(0, LOOPBACK)) {
            port = probe.getLocalPort();
        }
        TFTPServer server = new TFTPServer(null, LOOPBACK, port);
        server.start();
        // Polls up to 100 times at 20 ms, about two seconds, for the server thread to report
        // RUNNING before sending.
        for (int i = 0; i < 100 && server.getStatus() != TFTPServer.RUNNING; i++)
            Thread.sleep(20);
        byte[] content = new byte[1300]; // two full blocks and a short one
        new Random(1).nextBytes(content);
        try (DatagramSocket client = new DatagramSocket(0, LOOPBACK)) {
            // The five-second timeout makes a missing reply fail the test instead of blocking
            // forever.
            client.setSoTimeout(5000);
            // WRQ, then DATA 1..3, each acknowledged from the server's transfer port
            client.send(new DatagramPacket(request(TFTPProtocol.WRQ, "t.bin"), request(TFTPProtocol.WRQ, "t.bin").length, LOOPBACK, port));
            DatagramPacket ack = receive(client);
            assertEquals(TFTPProtocol.ACK, ack.getData()[1]);
            assertEquals(0, block(ack));
            // off advances 512 per block, so n is 512, 512, then 1300 - 1024 = 276; the short
            // third block ends the write.
            for (int b = 1, off = 0; b <= 3; b++, off += 512) {
                int n = Math.min(512, content.length - off);
                // Bytes 0 and 2 stay zero, which is enough for the opcode and for block numbers up
                // to 255.
                byte[] data = new byte[4 + n];
                data[1] = TFTPProtocol.DATA;
                data[3] = (byte) b;
                System.arraycopy(content, off, data, 4, n);
                // Each DATA goes to the address and port of the latest ACK, the transfer endpoint,
                // not the listening port.
                client.send(new DatagramPacket(data, data.length, ack.getAddress(), ack.getPort()));
                ack = receive(client);
                assertEquals(TFTPProtocol.ACK, ack.getData()[1]);
                assertEquals(b, block(ack));
            }
            // After the last ACK the stored file must match the sent bytes exactly.
            assertArrayEquals(content, Files.readAllBytes(location.resolve("t.bin")));

            // RRQ, then DATA blocks until a short one, each acknowledged
            client.send(new DatagramPacket(request(TFTPProtocol.RRQ, "t.bin"), request(TFTPProtocol.RRQ, "t.bin").length, LOOPBACK, port));
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            int length;
            int expected = 1;
            do {
                DatagramPacket data = receive(client);
                assertEquals(TFTPProtocol.DATA, data.getData()[1]);
                assertEquals(expected++, block(data));
                // The payload follows the 4-byte opcode and block header.
                length = data.getLength() - 4;
                read.write(data.getData(), 4, length);
                // The ACK copies the two block-number bytes unchanged; 4 is the ACK opcode.
                byte[] a = {0, 4, data.getData()[2], data.getData()[3]};
                client.send(new DatagramPacket(a, 4, data.getAddress(), data.getPort()));
            } while (length == 512);
            assertArrayEquals(content, read.toByteArray());
        } finally {
            server.quit();
            // Points the shared static location back at the current folder so later tests do not
            // write into the deleted temp folder.
            TFTPProtocol.setLocation("." + File.separator);
        }
    }

    /**
     * Builds a request as a zero high byte, the opcode, then filename and mode, each ended by a
     * zero byte; for WRQ "t.bin" that is 2 + 12 = 14 bytes.
     */
    private static byte[] request(int opcode, String filename) {
        String body = filename + "\0octet\0";
        byte[] packet = new byte[2 + body.length()];
        packet[1] = (byte) opcode;
        System.arraycopy(body.getBytes(), 0, packet, 2, body.length());
        return packet;
    }

    private static DatagramPacket receive(DatagramSocket socket) throws Exception {
        // 516 bytes holds the largest packet: 4 header bytes plus 512 data bytes.
        DatagramPacket packet = new DatagramPacket(new byte[516], 516);
        socket.receive(packet);
        return packet;
    }

    /**
     * Block numbers are unsigned 16-bit big-endian; masking with 0xff stops bytes above 127 from
     * sign-extending.
     */
    private static int block(DatagramPacket packet) {
        return ((packet.getData()[2] & 0xff) << 8) | (packet.getData()[3] & 0xff);
    }
}

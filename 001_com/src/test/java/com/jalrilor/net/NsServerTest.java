/*
 * Runs an NsServer subclass whose hooks record events in a list instead of acting, and drives it
 * with short socket clients; each test compares the order of the recorded events. The server
 * thread writes the events vector and the test reads it. isActive also reads it, so recording halt
 * is what ends the accept loop.
 */
package com.jalrilor.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The accept loop: a right handshake spawns a client proxy, a wrong one is refused, a silent
 * client does not hold up the next one, and '~' halts the server, which then stops accepting.
 */
class NsServerTest {
    /**
     * A Vector, whose methods are synchronized, because the server thread adds events while the
     * test thread reads them.
     */
    private final Vector events = new Vector();

    @Test
    void handshakeSpawnsAClientAndTildeHalts() throws Exception {
        int port = freePort();
        NsServer server = start(port);
        // The first text matches getHandshake and spawns a proxy, the second differs and is
        // refused, and "~" records halt.
        send(port, "HELLO_1.0");
        send(port, "HELLO_2.0");
        send(port, "~");
        // Waits up to 5 s for the server thread to leave its loop.
        server.join(TimeUnit.SECONDS.toMillis(5));
        // The host passed to the proxy hook is the client's loopback address.
        assertEquals("[spawn 127.0.0.1, bad, halt]", events.toString());
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aSilentClientDoesNotHoldUpTheNextOne() throws Exception {
        int port = freePort();
        NsServer server = start(port);
        send(port, "HELLO_1.0");
        // Connects and sends nothing, staying open while the next client is served.
        try (Socket silent = new Socket(InetAddress.getLoopbackAddress(), port)) {
            send(port, "HELLO_1.0"); // served once the silent client's 10 s are up
        }
        send(port, "~");
        server.join(TimeUnit.SECONDS.toMillis(5));
        // Both clients that sent the handshake spawn a proxy; the silent one adds no event.
        assertEquals("[spawn 127.0.0.1, spawn 127.0.0.1, halt]", events.toString());
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a port; closing the socket frees it for the server.
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    private NsServer start(int port) {
        // Each hook records an event or does nothing, so only the accept loop itself is exercised.
        NsServer server = new NsServer(port) {
            // Once halt is recorded, the server sees itself as inactive.
            public boolean isActive() { return !events.contains("halt"); }
            public String getHandshake() { return "HELLO_1.0"; }
            public void badHandshake() { events.addElement("bad"); }
            public void spawnClientProxyThread(String host, int p, InputStream is, OutputStream os) {
                events.addElement("spawn " + host);
                try {
                    os.close(); // this proxy hangs up at once
                } catch (java.io.IOException e) {
                }
            }
            public void removeClientProxyThread(NsClientProxyThread t) { }
            public void halt(InetAddress host) { events.addElement("halt"); }
            public void telnetSession(char c, Socket connection) { }
        };
        server.start();
        return server;
    }

    private static void send(int port, String text) throws Exception {
        // Retries a refused connection every 20 ms, since the server thread may not be listening
        // yet; after 51 tries the refusal is thrown.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                s.getOutputStream().write(text.getBytes());
                // Shutting the output down ends the stream after the text.
                s.shutdownOutput();
                // Blocks until the server writes or closes, so the next send starts only after
                // this connection has been handled.
                s.getInputStream().read(); // until the server has dealt with the connection
                return;
            } catch (java.net.ConnectException e) {
                if (i == 50)
                    throw e;
                Thread.sleep(20);
            }
        }
    }
}

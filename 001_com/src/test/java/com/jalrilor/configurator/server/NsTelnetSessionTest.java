/*
 * Stands in for a telnet host with a loopback ServerSocket and checks NsTelnetSession in both
 * directions. The session must refuse the host's option request, forward the host's text to the
 * configurator client as protocol messages, and pass text sent through it on to the host. The
 * client proxy writes its messages into a byte buffer, which the helper decodes until the expected
 * text has arrived.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.Test;

class NsTelnetSessionTest {
    @Test
    void theHostsTextGoesToTheClientAndItsOptionRequestsAreRefused() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        NsConfigurationUserContext user = new NsConfigurationUserContext();
        // The proxy gets an empty input stream, and its output goes to wire, where the test
        // decodes it.
        NsConfigurationClientProxyThread client = new NsConfigurationClientProxyThread(user, null,
            new ByteArrayInputStream(new byte[0]), wire);

        // Port 0 picks a free port. Backlog 1 is enough for the single connection the session
        // opens.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NsTelnetSession session = new NsTelnetSession(client, "127.0.0.1", listener.getLocalPort());
            try (Socket host = listener.accept()) {
                host.setSoTimeout(5000);
                OutputStream toSession = host.getOutputStream();
                InputStream fromSession = host.getInputStream();

                // IAC DO TERMINAL-TYPE, then a prompt
                toSession.write(new byte[] { (byte) 255, (byte) 253, 24 });
                toSession.write("login: ".getBytes("ISO-8859-1"));
                toSession.flush();

                byte[] answer = new byte[3];
                new DataInputStream(fromSession).readFully(answer);
                // In telnet, 253 is DO and 252 is WONT. The session therefore answers a request
                // for option 24 by declining it.
                assertArrayEquals(new byte[] { (byte) 255, (byte) 252, 24 }, answer); // IAC WONT

                assertEquals("login: ", textSentToClient(wire, "login: ".length()));

                session.send("admin\r\n");
                byte[] line = new byte[7];
                new DataInputStream(fromSession).readFully(line);
                assertEquals("admin\r\n", new String(line, "ISO-8859-1"));
            } finally {
                session.disconnect();
            }
        }
    }

    /** waits for the MESSAGE_FROM_TELNET_HOST messages of the client to hold length characters */
    private static String textSentToClient(ByteArrayOutputStream wire, int length) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        StringBuilder text = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            // Each pass decodes the whole buffer from the start, because the session may still be
            // appending messages. The text is therefore rebuilt each time rather than added to.
            text.setLength(0);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
            while (in.available() > 0) {
                NsProtocolMessage m = NsProtocolMessage.read(in);
                assertEquals(NsConfigurationProtocolMessage.MESSAGE_FROM_TELNET_HOST, m.getAction());
                // Each message carries the host address first, then a piece of the host's text.
                assertEquals("127.0.0.1", m.getNextArgument());
                text.append(m.getNextArgument());
            }
            if (text.length() >= length)
                break;
            Thread.sleep(20);
        }
        return text.toString();
    }
}

/*
 * Builds a SERVER_ADMIN_REQUEST message, writes it to one end of a loopback socket pair and reads
 * it from the other with NsProtocolMessage.read. getNextArgument and getNextObject then step
 * through the arguments like a cursor, which is why the checks follow the order the arguments were
 * set in.
 */
package com.jalrilor.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsConfigurationServerAdminMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * A message with a string, an int, a null and an object argument crosses a socket pair and reads
 * back in order, the object inflated from its tag/value bytes.
 */
class NsProtocolMessageTest {
    @Test
    void argumentsCrossASocketInOrder() throws Exception {
        // The nested message is itself an argument, with its own action and argument, so the
        // object path is exercised.
        NsConfigurationServerAdminMessage admin = new NsConfigurationServerAdminMessage();
        admin.setAction(NsConfigurationServerAdminMessage.SET_CACHE_SIZE);
        admin.setNextArgument("500");
        NsProtocolMessage sent = new NsProtocolMessage();
        sent.setAction(NsConfigurationProtocolMessage.SERVER_ADMIN_REQUEST);
        sent.setNextArgument("Administrator");
        // An int argument, read back below as text.
        sent.setNextArgument(42);
        // The cast picks the String overload for a null argument.
        sent.setNextArgument((String) null);
        sent.setNextArgument(admin);

        NsProtocolMessage received;
        // Listener on a free loopback port; the client connects and accept gives the other end,
        // and all three close after the read.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket a = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
             Socket b = listener.accept()) {
            sent.write(new DataOutputStream(a.getOutputStream()));
            received = NsProtocolMessage.read(new DataInputStream(b.getInputStream()));
        }

        assertEquals(NsConfigurationProtocolMessage.SERVER_ADMIN_REQUEST, received.getAction());
        // The null argument still counts.
        assertEquals(4, received.numArgs());
        assertEquals("Administrator", received.getNextArgument());
        // The int comes back as its decimal text.
        assertEquals(42, Integer.parseInt(received.getNextArgument()));
        // Null comes back as null, not as empty text.
        assertNull(received.getNextArgument());
        // getNextObject inflates the fourth argument back into the admin message.
        NsConfigurationServerAdminMessage object = (NsConfigurationServerAdminMessage) received.getNextObject();
        assertEquals(NsConfigurationServerAdminMessage.SET_CACHE_SIZE, object.getAction());
        assertEquals("500", object.getNextArgument());
        // Past the last argument the cursor yields null.
        assertNull(received.getNextObject());
    }
}

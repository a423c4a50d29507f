/*
 * Tests ClientEventView, which filters data events before they reach one client's connection.
 * newView wires a user context to a proxy thread whose output is an in-memory buffer, so every
 * event the view passes on lands there as a protocol message. sentKeys parses that buffer back
 * into the keys of the events, in the order they were sent. The tests cover which keys the view
 * forwards after requested, how created and deleted objects change that set, and that close stops
 * all sending.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrilor.configurator.common.DataEvent;
import com.jalrilor.configurator.common.HasChildEvent;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.ObjectCreatedDataEvent;
import com.jalrilor.configurator.common.ObjectDeletedDataEvent;
import com.jalrilor.net.NsProtocolMessage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ClientEventViewTest {
    private final ByteArrayOutputStream wire = new ByteArrayOutputStream();

    private ClientEventView newView() {
        NsConfigurationUserContext user = new NsConfigurationUserContext();
        // The proxy reads from an empty stream; only its output, the wire buffer, matters here.
        user.setClientProxyThread(new NsConfigurationClientProxyThread(user, null,
            new ByteArrayInputStream(new byte[0]), wire));
        return new ClientEventView(user);
    }

    private static NsKey key(int n) {
        return new NsKey("*", "cfgdata", "objects", n);
    }

    /** the keys of the DATA_EVENT messages the client got, in order */
    private List<NsKey> sentKeys() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
        List<NsKey> keys = new ArrayList<>();
        // available() on a byte-array stream is the count of unread bytes, so the loop stops
        // exactly after the last whole message.
        while (in.available() > 0) {
            NsProtocolMessage m = NsProtocolMessage.read(in);
            assertEquals(NsConfigurationProtocolMessage.DATA_EVENT, m.getAction());
            keys.add(((DataEvent) m.getNextObject()).key);
        }
        return keys;
    }

    @Test
    void onlyEventsOfShownObjectsAndListedFoldersReachTheClient() throws Exception {
        ClientEventView view = newView();
        NsKey folder = key(1), child = key(2), created = key(3), elsewhere = key(4);
        // The first key is the listed folder and the second a shown object; events about any other
        // key are filtered out.
        view.requested(folder, child);

        view.notify(new HasChildEvent(child), null);                    // shown: sent
        view.notify(new ObjectCreatedDataEvent(created, folder), null); // in the listed folder: sent
        view.notify(new HasChildEvent(created), null);                  // now shown: sent
        view.notify(new ObjectCreatedDataEvent(elsewhere, key(5)), null); // not shown: dropped
        view.notify(new ObjectDeletedDataEvent(child), null);           // shown: sent, then forgotten
        view.notify(new HasChildEvent(child), null);                    // forgotten: dropped

        assertEquals(List.of(child, created, created, child), sentKeys());
    }

    @Test
    void aClosedViewSendsNothing() {
        ClientEventView view = newView();
        view.requested(key(1));
        view.close();
        view.notify(new HasChildEvent(key(1)), null);
        assertEquals(0, wire.size());
    }
}

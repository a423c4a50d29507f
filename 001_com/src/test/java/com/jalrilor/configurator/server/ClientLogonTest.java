/*
 * Starts a real server in a temporary folder and drives one logon scenario over its port through
 * ServerProcess clients. A wrong password and a request before logon are refused. Twenty logons
 * fill the user limit, so a twenty-first is refused, and LOGOFF and DISCONNECT each free a slot
 * that a new logon then takes. A QUIT sent as a server admin request stops the server. Afterwards
 * the error log must not report a failed read of the settings file written at DISCONNECT.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.ClientContext;
import com.jalrilor.configurator.common.LicenseExceededCommand;
import com.jalrilor.configurator.common.LoginRejectedCommand;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsConfigurationServerAdminMessage;
import com.jalrilor.net.NsProtocolMessage;
import java.io.EOFException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A client's logon over the server port: password, no request before logon, user limit, LOGOFF,
 * DISCONNECT, admin quit.
 */
class ClientLogonTest {
    @TempDir
    Path folder;

    /**
     * LOGON takes the user name, the password and a third argument of "0". The first answer
     * decides the outcome, either by its action or by the rejection command it carries.
     */
    static NsProtocolMessage logon(ServerProcess.Client client, String password) throws Exception {
        return client.request(NsConfigurationProtocolMessage.LOGON, "Administrator", password, "0").get(0);
    }

    @Test
    void logonIsCheckedCountedAndEnded() throws Exception {
        ServerProcess server = new ServerProcess(folder).start();
        List<ServerProcess.Client> clients = new ArrayList<>();
        try {
            try (ServerProcess.Client wrong = server.connect()) {
                assertInstanceOf(LoginRejectedCommand.class, logon(wrong, "wrong").getNextObject());
                assertEquals(List.of(), wrong.request(NsConfigurationProtocolMessage.GET_ALL_USERS), "a request before logon gets only the ACK");
            }
            for (int i = 0; i < 20; i++) {   // the evaluation's user limit
                clients.add(server.connect());
                assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, logon(clients.get(i), "").getAction());
            }
            ServerProcess.Client extra = server.connect();
            // The twenty-first logon is answered with a LicenseExceededCommand as the message's
            // argument, not with LOGON_ACCEPTED.
            assertInstanceOf(LicenseExceededCommand.class, logon(extra, "").getNextObject());

            NsProtocolMessage logoff = new NsProtocolMessage();
            logoff.setAction(NsConfigurationProtocolMessage.LOGOFF);
            clients.get(0).send(logoff);
            assertEquals(NsConfigurationProtocolMessage.LOGOFF, clients.get(0).next().getAction(), "LOGOFF is answered, then the server hangs up");
            assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, logon(server.connect(), "").getAction(), "the slot is free again");

            NsProtocolMessage disconnect = new NsProtocolMessage();
            disconnect.setAction(NsConfigurationProtocolMessage.DISCONNECT);
            // DISCONNECT carries a ClientContext. The server saves the client's settings as
            // Administrator.ini in the server folder, and the file is checked below.
            disconnect.setNextArgument(new ClientContext());
            clients.get(1).send(disconnect);
            assertThrows(EOFException.class, clients.get(1)::next, "DISCONNECT ends the connection");
            assertTrue(Files.exists(folder.resolve("Administrator.ini")), "with the client's settings saved");
            assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, logon(server.connect(), "").getAction());

            NsConfigurationServerAdminMessage quit = new NsConfigurationServerAdminMessage();
            quit.setAction(NsConfigurationServerAdminMessage.QUIT);
            // The admin message travels as the argument of a SERVER_ADMIN_REQUEST sent by a client
            // that is already logged on.
            clients.get(2).send(request(NsConfigurationProtocolMessage.SERVER_ADMIN_REQUEST, quit));
            assertTrue(server.await("[Stopped at"), "SERVER_ADMIN_REQUEST QUIT stops the server");
        } finally {
            // Stopping in finally ends the server even when an assertion fails midway; the error
            // log is read only after the stop.
            server.stop();
        }
        assertFalse(Files.readString(folder.resolve("log/errlog.txt")).contains("Cannot read Administrator.ini"));
    }

    /**
     * Builds a message with the given action and a single argument, in the form that send takes.
     */
    static NsProtocolMessage request(int action, com.jalrilor.util.Serializable argument) {
        NsProtocolMessage m = new NsProtocolMessage();
        m.setAction(action);
        m.setNextArgument(argument);
        return m;
    }
}

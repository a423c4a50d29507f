/*
 * Runs the server in a separate JVM through ServerProcess and checks what it logs: a new database
 * gets its schema, a client can log on, the stop option ends the server, and a second start in the
 * same folder reuses the data. The second test drives the evaluation countdown through
 * install.dat.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.net.NsProtocolMessage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's start, as the README gives it: database, services, client port, stop, restart. */
class MainTest {
    @TempDir
    Path folder;

    @Test
    void startsLogsOnAClientStopsAndFindsItsDataAgain() throws Exception {
        ServerProcess server = new ServerProcess(folder).start();
        assertTrue(server.output().contains("Generating schema for new database"));
        assertTrue(server.output().contains("Evaluation days remaining: 90"));
        try (ServerProcess.Client client = server.connect()) {
            // receive collects the messages up to the ACK, so index 0 is the first answer to
            // LOGON.
            List<NsProtocolMessage> answer = client.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0");
            assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, answer.get(0).getAction(), "LOGON is answered with LOGON_ACCEPTED");
        }
        String log = server.stop();
        assertTrue(log.contains("[Stopped at"), log);
        assertTrue(Files.exists(folder.resolve("server.ini")));

        // A new ServerProcess on the same folder picks another free port. It keeps the files
        // already there, since it copies only settings that are missing.
        ServerProcess again = new ServerProcess(folder).start();
        assertFalse(again.output().contains("Generating schema for new database"), again.output());
        assertFalse(again.output().contains("Couldn't close connection"), "the schema probe ends its transaction");
        assertTrue(again.stop().contains("[Stopped at"));
    }

    @Test
    void theEvaluationPeriodCountsFromTheInstallDate() throws Exception {
        long day = 24L * 60 * 60 * 1000;
        // An install time 30 days and one second back should leave 90 − 30 = 60 days reported.
        Files.writeString(folder.resolve("install.dat"), Long.toString(System.currentTimeMillis() - 30 * day - 1000));
        ServerProcess server = new ServerProcess(folder).start();
        assertTrue(server.output().contains("Evaluation days remaining: 60"), server.output());
        server.stop();

        Files.writeString(folder.resolve("install.dat"), Long.toString(System.currentTimeMillis() - 91 * day));
        // This calls launch rather than start because start throws when the server never logs that
        // it is ready. At 91 days past install, the process ends and launch returns false.
        ServerProcess expired = new ServerProcess(folder);
        assertFalse(expired.launch(), "an expired evaluation does not start the server");
        assertTrue(expired.output().contains("90-day evaluation period expired."), expired.output());
    }
}

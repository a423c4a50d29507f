/*
 * Checks two parts of PreMigrate. Its install step on a Unix host should create database/xml and
 * the 31_launch script. Its port check should replace a SERVER_PORT that is already in use with a
 * larger one.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Before the migration, PreMigrate makes database/xml and the script that starts the server, and
 * moves a busy server port to a free one. */
class PreMigrateTest {
    @TempDir
    File dir;

    @Test
    void preparesTheMigrationRun() throws Exception {
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "PRODUCT_NAME_SHORT=NCM", "IS_UNIX=true",
                "SERVER_PORT=9193"});
        new PreMigrate().install(host);
        assertTrue(new File(dir, "database/xml").isDirectory());
        // Each line of 31_launch ends with Constants.eol, not with a fixed newline.
        String eol = Constants.eol;
        // The server script's name is PRODUCT_NAME_SHORT plus Server, and chmod comes before the
        // line that starts it.
        assertEquals("cd " + dir + eol + "chmod 755 NCMServer" + eol + "./NCMServer" + eol,
                Files.readString(new File(dir, "31_launch").toPath()));
    }

    @Test
    void movesABusyServerPortToTheNextFreeOne() throws Exception {
        // Port 0 lets the system pick a free port, and the socket stays open inside the try so
        // that the port is busy while checkAvailablePort runs.
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLocalHost())) {
            InstallerHost host = new InstallerHost(new String[] {"SERVER_PORT=" + busy.getLocalPort()});
            new PreMigrate().checkAvailablePort(host);
            assertTrue(Integer.parseInt(host.getValue("SERVER_PORT")) > busy.getLocalPort());
        }
    }
}

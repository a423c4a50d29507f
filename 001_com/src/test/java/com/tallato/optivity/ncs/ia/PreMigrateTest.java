package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Before the migration, PreMigrate makes database/xml and the script that starts the server. */
class PreMigrateTest {
    @TempDir
    File dir;

    @Test
    void preparesTheMigrationRun() throws Exception {
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "PRODUCT_NAME_SHORT=NCM", "IS_UNIX=true"});
        new PreMigrate().install(host);
        assertTrue(new File(dir, "database/xml").isDirectory());
        String eol = Constants.eol;
        assertEquals("cd " + dir + eol + "chmod 755 NCMServer" + eol + "./NCMServer" + eol,
                Files.readString(new File(dir, "31_launch").toPath()));
    }
}

/*
 * Installs and uninstalls CreatePBDatastoreIniAction in a temporary folder, and reads the written
 * datastore.ini back as Java properties.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The embedded database's datastore.ini is written at install and removed at uninstall. */
class CreatePBDatastoreIniActionTest {
    @TempDir
    File dir;

    @Test
    void writesTheServerSettingsAndRemovesThem() throws Exception {
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "PRODUCT_NAME_SHORT=NCM"});
        new CreatePBDatastoreIniAction().install(host);
        File ini = new File(dir, "datastore.ini");
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(ini)) {
            p.load(in);
        }
        // The database user is PRODUCT_NAME_SHORT in lower case: NCM gives ncm.
        assertEquals("ncm", p.getProperty("databaseUserID"));
        assertEquals("20", p.getProperty("maxConnections"));
        assertEquals("com.jalrilor.configurator.server.PointBaseStorage", p.getProperty("storageInterface"));

        // A fresh instance does the uninstall, so the removal depends only on the host's
        // variables.
        new CreatePBDatastoreIniAction().uninstall(host);
        assertFalse(ini.exists());
    }
}

/*
 * Runs UninstallAction's install and then its uninstall with UNINSTALL_ACTION naming a folder, and
 * checks that the folder is gone.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Uninstall removes the folder that $UNINSTALL_ACTION$ named at install. */
class UninstallActionTest {
    @TempDir
    File dir;

    @Test
    void removesTheNamedFolder() throws Exception {
        // A nested sub folder shows that the whole tree goes, not only an empty folder.
        File named = new File(dir, "named/sub");
        named.mkdirs();
        InstallerHost host = new InstallerHost(new String[] {"UNINSTALL_ACTION=" + dir + "/named"});
        // Install runs first, and a second instance does the uninstall.
        new UninstallAction().install(host);
        new UninstallAction().uninstall(host);
        assertFalse(new File(dir, "named").exists());
    }
}

/*
 * Writes into the install folder an mdmintegration shell hook that logs its first argument. It
 * then runs MdmAction's install and uninstall and reads the log.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MDM hook is run with --install, then with --uninstall, and is removed. */
class MdmActionTest {
    @TempDir
    File dir;

    @Test
    void runsTheHookBothWays() throws Exception {
        File log = new File(dir, "log");
        File hook = new File(dir, "mdmintegration");
        // Each run appends $1 to the log, so the log records the arguments in call order.
        Files.write(hook.toPath(), ("echo $1 >> " + log + "\n").getBytes());
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir});
        new MdmAction().install(host);
        new MdmAction().uninstall(host);
        assertEquals("--install\n--uninstall\n", Files.readString(log.toPath()));
        // After uninstall the hook file itself is gone.
        assertFalse(hook.exists());
    }
}

/*
 * Runs CreateBrowserScriptAction's install and then its uninstall against a host whose install
 * folder is the temporary folder.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The browser launch script names the chosen browser home and goes at uninstall. */
class CreateBrowserScriptActionTest {
    @TempDir
    File dir;

    @Test
    void writesTheScriptAndRemovesIt() throws Exception {
        // ONCS_MOZILLA_HOME is the browser home that should appear as BROWSER in netscape.sh.
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "ONCS_MOZILLA_HOME=/opt/moz"});
        new CreateBrowserScriptAction().install(host);
        File script = new File(dir, "netscape.sh");
        String text = Files.readString(script.toPath());
        assertTrue(text.contains("BROWSER=\"/opt/moz\""));
        assertTrue(text.contains("$MOZILLA_HOME/netscape $*"));

        // A new instance does the removal, so uninstall needs nothing kept by the installing
        // instance.
        new CreateBrowserScriptAction().uninstall(host);
        assertFalse(script.exists());
    }
}

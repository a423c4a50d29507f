/*
 * Fills a service folder with both platforms' start files and an S99NCMService start file, runs
 * ServicePostInstallAction as a Unix install, and checks which files remain and what the start
 * file now says.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On Unix the service folder loses the Windows files and the start file learns the install path. */
class ServicePostInstallActionTest {
    @TempDir
    File dir;

    @Test
    void keepsThePlatformsFilesAndSetsTheAppPath() throws Exception {
        File service = new File(dir, "service");
        service.mkdirs();
        for (String name : new String[] {"startservice.sh", "startservice.bat", "wrapper", "Wrapper.exe"})
            new File(service, name).createNewFile();
        // The start file carries the %%%APPPATH%%% placeholder, which should become APP_PATH set
        // to the install folder.
        Files.write(new File(service, "S99NCMService").toPath(), "%%%APPPATH%%%\n".getBytes());
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "IS_UNIX=true",
                "UNIX_SERVICE_FILE=S99NCMService"});
        new ServicePostInstallAction().install(host);
        assertTrue(new File(service, "startservice.sh").exists());
        // The .bat and .exe files are the Windows ones, which go on Unix.
        assertFalse(new File(service, "startservice.bat").exists());
        assertFalse(new File(service, "Wrapper.exe").exists());
        assertTrue(Files.readString(new File(service, "S99NCMService").toPath()).contains("APP_PATH=\"" + dir + "\""));
    }
}

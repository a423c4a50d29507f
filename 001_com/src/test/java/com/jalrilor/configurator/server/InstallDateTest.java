/*
 * Checks that InstallDate stores the time of the first start in its file, reads a stored value
 * back on later starts, and never reports a date after the current time.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallDateTest {
    @Test
    void theFirstStartRecordsTheDateAndItNeverMovesLater(@TempDir File dir) throws Exception {
        File f = new File(dir, "install.dat");
        long before = System.currentTimeMillis();
        long first = new InstallDate(f).getInstallDate().getTime();
        assertTrue(first >= before && first <= System.currentTimeMillis());

        // a later start keeps the recorded date
        Files.write(f.toPath(), "1000".getBytes());
        assertEquals(1000, new InstallDate(f).getInstallDate().getTime());

        // a recorded date in the future is reported as now, never later
        long future = System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000;
        Files.write(f.toPath(), Long.toString(future).getBytes());
        assertTrue(new InstallDate(f).getInstallDate().getTime() <= System.currentTimeMillis());
    }
}

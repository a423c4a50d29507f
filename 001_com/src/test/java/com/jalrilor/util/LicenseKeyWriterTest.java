/*
 * Runs LicenseKeyWriter through ServerProcess.tool in a temporary folder. With no argument it
 * prints usage; with one it stores that text in license.nnc, where LicenseKeyReader reads it back
 * unchanged.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.server.ServerProcess;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LicenseKeyWriter stores the key it is given in license.nnc of its working folder. */
class LicenseKeyWriterTest {
    @TempDir
    Path dir;

    @Test
    void storesTheGivenKeyForLicenseKeyReader() throws Exception {
        assertTrue(ServerProcess.tool(dir, null, LicenseKeyWriter.class.getName()).contains("usage:"));
        // The text is stored verbatim even though it is no valid key.
        ServerProcess.tool(dir, null, LicenseKeyWriter.class.getName(), "not-a-key");
        assertEquals("not-a-key", new LicenseKeyReader(dir.resolve("license.nnc").toString()).read());
    }
}

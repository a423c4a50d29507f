package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** NCSLicense checks the key given on its command line; a made-up key is refused. */
class NCSLicenseTest {
    @TempDir
    Path dir;

    @Test
    void refusesAMadeUpKey() throws Exception {
        assertTrue(ServerProcess.tool(dir, null, NCSLicense.class.getName()).contains("usage: java " + NCSLicense.class.getName()));
        String out = ServerProcess.tool(dir, null, NCSLicense.class.getName(), "ABCD-1234-EFGH-5678");
        assertTrue(out.contains("INVALID LICENSE") && out.contains("Edition:  EVALUATION"), out);
    }
}

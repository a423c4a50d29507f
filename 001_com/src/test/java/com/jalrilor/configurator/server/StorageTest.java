/*
 * Runs StorageCheck as the program in a server working folder and checks its printed lines: a key
 * under cfgdata.objects, the Folder type read back, a delete that returns true, and null when read
 * again.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An object stored, read back and deleted through LowLevelServices, each step in a transaction. */
class StorageTest {
    @TempDir
    Path folder;

    @Test
    void anObjectIsStoredReadBackAndDeleted() throws Exception {
        ServerProcess server = new ServerProcess(folder);
        server.run(StorageCheck.class);
        String out = server.output();
        assertTrue(out.contains("stored cfgdata.objects."), out);
        // The parent printed is the data root key.
        assertTrue(out.contains("read com.ixrolio.optivity.ncs.drivers.core.model.Folder in cfgdata.objects.0"), out);
        assertTrue(out.contains("deleted true"), out);
        assertTrue(out.contains("read again null"), out);
    }
}

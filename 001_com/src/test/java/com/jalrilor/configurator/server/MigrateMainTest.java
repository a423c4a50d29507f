/*
 * Creates data on one server over the client protocol and dumps it with MigrateMain into per-table
 * XML files. It then imports those files into a second server by naming their folder as dataSource
 * in datastore.ini. A second dump, taken from the new server, must show the same folder, which
 * proves the data went through the import.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.CreateCommand;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.OperationCompletedCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveConfigCommand;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MigrateMain dumps a server's data, and a fresh server imports the dump through dataSource. */
class MigrateMainTest {
    @TempDir
    Path old;
    @TempDir
    Path fresh;

    @Test
    void aDumpOfOneServerIsImportedByAnotherAndFoundThere() throws Exception {
        ServerProcess first = new ServerProcess(old).start();
        try (ServerProcess.Client client = first.connect()) {
            client.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0");
            Vector parents = new Vector();
            // The new Folder named Lab gets one parent: the key numbered 0 in the
            // configurable-object table of the data directory.
            parents.addElement(new NsKey("*", NsConstants.DATA_DIRECTORY, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0));
            client.request(NsConfigurationProtocolMessage.COMMAND, new CreateCommand(parents, "com.ixrolio.optivity.ncs.drivers.core.model.Folder", "Lab", 1));
            client.await(OperationCompletedCommand.class); // the create runs in a thread of its own
            SaveArchiveConfigCommand save = new SaveArchiveConfigCommand();
            save.set("label", "lab");
            save.set("contents", "hostname lab\n".getBytes());
            // The folder's key is looked up by its name among the children of the CFG node. The
            // archive entry labelled lab is then saved against that key.
            ServicesTest.archiveConfig(client, save, ClientTreeTest.children(client, ClientTreeTest.CFG).get("Lab"));
        }
        first.stop();
        // The dump runs only after stop, in a JVM of its own, which run waits up to 120 s for.
        // cfgdata.0.xml is one of the files it writes into the working folder.
        first.run(MigrateMain.class);
        String dumped = Files.readString(old.resolve("cfgdata.0.xml"));
        assertTrue(dumped.contains("name=\"Lab\"") && dumped.contains("name=\"Config File Archive\""), first.output());

        Path dump = Files.createDirectories(fresh.resolve("dump"));
        // Only the *.0.xml dump files are copied, into a subfolder of the fresh server's folder.
        // datastore.ini then names that subfolder by a relative path.
        for (Path p : Files.newDirectoryStream(old, "*.0.xml"))
            Files.copy(p, dump.resolve(p.getFileName()));
        ServerProcess second = new ServerProcess(fresh);
        Files.writeString(fresh.resolve("datastore.ini"), "dataSource=dump\n", java.nio.file.StandardOpenOption.APPEND);
        second.start();
        assertTrue(second.output().contains("...migrated configuration data folder hierarchy."), second.output());
        second.stop();
        // The test expects the server to remove dataSource from datastore.ini once the import has
        // run.
        assertFalse(Files.readString(fresh.resolve("datastore.ini")).contains("dataSource"));

        second.run(MigrateMain.class);
        assertTrue(Files.readString(fresh.resolve("cfgdata.0.xml")).contains("name=\"Lab\""), second.output());
    }
}

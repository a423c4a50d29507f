package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixrolio.optivity.configurator.common.IpAddressImportCommand;
import com.ixrolio.optivity.ncs.io.Importer;
import com.ixrolio.optivity.ncs.io.NetworkImporter;
import com.jalrilor.configurator.server.NsConfigurationClientProxyThread;
import com.jalrilor.configurator.server.NsConfigurationUserContext;
import com.jalrilor.util.ICommand;

/**
 * Runs the operation's step directly (execute), without a server; the reply is caught on its way
 * to the client.
 */
class ImportOperationTest {

    public static class TelnetImporter extends NetworkImporter {}
    public static class FileImporter extends Importer {}
    public static class ImportingDriver extends DriverIniTest.TestDriver {
        public Importer[] getImporters() { return new Importer[] {new TelnetImporter(), new FileImporter()}; }
    }

    static class Client extends NsConfigurationUserContext {
        ICommand reply;
        Client() {
            // an operation answers only a client that is connected
            setClientProxyThread(new NsConfigurationClientProxyThread(this, null,
                    new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream()));
        }
        public void send(ICommand command) { reply = command; }
    }

    @TempDir
    File dir;

    @Test
    void aNetworkImportIsOfferedTheNetworkImportersOfTheInstalledDrivers() throws Exception {
        ZipFileDriverManifestTest.archive(dir, "manifest", "driver=" + ImportingDriver.class.getName() + "\n");
        ConfiguratorDriverContext.allowDriver(ImportingDriver.class.getName());
        ConfiguratorDriverContext context = new ConfiguratorDriverContext();
        context.initializeDeviceDrivers(dir.getPath());

        Client client = new Client();
        IpAddressImportCommand command = new IpAddressImportCommand();
        command._operation = IpAddressImportCommand.REQUEST_DEVICE_TYPES;
        new ImportOperation(client, command, context).execute();

        IpAddressImportCommand reply = (IpAddressImportCommand) client.reply;
        assertEquals(List.of(TelnetImporter.class.getName()), reply._importClasses);
        assertEquals(List.of("Test Driver"), reply._importNames);
    }
}

/*
 * Runs a migration end to end across two server processes. The first server gets both plug-in
 * archives and the driver list, and a client creates one entry of each plug-in type. That server
 * is then stopped and run again with -Dmigrate=true. The *.0.xml files it leaves in its folder are
 * copied into a dump folder that the second server's datastore.ini names as dataSource. Each
 * entry's address is then read back by name.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Behind the driver licence check, with both plug-in archives installed: entries of their types
 * dumped by MigrateMain and imported by a fresh server through dataSource.
 */
class PluginMigrationTest {
    static final String DRIVERS = "com.ixrolio.optivity.ncs.drivers.core.CoreDriver,"
            + "com.ixrolio.bcm.migrate.bcmMigrateDriver,com.tallato.vpn.contivity.migration.ccmMigrateDriver";
    static final String ADDRESS = "IMPORT_IP_ADDRESS";

    @TempDir
    Path old;
    @TempDir
    Path fresh;

    /**
     * Copies each plug-in's built zip from ../<plugin>/target into the folder's registry/drivers,
     * so both modules must be packaged first. Files.copy throws if a zip is missing or already
     * there. The server comes back unstarted so callers can still add JVM options.
     */
    static ServerProcess server(Path folder) throws Exception {
        ServerProcess server = new ServerProcess(folder);
        for (String plugin : new String[] {"002_migrate", "003_migration"})
            Files.copy(Path.of("..", plugin, "target", plugin + ".zip"), folder.resolve("registry/drivers/" + plugin + ".zip"));
        server.jvmOptions.add("-Ddrivers=" + DRIVERS);
        return server;
    }

    /**
     * Creates the entry and reads its property set, which is the second argument of the reply. It
     * then writes the address into the field named like its property and sends the changed
     * property back.
     */
    static NsKey create(ServerProcess.Client c, String type, String name, String address) throws Exception {
        NsKey key = ClientTreeTest.create(c, ClientTreeTest.CFG, type, name);
        NsSingleProperty p = (NsSingleProperty) ((PropertySet) ClientTreeTest.args(c.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, key)).get(1)).getProperty(ADDRESS);
        p.getPropertyField(ADDRESS).setFieldValue(address);
        c.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, key, (com.jalrilor.util.Serializable) p);
        return key;
    }

    @Test
    void entriesOfThePluginsTypesComeBackWithTheirNamesAndValues() throws Exception {
        ServerProcess first = server(old).start(DriversAllowed.class);
        try (ServerProcess.Client c = first.connect()) {
            c.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0");
            create(c, "com.tallato.vpn.contivity.model.ExtranetSwitch", "cvs1", "10.0.0.7");
            create(c, "com.tallato.vpn.InstantInternet.model.InstantInternetDevice", "ii1", "10.0.0.8");
            create(c, "com.ixrolio.bcm.model.bcmDriverDeviceGroup", "grp1", "10.0.0.9");
        }
        first.stop();
        // The option is added only after stop, so just this second run gets -Dmigrate=true.
        first.jvmOptions.add("-Dmigrate=true");
        first.run(DriversAllowed.class);

        Path dump = Files.createDirectories(fresh.resolve("dump"));
        for (Path p : Files.newDirectoryStream(old, "*.0.xml"))
            // the switch's address is left to its migrator's text
            Files.writeString(dump.resolve(p.getFileName()), Files.readString(p).replace("value=\"10.0.0.7\"", "value=\"\""));
        ServerProcess second = server(fresh);
        // APPEND without CREATE throws if datastore.ini does not exist yet, so this relies on the
        // ServerProcess constructor having written it into the empty temporary folder.
        Files.writeString(fresh.resolve("datastore.ini"), "dataSource=dump\n", StandardOpenOption.APPEND);
        second.start(DriversAllowed.class);
        try (ServerProcess.Client c = second.connect()) {
            c.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0");
            Map<String, NsKey> entries = ClientTreeTest.children(c, ClientTreeTest.CFG);
            // The second server's output is the failure message, so a wrong address comes with
            // that output.
            assertEquals("10.0.0.7", ClientTreeTest.field(c, entries.get("cvs1"), ADDRESS).getFieldValue(), second.output());
            assertEquals("10.0.0.8", ClientTreeTest.field(c, entries.get("ii1"), ADDRESS).getFieldValue());
            assertEquals("10.0.0.9", ClientTreeTest.field(c, entries.get("grp1"), ADDRESS).getFieldValue());
        } finally {
            second.stop();
        }
    }
}

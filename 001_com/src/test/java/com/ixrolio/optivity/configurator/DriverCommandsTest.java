/*
 * Runs the driver commands end to end against a server in a separate process. start builds the
 * class path, copies the driver archive into the shared temporary folder and starts the server
 * through restart. The static server, client and device fields are then shared by every test. Each
 * test imports a device, may alter its stored CONFIG text through set, runs a command through run,
 * and checks the stored text or the hostname the device now reports. Deploys change that hostname
 * and the folder outlives each test, so importByIp looks entries up by the current hostname and
 * imported counts each import.
 */
package com.ixrolio.optivity.configurator;

import static com.jalrilor.configurator.server.ClientTreeTest.CFG;
import static com.jalrilor.configurator.server.ClientTreeTest.args;
import static com.jalrilor.configurator.server.ClientTreeTest.children;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixrolio.optivity.configurator.common.*;
import com.jalrilor.configurator.common.DiffCommand;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.NsTextPropertyField;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.ScheduleJobCommand;
import com.jalrilor.configurator.common.types.scheduler.ScheduledDriverOperation;
import com.jalrilor.configurator.common.types.scheduler.ScheduledOperation;
import com.jalrilor.configurator.server.ClientTreeTest;
import com.jalrilor.configurator.server.DriversAllowed;
import com.jalrilor.configurator.server.SchedulerService;
import com.jalrilor.configurator.server.ServerProcess;

import devicestandin.DeviceStandIn;

/**
 * The device commands through loaded drivers, behind the driver licence check: a server started
 * by DriversAllowed with the core driver and the example driver archive, whose classes are on no
 * class path of the server, as the README installs a driver; a device stand-in on
 * loopback (telnet, SNMP, TFTP) and a second one behind the serial port COM2. Each test imports
 * into a folder of its own, and finds the device under the hostname that it has at the time.
 */
class DriverCommandsTest {
    /**
     * Static, so the one server registry and every imported device persist across all tests of the
     * class; aRestartCountsTheStoredDevices depends on that.
     */
    @TempDir
    static Path folder;
    /**
     * Replaced by each restart, so tests reach the live server and client through these fields
     * rather than keeping references of their own.
     */
    static ServerProcess server;
    static ServerProcess.Client client;
    static DeviceStandIn device, serial;
    /**
     * Kept so that restart can start a later server with the same JVM options and class path as
     * the first.
     */
    static List<String> options;
    static String classPath;
    /**
     * Number of devices imported so far by any test in this run; a reimport adds none, since it
     * reads an existing entry again.
     */
    static int imported;

    @BeforeAll
    static void start() throws Exception {
        // This first ServerProcess is made before the archive is copied into its registry/drivers
        // folder and is never started; restart replaces it.
        server = new ServerProcess(folder);
        Files.copy(Paths.get("target/standin-driver.zip"), folder.resolve("registry/drivers/standin-driver.zip"));
        // The devices sit just above the server's port. With a server port of 5000, for example,
        // the network device gets 5001 and the one reached as COM2 gets 5003.
        int port = server.port + 1;
        device = new DeviceStandIn(port, "hostname first\n");
        serial = new DeviceStandIn(port + 2, "hostname serial\n");
        // SNMP and the driver's own port both point at the first device. The serial port names map
        // COM1 to that same device and COM2 to the second, whose configuration starts as hostname
        // serial.
        options = List.of("-Ddrivers=com.ixrolio.optivity.ncs.drivers.core.CoreDriver,examples.standin.StandInDriver",
                "-Dsnmp.port=" + port, "-Dstandin.port=" + port,
                "-Djavax.comm.ports=COM1=127.0.0.1:" + port + ",COM2=127.0.0.1:" + (port + 2));
        // The example driver's classes must come only from the copied archive, so the class path
        // given to the server leaves them out.
        classPath = withoutExampleClasses();
        restart();
    }

    /** the tests' class path, with a copy of the test classes that leaves out the example driver's */
    static String withoutExampleClasses() throws IOException {
        Path classes = Paths.get("target/test-classes").toAbsolutePath(), copy = folder.resolve("test-classes");
        try (Stream<Path> files = Files.walk(classes)) {
            // Files.walk yields each directory before its contents, starting with the root. The
            // root's relative path is empty and resolves to copy itself, so each target folder
            // exists before a file is copied into it. The filter drops the examples folder and
            // everything below it.
            for (Path p : (Iterable<Path>) files.filter(p -> !p.startsWith(classes.resolve("examples")))::iterator)
                Files.copy(p, copy.resolve(classes.relativize(p).toString()));
        }
        // Only the test-classes entry of the current class path is swapped for the copy; every
        // other entry stays as it is.
        return System.getProperty("java.class.path").replace(classes.toString(), copy.toString());
    }

    /** (re)starts the server behind the check and logs the client on */
    static void restart() throws Exception {
        server = new ServerProcess(folder);
        // Options and class path must be in place before start, which launches the new process
        // with them.
        server.jvmOptions.addAll(options);
        server.classPath = classPath;
        server.start(DriversAllowed.class);
        client = server.connect();
        // A rejected logon fails the setup here rather than inside a test.
        assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, client.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0").get(0).getAction());
    }

    @AfterAll
    static void stop() throws Exception {
        // The client is closed before the server it is connected to is stopped.
        client.close();
        server.stop();
        device.close();
        serial.close();
    }

    static List<com.jalrilor.util.ICommand> run(com.jalrilor.util.ICommand command) throws Exception {
        // Returns the commands the server answers with, which some tests search for a
        // DeployCommand or DiffCommand.
        return DeviceCommandsTest.run(client, command);
    }

    /**
     * A folder under Configuration Data (none for a null name), and the device stand-in imported
     * into it by IP address with auto-detection.
     */
    static NsKey importByIp(String folderName) throws Exception {
        IpAddressImportCommand command = new IpAddressImportCommand();
        // A null name imports straight under Configuration Data; otherwise a new folder is created
        // there first.
        command._parentKey = folderName == null ? null : ClientTreeTest.create(client, CFG, ClientTreeTest.FOLDER, folderName);
        command._operation = IpAddressImportCommand.IMPORT;
        command._importClass = IpAddressImportCommand.AUTO_DISCOVERY_TYPE;
        command._ipAddress = "127.0.0.1";
        run(command);
        imported++;
        // The new entry is named after the hostname the device reports now, which earlier deploy
        // tests may have changed from first.
        return children(client, folderName == null ? CFG : command._parentKey).get(device.getHostname());
    }

    static String config(NsKey key) throws Exception {
        // Asks for the TEXT field of the CONFIG property; the field itself is the fifth argument
        // of the reply.
        return ((NsPropertyField) args(client.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, key, "CONFIG", "TEXT", "-1")).get(4)).getFieldValue();
    }

    /** changes the entry's configuration text */
    static void setConfig(NsKey key, String text) throws Exception {
        set(key, "CONFIG", "TEXT", text);
    }

    /** changes a field of a single property of the object (SPECIFY_PROPERTY_CHANGED) */
    static void set(NsKey key, String property, String field, String value) throws Exception {
        // The property set is the second argument of the reply; only the one changed property is
        // sent back.
        PropertySet set = (PropertySet) args(client.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, key)).get(1);
        ((NsSingleProperty) set.getProperty(property)).getPropertyField(field).setFieldValue(value);
        client.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, key, (com.jalrilor.util.Serializable) set.getProperty(property));
    }

    static DeployCommand deploy(NsKey key, int operation) {
        // A deploy of just this one entry; callers choose PREVIEW, DEPLOY or SCHEDULED_DEPLOY
        // through _operation.
        DeployCommand command = new DeployCommand(new Vector<>(List.of(new DeployEntry(key))), false);
        command._operation = operation;
        return command;
    }

    @Test
    void importsByIpAddressWithAutoDetection() throws Exception {
        // The banner shows the driver was loaded from the copied archive, since its classes were
        // kept off the class path.
        assertTrue(server.output().contains("+ Stand-in Device Driver 1.0.0"), server.output());
        NsKey key = importByIp("ByIp");
        assertEquals("hostname " + device.getHostname() + "\n", config(key));
    }

    @Test
    void importsFromTftp() throws Exception {
        TFTPImportCommand command = new TFTPImportCommand(ClientTreeTest.create(client, CFG, ClientTreeTest.FOLDER, "ByTftp"));
        command._operation = TFTPImportCommand.IMPORT_DEVICE;
        TFTPImportEntry entry = new TFTPImportEntry();
        entry.setServerName("127.0.0.1");
        entry.setFileName("any.cfg");
        // The importer is named by text, so the server must resolve it from the driver archive.
        entry.setClassName("examples.standin.StandInImporter");
        command._importEntries.addElement(entry);
        run(command);
        imported++;
        assertNotNull(children(client, command._parentKey).get(device.getHostname()));
    }

    @Test
    void importsFromTheSerialPort() throws Exception {
        SerialPortImportCommand command = new SerialPortImportCommand();
        command._parentKey = ClientTreeTest.create(client, CFG, ClientTreeTest.FOLDER, "BySerial");
        command._operation = SerialPortImportCommand.IMPORT;
        // COM2 leads to the second device, whose configuration names it serial, so the entry is
        // found under that name.
        command._fieldResults.addElement(new SerialPortImportEntry(null, "examples.standin.StandInImporter", "COM2"));
        run(command);
        imported++;
        assertEquals("hostname serial\n", config(children(client, command._parentKey).get("serial")));
    }

    @Test
    void reimportReadsTheDeviceAgain() throws Exception {
        NsKey key = importByIp("Reimported");
        // Changing only the stored copy makes the reimport visible: afterwards the text is the
        // device's again.
        setConfig(key, "hostname changed\n");
        ReimportCommand command = new ReimportCommand();
        command._entries.addElement(new ReimportEntry(key));
        command._operation = ReimportCommand.IMPORT;
        run(command);
        assertEquals("hostname " + device.getHostname() + "\n", config(key));
    }

    @Test
    void compareAnswersTheDifferences() throws Exception {
        NsKey key = importByIp("Compared");
        // The stored text now differs from the device's, so the answers include a DiffCommand
        // whose result names the stored line.
        setConfig(key, "hostname other\n");
        CompareCommand command = new CompareCommand();
        command._entries.addElement(new ReimportEntry(key));
        command._operation = CompareCommand.COMPARE;
        // run may answer with several commands; the DiffCommand is picked out by its type.
        DiffCommand diff = (DiffCommand) run(command).stream().filter(DiffCommand.class::isInstance).findFirst().get();
        assertTrue(diff._result.contains("CONFIG.TEXT: hostname other"), diff._result);
    }

    @Test
    void deployWritesTheDeviceAndAPreviewLeavesItAsItWas() throws Exception {
        NsKey key = importByIp("Deployed");
        setConfig(key, "hostname previewed\n");
        String before = device.getHostname();
        // A preview answers with the entry named by the device's current hostname and must leave
        // the device untouched.
        DeployCommand answer = (DeployCommand) run(deploy(key, DeployCommand.PREVIEW)).get(0);
        assertEquals(before, ((DeployEntry) answer._entries.get(0)).getName());
        assertEquals(before, device.getHostname());

        setConfig(key, "hostname deployed\n");
        run(deploy(key, DeployCommand.DEPLOY));
        // Only the real deploy sends the text, so the device's hostname becomes the word after
        // hostname.
        assertEquals("deployed", device.getHostname());
    }

    @Test
    void exportToTftpWritesTheFileAndANetworkDeployThenGoesByTelnet() throws Exception {
        NsKey key = importByIp("Exported");
        setConfig(key, "hostname viatftp\n");
        PropertySet tftp = new PropertySet();
        // Each property uses its name as both id and label, with a text field holding the server
        // name or the file name.
        for (String[] p : new String[][] {{"EXPORT_TFTP_SERVER", "127.0.0.1"}, {"EXPORT_TFTP_FILE_NAME", "viatftp.cfg"}})
            tftp.addElement(new NsSingleProperty(p[0], p[0], new NsTextPropertyField(p[0], p[0], p[1])));
        ExportToTFTPCommand command = new ExportToTFTPCommand(new Vector<>(List.of(new ExportToTFTPEntry(key))), false);
        command._propertySet = tftp;
        run(command);
        // The export makes the device take its hostname from viatftp.cfg, and the entry keeps the
        // file name it was exported under.
        assertEquals("viatftp", device.getHostname());
        assertEquals("viatftp.cfg", ((NsPropertyField) args(client.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, key, "EXPORT_TFTP_FILE_NAME", "EXPORT_TFTP_FILE_NAME", "-1")).get(4)).getFieldValue());

        DeployCommand deploy = deploy(key, DeployCommand.DEPLOY);
        // The same TFTP properties go with the deploy, yet afterwards the stored file name is
        // empty and the device still has the new hostname.
        deploy._propertySet = tftp;
        setConfig(key, "hostname bytelnet\n");
        run(deploy);
        assertEquals("", ((NsPropertyField) args(client.request(NsConfigurationProtocolMessage.GET_PROPERTY_FIELD, key, "EXPORT_TFTP_FILE_NAME", "EXPORT_TFTP_FILE_NAME", "-1")).get(4)).getFieldValue());
        assertEquals("bytelnet", device.getHostname());
    }

    @Test
    void aScheduledDeployReachesTheDeviceAtTheJobsTime() throws Exception {
        NsKey key = importByIp("Scheduled");
        setConfig(key, "hostname scheduled\n");
        // A job under the scheduler root holding one driver operation. The deploy command travels
        // inside the operation as Base64 of its flattened bytes and names the job through
        // _parentJobkey.
        NsKey job = ClientTreeTest.create(client, SchedulerService.SCHEDULER_ROOT_KEY, ScheduledOperation.class.getName(), "deployjob");
        NsKey operation = ClientTreeTest.create(client, job, ScheduledDriverOperation.class.getName(), "deploy");
        DeployCommand command = deploy(key, DeployCommand.SCHEDULED_DEPLOY);
        command._parentJobkey = job;
        set(operation, "SERIALIZED_OPERATION", "DATA", Base64.getEncoder().encodeToString(command.flatten().bytes()));
        NsMultipleProperty times = (NsMultipleProperty) ((PropertySet) args(client.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, job)).get(1)).getProperty("TIME");
        // One time is inserted as the first entry, three seconds from now in milliseconds: a
        // current time of 1000000 gives 1003000.
        times.setFieldValue("TIME", times.insertSubPropertyAt(0), "" + (System.currentTimeMillis() + 3000));
        client.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, job, times);
        client.request(NsConfigurationProtocolMessage.COMMAND, new ScheduleJobCommand(job));
        // The job's completion line in the server output is awaited before the device is checked.
        assertTrue(server.await("deployjob: completed"), server.output());
        // The device gets up to 30 seconds after that line, polled every 100 ms, before the final
        // check.
        for (long end = System.currentTimeMillis() + 30000; !device.getHostname().equals("scheduled") && System.currentTimeMillis() < end;)
            Thread.sleep(100);
        assertEquals("scheduled", device.getHostname());
    }

    @Test
    void aRestartCountsTheStoredDevices() throws Exception {
        // Imports straight under Configuration Data, then restarts over the same folder. The
        // startup count must match all imports made so far by any test, since none of them are
        // deleted.
        importByIp(null);
        client.close();
        server.stop();
        restart();
        assertTrue(server.output().contains("Configuration Data :  " + imported + " devices"), server.output());
    }
}

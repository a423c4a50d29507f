package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixrolio.optivity.configurator.common.FileMgmtCommand;
import com.ixrolio.optivity.configurator.common.SerialPortImportCommand;
import com.jalrilor.configurator.common.ErrorMessageCommand;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.OperationCompletedCommand;
import com.jalrilor.configurator.server.ServerProcess;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.util.ICommand;

import devicestandin.DeviceStandIn;

/**
 * The device commands over the client socket, against a server started the README's way with the
 * core driver and the example driver archive in registry/drivers, and a device stand-in on
 * loopback. Without the product's licence resource (defUIResource) the driver licence check
 * refuses every archive, so the commands that need a driver's importer or exporter stop there.
 */
class DeviceCommandsTest {
    /**
     * The folder is static so the server's files outlive each test; files a test adds stay visible
     * to the others.
     */
    @TempDir
    static Path folder;
    static ServerProcess server;
    static ServerProcess.Client client;
    static DeviceStandIn device;

    @BeforeAll
    static void start() throws Exception {
        server = new ServerProcess(folder);
        // The archive must be in registry/drivers before start, since the licence test expects the
        // server's output to name it.
        Files.copy(Paths.get("target/standin-driver.zip"), folder.resolve("registry/drivers/standin-driver.zip"));
        int port = server.port + 1;
        device = new DeviceStandIn(port, "hostname first\n");
        server.jvmOptions.addAll(List.of("-Dsnmp.port=" + port, "-Dstandin.port=" + port,
                "-Djavax.comm.ports=COM1=127.0.0.1:" + port + ",COM2=127.0.0.1:" + port));
        server.start();
        client = server.connect();
        // Logon must be accepted before any command; only the action of the first answer is
        // checked.
        assertEquals(NsConfigurationProtocolMessage.LOGON_ACCEPTED, client.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0").get(0).getAction());
    }

    @AfterAll
    static void stop() throws Exception {
        client.close();
        server.stop();
        device.close();
    }

    /** sends the command; the commands that the operation answers, up to its completion and the ACK */
    static List<ICommand> run(ServerProcess.Client client, ICommand command) throws Exception {
        // Holds the answers in arrival order, without the completion command itself.
        List<ICommand> answers = new java.util.ArrayList<>();
        NsProtocolMessage m = new NsProtocolMessage();
        m.setAction(NsConfigurationProtocolMessage.COMMAND);
        m.setNextArgument(command);
        client.send(m);
        // The loop ends only when both the ACK and an OperationCompletedCommand have arrived, in
        // either order. For example, answer, completion, ACK gives a one-element list.
        for (boolean acknowledged = false, completed = false; !acknowledged || !completed;) {
            NsProtocolMessage answer = client.next();
            acknowledged |= answer.getAction() == NsConfigurationProtocolMessage.ACK;
            // Messages that carry no command, the ACK among them, add nothing to the answers.
            if (answer.getAction() != NsConfigurationProtocolMessage.COMMAND)
                continue;
            ICommand c = (ICommand) answer.getNextObject();
            completed |= c instanceof OperationCompletedCommand;
            // Any error command fails the test with its user message. The message is built lazily,
            // so the cast runs only when the assertion fails.
            assertFalse(c instanceof ErrorMessageCommand, () -> ((ErrorMessageCommand) c).getUserMessage().flatten().toString());
            // Commands that arrive after completion but before the ACK are dropped as well.
            if (!completed)
                answers.add(c);
        }
        return answers;
    }

    @Test
    void theDriverLicenceCheckRefusesTheArchives() {
        assertTrue(server.output().contains("core.zip cannot be loaded.  This driver is not licensed to be loaded."), server.output());
        assertTrue(server.output().contains("standin-driver.zip cannot be loaded.  This driver is not licensed to be loaded."), server.output());
        // No driver is listed as loaded, so the core driver's name never appears.
        assertFalse(server.output().contains("+ Core System Driver"), server.output());
    }

    @Test
    void aSerialImportListsTheServersPorts() throws Exception {
        SerialPortImportCommand command = new SerialPortImportCommand();
        SerialPortImportCommand answer = (SerialPortImportCommand) run(client, command).get(0);
        // The port names are sorted before comparing, since their order in the answer is not
        // fixed; they must be exactly the two configured at start.
        assertEquals(List.of("COM1", "COM2"), answer._serialportlist.stream().sorted().toList());
    }

    @Test
    void fileManagementListsTheFilesOfTheServersTftpFolder() throws Exception {
        // The file is written straight into the server's folder, which the TFTP listing must
        // include.
        Files.writeString(folder.resolve("pushed.cfg"), "hostname pushed\n");
        FileMgmtCommand command = new FileMgmtCommand();
        command.setOperation(FileMgmtCommand.TFTP_FILE_LIST_REQUEST);
        FileMgmtCommand answer = (FileMgmtCommand) run(client, command).get(0);
        assertTrue(answer.getList().contains("pushed.cfg"), answer.getList().toString());
    }
}

/*
 * Starts a server in a temporary folder, logs on, points the web, TFTP, telnet and mail setups at
 * ports picked at run time, schedules a job to fall due while the server is stopped, then restarts
 * it on the same folder. Each test then talks to one service over its own protocol. All tests
 * share the static folder, the restarted server and the GreenMail SMTP server, so files written by
 * one test stay in place for later ones. The helpers wrap the client's request and answer
 * exchange: they poll until new objects are listed, edit property fields and collect the command
 * the server sends back.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalrilor.configurator.common.ConfigurableObjectRepresentation;
import com.jalrilor.configurator.common.CopyAsShortcutCommand;
import com.jalrilor.configurator.common.CreateCommand;
import com.jalrilor.configurator.common.NsConfigurationProtocolMessage;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.NsMultipleProperty;
import com.jalrilor.configurator.common.NsPropertyField;
import com.jalrilor.configurator.common.OperationCompletedCommand;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.configurator.common.ScheduleJobCommand;
import com.jalrilor.net.NsProtocolMessage;
import com.jalrilor.net.tftp.TFTPProtocol;
import com.jalrilor.util.GenericCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveConfigCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveEntry;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveConfigListCommand;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveConfigListCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveConfigCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.SetArchiveConfigCurrentCommand;
import jakarta.mail.internet.MimeMessage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The services of registry/services.reg at work on a server started as the README starts it. A
 * client points the setups of the admin folder (web, TFTP, telnet, mail) at free loopback ports
 * and creates a scheduled job due while the server is down; the server is restarted with them.
 */
class ServicesTest {
    /**
     * Free ports are probed on this address, and the services are reached on it.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    /**
     * Class names passed to CreateCommand: the scheduled job type, and the stored script that the
     * job runs through a shortcut.
     */
    static final String SCHEDULED = "com.jalrilor.configurator.common.types.scheduler.ScheduledScript";
    static final String SCRIPT = "com.jalrilor.configurator.common.types.ScriptObject";

    /**
     * One temporary folder for the whole class; it is the working folder of both server runs, and
     * the web and TFTP tests write files into it.
     */
    @TempDir
    static Path folder;
    /**
     * Replaced by a fresh process at the restart in setup; stop() ends whichever one is current.
     */
    static ServerProcess server;
    /**
     * Receives the mail a failing job sends; its SMTP port is the one written into the email
     * setup.
     */
    static GreenMail mail;
    /**
     * Chosen at start-up, written into the setups, and used by the tests that connect to each
     * service.
     */
    static int web, tftp, telnet;
    /**
     * The job that falls due while the server is down; its log is checked after the restart.
     */
    static NsKey missedJob;

    @BeforeAll
    static void startWithSetupsOnFreePorts() throws Exception {
        // Each port is found free and released again before the server is told to use it.
        web = freePort();
        telnet = freePort();
        int smtp = freePort();
        // TFTP runs over UDP, so its port is probed with a datagram socket instead of freePort.
        try (DatagramSocket s = new DatagramSocket(0, LOOPBACK)) {
            tftp = s.getLocalPort();
        }
        // Started before the server, so it is listening before any job can send mail to it.
        mail = new GreenMail(new ServerSetup(smtp, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        server = new ServerProcess(folder).start();
        // Due time in epoch milliseconds, 15 s ahead; a job due while the server was still up
        // would run then rather than at the restart.
        long due = System.currentTimeMillis() + 15000;
        try (ServerProcess.Client c = logon(server)) {
            setFields(c, setup(c, "web.WebSetup"), "PORT.PORT", "" + web, "IP_ADDRESS.IP_ADDRESS", "127.0.0.1");
            setFields(c, setup(c, "tftp.TFTPSetup"), "PORT.PORT", "" + tftp, "ENABLED.IP_ADDRESS", "127.0.0.1");
            setFields(c, setup(c, "telnet.TelnetServiceSetup"), "PORT.PORT", "" + telnet);
            // Mail notification is switched on, pointed at GreenMail's host and port, and given a
            // sender address.
            setFields(c, setup(c, "email.EmailNotification"), "ENABLED.ENABLED", "true", "SMTP.HOST", "127.0.0.1",
                    "PORT.PORT", "" + smtp, "FROM.EMAIL", "ncs@localhost");
            // No e-mail address, so this job's outcome is checked only through its log.
            missedJob = job(c, "missed", due, "echo missed job ran", null);
        }
        // Stopping after the setups and the job are stored means the restart reads the new ports
        // and finds the job overdue.
        server.stop();
        // Sleeps until half a second past the due time, or not at all if that has passed; if
        // stopping ends 9 s after due was set, the wait is 15000 + 500 - 9000 = 6500 ms.
        Thread.sleep(Math.max(0, due + 500 - System.currentTimeMillis()));
        // A fresh process on the same folder, so it starts with the stored setups and the overdue
        // job.
        server = new ServerProcess(folder).start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
        mail.stop();
    }

    @Test
    void aJobDueWhileTheServerWasDownRunsAtTheStartAndAFailedJobIsMailed() throws Exception {
        // The server's output serves as the failure message, so a missing line shows what it
        // printed instead.
        assertTrue(server.await("missed: completed"), server.output());
        try (ServerProcess.Client c = logon(server)) {
            // The job's log property holds what its script printed, here the echoed text.
            assertTrue(propertySet(c, missedJob).getValue("OPERATION.LOG").contains("missed job ran"));

            // Due one second ahead, runs a command the shell does not know, and mails its failure
            // to admin@localhost.
            NsKey failing = job(c, "failing", System.currentTimeMillis() + 1000, "no-such-command", "admin@localhost");
            // Waits up to 30 s for one message to reach GreenMail.
            assertTrue(mail.waitForIncomingEmail(30000, 1));
            MimeMessage sent = mail.getReceivedMessages()[0];
            // The subject carries the job's name after a fixed prefix.
            assertEquals("Scheduled job failed: failing", sent.getSubject());
            assertTrue(GreenMailUtil.getBody(sent).contains("unknown command: no-such-command"));
            // The failure also goes into the job's own log, beside the mail.
            assertTrue(propertySet(c, failing).getValue("OPERATION.LOG").contains("failing: failed"));
        }
    }

    @Test
    void theWebServerServesItsDocumentRoot() throws Exception {
        // The file goes under web in the shared folder, the document root that /hello.txt is
        // served from.
        Files.createDirectories(folder.resolve("web"));
        Files.writeString(folder.resolve("web/hello.txt"), "hello web");
        try (java.io.InputStream in = new URL("http://127.0.0.1:" + web + "/hello.txt").openStream()) {
            assertEquals("hello web", new String(in.readAllBytes()));
        }
        // webx lies next to web, so a path that climbs one level out of the root would reach it.
        Files.createDirectories(folder.resolve("webx"));
        Files.writeString(folder.resolve("webx/secret.txt"), "beside the root");
        // A raw socket sends the request line exactly as written, with the .. segment kept in it.
        try (Socket s = new Socket(LOOPBACK, web)) {
            s.getOutputStream().write("GET /../webx/secret.txt HTTP/1.0\r\n\r\n".getBytes());
            // Whatever status comes back, the answer must not hold the file from outside the root.
            assertFalse(new String(s.getInputStream().readAllBytes()).contains("beside the root"));
        }
    }

    @Test
    void aFileIsPutAndGotThroughTheTftpServer() throws Exception {
        // Bound to any free loopback port; every reply comes back to it.
        try (DatagramSocket client = new DatagramSocket(0, LOOPBACK)) {
            // A lost datagram fails the test after 10 s instead of blocking forever.
            client.setSoTimeout(10000);
            // The write request goes to the listening port; the reply comes from the port that
            // carries the rest of the transfer, as TFTP does.
            DatagramPacket ack = exchange(client, request(TFTPProtocol.WRQ, "pushed.cfg"), tftp);
            // Byte 1 is the low byte of the two-byte opcode, which is enough to tell ACK from an
            // error.
            assertEquals(TFTPProtocol.ACK, ack.getData()[1]);
            // A DATA packet: opcode 3, block 1, then two content bytes; fewer than 512 data bytes
            // makes it the last block.
            byte[] data = {0, 3, 0, 1, 'o', 'k'};
            // Sent to the transfer port taken from the ACK; waiting for the reply puts the file
            // check after the server has taken the block.
            exchange(client, data, ack.getPort());
            assertEquals("ok", Files.readString(folder.resolve("pushed.cfg")));

            // A read request for the same file; the reply is its first and only DATA packet.
            DatagramPacket read = exchange(client, request(TFTPProtocol.RRQ, "pushed.cfg"), tftp);
            assertArrayEquals(data, java.util.Arrays.copyOf(read.getData(), read.getLength()));
            // Acknowledges block 1 so the server's transfer can finish; no reply is awaited.
            client.send(new DatagramPacket(new byte[] {0, 4, 0, 1}, 4, LOOPBACK, read.getPort()));
        }
    }

    @Test
    void aTelnetUserGetsTheShell() throws Exception {
        try (Socket s = new Socket(LOOPBACK, telnet)) {
            // A read stalls for at most 10 s, so a shell that never closes fails the test instead
            // of hanging it.
            s.setSoTimeout(10000);
            // The user name, an empty line matching the empty password used at logon, one command,
            // then exit; the end of the session lets readAllBytes return.
            new PrintStream(s.getOutputStream(), true).print("Administrator\r\n\r\necho hi there\r\nexit\r\n");
            String text = new String(s.getInputStream().readAllBytes());
            // The echoed text may sit anywhere in the session, prompts included.
            assertTrue(text.contains("hi there"), text);
        }
    }

    @Test
    void aClientsTelnetSessionReachesTheDevice() throws Exception {
        String device = "127.0.0.23"; // a device stand-in on the telnet port of a loopback address
        // The listener binds port 23 of that address with a backlog of one; the server's telnet
        // connection arrives here after BEGIN_TELNET.
        try (ServerSocket listener = new ServerSocket(23, 1, InetAddress.getByName(device));
                ServerProcess.Client c = logon(server)) {
            // Asks the server to open a telnet connection to the device; the accept below waits
            // for it.
            c.request(NsConfigurationProtocolMessage.BEGIN_TELNET, device);
            try (Socket host = listener.accept()) {
                host.getOutputStream().write("router login: ".getBytes());
                // Half a second lets the prompt reach the server before the next request, whose
                // answers carry it back.
                Thread.sleep(500);
                // The answers to the typed name carry the device's text relayed so far, gathered
                // by telnetText.
                StringBuilder text = telnetText(c.request(NsConfigurationProtocolMessage.MESSAGE_FOR_TELNET_HOST, device, "admin\r\n"));
                // The device reads the name as one line; keeping only lowercase letters drops the
                // line ending and any other bytes the connection adds.
                assertEquals("admin", new BufferedReader(new InputStreamReader(host.getInputStream())).readLine()
                        .replaceAll("[^a-z]", ""));
                host.getOutputStream().write("router# ".getBytes());
                Thread.sleep(500);
                // Ending the session returns what the device wrote since then, the second prompt.
                text.append(telnetText(c.request(NsConfigurationProtocolMessage.END_TELNET, device)));
                // Both prompts arrive, in order, and nothing else is relayed.
                assertEquals("router login: router# ", text.toString());
            }
        }
    }

    @Test
    void anArchiveFileIsSavedListedReadBackAndDeleted() throws Exception {
        try (ServerProcess.Client c = logon(server)) {
            // The archive fields name the file run.cfg under a device family, version and type;
            // the list and delete below use the same fields.
            SaveArchiveFileCommand save = archive(new SaveArchiveFileCommand());
            save.setContents("hostname r1\n".getBytes());
            c.request(NsConfigurationProtocolMessage.COMMAND, save);
            // One answer carries both the file list and the saved contents.
            GetArchiveFileCommand got = archiveList(c);
            assertEquals("[run.cfg]", got.getFileNames().toString());
            assertEquals("hostname r1\n", new String(got.getContents()));

            // Deleted by the same identifying fields as the save.
            c.request(NsConfigurationProtocolMessage.COMMAND, archive(new DeleteArchiveFileCommand()));
            got = archiveList(c);
            assertEquals(0, got.getFileNames().size());
            // Once the file is gone, no contents come back.
            assertNull(got.getContents());
        }
    }

    @Test
    void aDevicesConfigurationsAreArchivedListedMadeCurrentAndDeleted() throws Exception {
        try (ServerProcess.Client c = logon(server)) {
            // Adds a Folder item named archived under the cfgdata root; its key is then found by
            // polling the folder.
            c.request(NsConfigurationProtocolMessage.PALETTE_ADD_ITEM, root("cfgdata"), "com.ixrolio.optivity.ncs.drivers.core.model.Folder", "archived");
            NsKey device = child(c, root("cfgdata"), "archived");
            // Fields are set by name: a label and the configuration bytes.
            SaveArchiveConfigCommand save = new SaveArchiveConfigCommand();
            save.set("label", "first");
            save.set("contents", "hostname r1\n".getBytes());
            archiveConfig(c, save, device);
            // The first entry in the device's list is the one just saved.
            ArchiveEntry saved = (ArchiveEntry) archivedConfigs(c, device).get(0);
            assertEquals("first", saved.getLabel());

            SetArchiveConfigCurrentCommand current = new SetArchiveConfigCurrentCommand();
            current.set("entry", saved);
            archiveConfig(c, current, device);
            assertEquals(2, archivedConfigs(c, device).size(), "archived again as the newest");
            DeleteArchiveConfigListCommand delete = new DeleteArchiveConfigListCommand();
            // Every entry listed goes into one delete command.
            delete.set("entries", archivedConfigs(c, device));
            archiveConfig(c, delete, device);
            assertEquals(0, archivedConfigs(c, device).size());
        }
    }

    @Test
    void theShellRunsAScriptFileAndCommandsTypedOnStandardInput(@TempDir Path dir) throws Exception {
        // A separate folder per run, so the script and CLI runs do not touch the shared server.
        ServerProcess script = new ServerProcess(dir);
        Files.writeString(dir.resolve("hello.script"), "echo from a script file\n");
        // Runs the program with interpret naming the script and with transient-interpreter; its
        // output is shown if it fails.
        assertTrue(script.launch("interpret=hello.script", "transient-interpreter"), script.output());
        // The end of the script shuts the program down, which the database message marks.
        assertTrue(script.await("Database shut down normally"), script.output());
        // The echoed text appears on a line of its own.
        assertTrue(script.output().contains("\nfrom a script file\n"), script.output());

        // Started with cli, the program takes its commands from standard input.
        ServerProcess cli = new ServerProcess(dir).start("cli");
        cli.input("echo typed on standard input\n");
        // The typed command's output follows a "> " prompt.
        assertTrue(cli.await("> typed on standard input"), cli.output());
        cli.stop();

        // A script whose only command is unknown.
        Files.writeString(dir.resolve("failing.script"), "nosuchcommand\n");
        ServerProcess failing = new ServerProcess(dir);
        assertTrue(failing.launch("interpret=failing.script", "transient-interpreter"), failing.output());
        assertTrue(failing.await("Database shut down normally"), "a failed script ends the program too:\n" + failing.output());
        // The failure names the script file.
        assertTrue(failing.output().contains("Script: failing.script failed"), failing.output());
    }

    /**
     * The socket is closed on return, freeing the number for the server to bind later.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    /**
     * Logs on as Administrator with an empty password; the answers are not checked, and callers
     * close the client.
     */
    static ServerProcess.Client logon(ServerProcess server) throws Exception {
        ServerProcess.Client c = server.connect();
        c.request(NsConfigurationProtocolMessage.LOGON, "Administrator", "", "0");
        return c;
    }

    /**
     * Key of a top-level folder such as admin, cfgdata, scheduler or scripts.
     */
    static NsKey root(String folder) {
        return new NsKey("", folder, "objects", 0);
    }

    /** the key of the first child of the folder whose name or class name ends with the text */
    static NsKey child(ServerProcess.Client c, NsKey folder, String name) throws Exception {
        // Up to 50 passes, sleeping 100 ms after each one that finds nothing (about 5 s), because
        // a new object may not be listed yet; each answer is read object by object until it yields
        // null or is not a GET_FOLDERS_IN_RESPONSE.
        for (int i = 0; i < 50; i++, Thread.sleep(100))
            for (NsProtocolMessage m : c.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, folder))
                for (Object o = m.getNextObject(); m.getAction() == NsConfigurationProtocolMessage.GET_FOLDERS_IN_RESPONSE && o != null; o = m.getNextObject())
                    if (o instanceof ConfigurableObjectRepresentation) {
                        ConfigurableObjectRepresentation r = (ConfigurableObjectRepresentation) o;
                        // An exact name or a class-name suffix, so "types.web.WebSetup" finds the
                        // web setup whatever its name is.
                        if (r.name.equals(name) || r.className.endsWith(name))
                            return r.key;
                    }
        throw new AssertionError("no " + name + " in " + folder);
    }

    /**
     * Finds the admin-folder object whose class name ends with "types." plus the type, e.g.
     * types.tftp.TFTPSetup.
     */
    static NsKey setup(ServerProcess.Client c, String type) throws Exception {
        return child(c, root("admin"), "types." + type);
    }

    /**
     * Returns the object carried by an answer whose action is GET_PROPERTY_SET; if no answer has
     * one, the test fails.
     */
    static PropertySet propertySet(ServerProcess.Client c, NsKey key) throws Exception {
        for (NsProtocolMessage m : c.request(NsConfigurationProtocolMessage.GET_PROPERTY_SET, key))
            if (m.getAction() == NsConfigurationProtocolMessage.GET_PROPERTY_SET && m.getNextObject() != null)
                return (PropertySet) m.getNextObject();
        throw new AssertionError("no property set of " + key);
    }

    /** changes fields ("PROPERTY.FIELD", value, ...) of single properties, as PROPERTY_FIELD_CHANGED */
    static void setFields(ServerProcess.Client c, NsKey key, String... values) throws Exception {
        // The set is read once, and each field is changed in it before being sent.
        PropertySet ps = propertySet(c, key);
        for (int i = 0; i < values.length; i += 2) {
            NsPropertyField field = ps.getField(values[i], -1);
            field.setFieldValue(values[i + 1]);
            // "PORT.PORT" splits into property PORT and field PORT; a name without a dot fails at
            // id[1], and an odd number of values fails at values[i + 1].
            String[] id = values[i].split("\\.");
            c.request(NsConfigurationProtocolMessage.PROPERTY_FIELD_CHANGED, key, id[0], id[1], "-1", field);
        }
        // No answer is checked, so half a second gives the server time to apply the changes before
        // the caller goes on.
        Thread.sleep(500);
    }

    /** a scheduled script job applied with one run time, running a stored script, mailing failures */
    static NsKey job(ServerProcess.Client c, String name, long time, String script, String email) throws Exception {
        // Creates the job in the scheduler folder; its key is then found by name.
        c.request(NsConfigurationProtocolMessage.COMMAND, new CreateCommand(new Vector(List.of(root("scheduler"))), SCHEDULED, name, 1));
        NsKey job = child(c, root("scheduler"), name);
        // The script object is made the same way in the scripts folder and given the text to run.
        c.request(NsConfigurationProtocolMessage.COMMAND, new CreateCommand(new Vector(List.of(root("scripts"))), SCRIPT, name, 1));
        NsKey stored = child(c, root("scripts"), name);
        setFields(c, stored, "SCRIPT.TEXT", script);
        // A shortcut to the stored script is placed inside the job.
        c.request(NsConfigurationProtocolMessage.COMMAND, new CopyAsShortcutCommand(stored, job));
        // Waits until the shortcut is listed in the job; the key found is not needed.
        child(c, job, name);
        PropertySet ps = propertySet(c, job);
        // TIME is a multiple property: a sub-property is inserted at index 0, and its TIME field
        // is set to the due time in epoch milliseconds as text.
        NsMultipleProperty times = (NsMultipleProperty) ps.getProperty("TIME");
        times.setFieldValue("TIME", times.insertSubPropertyAt(0), "" + time);
        // The whole changed property goes back to the server.
        c.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, job, times);
        // Null leaves EMAIL untouched; only the failing job in the tests has an address.
        if (email != null) {
            NsMultipleProperty addresses = (NsMultipleProperty) ps.getProperty("EMAIL");
            addresses.setFieldValue("ADDRESS", addresses.insertSubPropertyAt(0), email);
            c.request(NsConfigurationProtocolMessage.SPECIFY_PROPERTY_CHANGED, job, addresses);
        }
        // Scheduling is sent after the shortcut, time and any address.
        c.request(NsConfigurationProtocolMessage.COMMAND, new ScheduleJobCommand(job));
        return job;
    }

    /**
     * Joins, in order, the text of every MESSAGE_FROM_TELNET_HOST answer that has an argument;
     * other answers are skipped.
     */
    static StringBuilder telnetText(List<NsProtocolMessage> answers) {
        StringBuilder text = new StringBuilder();
        for (NsProtocolMessage m : answers)
            if (m.getAction() == NsConfigurationProtocolMessage.MESSAGE_FROM_TELNET_HOST && m.getNextArgument() != null)
                text.append(m.getNextArgument());
        return text;
    }

    /**
     * Sets the four identifying fields shared by save, list and delete, and returns the command so
     * it can be built inline.
     */
    static <T extends ArchiveCommand> T archive(T command) {
        command.setDeviceFamily("family");
        command.setDeviceVersion("1.0");
        command.setDeviceType("type");
        command.setFileName("run.cfg");
        return command;
    }

    /** sends the command (82) for the device; the command that its operation sends back, if any */
    static GenericCommand archiveConfig(ServerProcess.Client c, ArchiveConfigCommand cmd, NsKey device) throws Exception {
        // The target device goes in the command's deviceKey field.
        cmd.set("deviceKey", device);
        // Sent with send instead of request, so the objects that follow can be taken one at a time
        // with await.
        NsProtocolMessage m = new NsProtocolMessage();
        m.setAction(NsConfigurationProtocolMessage.COMMAND);
        m.setNextArgument(cmd);
        c.send(m);
        GenericCommand answer = null;
        // Reads objects until an OperationCompletedCommand arrives and keeps the last
        // GenericCommand seen before it; null is returned if the operation sent none.
        for (Object o; !((o = c.await(Object.class)) instanceof OperationCompletedCommand);)
            if (o instanceof GenericCommand g)
                answer = g;
        return answer;
    }

    static Vector<?> archivedConfigs(ServerProcess.Client c, NsKey device) throws Exception {
        // The list command's answer holds the entries under "entries".
        return (Vector<?>) archiveConfig(c, new GetArchiveConfigListCommand(), device).get("entries");
    }

    /** the GetArchiveFileCommand that the server sends back (its operation answers after the ACK) */
    static GetArchiveFileCommand archiveList(ServerProcess.Client c) throws Exception {
        // The request's own answers are searched first; later passes send GET_FOLDERS_IN for the
        // admin folder just to collect what the server has sent since, looking for a COMMAND that
        // carries a GetArchiveFileCommand, for up to 50 passes 100 ms apart.
        List<NsProtocolMessage> answers = c.request(NsConfigurationProtocolMessage.COMMAND, archive(new GetArchiveFileCommand()));
        for (int i = 0; i < 50; i++, Thread.sleep(100), answers = c.request(NsConfigurationProtocolMessage.GET_FOLDERS_IN, root("admin")))
            for (NsProtocolMessage m : answers)
                if (m.getAction() == NsConfigurationProtocolMessage.COMMAND) {
                    Object o = m.getNextObject();
                    if (o instanceof GetArchiveFileCommand)
                        return (GetArchiveFileCommand) o;
                }
        throw new AssertionError("no answer");
    }

    /**
     * A TFTP read or write request: a zero byte and the opcode form the two-byte opcode, then the
     * file name, a zero, the mode octet and a closing zero; the char cast gives one byte for
     * opcodes below 128.
     */
    static byte[] request(int opcode, String file) {
        return ("\0" + (char) opcode + file + "\0octet\0").getBytes();
    }

    /**
     * Sends one packet and waits for one reply; 516 bytes fit the largest TFTP packet, 4 header
     * bytes plus 512 data bytes.
     */
    static DatagramPacket exchange(DatagramSocket client, byte[] packet, int port) throws Exception {
        client.send(new DatagramPacket(packet, packet.length, LOOPBACK, port));
        DatagramPacket answer = new DatagramPacket(new byte[516], 516);
        client.receive(answer);
        return answer;
    }
}

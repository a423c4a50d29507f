package com.tallato.optivity.ncs.fileArchive.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalrilor.configurator.common.ConfigurableObjectRepresentation;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.OperationCompletedCommand;
import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.configurator.server.ServerProcess;
import com.jalrilor.net.NsProtocolMessage;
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
import java.io.File;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An archive file is saved, listed, read back and deleted through its commands (passed through
 * their tag form as on the wire) and operations, without a client connection; a device's archived
 * configurations through their commands over the client socket of a started server.
 */
class ArchiveFileOperationsTest {
    @TempDir
    File dir;

    /** the command as the server receives it */
    private static GenericCommand wire(ArchiveCommand cmd, GenericCommand into) {
        cmd.setDeviceFamily("fam");
        cmd.setDeviceVersion("1.0");
        cmd.setDeviceType("type");
        cmd.setFileName("run.cfg");
        return (GenericCommand) into.inflate(cmd.flatten());
    }

    private static GetArchiveFileCommand get() throws Exception {
        GetArchiveFileCommand cmd = (GetArchiveFileCommand) wire(new GetArchiveFileCommand(),
                new GetArchiveFileCommand());
        GetArchiveFileOperation op = new GetArchiveFileOperation();
        op.init(null, null, cmd);
        op.execute();
        return cmd;
    }

    @Test
    void savesListsReadsBackAndDeletesAFile() throws Exception {
        ServerContext.temporaryDirectory = dir.getPath();
        new FileArchiveService();
        SaveArchiveFileCommand save = new SaveArchiveFileCommand();
        save.setContents("hostname r1\n".getBytes());
        SaveArchiveFileOperation saveOp = new SaveArchiveFileOperation();
        saveOp.init(null, null, (SaveArchiveFileCommand) wire(save, new SaveArchiveFileCommand()));
        saveOp.execute();

        GetArchiveFileCommand got = get();
        assertEquals("[run.cfg]", got.getFileNames().toString());
        assertEquals("hostname r1\n", new String(got.getContents()));

        DeleteArchiveFileOperation deleteOp = new DeleteArchiveFileOperation();
        deleteOp.init(null, null,
                (DeleteArchiveFileCommand) wire(new DeleteArchiveFileCommand(), new DeleteArchiveFileCommand()));
        deleteOp.execute();
        got = get();
        assertEquals(0, got.getFileNames().size());
        assertNull(got.getContents());
    }

    /** sends the command (82) for the device; the command that the operation sends back, if any */
    private static GenericCommand run(ServerProcess.Client c, ArchiveConfigCommand cmd, NsKey device) throws Exception {
        cmd.set("deviceKey", device);
        NsProtocolMessage m = new NsProtocolMessage();
        m.setAction(82);
        m.setNextArgument(cmd);
        c.send(m);
        GenericCommand answer = null;
        for (Object o; !((o = c.await(Object.class)) instanceof OperationCompletedCommand);)
            if (o instanceof GenericCommand g)
                answer = g;
        return answer;
    }

    private static Vector<?> list(ServerProcess.Client c, NsKey device) throws Exception {
        return (Vector<?>) run(c, new GetArchiveConfigListCommand(), device).get("entries");
    }

    @Test
    void archivesListsMakesCurrentAndDeletesConfigurationsOfADevice() throws Exception {
        ServerProcess server = new ServerProcess(dir.toPath()).start();
        try (ServerProcess.Client c = server.connect()) {
            c.request(51, "Administrator", "", "0");
            NsKey cfg = new NsKey("cfgdata.objects.0");
            c.request(33, cfg, "com.ixrolio.optivity.ncs.drivers.core.model.Folder", "r1");
            NsProtocolMessage children = c.request(1, cfg).stream().filter(a -> a.getAction() != 59).findFirst().get();
            NsKey device = null;
            for (int i = 0; i < children.numArgs(); i++)
                if (children.getNextObject() instanceof ConfigurableObjectRepresentation r && r.name.equals("r1"))
                    device = r.key;
            SaveArchiveConfigCommand save = new SaveArchiveConfigCommand();
            save.set("label", "first");
            save.set("contents", "hostname r1\n".getBytes());
            run(c, save, device);
            ArchiveEntry saved = (ArchiveEntry) list(c, device).get(0);
            assertEquals("first", saved.getLabel());

            SetArchiveConfigCurrentCommand current = new SetArchiveConfigCurrentCommand();
            current.set("entry", saved);
            run(c, current, device);
            assertEquals(2, list(c, device).size(), "archived again as the newest");
            DeleteArchiveConfigListCommand delete = new DeleteArchiveConfigListCommand();
            delete.set("entries", list(c, device));
            run(c, delete, device);
            assertEquals(0, list(c, device).size());
        } finally {
            server.stop();
        }
    }
}

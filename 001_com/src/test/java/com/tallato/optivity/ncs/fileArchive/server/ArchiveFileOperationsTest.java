/*
 * Drives the archive save, get and delete operations without a client connection. Each command
 * gets the same family, version, type and file name, then is flattened and inflated into a fresh
 * command as if received. It goes to an operation initialised with null for its first two
 * arguments and executed. ServerContext.temporaryDirectory points at a temp folder first. Get
 * fills its command with the file list and contents, and after delete the list is empty and
 * contents null.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalrilor.configurator.server.ServerContext;
import com.jalrilor.util.GenericCommand;
import com.tallato.optivity.ncs.fileArchive.common.ArchiveCommand;
import com.tallato.optivity.ncs.fileArchive.common.DeleteArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.GetArchiveFileCommand;
import com.tallato.optivity.ncs.fileArchive.common.SaveArchiveFileCommand;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An archive file is saved, listed, read back and deleted through its commands (passed through
 * their tag form as on the wire) and operations, without a client connection.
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
        // Inflating into a fresh instance means the operation sees only what survived the tag
        // form.
        return (GenericCommand) into.inflate(cmd.flatten());
    }

    private static GetArchiveFileCommand get() throws Exception {
        GetArchiveFileCommand cmd = (GetArchiveFileCommand) wire(new GetArchiveFileCommand(),
                new GetArchiveFileCommand());
        GetArchiveFileOperation op = new GetArchiveFileOperation();
        op.init(null, null, cmd);
        op.execute();
        // The get operation writes its results into the command, so the command is returned for
        // the assertions.
        return cmd;
    }

    @Test
    void savesListsReadsBackAndDeletesAFile() throws Exception {
        // The static directory must be set before the service or any operation touches the
        // archive; it stays set after the test.
        ServerContext.temporaryDirectory = dir.getPath();
        // Constructed only for its side effects; the instance is not kept.
        new FileArchiveService();
        SaveArchiveFileCommand save = new SaveArchiveFileCommand();
        save.setContents("hostname r1\n".getBytes());
        SaveArchiveFileOperation saveOp = new SaveArchiveFileOperation();
        saveOp.init(null, null, (SaveArchiveFileCommand) wire(save, new SaveArchiveFileCommand()));
        saveOp.execute();

        GetArchiveFileCommand got = get();
        // Exactly the one saved file is listed, with its bytes unchanged.
        assertEquals("[run.cfg]", got.getFileNames().toString());
        assertEquals("hostname r1\n", new String(got.getContents()));

        DeleteArchiveFileOperation deleteOp = new DeleteArchiveFileOperation();
        deleteOp.init(null, null,
                (DeleteArchiveFileCommand) wire(new DeleteArchiveFileCommand(), new DeleteArchiveFileCommand()));
        deleteOp.execute();
        got = get();
        assertEquals(0, got.getFileNames().size());
        // With the file deleted, contents come back null rather than empty.
        assertNull(got.getContents());
    }
}

/*
 * Runs the oracle package's command-line entry points on files in a temporary folder. NcsScript
 * runs on an embedded Derby database and Script splits a SQL file, both through
 * ServerProcess.tool. CopyInstallationFilesAction is called through main. The database case runs
 * the same file twice: the second run's error shows that the first one wrote to the database named
 * in datastore.ini.
 */
package com.tallato.optivity.ncs.ia.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.server.ServerProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** sqlquery (NcsScript), Script and CopyInstallationFilesAction from the command line. */
class CommandLineToolsTest {
    @TempDir
    Path dir;

    @Test
    void sqlqueryRunsTheFileOnTheDatabaseOfDatastoreIni() throws Exception {
        // Like the server's own datastore.ini: Derby, and no password.
        Files.writeString(dir.resolve("datastore.ini"), "driver=org.apache.derby.jdbc.EmbeddedDriver\n"
                + "databaseURL=jdbc:derby:db;create=true\ndatabaseUserID=app\n");
        // Two statements, each ending with a semicolon on its own line.
        Files.writeString(dir.resolve("q.sql"), "CREATE TABLE note (id INTEGER);\nINSERT INTO note VALUES (1);\n");
        String main = NcsScript.class.getName();
        // -Duser.installdir=. points the tool at its working folder, where datastore.ini and q.sql
        // are.
        String out = ServerProcess.tool(dir, null, "-Duser.installdir=.", main, "-f", "q.sql");
        assertTrue(out.contains("INSERT INTO note VALUES (1)") && !out.contains("Exception"), out);
        // The table is there now: a second run reports the error of its first statement.
        assertTrue(ServerProcess.tool(dir, null, "-Duser.installdir=.", main, "-f", "q.sql").contains("'NOTE' already exists"));
    }

    @Test
    void scriptSplitsAFileIntoStatements() throws Exception {
        // The input mixes a whole-line comment, a trailing comment after a semicolon and a
        // statement broken over two lines.
        Files.writeString(dir.resolve("s.sql"), "-- two statements\nCREATE TABLE t (a INTEGER);-- a note\nINSERT INTO t\n  VALUES (1);\n");
        String out = ServerProcess.tool(dir, null, Script.class.getName(), "s.sql");
        // Comments and semicolons are dropped, each statement keeps its inner line break and
        // indent, and each one is printed under a numbered heading.
        assertTrue(out.contains("Statement 1:\n\nCREATE TABLE t (a INTEGER)\n\n\nStatement 2:\n\nINSERT INTO t\n  VALUES (1)\n"), out);
    }

    @Test
    void copyInstallationFilesMovesTheFilesOfAFolder() throws Exception {
        Files.createDirectories(dir.resolve("old/sub"));
        Files.writeString(dir.resolve("old/create-user.sql"), "x");
        // The first argument is the folder moved from, the second the folder moved to.
        CopyInstallationFilesAction.main(new String[] {dir.resolve("old").toString(), dir.resolve("new").toString()});
        assertEquals("x", Files.readString(dir.resolve("new/create-user.sql")));
        assertFalse(Files.exists(dir.resolve("old/create-user.sql")));
        // Only files move; the subfolder stays in the old folder.
        assertTrue(Files.isDirectory(dir.resolve("old/sub")));
    }
}

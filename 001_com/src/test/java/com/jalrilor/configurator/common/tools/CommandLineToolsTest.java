/*
 * Runs two command-line tools through ServerProcess.tool in a fresh temporary folder and checks
 * the files they write. TypeBrowser reads a registry file that names a copied schema and writes
 * HTML pages, a tree, a class index and a help text under doc/. DiffPropertySet compares the
 * property sets of two email types and writes the differences to a text file.
 */
package com.jalrilor.configurator.common.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.server.ServerProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TypeBrowser and DiffPropertySet as they run from the command line, on types of this project. */
class CommandLineToolsTest {
    @TempDir
    Path dir;

    @Test
    void typeBrowserWritesThePagesOfTheListedTypes() throws Exception {
        // The schema of the web types, made by the build in the server's registry.
        Files.copy(Path.of("server/registry/common.types.web.schema"), dir.resolve("web.schema"));
        // The registry line names the schema file by its name in dir, followed by a label; the
        // tool's arguments are names relative to dir as well.
        Files.writeString(dir.resolve("types.reg"), "web.schema @Web types\n");
        // TypeBrowser writes into doc/, so that folder must exist before the tool runs.
        Files.createDirectories(dir.resolve("doc"));
        ServerProcess.tool(dir, null, TypeBrowser.class.getName(), "types.reg", "doc/", "src", "-h");
        String page = "type_com.jalrilor.configurator.common.types.web.WebSetup.html";
        assertTrue(Files.readString(dir.resolve("doc/tree.html")).contains("<a href=\"" + page + "\">"));
        assertTrue(Files.readString(dir.resolve("doc/classIndex.html")).contains(page));
        assertTrue(Files.readString(dir.resolve("doc/" + page)).contains("<td>PORT</td><td>Numeric</td><td>80</td>"));
        assertTrue(Files.readString(dir.resolve("doc/help.txt")).contains("web.WebSetup\tPORT\tPORT\t\"The TCP port number"));
    }

    @Test
    void diffPropertySetListsTheChangedProperties() throws Exception {
        String types = "com.jalrilor.configurator.common.types.email.";
        String main = DiffPropertySet.class.getName();
        // Run with no arguments, the tool prints its usage, and tool returns that printed text.
        assertTrue(ServerProcess.tool(dir, null, main).startsWith("Usage :  java DiffPropertySet"));
        ServerProcess.tool(dir, null, main, types + "ScheduledOperationEmail", types + "SyslogEmail", "diff.txt");
        String diff = Files.readString(dir.resolve("diff.txt"));
        assertTrue(diff.contains("property   ENABLE_SUCCESS    deleted") && diff.contains("property   REGULAR_EXPRESSION    added"), diff);
    }
}

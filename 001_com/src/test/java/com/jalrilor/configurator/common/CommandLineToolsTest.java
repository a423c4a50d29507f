/*
 * Runs the type tools through ServerProcess.tool on a copy of the compiled e-mail types and checks
 * their output. NmlConverter writes .nml files that TypeFactory then validates and loads without
 * complaint, and TypeFactory reports DTD errors in a bad file. TypeSchema makes, checks and reads
 * a schema, and InitialJumpToCommand rewrites a host name. An empty output from a TypeFactory run
 * counts as success.
 */
package com.jalrilor.configurator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.types.email.SyslogEmail;
import com.jalrilor.configurator.server.ServerProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The type tools as they run from the command line, on the e-mail types of this project. */
class CommandLineToolsTest {
    @TempDir
    Path dir;

    /** Copies the compiled e-mail types into a class folder under dir; returns their package folder. */
    private Path emailTypes() throws Exception {
        // The source folder comes from the class file's resource URI, which Path.of turns into a
        // path only when the classes are on the default file system rather than in a jar.
        Path from = Path.of(SyslogEmail.class.getResource("SyslogEmail.class").toURI()).getParent();
        Path to = dir.toRealPath().resolve("classes/com/jalrilor/configurator/common/types/email");
        Files.createDirectories(to);
        try (Stream<Path> files = Files.list(from)) {
            // Only .class files are copied, so the tools start from compiled types alone.
            for (Path p : (Iterable<Path>) files::iterator)
                if (p.toString().endsWith(".class"))
                    Files.copy(p, to.resolve(p.getFileName()));
        }
        return to;
    }

    @Test
    void nmlFilesOfNmlConverterValidateAndLoad() throws Exception {
        Path types = emailTypes();
        String classes = dir.toRealPath().resolve("classes").toString();
        ServerProcess.tool(types, classes, NmlConverter.class.getName());
        // The converter's output for EmailNotificationSource includes a child element whose
        // default is 0.
        assertTrue(Files.readString(types.resolve("EmailNotificationSource.nml")).contains("<child default=\"0\""));
        assertEquals("", ServerProcess.tool(types, classes, TypeFactory.class.getName(), "-v", "EmailNotificationSource", "FTPErrorEmail"));
        // The .nml files now on the class path are what TypeFactory reads for these types.
        assertEquals("", ServerProcess.tool(types, classes, TypeFactory.class.getName(), "EmailNotificationSource", "FTPErrorEmail"));
    }

    @Test
    void typeFactoryValidatesAgainstNmlDtd() throws Exception {
        Files.writeString(dir.resolve("Bad.nml"), "<?xml version='1.0'?>\n<!DOCTYPE type SYSTEM 'nml.dtd'>\n"
                + "<type id=\"a.Bad\" colour=\"red\"><extends/></type>\n");
        // No class path is given, as only the hand-written Bad.nml in dir is validated; its
        // DOCTYPE makes the parser check it against nml.dtd.
        String out = ServerProcess.tool(dir, null, TypeFactory.class.getName(), "-v", "Bad");
        assertTrue(out.contains("Attribute \"colour\" must be declared for element type \"type\""), out);
        // Both the undeclared colour attribute and the missing required model attribute are
        // reported.
        assertTrue(out.contains("Attribute \"model\" is required"), out);
    }

    @Test
    void typeSchemaMakesListsAndLoadsASchema() throws Exception {
        Path types = emailTypes();
        String classes = dir.toRealPath().resolve("classes").toString();
        String schema = dir.resolve("email.schema").toString(), pkg = SyslogEmail.class.getPackageName();
        String main = TypeSchema.class.getName();
        assertTrue(ServerProcess.tool(types, classes, main, "-make", pkg, schema).contains("making schema"));
        // Run again without -make, the tool finds the schema current; -r then prints the schema's
        // entries, and an unknown option prints the usage.
        assertTrue(ServerProcess.tool(types, classes, main, pkg, schema).contains("is up-to-date"));
        assertTrue(ServerProcess.tool(dir, null, main, "-r", schema).contains("class-name     = " + SyslogEmail.class.getName()));
        assertTrue(ServerProcess.tool(dir, null, main, "-x").startsWith("usage:"));
        // A registry with a comment line and one schema line is enough for loadSchemaDefinition to
        // load that schema and find SyslogEmail in it.
        Files.writeString(dir.resolve("types.reg"), "# the list\nemail.schema @E-mail types\n");
        Schema loaded = TypeSchema.loadSchemaDefinition(dir.resolve("types.reg").toString());
        assertEquals(6, loaded.elements().length);
        assertNotNull(loaded.getElement(SyslogEmail.class.getName()));
    }

    @Test
    void initialJumpToResolvesTheHostName() throws Exception {
        String out = ServerProcess.tool(dir, null, InitialJumpToCommand.class.getName(), "ContivitySwitch--localhost");
        assertEquals("ContivitySwitch--127.0.0.1", out.trim());
    }
}

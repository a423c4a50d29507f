/*
 * Runs the installer's command-line classes on files written into a fresh temporary folder, and
 * checks what they print or leave behind. PatchBuilder and Utils go through ServerProcess.tool and
 * return their output as a string. The two munger classes are called through main and judged by
 * the file they rewrite.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.server.ServerProcess;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer's command-line tools, on files the tests make. */
class CommandLineToolsTest {
    @TempDir
    Path dir;

    @Test
    void patchBuilderZipsTheManifestFilesUnderTheirInstallPaths() throws Exception {
        Files.createDirectories(dir.resolve("dev/lib"));
        Files.writeString(dir.resolve("dev/lib/a.jar"), "new");
        // The manifest maps each DevPath, read under the dev folder, to the InstallPath it gets in
        // the zip; lib/a.jar exists but gone.txt does not, so one entry should be skipped.
        Files.writeString(dir.resolve("manifest.xml"), "<Patch name=\"p1\" version=\"3.6\">"
                + "<File><DevPath>lib/a.jar</DevPath><InstallPath>classes/a.jar</InstallPath></File>"
                + "<File><DevPath>gone.txt</DevPath><InstallPath>gone.txt</InstallPath></File></Patch>");
        // The relative arguments dev and manifest.xml resolve inside dir, and patchfiles.zip is
        // expected back in dir.
        String out = ServerProcess.tool(dir, null, PatchBuilder.class.getName(), "dev", "manifest.xml");
        assertTrue(out.contains("dev/gone.txt not found...skipping."), out);
        try (ZipFile zip = new ZipFile(dir.resolve("patchfiles.zip").toFile())) {
            // Only the file that exists is zipped, under classes/a.jar rather than its dev path.
            assertEquals(1, zip.size());
            assertEquals("new", new String(zip.getInputStream(zip.getEntry("classes/a.jar")).readAllBytes()));
        }
    }

    @Test
    void utilsGivesTheDosFormOfAPath() throws Exception {
        Files.writeString(dir.resolve("readme.txt"), "");
        String out = ServerProcess.tool(dir, null, Utils.class.getName(), "1", dir.resolve("readme.txt").toString());
        // Long names have no 8.3 form on Unix (they keep their long name); the file's own name has one.
        assertTrue(out.matches("(?s).*\npath: /[^/].*/README\\.TXT\n"), out);
    }

    @Test
    void solarisMungerPutsTheApplicationPathIntoTheStartScript() throws Exception {
        Path script = dir.resolve("S99Service");
        // The script holds the %%%APPPATH%%% placeholder line that main's second argument
        // replaces.
        Files.writeString(script, "#!/bin/sh\n%%%APPPATH%%%\n");
        SolarisServiceStartFileMunger.main(new String[] {script.toString(), "/opt/ncs"});
        assertEquals("#!/bin/sh\nAPP_PATH=\"/opt/ncs\"\n", Files.readString(script));
    }

    @Test
    void uninstallLaxMungerAddsTheJavaOptions() throws Exception {
        Path lax = dir.resolve("uninstall/uninstall.lax");
        Files.createDirectories(lax.getParent());
        Files.writeString(lax, "lax.nl.current.vm=jre\\bin\\java.exe\n");
        UninstallLaxMunger.main(new String[] {dir.toString()});
        // The two java2d options are appended to the end of the lax.nl.current.vm line, after its
        // existing value.
        assertEquals("lax.nl.current.vm=jre\\bin\\java.exe -Dsun.java2d.noddraw=true -Dsun.java2d.d3d=false\n", Files.readString(lax));
    }
}

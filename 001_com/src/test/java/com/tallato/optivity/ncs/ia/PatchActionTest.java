/*
 * Builds an installation at version 3.6.0 with a patch_installer folder that holds a manifest and
 * patchfiles.zip, runs PatchAction on it, and checks the files and the undo script it writes. Both
 * tests share applyPatch. IS_UNIX decides whether p1_uninstall.sh or p1_uninstall.bat is written:
 * the first is run with /bin/sh, the second is only read.
 */
package com.tallato.optivity.ncs.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A patch replaces and adds files, and the undo script it writes puts the installation back. */
class PatchActionTest {
    @TempDir
    File dir;

    private void write(String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    /**
     * In version.ini, version 3 and release 6 match the manifest's version 3.6, which the test
     * expects to set IS_VALID_VERSION to true.
     */
    private InstallerHost applyPatch(String isUnix) throws Exception {
        write("version.ini", "version=3\nrelease=6\npatch=0\n");
        write("lib/a.jar", "old");
        new File(dir, "classes").mkdirs();
        // a.jar replaces an existing file and n.txt is a new one, so the undo must restore the
        // first and delete the second.
        write("patch_installer/patch_manifest.xml", "<Patch name=\"p1\" version=\"3.6\">"
                + "<File><DevPath>a.jar</DevPath><InstallPath>lib/a.jar</InstallPath></File>"
                + "<File><DevPath>n.txt</DevPath><InstallPath>classes/n.txt</InstallPath></File></Patch>");
        // Zip entries are named by their InstallPath, not by their DevPath.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "patch_installer/patchfiles.zip")))) {
            zip.putNextEntry(new ZipEntry("lib/a.jar"));
            zip.write("new".getBytes());
            zip.putNextEntry(new ZipEntry("classes/n.txt"));
            zip.write("added".getBytes());
        }
        InstallerHost host = new InstallerHost(new String[] {"USER_INSTALL_DIR=" + dir, "IS_UNIX=" + isUnix});
        new PatchAction().install(host);
        return host;
    }

    @Test
    void appliesThePatchAndItsUndo() throws Exception {
        InstallerHost host = applyPatch("true");
        assertEquals("new", Files.readString(new File(dir, "lib/a.jar").toPath()));
        assertEquals("added", Files.readString(new File(dir, "classes/n.txt").toPath()));
        assertEquals("true", host.substitute("$IS_VALID_VERSION$"));

        // The undo script must exit with 0, put the old a.jar back and remove n.txt.
        assertEquals(0, new ProcessBuilder("/bin/sh", new File(dir, "p1_uninstall.sh").getPath()).start().waitFor());
        assertEquals("old", Files.readString(new File(dir, "lib/a.jar").toPath()));
        assertFalse(new File(dir, "classes/n.txt").exists());
    }

    @Test
    void windowsUndoRestoresWithXcopy() throws Exception {
        applyPatch("false");
        // The replaced file is kept under p1/replacedFiles, and on Windows the install path's
        // separator becomes a backslash: lib/a.jar turns into lib\a.jar.
        String old = dir + "/p1/replacedFiles/lib\\a.jar";
        assertEquals("xcopy \"" + old + "\" \"" + dir + "/lib\\a.jar\" /s /i /q",
                Files.readAllLines(new File(dir, "p1_uninstall.bat").toPath()).get(0));
    }
}

/*
 * Exercises FileArchive under a per-test temp folder set as ServerContext.temporaryDirectory
 * before each test. One test shows package files are listed apart from plain files, removing the
 * package leaves the plain file, and delete removes the family/version/type folder. The other
 * shows path parts of a file name are dropped, while ".." as a package or family name raises
 * StorageException.
 */
package com.tallato.optivity.ncs.fileArchive.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.StorageException;
import com.jalrilor.configurator.server.ServerContext;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file and package rules of a FileArchive, in a temporary folder. */
class FileArchiveTest {
    @TempDir
    File dir;

    @BeforeEach
    void useTempDir() {
        // The directory is static, so it is reset before every test to that test's own folder.
        ServerContext.temporaryDirectory = dir.getPath();
    }

    private static ByteArrayInputStream bytes(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    /**
     * Joins the File names with single spaces so a list compares as one string.
     */
    private static String names(Vector files) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < files.size(); i++)
            b.append(((File) files.elementAt(i)).getName()).append(' ');
        return b.toString().trim();
    }

    @Test
    void packagesStayApartFromFilesAndGoWithTheirFiles() {
        FileArchive fa = new FileArchive("fam", "1.0", "type");
        fa.addFile("a.cfg", bytes("a"));
        FileArchivePackage p = fa.addPackage("pkg");
        fa.addPackageFile(p, "b.img", bytes("b"));
        assertEquals("a.cfg", names(fa.getFiles()));
        assertEquals("b.img", names(fa.getPackageFiles(p)));
        assertEquals("pkg", ((FileArchivePackage) fa.getPackages().elementAt(0)).getName());
        // A package name is no plain file, so removeFile fails.
        assertFalse(fa.removeFile("pkg"));
        assertTrue(fa.removePackage(p));
        assertEquals(0, fa.getPackages().size());
        assertEquals("a.cfg", names(fa.getFiles()));
        assertTrue(fa.delete());
        // The archive's folder is fam/1.0/type under the temporary directory.
        assertFalse(new File(dir, "fam/1.0/type").exists());
    }

    @Test
    void namesCannotLeaveTheFolder() {
        FileArchive fa = new FileArchive("fam", "1.0", "type");
        // The ../../ prefix is stripped, so x.cfg lands inside the archive rather than above it.
        fa.addFile("../../x.cfg", bytes("x"));
        assertEquals("x.cfg", names(fa.getFiles()));
        assertFalse(new File(dir, "fam/x.cfg").exists());
        assertThrows(StorageException.class, () -> fa.addPackage(".."));
        assertThrows(StorageException.class, () -> new FileArchive("..", "1.0", "type"));
    }
}

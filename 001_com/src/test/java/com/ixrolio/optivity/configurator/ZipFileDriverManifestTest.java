/*
 * Builds small zip archives and checks that ZipFileDriverManifest reads driver class names from a
 * named manifest entry, and lists none when that entry or the whole file is missing.
 */
package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFileDriverManifestTest {

    @TempDir
    File dir;

    /** a driver archive holding the given entries (name, text) */
    static File archive(File dir, String... entries) throws Exception {
        File zip = new File(dir, "driver.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Names and texts alternate, so an odd number of arguments fails at entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.ISO_8859_1));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    void listsTheDriverLinesOfTheManifest() throws Exception {
        // The manifest mixes a comment, a blank line, another key and a driver line padded with
        // spaces; only the two driver values come back, trimmed, in file order.
        File zip = archive(dir, "a/B.class", "x",
                "manifest", "# drivers\ndriver=com.mydriver.Driver\n\nvendor=Someone\n driver = com.other.Second \n");
        List<Object> drivers = Collections.list(new ZipFileDriverManifest(zip.getPath(), "manifest").getDrivers());
        assertEquals(List.of("com.mydriver.Driver", "com.other.Second"), drivers);
    }

    @Test
    void anArchiveWithoutManifestOrUnreadableListsNone() throws Exception {
        File zip = archive(dir, "other.txt", "driver=com.mydriver.Driver\n");
        assertFalse(new ZipFileDriverManifest(zip.getPath(), "manifest").getDrivers().hasMoreElements());
        // A path to no file at all still yields an empty enumeration rather than an exception.
        assertFalse(new ZipFileDriverManifest(new File(dir, "missing.zip").getPath(), "manifest")
                .getDrivers().hasMoreElements());
    }
}

/*
 * Checks that FileClassRegistry reads one class name per line, trimming spaces and skipping blank
 * lines and lines starting with #. It also checks that a missing file raises
 * ClassRegistryException.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileClassRegistryTest {
    @TempDir
    Path dir;

    @Test
    void readsOneClassALineSkippingCommentsAndBlankLines() throws Exception {
        Path reg = dir.resolve("services.reg");
        // The spaces around the second name are trimmed away, and the #-prefixed third class is
        // skipped.
        Files.writeString(reg, "# services\n\ncom.a.First\n  com.b.Second  \n#com.c.Off\n");
        ClassRegistry r = new FileClassRegistry(reg.toString());
        assertArrayEquals(new String[] {"com.a.First", "com.b.Second"}, r.getClassNameArray());
    }

    @Test
    void missingFileIsARegistryError() {
        assertThrows(ClassRegistryException.class,
            () -> new FileClassRegistry(dir.resolve("none.reg").toString()));
    }
}

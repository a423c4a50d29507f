package com.jalrilor.util.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The debug package's contents, zipped as the Debug Package Wizard asks for them: "log files only"
 * names the plain files and skips the folders; "everything" (-r) takes the folders' files too.
 * The package itself, written into the folder it zips, is never in it.
 */
class ZipTest {
    @TempDir
    Path dir;

    private List<String> entries(String archive) throws Exception {
        try (ZipFile z = new ZipFile(archive)) {
            String prefix = dir.toString().substring(1) + "/";
            return Collections.list(z.entries()).stream().map(e -> e.getName().replace(prefix, "")).sorted()
                    .collect(Collectors.toList());
        }
    }

    @Test
    void logFilesOnlyOrEverything() throws Exception {
        Files.createDirectories(dir.resolve("log"));
        Files.createDirectories(dir.resolve("registry"));
        Files.writeString(dir.resolve("debug_info.txt"), "report");
        Files.writeString(dir.resolve("log/srvlog.txt"), "log");
        Files.writeString(dir.resolve("registry/services.reg"), "reg");
        String archive = dir.resolve("debug_info.zip").toString();

        new zip(new String[] { archive, dir + "/debug_info.txt", dir + "/registry", archive, dir + "/log/srvlog.txt" });
        assertEquals(List.of("debug_info.txt", "log/srvlog.txt"), entries(archive));

        new zip(new String[] { "-r", archive, dir.toString() });
        assertEquals(List.of("debug_info.txt", "log/srvlog.txt", "registry/services.reg"), entries(archive));
    }
}

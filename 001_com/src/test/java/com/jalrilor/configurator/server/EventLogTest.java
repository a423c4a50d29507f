/*
 * Checks that EventLog keeps an audit file holding only the newest records, up to the limit given
 * to create. It also checks that a later create with a smaller limit trims a file that is already
 * there.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.NsKey;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventLogTest {
    /**
     * Counts records by their header lines. Each record is expected to start with a line beginning
     * with "[". Continuation lines are written indented, so they never count.
     */
    private static List<String> headers(File f) throws Exception {
        return Files.readAllLines(f.toPath()).stream().filter(l -> l.startsWith("[")).collect(Collectors.toList());
    }

    @Test
    void keepsOnlyTheNewestRecords(@TempDir File dir) throws Exception {
        File f = new File(dir, "auditlog.txt");
        NsKey key = new NsKey("", "cfgdata", "objects", 7);
        assertTrue(EventLog.create(f.getPath(), 3));
        // Five writes against a limit of 3 should leave only changes 3, 4 and 5, each with its
        // second line.
        for (int i = 1; i <= 5; i++)
            EventLog.write(null, key, "change " + i + "\nsecond line");
        String text = new String(Files.readAllBytes(f.toPath()));
        assertEquals(3, headers(f).size());
        assertTrue(!text.contains("change 2") && text.contains("change 3") && text.contains("change 5"));
        assertTrue(text.contains("    second line"));

        // a restart with a smaller limit keeps the newest record only
        assertTrue(EventLog.create(f.getPath(), 1));
        text = new String(Files.readAllBytes(f.toPath()));
        assertEquals(1, headers(f).size());
        assertTrue(text.contains("change 5") && !text.contains("change 4"));
    }
}

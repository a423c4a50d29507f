package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The console's Log > Filter menu sets NsLog's level to the index of its item (None 0 ...
 * Informative 4): Warning filters out the informative lines, Informative shows them again.
 */
class NsLogFilterTest {
    private static int logged(String text) {
        int n = 0;
        for (Object entry : NsLog.getMessageQueue().toArray())
            if (text.equals(((Object[]) entry)[0]))
                n++;
        return n;
    }

    @Test
    void warningFiltersOutInformativeLines() {
        try {
            NsLog.setLevel(NsLog.WARNING);
            NsLog.inform("filtered line");
            NsLog.warning("warning line");
            NsLog.setLevel(NsLog.NONE);
            NsLog.severe("severe line");
            NsLog.setLevel(NsLog.INFORMATIVE);
            NsLog.inform("shown line");
            assertEquals(0, logged("filtered line"));
            assertEquals(1, logged("warning line"));
            assertEquals(0, logged("severe line"));
            assertEquals(1, logged("shown line"));
        } finally {
            NsLog.setLevel(NsLog.INFORMATIVE);
        }
    }
}

/*
 * Checks that text printed through a LogStream lands in NsLog's error queue, one entry per
 * finished line, while the message queue stays the same size.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class LogStreamTest {
    @Test
    void eachLineGoesToTheErrorQueueOnly() {
        int messages = NsLog.getMessageQueue().size();
        int errors = NsLog.getErrMessageQueue().size();
        PrintStream err = new PrintStream(new LogStream(), true);
        // Only the newline-ended line is queued; "second" has no newline yet and adds no entry.
        err.print("first line\nsecond");
        assertEquals(errors + 1, NsLog.getErrMessageQueue().size());
        Object[] entry = (Object[]) NsLog.getErrMessageQueue().lastElement();
        assertTrue(((String) entry[2]).endsWith("first line"));
        assertEquals(messages, NsLog.getMessageQueue().size());
    }
}

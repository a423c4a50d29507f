/*
 * Checks how CommandLineArguments answers queries on name=value and bare-word arguments. It also
 * checks which given arguments it reports as never asked for, and that a non-numeric value asked
 * for as an int raises BadArgumentException.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineArgumentsTest {
    @Test
    void readsOptionsAndReportsTheOnesNotAskedFor() throws Exception {
        CommandLineArguments args = new CommandLineArguments(
                new String[] {"port=9193", "console", "database=/d b", "junk", "other=1"});
        assertEquals(9193, args.getIntValue("port"));
        assertTrue(args.include("console"));
        // assertValue is false for a bare word and true for a name given with a value.
        assertFalse(args.assertValue("console"));
        assertTrue(args.assertValue("database"));
        assertEquals("/d b", args.getStringValue("database"));
        // Absent names give null for a string and false for include, with no exception.
        assertNull(args.getStringValue("logfile"));
        assertFalse(args.include("stop"));
        // Left over are the given arguments no query named, in their given order.
        assertArrayEquals(new String[] {"junk", "other=1"}, args.getRemainingArgs());
    }

    @Test
    void badNumberIsABadArgument() {
        CommandLineArguments args = new CommandLineArguments(new String[] {"port=abc"});
        assertThrows(CommandLineArguments.BadArgumentException.class, () -> args.getIntValue("port"));
        // With the only argument already asked for, the remainder is null rather than an empty
        // array.
        assertNull(args.getRemainingArgs());
    }
}

/*
 * Checks that message catalogs format an NsUserMessage. A numbered message takes the catalog text
 * for its number filled with its arguments; an unnumbered one fills its own pattern.
 */
package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommonMCTest {
    @Test
    void userMessageTakesItsNumberedTextWithArguments() {
        CommonMC mc = new CommonMC();
        NsUserMessage m = new NsUserMessage(2, 124, new String[] {"Folder", "Router"});
        assertEquals("Folder does not accept Router.", mc.get(m));
        // An unknown number yields a generic label instead of failing.
        assertEquals("Message 9999", mc.get(9999));
    }

    @Test
    void userMessageWithoutNumberUsesItsOwnText() {
        NsUserMessage m = new NsUserMessage(4, "Server {0} stopped", new String[] {"s1"});
        assertEquals("Server s1 stopped", new ServerMC().get(m));
    }
}

/*
 * Checks that a DirectoryEntryClassImpl built from a type name prints as exactly that name, equals
 * another built from the same text, and differs from one with a character added.
 */
package com.ixrolio.optivity.configurator;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DirectoryEntryClassImplTest {

    @Test
    void typeNameIsItsTextAndItsIdentity() {
        String name = "com.ixrolio.optivity.ncs.drivers.core.model.ConfigFileArchive";
        DirectoryEntryClassImpl c = new DirectoryEntryClassImpl(name);
        // NsConfigurationServer recognises the type by this text
        assertEquals(name, c.toString());
        assertEquals(new DirectoryEntryClassImpl(name), c);
        assertNotEquals(new DirectoryEntryClassImpl(name + "X"), c);
    }
}

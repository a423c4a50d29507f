package com.jalrilor.configurator.common;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class PropertyFieldTest {

    @Test
    void aGridFieldHasNoOldValueBeforeACellChanges() {
        GridPropertyField field = new GridPropertyField("g", "Grid", new Vector(Arrays.asList("x", "y")), new Vector(Arrays.asList("r")));

        assertNull(field.getOldFieldValue());
    }
}

/*
 * Checks that a choice field's value and default both survive a round trip through its XML form,
 * and that a new grid field reports no old value.
 */
package com.jalrilor.configurator.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class PropertyFieldTest {

    @Test
    void aChoiceFieldKeepsItsDefaultThroughToXMLAndFromXML() throws Exception {
        NsChoicePropertyField field = new NsChoicePropertyField("c", "Choice", new Vector(Arrays.asList("a", "b")), "b");
        // Setting a on a field whose default is b makes value and default differ, so the round
        // trip shows that each is kept apart.
        field.setFieldValue("a");

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element element = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(field.toXML("", false).getBytes("UTF-8"))).getDocumentElement();
        NsChoicePropertyField back = NsChoicePropertyField.fromXML(element, false);

        assertEquals("a", back.getFieldValue());
        assertEquals("b", back.getDefaultFieldValue());
    }

    @Test
    void aGridFieldHasNoOldValueBeforeACellChanges() {
        GridPropertyField field = new GridPropertyField("g", "Grid", new Vector(Arrays.asList("x", "y")), new Vector(Arrays.asList("r")));

        // Nothing has changed since construction, so there is no old value to report.
        assertNull(field.getOldFieldValue());
    }
}

/*
 * Checks that a GenericFolder survives a compact XML round trip. The object is written with toXML
 * with the compact flag set, parsed with the standard DOM parser and read into a fresh object with
 * fromXML, and then its key, parent object number, display text and full flag word are compared.
 */
package com.jalrilor.configurator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.types.GenericFolder;
import com.jalrilor.util.Flags;

import java.io.ByteArrayInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class CConfigurableDumpTest {
    /** dumpXML writes each object with toXML and loadXML reads it back with fromXML. */
    @Test
    void theCompactDumpOfAnObjectKeepsEveryFlagBit() throws Exception {
        GenericFolder folder = new GenericFolder();
        folder.setKey(new NsKey("data.objects.12"));
        folder.setParent(new NsKey("data.objects.-1"));
        // The markup characters in the display text test that toXML escapes them and the parser
        // restores them.
        folder.setDisplayText("Lab <2> & \"core\"");
        folder.flags = new Flags(0x441L); // DELETEABLE, MODIFIED and OK: more than the six permission bits

        String xml = folder.toXML("", "Data", true);
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        GenericFolder loaded = new GenericFolder();
        loaded.fromXML(element, true);

        assertEquals(0x441L, loaded.flags.asLong());
        assertEquals("data.objects.12", loaded.getKey().toString());
        // The parent key is compared by its object number, -1, not as a string.
        assertEquals(-1, loaded.getParent().getObject());
        assertEquals("Lab <2> & \"core\"", loaded.getDisplayText());
    }
}

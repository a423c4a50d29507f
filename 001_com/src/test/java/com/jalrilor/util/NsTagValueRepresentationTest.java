package com.jalrilor.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrolio.optivity.configurator.common.LoginConflictCommand;
import com.jalrilor.configurator.common.ProgressUpdateCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class NsTagValueRepresentationTest {

    /** the bytes of tags followed by one more byte, read back */
    private static NsTagValueRepresentation reread(NsTagValueRepresentation tags) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tags.bytes());
        out.write(42);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        NsTagValueRepresentation back = NsTagValueRepresentation.read(in);
        assertEquals(42, in.read(), "read() must stop at the end of its representation");
        return back;
    }

    @Test
    void genericCommandGoesThroughBytesAndInflate() throws IOException {
        LoginConflictCommand cmd = new LoginConflictCommand();
        cmd.setOtherUser("jo\nü\u0000\ud800");
        cmd.setMode(LoginConflictCommand.BLOCK);
        assertArrayEquals(cmd.flatten().bytes(), cmd.flatten().bytes());

        LoginConflictCommand back = (LoginConflictCommand) reread(cmd.flatten()).inflate();
        assertEquals("jo\nü\u0000\ud800", back.getOtherUser());
        assertEquals(LoginConflictCommand.BLOCK, back.getMode());
        assertEquals(60, back.getDelay());
        assertNull(back.getBoolean("absent"));
    }

    @Test
    void nestedObjectsRepeatedTagsAndNulls() throws IOException {
        NsTagValueRepresentation tags = NsTagValueRepresentation.createTagValue("some.Type");
        tags.addTag("entry", "a");
        tags.addTag("progress", new ProgressUpdateCommand("op", 7));
        tags.addTag("entry", "b");
        tags.addTag("none", (String) null);
        tags.addTag("nullObject", (Serializable) null);
        Vector v = new Vector();
        v.addElement("x");
        tags.addTag("vector", v);
        tags.addTag("blob", new byte[] {1, 2});
        tags.addTag("left", "z");

        NsTagValueRepresentation back = reread(tags);
        assertEquals("some.Type", back.getValue("class"));
        assertTrue(back.hasTag("entry"));
        assertEquals("a", back.getValue("entry"));
        assertEquals("b", back.getValue("entry"));
        assertNull(back.getValue("entry"));
        assertFalse(back.hasTag("entry"));
        assertTrue(back.hasTag("none"));
        assertNull(back.getValue("none"));
        assertNull(back.getSubTag("nullObject").inflate());
        assertEquals(v, back.getSerializedObject("vector"));
        assertArrayEquals(new byte[] {1, 2}, back.getBlob("blob"));
        ProgressUpdateCommand p = (ProgressUpdateCommand) back.getSubTag("progress").inflate();
        assertEquals("op", p.getOperationId());
        assertEquals(7, p.getProgress());
        NsTagValueRepresentation rest = NsTagValueRepresentation.createTagValue("t");
        rest.getValue("class");
        rest.addTag("left", "z");
        assertArrayEquals(rest.bytes(), back.bytes(), "consumed tags are not written again");
    }
}

/*
 * Builds a three-level palette tree, flattens it, sends it as tag/value bytes in a
 * PaletteTreeCommand, reads it back, inflates it and checks each node's id, text, abstract state,
 * flags and children.
 */
package com.jalrilor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrilor.configurator.common.PaletteTreeCommand;
import com.jalrilor.util.Flags;
import com.jalrilor.util.NsTagValueRepresentation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class TreeNodeTest {
    @Test
    void aFlattenedPaletteTreeComesThroughAPaletteTreeCommandWhole() throws IOException {
        TreeNode root = new TreeNode("root.Class", "Palette Items", "", null, null, true);
        TreeNode folder = new TreeNode("a.Folder", "Folder", "icons/folder.gif", null, null, true, new Flags(32L));
        TreeNode device = new TreeNode("a.Device", "Device", "", null, null, false);
        root.addChild(folder);
        folder.addChild(device);
        // The whole tree is flattened before it goes into the command; superInflate on the
        // received root undoes this.
        root.superFlatten();

        // flatten().bytes() gives the byte form that read parses below.
        byte[] sent = new PaletteTreeCommand(root).flatten().bytes();
        PaletteTreeCommand received = (PaletteTreeCommand) NsTagValueRepresentation
                .read(new DataInputStream(new ByteArrayInputStream(sent))).inflate();
        TreeNode r = received.getRoot();
        r.superInflate();

        assertEquals("root.Class", r.getId());
        TreeNode f = (TreeNode) r.getChildren().elementAt(0);
        assertEquals("Folder", f.getDisplayText());
        // The true or false given to each constructor comes back from isAbstract.
        assertTrue(f.isAbstract());
        // The Flags passed to the folder still have the bit 32 set.
        assertTrue(f.getFlags().isSet(32L));
        TreeNode d = (TreeNode) f.getChildren().elementAt(0);
        assertEquals("a.Device", d.getId());
        assertFalse(d.isAbstract());
        // The device was built without Flags and reads back null, and as a leaf it has an empty
        // child list, not null.
        assertNull(d.getFlags());
        assertEquals(0, d.getChildren().size());
    }
}

package com.ixrolio.core.app;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The disk (file system) that holds a path.
 */
public class Disk {
    private File path;

    public Disk(String path) {
        this.path = new File(path);
    }

    /**
     * The bytes free for this program on the disk.
     *
     * @throws IOException when the path does not exist, so the disk cannot be read
     */
    public long getFreeSize() throws IOException {
        if (!path.exists())
            throw new FileNotFoundException(path.getPath());
        return path.getUsableSpace();
    }
}

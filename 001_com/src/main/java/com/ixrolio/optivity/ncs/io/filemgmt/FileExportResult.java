/*
 * Collects exported file names in insertion order, from single adds or a drained Enumeration, and
 * returns them as an Enumeration over the Vector.
 */
package com.ixrolio.optivity.ncs.io.filemgmt;

import java.util.Enumeration;
import java.util.Vector;

public class FileExportResult {
    private Vector _exportedFiles;
    public static final FileExportResult OK = new FileExportResult();

    public FileExportResult() {
        super();
        _exportedFiles = new Vector();
    }

    /**
     * Reads the enumeration to its end and appends after any names already held; duplicates are
     * not checked.
     */
    public void setExportedFiles(Enumeration fileNames) {
        while(fileNames.hasMoreElements())
            _exportedFiles.addElement(fileNames.nextElement());
    }

    public void addExportedFile(String fileName) {
        _exportedFiles.addElement(fileName);
    }

    public Enumeration getExportedFiles() {
        return _exportedFiles.elements();
    }
}

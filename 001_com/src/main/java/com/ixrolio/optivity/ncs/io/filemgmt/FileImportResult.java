/*
 * Accumulates imported file names in a Vector together with a free-form component list string,
 * which starts empty rather than null.
 */
package com.ixrolio.optivity.ncs.io.filemgmt;

import java.util.Enumeration;
import java.util.Vector;

public class FileImportResult {
    private Vector _importedFiles;
    private String _componentList;
    public static final FileImportResult OK = new FileImportResult();
    
    public FileImportResult() {
        super();
        _componentList = "";
        _importedFiles = new Vector();
    }

    /**
     * Reads the enumeration to its end, appending after any names already held.
     */
    public void setImportedFiles(Enumeration fileNames) {
        while(fileNames.hasMoreElements())
            _importedFiles.addElement(fileNames.nextElement());
    }
    
    public void addImportedFile(String fileName) {
        _importedFiles.addElement(fileName);
    }
    
    /**
     * Returns the field itself, not a copy, so changes a caller makes show up in this result.
     */
    public Vector getImportedFiles() {
        return _importedFiles;
    }
    
    public void setComponentList(String componentList) {
        _componentList = componentList;
    }
    
    public String getComponentList() {
        return _componentList;
    }
}

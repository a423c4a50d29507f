package com.ixrolio.optivity.ncs.wizard;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryEnumeration;
import com.ixrolio.optivity.ncs.Progress;

/**
 * The WizardContext interface gives a wizard access to its properties
 * and to the services of the system it runs in.
 */
public interface WizardContext {
    
    /**
     * determines whether a property value is an instance of DirectoryEntry.
     */
    public boolean isDirectoryEntry(WizardPropertyID id);

    /**
     * gets the DirectoryEntry value of a WizardProperty.
     */
    public DirectoryEntry getDirectoryEntry(WizardPropertyID id);

    /**
     * determines whether a property value is an instance of DirectoryEntryEnumeration.
     */
    public boolean isDirectoryEntryEnumeration(WizardPropertyID id);

    /**
     * gets the DirectoryEntryEnumeration value of a WizardProperty.
     */
    public DirectoryEntryEnumeration getDirectoryEntryEnumeration(WizardPropertyID id);

    /**
     * returns a WizardProperty simple object (String, Integer, Byte, ...)
     */
    public Object getProperty(WizardPropertyID id);

    /**
     * sets the value of a WizardProperty to the specified simple object.
     */
    public void setProperty(WizardPropertyID id, Object value);

    /** 
     * returns an array of the property identifiers defined for the selected 
     * DirectoryEntrys and the wizard. This could be used to compute the union or intersection
     * of the properties for the DirectoryEntrys.
     */
    public WizardPropertyID[] getPropertyIDs();
    
    /**
     * creates a hierarchical WizardPropertyID from the specified dot delimited string.
     */
    public WizardPropertyID createPropertyID(String id);
    
    /**
     * gets the Progress object to use for reporting message status.
     */
    public Progress getProgress();

    /**
     * display a given html string in a browser.
     */
    public void displayHTML(String htmlText);
    
    /**
     * allow the wizard to save the html text provided to a specific file on the
     * NCS client system.
     */
    public void saveHTML(String htmlText, String desiredFilename);
}

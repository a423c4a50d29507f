package com.ixrolio.optivity.ncs.wizard;

import com.ixrolio.optivity.ncs.DirectoryEntry;
import com.ixrolio.optivity.ncs.DirectoryEntryEnumeration;
import com.ixrolio.optivity.ncs.DriverInterruptedException;
import com.ixrolio.optivity.ncs.Progress;

/**
 * The Wizard class is the base class of all drivers' wizards.  Drivers need 
 * to provide a class that extends Wizard that performs the basic functions
 * of the wizard.  The wizard appears as a sequence of pages (WMLDocuments)
 * returned by getNextPage and getPreviousPage.
 *
 * A very simple wizard might consist of only one page where three choices are
 * presented.  A more complicated wizard might step the user through several
 * pages and decisions.
 *
 * All access to the wizard properties goes through the WizardContext that
 * is set with setWizardContext.
 */
public abstract class Wizard {
    
    /**
     * Null until setWizardContext runs; any property method called before then throws
     * NullPointerException.
     */
    private WizardContext _wizardContext;
    /**
     * Static, so the selected-entries ID created through the first wizard's context is reused by
     * every wizard after it.
     */
    private static WizardPropertyID _selected;

    /**
     * sets the context through which the wizard reads and writes its properties.
     * Must be called before any of the property methods are used.
     */
    public final void setWizardContext(WizardContext wizardContext) {
        _wizardContext = wizardContext;
        }

    /**
     * determines whether a property value is an instance of DirectoryEntry.
     */
    protected final boolean isDirectoryEntry(WizardPropertyID id) {
        return _wizardContext.isDirectoryEntry(id);
        }

    /**
     * gets the DirectoryEntry value of a WizardProperty.
     */
    protected final DirectoryEntry getDirectoryEntry(WizardPropertyID id) {
        return _wizardContext.getDirectoryEntry(id);
        }

    /**
     * determines whether a property value is an instance of DirectoryEntryEnumeration.
     */
    protected final boolean isDirectoryEntryEnumeration(WizardPropertyID id) {
        return _wizardContext.isDirectoryEntryEnumeration(id);
        }

    /**
     * gets the DirectoryEntryEnumeration value of a WizardProperty.
     */
    protected final DirectoryEntryEnumeration getDirectoryEntryEnumeration(WizardPropertyID id) {
        return _wizardContext.getDirectoryEntryEnumeration(id);
        }

    /**
     * returns a WizardProperty simple object (String, Integer, Byte, ...)
     */
    public final Object getProperty(WizardPropertyID id) {
        return _wizardContext.getProperty(id);
    }

    /**
     * sets the value of a WizardProperty to the specified simple object.
     */
    public final void setProperty(WizardPropertyID id, Object value) {
        // Always notifies, except for ids ending in ".type".
        setProperty(id, value, true);
    }

    /**
     * sets the value of a WizardProperty to the specified simple object.  the notify flag
     * controls whether propertyChanged is invoked for this change.  Changes to
     * properties whose id ends with ".type" never invoke propertyChanged.
     */
    public final void setProperty(WizardPropertyID id, Object value, boolean notify) {
        // Read before the write so the event carries the value being replaced.
        Object old = getProperty(id);
        _wizardContext.setProperty(id, value);
        // Suppressed when notify is false or the id text ends in ".type"; "x.type" never fires,
        // while "x.typed" does.
        if (!id.toString().endsWith(".type") && notify) {
            // Runs after the write, so a handler calling getProperty already sees the new value.
            propertyChanged(new PropertyChangedEvent(id, old));
        }
    }
    
    /**
     * invoked when a property is changed.  Wizard code can use this to synchronize
     * the enabled states of the components that use this property.  For example,
     * when the checkbox "Enable Address" value is changed from false to true,
     * the "Address" button may need to be enabled.
     */
    protected void propertyChanged(PropertyChangedEvent change) {
    }
    
    /** 
     * returns an array of the property identifiers defined for the selected 
     * DirectoryEntrys. This can be used to compute the union or intersection
     * of the properties for the DirectoryEntrys.
     */
    protected final WizardPropertyID[] getPropertyIDs() {
        return _wizardContext.getPropertyIDs();
    }
    
    /**
     * creates a hierarchical WizardPropertyID from the specified dot delimited string.
     */
    protected final WizardPropertyID createPropertyID(String id) {
        return _wizardContext.createPropertyID(id);
    }
    
    /**
     * gets the Progress object to use for reporting message status.
     */
    protected final Progress getProgress() {
        return _wizardContext.getProgress();
    }

    /**
     * may be overridden to perform any initialization the wizard needs.
     * The default implementation does nothing.
     */
    public void initialize() {
    }
    
    /**
     * A wizard can provide a cancel() method to allow any clean up processing 
     * if the user cancels the wizard.
     */
    public void cancel() {
    }

    /**
     * applies the wizard's changes to the selected entries.
     */
    public abstract void applyChanges(
        DirectoryEntryEnumeration selectedEntries 
        ) throws DriverInterruptedException ;

    /**
     * returns the directory entries that are selected for this wizard.
     */
    public DirectoryEntryEnumeration getSelectedEntries() {
        // Created once, on the first call, through this wizard's context, and then shared by all
        // wizards.
        if(_selected == null) {
            _selected = createPropertyID("<wml:wizard.model.selected>");
        }
        return getDirectoryEntryEnumeration(_selected);
    }
    
    /**
     * getNextPage and getPreviousPage are used for navigating through the
     * wizard.  By default both return the empty document.
     */

    public WMLDocument getNextPage() {
        return WMLDocument.EMPTY_DOCUMENT;
    }
    
    public WMLDocument getPreviousPage() {
        return WMLDocument.EMPTY_DOCUMENT;
    }

    /**
     * may be overridden to do processing when moving forward to the next
     * section.  The default implementation does nothing.
     */
    public void enteringNextSection(
        ) {
        }

    /**
     * may be overridden to do processing when moving back to the previous
     * section.  The default implementation does nothing.
     */
    public void enteringPreviousSection(
        ) {
       }

    /**
     * display a given html string in a browser.
     */
    public final void displayHTML(String htmlText) {
    	_wizardContext.displayHTML(htmlText);
    }
    
    /**
     * allow the wizard to save the html text provided to a specific file on the
     * NCS client system.
     */
    public final void saveHTML(String htmlText, String filename) {
    	_wizardContext.saveHTML(htmlText, filename);
    }
        
    /**
     * Sets the enabled state of a property or an instance of NsPropertyField 
     * (i.e., its ID is "<param-name>/<instance-num>") by setting the
     * property "<param-name>.enabled".
     */
    public void setEnabled(WizardPropertyID id, boolean enabled) {
        // Stored as the text "true" or "false", not as a Boolean, under the id's text plus
        // ".enabled".
        setProperty(createPropertyID(id + ".enabled"), new Boolean(enabled).toString());
    }
    
    /**
     * Get the enabled state of a property or an instance of NsPropertyField
     * (e.g. its ID is "<param-name>/<instance-num>"). If a value has not been 
     * created for the property, then assume the property is enabled.
     */
    public boolean getEnabled(WizardPropertyID id) {
        // The cast needs a String; any other value type stored under this id throws
        // ClassCastException.
        String enabled = (String)getProperty(createPropertyID(id + ".enabled"));
        if (enabled == null) enabled = "true";
        // Only the exact text "true" enables; "yes" or "TRUE" read as disabled.
        return ("true".equals(enabled));
    }
    
    /**
     * Sets the valid state of a property or an instance of NsPropertyField 
     * (i.e., its ID is "<param-name>/<instance-num>") by setting the
     * property "<param-name>.valid".
     */
    public void setValid(WizardPropertyID id, boolean valid) {
        setProperty(createPropertyID(id + ".valid"), new Boolean(valid).toString());
    }
    
    /**
     * Get the valid state of a property or an instance of NsPropertyField
     * (e.g. its ID is "<param-name>/<instance-num>"). If a value has not been 
     * created for the property, then assume the property is valid.
     */
    public boolean getValid(WizardPropertyID id) {
        String valid = (String)getProperty(createPropertyID(id + ".valid"));
        if (valid == null) valid = "true";
        // As with enabled, only the exact text "true" counts, and an unset value reads as valid.
        return ("true".equals(valid));
    }
    
    /**
     * Sets the required state of a property or an instance of NsPropertyField 
     * (i.e., its ID is "<param-name>/<instance-num>") by setting the
     * property "<param-name>.required".
     */
    public void setRequired(WizardPropertyID id, boolean required) {
        setProperty(createPropertyID(id + ".required"), new Boolean(required).toString());
    }
    
    /**
     * Get the required state of a property or an instance of NsPropertyField
     * (e.g. its ID is "<param-name>/<instance-num>"). If a value has not been 
     * created for the property, then assume the property is not required.
     */
    public boolean getRequired(WizardPropertyID id) {
        String required = (String)getProperty(createPropertyID(id + ".required"));
        if (required == null) required = "false";
        // Unlike enabled and valid, "yes" also counts as required.
        return ("true".equals(required) || "yes".equals(required));
    }
    
    /**
     * Gets the property identifier that should be used when the wizard
     * returns a description for the scheduled wizard.
     */
    public final WizardPropertyID getScheduledWizardDescriptionID() {
        // Created anew on each call; the id text never changes.
        return createPropertyID("SCHEDULED_WIZARD_DESCRIPTION");
    }
}

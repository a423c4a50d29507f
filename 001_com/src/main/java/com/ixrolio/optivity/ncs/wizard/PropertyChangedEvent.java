package com.ixrolio.optivity.ncs.wizard;

/**
 * The PropertyChangedEvent class is used to notify a wizard when one of its
 * properties has changed.  This might be used to synchronize the enabled
 * state of several components on a wizard page.
 */
public class PropertyChangedEvent {
    
    /**
     * Only the old value is kept; read the new one from the wizard's properties.
     */
    private WizardPropertyID _id;
    private Object _oldValue;
    
    /**
     * Package-private, so only code in this package creates events; Wizard.setProperty builds one
     * for each notified change.
     */
    PropertyChangedEvent(WizardPropertyID id, Object oldValue) {
        _id = id;
        _oldValue = oldValue;
    }
    
    /**
     * gets the property id that changed
     */
    public WizardPropertyID getPropertyID() {
        return _id;
    }
    
    /**
     * gets the value of the property before it changed
     * to test if the property was previously null:  oldValue == null.
     */
    public Object getOldValue() {
        return _oldValue;
        }
}

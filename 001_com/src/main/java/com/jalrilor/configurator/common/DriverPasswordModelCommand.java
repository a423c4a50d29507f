package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;
import com.jalrilor.util.NsTagValueRepresentation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The command and possible response needed to get default DriverPasswordModels.
 */
public class DriverPasswordModelCommand implements ICommand {
    private Vector _folders;
    private NsKey _parentJobkey;
    private PropertySet _schedule;
    private Hashtable _driverPasswordModels;
    
    /**
     * Both collections start empty, so getFolderKeys returns an empty array rather than null.
     */
    public DriverPasswordModelCommand() {
        _driverPasswordModels = new Hashtable();
        _folders = new Vector();
    }

    /**
     * @param folderKey The key of the folder.
     */
    public DriverPasswordModelCommand(NsKey folderKey) {
        // The folder list starts with this single key.
        _driverPasswordModels = new Hashtable();
        _folders = new Vector();
        _folders.addElement(folderKey);
    }
    
    /**
     * Stores the given vector itself, so later changes to it show in getFolderKeys. It must not be
     * null.
     */
    public void setFolders(Vector folders) {
        _folders = folders;
    }
    
    public NsKey getParentJob() {
        return _parentJobkey;
    }
    
    public void setParentJob(NsKey key) {
        _parentJobkey = key;
    }
    
    /**
     * Scheduled exactly when a schedule property set has been given.
     */
    public boolean isScheduled() {
        return (_schedule != null);
    }

    public PropertySet getSchedulePropertySet() {
        return _schedule;
    }
    
    public void setSchedulePropertySet(PropertySet schedule) {
        _schedule = schedule;
    }
        
    /**
     * @return The keys of the folders.
     */
    public NsKey[] getFolderKeys() {
        // Every element must be an NsKey, or copyInto throws ArrayStoreException.
        NsKey keys[] = new NsKey[_folders.size()];
        _folders.copyInto(keys);
        return keys;
    }
   
        
    /**
     * Stores the driver password model in a password panel
     * under the driver class name.
     * @param driverClassName the name of the driver needed when retrieving
     *        the default password model.
     * @param passwordModel the default password model, including user defined components.
     * @param userPasswordComponentId the id of the component in the defultPasswordModel
     *        that contains the user's default password.
     */
    public void setPasswordModel(String driverClassName, PropertySet passwordModel, String userPasswordComponentId) {
        // Keyed by driver class name, which must not be null. A second call with the same name
        // replaces the earlier panel.
        _driverPasswordModels.put(driverClassName, new PasswordPanel(passwordModel, userPasswordComponentId));
    }
    
    
    /**
     * @return the all the driver class names that have password models.
     */
     public Enumeration getPasswordModelClassNames() {
        return _driverPasswordModels.keys();
     }
     
     /**
      * @param driverClassName the name of the drivers class to get the password model for.
      * @return the password panel for the given driver class name.
      */
     public PasswordPanel getPasswordPanel(String driverClassName) {
        // Returns null for a class name that has no stored model.
        return (PasswordPanel) _driverPasswordModels.get(driverClassName);
     }
         
    /**
     * Stores this whole object as a serialized tag.
     */
    public NsTagValueRepresentation flatten() {
        // The whole command is stored through Java serialization under "this", so every field must
        // be java.io.Serializable when this runs.
        NsTagValueRepresentation vals = new NsTagValueRepresentation(getClass());
        vals.addTag("this", (Serializable) this);
        return vals;
    }
    
    public com.jalrilor.util.Serializable inflate(NsTagValueRepresentation tag) {
        // Returns the deserialized copy, not this object; callers must use the returned value.
        return (com.jalrilor.util.Serializable) tag.getSerializedObject("this");
    }
    
    public void migrateTags(NsTagValueRepresentation rep, int appVersion) {
        // nothing to migrate
    }
    
     public long getVersion() {
        return 2000;
    }
   
}

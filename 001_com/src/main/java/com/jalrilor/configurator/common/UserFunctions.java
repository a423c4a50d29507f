/*
 * Builds the function-security property groups File, Edit, Configuration and Tools, each holding
 * boolean check-box fields seeded from the constructor value. buildFunctions assembles the groups,
 * records every "GROUP.FIELD" id in allIDs and then stores the array. getFunctions hands out a new
 * array of per-element clones. disableProperties and enableProperties walk allIDs to set or clear
 * the DISABLED flag in a PropertySet the caller supplies.
 */
package com.jalrilor.configurator.common;

import java.util.Vector;

/**
 * User Functions:
 *
 * Maintains User Privileges for Tasks.
 */
public class UserFunctions {

   public static String FILE   = "FILE";
   public static String GET    = "GET";
   public static String PUT    = "PUT";
   public static String UPDATE = "UPDATE";
   public static String BOOT   = "BOOT";
   public static String EDIT   = "EDIT";
   public static String UNDO   = "UNDO";
   public static String RENAME = "RENAME";
   public static String DELETE = "DELETE";
   public static String COPY   = "COPY";
   public static String FIND   = "FIND";
   public static String REPLACE = "REPLACE";
   public static String CONFIG = "CONFIG";
   public static String IMPORT = "IMPORT";
   public static String EXPORT = "EXPORT";
   public static String REIMPORT = "REIMPORT";
   public static String COMPARE  = "COMPARE";
   public static String ARCHIVE  = "ARCHIVE";
   public static String LOCK     = "LOCK";
   public static String UNLOCK   = "UNLOCK";
   public static String VALIDATE = "VALIDATE";
   public static String TOOLS    = "TOOLS";
   public static String SHELL    = "SHELL";
   public static String TELNET   = "TELNET";
   public static String TOPOLOGY = "TOPOLOGY";
   public static String SUBNETCALCULATOR = "SUBNETCALCULATOR";
   public static String SYSLOG   = "SYSLOG";
   public static String AUDITLOG = "AUDITLOG";
   public static String RUNSCRIPT  = "RUNSCRIPT";
   public static String LOGINPASSWORD   = "LOGINPASSWORD";
   public static String EXECWIZARDS   = "EXECWIZARDS";
	
	/**
	 * Replaced by a new Vector on each build, so a reference taken earlier keeps the old contents.
	 */
	public Vector allIDs = new Vector();
   
   /**
    * These composites use the same GROUP.FIELD form that buildIDList produces, so FILE__GET is
    * "FILE.GET". FILE__BOOT, EDIT__UNDO, CONFIG__VALIDATE, TOOLS__TOPOLOGY and
    * TOOLS__SUBNETCALCULATOR name fields that buildFunctions never creates, so they never appear
    * in allIDs.
    */
   public static String FILE__GET		= FILE + "." + GET;
   public static String FILE__PUT		= FILE + "." + PUT;
   public static String FILE__BOOT 	= FILE + "." + BOOT;
   public static String FILE__UPDATE = FILE + "." + UPDATE;
   
   public static String EDIT__UNDO		= EDIT + "." + UNDO;
   public static String EDIT__RENAME 	= EDIT + "." + RENAME;
   public static String EDIT__COPY		= EDIT + "." + COPY;
   public static String EDIT__FIND		= EDIT + "." + FIND;
   public static String EDIT__DELETE	= EDIT + "." + DELETE;
   public static String EDIT__REPLACE	= EDIT + "." + REPLACE;

   public static String CONFIG__IMPORT	= CONFIG + "." + IMPORT;
   public static String CONFIG__EXPORT  = CONFIG + "." + EXPORT;
   public static String CONFIG__REIMPORT = CONFIG + "." + REIMPORT;
   public static String CONFIG__COMPARE = CONFIG + "." + COMPARE;
   public static String CONFIG__ARCHIVE = CONFIG + "." + ARCHIVE;
   public static String CONFIG__LOCK    = CONFIG + "." + LOCK;
   public static String CONFIG__UNLOCK  = CONFIG + "." + UNLOCK;
   public static String CONFIG__VALIDATE  = CONFIG + "." + VALIDATE;

   public static String TOOLS__SHELL	= TOOLS + "." + SHELL;
   public static String TOOLS__TELNET	= TOOLS + "." + TELNET;
   public static String TOOLS__TOPOLOGY	= TOOLS + "." + TOPOLOGY;
   public static String TOOLS__SUBNETCALCULATOR	= TOOLS + "." + SUBNETCALCULATOR;
	public static String TOOLS__SYSLOG = TOOLS + "." + SYSLOG;
	public static String TOOLS__AUDITLOG = TOOLS + "." + AUDITLOG;
	public static String TOOLS__RUNSCRIPT = TOOLS + "." + RUNSCRIPT;
   public static String TOOLS__LOGINPASSWORD = TOOLS + "." + LOGINPASSWORD;
   public static String TOOLS__EXECWIZARDS = TOOLS + "." + EXECWIZARDS;

   /**
    * Passed as the group of every NsSingleProperty built here.
    */
   public static String group = "Function Security";
   /**
    * The no-arg constructor seeds fields with this, so all fields except Execute Wizards start as
    * "true".
    */
   public static String TRUE = "true";
   /**
    * Assigned only at the end of buildFunctions and read by getFunctions.
    */
   NsSingleProperty[] _properties;

public UserFunctions() {
    buildFunctions(TRUE);
}

/**
 * defaultValue seeds every check box except Execute Wizards, which always starts as "false".
 */
public UserFunctions(String defaultValue) {
    buildFunctions(defaultValue);
}

private NsBooleanPropertyField cb(String id, String label, String value) {
    return new NsBooleanPropertyField(id, label, value);
}

/**
 * The order in which groups and fields are added sets the order of the returned array and of
 * allIDs.
 */
private void buildFunctions(String value) {
            Vector singles = new Vector();

    Vector fileFields = new Vector();
    // The label differs from the id here: GET shows as "Archive" and PUT as "Send". Only the ids
    // feed allIDs.
    fileFields.addElement(cb(GET, "Archive", value)); 
    fileFields.addElement(cb(UPDATE, "Update", value)); 
    fileFields.addElement(cb(PUT, "Send", value)); 
	singles.addElement(new NsSingleProperty(FILE, "File", fileFields, group));

    Vector editFields = new Vector();
    editFields.addElement(cb(DELETE, "Delete", value)); 
    editFields.addElement(cb(COPY, "Copy/Paste", value)); 
    editFields.addElement(cb(RENAME, "Rename", value)); 
    editFields.addElement(cb(FIND, "Find", value)); 
    editFields.addElement(cb(REPLACE, "Replace", value)); 
	singles.addElement(new NsSingleProperty(EDIT, "Edit", editFields, group));

    Vector configFields = new Vector();
    configFields.addElement(cb(IMPORT, "Import", value)); 
    configFields.addElement(cb(REIMPORT, "Re-import", value)); 
    configFields.addElement(cb(EXPORT, "Export", value)); 
    configFields.addElement(cb(COMPARE, "Compare", value)); 
    configFields.addElement(cb(ARCHIVE, "Archive", value)); 
    configFields.addElement(cb(LOCK, "Lock", value)); 
    configFields.addElement(cb(UNLOCK, "Unlock", value)); 
	singles.addElement(new NsSingleProperty(CONFIG, "Configuration", configFields, group));

    Vector toolsFields = new Vector();
    NsBooleanPropertyField shell = cb(SHELL, "Shell", value);
    // Only Shell and Run Script carry the IS_HIDDEN_FEATURE flag.
    shell.setFlag(NsPropertyField.IS_HIDDEN_FEATURE);
    toolsFields.addElement(shell); 
    toolsFields.addElement(cb(TELNET, "Telnet", value)); 
    toolsFields.addElement(cb(SYSLOG, "Syslog", value)); 
    toolsFields.addElement(cb(AUDITLOG, "Audit Log", value)); 

    NsBooleanPropertyField runScriptField = cb(RUNSCRIPT, "Run Script", value);
    runScriptField.setFlag(NsPropertyField.IS_HIDDEN_FEATURE);
    toolsFields.addElement(runScriptField);
    toolsFields.addElement(cb(LOGINPASSWORD, "Change User Password", value)); 
    // This field ignores the value argument and is hard-coded to "false".
    toolsFields.addElement(cb(EXECWIZARDS, "Execute Wizards", "false"));
	singles.addElement(new NsSingleProperty(TOOLS, "Tools", toolsFields, group));

    // buildIDList runs on the finished array before it is stored in _properties.
    NsSingleProperty[] result = new NsSingleProperty[singles.size()];
    singles.copyInto(result);
    buildIDList(result);
    _properties = result;
}

/**
 * Return the Users Function Properties.
 */
public NsSingleProperty[] getFunctions() {
    // Each group is cloned into a new array of the same length, so callers never receive the
    // stored array itself.
    NsSingleProperty[] clone = new NsSingleProperty[_properties.length];
    for (int i=0; i<_properties.length; i++) {
        clone[i] = (NsSingleProperty)_properties[i].clone();
    } 
    return clone;
}

/**
 * When loading up an old file, migrate the old properties.
*/
public void migrate(PropertySet set) {
	// NOTE there are no migrations here yet, this code is a holder for
	// any functions that need to be migrated.	
}

/**
 * Build a vector of property id strings.
 * e.g. FILE.GET
 */
private void buildIDList(NsSingleProperty[] properties) {
	// Starting from an empty Vector keeps a rebuild from appending duplicate ids.
	allIDs = new Vector();
	for (int i=0; i<properties.length; i++) {
                NsSingleProperty p = properties[i];
                String id = p.getId();
                Vector fields = p.getFieldVector();
                for (int j=0; j<fields.size(); j++) {
                        NsPropertyField field = (NsPropertyField)fields.elementAt(j);
                        String fieldId = field.getId();
			// For example, group CONFIG with field LOCK gives "CONFIG.LOCK". With the fields built
			// here, that is 3 + 5 + 7 + 7 = 22 ids.
			allIDs.addElement(id + "." + fieldId);
		} 	
	}
}

/**
 * Set the lock flag on these properties.
 */
public void disableProperties(PropertySet processPropertySet) {
		// Makes one setFlag call per id, 22 with the default groups, and depends on
		// processPropertySet using the same "GROUP.FIELD" names.
		for (int i = 0; i < allIDs.size(); i++) {
        	processPropertySet.setFlag(((String)allIDs.elementAt(i)), NsPropertyField.DISABLED);
		}
}

/**
 * Unset the lock flag on these properties.
 */
public void enableProperties(PropertySet processPropertySet) {
		for (int i = 0; i < allIDs.size(); i++) {
        	// Clears DISABLED for every id without checking whether it was set.
        	processPropertySet.unsetFlag(((String)allIDs.elementAt(i)), NsPropertyField.DISABLED);
		}
}
}

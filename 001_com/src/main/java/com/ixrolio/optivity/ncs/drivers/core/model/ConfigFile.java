/*
 * Declares five group.field attributes of a Model subclass; the constructor pairs each name with
 * its constant from ConfigFileConstants through the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class ConfigFile extends Model implements ConfigFileConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.ConfigFile");

	public static interface Constants extends ConfigFileConstants {}

	public ConfigFile() {
		addAttributeID("CONFIG_FILE.Name", CONFIG_FILE__Name);
		// Each attribute has its own group prefix, and its constant replaces the dot with a double
		// underscore.
		addAttributeID("CONFIG_FILE_SIZE.Size", CONFIG_FILE_SIZE__Size);
		addAttributeID("CONFIG_FILE_LABEL.Label", CONFIG_FILE_LABEL__Label);
		addAttributeID("CONFIG_FILE_TIME_STAMP.CreateTime", CONFIG_FILE_TIME_STAMP__CreateTime);
		addAttributeID("CONFIG_FILE_NOTES.Notes", CONFIG_FILE_NOTES__Notes);
	}
}

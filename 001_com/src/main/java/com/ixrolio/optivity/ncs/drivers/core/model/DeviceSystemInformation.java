/*
 * Declares seven attributes of a Model subclass whose group and field parts are the same word,
 * such as sysName.sysName, each passed with its DeviceSystemInformationConstants constant to the
 * inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

/**
 * Model of fields used in the system information of the device model
 */
public class DeviceSystemInformation extends Model implements DeviceSystemInformationConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.DeviceSystemInformation");

	/**
	 * Empty; it gives DeviceSystemInformation.Constants access to the same constants.
	 */
	public static interface Constants extends DeviceSystemInformationConstants {}

	public DeviceSystemInformation() {
		// Constant names repeat the word on both sides of a double underscore: sysName.sysName
		// pairs with sysName__sysName.
		addAttributeID("sysName.sysName", sysName__sysName);
		addAttributeID("sysDescr.sysDescr", sysDescr__sysDescr);
		addAttributeID("sysObjectID.sysObjectID", sysObjectID__sysObjectID);
		addAttributeID("sysUpTime.sysUpTime", sysUpTime__sysUpTime);
		addAttributeID("sysContact.sysContact", sysContact__sysContact);
		addAttributeID("sysLocation.sysLocation", sysLocation__sysLocation);
		addAttributeID("sysServices.sysServices", sysServices__sysServices);
	}
}

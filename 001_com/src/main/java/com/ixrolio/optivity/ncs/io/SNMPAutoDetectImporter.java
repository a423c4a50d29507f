package com.ixrolio.optivity.ncs.io;

import com.ixrolio.optivity.ncs.AttributeID;
import com.ixrolio.optivity.ncs.drivers.core.model.io.NetworkImportableConstants;
import com.ixrolio.optivity.ncs.drivers.core.model.io.SNMPNetworkImportableConstants;

import java.net.InetAddress;

/**
 * This abstract class is used to define a common interface that can be implemented by all 
 * network importers to return an array of AttributeIDs needed to compute whether a device can
 * be imported or not. Based on whether these attributes are found to be present or not, subclasses
 * of this class should also be providing the implementation for finding out the required 
 * details.
 */
public abstract class SNMPAutoDetectImporter extends NetworkImporter {


	public AttributeID [] getSNMPAutoDetectAttributeIDs() 
	{
		// A new array is built on each call, so a caller may change it without affecting others.
		// The order is IP address, then community string.
		return new AttributeID[] {
			NetworkImportableConstants.IMPORT_IP_ADDRESS__IMPORT_IP_ADDRESS,
			SNMPNetworkImportableConstants.IMPORT_COMMUNITY_STRING__IMPORT_COMMUNITY_STRING
		};
	}
	
	/**
	 * Implementers judge from the address, system name, description and community whether the
	 * device is importable.
	 */
	public abstract boolean canImport(InetAddress ipAddr, String sysName, 
		String sysDescr, String community);
}

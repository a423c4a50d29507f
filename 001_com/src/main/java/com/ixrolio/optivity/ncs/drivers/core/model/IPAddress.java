/*
 * Declares two IP_ADDRESS attributes, ADDRESS and SUBNET_MASK, each passed with its
 * IPAddressConstants constant to the inherited addAttributeID.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.configurator.DirectoryEntryClassImpl;
import com.ixrolio.optivity.ncs.DirectoryEntryClass;
import com.ixrolio.optivity.ncs.Model;

public class IPAddress extends Model implements IPAddressConstants {

	public static final DirectoryEntryClass type = new DirectoryEntryClassImpl("com.ixrolio.optivity.ncs.drivers.core.model.IPAddress");

	public static interface Constants extends IPAddressConstants {}

	public IPAddress() {
		// Both share the group prefix; only the field part after the dot differs.
		addAttributeID("IP_ADDRESS.ADDRESS", IP_ADDRESS__ADDRESS);
		addAttributeID("IP_ADDRESS.SUBNET_MASK", IP_ADDRESS__SUBNET_MASK);
	}
}

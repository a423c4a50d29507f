package com.ixrolio.optivity.ncs.net.snmp;

public final class Version {
	//Essentially a decorated String class so that
	//as a type its clear what argument is expected
	//In methods that use this data type
	private String _id;
	/**
	 * Package-private, so only code in this package can create versions.
	 */
	Version(String id)
	{
		_id=id;
	}
	String getVersion()
	{
		return _id;
	}

}

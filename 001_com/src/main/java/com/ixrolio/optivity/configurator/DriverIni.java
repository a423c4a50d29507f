package com.ixrolio.optivity.configurator;

import com.ixrolio.optivity.ncs.Driver;
import com.ixrolio.optivity.ncs.Support;
import com.ixrolio.optivity.ncs.Version;

import java.io.Serializable;

/**
 * What the server remembers of an installed driver: its name, class, version, support contact and
 * the type names its schemas define. ConfiguratorDriverContext writes one per driver (Java
 * serialization) to &lt;driver class&gt;.&lt;version&gt;.dni in the data directory, and reads them
 * back when a type cannot be loaded, to name the driver that provided it.
 */
public class DriverIni implements Serializable
{
	/** kept fixed: .dni files outlive the build that wrote them */
	private static final long serialVersionUID = 1L;

	private String _driverName;
	private String _driverType;
	private Version _driverVersion;
	private Support _driverSupport;
	private String[] _typeNames;

	/**
	 * @param driver the installed driver
	 * @param typeNames the names of the types the driver's schemas define
	 */
	public DriverIni(Driver driver, String[] typeNames)
	{
		_driverName = driver.getName();
		_driverType = driver.getClass().getName();
		_driverVersion = driver.getVersion();
		_driverSupport = driver.getSupport();
		_typeNames = (typeNames == null) ? new String[0] : (String[]) typeNames.clone();
	}

	public String getDriverName()
	{
		return _driverName;
	}

	/** @return the driver's class name */
	public String getDriverType()
	{
		return _driverType;
	}

	public Version getDriverVersion()
	{
		return _driverVersion;
	}

	public Support getDriverSupport()
	{
		return _driverSupport;
	}

	/**
	 * @return whether typeName is one of the types this driver defines
	 */
	public boolean isTypeOwner(String typeName)
	{
		for (int i = 0; i < _typeNames.length; i++)
		{
			if (_typeNames[i].equals(typeName))
				return true;
		}
		return false;
	}
}

/*
 * Holds one network import result as named values in the inherited value store: an IP string under
 * "ip" and a parameter Vector under "parameters".
 */
package com.ixrolio.optivity.configurator.common;

import com.jalrilor.util.GenericMigratable;

import java.util.Vector;

public class NetworkImportEntry extends GenericMigratable
{
	public void			setIP(String ip_)			{set("ip", ip_);}
	public void			setParameters(Vector params_)			{set("parameters", params_);}

	public String		getIP()			{return getString("ip");}
	public Vector		getParameters()	{return (Vector)get("parameters");}
}

/*
 * Fetches the driver importers from the RequestServer handler and stores them as the result.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

public class DeviceDriverImporterRequest extends Request
{
	public void execute(Object handler)
	{
		RequestServer server = (RequestServer)handler;
		setResult(server.getDriverImporters());
	}
}

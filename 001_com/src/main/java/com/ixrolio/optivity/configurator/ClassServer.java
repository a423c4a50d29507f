package com.ixrolio.optivity.configurator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the classes and resources of the installed drivers to remote clients (the code base
 * named by java.rmi.server.codebase). Its source of classes and resources is an InputStreamFactory,
 * which ConfiguratorDriverContext implements through the driver class loader.
 */
public class ClassServer
{
	/**
	 * Where a ClassServer gets what it serves.
	 */
	public interface InputStreamFactory
	{
		/**
		 * @return the resource's bytes, or null when there is no such resource
		 */
		public InputStream getInputStream(String resource) throws IOException;

		public Class getClass(String className) throws ClassNotFoundException;
	}
}

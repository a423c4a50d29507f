package com.jalrilor.util;

import com.jalrilor.configurator.common.NsConfigurableObjectAbstract;

/**
 * Tests whether a configurable object (or a class named by its type name) is an instance of a
 * Java class, given as a Class, an object or a class name. Class names are loaded through
 * Application.
 */
public class NsInstanceChecker
{
	/**
	 * @throws ClassNotFoundException when otherClass names no loadable class
	 */
	public static boolean instanceOf(NsConfigurableObjectAbstract object, String otherClass) throws ClassNotFoundException
	{
		return Application.loadClass(otherClass).isInstance(object);
	}

	public static boolean instanceOf(NsConfigurableObjectAbstract object, Class c)
	{
		return c.isInstance(object);
	}

	public static boolean instanceOf(NsConfigurableObjectAbstract object, NsConfigurableObjectAbstract other)
	{
		return other.getClass().isInstance(object);
	}

	/**
	 * Whether class typeName is otherClass or a subclass of it.
	 *
	 * @throws ClassNotFoundException when either name is no loadable class
	 */
	public static boolean instanceOf(String typeName, String otherClass) throws ClassNotFoundException
	{
		return Application.loadClass(otherClass).isAssignableFrom(Application.loadClass(typeName));
	}
}

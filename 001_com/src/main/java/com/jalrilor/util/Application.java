package com.jalrilor.util;

import java.io.InputStream;
import java.util.Vector;

/**
 * Base of the server's main classes. Its static part loads classes and resources, through the
 * application's own class loader and then through the class loaders added at run time (device
 * drivers), and creates objects by class name through the installed Instantiator. An instance
 * tells its ApplicationObservers when it quits.
 */
public class Application
{
	/**
	 * Creates an object from a class name.
	 */
	public interface Instantiator
	{
		public Object newInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException;
	}

	private static Instantiator instantiator = null;
	private static Vector classLoaders = new Vector();

	private Vector observers = new Vector();

	/**
	 * Sets the Instantiator used by newInstance and newSerializable; null restores
	 * defaultNewInstance.
	 */
	public static void setInstantiator(Instantiator anInstantiator)
	{
		instantiator = anInstantiator;
	}

	/**
	 * Adds a class loader that loadClass and getResourceAsStream search after the application's.
	 */
	public static void addClassLoader(ClassLoader loader)
	{
		classLoaders.addElement(loader);
	}

	public static Class loadClass(String className) throws ClassNotFoundException
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			for (int i = 0; i < classLoaders.size(); i++)
			{
				try
				{
					return ((ClassLoader)classLoaders.elementAt(i)).loadClass(className);
				}
				catch (ClassNotFoundException e2)
				{
					// try the next one
				}
			}
			throw e;
		}
	}

	/**
	 * @param name a resource name, e.g. "/a/b/C.nml"; a leading '/' is optional
	 * @return the resource, or null if no class loader has it
	 */
	public static InputStream getResourceAsStream(String name)
	{
		String path = name.startsWith("/") ? name.substring(1) : name;
		ClassLoader own = Application.class.getClassLoader();
		InputStream in = (own != null) ? own.getResourceAsStream(path) : ClassLoader.getSystemResourceAsStream(path);
		for (int i = 0; in == null && i < classLoaders.size(); i++)
			in = ((ClassLoader)classLoaders.elementAt(i)).getResourceAsStream(path);
		return in;
	}

	/**
	 * An instance of the class through the installed Instantiator (defaultNewInstance if none).
	 */
	public static Object newInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		Instantiator i = instantiator;
		return (i != null) ? i.newInstance(className) : defaultNewInstance(className);
	}

	public static Serializable newSerializable(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		return (Serializable)newInstance(className);
	}

	/**
	 * An instance made by the class's public no-argument constructor.
	 */
	public static Object defaultNewInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		Class c = loadClass(className);
		try
		{
			return c.getConstructor().newInstance();
		}
		catch (NoSuchMethodException e)
		{
			throw new InstantiationException(className + " has no public no-argument constructor");
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			InstantiationException x = new InstantiationException(className + ": " + e.getCause());
			x.initCause(e.getCause());
			throw x;
		}
	}

	public void register(ApplicationObserver observer)
	{
		observers.addElement(observer);
	}

	/**
	 * Tells every observer that the application quits, then ends the virtual machine.
	 */
	public void quit()
	{
		for (int i = 0; i < observers.size(); i++)
		{
			try
			{
				((ApplicationObserver)observers.elementAt(i)).applicationQuit(this);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		System.exit(0);
	}
}

/*
 * Tries the loader of this class first, through the standard parent delegation, and only when that
 * fails walks the added loaders in the order they were added, taking the first one that finds the
 * class or resource.
 */
package com.jalrilor.util;

import java.io.InputStream;
import java.util.Vector;

/**
 * A class loader that, after its parent, asks each of a list of class loaders in turn.
 */
public class CompositeClassLoader extends ClassLoader
{
	private Vector loaders = new Vector();

	public CompositeClassLoader()
	{
		super(CompositeClassLoader.class.getClassLoader());
	}

	public synchronized void addClassLoader(ClassLoader loader)
	{
		loaders.addElement(loader);
	}

	public synchronized void removeClassLoader(ClassLoader loader)
	{
		loaders.removeElement(loader);
	}

	public synchronized ClassLoader[] getClassLoaders()
	{
		ClassLoader[] all = new ClassLoader[loaders.size()];
		loaders.copyInto(all);
		return all;
	}

	protected Class findClass(String name) throws ClassNotFoundException
	{
		// Works on a copy taken under the lock, so loaders added or removed meanwhile cannot
		// disturb the loop.
		ClassLoader[] all = getClassLoaders();
		for (int i = 0; i < all.length; i++)
		{
			try
			{
				return all[i].loadClass(name);
			}
			catch (ClassNotFoundException e)
			{
				// try the next one
			}
		}
		throw new ClassNotFoundException(name);
	}

	public InputStream getResourceAsStream(String name)
	{
		InputStream in = super.getResourceAsStream(name);
		ClassLoader[] all = getClassLoaders();
		for (int i = 0; in == null && i < all.length; i++)
			in = all[i].getResourceAsStream(name);
		return in;
	}
}

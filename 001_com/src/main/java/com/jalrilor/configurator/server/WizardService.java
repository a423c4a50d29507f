package com.jalrilor.configurator.server;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Keeps the wizards that the device drivers declare (Driver.getWizards()): each is a resource of
 * the driver's archive, recorded with the driver class whose class loader reads it.
 */
public class WizardService implements Service
{
	private static WizardService current = null;

	/** The driver class of each wizard resource. */
	private Hashtable wizards = new Hashtable();

	public WizardService()
	{
		current = this;
	}

	public static WizardService getCurrent()
	{
		return current;
	}

	public String getDescription()
	{
		return "Wizard service";
	}

	public void init()
	{
	}

	/**
	 * Records the wizard resource of a driver.
	 * @throws FileNotFoundException if the driver's class loader cannot read the resource
	 */
	public void addWizard(Class driverClass, String wizard) throws FileNotFoundException
	{
		ClassLoader loader = driverClass.getClassLoader();
		InputStream in = (loader == null) ? null : loader.getResourceAsStream(wizard);
		if (in == null)
			throw new FileNotFoundException(wizard);
		try {
			in.close();
		} catch (IOException e) {
		}
		wizards.put(wizard, driverClass);
	}
}

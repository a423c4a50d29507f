package com.jalrilor.configurator.drivers.system.wizards.password;

import com.ixrolio.optivity.ncs.PasswordUpdater;

import java.util.Vector;

/**
 * The password wizard, which changes device passwords through the password updaters that the
 * installed drivers hand over (ConfiguratorDriverContext adds them as it loads each driver). The
 * wizard in use is the one created last; getCurrent() is null until one is created.
 */
public class PasswordWizard
{
	private static PasswordWizard _current;

	private Vector _passwordUpdaters = new Vector();

	public PasswordWizard()
	{
		_current = this;
	}

	public static PasswordWizard getCurrent()
	{
		return _current;
	}

	/**
	 * Adds a driver's password updater; one already added is not added twice.
	 */
	public void addPasswordUpdater(PasswordUpdater passwordUpdater)
	{
		if (!_passwordUpdaters.contains(passwordUpdater))
			_passwordUpdaters.addElement(passwordUpdater);
	}
}

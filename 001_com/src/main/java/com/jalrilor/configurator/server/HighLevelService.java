package com.jalrilor.configurator.server;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsConstants;
import com.jalrilor.configurator.common.NsKey;
import com.jalrilor.configurator.common.PropertySet;
import com.jalrilor.util.NsLog;

import java.lang.reflect.Field;
import java.util.Enumeration;

/**
 * A service that works on the server's data: bind() hands it the configuration server (to register
 * command listeners with) and the low-level services (storage), and then calls postBind().
 */
public abstract class HighLevelService implements Service
{
	protected LowLevelServices lowLevelServices;
	protected NsConfigurationServer messageServer;

	/**
	 * Keeps the message server and the low-level services, then calls postBind().
	 */
	public void bind(NsConfigurationServer messageServer, LowLevelServices lowLevelServices)
	{
		this.messageServer = messageServer;
		this.lowLevelServices = lowLevelServices;
		postBind();
	}

	/** Runs at the end of bind(); a subclass registers itself or creates its objects here. */
	public void postBind()
	{
	}

	/** Does nothing by default; services that start work override it. */
	public void init()
	{
	}

	/**
	 * Sets the String field of the given name (declared in this class or a superclass) to value,
	 * e.g. setField("directory", dir) for the parser test.
	 * @throws IllegalArgumentException if there is no such String field
	 */
	public void setField(String name, String value)
	{
		for (Class c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				f.set(this, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(name + ": " + e);
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + getClass().getName());
	}

	/**
	 * Loads the stored property set of an object as the kernel user, inside the thread's
	 * transaction or, when there is none, a transaction of its own. Null if none is stored.
	 */
	protected PropertySet loadPropertySet(NsKey key)
	{
		NsConfigurationUserContext user = NsConfigurationUserContext.getKernelUserContext();
		int transactID = lowLevelServices.getTransactID(Thread.currentThread());
		if (transactID >= 0)
			return PropertySetService.getCurrent().getPropertySet(user, key, transactID);
		transactID = lowLevelServices.beginTransaction(user);
		try {
			PropertySet result = PropertySetService.getCurrent().getPropertySet(user, key, transactID);
			lowLevelServices.commitTransaction(transactID);
			return result;
		} catch (RuntimeException e) {
			lowLevelServices.rollbackTransaction(transactID);
			throw e;
		}
	}

	/**
	 * The settings of a server setup object (e.g. common.types.web.WebSetup) in the admin folder:
	 * the stored property set of the first object of that type, or the type's defaults when there
	 * is no such object or it has no stored set.
	 */
	protected PropertySet loadSetup(String typeName)
	{
		PropertySet result = null;
		if (lowLevelServices != null) {
			try {
				Enumeration keys = lowLevelServices.select(typeName,
						new NsKey("", NsConstants.ADMIN_DIRECTORY, NsConstants.TABLE_NAME__CONFIGURABLE_OBJECT, 0));
				if (keys != null && keys.hasMoreElements())
					result = loadPropertySet((NsKey) keys.nextElement());
			} catch (RuntimeException e) {
				NsLog.error(getDescription() + ": cannot read " + typeName + ": " + e);
			}
		}
		if (result == null) {
			try {
				result = NsConfigurableObject.newInstance(typeName).getDefaultPropertyVector();
			} catch (ClassNotFoundException e) {
				NsLog.error(getDescription() + ": no type " + typeName);
			}
		}
		return result;
	}
}

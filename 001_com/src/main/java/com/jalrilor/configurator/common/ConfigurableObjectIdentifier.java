package com.jalrilor.configurator.common;

/**
 * This interface should be implemented by a device driver object identifier
 * to support copying.
 */
public interface ConfigurableObjectIdentifier {
	/**
	 * Takes a boolean, so it overloads rather than overrides Object.clone.
	 */
	ConfigurableObjectIdentifier clone(boolean copyIndex);

	int getObject();
	void setObject(int index);

	/**
	 * Returns the context string for the given key.
	 */
	public String getContextString(String key);
}

package com.jalrilor.configurator.common;

import com.jalrilor.util.ICommand;

/**
 * This interface represents the most general type of action allowed by the Configurator button fields
 * It is inherits the ICommand behavior of the Command pattern.
 * Its target is given as an NsKey.
 */

public interface IButtonAction extends ICommand {

	/**
	 * Sets this command's target object.
	 * @param key the key of the target object.
	 */
	public void setTarget(NsKey key);

	/**
	 * Get this command's target object.
	 * @return the key of the target object.
	 */
	public NsKey getTarget();

}

/*
 * Defines a concrete configurable object type, overriding only its display text "Running Job",
 * folder icon and non-abstract flag.
 */
package com.jalrilor.configurator.common.types.scheduler;

import com.jalrilor.configurator.common.NsConfigurableObject;

public final class RunningJob extends NsConfigurableObject
		implements RunningJobConstants {

	public RunningJob() {
	}

	public String getDefaultText() {
		return "Running Job";
	}

	public String getDefaultIcon() {
		return "icons/folder.gif";
	}

	public boolean isAbstract() {
		return false;
	}
}

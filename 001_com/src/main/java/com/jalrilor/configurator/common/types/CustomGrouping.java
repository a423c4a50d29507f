/*
 * Describes a shortcut folder, a concrete configurable object.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.AcceptsObject;
import com.jalrilor.configurator.common.NsConfigurableObject;

import java.util.Vector;

public final class CustomGrouping extends NsConfigurableObject {

	public String getDefaultText() {
		return "Folder of Shortcuts";
	}

	public String getDefaultIcon() {
		return "icons/shortcut_folder.gif";
	}

	/**
	 * A single AcceptsObject is registered, naming NsConfigurableObject by its fully qualified
	 * class name.
	 */
	public void populateAcceptsVector(Vector accepts) {
		accepts.addElement(new AcceptsObject("com.jalrilor.configurator.common.NsConfigurableObject", -1, 0, 32L));
	}

	public boolean isAbstract() { return false; }

}

/*
 * Non-abstract object labelled "Differences" that holds one multi-line text property under the
 * DIFF_RESULT key. It is the only type here that returns false from isAbstract, and it does not
 * override inheritsFrom.
 */
package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

public final class DiffResult
extends NsConfigurableObject
implements DiffResultConstants {
	public String getDefaultText() {
		return "Differences";
	}

	public String getDefaultIcon() {
		return "icons/diff_result.gif";
	}

	/**
	 * Only the dotted DIFF_RESULT specifier has help text. tabId is ignored, other specifiers give
	 * null, and a null specifier throws NullPointerException.
	 */
	public String getHelpText(int tabId, String specifier) {
		if (specifier.equals("DIFF_RESULT.DIFF_RESULT"))
			return "Click to view result";
		return null;
	}

	public void populatePropertySet(PropertySet pset) {
		pset.addElement(new NsSingleProperty(
				DIFF_RESULT,
				"Differences",
				new NsMultiLineTextPropertyField(
						DIFF_RESULT,
						"Differences",
						"Differences",
						0L,
						"Differences",
						"",
						"result",
						false)));
	}

	public boolean isAbstract() {
		return false;
	}
}

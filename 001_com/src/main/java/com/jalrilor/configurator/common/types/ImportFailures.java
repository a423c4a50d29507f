package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;
import com.jalrilor.configurator.common.NsMultiLineTextPropertyField;
import com.jalrilor.configurator.common.NsSingleProperty;
import com.jalrilor.configurator.common.PropertySet;

/**
 * Unlike the other types here, it is not abstract and does not override inheritsFrom.
 */
public final class ImportFailures extends NsConfigurableObject
	implements ImportFailuresConstants
{
	/**
	 * Repeats the two values of ImportFailuresConstants. Unqualified names in this class resolve
	 * through that implemented interface, not through this nested one.
	 */
	public interface Constants {
		public static final String IMPORT_FAILURES = "IMPORT_FAILURES";
		public static final String IMPORT_FAILURES__IMPORT_FAILURES = "IMPORT_FAILURES.IMPORT_FAILURES";
	}

/**
 * This is the default text for this element in the tree
 */
public String getDefaultText() {

   return "Import Problems";

}
/**
 * This is the default icon for this element in the tree
 */
public String getDefaultIcon() {

   return "icons/ios_extensions.gif";

}
/**
 * This is an abstract or descriptive string to give the user an idea of what kind of data is attached
 */
public String getHelpText(int defaultGroup, String propName) {

    if (propName.equals(IMPORT_FAILURES__IMPORT_FAILURES))
        return "Click to view import failures";

    return null;
}
/**
 * The following method is called to give the object an opportunity to add any properties
 * to itself during object creation.
 */
public void populatePropertySet(PropertySet propset) {

    // A single multi-line text field that starts empty.
    propset.addElement(new NsSingleProperty(IMPORT_FAILURES, "Import Failures", new NsMultiLineTextPropertyField(IMPORT_FAILURES, "", "")));
}
/**
 * Is ConfigurableObject abstract?
 */
public boolean isAbstract() {

   return false;

}
}

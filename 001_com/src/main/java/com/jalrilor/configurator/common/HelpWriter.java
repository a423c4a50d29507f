/*
 * Walks every property in an object's default property set and gathers its fields. For each field
 * it looks up help under the id propertyId.fieldId and prints id=text when that text is not blank.
 */
package com.jalrilor.configurator.common;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes the popup help text of each property field of an object as id=text lines.
 */

class HelpWriter {
	protected final static void writeHelp(NsConfigurableObject obj, PrintWriter out) {
		PropertySet properties;
		NsProperty[] keys;
		NsPropertyField[] subKeys;

		properties = obj.getDefaultPropertyVector();
		keys = new NsProperty[properties.size()];
		properties.copyInto(keys);

		for (int i = 0; i < keys.length; i++) {
			NsProperty currentKey = keys[i];
			String keyString = currentKey.getId();

			Vector subKeyVect;

			if (currentKey instanceof NsSingleProperty) {
				subKeyVect = ((NsSingleProperty) currentKey).getFieldVector();
			} else {
				// Any property that is not an NsSingleProperty is cast to NsMultipleProperty.
				subKeyVect = ((NsMultipleProperty) currentKey).getReferencePropertyFieldVector();
			}

			subKeys = new NsPropertyField[subKeyVect.size()];
			subKeyVect.copyInto(subKeys);

			for (int j = 0; j < subKeys.length; j++) {
				NsPropertyField sub = subKeys[j];

				String subId = sub.getId();
				String fullId = keyString + "." + subId;
				String helpStr = null;

				// A null help result is turned into an empty string, so it fails the blank check
				// below and prints nothing.
				if ((helpStr = obj.getPopupHelp(1, fullId)) == null) {
					helpStr = "";
				}

				if (helpStr.trim().length() > 0) {
					out.println(fullId + "=" + helpStr);
				}
			}
		}

		// The writer is closed after the last line, so the caller cannot write to it afterwards.
		out.close();
	}
}

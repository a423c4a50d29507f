/*
 * Ids for the folder's three text properties; populatePropertySet repeats them as literals, so
 * change both together.
 */
package com.jalrilor.configurator.common.types;

public interface GenericFolderConstants {

    String CONTACT = "CONTACT";
    String CONTACT__CONTACT = "CONTACT.CONTACT";
    String DESCRIPTION = "DESCRIPTION";
    String DESCRIPTION__DESCRIPTION = "DESCRIPTION.DESCRIPTION";
    String LOCATION = "LOCATION";
    String LOCATION__LOCATION = "LOCATION.LOCATION";
}

/*
 * Declares the Active name and its dotted property.field form for TempFolder.
 */
package com.jalrilor.configurator.common.types;

public interface TempFolderConstants {
          final String ACTIVE =
                          "ACTIVE";
          final String ACTIVE__ACTIVE =
                          "ACTIVE.ACTIVE";
}

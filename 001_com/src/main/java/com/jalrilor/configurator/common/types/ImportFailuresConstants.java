/*
 * Holds the group name and its dotted GROUP.FIELD path for the single import-failures text
 * property.
 */
package com.jalrilor.configurator.common.types;

public interface ImportFailuresConstants {
	public static final String IMPORT_FAILURES = "IMPORT_FAILURES";
	public static final String IMPORT_FAILURES__IMPORT_FAILURES = "IMPORT_FAILURES.IMPORT_FAILURES";
}

/*
 * Holds the string keys for the LANE database object. Bare names are used when properties and
 * fields are built, and dotted keys (property name, a dot, then field name) address a single field
 * in help text, flag changes and validation.
 */
package com.jalrilor.configurator.common.types;

public interface ATMLaneConstants {
    /**
     * ATMLane builds its status options from literals equal to DEFAULT, RESTRICTED and
     * UNRESTRICTED, so those literals and these values must stay the same.
     */
    public static final String CLIENT_ELAN   = "CLIENT_ELAN";
    public static final String DEFAULT       = "DEFAULT";
    public static final String DEFAULT_ELAN  = "DEFAULT_ELAN";
    public static final String ELAN_NAME     = "ELAN_NAME";
    public static final String LECS_CLIENT_MAPPING      ="LECS_CLIENT_MAPPING";
    /**
     * Each double-underscore name spells out its dotted value, for example
     * LECS_CLIENT_MAPPING.CLIENT_ELAN. Changing either half breaks the matches in ATMLane.
     */
    public static final String LECS_CLIENT_MAPPING__CLIENT_ELAN      ="LECS_CLIENT_MAPPING.CLIENT_ELAN";
    public static final String LECS_CLIENT_MAPPING__TEMPLATE         ="LECS_CLIENT_MAPPING.TEMPLATE";
    public static final String LECS_DB_NAME                ="LECS_DB_NAME";
    public static final String LECS_DB_NAME__LECS_DB_NAME            ="LECS_DB_NAME.LECS_DB_NAME";
    public static final String LECS_DB_STATUS          ="LECS_DB_STATUS";
    public static final String LECS_DB_STATUS__DEFAULT       ="LECS_DB_STATUS.DEFAULT";
    public static final String LECS_DB_STATUS__RESTRICTED    ="LECS_DB_STATUS.RESTRICTED";
    public static final String LECS_DB_STATUS__UNRESTRICTED  ="LECS_DB_STATUS.UNRESTRICTED";
	public static final String LECS_DEFAULT_ELAN        ="LECS_DEFAULT_ELAN";
    public static final String LECS_DEFAULT_ELAN__DEFAULT_ELAN      ="LECS_DEFAULT_ELAN.DEFAULT_ELAN";
    public static final String LECS_MAPPING             ="LECS_MAPPING";
    public static final String LECS_MAPPING__ELAN_NAME               ="LECS_MAPPING.ELAN_NAME";
    public static final String LECS_MAPPING__LES_NSAP                ="LECS_MAPPING.LES_NSAP";
    public static final String LECS_MAPPING__RESTRICTED              ="LECS_MAPPING.RESTRICTED";
    public static final String LES_NSAP      = "LES_NSAP";
    public static final String RESTRICTED    = "RESTRICTED";
    public static final String TEMPLATE      = "TEMPLATE";
    public static final String UNRESTRICTED  = "UNRESTRICTED";

}

/*
 * Holds the plain and compound keys for VLAN properties, adding to the relationship constants.
 * Compound keys join property and field with a dot. ID, NAME and ENABLED are field names shared
 * across several properties, as in STG.ID and VLAN.ID.
 */
package com.jalrilor.configurator.common.types;

public interface  VLANConstants
    extends RelationshipConstants
{
    public static final String NAME = "NAME";

    public static final String VLAN = "VLAN";

    public static final String ID = "ID";

    public static final String ENABLED = "ENABLED";

    public static final String DESCRIPTION = "DESCRIPTION";

    public static final String DESCRIPTION__DESCRIPTION = "DESCRIPTION.DESCRIPTION";

    public static final String STG = "STG";

    public static final String STG__ID = "STG.ID";

    public static final String VLAN__ID = "VLAN.ID";

    public static final String ROUTING = "ROUTING";

    public static final String ROUTING__ENABLED = "ROUTING.ENABLED";

    public static final String HIGH_PRIORITY = "HIGH_PRIORITY";

    public static final String HIGH_PRIORITY__ENABLED = "HIGH_PRIORITY.ENABLED";

    public static final String VLAN__NAME = "VLAN.NAME";
}  // VLANConstants

/*
 * Holds seven attribute IDs named after the MIB-II system group objects. In each one the table and
 * column strings are identical, so every table has a single column.
 */
package com.ixrolio.optivity.ncs.drivers.core.model;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * Constant IDs for the DeviceSystemInformation model: each is named TABLE__COLUMN after the attribute it names.
 */
public interface DeviceSystemInformationConstants {
    public static final TextAttributeID sysName__sysName = new TextAttributeID("sysName","sysName");
    public static final TextAttributeID sysDescr__sysDescr = new TextAttributeID("sysDescr","sysDescr");
    /**
     * sysObjectID and sysUpTime are declared as text attribute IDs like the rest; no other
     * attribute type is used here.
     */
    public static final TextAttributeID sysObjectID__sysObjectID = new TextAttributeID("sysObjectID","sysObjectID");
    public static final TextAttributeID sysUpTime__sysUpTime = new TextAttributeID("sysUpTime","sysUpTime");
    public static final TextAttributeID sysContact__sysContact = new TextAttributeID("sysContact","sysContact");
    public static final TextAttributeID sysLocation__sysLocation = new TextAttributeID("sysLocation","sysLocation");
    public static final TextAttributeID sysServices__sysServices = new TextAttributeID("sysServices","sysServices");
}

/*
 * Holds the string ids for the controller properties and the help keys built from them. Each key
 * has the form PROPERTY.FIELD, the property id and field id joined by a dot. For example,
 * LOOPBACK__ENABLED is "LOOPBACK.ENABLED", the key Controller.getHelpText matches for the loopback
 * switch. The double underscore in a constant name stands for that dot.
 */
package com.jalrilor.configurator.common.types;

public interface ControllerConstants {

    public final static String CLOCK_SOURCE = "CLOCK_SOURCE";
    public final static String CONTROLLER_TYPE = "CONTROLLER_TYPE";
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static String ENABLED = "ENABLED";
    public final static String FRAMING = "FRAMING";
    public final static String INTERFACE_NUMBER = "INTERFACE_NUMBER";
    public final static String SLOT_NUMBER = "SLOT_NUMBER";
    public final static String LINECODE = "LINECODE";
    public final static String LOOPBACK = "LOOPBACK";

    /**
     * These key values are spelled out literally, so each one must be kept in step with the
     * property ids above if any of those ids change.
     */
    public final static String CLOCK_SOURCE__CLOCK_SOURCE =
        "CLOCK_SOURCE.CLOCK_SOURCE";
    public final static String CONTROLLER_TYPE__CONTROLLER_TYPE =
        "CONTROLLER_TYPE.CONTROLLER_TYPE";
    public final static String DESCRIPTION__DESCRIPTION =
        "DESCRIPTION.DESCRIPTION";
    public final static String ENABLED__ENABLED = "ENABLED.ENABLED";
    public final static String FRAMING__FRAMING = "FRAMING.FRAMING";
    public final static String INTERFACE_NUMBER__INTERFACE_NUMBER =
        "INTERFACE_NUMBER.INTERFACE_NUMBER";
    public final static String INTERFACE_NUMBER__SLOT_NUMBER =
        "INTERFACE_NUMBER.SLOT_NUMBER";
    public final static String LINECODE__LINECODE = "LINECODE.LINECODE";
    public final static String LOOPBACK__ENABLED = "LOOPBACK.ENABLED";

}

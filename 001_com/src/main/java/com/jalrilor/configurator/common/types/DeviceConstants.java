/*
 * Property ids for a device, and help keys formed as PROPERTY.FIELD.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceConstants {
  public final static String SYSTEM = "SYSTEM";
  public final static String NAME = "NAME";
  public final static String MODEL = "MODEL";

  /**
   * Evaluates to "SYSTEM.NAME".
   */
  public final static String SYSTEM__NAME = SYSTEM + "." + NAME;
  public final static String MODEL__MODEL = MODEL + "." + MODEL;
}

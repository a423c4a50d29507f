package com.jalrilor.configurator.common;

/**
 * Event that indicates that a driver has been installed.
 */
public class DriverInstalledDataEvent extends DataEvent
{
    public DriverInstalledDataEvent() {
        super();
    }
    
    /**
     * The driver template key becomes the event's first argument; the second is always null.
     */
    public DriverInstalledDataEvent(NsKey driverTemplateKey) {
        super(driverTemplateKey, null);
    }
}

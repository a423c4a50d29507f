package examples.standin;

import com.ixrolio.optivity.ncs.TextAttributeID;

/**
 * StandInDevice's attributes; through the core DeviceConstants the type is a Device.
 */
public interface StandInDeviceConstants extends com.ixrolio.optivity.ncs.drivers.core.model.DeviceConstants {
    public static final TextAttributeID CONFIG__TEXT = new TextAttributeID("CONFIG", "TEXT");
}

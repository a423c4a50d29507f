package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * Abstract IP type whose single base is DeviceNetworkProtocol. It adds no properties of its own.
 */
public final class DeviceIPNetworkProtocol
    extends NsConfigurableObject
    implements DeviceIPNetworkProtocolConstants {
    
    /**
     * The base class is resolved by name and cached, the same way as in DeviceIGRP.
     */
    private static final Class[] baseClasses = { DeviceIPNetworkProtocol.deviceNetworkProtocolClass == null ? (DeviceIPNetworkProtocol.deviceNetworkProtocolClass = loadClass("com.jalrilor.configurator.common.types.DeviceNetworkProtocol")) : DeviceIPNetworkProtocol.deviceNetworkProtocolClass };
    static Class deviceNetworkProtocolClass;

    public Class[] inheritsFrom() {
	return baseClasses;
    }

    public boolean isAbstract () {
	return true;
    }

    public String getDefaultText () {
	return "IP";
    }

 /**
  * Rethrown as an unchecked error so it can run inside a static initializer.
  */
 static Class loadClass (String className) {
     try {
         return Class.forName(className);
     } catch(ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
     }
 }

}

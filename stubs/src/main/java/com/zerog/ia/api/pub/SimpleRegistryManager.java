/*
 * Stand-in for the installer framework (com.zerog.ia.api) that hosts the custom panels and
 * actions of com.tallato.optivity.ncs.ia. No registry serves it; only the members that the
 * project calls are here.
 */
package com.zerog.ia.api.pub;

public interface SimpleRegistryManager {
    Object getRegistryKeyValue(String keyPath, String valueName);
}

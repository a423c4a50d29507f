/*
 * Empty interface, so Distributor gains no keys by implementing it.
 */
package com.jalrilor.configurator.common.types;

public interface DistributorConstants
{

}

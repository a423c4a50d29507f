/*
 * String keys for NLSP settings, adding to the IPX routing protocol keys; dotted forms join a
 * property key to a field key, as AREA_ADDRESS.MASK.
 */
package com.jalrilor.configurator.common.types;

public interface DeviceIPX_NLSPConstants extends DeviceIPXRoutingProtocolConstants
{
	final String ADDRESS = "ADDRESS";
	final String AREA_ADDRESS = "AREA_ADDRESS";
	final String AREA_ADDRESS__ADDRESS = "AREA_ADDRESS.ADDRESS";
	final String AREA_ADDRESS__MASK = "AREA_ADDRESS.MASK";
	final String IPX_ROUTER = "IPX_ROUTER";
	final String IPX_ROUTER__NLSP_TAG = "IPX_ROUTER.NLSP_TAG";
	final String MASK = "MASK";
	final String NLSP_TAG = "NLSP_TAG";
}

/*
 * Defines the string keys that name an interface's source bridge, NetBIOS filter, proxy explorer,
 * multiring and related settings, for classes that implement or refer to this interface. Each
 * key's value is its own constant name, with any double underscore turned into a dot. A plain key
 * such as SOURCE_BRIDGE_MAX_HOPS names a compound setting, and a dotted key such as
 * SOURCE_BRIDGE_MAX_HOPS.COUNT names one field inside it. The last part of every dotted key also
 * exists on its own, here as COUNT. The interface has no methods or state and only adds these
 * names to those inherited from DeviceNetworkProtocolConstants.
 */
package com.jalrilor.configurator.common.types;

/**
 * Extending DeviceNetworkProtocolConstants lets any class that implements this interface use both
 * these keys and the inherited ones by simple name, without qualifying them. Interface fields are
 * implicitly public, static and final, and these are initialised with string literals, so they are
 * compile-time constants that the compiler copies into each class using them; a changed value only
 * reaches those classes once they are recompiled.
 */
public interface InterfaceSRBConstants
      extends DeviceNetworkProtocolConstants
    {
   /**
    * One String declaration holds every key, with commas between entries and the lone semicolon at
    * the end closing it. Entries run in ASCII order of the constant names, so a name with a double
    * underscore sorts after siblings that continue with a letter:
    * SOURCE_BRIDGE_ROUTE_CACHE__ENABLED follows SOURCE_BRIDGE_ROUTE_CACHE_SSE__ENABLED because '_'
    * (95) is greater than 'S' (83). Dotted values pair a parent key with a field:
    * SOURCE_BRIDGE_SPANNING carries BRIDGE_GROUP, MANUAL, PATH_COST and SPANNING; SOURCE_BRIDGE
    * carries BRIDGE_NUMBER, LOCAL_RING and TARGET_RING; MULTIRING carries PROTOCOL and ROUTE; and
    * the hop and list keys carry COUNT or LIST_NUMBER with ENABLED.
    */
   String
   BRIDGE_GROUP                                    = "BRIDGE_GROUP",
   BRIDGE_NUMBER                                   = "BRIDGE_NUMBER",
   COUNT                                           = "COUNT",
   ENABLED                                         = "ENABLED",
   ETHERNET_TRANSIT_OUI                            = "ETHERNET_TRANSIT_OUI",
   ETHERNET_TRANSIT_OUI__OUI                       = "ETHERNET_TRANSIT_OUI.OUI",
   LIST_NUMBER                                     = "LIST_NUMBER",
   LOCAL_RING                                      = "LOCAL_RING",
   MANUAL                                          = "MANUAL",
   MULTIRING                                       = "MULTIRING",
   MULTIRING__PROTOCOL                             = "MULTIRING.PROTOCOL",
   MULTIRING__ROUTE                                = "MULTIRING.ROUTE",
   NAME                                            = "NAME",
   NETBIOS_INPUT_ACCESS_FILTER_BYTES               = "NETBIOS_INPUT_ACCESS_FILTER_BYTES",
   NETBIOS_INPUT_ACCESS_FILTER_BYTES__ENABLED      = "NETBIOS_INPUT_ACCESS_FILTER_BYTES.ENABLED",
   NETBIOS_INPUT_ACCESS_FILTER_BYTES__NAME         = "NETBIOS_INPUT_ACCESS_FILTER_BYTES.NAME",
   NETBIOS_INPUT_ACCESS_FILTER_HOST                = "NETBIOS_INPUT_ACCESS_FILTER_HOST",
   NETBIOS_INPUT_ACCESS_FILTER_HOST__ENABLED       = "NETBIOS_INPUT_ACCESS_FILTER_HOST.ENABLED",
   NETBIOS_INPUT_ACCESS_FILTER_HOST__NAME          = "NETBIOS_INPUT_ACCESS_FILTER_HOST.NAME",
   NETBIOS_NAME_CACHE_ENABLE                       = "NETBIOS_NAME_CACHE_ENABLE",
   NETBIOS_NAME_CACHE_ENABLE__ENABLED              = "NETBIOS_NAME_CACHE_ENABLE.ENABLED",
   NETBIOS_OUTPUT_ACCESS_FILTER_BYTES              = "NETBIOS_OUTPUT_ACCESS_FILTER_BYTES",
   NETBIOS_OUTPUT_ACCESS_FILTER_BYTES__ENABLED     = "NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.ENABLED",
   NETBIOS_OUTPUT_ACCESS_FILTER_BYTES__NAME        = "NETBIOS_OUTPUT_ACCESS_FILTER_BYTES.NAME",
   NETBIOS_OUTPUT_ACCESS_FILTER_HOST               = "NETBIOS_OUTPUT_ACCESS_FILTER_HOST",
   NETBIOS_OUTPUT_ACCESS_FILTER_HOST__ENABLED      = "NETBIOS_OUTPUT_ACCESS_FILTER_HOST.ENABLED",
   NETBIOS_OUTPUT_ACCESS_FILTER_HOST__NAME         = "NETBIOS_OUTPUT_ACCESS_FILTER_HOST.NAME",
   OUI                                             = "OUI",
   PATH_COST                                       = "PATH_COST",
   PROTOCOL                                        = "PROTOCOL",
   PROXY_EXPLORER                                  = "PROXY_EXPLORER",
   PROXY_EXPLORER__ENABLED                         = "PROXY_EXPLORER.ENABLED",
   ROUTE                                           = "ROUTE",
   SOURCE_BRIDGE                                   = "SOURCE_BRIDGE",
   SOURCE_BRIDGE_INPUT_ADDRESS_LIST                = "SOURCE_BRIDGE_INPUT_ADDRESS_LIST",
   SOURCE_BRIDGE_INPUT_ADDRESS_LIST__ENABLED       = "SOURCE_BRIDGE_INPUT_ADDRESS_LIST.ENABLED",
   SOURCE_BRIDGE_INPUT_ADDRESS_LIST__LIST_NUMBER   = "SOURCE_BRIDGE_INPUT_ADDRESS_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_INPUT_LSAP_LIST                   = "SOURCE_BRIDGE_INPUT_LSAP_LIST",
   SOURCE_BRIDGE_INPUT_LSAP_LIST__ENABLED          = "SOURCE_BRIDGE_INPUT_LSAP_LIST.ENABLED",
   SOURCE_BRIDGE_INPUT_LSAP_LIST__LIST_NUMBER      = "SOURCE_BRIDGE_INPUT_LSAP_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_INPUT_TYPE_LIST                   = "SOURCE_BRIDGE_INPUT_TYPE_LIST",
   SOURCE_BRIDGE_INPUT_TYPE_LIST__ENABLED          = "SOURCE_BRIDGE_INPUT_TYPE_LIST.ENABLED",
   SOURCE_BRIDGE_INPUT_TYPE_LIST__LIST_NUMBER      = "SOURCE_BRIDGE_INPUT_TYPE_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_MAX_HOPS                          = "SOURCE_BRIDGE_MAX_HOPS",
   SOURCE_BRIDGE_MAX_HOPS__COUNT                   = "SOURCE_BRIDGE_MAX_HOPS.COUNT",
   SOURCE_BRIDGE_MAX_HOPS__ENABLED                 = "SOURCE_BRIDGE_MAX_HOPS.ENABLED",
   SOURCE_BRIDGE_MAX_IN_HOPS                       = "SOURCE_BRIDGE_MAX_IN_HOPS",
   SOURCE_BRIDGE_MAX_IN_HOPS__COUNT                = "SOURCE_BRIDGE_MAX_IN_HOPS.COUNT",
   SOURCE_BRIDGE_MAX_IN_HOPS__ENABLED              = "SOURCE_BRIDGE_MAX_IN_HOPS.ENABLED",
   SOURCE_BRIDGE_MAX_OUT_HOPS                      = "SOURCE_BRIDGE_MAX_OUT_HOPS",
   SOURCE_BRIDGE_MAX_OUT_HOPS__COUNT               = "SOURCE_BRIDGE_MAX_OUT_HOPS.COUNT",
   SOURCE_BRIDGE_MAX_OUT_HOPS__ENABLED             = "SOURCE_BRIDGE_MAX_OUT_HOPS.ENABLED",
   SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST               = "SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST",
   SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST__ENABLED      = "SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.ENABLED",
   SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST__LIST_NUMBER  = "SOURCE_BRIDGE_OUTPUT_ADDRESS_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_OUTPUT_LSAP_LIST                  = "SOURCE_BRIDGE_OUTPUT_LSAP_LIST",
   SOURCE_BRIDGE_OUTPUT_LSAP_LIST__ENABLED         = "SOURCE_BRIDGE_OUTPUT_LSAP_LIST.ENABLED",
   SOURCE_BRIDGE_OUTPUT_LSAP_LIST__LIST_NUMBER     = "SOURCE_BRIDGE_OUTPUT_LSAP_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_OUTPUT_TYPE_LIST                  = "SOURCE_BRIDGE_OUTPUT_TYPE_LIST",
   SOURCE_BRIDGE_OUTPUT_TYPE_LIST__ENABLED         = "SOURCE_BRIDGE_OUTPUT_TYPE_LIST.ENABLED",
   SOURCE_BRIDGE_OUTPUT_TYPE_LIST__LIST_NUMBER     = "SOURCE_BRIDGE_OUTPUT_TYPE_LIST.LIST_NUMBER",
   SOURCE_BRIDGE_ROUTE_CACHE                       = "SOURCE_BRIDGE_ROUTE_CACHE",
   SOURCE_BRIDGE_ROUTE_CACHE_CBUS                  = "SOURCE_BRIDGE_ROUTE_CACHE_CBUS",
   SOURCE_BRIDGE_ROUTE_CACHE_CBUS__ENABLED         = "SOURCE_BRIDGE_ROUTE_CACHE_CBUS.ENABLED",
   SOURCE_BRIDGE_ROUTE_CACHE_SSE                   = "SOURCE_BRIDGE_ROUTE_CACHE_SSE",
   SOURCE_BRIDGE_ROUTE_CACHE_SSE__ENABLED          = "SOURCE_BRIDGE_ROUTE_CACHE_SSE.ENABLED",
   SOURCE_BRIDGE_ROUTE_CACHE__ENABLED              = "SOURCE_BRIDGE_ROUTE_CACHE.ENABLED",
   SOURCE_BRIDGE_SPANNING                          = "SOURCE_BRIDGE_SPANNING",
   SOURCE_BRIDGE_SPANNING__BRIDGE_GROUP            = "SOURCE_BRIDGE_SPANNING.BRIDGE_GROUP",
   SOURCE_BRIDGE_SPANNING__MANUAL                  = "SOURCE_BRIDGE_SPANNING.MANUAL",
   SOURCE_BRIDGE_SPANNING__PATH_COST               = "SOURCE_BRIDGE_SPANNING.PATH_COST",
   SOURCE_BRIDGE_SPANNING__SPANNING                = "SOURCE_BRIDGE_SPANNING.SPANNING",
   SOURCE_BRIDGE__BRIDGE_NUMBER                    = "SOURCE_BRIDGE.BRIDGE_NUMBER",
   SOURCE_BRIDGE__LOCAL_RING                       = "SOURCE_BRIDGE.LOCAL_RING",
   SOURCE_BRIDGE__TARGET_RING                      = "SOURCE_BRIDGE.TARGET_RING",
   SPANNING                                        = "SPANNING",
   TARGET_RING                                     = "TARGET_RING"
   ;
    }

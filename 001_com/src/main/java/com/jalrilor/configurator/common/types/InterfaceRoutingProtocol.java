package com.jalrilor.configurator.common.types;

import com.jalrilor.configurator.common.NsConfigurableObject;

/**
 * The {@code InterfaceRoutingProtocol} class is the abstract configurable type
 * for a routing protocol on an interface. It inherits from {@code RoutingProtocol}.
 */
public final class InterfaceRoutingProtocol
        extends NsConfigurableObject
        implements InterfaceRoutingProtocolConstants
   {
   private static final Class[] baseClasses =
         {
         RoutingProtocol.class,
         };

   public Class[] inheritsFrom()
      {
      return baseClasses;
      }

   public boolean isAbstract()
      {
      return true;
      }

   }

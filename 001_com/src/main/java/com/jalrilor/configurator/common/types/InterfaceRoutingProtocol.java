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
   /**
    * Resolved by name and cached in routingProtocolClass. routingProtocolClass has no initializer,
    * so nothing resets it after this runs. If RoutingProtocol cannot be found, this class fails to
    * initialize.
    */
   private static final Class[] baseClasses =
         {
         InterfaceRoutingProtocol.routingProtocolClass != null ? InterfaceRoutingProtocol.routingProtocolClass :
               (InterfaceRoutingProtocol.routingProtocolClass = classForName("com.jalrilor.configurator.common.types.RoutingProtocol")),
         };

   public Class[] inheritsFrom()
      {
      return baseClasses;
      }

   public boolean isAbstract()
      {
      return true;
      }

   static Class routingProtocolClass;

   /**
    * Turns the checked ClassNotFoundException into an error, so the static initializer above can
    * call this.
    */
   static Class classForName(String className)
      {
      try
         {
         return Class.forName(className);
         }
      catch(ClassNotFoundException e)
         {
         throw new NoClassDefFoundError(e.getMessage());
         }
      }
   }

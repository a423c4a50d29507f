/*
 * Passes the max argument on to ObjectPool, and newInstance supplies a new PropertyData whenever
 * the pool creates one.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.ObjectPool;
import com.jalrilor.util.Resettable;

/**
 * A pool of reusable PropertyData holders.
 */
class PropertyDataPool extends ObjectPool
{
   PropertyDataPool(int max)
   {
      super(max);
   }
   
   public Resettable newInstance()
   {
      return(new PropertyData());
   }
}

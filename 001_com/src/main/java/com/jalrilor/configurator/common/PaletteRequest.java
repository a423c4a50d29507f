package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

/**
 * A request to get the palette for a key.
 *
 * @see RequestServer
 */
public class PaletteRequest extends Request
{
   /**
    * Fetches the palette from the given request server.
    */
   public void execute(Object o)
   {
      RequestServer requestServer = (RequestServer)o;
   
      // With a null server no result is set. Otherwise the palette for the key given at
      // construction becomes the result.
      if(requestServer != null)
      {    
         setResult(requestServer.getPalette(_key));
      }
   }

   public PaletteRequest()
   {
   }
   
   public PaletteRequest(NsKey key)
   {
      _key = key;
   }
   
   private NsKey _key;   
}

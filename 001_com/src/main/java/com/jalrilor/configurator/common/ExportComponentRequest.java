package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

/**
 * Request to get the driver exporters for the given keys.
 */
public class ExportComponentRequest extends Request
{       
    
    public ExportComponentRequest() {
    }
    
    /**
     * @param keys The node keys to to get the driver exporters of.
     */
    public ExportComponentRequest(NsKey[] keys) {
        // The array is stored as given, not copied.
        _keys= keys; 
    }
     
    /**
     * Executes the request on the server side and places
     * the result in the apropriate data member.
     * @param server server that should handle the request.
     */
    public void execute(Object server)
    {    
        // server must be a RequestServer, or the cast throws ClassCastException. Whatever
        // getDriverExporters returns becomes the result.
        setResult(((RequestServer)server).getDriverExporters(_keys));
    }
       
    private NsKey[] _keys;
}

/*
 * Request naming a resource. When executed against a RequestServer, it asks that server for the
 * resource's address and records the answer as the request result.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.net.ResourceAddress;
import com.jalrilor.util.Request;

public class ResourceRequest extends Request {

    private String _resourceName;

    public ResourceRequest() {
        // default constructor for inflatation
    }

    public ResourceRequest(String resourceName) {
        _resourceName = resourceName;
    }

    public String getResourceName() {
        return _resourceName;
    }

    public String toString() {
        return getResourceName();
    }

    public void execute(Object server) {
        ResourceAddress address = ((RequestServer) server).
                                 getResource(_resourceName);
        // A missing address is recorded as the string "null" rather than as null.
        if (address == null) {
            setResult("null");
        } else {
            setResult(address);
        }
    }
}

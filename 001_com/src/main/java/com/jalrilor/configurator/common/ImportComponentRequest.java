/*
 * Request whose execute casts the handler to RequestServer and stores that server's driver
 * importers as its result.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

public class ImportComponentRequest extends Request {
    public ImportComponentRequest() {
	super();
    }

    public void execute(Object handler) {
	setResult(((RequestServer) handler).getDriverImporters());
    }

}

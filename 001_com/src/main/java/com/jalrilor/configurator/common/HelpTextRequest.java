package com.jalrilor.configurator.common;

import com.jalrilor.util.Request;

/**
 * Command to request some popup help.
 */

public class HelpTextRequest extends Request {
	private int _language;
	private String _type;

	/**
	* Creates an empty request.
	*/
	public HelpTextRequest() {
		super();
	}

	/**
	* The constructor.
	* @param type The object class name string the popup help is requested for.
	* @param language The requested language in a NsLocale format.
	*/
	public HelpTextRequest(String type, int language) {
		super();
		_language = language;
		_type = type;
	}

	/**
	 * obj must be a RequestServer or the cast throws ClassCastException. The popup help lookup
	 * becomes the request's result.
	 */
	public void execute(Object obj) {
		RequestServer server = (RequestServer) obj;

		setResult(server.getPopupHelp(_type, _language));
	}
}

/*
 * Command carrying a URL string, written and read by flatten and inflate as the single "url" tag.
 */
package com.jalrilor.configurator.common;

import com.jalrilor.util.GenericCommand;
import com.jalrilor.util.NsTagValueRepresentation;
import com.jalrilor.util.Serializable;

public class ShowURLCommand extends GenericCommand { 

    private String _url;

    public ShowURLCommand() {
	// default constructor for inflatation
    }

    /**
     * The string is stored as given; nothing here checks that it is a well-formed URL.
     */
    public ShowURLCommand(String URLString) {
	this._url = URLString;
    }


    public String getURL() {
	return _url;
    }

    public NsTagValueRepresentation flatten() {

	NsTagValueRepresentation r = new NsTagValueRepresentation(getClass());

	r.addTag("url",_url);
	
	return r;
    }
    
    public Serializable inflate(NsTagValueRepresentation tvr) {
	
	this._url = tvr.getValue("url");
	return this;
    }
}
